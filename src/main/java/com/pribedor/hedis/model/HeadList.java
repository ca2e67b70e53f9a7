/*
 * Lazily created single instance, holding the application context, that fetches heads from
 * DataBaseHelper.
 */
package com.pribedor.hedis.model;

import android.content.Context;

import com.pribedor.hedis.database.DataBaseHelper;

import java.util.ArrayList;

public class HeadList {
    private static HeadList sLessonLab;

    private Context context;

    private HeadList(Context context) {
        this.context = context;
    }

    /**
     * Created on the first call. Later calls return the same instance whatever context they pass.
     */
    public static HeadList get(Context context) {
        if (sLessonLab == null) {
            sLessonLab = new HeadList(context.getApplicationContext());
        }
        return sLessonLab;
    }

    public ArrayList<Head> getHeads() {
        return DataBaseHelper.getInstance(context).getLessons();
    }

    /**
     * The group id is passed straight to getLessons, and the no-argument overload calls that
     * method with no filter.
     */
    public ArrayList<Head> getHeads(int groupId) {
        return DataBaseHelper.getInstance(context).getLessons(groupId);
    }
}
