/*
 * Lazily created single instance that forwards reminder operations to DataBaseHelper: insert,
 * list, fetch by id and update.
 */
package com.pribedor.hedis.model;

import android.content.Context;

import com.pribedor.hedis.database.DataBaseHelper;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class NotificationList {

    private static NotificationList sNotificationLab;

    private Context context;

    public static NotificationList get(Context context) {
        if (sNotificationLab == null) {
            // Like the other lists, it keeps the application context of the first caller for the
            // life of the process, and later arguments are ignored.
            sNotificationLab = new NotificationList(context.getApplicationContext());
        }
        return sNotificationLab;
    }

    private NotificationList(Context context) {
        this.context = context;
    }

    /**
     * The object is passed to insertNotification as it is, and nothing here writes an id back to
     * it.
     */
    public void addNotification(Notification notification) {
        DataBaseHelper.getInstance(context).insertNotification(notification);
    }

    public ArrayList<Notification> getNotifications() {
        return DataBaseHelper.getInstance(context).getNotifications();
    }

    /**
     * Fetches a notification by the id stored with it. What an unknown id returns depends on
     * DataBaseHelper.getNotification.
     */
    public Notification getNotification(int id) {
        return DataBaseHelper.getInstance(context).getNotification(id);
    }

    /**
     * The whole object goes to updateNotificationEnable, and that method decides which stored
     * fields change.
     */
    public void updateNotification(Notification notification) {
        DataBaseHelper.getInstance(context).updateNotificationEnable(notification);
    }
}
