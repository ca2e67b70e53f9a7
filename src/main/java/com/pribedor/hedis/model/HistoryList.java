/*
 * Lazily created single instance that returns history entries for a given module code.
 */
package com.pribedor.hedis.model;

import android.content.Context;

import com.pribedor.hedis.database.DataBaseHelper;

import java.util.ArrayList;

public class HistoryList {


    private static HistoryList sHistoryLab;

    private Context context;

    private HistoryList(Context context) {
        this.context = context;
    }

    public static HistoryList get(Context context) {
        if (sHistoryLab == null) {
            sHistoryLab = new HistoryList(context.getApplicationContext());
        }
        return sHistoryLab;
    }


    /**
     * Only the PIN code, 3, reads from DataBaseHelper.getPins. Any other code, such as DUA's 2,
     * returns a new empty list, so the result is never null.
     */
    public ArrayList<History> getHistories(int module) {
        ArrayList<History> histories;

        if (ApplicationModules.PIN.getValue() == module) {
            histories = DataBaseHelper.getInstance(context).getPins();
        } else histories = new ArrayList<>();
        return histories;
    }


}
