package com.dorrevia.version.common;

/**
 * Notification ids.
 */
public class NotificationTools {

    /** The same key always gives the same id, and an id is never negative. */
    public static int getNotificationID(String key) {
        return key.hashCode() & 0x7fffffff;
    }
}
