/*
 * Shows a swipeable pager of duas chosen by intent extras: a group id limits the list to that
 * group, and a dua id or head id picks the starting page. onCreate applies the theme from
 * preferences, sets up the toolbar and reads the extras. It then loads the list from DuaList,
 * builds the adapter through updateUI and moves to the starting page. updateUI and
 * refreshCachedFragments act on the adapter that onCreate creates.
 */
package com.pribedor.hedis.dua;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.pribedor.hedis.R;
import com.pribedor.hedis.model.Dua;
import com.pribedor.hedis.model.DuaList;
import com.pribedor.hedis.settings.SharedPreferencesManager;

import java.util.ArrayList;

public class DuaPagerActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private ArrayList<Dua> duas;
    private String search;
    private DuaAdapter adapter;
    /**
     * Each id stays -1 unless its intent extra is present, so -1 means the extra was not given.
     */
    private int headId = -1;
    private int duaId = -1;
    private int groupId = -1;

    /**
     * Pops a fragment transaction first if any is on the back stack, and only does the normal back
     * handling once the stack is empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The first call creates the adapter from the current duas and search. Later calls reattach
     * the same adapter and notify it, still using the list and search it was built with, because
     * setDuas and setSearch are not called here.
     */
    public void updateUI() {
        if (adapter == null) {
            adapter = new DuaAdapter(getSupportFragmentManager(), duas, search);
            mViewPager.setAdapter(adapter);
        } else {
            mViewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after updateUI has created the adapter. It visits every fragment getItem has
     * created, including any the pager has already dropped.
     */
    public void refreshCachedFragments() {
        for (DuaFragment f : adapter.getCachedFragmentHashMap().values()) {
            f.detachAttach();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView to affect the inflated
        // views. Night mode overrides the color choice, and a color string matching none of the
        // names keeps the theme declared for the activity.
        if (SharedPreferencesManager.getNightModeValue(this)) {
            setTheme(R.style.ActivityTheme_Primary_Base_Dark);
        } else {
            if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("red")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Red);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("dark_red")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Dark_Red);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("black")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Black);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("grey")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Grey);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("teal")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Teal);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("brown")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Brown);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("orange")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Orange);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("amber")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Amber);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("yellow")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Yellow);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("lime")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Lime);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_green")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_LightGreen);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("green")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Green);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("cyan")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Cyan);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_blue")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_LightBlue);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Blue);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("indigo")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Indigo);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_purple")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepPurple);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("purple")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Purple);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_orange")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepOrange);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("pink")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Pink);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue_grey")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_pager_view);

        Toolbar toolbar = findViewById(R.id.toolbarLessonPager);
        // Only changes the popup theme in night mode; otherwise the toolbar keeps the popup theme
        // from its layout or style.
        if (SharedPreferencesManager.getNightModeValue(this)) {
            toolbar.setPopupTheme(R.style.CustomThemeDark_PopupOverlay);
        }

        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns
        // non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mViewPager = findViewById(R.id.view_pager_lesson);

        // A missing extra comes back as null, and unboxing null to int throws; the catch then
        // keeps the -1 default. The search extra below is a plain String cast, so a missing one
        // just leaves search null.
        try {
            headId = (int) getIntent().getSerializableExtra("duaIntent.HEAD_id");
        } catch (Throwable ignored) {
        }

        try {
            duaId = (int) getIntent().getSerializableExtra("duaIntent.DUA_id");
        } catch (Throwable ignored) {
        }

        try {
            search = (String) getIntent().getSerializableExtra("duaIntent.DUA_search");
        } catch (Throwable ignored) {
        }

        try {
            groupId = (int) getIntent().getSerializableExtra("duaIntent.GROUP_id");
        } catch (Throwable ignored) {
        }

        // -1 means no group was passed, so every dua is loaded.
        if (groupId != -1) {
            duas = DuaList.get(this).getDuas(groupId);
        } else {
            duas = DuaList.get(this).getDuas();
        }

        // On a fresh instance adapter is still null here, so this clears the pager and updateUI
        // does the actual binding.
        mViewPager.setAdapter(adapter);
        updateUI();

        // A dua id takes precedence over a head id. Each search stops at the first match, and no
        // match leaves the pager on page 0. For example, with head ids [1, 1, 2, 3] and headId 3,
        // the pager opens at index 3.
        if (duaId != -1) {
            for (int i = 0; i < duas.size(); i++) {
                if (duas.get(i).getmId() == duaId) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        } else {
            if (headId != -1) {
                for (int i = 0; i < duas.size(); i++) {
                    if (duas.get(i).getHeadId() == headId) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pager_lesson, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow calls the superclass back handling directly, skipping this class's
        // back-stack pop. The item is then still passed to the superclass handler.
        if (android.R.id.home == item.getItemId()) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
