/*
 * Lets the user set four text sizes, for Arabic, transliteration, translation and reference text.
 * Each size has a seek bar, a number label and a sample line that resizes live. Each size is
 * stored in sp through SharedPreferencesManager and mapped to a bar position by subtracting 12, so
 * bar position 0 means 12 sp. onCreate first applies the theme, then loads the four stored sizes
 * into the samples, bars and labels. Only after that does it attach the listeners, which write
 * every change straight back to storage.
 */
package com.pribedor.hedis.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pribedor.hedis.R;

public class FontSizeActivity extends AppCompatActivity {

    /**
     * All four bars share the same offset of 12 between bar position and size in sp.
     */
    private SeekBar arabicSize;

    private SeekBar transliterationSize;

    private SeekBar translationSize;

    private SeekBar referenceSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so the inflated views use it. Night mode
        // overrides the color choice, and an unmatched theme name keeps the Activity's declared
        // theme.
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
        setContentView(R.layout.activity_font_size);

        // Only the Arabic sample gets a text direction; it is laid out right to left when it holds
        // any RTL character.
        final TextView arabicText = findViewById(R.id.arabic);
        // The sample is laid out right to left if it holds any RTL character.
        arabicText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);

        final TextView transliterationText = findViewById(R.id.transliteration);
        final TextView translationText = findViewById(R.id.translation);
        final TextView referenceText = findViewById(R.id.reference);

        // Stored sizes are applied in sp, the same unit the listeners use, so a sample matches
        // what its stored number means.
        arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getArabicTextSizeValue(getApplicationContext()));
        translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getTranslationTextSizeValue(getApplicationContext()));
        transliterationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getTransliterationTextSizeValue(getApplicationContext()));
        referenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SharedPreferencesManager.getReferenceTextSizeValue(getApplicationContext()));


        final TextView textArabicSizeLabel = findViewById(R.id.arabic_size_label);
        final TextView textTransliterationSizeLabel = findViewById(R.id.transliteration_size_label);
        final TextView textTranslationSizeLabel = findViewById(R.id.translation_size_label);
        final TextView textReferenceSizeLabel = findViewById(R.id.reference_size_label);

        arabicSize = findViewById(R.id.arabic_size);
        transliterationSize = findViewById(R.id.transliteration_size);
        translationSize = findViewById(R.id.translation_size);
        referenceSize = findViewById(R.id.reference_size);

        // Each bar starts at its stored size minus 12; e.g. a stored reference size of 18 sp puts
        // the bar at position 6. This runs before any listener is attached, so the start-up sync
        // does not trigger a save.
        referenceSize.setProgress(SharedPreferencesManager.getReferenceTextSizeValue(getApplicationContext()) - 12);
        translationSize.setProgress(SharedPreferencesManager.getTranslationTextSizeValue(getApplicationContext()) - 12);
        transliterationSize.setProgress(SharedPreferencesManager.getTransliterationTextSizeValue(getApplicationContext()) - 12);
        arabicSize.setProgress(SharedPreferencesManager.getArabicTextSizeValue(getApplicationContext()) - 12);

        // The labels show the size in sp. Appending "" turns the int into a String for setText,
        // since an int argument would be taken as a string resource id.
        textReferenceSizeLabel.setText(SharedPreferencesManager.getReferenceTextSizeValue(getApplicationContext()) + "");
        textTranslationSizeLabel.setText(SharedPreferencesManager.getTranslationTextSizeValue(getApplicationContext()) + "");
        textTransliterationSizeLabel.setText(SharedPreferencesManager.getTransliterationTextSizeValue(getApplicationContext()) + "");
        textArabicSizeLabel.setText(SharedPreferencesManager.getArabicTextSizeValue(getApplicationContext()) + "");

        referenceSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Holds the size this bar last produced; it is recomputed on each change.
            int prog;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Converts the bar position back to sp, so position 6 becomes 18 sp. The sample,
                // the label and the stored preference all take this one value.
                prog = progresValue + 12;
                referenceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, prog);
                textReferenceSizeLabel.setText(prog + "");
                // Saved on every progress step, whether the user moved the bar or code set it,
                // since fromUser is not checked. The empty touch callbacks mean nothing waits for
                // the drag to end.
                SharedPreferencesManager.setReferenceTextSizeValue(getApplicationContext(), prog);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //translation size
        translationSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int prog;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Same mapping for translation text; e.g. position 4 resizes the sample, label and
                // stored value to 16 sp.
                prog = progresValue + 12;
                translationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, prog);
                textTranslationSizeLabel.setText(prog + "");
                // Like the other bars, this writes on every step of a drag rather than once at
                // release.
                SharedPreferencesManager.setTranslationTextSizeValue(getApplicationContext(), prog);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //arabic size
        arabicSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int prog;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Same mapping for the Arabic sample; position 0 gives the smallest size, 12 sp.
                prog = progresValue + 12;
                arabicText.setTextSize(TypedValue.COMPLEX_UNIT_SP, prog);
                textArabicSizeLabel.setText(prog + "");
                // The Arabic size is stored separately from the others, so each text kind keeps
                // its own value.
                SharedPreferencesManager.setArabicTextSizeValue(getApplicationContext(), prog);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        //transliteration size
        transliterationSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int prog;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Same mapping for transliteration text; e.g. position 10 gives 22 sp.
                prog = progresValue + 12;
                transliterationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, prog);
                textTransliterationSizeLabel.setText(prog + "");
                // Stored at once, like the other three sizes.
                SharedPreferencesManager.setTransliterationTextSizeValue(getApplicationContext(), prog);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The toolbar becomes the action bar after setContentView, since it must be found in the
        // inflated layout.
        Toolbar toolbar = findViewById(R.id.deresd);
        setSupportActionBar(toolbar);

    }
}
