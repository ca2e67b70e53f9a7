/*
 * Lazily created single instance that forwards dua reads and pin changes to DataBaseHelper, using
 * the application context it was first given.
 */
package com.pribedor.hedis.model;

import android.content.Context;

import com.pribedor.hedis.database.DataBaseHelper;

import java.util.ArrayList;

public class DuaList {
    private static DuaList sDuaLab;

    private Context context;

    private DuaList(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance. Later calls return that same instance and ignore their
     * context argument.
     */
    public static DuaList get(Context context) {
        if (sDuaLab == null) {
            sDuaLab = new DuaList(context.getApplicationContext());
        }
        return sDuaLab;
    }

    public Dua getDua(int id) {
        return DataBaseHelper.getInstance(context).getDua(id);
    }

    @SuppressWarnings("unused")
    public ArrayList<Dua> getDuas() {
        return DataBaseHelper.getInstance(context).getDuas();
    }

    public ArrayList<Dua> getDuas(int groupId) {
        return DataBaseHelper.getInstance(context).getDuas(groupId);
    }

    /**
     * Reads the pin flag already set on the object. True inserts a pin row and false deletes it,
     * both keyed by the dua id and the DUA module code 2. Set the flag with setPin before calling
     * this.
     */
    public void updateDuaPin(Dua dua) {
        if (dua.isPin())
            DataBaseHelper.getInstance(context).insertPin(dua.getmId(), ApplicationModules.DUA.getValue());
        else DataBaseHelper.getInstance(context).deletePin(dua.getmId(), ApplicationModules.DUA.getValue());
    }
}
