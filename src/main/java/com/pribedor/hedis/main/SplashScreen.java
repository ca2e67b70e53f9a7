/*
 * Launch screen that prepares app state and then hands over to MainActivity. onCreate loads the
 * database, writes default preferences on the first run only, and applies the stored theme.
 * startHandler then shows a view coloured with that theme's primary colour and schedules the
 * launch. A static Handler holds the delayed Runnable. onDestroy and a back press remove this
 * instance's Runnable, so leaving the splash early does not start MainActivity.
 */
package com.pribedor.hedis.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pribedor.hedis.MainActivity;
import com.pribedor.hedis.R;
import com.pribedor.hedis.database.DataBaseHelper;
import com.pribedor.hedis.settings.SharedPreferencesManager;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before MainActivity opens: 2000 ms is 2 seconds.
     */
    private static final int SPLASH_TIME_OUT = 2000;
    /**
     * One Handler is shared by every SplashScreen instance. Removals pass this instance's own
     * runnable field, so they cancel only the launch this instance posted.
     */
    private static final Handler handler = new Handler();
    /**
     * Each instance has its own Runnable, which lets removeCallbacks tell one instance's pending
     * launch from another's.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(SplashScreen.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            // Finishing removes the splash from the back stack, so Back in MainActivity does not
            // return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The load call runs synchronously, before the defaults and the theme below.
        DataBaseHelper.getInstance(this).load();
        // The first-run defaults are written only while the init flag is false.
        if (!SharedPreferencesManager.getInitValue(this)) {
            // The colour is resolved to an ARGB int now and stored as that number.
            SharedPreferencesManager.setKeyDefaultColorValue(this, getResources().getColor(R.color.blackColorPrimary));
            SharedPreferencesManager.setTransliterationTextSizeValue(this, 17);
            SharedPreferencesManager.setArabicTextSizeValue(this, 24);
            SharedPreferencesManager.setTranslationTextSizeValue(this, 18);
            SharedPreferencesManager.setFazilatTextSizeValue(this, 20);
            SharedPreferencesManager.setReferenceTextSizeValue(this, 15);
            // "black" matches one of the theme branches below, so the first launch gets the
            // Light_Black style.
            SharedPreferencesManager.setThemeValue(this, "black");
            SharedPreferencesManager.setTypeFaceValue(this, 0);
            SharedPreferencesManager.setArabicShowValue(this, true);
            SharedPreferencesManager.setTranslationShowValue(this, true);
            SharedPreferencesManager.setTransliterationShowValue(this, true);
            SharedPreferencesManager.setFazilatShowValue(this, true);
            SharedPreferencesManager.setPlayerShowValue(this, true);
            SharedPreferencesManager.setReferenceShowValue(this, true);
            SharedPreferencesManager.setNightModeValue(this, false);
            // The init flag is written last, so if any earlier write throws, the flag stays false
            // and the whole block runs again on the next launch.
            SharedPreferencesManager.setInitValue(this, true);
        }

        // set theme before super.onCreate();
        if (SharedPreferencesManager.getNightModeValue(this)) { // always dark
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
        super.onCreate(savedInstanceState);
        // startHandler is called after super.onCreate, so the theme chosen above is in effect when
        // the layout is inflated.
        startHandler();
    }

    /**
     * Inflates the layout, paints the root with the current theme's colorPrimary, and posts the
     * delayed launch. It runs on each onCreate, so each new instance posts its own launch.
     */
    private void startHandler() {
        // The root view must be a LinearLayout with id activity_splash_screen, or the assignment
        // below fails.
        setContentView(R.layout.activity_splash_screen);
        LinearLayout linearLayout = this.findViewById(R.id.activity_splash_screen);
        final TypedValue typedValue = new TypedValue();
        // Passing true resolves references, so typedValue.data holds the final colour value rather
        // than a reference to a colour resource.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        linearLayout.setBackgroundColor(typedValue.data);// use the theme's primary color as background

        // The launch is queued on the shared handler and runs after SPLASH_TIME_OUT unless
        // onDestroy or onBackPressed removes it first.
        handler.postDelayed(runnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash recreated on rotation posts its own launch, so this instance's is dropped.
        handler.removeCallbacks(runnable);
    }

    /**
     * Back cancels the pending launch and closes the splash without starting MainActivity. super
     * is not called, and finish() does the closing.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(runnable);
        finish();
    }
}
