package com.pribedor.hedis.model;

/**
 * One part of a dua's text: the key names the part ("ar", "tl", "az", "fz", "au") and the value
 * holds its text, or the audio file name for "au".
 */
public class KeyValue {
    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
