package com.dorrevia.kehuhua.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's own settings file once, from the application context, when the staff home
 * starts; opening it starts reading it from disk in the background.
 */
public class MyPreferenceManager {

    private static final String PREFERENCE_NAME = "my_preference";

    private static SharedPreferences preferences;

    /** Safe to call more than once: only the first call opens the file. */
    public static synchronized void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }
}
