/*
 * Drives the reminder editor and list screens end to end. The editor is opened from a menu item,
 * its time picker is set directly, days and text are picked in MaterialDialogs, and the toolbar
 * save item writes the reminder. Results are read back from DataBaseHelper and from the
 * AlarmManager shadow. The list tests lay out the fragment's RecyclerView by hand so rows exist,
 * then use its switch, the row popup menu and the adapter directly.
 */
package com.pribedor.hedis.notification;

import static com.pribedor.hedis.AppTestSupport.addReminder;
import static com.pribedor.hedis.AppTestSupport.alarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.model.Notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private MainActivity main;
    private Application application;

    @Before
    public void startApp() throws Exception {
        main = AppTestSupport.startApp().get();
        application = RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks the layer that opens a dialog, idles so it is shown, and casts the newest dialog to
     * MaterialDialog.
     */
    private static MaterialDialog openDialog(NotificationActivity editor, int layerId) {
        editor.findViewById(layerId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Sets the time, picks the days and the dua in their dialogs, and saves. */
    private static void fillAndSave(NotificationActivity editor, int hour, int minute, Integer[] days, Integer dua) {
        TimePicker time = editor.findViewById(R.id.timePicker1);
        time.setHour(hour);
        time.setMinute(minute);
        MaterialDialog dayDialog = openDialog(editor, R.id.repeatLayer);
        // With {0, 2} stored as "0 2", dialog indices and stored day numbers are the same.
        dayDialog.setSelectedIndices(days);
        dayDialog.getActionButton(DialogAction.POSITIVE).performClick();
        if (dua != null) {
            MaterialDialog duaDialog = openDialog(editor, R.id.dua_layer);
            RecyclerView rows = duaDialog.getRecyclerView();
            // The dialog list has no size under Robolectric, so it is measured and laid out to 480
            // by 2000 before a row can be clicked.
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 2000);
            // The dua argument is a row index; the saved id is the index plus one, as row 2 gives
            // 3 and row 0 gives 1.
            rows.getChildAt(dua).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Save checks the day and text first; on failure it shows a toast and writes nothing.
        AppTestSupport.tapMenu(editor, R.id.toolbar, R.id.action_save);
    }

    private static NotificationActivity editor(Intent intent) {
        // Checks the started intent targets the editor before building it.
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    private static RecyclerView list(NotificationListActivity activity) {
        // Idles first so the fragment transaction has run and the fragment can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("notification_list_fragment").getView();
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    @Test
    public void aReminderIsCreatedFromTheMainMenuAndFromTheList() {
        AppTestSupport.tapMenu(main, R.id.toolbar, R.id.action_new);
        NotificationActivity editor = editor(shadowOf(main).getNextStartedActivity());
        // A new reminder starts enabled.
        assertTrue(((SwitchCompat) editor.findViewById(R.id.notification_enable)).isChecked());
        fillAndSave(editor, 7, 30, new Integer[]{0, 2}, 2);

        assertTrue(editor.isFinishing());
        Notification saved = DataBaseHelper.getInstance(application).getNotification(1);
        assertEquals(7, saved.getHour());
        assertEquals(30, saved.getMin());
        assertEquals("0 2", saved.getDays());
        assertEquals(3, saved.getDuaId());
        // Saving schedules a daily repeating alarm at 7:30 whose broadcast carries the reminder id
        // as REQUEST_CODE.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger is after now, so a time already past today moves to a later day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(application.getString(R.string.action_notify_administer_medication), broadcast.getAction());
        assertEquals(1, broadcast.getIntExtra(NotificationScheduler.REQUEST_CODE, 0));

        // The second reminder is made from the list screen's own menu, picking row 0.
        NotificationListActivity listScreen = Robolectric.setupActivity(NotificationListActivity.class);
        AppTestSupport.tapMenu(listScreen, R.id.toolbar, R.id.action_new);
        fillAndSave(editor(shadowOf(listScreen).getNextStartedActivity()), 21, 5, new Integer[]{6}, 0);
        assertEquals(2, DataBaseHelper.getInstance(application).getNotifications().size());
        assertEquals(1, DataBaseHelper.getInstance(application).getNotification(2).getDuaId());
    }

    @Test
    public void saveWithoutADuaOrADayWritesNothing() {
        AppTestSupport.tapMenu(main, R.id.toolbar, R.id.action_new);
        Intent intent = shadowOf(main).getNextStartedActivity();

        // The same intent builds a fresh editor each time; missing text and missing days each show
        // their own toast.
        fillAndSave(editor(intent), 8, 0, new Integer[]{1}, null);
        assertEquals("Yadda saxlamazdan əvvəl Dua seçin", ShadowToast.getTextOfLatestToast());

        fillAndSave(editor(intent), 8, 0, new Integer[]{}, 1);
        assertEquals("Yadda saxlamazdan əvvəl Gün seçin", ShadowToast.getTextOfLatestToast());
        // Neither failed save wrote a row or an alarm.
        assertEquals(0, DataBaseHelper.getInstance(application).getNotifications().size());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void aRowReusedForAnotherReminderLeavesTheFirstAsItWas() {
        // Two rows, enabled and disabled, so binding row 0's holder to position 1 flips its
        // switch.
        addReminder(1, 7, 5, "0 1", true);
        addReminder(2, 7, 5, "0 1", false);
        RecyclerView rows = list(Robolectric.setupActivity(NotificationListActivity.class));

        // Rebinding must not run the switch listener for reminder 1 and disable it.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(rows.getChildAt(0)), 1);

        assertTrue(DataBaseHelper.getInstance(application).getNotification(1).isEnable());
    }

    @Test
    public void theListShowsSwitchesEditsAndDeletesAReminder() {
        addReminder(1, 7, 5, "0 1", true);
        NotificationListActivity listScreen = Robolectric.setupActivity(NotificationListActivity.class);
        RecyclerView rows = list(listScreen);

        assertEquals("1. Niyyət və əməl (2/2)", ((TextView) rows.getChildAt(0).findViewById(R.id.notification_title)).getText().toString());
        // The time is zero padded, so 7:05 shows as 07:05.
        assertEquals("07:05", ((TextView) rows.getChildAt(0).findViewById(R.id.notification_time)).getText().toString());

        // Switching off writes the flag and cancels the alarm; switching on schedules exactly one
        // again.
        rows.getChildAt(0).findViewById(R.id.notification_enable).performClick();
        assertEquals(false, DataBaseHelper.getInstance(application).getNotification(1).isEnable());
        assertNull(alarms().getNextScheduledAlarm());
        rows.getChildAt(0).findViewById(R.id.notification_enable).performClick();
        assertEquals(true, DataBaseHelper.getInstance(application).getNotification(1).isEnable());
        assertEquals(1, alarms().getScheduledAlarms().size());

        rows.getChildAt(0).performClick();
        // A row tap opens a popup menu whose listener is called directly with the edit item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.itemEdit));
        NotificationActivity editor = editor(shadowOf(listScreen).getNextStartedActivity());
        // The editor opened for a stored reminder shows the edit title and the stored hour.
        assertEquals("Bildirişi redaktə et", editor.getSupportActionBar().getTitle());
        assertEquals(7, ((TimePicker) editor.findViewById(R.id.timePicker1)).getHour());
        // Saving updates reminder 1 in place, since one delete later leaves no rows.
        fillAndSave(editor, 9, 45, new Integer[]{4}, 3);
        Notification edited = DataBaseHelper.getInstance(application).getNotification(1);
        assertEquals(9, edited.getHour());
        assertEquals("4", edited.getDays());
        assertEquals(4, edited.getDuaId());

        rows.getChildAt(0).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        // Delete removes the reminder from the table and the adapter and cancels its alarm.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.itemDelete));
        List<Notification> left = DataBaseHelper.getInstance(application).getNotifications();
        assertEquals(0, left.size());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertNull(alarms().getNextScheduledAlarm());
    }
}
