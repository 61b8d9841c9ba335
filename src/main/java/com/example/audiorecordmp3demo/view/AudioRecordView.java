/*
 * A hold-to-talk button. Pressing it opens a microphone popup and starts recording through
 * RecorderAndPlayUtil, sliding off the button marks the take for cancelling, and lifting the
 * finger stops it. The touch state lives in the button's tag ("1" sending, "2" in the cancel zone,
 * "3" idle), and the up event reads it to choose how to stop. The recorder reports volume and
 * elapsed time back to the popup, stops itself at 59 seconds, and hands each result to the finish
 * listener, which must be set before any take ends.
 */
package com.example.audiorecordmp3demo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.audiorecordmp3demo.R;
import com.example.audiorecordmp3demo.utils.RecorderAndPlayUtil;

public class AudioRecordView extends LinearLayout{

    private static final String DIR = "/edusChatFiles/";
    private static final String TAG = "AudioRecordView";
    private Context mContext;
    private TextView  mVoiceText;
    private PopupWindowFactory mVoicePop;
    private TextView mPopVoiceText;
    private AudioRecordFinishListener audioRecordFinishListener;
    /**
     * Receives the elapsed milliseconds reported by the recorder, or 0 when the take was not sent
     * or lasted 500 ms or less, with the file path in both cases.
     */
    public interface AudioRecordFinishListener{

        void onFinish(float audioTime, String filePath);
    }
    private RecorderAndPlayUtil mRecorderUtil=null;

    @SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.record_btn,this);
        mVoiceText = findViewById(R.id.button_record);
        //录音帮助类
        mRecorderUtil=new RecorderAndPlayUtil(context, DIR);
        // Inflated without a parent because PopupWindowFactory shows it; its icon and time label
        // are captured as finals for the recorder callbacks.
        View view = View.inflate(context, R.layout.layout_microphone, null);
        mVoicePop = new PopupWindowFactory(context, view);
        mPopVoiceText =  view.findViewById(R.id.tv_recording_text);
        final ImageView mImageView =  view.findViewById(R.id.iv_recording_icon);
        final TextView mTextView =  view.findViewById(R.id.tv_recording_time);
        mRecorderUtil.setOnAudioStatusUpdateListener(new RecorderAndPlayUtil.OnAudioStatusUpdateListener() {

            @Override
            public void onUpdate(int db, long time) {
                int level = db * 10000;
                Log.e(TAG, "onUpdate: 更新音量 "+level );
                Log.e(TAG, "onUpdate: 更新时间 "+time );
                mImageView.getDrawable().setLevel(level);
                mTextView.setText(long2String(time));
                // Caps a take at 59 seconds by stopping it as a normal send, so onStop reports it
                // as usual.
                if (time >= 59000){
                    mRecorderUtil.stopRecording(true);
                }
            }

            @Override
            public void onStop(long time, String filePath, boolean upload) {
                mTextView.setText(long2String(0));
                // A take counts only if sent and longer than 500 ms; a 300 ms tap reaches the
                // listener with time 0. The listener is called without a null check.
                if (upload && time > 500) {
                   audioRecordFinishListener.onFinish(time,filePath);
                } else {
                    audioRecordFinishListener.onFinish(0,filePath);
                }
            }

            @Override
            public void onError() {
                // After a recorder error the button is hidden, so this view starts no further
                // takes.
                mVoiceText.setVisibility(GONE);
            }
        });
        mVoiceText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指按下
                        mVoicePop.showAtLocation(view, Gravity.CENTER,0,0);
                        mVoiceText.setText("松开结束");
                        mPopVoiceText.setText("手指上滑，取消发送");
                        mVoiceText.setTag("1");
                        mRecorderUtil.startRecording();
                        break;
                    case MotionEvent.ACTION_UP://手指抬起
                        mVoicePop.dismiss();
                        // Tag "2", left by the last move outside the button, stops without
                        // sending; any other tag sends.
                        if (mVoiceText.getTag().equals("2")) {
                            mRecorderUtil.stopRecording(false);;
                        } else {
                            mRecorderUtil.stopRecording(true);
                        }
                        mVoiceText.setText("按住说话");
                        mVoiceText.setTag("3");
                        break;
                    case MotionEvent.ACTION_MOVE://手指移动
                        // Each move re-checks the zone, so sliding back onto the button turns a
                        // cancel back into a send.
                        if (wantToCancle(x, y)) {
                            mVoiceText.setText("松开结束");
                            mPopVoiceText.setText("松开手指，取消发送");
                            mVoiceText.setTag("2");
                        } else {
                            mVoiceText.setText("松开结束");
                            mPopVoiceText.setText("手指上滑，取消发送");
                            mVoiceText.setTag("1");
                        }
                        break;
                }
                // Consuming every event keeps the later MOVE and UP events of the gesture coming
                // here.
                return true;
            }
        });


    }

    public void setAudioRecordFinishListener(AudioRecordFinishListener audioRecordFinishListener){
        this.audioRecordFinishListener = audioRecordFinishListener;

    }

    public AudioRecordView(Context context){
        this(context,null);
    }

    /**
     * Coordinates are relative to the button: any x off its width cancels, while y has 50 px of
     * slack. With a 100 px tall button, y = -40 keeps the take and y = -60 cancels it.
     */
    private boolean wantToCancle(int x, int y) {
        if (x < 0 || x > mVoiceText.getWidth()) { // 超过按钮的宽度
            return true;
        }
        if (y < -50 || y > mVoiceText.getHeight() + 50) {// 超过按钮的高度
            return true;
        }
        return false;
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds, dropping the remainder: 75500 gives
     * 75 s, so 1 min 15 s, "01:15"; 600000 gives "10:00".
     */
    public static String long2String(long time) {
        int sec = (int) time / 1000;
        int min = sec / 60;
        sec = sec % 60;
        if (min < 10) {
            if (sec < 10) {
                return "0" + min + ":0" + sec;
            } else {
                return "0" + min + ":" + sec;
            }
        } else {
            if (sec < 10) {
                return min + ":0" + sec;
            } else {
                return min + ":" + sec;
            }
        }
    }
}
