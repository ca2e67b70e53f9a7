/*
 * Mutable record for one dua: ids, head text, key-value entries, sources, a pin flag and a
 * priority. The constructor turns the stored int pin flag into a boolean.
 */
package com.pribedor.hedis.model;

import java.util.List;

public class Dua {
    private int mId;
    private int headId;
    private int priority;
    private String headText;
    private boolean mPin;
    private List<KeyValue> keyValues;
    private List<String> sources;

    public Dua(int id, int headId, String headText, List<KeyValue> keyValues, List<String> sources, int isPin, int priority) {
        this.mId = id;
        this.headId = headId;
        this.headText = headText;
        // Both lists are stored as the references passed in. Their getters return those same
        // objects, so a change made through one reference is seen through the other.
        this.keyValues = keyValues;
        this.sources = sources;
        // Any non-zero value counts as pinned: 1 or -1 gives true, and only 0 gives false.
        mPin = isPin != 0;
        this.priority = priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getHeadText() {
        return headText;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public boolean isPin() {
        return mPin;
    }

    public void setPin(boolean pin) {
        mPin = pin;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public List<KeyValue> getKeyValues() {
        return keyValues;
    }

    public List<String> getSources() {
        return sources;
    }

    @Override
    public String toString() {
        // Returns headText unchanged, so toString is null when the head text is null.
        return headText;
    }
}
