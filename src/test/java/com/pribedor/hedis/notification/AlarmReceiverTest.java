/*
 * Tests what a reminder alarm does when it fires and how reminders are set again after boot.
 * Reminders are written with AppTestSupport.addReminder. One reminder's alarm is set through
 * NotificationScheduler.setReminder and its PendingIntent is sent by hand; the notification
 * manager shadow then shows whether a notification was posted. The boot test sends
 * ACTION_BOOT_COMPLETED and counts alarms in the alarm manager shadow.
 */
package com.pribedor.hedis.notification;

import static com.pribedor.hedis.AppTestSupport.addReminder;
import static com.pribedor.hedis.AppTestSupport.alarms;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.dua.DuaPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private Application application;

    @Before
    public void startApp() throws Exception {
        AppTestSupport.startApp();
        application = RuntimeEnvironment.getApplication();
    }

    /** Today as a stored day: 0 is Monday, 6 Sunday. */
    private static int today() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday: Monday (2+5)%7=0, Saturday
        // (7+5)%7=5, Sunday (1+5)%7=6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** Fires the alarm that setReminder set for this reminder, as the alarm service does. */
    private void fireAlarm(int id) throws Exception {
        NotificationScheduler.setReminder(id, application, AlarmReceiver.class, 6, 0);
        // Alarms are matched on the REQUEST_CODE extra, so only this reminder's alarm is sent even
        // when others are scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra(NotificationScheduler.REQUEST_CODE, 0) == id) {
                alarm.operation.send();
            }
        }
        // The broadcast's handling runs on this idle, so results are checked only after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) application.getSystemService(NotificationManager.class));
    }

    @Test
    public void theAlarmShowsTheReminderOnAChosenDayOnlyAndItsTapOpensTheText() throws Exception {
        // Reminder 1 is set for tomorrow only, so firing it today posts nothing.
        addReminder(1, 6, 0, String.valueOf((today() + 1) % 7), true);
        fireAlarm(1);
        assertEquals(0, notifications().size());

        // An empty day list matches no day.
        addReminder(3, 6, 0, "", true);
        fireAlarm(3);
        assertEquals(0, notifications().size());

        // Days are separated by spaces; two spaces between entries still let today match.
        addReminder(2, 6, 0, (today() + 3) % 7 + "  " + today(), true);
        fireAlarm(2);
        assertEquals(1, notifications().size());
        // The notification is posted under the reminder id.
        android.app.Notification shown = notifications().getNotification(2);
        assertEquals("1. Niyyət və əməl", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("40 Hədis", shown.extras.getString(android.app.Notification.EXTRA_TEXT));

        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap goes to MainActivity, which starts the pager with text 3.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DuaPagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("duaIntent.DUA_id", -1));
    }

    @Test
    public void afterABootTheEnabledRemindersAreSetAgain() {
        addReminder(1, 6, 0, "0 1 2 3 4 5 6", true);
        addReminder(2, 6, 0, "0 1 2 3 4 5 6", false);
        addReminder(3, 6, 0, "0 1 2 3 4 5 6", true);
        // Adding rows alone schedules nothing.
        assertEquals(0, alarms().getScheduledAlarms().size());

        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the two enabled reminders get alarms after boot.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }
}
