/*
 * Fixed set of three modules, each with a numeric code, a display name, a description and a
 * drawable id. The constructor derives the name, description and image from the code through a
 * switch. valueOf(int) maps a code back to its constant.
 */
package com.pribedor.hedis.model;

import com.pribedor.hedis.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public enum ApplicationModules {

    HEAD(1),
    DUA(2),
    PIN(3);


    private final int value;
    private final String name;
    private final String desc;
    private final int image;

    // Scans the constants in order and returns the first one whose code matches. An unknown code
    // returns null, for example valueOf(4), so callers must check the result. This overloads the
    // built-in valueOf(String).
    public static ApplicationModules valueOf(int value) {
        for (ApplicationModules module : ApplicationModules.values()) {
            if (module.getValue() == value) {
                return module;
            }
        }
        return null;
    }

    // The default branch applies only to a code outside 1–3, which none of the constants use. It
    // gives an empty name and description and the folder icon.
    ApplicationModules(int value) {
        this.value = value;
        String name, desc;
        int image;

        switch (value) {

            case 1:
                name = "Head";
                desc = "Develop your speaking techniques for IELTS";
                image = R.drawable.ic_folder_grey600_36dp;
                break;

            case 2:
                name = "Dua";
                desc = "Practice Practice Practice ...";
                image = R.drawable.ic_microphone_grey600_36dp;
                break;

            case 3:
                name = "Pin";
                // PIN has an empty description, not null.
                desc = "";
                image = R.drawable.ic_pin_grey600_36dp;
                break;
            default:
                name = "";
                desc = "";
                image = R.drawable.ic_folder_grey600_36dp;
                break;
        }

        this.desc = desc;
        this.name = name;
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
