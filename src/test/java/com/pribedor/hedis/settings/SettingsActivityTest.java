/*
 * Checks the settings screen and how its stored choices show on other screens: theme colour, a
 * hidden text part, four font sizes and the Arabic font. Each test starts the app afresh, opens
 * settings through the main toolbar menu and taps preference rows by list position. It then reads
 * the stored values back through SharedPreferencesManager or builds other screens that read them
 * at creation. Row positions 0, 3, 7 and 8, and the child indices on the text page, tie these
 * tests to the order of the preference list and of a text page's parts.
 */
package com.pribedor.hedis.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;
import com.pribedor.hedis.dua.DuaPagerActivity;
import com.pribedor.hedis.main.OpenSourceLibrariesActivity;
import com.pribedor.hedis.notification.NotificationActivity;
import com.pribedor.hedis.notification.NotificationListActivity;
import com.pribedor.hedis.search.SearchListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Set again before each test, so no test sees a controller from another.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startApp() throws Exception {
        main = AppTestSupport.startApp();
    }

    /** Taps the settings row at position and returns the screen it starts, if any. */
    private static Intent tapRow(SettingsActivity settings, int position) {
        // Settings uses the framework PreferenceFragment, so it is found through
        // getFragmentManager in the settings container, and its rows sit in android.R.id.list.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        ListView rows = fragment.getView().findViewById(android.R.id.list);
        // Idling after the click lets click-posted work run; a row that only opens a dialog or
        // toggles a value starts nothing, and the result is then null.
        shadowOf(rows).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    private SettingsActivity openSettings() {
        AppTestSupport.tapMenu(main.get(), R.id.toolbar, R.id.action_settings);
        // getNextStartedActivity also takes the intent off the queue, so each call sees a new
        // start.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void aChosenThemeAndAHiddenPartShowOnReturn() {
        SettingsActivity settings = openSettings();
        ActivityController<DuaPagerActivity> text = AppTestSupport.openText(2);
        AppTestSupport.tapMenu(text.get(), R.id.toolbarLessonPager, R.id.action_settings);
        // The text page starts settings for a result, so the intent is peeked there; it is later
        // handed back to receiveResult.
        Intent fromText = shadowOf(text.get()).peekNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), fromText.getComponent().getClassName());

        // Row 0 opens a theme dialog in which item 4 stores "teal"; row 3 turns the translation
        // off.
        tapRow(settings, 0);
        ListView themes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(themes).performItemClick(4);
        tapRow(settings, 3);
        assertEquals("teal", SharedPreferencesManager.getThemeValue(settings));
        assertEquals(false, SharedPreferencesManager.getTranslationShowValue(settings));

        // Delivering RESULT_OK acts as the return from settings; the idle lets the page apply the
        // new theme and parts before they are read.
        shadowOf(text.get()).receiveResult(fromText, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getColor(R.color.tealColorPrimary), AppTestSupport.colorPrimary(text.get()));
        LinearLayout parts = AppTestSupport.currentPage(text.get()).findViewById(R.id.frameLayoutParentLesson);
        // Child 0 stays shown, while child 2, the part the translation setting controls, is gone.
        assertEquals(View.VISIBLE, parts.getChildAt(0).getVisibility());
        assertEquals(View.GONE, parts.getChildAt(2).getVisibility());
    }

    @Test
    public void everyScreenTakesTheChosenTheme() {
        Context context = main.get();
        // The theme is stored directly, and each screen is built afresh below, so each must read
        // it when created.
        SharedPreferencesManager.setThemeValue(context, "red");
        Class<?>[] screens = {MainActivity.class, DuaPagerActivity.class, SearchListActivity.class, SettingsActivity.class,
                FontSizeActivity.class, FontArabicActivity.class, OpenSourceLibrariesActivity.class,
                NotificationListActivity.class, NotificationActivity.class};
        for (Class<?> screen : screens) {
            // NotificationActivity is started through its own intent factory; every other screen
            // takes a plain intent.
            Intent intent = screen == NotificationActivity.class
                    ? NotificationActivity.newIntent(context, -1, 0) : new Intent(context, screen);
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // The screen's simple name is the failure message, so a failing run names the screen.
            assertEquals(screen.getSimpleName(), context.getColor(R.color.redColorPrimary), AppTestSupport.colorPrimary(activity));
        }
    }

    @Test
    public void eachFontSizeBarChangesItsSampleAndTheTextPage() {
        // Row 7 starts FontSizeActivity.
        Intent intent = tapRow(openSettings(), 7);
        FontSizeActivity sizes = Robolectric.buildActivity(FontSizeActivity.class, intent).setup().get();
        // Each row gives the seek bar, its label, its sample text and the target size in sp.
        int[][] bars = {{R.id.arabic_size, R.id.arabic_size_label, R.id.arabic, 30},
                {R.id.transliteration_size, R.id.transliteration_size_label, R.id.transliteration, 13},
                {R.id.translation_size, R.id.translation_size_label, R.id.translation, 21},
                {R.id.reference_size, R.id.reference_size_label, R.id.reference, 16}};
        for (int[] bar : bars) {
            ((SeekBar) sizes.findViewById(bar[0])).setProgress(bar[3] - 12);
            assertEquals(String.valueOf(bar[3]), ((TextView) sizes.findViewById(bar[1])).getText().toString());
            // getTextSize is in pixels, so the target is converted with sp; 0.01 allows for float
            // rounding.
            assertEquals(sp(sizes, bar[3]), ((TextView) sizes.findViewById(bar[2])).getTextSize(), 0.01);
        }

        // A new text page reads the saved sizes; children 0, 1, 2 and 6 match the four bars in
        // order.
        LinearLayout parts = AppTestSupport.currentPage(AppTestSupport.openText(2).get()).findViewById(R.id.frameLayoutParentLesson);
        assertEquals(sp(sizes, 30), ((TextView) parts.getChildAt(0)).getTextSize(), 0.01);
        assertEquals(sp(sizes, 13), ((TextView) parts.getChildAt(1)).getTextSize(), 0.01);
        assertEquals(sp(sizes, 21), ((TextView) parts.getChildAt(2)).getTextSize(), 0.01);
        assertEquals(sp(sizes, 16), ((TextView) parts.getChildAt(6)).getTextSize(), 0.01);
    }

    /**
     * Converts sp to pixels with this context's display metrics, so on a density of 2 with scale
     * 1, size 16 gives 32.
     */
    private static float sp(Context context, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    @Test
    public void theChosenArabicFontIsSavedAndUsedByTheTextPage() {
        // Row 8 starts FontArabicActivity.
        Intent intent = tapRow(openSettings(), 8);
        FontArabicActivity fonts = Robolectric.buildActivity(FontArabicActivity.class, intent).setup().get();
        RadioGroup choices = fonts.findViewById(R.id.quiz_radio_text);
        // Clicking the fourth radio child stores index 3 at once, with no confirm step.
        choices.getChildAt(3).performClick();
        assertEquals(3, SharedPreferencesManager.getTypeFaceValue(fonts));
        TextView sample = fonts.findViewById(R.id.arabic_word);
        // The font is told apart by the file name ending its family name in Robolectric's font
        // description.
        assertTrue(shadowOf(sample.getTypeface()).getFontDescription().getFamilyName().endsWith("PDMS-Islamic.ttf"));

        LinearLayout parts = AppTestSupport.currentPage(AppTestSupport.openText(2).get()).findViewById(R.id.frameLayoutParentLesson);
        TextView arabic = (TextView) parts.getChildAt(0);
        // The Arabic part, child 0 of the text page, must use the same saved font.
        assertTrue(shadowOf(arabic.getTypeface()).getFontDescription().getFamilyName().endsWith("PDMS-Islamic.ttf"));
    }
}
