/*
 * Covers app start-up: the first launch through AppTestSupport.startApp, the splash screen's
 * hand-off to the main screen, its cancellation, and the database upgrade from version 1. Tests
 * that build the splash themselves call resetSingletons first. They then advance the main looper
 * three seconds of fake time so the delayed start can run. The upgrade test writes a version-1
 * file to the database path before any helper opens it.
 */
package com.pribedor.hedis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.model.History;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstStartShowsTheHeadingsAndSeedsTheDefaults() throws Exception {
        MainActivity main = AppTestSupport.startApp().get();

        // Child 0 of the tab pager is the headings list; each row's title is collected in layout
        // order.
        RecyclerView headings = (RecyclerView) ((ViewPager) main.findViewById(R.id.container)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < headings.getChildCount(); i++) {
            titles.add(((TextView) headings.getChildAt(i).findViewById(R.id.lesson_title)).getText().toString());
        }
        // The second heading appears once even though it holds two texts, so parts get no rows of
        // their own here.
        assertEquals(List.of("Giriş", "Niyyət və əməl", "Gözəl əxlaq", "Qonşuya hörmət"), titles);

        // Nothing was stored before startApp, so each value checked here is one set or defaulted
        // on first start.
        assertEquals("black", SharedPreferencesManager.getThemeValue(main));
        assertEquals(24, SharedPreferencesManager.getArabicTextSizeValue(main));
        assertEquals(17, SharedPreferencesManager.getTransliterationTextSizeValue(main));
        assertEquals(18, SharedPreferencesManager.getTranslationTextSizeValue(main));
        assertEquals(20, SharedPreferencesManager.getFazilatTextSizeValue(main));
        assertEquals(15, SharedPreferencesManager.getReferenceTextSizeValue(main));
        assertEquals(0, SharedPreferencesManager.getTypeFaceValue(main));
        assertTrue(SharedPreferencesManager.getArabicShowValue(main) && SharedPreferencesManager.getTranslationShowValue(main)
                && SharedPreferencesManager.getTransliterationShowValue(main) && SharedPreferencesManager.getFazilatShowValue(main)
                && SharedPreferencesManager.getPlayerShowValue(main) && SharedPreferencesManager.getReferenceShowValue(main));
        assertTrue(SharedPreferencesManager.getInitValue(main));
    }

    @Test
    public void backOnTheSplashCancelsTheLaunch() throws Exception {
        // Called before building the splash directly, as each test here that bypasses startApp
        // does.
        AppTestSupport.resetSingletons();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);

        // Back is pressed before the delay ends; the three seconds of idling then run anything
        // still pending, and no start may come of it.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashTurnedDuringItsDelayOpensTheMainScreenOnce() throws Exception {
        AppTestSupport.resetSingletons();
        // recreate rebuilds the splash during its delay, so both instances could queue a start of
        // the main screen.
        Robolectric.buildActivity(SplashScreen.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), application.getNextStartedActivity().getComponent().getClassName());
        // The application shadow sees starts from either instance; null on the second read shows
        // there was only one.
        assertNull(application.getNextStartedActivity());
    }

    @Test
    public void upgradeFromVersionOneKeepsThePinsAndTakesTheNewContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The bundled asset is copied to the database path and altered to look like an older
        // install: a changed heading, two pins and user version 1.
        File file = context.getDatabasePath("db.sqlite");
        file.getParentFile().mkdirs();
        try (InputStream asset = context.getAssets().open("db.sqlite")) {
            Files.copy(asset, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("UPDATE head SET head = ? WHERE id = ?", new Object[]{"Köhnə başlıq", 1});
        // Pins for items 2 and 4 with p_app_part 2 are the user data the upgrade must carry over.
        old.execSQL("INSERT INTO pin (p_item_id, p_app_part) VALUES (2, 2), (4, 2)");
        old.setVersion(1);
        old.close();

        // The second start opens the upgraded file as it is.
        for (int start = 0; start < 2; start++) {
            // Each pass resets singletons so the helper reopens the file; pass 0 runs the upgrade
            // and pass 1 opens its result.
            AppTestSupport.resetSingletons();
            DataBaseHelper helper = DataBaseHelper.getInstance(context);
            helper.load();

            // The heading changed in the old file comes back with the shipped title, so content is
            // replaced while both pins stay in order.
            assertEquals("Niyyət və əməl", helper.getLesson(1).getTitle());
            List<Integer> pinned = new ArrayList<>();
            for (History pin : helper.getPins()) {
                pinned.add(pin.getItemId());
            }
            assertEquals(List.of(2, 4), pinned);
        }
    }
}
