/*
 * Robolectric tests for the text pager. Each test starts the main screen in a fresh app, then
 * opens texts either by tapping a heading or through AppTestSupport.openText. They check what the
 * current page shows, what the pin, share and copy menu items do, and which items the introduction
 * hides. Pins made through the menu are read back through DataBaseHelper. Robolectric runs queued
 * main-looper work only when idle() is called, so the tests idle after steps whose effects may be
 * posted rather than applied at once.
 */
package com.pribedor.hedis.dua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DuaPagerActivityTest {
    /**
     * Controller of the main activity started before each test; the pins-tab test recreates it so
     * the tab is built again from the pins table.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startApp() throws Exception {
        main = AppTestSupport.startApp();
    }

    /**
     * Reads the header of whatever page the pager currently shows, so callers idle the looper
     * after setCurrentItem before calling it.
     */
    private static String header(DuaPagerActivity activity) {
        return ((TextView) AppTestSupport.currentPage(activity).findViewById(R.id.dua_header)).getText().toString();
    }

    @Test
    public void aTapOnAHeadingOpensItsFirstTextAndThePagerPagesThroughEveryText() {
        // Child 0 of the tab pager is the headings list, and child 1 of that list is the second
        // heading, so the tap skips the introduction.
        ViewPager tabs = main.get().findViewById(R.id.container);
        ((RecyclerView) tabs.getChildAt(0)).getChildAt(1).performClick();

        // The click only records an intent, so the test builds the pager activity from it by hand.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        DuaPagerActivity activity = Robolectric.buildActivity(DuaPagerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_lesson);
        // Five pages for four headings, because the second heading has two parts shown as (1/2)
        // and (2/2); page 1 is its first part and page 4 the last heading.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Niyyət və əməl (1/2)", header(activity));

        pager.setCurrentItem(2);
        // The header is read only after idling the main looper, so any queued page updates have
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Niyyət və əməl (2/2)", header(activity));
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Qonşuya hörmət", header(activity));
    }

    @Test
    public void aTextShowsItsPartsAndFootnotesAsTheSettingsSay() {
        Context context = main.get();
        // Settings are written before the text opens, so the page is built with transliteration
        // off, Arabic at 30 sp and typeface 2.
        SharedPreferencesManager.setTransliterationShowValue(context, false);
        SharedPreferencesManager.setArabicTextSizeValue(context, 30);
        SharedPreferencesManager.setTypeFaceValue(context, 2);

        DuaPagerActivity activity = AppTestSupport.openText(2).get();
        LinearLayout parts = AppTestSupport.currentPage(activity).findViewById(R.id.frameLayoutParentLesson);

        // Children of the parts layout are checked by position: 0 Arabic, 1 transliteration, 2
        // translation, 4 a further paragraph, 5 a view holding the play button, 6 the footnote.
        TextView arabic = (TextView) parts.getChildAt(0);
        assertEquals("نص عربي تجريبي عن النية", arabic.getText().toString());
        // 30 sp converted with the test display metrics; the 0.01 tolerance absorbs float
        // rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, context.getResources().getDisplayMetrics()),
                arabic.getTextSize(), 0.01);
        assertTrue(shadowOf(arabic.getTypeface()).getFontDescription().getFamilyName().endsWith("Qalam.ttf"));
        // Hidden with GONE rather than removed, so the later children keep their positions.
        assertEquals(View.GONE, parts.getChildAt(1).getVisibility());
        String translation = ((TextView) parts.getChildAt(2)).getText().toString();
        // The footnote marker [1] stays in the displayed translation; the footnote itself is child
        // 6.
        assertTrue(translation, translation.startsWith("Hər işin dəyəri onun niyyəti ilə ölçülür[1]"));
        assertEquals(View.VISIBLE, parts.getChildAt(4).getVisibility());
        assertTrue(((TextView) parts.getChildAt(4)).getText().toString().startsWith("Niyyəti düzəltməyin"));
        assertTrue(parts.getChildAt(5).findViewById(R.id.tts_play) != null);
        assertEquals("[1]Nümunə izah: niyyət qəlbin qərarıdır.", ((TextView) parts.getChildAt(6)).getText().toString());
    }

    @Test
    public void pinAndUnpinFollowTheIconTheToastAndTheTable() {
        // Text 4 starts unpinned, so the first tap pins it and the second unpins it, with the icon
        // and the pins table changing together.
        DuaPagerActivity activity = AppTestSupport.openText(4).get();

        MenuItem pin = AppTestSupport.tapMenu(activity, R.id.toolbarLessonPager, R.id.action_pin_lesson);
        // ShadowToast keeps only the latest toast, so its text is read right after each tap.
        assertEquals("Seçilmişlərə əlavə olundu", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_white_24dp, shadowOf(pin.getIcon()).getCreatedFromResId());
        assertEquals(1, DataBaseHelper.getInstance(activity).getPins().size());

        pin = AppTestSupport.tapMenu(activity, R.id.toolbarLessonPager, R.id.action_pin_lesson);
        assertEquals("Seçilmişlərdən çıxarıldı", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_outline_white_24dp, shadowOf(pin.getIcon()).getCreatedFromResId());
        assertEquals(0, DataBaseHelper.getInstance(activity).getPins().size());
    }

    @Test
    public void thePinsTabListsAPinOpensItsTextAndDeletesIt() {
        // Texts 3 and 4 are pinned through the menus of two separate pager activities, then the
        // main screen is recreated so its pins tab is loaded from the table.
        AppTestSupport.tapMenu(AppTestSupport.openText(3).get(), R.id.toolbarLessonPager, R.id.action_pin_lesson);
        AppTestSupport.tapMenu(AppTestSupport.openText(4).get(), R.id.toolbarLessonPager, R.id.action_pin_lesson);
        main.recreate();

        ViewPager tabs = main.get().findViewById(R.id.container);
        // Tab 1 holds the pins list, which is child 1 of the pager once the tab change has been
        // idled.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pins = (RecyclerView) tabs.getChildAt(1);
        assertEquals(2, pins.getChildCount());
        View row = pins.getChildAt(0);
        // The first row is the pin made for text 3, whose header is the second part of the second
        // heading.
        assertEquals("Niyyət və əməl (2/2)", ((TextView) row.findViewById(R.id.history_item_desc)).getText().toString());

        row.performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DuaPagerActivity.class.getName(), open.getComponent().getClassName());
        // A pin row opens the pager with the pinned text id in the duaIntent.DUA_id extra.
        assertEquals(3, open.getIntExtra("duaIntent.DUA_id", -1));

        // A second tap before the rows are laid out again deletes nothing more.
        row.findViewById(R.id.history_delete).performClick();
        row.findViewById(R.id.history_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only one of the two pins is gone: the adapter holds one item and the table's first pin
        // is text 4.
        assertEquals(1, pins.getAdapter().getItemCount());
        assertEquals(4, DataBaseHelper.getInstance(main.get()).getPins().get(0).getItemId());
    }

    @Test
    public void aTextIsSharedAndCopiedWithoutTags() {
        // Text 2 is the first part of the second heading, which carries a footnote marker and
        // markup.
        DuaPagerActivity activity = AppTestSupport.openText(2).get();

        AppTestSupport.tapMenu(activity, R.id.toolbarLessonPager, R.id.action_share_lesson);
        // Sharing goes through a chooser that wraps an ACTION_SEND intent, so the text is read
        // from the inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // Shared text begins with the header, a blank line and the Arabic part.
        assertTrue(shared, shared.startsWith("Niyyət və əməl (1/2)\n\nنص عربي تجريبي عن النية"));
        // Tags such as <sup> are stripped, while the footnote marker and the text after it remain.
        assertTrue(shared, shared.contains("ölçülür[1] – birinci") && !shared.contains("<sup>"));

        AppTestSupport.tapMenu(activity, R.id.toolbarLessonPager, R.id.action_copy);
        // Copy puts plain text on the system clipboard, ending with a fixed trailer line, and
        // confirms with a toast.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Niyyət və əməl (1/2)") && !copied.contains("<small>"));
        assertTrue(copied, copied.endsWith("40 Hədis\nhttp://play.google.com/store/apps/details?id=com.pribedor.hedis"));
        assertEquals("Mətn kopyalandı", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIntroductionOffersNoPinShareOrCopy() {
        DuaPagerActivity activity = AppTestSupport.openText(1).get();
        // Idled so any posted menu update has run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbarLessonPager)).getMenu();
        // Search stays visible, so the menu was inflated and only the three text actions are
        // hidden for the introduction.
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_pin_lesson).isVisible());
        assertFalse(menu.findItem(R.id.action_share_lesson).isVisible());
        assertFalse(menu.findItem(R.id.action_copy).isVisible());
    }
}
