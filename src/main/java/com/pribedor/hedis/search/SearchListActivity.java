/*
 * Hosts the search screen. It chooses a theme from saved preferences before the window is built,
 * then shows the search layout with its toolbar as the action bar, with an up arrow and no title.
 * The up arrow finishes the activity.
 */
package com.pribedor.hedis.search;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pribedor.hedis.R;
import com.pribedor.hedis.settings.SharedPreferencesManager;

public class SearchListActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return menuItem.getItemId() == android.R.id.home;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Home finishes this activity, which returns to the screen that started it instead of going to
     * a declared parent.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Night mode overrides any colour choice. Otherwise the saved theme name is matched
        // ignoring case, so "Dark_Red" selects the dark_red style. A value that matches no branch
        // leaves the theme from the manifest. Matches are exact, so "red" being checked before
        // "dark_red" has no effect on which branch wins.
        if(SharedPreferencesManager.getNightModeValue(this)){
            setTheme(R.style.ActivityTheme_Primary_Base_Dark);

        }else {
            if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("red")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Red);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("dark_red")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Dark_Red);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("black")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Black);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("grey")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Grey);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("teal")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Teal);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("brown")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Brown);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("orange")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Orange);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("amber")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Amber);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("yellow")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Yellow);
            } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("lime")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Lime);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_green")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_LightGreen);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("green")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Green);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("cyan")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Cyan);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_blue")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_LightBlue);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Blue);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("indigo")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Indigo);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_purple")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepPurple);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("purple")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Purple);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_orange")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepOrange);
            }else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("pink")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_Pink);
            }  else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue_grey")) {
                setTheme(R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
            }
        }

        // Runs after setTheme so the chosen theme applies to the views inflated below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Guards against a missing action bar before configuring it.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }



    }
}
