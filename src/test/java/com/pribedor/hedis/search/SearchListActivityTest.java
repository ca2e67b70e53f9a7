/*
 * Checks that search can be opened from both the main toolbar and a text page toolbar, then drives
 * the search screen built from the main screen's intent. Queries typed into the toolbar SearchView
 * are checked for row count, row title and the single highlighted match. Clicking a row starts
 * DuaPagerActivity, whose page must highlight the same word. Idling the main Looper after each
 * query lets posted work run before the adapter is read.
 */
package com.pribedor.hedis.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;
import com.pribedor.hedis.dua.DuaPagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

    /**
     * Casts to Spanned, so plain text fails with ClassCastException, and requires exactly one
     * ForegroundColorSpan; for a content line whose span covers "qərar" it returns "qərar".
     */
    private static String highlighted(CharSequence text) {
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString();
    }

    @Test
    public void searchFiltersEveryTextAndOpensTheHitHighlighted() throws Exception {
        MainActivity main = AppTestSupport.startApp().get();
        AppTestSupport.tapMenu(main, R.id.toolbar, R.id.action_search);
        Intent fromMain = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), fromMain.getComponent().getClassName());
        DuaPagerActivity text = AppTestSupport.openText(4).get();
        AppTestSupport.tapMenu(text, R.id.toolbarLessonPager, R.id.action_search);
        assertEquals(SearchListActivity.class.getName(), shadowOf(text).getNextStartedActivity().getComponent().getClassName());

        // Built from the intent the main screen sent, so the search screen starts as it would from
        // the main toolbar; setup runs it through create, start and resume.
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, fromMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = (SearchView) ((Toolbar) search.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The fragment's root view is the RecyclerView itself, found by the tag the fragment was
        // added under.
        RecyclerView rows = (RecyclerView) search.getSupportFragmentManager().findFragmentByTag("search_list_fragment").getView();

        // Submit is false, so the list must filter while the text changes, without a submit.
        searchView.setQuery("nümunə", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Four rows are expected to contain this word.
        assertEquals(4, rows.getAdapter().getItemCount());

        // A query of only spaces is expected to empty the list rather than match every row.
        searchView.setQuery("   ", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getAdapter().getItemCount());

        // "qərar" stands only in a footnote of the first text of heading 1.
        searchView.setQuery("qərar", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Niyyət və əməl (1/2)", ((TextView) rows.getChildAt(0).findViewById(R.id.search_title)).getText().toString());
        assertEquals("qərar", highlighted(((TextView) rows.getChildAt(0).findViewById(R.id.search_content)).getText()));

        // The click is expected to start the pager with the hit's id under the "duaIntent.DUA_id"
        // extra.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("duaIntent.DUA_id", -1));
        DuaPagerActivity hit = Robolectric.buildActivity(DuaPagerActivity.class, open).setup().get();
        LinearLayout parts = AppTestSupport.currentPage(hit).findViewById(R.id.frameLayoutParentLesson);
        // Child 6 of the page's part layout is expected to be the footnote holding the word.
        assertEquals("qərar", highlighted(((TextView) parts.getChildAt(6)).getText()));

        // The highlight keeps the text as written, whatever the case of the search.
        open.putExtra("duaIntent.DUA_search", "ONUN");
        // A fresh pager is built, so the changed search extra is read at creation; child 2 holds
        // the lower-case "onun".
        hit = Robolectric.buildActivity(DuaPagerActivity.class, open).setup().get();
        parts = AppTestSupport.currentPage(hit).findViewById(R.id.frameLayoutParentLesson);
        assertEquals("onun", highlighted(((TextView) parts.getChildAt(2)).getText()));
    }
}
