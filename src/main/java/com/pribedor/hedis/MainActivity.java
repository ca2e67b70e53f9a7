/*
 * Shows a dashboard fragment created for the current group id, and keeps that id across state save
 * and restore under the key "group_id". The id starts at -1, which DashboardFragment's title
 * switch sends to its default title.
 */
package com.pribedor.hedis;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pribedor.hedis.dashboard.DashboardFragment;
import com.pribedor.hedis.main.BaseFragmentActivity;

public class MainActivity extends BaseFragmentActivity {
    private int groupId = -1;

    @Override
    protected Fragment createFragment() {
        return DashboardFragment.newInstance(groupId);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("group_id", groupId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        groupId = savedInstanceState.getInt("group_id");
    }
}
