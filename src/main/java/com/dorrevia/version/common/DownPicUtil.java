/*
 * Downloads a URL through OkHttpUtils into an "edus" folder under the public Pictures directory.
 * The saved path is reported to the listener only when the download succeeds.
 */
package com.dorrevia.version.common;

import android.os.Environment;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Saves a picture from the web into the phone's Pictures folder.
 */
public class DownPicUtil {

    public interface DownFinishListener {
        /** Called on the main thread with the saved file's path. */
        void getDownPath(String savedPath);
    }

    public static void downPic(String url, final DownFinishListener listener) {
        // The file name is the last path segment once the query and fragment are dropped:
        // "/img/cat.jpg?w=200" becomes "cat.jpg". A URL ending in "/" yields an empty name, which
        // is replaced by the current time plus ".png".
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            name = System.currentTimeMillis() + ".png";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "edus");
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir.getPath(), name) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(File file, int id) {
                listener.getDownPath(file.getPath());
            }
        });
    }
}
