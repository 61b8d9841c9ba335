// Stand-in for the voice button module (net.weileyou.voicebutton.library): only the members this app calls.
package net.weileyou.voicebutton.library;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.widget.Toast;

import java.io.IOException;

/** A button that plays the audio at its play path: a click starts it, a second click stops it. */
public class VoiceButton extends AppCompatImageButton {

    private String playPath;
    private MediaPlayer player;

    public VoiceButton(Context context) {
        super(context);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(v -> toggle());
    }

    /** A local path or a URL. Setting it stops what is playing. */
    public void setPlayPath(String url) {
        release();
        this.playPath = url;
    }

    private void toggle() {
        if (player != null) {
            release();
            return;
        }
        if (playPath == null || playPath.isEmpty()) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> release());
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            showFailure();
            return true;
        });
        try {
            player.setDataSource(playPath);
            player.prepareAsync();
        } catch (IOException e) {
            release();
            showFailure();
        }
    }

    private void showFailure() {
        Toast.makeText(getContext(), "播放失败", Toast.LENGTH_SHORT).show();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
