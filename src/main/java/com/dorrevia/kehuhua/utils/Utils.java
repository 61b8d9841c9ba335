package com.dorrevia.kehuhua.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers for the values that come from the server: they arrive as objects or text, and
 * "null", empty or missing all mean no value.
 */
public class Utils {

    public static boolean stringIsNull(String value) {
        return value == null || value.trim().isEmpty() || value.equals("null");
    }

    public static String stringNotNull(Object value, String defaultValue) {
        String text = value == null ? null : String.valueOf(value);
        return stringIsNull(text) ? defaultValue : text;
    }

    /**
     * The whole number a text holds (a decimal is cut to its whole part), or 0 if it holds none.
     */
    public static int string2Number(String value) {
        if (stringIsNull(value)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean hasInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getApplicationName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
    }
}
