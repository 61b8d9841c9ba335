// Stand-in for PictureSelector (com.luck.picture.lib): only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A plain picker: lists the matching files in the app's external Pictures folder; a tap returns
 * that one file. The app's manifest must declare this Activity.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME_TYPE = "mimeType";
    static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";

    /** The library's audio type; no caller in this app opens it. */
    private static final int AUDIO = 3;

    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp");
    private static final List<String> SOUND = Arrays.asList("mp3", "amr", "m4a", "aac");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mimeType = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofAll());
        final List<File> files = listFiles(mimeType);

        if (files.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有可选的文件");
            setContentView(empty);
            return;
        }

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            LocalMedia media = new LocalMedia(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
            finish();
        });
        setContentView(list);
    }

    private List<File> listFiles(int mimeType) {
        List<File> result = new ArrayList<>();
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return result;
        }
        Arrays.sort(children);
        for (File file : children) {
            if (file.isFile() && matches(file.getName(), mimeType)) {
                result.add(file);
            }
        }
        return result;
    }

    private static boolean matches(String name, int mimeType) {
        List<String> extensions;
        if (mimeType == PictureMimeType.ofImage()) {
            extensions = IMAGE;
        } else if (mimeType == PictureMimeType.ofVideo()) {
            extensions = VIDEO;
        } else if (mimeType == AUDIO) {
            extensions = SOUND;
        } else {
            return true;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
