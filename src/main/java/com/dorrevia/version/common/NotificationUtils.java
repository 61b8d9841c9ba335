/*
 * Wraps a Context to post auto-cancelling notifications on a single app channel. On Android 8 and
 * later, posting needs a channel, so the channel is created first.
 */
package com.dorrevia.version.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dorrevia.version.stuGjss.R;

/**
 * Posts a plain notification, such as "download finished".
 */
public class NotificationUtils extends ContextWrapper {

    private static final String CHANNEL_ID = "edus_default";
    /**
     * Shared by all instances and increased on each post, so every notification gets a new id and
     * none replaces an earlier one. It starts again at 1 when the process restarts.
     */
    private static int nextId = 1;

    public NotificationUtils(Context base) {
        super(base);
    }

    public void sendNotification(String title, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel again with an existing id does not reset that channel, so
            // repeating this on every send leaves the user's settings as they are.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.jiazaizhong)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        manager.notify(nextId++, builder.build());
    }
}
