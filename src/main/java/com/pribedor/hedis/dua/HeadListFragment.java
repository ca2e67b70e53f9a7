/*
 * Builds a vertical RecyclerView of headings each time the view is created. The group id comes
 * from the fragment's arguments, and the list comes from the shared HeadList.
 */
package com.pribedor.hedis.dua;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.model.Head;
import com.pribedor.hedis.model.HeadList;

import java.util.ArrayList;

/**
 * Lists the headings of one group, or every heading for group -1. A tap opens the heading's texts.
 */
public class HeadListFragment extends Fragment {
    public static final String EXTRA_GROUP_ID = "headIntent.GROUP_id";

    /**
     * Stores the id in the arguments so it survives the fragment being recreated.
     */
    public static HeadListFragment newInstance(int groupId) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_GROUP_ID, groupId);
        HeadListFragment fragment = new HeadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, so a fragment made without newInstance shows
        // group 0.
        int groupId = getArguments().getInt(EXTRA_GROUP_ID);
        ArrayList<Head> heads = groupId == -1
                ? HeadList.get(getActivity()).getHeads()
                : HeadList.get(getActivity()).getHeads(groupId);

        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list_head, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        HeadRecyclerAdapter adapter = new HeadRecyclerAdapter(heads, getActivity());
        // The adapter also receives the id, including -1.
        adapter.setGroupId(groupId);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
