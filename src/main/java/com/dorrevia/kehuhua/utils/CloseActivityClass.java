package com.dorrevia.kehuhua.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens that a finished task closes together: they add themselves to activityList, and
 * finishAll closes every one of them.
 */
public class CloseActivityClass {

    public static List<Activity> activityList = new ArrayList<>();

    public static void finishAll() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
