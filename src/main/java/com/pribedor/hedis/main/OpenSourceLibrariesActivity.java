/*
 * Shows the open-source libraries screen in the colour theme the user has stored. onCreate chooses
 * a style from SharedPreferencesManager before the activity is created: night mode overrides
 * everything, and otherwise the stored theme name picks one of the light styles. It then inflates
 * the layout and makes its toolbar the action bar. The same theme mapping appears in SplashScreen,
 * so a new colour name has to be added in both places.
 */
package com.pribedor.hedis.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pribedor.hedis.R;
import com.pribedor.hedis.settings.SharedPreferencesManager;

public class OpenSourceLibrariesActivity extends AppCompatActivity {

    /**
     * The style has to be applied before super.onCreate and setContentView, because views that are
     * already inflated keep the attributes of the theme that was active when they were created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is tested first, so it wins over any stored colour name. For example, night
        // mode true with theme "red" still gives the dark style.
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
            // There is no else branch, so a name that matches none of the colours applies no style
            // here, and the activity keeps the theme it already had.
            setTheme(R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_libraries);
        // toolbarSupportLib comes from the layout set on the previous line, so the lookup must
        // come after setContentView, and the layout must hold a view with that id.
        setSupportActionBar(findViewById(R.id.toolbarSupportLib));
    }

}
