/*
 * Checks that the about item in the main toolbar menu starts the libraries screen. It also checks
 * that this screen uses its toolbar as the action bar and that its text names each expected
 * library.
 */
package com.pribedor.hedis.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pribedor.hedis.AppTestSupport;
import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenSourceLibrariesActivityTest {

    @Test
    public void theAboutScreenOpensFromTheMainMenuAndListsTheLibraries() throws Exception {
        MainActivity main = AppTestSupport.startApp().get();
        AppTestSupport.tapMenu(main, R.id.toolbar, R.id.action_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        OpenSourceLibrariesActivity activity = Robolectric.buildActivity(OpenSourceLibrariesActivity.class, intent).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbarSupportLib);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // Equal titles show the toolbar was installed as the support action bar.
        assertEquals(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
        // The scroll view is found by layout position: the second child of the toolbar's
        // grandparent, holding the library text as its first child.
        ScrollView list = (ScrollView) ((ViewGroup) toolbar.getParent().getParent()).getChildAt(1);
        String libraries = ((TextView) list.getChildAt(0)).getText().toString();
        for (String library : new String[]{"AppCompat", "Material Components", "MaterialSpinner", "Material Dialogs",
                "MaterialProgressBar", "Commons Lang"}) {
            // The library name is the assertion message, so a failure names the missing entry.
            assertTrue(library, libraries.contains(library));
        }
    }
}
