/*
 * Shows a centered dialog that records an MP3 clip for up to about 60 seconds while a chronometer
 * and a volume line run. The first show() creates the views and recorder, then down() starts
 * recording and a once-per-second timer that counts seconds in mSecond and pushes the recorder's
 * volume to the line through mHandler. The ok and delete buttons and recorder error codes stop
 * everything through initRecording(). The 60th tick stops the recorder itself and reports when the
 * recorder answers with code 2. The finish listener gets the seconds and file path, and delete
 * reports zero seconds and then removes the file.
 */
package com.example.mp3NewPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.audiorecordmp3demo.R;
import com.example.audiorecordmp3demo.utils.RecorderAndPlayUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecordViewDialog extends Dialog {
    private static final String TAG = "RecordViewDialog";
    private static final String DIR = "/edusChatFiles/";
    private static final int MSG_TIME_SHORT = 0x123;

    private VoiceLineView voicLine;
    private ImageView ok, delete;
    /**
     * Set by down() and cleared by every stop; the ok and delete buttons do nothing unless it is
     * true.
     */
    private boolean mIsRecording = false;
    private boolean mIsLittleTime = false;
    /**
     * Set only by the 60th tick, so a code 2 message reports the clip just once and is ignored
     * after the buttons' own stops.
     */
    private boolean mIsSendVoice = false;
    private RecorderAndPlayUtil mRecorderUtil = null;
    private Context mContext;
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    /**
     * Whole seconds recorded, raised by the timer thread each tick and reset to 0 by down(),
     * initRecording() and the code 2 message.
     */
    private float mSecond = 0;
    private View.OnClickListener listener;
    private Chronometer chronometer;


    /**
     * Bound to the looper of the thread that builds the dialog; the timer task posts its view work
     * here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_TIME_SHORT:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Dialog.show() runs this the first time, so the views and recorder exist before show() starts
     * the chronometer; setCancelable(false) keeps a back press from closing the dialog
     * mid-recording.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setCancelable(false);
        initMp3Record();

    }


    /**
     * 初始化mp3录音倒计时类
     */
    @SuppressLint("HandlerLeak")
    private void initMp3Record() {
        //存放录音文件的路径和名字  没有手机没有内存卡的情况没有做处理
        mRecorderUtil = new RecorderAndPlayUtil(getContext(), DIR);
        // Negative codes are recorder failures, and each one stops and resets through
        // initRecording() before its toast; code 2 is handled as the end of a recording.
        mRecorderUtil.getRecorder().setHandle(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case -1:
                        initRecording();
                        Toast.makeText(mContext, "采样率手机不支持", Toast.LENGTH_SHORT).show();
                        break;

                    case -2:
                        initRecording();
                        Toast.makeText(mContext, "创建音频文件出错", Toast.LENGTH_SHORT).show();
                        break;

                    case -3:
                        initRecording();
                        Toast.makeText(mContext, "初始化录音器出错", Toast.LENGTH_SHORT).show();
                        break;

                    case -4:
                        initRecording();
                        Toast.makeText(mContext, "录音的时候出错", Toast.LENGTH_SHORT).show();
                        break;

                    case -5:
                        initRecording();
                        Toast.makeText(mContext, "编码出错", Toast.LENGTH_SHORT).show();
                        break;

                    case -6:
                        initRecording();
                        Toast.makeText(mContext, "文件写入出错", Toast.LENGTH_SHORT).show();
                        break;

                    case -7:
                        initRecording();
                        Toast.makeText(mContext, "文件流关闭出错", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        //handler返回最大的录音时间 发送给发送mp3的名字,实际上名字在子线程已经更新了 可以更新时间
                        if (mIsSendVoice) {
                            //加了一个防误判的处理,到时间了录音就会停了,但是会子线程未返回一个时间没有录音文件,这时再次释放会出现NPE异常,所以加了一个bool来判断是否到此结束
                            mIsSendVoice = false;
                            // mSecond still holds the tick count here, normally 60 after a full
                            // timeout, because the timeout path does not reset it; initRecording()
                            // then zeroes it.
                            audioRecordFinishListener.onFinish(mSecond, mRecorderUtil.getRecorderPath());
                            initRecording();

                        }
                        mSecond = 0;
                        break;
                }
            }
        });
    }

    public interface AudioRecordFinishListener {
        void onFinish(float second, String mp3Path);

    }

    @Override
    public void show() {
        super.show();
        // init() leaves chronometer null when storage is missing; super.dismiss() is used because
        // the overridden dismiss() would call stop() on null.
        if (chronometer == null) {
            super.dismiss();
            return;
        }
        // Basing the chronometer on the current elapsed time makes it read 00:00 on every show,
        // and down() then starts a fresh recording.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        down();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        chronometer.stop();

    }

    public void setVolume(int volume) {
        voicLine.setVolume(volume);
    }

    public RecordViewDialog(Context context, int theme) {
        super(context, theme);
        // The context is used for toasts, inflation and the window manager, and must be an
        // Activity.
        mContext = context;
    }

    private void init() {
        // Returning here inflates no views, so show() closes the dialog at once.
        if (!Environment.getExternalStorageDirectory().exists()) {
            Toast.makeText(mContext, "无内存卡，请安装..", Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.record_view_dialog, null);
        setContentView(view);
        voicLine = (VoiceLineView) view.findViewById(R.id.voicLine);
        ok = (ImageView) view.findViewById(R.id.ok);
        delete = (ImageView) view.findViewById(R.id.delete);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onTouchEvent: 录音结束");
                if (mIsRecording) {
                    Log.e(TAG, "onTouchEvent: 如果正在录音则存储 ");
                    // Read before initRecording() zeroes mSecond; after 12 ticks the listener gets
                    // 12.
                    float second = mSecond;
                    initRecording();
                    audioRecordFinishListener.onFinish(second, mRecorderUtil.getRecorderPath());
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onTouchEvent: 录音取消");
                if (mIsRecording) {
                    Log.e(TAG, "onTouchEvent: 如果正在录音则删除 " + mIsRecording);
                    mSecond = 0;
                    // The listener is told 0 seconds, and the file is removed only after
                    // initRecording() has stopped the recorder.
                    audioRecordFinishListener.onFinish(mSecond, mRecorderUtil.getRecorderPath());
                    initRecording();
                    deleteRecorderPath();
                }
            }
        });


        Window mWindow = this.getWindow();
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        // The dialog takes 45% of the screen width, e.g. (int)(1080 * 0.45) = 486 px.
        lp.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.45);
        mWindow.setAttributes(lp);

    }

    /**
     * Called with no null check, so it must be set before a button or the timeout fires.
     */
    private AudioRecordFinishListener audioRecordFinishListener;

    public void setAudioRecordFinishListener(AudioRecordFinishListener audioRecordFinishListener) {
        this.audioRecordFinishListener = audioRecordFinishListener;
    }

    /**
     * down 非touch事件，是传其他份组件的调用
     */
    private void down() {
        // Cancelling any earlier timer keeps a second show from running two tick streams into
        // mSecond.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mSecond = 0;
        mIsRecording = true;
        mIsLittleTime = true;
        mTimerTask = new TimerTask() {
            // The tick that brings this to 0 comes after the 1 s delay plus 59 periods, about 60 s
            // after recording starts.
            int countdown = 60;

            public void run() {
                mIsLittleTime = false;
                mSecond += 1;
                countdown--;
                // The volume update is posted to mHandler instead of touching the view from the
                // timer thread, and a failure is only logged.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: 尝试跑dialog");
                        try {
                            setVolume(mRecorderUtil.getVolume());
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
                // The stop is posted rather than done here, so dismiss() and the recorder stop run
                // on the handler's thread.
                if (countdown == 0) {
                    mIsSendVoice = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            mTimer.cancel();
                            mTimerTask.cancel();
                            mIsRecording = false;
                            //停止录音并发送
                            mRecorderUtil.stopRecording(true);

                        }
                    });

                }
                // A tick can still run before the posted stop cancels the timer; it pushes
                // countdown below 0 and cancels from the timer thread.
                if (countdown < 0) {
                    mTimer.cancel();
                    mTimerTask.cancel();
                }
            }
        };
        mRecorderUtil.startRecording();
        // A daemon timer, so it does not keep the process alive; the first tick comes after 1000
        // ms, then one every 1000 ms.
        mTimer = new Timer(true);
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * initRecording 初始化录音信息<br/>
     */
    private void initRecording() {
        Log.e(TAG, "initRecording: 存储录音文件");
        // Expects down() to have run, since mTimer and mTimerTask are used without null checks.
        dismiss();
        mTimer.cancel();
        mTimerTask.cancel();
        mRecorderUtil.stopRecording(true);
        mIsRecording = false;
        mSecond = 0;
        mRecorderUtil.getRecorderPath();
    }

    /**
     * 删除这个录音文件
     */
    public boolean deleteRecorderPath() {
        // Returns false for a null or empty path; otherwise it returns true whatever File.delete()
        // reports.
        if (mRecorderUtil.getRecorderPath() == null || TextUtils.isEmpty(mRecorderUtil.getRecorderPath())) {
            return false;
        }
        File file = new File(mRecorderUtil.getRecorderPath());
        file.delete();
        return true;
    }
}
