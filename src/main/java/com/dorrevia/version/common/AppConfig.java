/*
 * Answers two liveness checks through ActivityManager: whether a recent task has a base activity
 * from a package, and whether a running process has a given uid. getPackageUid supplies that uid,
 * or -1 when the package is not installed.
 */
package com.dorrevia.version.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Whether the app is running, for deciding how a push is shown.
 */
public class AppConfig {

    public static int getPackageUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 is not a valid uid, so passing it on to isProcessRunning finds no process and
            // yields false.
            return -1;
        }
    }

    /** Whether a task of the package is open. */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most the 100 most recent tasks are examined. A null list, or a task without a base
        // activity, counts as not running.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        if (tasks != null) {
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a process of the given uid runs. */
    public static boolean isProcessRunning(Context context, int uid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matching is by uid only, so any process that runs under that uid counts.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.uid == uid) {
                    return true;
                }
            }
        }
        return false;
    }
}
