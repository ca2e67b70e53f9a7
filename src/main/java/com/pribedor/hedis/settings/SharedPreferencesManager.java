/*
 * Stores the app's user settings in the default SharedPreferences file of the given Context and
 * reads them back, using a fixed fallback when a key has never been written. Each public method is
 * a static getter or setter for one key. The getters go through getSharedPreferences and return
 * the stored value or their hard-coded default. The setters open an editor, put a single value and
 * save it. The class keeps no fields of its own, so every call reads or writes the shared file
 * directly, and any Context from the same app reaches the same values.
 */
package com.pribedor.hedis.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pribedor.hedis.R;

/**
 * Only static members; the private constructor below prevents instances.
 */
public class SharedPreferencesManager {

    /**
     * These key strings are written into the preferences file on the device, so renaming one
     * orphans values already saved under the old name.
     */
    public static final String KEY_DEFAULT_COLOR = "default_color";
    public static final String KEY_DEFAULT_THEME = "default_theme";

    /**
     * Each key must always be read with the same type it was written with; SharedPreferences
     * throws ClassCastException when, for example, getBoolean meets a value that putInt stored.
     */
    public static final String INIT_VALUE = "init_mode";
    public static final String SPEAKER_VALUE = "speaker_value";
    public static final String NIGHT_MODE_VALUE = "night_mode";


    public static final String ARABIC_SHOW_VALUE = "arabic_show";
    public static final String ARABIC_TEXT_SIZE_VALUE = "arabic_text_size";

    public static final String PLAYER_SHOW_VALUE = "player_show";

    public static final String FAZILAT_SHOW_VALUE = "fazilat_show";
    public static final String FAZILAT_TEXT_SIZE_VALUE = "fazilat_text_size";

    public static final String Reference_SHOW_VALUE = "reference_show";
    public static final String Reference_TEXT_SIZE_VALUE = "reference_text_size";

    public static final String Transliteration_SHOW_VALUE = "transliteration_show";
    public static final String Transliteration_TEXT_SIZE_VALUE = "transliteration_text_size";

    public static final String Translation_SHOW_VALUE = "translation_show";
    public static final String Translation_TEXT_SIZE_VALUE = "translation_text_size";

    /**
     * Private, so callers reach this flag only through getConfirmDialogValue and
     * setConfirmDialogValue.
     */
    private static final String CONFIRM_DIALOG_VALUE = "confirm_dialog";

    public static final String TYPE_FACE = "typeface";


