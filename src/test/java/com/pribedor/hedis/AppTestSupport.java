package com.pribedor.hedis;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.main.SplashScreen;
import com.pribedor.hedis.model.DuaList;
import com.pribedor.hedis.model.HeadList;
import com.pribedor.hedis.model.HistoryList;
import com.pribedor.hedis.model.NotificationList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
}
