/*
 * Runs the main screen through Robolectric after a fresh start via the splash screen. It checks
 * the toolbar title and tab names, checks that night mode toggles the same stored preference from
 * both the main toolbar and a text page, and checks the share chooser and both routes of the rate
 * action.
 */
package com.pribedor.hedis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.pribedor.hedis.dua.DuaPagerActivity;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> main;
    private Application application;

    /**
     * Runs before each test, so every test gets reset singletons and a new main activity.
     */
    @Before
    public void startApp() throws Exception {
        main = AppTestSupport.startApp();
        application = RuntimeEnvironment.getApplication();
    }

    /**
     * Idles the main looper first, so menu updates queued by a tap have run before the check state
     * is read.
     */
    private static boolean nightItemChecked(Activity activity, int toolbarId) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(toolbarId)).getMenu().findItem(R.id.action_night).isChecked();
    }

    @Test
    public void theMainScreenHasItsTitleAndBothTabs() {
        assertEquals("40 Hədis - İmam ən-Nəvəvi", main.get().getSupportActionBar().getTitle());
        ViewPager tabs = main.get().findViewById(R.id.container);
        assertEquals("MÜNDƏRİCAT", tabs.getAdapter().getPageTitle(0));
        assertEquals("SEÇİLMİŞLƏR", tabs.getAdapter().getPageTitle(1));
    }

    @Test
    public void nightModeTurnsOnAndOffFromBothMenus() {
        // The default theme's primary colour; the test compares against it again after switching
        // night mode off.
        int light = AppTestSupport.colorPrimary(main.get());
        assertEquals(application.getColor(R.color.blackColorPrimary), light);

        AppTestSupport.tapMenu(main.get(), R.id.toolbar, R.id.action_night);
        assertTrue(SharedPreferencesManager.getNightModeValue(application));
        assertEquals(application.getColor(R.color.nightColorPrimary), AppTestSupport.colorPrimary(main.get()));
        assertTrue(nightItemChecked(main.get(), R.id.toolbar));
        AppTestSupport.tapMenu(main.get(), R.id.toolbar, R.id.action_night);
        assertFalse(SharedPreferencesManager.getNightModeValue(application));
        assertEquals(light, AppTestSupport.colorPrimary(main.get()));
        assertFalse(nightItemChecked(main.get(), R.id.toolbar));

        // The preference is shared, so the toggle from text 2's own toolbar must also turn night
        // mode on and recolour that activity.
        ActivityController<DuaPagerActivity> text = AppTestSupport.openText(2);
        AppTestSupport.tapMenu(text.get(), R.id.toolbarLessonPager, R.id.action_night);
        assertTrue(SharedPreferencesManager.getNightModeValue(application));
        assertEquals(application.getColor(R.color.nightColorPrimary), AppTestSupport.colorPrimary(text.get()));
        assertTrue(nightItemChecked(text.get(), R.id.toolbarLessonPager));
    }

    @Test
    public void theAppIsSharedAndRatedFromTheMainMenu() {
        AppTestSupport.tapMenu(main.get(), R.id.toolbar, R.id.action_share);
        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Utils.shareData adds this flag so that a non-activity context can also start the
        // chooser.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("40 Hədis", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checks off, Robolectric records the store intent even though nothing
        // resolves it.
        AppTestSupport.tapMenu(main.get(), R.id.toolbar, R.id.action_rate);
        assertEquals(Uri.parse("market://details?id=com.pribedor.hedis"), shadowOf(application).getNextStartedActivity().getData());

        // Without a store app the web page opens instead.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.pribedor.hedis");
        // Only the web address gets a handler. With checkActivities on, starting the store intent
        // throws ActivityNotFoundException, which sends rateApp to its fallback.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(application).checkActivities(true);
        AppTestSupport.tapMenu(main.get(), R.id.toolbar, R.id.action_rate);
        assertEquals(web, shadowOf(application).getNextStartedActivity().getData());
    }
}