    private SharedPreferencesManager() {

    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a
     * getSpeakerValue call right after this one already sees the new number.
     */
    public static void setSpeakerValue(Context context, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(SPEAKER_VALUE, i);
        editor.apply();
    }

    public static int getSpeakerValue(Context context) {
        // Returns 0 when no speaker value has been saved yet.
        return getSharedPreferences(context).getInt(SPEAKER_VALUE, 0);
    }

    /**
     * Every accessor funnels through here, so all keys live in the one default preferences file
     * for the app's package.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getKeyDefaultColorValue(Context context) {
        // The fallback is the resource id R.color.colorPrimary itself, not a color resolved from
        // it, so before any save this returns an id number.
        return getSharedPreferences(context).getInt(KEY_DEFAULT_COLOR, R.color.colorPrimary);
    }

    public static void setKeyDefaultColorValue(Context context, int value) {

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(KEY_DEFAULT_COLOR, value);
        // Unlike the other setters, commit writes synchronously on the calling thread and returns
        // a success boolean, which this method does not pass back.
        editor.commit();

    }

    public static void setFazilatTextSizeValue(Context context, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(FAZILAT_TEXT_SIZE_VALUE, i);
        editor.apply();
    }

    public static int getFazilatTextSizeValue(Context context) {
        // Falls back to 17 when no size has been stored.
        return getSharedPreferences(context).getInt(FAZILAT_TEXT_SIZE_VALUE, 17);
    }

    public static void setArabicTextSizeValue(Context context, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(ARABIC_TEXT_SIZE_VALUE, i);
        editor.apply();
    }

    public static int getArabicTextSizeValue(Context context) {
        // Falls back to 23, the largest default among the text sizes here, compared with 18 for
        // translation and 15 for reference.
        return getSharedPreferences(context).getInt(ARABIC_TEXT_SIZE_VALUE, 23);
    }

    public static void setTransliterationTextSizeValue(Context context, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(Transliteration_TEXT_SIZE_VALUE, i);
        editor.apply();
    }

    public static int getTransliterationTextSizeValue(Context context) {
        // Falls back to 17 when unset.
        return getSharedPreferences(context).getInt(Transliteration_TEXT_SIZE_VALUE, 17);
    }

    public static void setTranslationTextSizeValue(Context context, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(Translation_TEXT_SIZE_VALUE, i);
        editor.apply();
    }

    public static int getTranslationTextSizeValue(Context context) {
        // Falls back to 18 when unset.
        return getSharedPreferences(context).getInt(Translation_TEXT_SIZE_VALUE, 18);
    }


    public static void setReferenceTextSizeValue(Context context, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(Reference_TEXT_SIZE_VALUE, i);
        editor.apply();
    }

    public static int getReferenceTextSizeValue(Context context) {
        // Falls back to 15 when unset.
        return getSharedPreferences(context).getInt(Reference_TEXT_SIZE_VALUE, 15);
    }

    public static boolean getInitValue(Context context) {
        // Reads false until setInitValue stores a value for this key.
        return getSharedPreferences(context).getBoolean(INIT_VALUE, false);
    }

    public static void setInitValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(INIT_VALUE, b);
        editor.apply();
    }

    public static boolean getNightModeValue(Context context) {
        // Reads false until a value is stored, so night mode starts off.
        return getSharedPreferences(context).getBoolean(NIGHT_MODE_VALUE, false);
    }

    public static void setNightModeValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(NIGHT_MODE_VALUE, b);
        editor.apply();
    }


    public static boolean getArabicShowValue(Context context) {
        // All the show flags here read false on a fresh install, so each reads true only after its
        // setter has stored true.
        return getSharedPreferences(context).getBoolean(ARABIC_SHOW_VALUE, false);
    }

    public static void setArabicShowValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(ARABIC_SHOW_VALUE, b);
        editor.apply();

    }

    public static boolean getPlayerShowValue(Context context) {
        // Reads false when unset, like the other show flags.
        return getSharedPreferences(context).getBoolean(PLAYER_SHOW_VALUE, false);
    }

    public static void setPlayerShowValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PLAYER_SHOW_VALUE, b);
        editor.apply();

    }

    public static boolean getFazilatShowValue(Context context) {
        // Reads false when unset.
        return getSharedPreferences(context).getBoolean(FAZILAT_SHOW_VALUE, false);
    }

    public static void setFazilatShowValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(FAZILAT_SHOW_VALUE, b);
        editor.apply();

    }

    public static boolean getReferenceShowValue(Context context) {
        // The key constant uses mixed case, but its stored string is lower case, so the file holds
        // "reference_show".
        return getSharedPreferences(context).getBoolean(Reference_SHOW_VALUE, false);
    }

    public static void setReferenceShowValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(Reference_SHOW_VALUE, b);
        editor.apply();

    }

    public static boolean getTransliterationShowValue(Context context) {
        // Reads false when unset.
        return getSharedPreferences(context).getBoolean(Transliteration_SHOW_VALUE, false);
    }

    public static void setTransliterationShowValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(Transliteration_SHOW_VALUE, b);
        editor.apply();

    }

    public static boolean getTranslationShowValue(Context context) {
        // Reads false when unset.
        return getSharedPreferences(context).getBoolean(Translation_SHOW_VALUE, false);
    }

    public static void setTranslationShowValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(Translation_SHOW_VALUE, b);
        editor.apply();

    }

    /**
     * Stores whatever int it is given; no range check happens here, so callers decide which
     * numbers are valid.
     */
    public static void setTypeFaceValue(Context context, int i) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(TYPE_FACE, i);
        editor.apply();

    }

    public static int getTypeFaceValue(Context context) {
        // Falls back to 1 when no typeface number has been stored.
        return getSharedPreferences(context).getInt(TYPE_FACE, 1);
    }

    public static String getThemeValue(Context context) {
        // Returns the string "blue" when no theme has been saved.
        return getSharedPreferences(context).getString(KEY_DEFAULT_THEME, "blue");
    }

    public static void setThemeValue(Context context, String s) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Passing null to putString removes the key, so the next getThemeValue returns "blue"
        // again.
        editor.putString(KEY_DEFAULT_THEME, s);
        editor.apply();

    }

    public static boolean getConfirmDialogValue(Context context) {
        // Reads false until setConfirmDialogValue stores a value.
        return getSharedPreferences(context).getBoolean(CONFIRM_DIALOG_VALUE, false);
    }

    public static void setConfirmDialogValue(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Saved with apply, so the value is visible to readers in this process immediately even
        // before the disk write finishes.
        editor.putBoolean(CONFIRM_DIALOG_VALUE, b);
        editor.apply();

    }


}
