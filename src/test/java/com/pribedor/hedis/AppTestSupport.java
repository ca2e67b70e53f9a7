package com.pribedor.hedis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.dua.DuaPagerActivity;
import com.pribedor.hedis.main.SplashScreen;
import com.pribedor.hedis.model.DuaList;
import com.pribedor.hedis.model.HeadList;
import com.pribedor.hedis.model.HistoryList;
import com.pribedor.hedis.model.Notification;
import com.pribedor.hedis.model.NotificationList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app as the launcher would. The app's singletons keep the first context they get, and
 * each Robolectric test has a new application and data folder, so they are cleared first.
 */
public class AppTestSupport {

    public static void resetSingletons() throws ReflectiveOperationException {
        clear(DataBaseHelper.class, "mInstance");
        clear(DuaList.class, "sDuaLab");
        clear(HeadList.class, "sLessonLab");
        clear(HistoryList.class, "sHistoryLab");
        clear(NotificationList.class, "sNotificationLab");
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Creates SplashScreen, lets its two seconds pass, then creates the MainActivity it started
     * from the intent it sent.
     */
    public static ActivityController<MainActivity> startApp() throws ReflectiveOperationException {
        resetSingletons();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Opens a text's page the way a tap on a pin or a search row does.
     */
    public static ActivityController<DuaPagerActivity> openText(int duaId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuaPagerActivity.class);
        intent.putExtra("duaIntent.DUA_id", duaId);
        return Robolectric.buildActivity(DuaPagerActivity.class, intent).setup();
    }

    /**
     * The text that the pager shows: the one page whose menu is visible.
     */
    public static Fragment currentText(DuaPagerActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no page shows");
    }

    public static View currentPage(DuaPagerActivity activity) {
        return currentText(activity).getView();
    }

    /**
     * Stores a reminder for the third text straight in the database, as a save in the editor does.
     */
    public static void addReminder(int id, int hour, int minute, String days, boolean enable) {
        Notification reminder = new Notification();
        reminder.setId(id);
        reminder.setHour(hour);
        reminder.setMin(minute);
        reminder.setDays(days);
        reminder.setDuaId(3);
        reminder.setEnable(enable);
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertNotification(reminder);
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    public static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Taps an item of the toolbar's menu, which reaches the activity and its fragments as a real
     * tap does.
     */
    public static MenuItem tapMenu(Activity activity, int toolbarId, int itemId) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(toolbarId)).getMenu();
        menu.performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return menu.findItem(itemId);
    }
}
