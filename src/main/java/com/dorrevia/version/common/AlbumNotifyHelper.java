/*
 * Registers an existing video file in the media store's external video collection, so gallery apps
 * can list it.
 */
package com.dorrevia.version.common;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes a downloaded video known to the gallery.
 */
public class AlbumNotifyHelper {

    public static void insertVideoToMediaStore(Context context, String filePath, long createTime, long duration) {
        File file = new File(filePath);
        // A createTime of 0 or less falls back to the current time, which becomes DATE_TAKEN; for
        // example, -1 gives the current millisecond time.
        long time = createTime > 0 ? createTime : System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // File.length() is 0 when no file exists at the path, so the row is still inserted, with
        // size 0.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, time);
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}
