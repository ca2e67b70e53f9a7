/*
 * Posts notifications and schedules or cancels daily repeating alarms through AlarmManager.
 * setReminder and cancelReminder both get their PendingIntent from reminderIntent, built from the
 * same id, action and target class, so a cancel matches the alarm that was set. showNotification
 * ensures the "reminders" channel exists on Android 8 and later before posting. The same id is
 * used as the PendingIntent request code and as the notification id.
 */
package com.pribedor.hedis.notification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pribedor.hedis.R;

import java.util.Calendar;

public class NotificationScheduler {
    /**
     * Extra key that carries the notification id in the alarm broadcast. It is public so other
     * code can read the id under the same key.
     */
    public static final String REQUEST_CODE = "id";
    private static final int DAILY_REMINDER_REQUEST_CODE = 2019;
    /**
     * Used both to create the channel and in the builder; on Android 8 and later they must match
     * for the notification to be shown.
     */
    private static final String CHANNEL_ID = "reminders";

    /**
     * Posts a notification whose tap opens cls with the dua id under "duaIntent.DUA_id".
     */
    public static void showNotification(
            Context context, int noticationId, int activityId, Class<?> cls, String title, String content) {
        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.putExtra("duaIntent.DUA_id", activityId);
        // NEW_TASK lets a non-Activity context start the activity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The per-notification request code keeps different ids apart. FLAG_UPDATE_CURRENT puts
        // the new dua id into an existing PendingIntent with the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, noticationId, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Running this before every post is allowed, because an existing channel with this id
            // is not created again.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        android.app.Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_microphone_grey600_36dp)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        notificationManager.notify(noticationId, notification);
    }

    /**
     * Repeats daily from the next hour:min, today's if it is still ahead, else tomorrow's. The
     * broadcast carries the notification id; the receiver checks the weekday.
     */
    public static void setReminder(int noticationId, Context context, Class<?> cls,
                                   int hour, int min) {
        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        // Seconds and milliseconds are cleared so the alarm fires on the exact minute.
        setcalendar.set(Calendar.SECOND, 0);
        setcalendar.set(Calendar.MILLISECOND, 0);
        // Example: at 14:30:15 a reminder for 9:00 or 14:30 is moved to tomorrow, and one for
        // 18:00 stays today.
        if (setcalendar.before(Calendar.getInstance())) {
            setcalendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Android 4.4 and later treat setRepeating alarms as inexact, so delivery can drift from
        // the set minute.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, reminderIntent(noticationId, context, cls));
    }


    public static void cancelReminder(int noticationId, Context context, Class<?> cls) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = reminderIntent(noticationId, context, cls);
        // Cancels the alarm, then the PendingIntent itself, so a later reminderIntent call for
        // this id creates a fresh one.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * The same id gives an equal PendingIntent, so cancelReminder finds the alarm that
     * setReminder set.
     */
    private static PendingIntent reminderIntent(int noticationId, Context context, Class<?> cls) {
        // Extras do not count when PendingIntents are matched, so the request code is what
        // separates the alarms of different ids.
        Intent intent = new Intent(context, cls);
        intent.setAction(context.getString(R.string.action_notify_administer_medication));
        intent.putExtra(REQUEST_CODE, noticationId);
        return PendingIntent.getBroadcast(context, noticationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
