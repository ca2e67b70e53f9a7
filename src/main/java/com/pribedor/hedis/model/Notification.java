/*
 * Mutable settings for one reminder: the target head and dua, the time of day, the days and an
 * enabled flag. A new instance has id -1, empty head and days strings, ids 0, time 0:00 and is
 * disabled.
 */
package com.pribedor.hedis.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Notification {

    // The id stays -1 until setId is called.
    private int mId = -1;
    private String mHead = "";
    private int mDuaId = 0;
    private int headId = 0;

    // The hour and minute are stored exactly as given, with no range check here.
    private int mHour = 0;
    private int mMin = 0;
    private boolean mEnable = false;
    // Days is kept as a single string. Its format is whatever the callers and DataBaseHelper use.
    private String mDays = "";

    public Notification() {
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public int getHeadId() {
        return headId;
    }

    public int getDuaId() {
        return mDuaId;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public String getHead() {
        return mHead;
    }

    public void setDuaId(int duaId) {
        this.mDuaId = duaId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setDays(String days) {
        mDays = days;
    }

    public String getDays() {
        return mDays;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public void setMin(int min) {
        mMin = min;
    }

    public int getMin() {
        return mMin;
    }

    public int getHour() {
        return mHour;
    }

    public int getId() {
        return mId;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

}
