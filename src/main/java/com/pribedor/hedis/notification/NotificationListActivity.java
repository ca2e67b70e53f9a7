/*
 * Screen that hosts the notification list layout under a toolbar with an up arrow. It picks one of
 * the app's themes from the saved preferences, checking night mode first and then the colour name.
 * Beyond that it has no behaviour of its own, and results from activities it starts are left to
 * the base class. The list content itself comes entirely from the inflated layout.
 */
package com.pribedor.hedis.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pribedor.hedis.R;
import com.pribedor.hedis.settings.SharedPreferencesManager;

public class NotificationListActivity extends AppCompatActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike NotificationActivity, the theme here is chosen after super.onCreate, but still
        // before setContentView, so the inflated layout uses it. Night mode overrides any colour,
        // colour names match ignoring case, and an unrecognised value keeps the default theme.
        if(SharedPreferencesManager.getNightModeValue(this)){
            setTheme(R.style.ActivityTheme_Primary_Base_Dark);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("red")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Red);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("dark_red")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Dark_Red);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("black")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Black);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("grey")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Grey);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("teal")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Teal);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("brown")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Brown);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("orange")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Orange);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("amber")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Amber);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("yellow")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Yellow);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("lime")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Lime);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_green")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_LightGreen);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("green")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Green);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("cyan")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Cyan);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_blue")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_LightBlue);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Blue);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("indigo")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Indigo);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_purple")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepPurple);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("purple")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Purple);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_orange")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepOrange);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("pink")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_Pink);
        }else if(SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue_grey")) {
            setTheme(R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
        }
        // The layout must contain a view with id toolbar, because the support action bar set from
        // it is used immediately afterwards.
        setContentView(R.layout.activity_notication_list);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing to the base handling; no result is read here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
