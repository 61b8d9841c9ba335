/*
 * Keeps one static list that activities add themselves to and remove themselves from; finishAll
 * finishes each listed activity that is not already finishing, then empties the list.
 */
package com.dorrevia.kehuhua.adcustom.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that logging out can finish all of them.
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterates a copy so that a removeActivity call made during finishing cannot change the
        // list while it is being looped over.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
