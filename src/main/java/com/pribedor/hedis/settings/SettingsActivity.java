/*
 * Shows the settings screen. It applies the stored theme before the activity's views exist, puts
 * the preferences fragment into its container on first creation only, and closes on the toolbar's
 * home arrow. The preferences come from an XML resource, so the stored keys are defined there
 * rather than in this class.
 */
package com.pribedor.hedis.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.pribedor.hedis.R;

/**
 * The settings screen: the colour theme, which parts of a text show, and the ways in to the font
 * size, Arabic font and reminder screens. The preferences are SharedPreferencesManager's keys.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the manifest theme. Night mode is checked first and overrides any colour choice.
        if (SharedPreferencesManager.getNightModeValue(this)) {
            setTheme(R.style.ActivityTheme_Primary_Base_Dark);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("red")) {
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
        // Runs only after the theme choice above.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Needs setContentView first, since the toolbar is looked up in the inflated layout.
        setSupportActionBar(findViewById(R.id.toolbar));
        // The arrow sends android.R.id.home, which onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.action_settings);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            // Uses the platform fragment manager because PreferenceFragment is a framework
            // fragment, not an androidx one.
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen opened settings.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static and public so the system can recreate it without an outer activity instance.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
