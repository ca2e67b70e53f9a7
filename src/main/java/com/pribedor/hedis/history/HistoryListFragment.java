/*
 * Shows one module's saved items in a RecyclerView. The adapter is created once with an empty list
 * and refilled from HistoryList whenever the fragment resumes or its pager tab becomes visible.
 */
package com.pribedor.hedis.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.model.HistoryList;

/**
 * Lists the saved items of one module. The list is read again each time the tab is shown, so pins
 * made on a text's page appear on return.
 */
public class HistoryListFragment extends Fragment {
    public static final String EXTRA_MODULE = "historyIntent.MODULE";

    /**
     * Null until onCreateView, which the visibility callback checks.
     */
    private HistoryRecyclerAdapter recyclerAdapter;

    public static HistoryListFragment newInstance(int module) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_MODULE, module);
        HistoryListFragment fragment = new HistoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list_history, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no list; the first onResume fills it through updateUI.
        recyclerAdapter = new HistoryRecyclerAdapter(null, getActivity());
        recyclerView.setAdapter(recyclerAdapter);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && recyclerAdapter != null) {
            updateUI();
        }
    }

    private void updateUI() {
        // Reads the module's histories again and replaces the adapter's list, so the next redraw
        // shows current data.
        recyclerAdapter.setItemList(HistoryList.get(getActivity()).getHistories(getArguments().getInt(EXTRA_MODULE)));
        // Redraws every row, since the new list may differ in size and order.
        recyclerAdapter.notifyDataSetChanged();
    }
}
