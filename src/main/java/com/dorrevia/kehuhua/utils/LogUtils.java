/*
 * Writes warning messages to the Android log under one fixed tag.
 */
package com.dorrevia.kehuhua.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "edus";

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
