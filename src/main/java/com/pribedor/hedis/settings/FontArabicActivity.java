/*
 * Lets the user pick one of five Arabic fonts and previews the choice on a sample word. The saved
 * font index drives three things that must stay in step. The first is the asset file that gets
 * loaded. The second is the radio button checked at that child position. The third is the value
 * written back through SharedPreferencesManager when a button is picked. The typeface field is
 * shared between onCreate and the radio listener, which replaces it on each change.
 */
package com.pribedor.hedis.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pribedor.hedis.R;

public class FontArabicActivity extends AppCompatActivity {

    /**
     * Sample view whose typeface is swapped on each selection.
     */
    private TextView text;

    /**
     * Last font loaded; it stays null if the index matches none of the five cases.
     */
    private Typeface typeface;

    /**
     * Its children are read by position, so their order in the layout must match the 0 to 4 font
     * mapping.
     */
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views pick it up. Night mode wins over any color choice, and a theme name that matches
        // none of the branches leaves the Activity's declared theme in place.
        if (SharedPreferencesManager.getNightModeValue(this)) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Dark);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("red")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Red);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("dark_red")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Dark_Red);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("black")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Black);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("grey")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Grey);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("teal")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Teal);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("brown")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Brown);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("orange")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Orange);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("amber")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Amber);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("yellow")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Yellow);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("lime")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Lime);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_green")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_LightGreen);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("green")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Green);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("cyan")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Cyan);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("light_blue")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_LightBlue);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Blue);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("indigo")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Indigo);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_purple")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepPurple);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("purple")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Purple);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("deep_orange")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_DeepOrange);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("pink")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_Pink);
        } else if (SharedPreferencesManager.getThemeValue(this).equalsIgnoreCase("blue_grey")) {
            this.setTheme(R.style.ActivityTheme_Primary_Base_Light_BlueGrey);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_arabic);

        text = findViewById(R.id.arabic_word);
        // The text is laid out right to left if it holds any RTL character.
        text.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        
        //set typeFace
        int prefTypeFace = SharedPreferencesManager.getTypeFaceValue(getApplicationContext());

        // Index 0 to 4 selects uthman regular or bold, Qalam, or PDMS-Islamic regular or bold. The
        // listener below repeats this mapping, and the two must agree.
        if (prefTypeFace == 0) {
            typeface = Typeface.createFromAsset(getAssets(), "uthman.otf");
        } else if (prefTypeFace == 1) {
            typeface = Typeface.createFromAsset(getAssets(), "uthman-Bold.otf");
        } else if (prefTypeFace == 2) {
            typeface = Typeface.createFromAsset(getAssets(), "Qalam.ttf");
        } else if (prefTypeFace == 3) {
            typeface = Typeface.createFromAsset(getAssets(), "PDMS-Islamic.ttf");
        } else if (prefTypeFace == 4) {
            typeface = Typeface.createFromAsset(getAssets(), "PDMS-Islamic-Bold.ttf");
        }

        // The preview is set before the radio group is wired, so the sample already shows the
        // stored font when the screen appears.
        text.setTypeface(typeface);
        radioGroup = findViewById(R.id.quiz_radio_text);
        // Checks the button at the saved index before the listener is attached, so this initial
        // check does not rewrite the preference or reload the font. The saved index must be a
        // valid child position of the group.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(SharedPreferencesManager.getTypeFaceValue(getApplication()));
        radioButton.setChecked(true);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Turns the checked button's id into its position, and that position is what gets
                // stored. Reordering the buttons in the layout therefore changes which font a
                // stored value means.
                View radioButton = radioGroup.findViewById(checkedId);
                int childeIndex = radioGroup.indexOfChild(radioButton);
                // The choice is stored as soon as it is made, before the font loads, with no
                // confirm step.
                SharedPreferencesManager.setTypeFaceValue(getApplicationContext(), childeIndex);

                if (childeIndex == 0) {
                    typeface = Typeface.createFromAsset(getAssets(), "uthman.otf");
                } else if (childeIndex == 1) {
                    typeface = Typeface.createFromAsset(getAssets(), "uthman-Bold.otf");
                } else if (childeIndex == 2) {
                    typeface = Typeface.createFromAsset(getAssets(), "Qalam.ttf");
                } else if (childeIndex == 3) {
                    typeface = Typeface.createFromAsset(getAssets(), "PDMS-Islamic.ttf");
                } else if (childeIndex == 4) {
                    typeface = Typeface.createFromAsset(getAssets(), "PDMS-Islamic-Bold.ttf");
                }
                // The new font shows on the sample immediately; an index outside 0 to 4 would
                // leave the previous typeface in the field.
                text.setTypeface(typeface);

            }
        });

        // The toolbar becomes the action bar only after setContentView, because it has to be found
        // in the inflated layout.
        Toolbar toolbar = findViewById(R.id.dsd);
        setSupportActionBar(toolbar);
    }
}
