/*
 * Shows the stored notifications in a vertical RecyclerView and offers a toolbar action that opens
 * NotificationActivity to create one. The list is read from NotificationList in onCreate and again
 * in each updateUI, which runs when the view is created and on every resume, so rows change after
 * the editor closes. The adapter is built on the first refresh and reused after that, with each
 * later refresh giving it the new list and calling notifyDataSetChanged. The new action sends -1
 * and the id of the last listed notification, or 0 when the list is empty.
 */
package com.pribedor.hedis.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.model.Notification;
import com.pribedor.hedis.model.NotificationList;

import java.util.ArrayList;

public class NotificationListFragment extends Fragment {

    /**
     * Assigned in onCreateView, so updateUI can only run once the view exists.
     */
    private  RecyclerView recyclerView;
    private NotificationRecyclerAdapter recyclerAdapter;

    /**
     * Latest list read from NotificationList; the new action takes the last id from it.
     */
    private ArrayList<Notification> mNotifications;

    public static NotificationListFragment newInstance(){

        Bundle args = new Bundle();

        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Loaded here so the new action has a list even before updateUI has run.
        mNotifications = NotificationList.get(getActivity()).getNotifications();

    }

    /**
     * The adapter is attached again in both branches because setRetainInstance keeps this fragment
     * and its adapter across configuration changes while onCreateView builds a new RecyclerView.
     * The retained adapter must then be set on that new view.
     */
    public void updateUI() {
        ArrayList<Notification> notificationList = NotificationList.get(getActivity()).getNotifications();
        mNotifications = notificationList;
        if (recyclerAdapter == null) {
            recyclerAdapter = new NotificationRecyclerAdapter(notificationList, getActivity());
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            recyclerAdapter.setItemList(notificationList);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =inflater.inflate(R.layout.fragment_list_notication, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewNotification);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps this instance and its fields, including recyclerAdapter, when the activity is
        // recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        updateUI();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only redraws from the adapter's current list and does not read NotificationList again;
        // updateUI does that on resume.
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notification_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_new:
                // Example: listed ids 3 and 7 give 7, and an empty list gives 0.
                int notificationId = 0;
                if (mNotifications.size()>0){
                    notificationId = mNotifications.get(mNotifications.size()-1).getId();
                }

                // -1 goes where the edit path in NotificationRecyclerAdapter passes an existing
                // notification's id.
                Intent intent = NotificationActivity.newIntent(getActivity(), -1,notificationId);
                getActivity().startActivity(intent);

                // Returning false reports the item as not consumed.
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
