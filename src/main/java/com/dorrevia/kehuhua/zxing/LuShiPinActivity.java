package com.dorrevia.kehuhua.zxing;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.dorrevia.kehuhua.adcustom.base.BaseActivity;
import com.dorrevia.kehuhua.utils.FileUtil;
import com.dorrevia.version.stuGjss.R;

import java.io.File;

/**
 * Records a video for a homework answer. It has no screen of its own: it opens the phone's camera
 * app and, once a video is taken, finishes with result 144 and the video's path in "pathVideo".
 */
public class LuShiPinActivity extends BaseActivity {

    public static final int RESULT_VIDEO = 144;
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_PATH = "videoPath";

    /** The file the camera app was asked to write; null when it chose its own place. */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera app was open: its result is still on the way.
            videoPath = savedInstanceState.getString(KEY_PATH);
            return;
        }
        initView();
    }

    @Override
    public void initView() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
            try {
                // From Android 7 a file:// Uri may not leave the app, so the FileProvider shares it.
                Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, getString(R.string.stu_provider), file)
                        : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                videoPath = file.getAbsolutePath();
            } catch (IllegalArgumentException e) {
                // No provider for this folder: the camera app then saves where it likes and
                // returns the video's Uri.
                e.printStackTrace();
            }
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            if (videoPath != null && new File(videoPath).length() > 0) {
                path = videoPath;
            } else if (data != null && data.getData() != null) {
                path = FileUtil.getPath(this, data.getData());
            }
        } else if (videoPath != null) {
            // Cancelled: drop the empty file the camera app may have created.
            new File(videoPath).delete();
        }
        if (path != null) {
            setResult(RESULT_VIDEO, new Intent().putExtra("pathVideo", path));
        } else {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "视频保存失败", Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
