/*
 * Plays the video at the intent's url extra in a VideoView that is the activity's whole content,
 * with media controls, starting once the player is prepared.
 */
package com.dorrevia.kehuhua.wechatPicture;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;

/**
 * Plays the video at the "url" extra full screen.
 */
public class ShowVideoActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        initView();
    }

    @Override
    public void initView() {
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start waits for the prepared callback, not the call to setVideoURI.
        videoView.setOnPreparedListener(player -> videoView.start());
    }
}
