package com.pribedor.hedis.notification;

import android.content.Context;

/**
 * Static entry points keyed by notification id. setReminder and cancelReminder receive the same id
 * for the same notification.
 */
public class NotificationScheduler {
    public static final String REQUEST_CODE = "id";
    private static final int DAILY_REMINDER_REQUEST_CODE = 2019;

    public static void showNotification(
            Context context, int noticationId, int activityId, Class<?> cls, String title, String content) {

    }

    public static void setReminder(int noticationId, Context context, Class<?> cls,
                                   int hour, int min) {

    }


    public static void cancelReminder(int noticationId, Context context, Class<?> cls) {

    }

}
