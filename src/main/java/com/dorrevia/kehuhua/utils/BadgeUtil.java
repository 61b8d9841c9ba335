package com.dorrevia.kehuhua.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The unread count on the launcher icon.
 */
public class BadgeUtil {

    public static void sendBadgeNumber(Context context, int count) {
        ShortcutBadger.applyCount(context, count);
    }
}
