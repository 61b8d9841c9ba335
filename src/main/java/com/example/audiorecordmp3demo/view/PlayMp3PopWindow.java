/*
 * Shows a centered popup that plays one audio file and tracks its progress. The constructor builds
 * the view, dims the host activity and wires the close and pause buttons. showPopupWindow must be
 * called afterwards to show the window, prepare the player synchronously, start playback and
 * launch a thread that moves the seek bar every 100 ms. The context has to be an Activity, since
 * the window is reached by casting it. The isStop flag, set when the player is released, ends the
 * polling thread and tells the dismiss listener that release and alpha restore already happened.
 */
package com.example.audiorecordmp3demo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.audiorecordmp3demo.R;

import java.io.IOException;

/**
 * 播放录音的PoPWindow
 */

public class PlayMp3PopWindow extends PopupWindow implements  MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
   private MediaPlayer mPlayer;
   private TextView mTextEndTime;
   private String voicePath;
   private ImageView mButtonPause;
   /**
    * True only after the pause button paused playback; the next press resumes.
    */
   private boolean isPause = false;
   private Context context;
   private static final String TAG = "PlayMp3PopWindow";
   private  SeekBar mSeekBar;
   /**
    * Set by releaseMedia and read by the dismiss listener and the seek bar thread; nothing here
    * clears it again.
    */
   private boolean isStop = false;

   public PlayMp3PopWindow(final Context context, String voicePath) {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      @SuppressLint("InflateParams") View v= inflater.inflate(R.layout.play_mp3_popup_dialog,null);
      mButtonPause = v.findViewById(R.id.button_pause);
      ImageView mButtonClose = v.findViewById(R.id.button_close);
      TextView mTextVoiceName = v.findViewById(R.id.text_voice_name);
      mTextEndTime = v.findViewById(R.id.text_end_time);
      mSeekBar = v.findViewById(R.id.seek_bar_play_state);
      this.voicePath = voicePath;
      this.context =context;
      // Shows only the part after the last slash: "/a/b/c.mp3" gives "c.mp3"; a path with no slash
      // is shown whole.
      mTextVoiceName.setText(voicePath.substring(voicePath.lastIndexOf("/") + 1,
              voicePath.length()));
      mPlayer = new MediaPlayer();
      // Dims the activity to 0.8 alpha while the popup is up; every closing path sets it back to
      // 1.0.
      darkenBackground(0.8f);
      //得到屏幕的宽度
      int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
      setContentView(v);
      // Four fifths of the screen width, e.g. 864 px on a 1080 px screen.
      setWidth(width * 4 / 5);
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      setFocusable(true);//获得焦点
      // Outside touches do not close the window. It is closed by the close button, by Back or by
      // playback completion, and each restores alpha 1.0.
      setOutsideTouchable(false);
      update();   //更新窗口
      this.setBackgroundDrawable(new ColorDrawable(0));
      // Back also dismisses the window; the close button and completion have released already.
      setOnDismissListener(new OnDismissListener() {
         @Override
         public void onDismiss() {
            // Skips release when the close button or completion already released the player.
            if (!isStop) {
               releaseMedia();
               darkenBackground(1.0f);
            }
         }
      });
      mButtonClose.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            releaseMedia();
            darkenBackground(1.0f);
            dismiss();
         }
      });
      // 暂停与继续播放切换
      mButtonPause.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Pauses only while playing and not yet paused; every other state, including a paused
            // player, goes to start.
            if (mPlayer.isPlaying() && !isPause){
               mPlayer.pause();
               isPause=true;
               mButtonPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.jc_play_normal));
            } else {
               mPlayer.start();
               mButtonPause.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.jc_pause_normal));
               isPause=false;
            }
         }
      });
   }

   public void showPopupWindow(){
      showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
      Log.e(TAG, "setPlayPath: voicePath "+ voicePath );

      mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      //监听MediaPlayer事件
      mPlayer.setOnPreparedListener(this);
      mPlayer.setOnCompletionListener(this);
      // Reset comes before setDataSource. The prepare call blocks, so getDuration is read
      // afterwards. A file that can't be read closes the window, and its dismiss listener
      // releases the player.
      mPlayer.reset();
      try {
         mPlayer.setDataSource(voicePath);
      } catch (IOException e) {
         e.printStackTrace();
         Log.e("test",  "media setDataSource出现异常:"+e.toString());
         dismiss();
         return;
      }
      try {
         mPlayer.prepare();
      } catch (IOException e) {
         e.printStackTrace();
         Log.e("test",  "media prepare出现异常:"+e.toString());
         dismiss();
         return;
      }
      mPlayer.start();
      // The seek bar range is the duration in milliseconds, the same unit the polling thread
      // writes as progress.
      mSeekBar.setMax(mPlayer.getDuration());
      new Thread(new SeekBarThread()).start();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         default:
            break;
      }
   }

   @Override
   public void onCompletion(MediaPlayer mp) {
      releaseMedia();
      darkenBackground(1f);
      dismiss();
   }

   @Override
   public void onPrepared(MediaPlayer mp) {  // MediaPlayer 准备好的监听
      setVoiceLengthText(mp);
   }

   private void setVoiceLengthText(MediaPlayer mp) {
      long durationTime = mp.getDuration();
      mTextEndTime.setText(formatTime(durationTime));
   }

   /**
    * 格式化时间
    */
   private String formatTime(Long time) {
      // Above 59000 ms the text is minutes and seconds, otherwise seconds only, both truncated:
      // 125000 gives 2'5", 59500 gives 0'59", 59000 gives 59".
      if (time > 59000) {
         time = time / 1000;
         int min = (int) (time / 60);
         int sec = (int) (time - min * 60);
         return min + "'" + sec + "\"";
      } else {
         return (time / 1000) + "\"";
      }
   }

   /**
    * 释放资源
    */
   private void releaseMedia() {
      // Stops only a playing player, and sets isStop before release so the polling loop exits;
      // errors from release are printed and swallowed.
      if (mPlayer.isPlaying()) {
         mPlayer.stop();
      }
      isStop = true;
      try {
         mPlayer.release();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    *
    * 这个方法是实现窗口渐暗的效果
    */
   private void darkenBackground(Float bgcolor) {
      // Changes the whole activity window's alpha: 0.8 while the popup is open, 1.0 to restore it.
      WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
      lp.alpha = bgcolor;
      ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      ((Activity)context).getWindow().setAttributes(lp);
   }

   /**
    * Runs off the UI thread, writing the current position to the seek bar every 100 ms until
    * isStop is set; any exception is printed and the loop checks its condition again.
    */
   private class SeekBarThread implements Runnable {
      @Override
      public void run() {
         Log.e(TAG, "run: mPlayer.getCurrentPosition() "+mPlayer.getCurrentPosition() );
         while (mPlayer != null && !isStop) {
            try {
               mSeekBar.setProgress(mPlayer.getCurrentPosition()); //设置进度
               //每100毫秒更新一次位置
               Thread.sleep(100);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

}
