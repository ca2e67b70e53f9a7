/*
 * Runs a live search over the full dua list. Each change to the query in the toolbar SearchView
 * runs filter over original, and updateUI passes the result and the query to
 * SearchRecyclerAdapter. mDuas starts empty, so no rows show until a non-blank query is typed. The
 * query is saved with the instance state and put back into the SearchView after the menu is built,
 * which runs the filter again. The back key on the root view and collapsing the search action both
 * finish the activity.
 */
package com.pribedor.hedis.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribedor.hedis.R;
import com.pribedor.hedis.model.Dua;
import com.pribedor.hedis.model.DuaList;
import com.pribedor.hedis.model.KeyValue;

import java.util.ArrayList;

public class SearchListFragment extends Fragment {

    private RecyclerView recyclerView;
    private SearchRecyclerAdapter recyclerAdapter;

    /**
     * Current filter result shown in the list; replaced on each query change.
     */
    private ArrayList<Dua> mDuas;
    /**
     * Full list, loaded once in onCreate; filter reads it and never changes it.
     */
    private ArrayList<Dua> original;

    private static final String SEARCH_KEY_ESSAY = "essay.search";
    /**
     * Last trimmed query. It is passed to the adapter, saved with the instance state and used to
     * restore the SearchView text.
     */
    private String mSearchString;
    private SearchView searchView=null;
    private SearchView.OnQueryTextListener queryTextListener;

    public static SearchListFragment newInstance(){

        Bundle args = new Bundle();

        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDuas = new ArrayList<>();
        original = DuaList.get(getActivity()).getDuas();
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // Restored here and applied to the SearchView in onCreateOptionsMenu.
            mSearchString = savedInstanceState.getString(SEARCH_KEY_ESSAY);

        }
    }



    /**
     * Reuses one adapter, giving it the current result and query on each call after the first.
     */
    public void updateUI() {

        if (recyclerAdapter == null) {
            recyclerAdapter = new SearchRecyclerAdapter(mDuas, getActivity());
            recyclerAdapter.setSearchWord(mSearchString);
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            recyclerAdapter.setItemList(mDuas);
            recyclerAdapter.setSearchWord(mSearchString);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_search, container, false);

        recyclerView = view.findViewById(R.id.recyclerViewSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A view gets key events only while it has focus, so the root view is made focusable and
        // focused for the back-key listener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Only ACTION_DOWN is handled, so a single press finishes once and not again on
                // ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }

        });

        return view;

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUI();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Takes the live query from the SearchView when it exists, otherwise an empty string.
        if (searchView != null && searchView.getQuery() != null) {
            mSearchString = searchView.getQuery().toString();
        } else {
            mSearchString = "";
        }

        outState.putString(SEARCH_KEY_ESSAY, mSearchString);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws from the current result without running the filter again.
        recyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Matching ignores case and looks for the query as a substring. The head text is checked
     * first, then each key value except those keyed "au", then each source. Example: "  mercy "
     * becomes "mercy" and matches a dua headed "Prayer of Mercy" without checking its values. A
     * blank query returns an empty list.
     */
    private ArrayList<Dua> filter(ArrayList<Dua> models, String query) {
        query = query.trim();
        // Stored trimmed, so the saved and restored query is the trimmed text.
        mSearchString = query;
        final ArrayList<Dua> filteredModelList = new ArrayList<>();

        if (query.length() == 0) {
            return new ArrayList<>();
        } else {


            for (Dua model : models) {
                boolean descriptionAdd = false;
                String textName = model.getHeadText();
                if (textName.toLowerCase().contains(query.toLowerCase())) {
                    descriptionAdd = true;
                }

                if (!descriptionAdd) {

                    for (KeyValue keyValue : model.getKeyValues()) {

                        // For a dua with headId 0 every value is skipped, so it can match only by
                        // head text; the source loop below does the same.
                        if (model.getHeadId() == 0) {
                            continue;
                        }

                        String description = keyValue.getValue();
                        // Removes the footnote markup around a number:
                        // "word<sup><small>[1]</small></sup>" becomes "word1", so a query can
                        // match text that runs across the marker.
                        final String textDescription = description.replace("<sup><small>[", "").replace("]</small></sup>", "");
                        if (textDescription.toLowerCase().contains(query.toLowerCase()) && !keyValue.getKey().equalsIgnoreCase("au")) {
                            descriptionAdd = true;
                            break;
                        }
                    }
                }
                if (!descriptionAdd) {

                    for (String source : model.getSources()) {
                        if (model.getHeadId() == 0) {
                            continue;
                        }
                        final String textDescription = source.replace("<sup><small>[", "").replace("]</small></sup>", "");
                        if (textDescription.toLowerCase().contains(query.toLowerCase())) {
                            descriptionAdd = true;
                            break;
                        }
                    }
                }
                // Each dua is added at most once and keeps its order from original.
                if (descriptionAdd) {
                    filteredModelList.add(model);
                }

            }
            return filteredModelList;

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu so this menu is not added on top of them.
        menu.clear();
        inflater.inflate(R.menu.menu_search_list, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Expanded at once so the search field is open when the screen appears.
        menuItem.expandActionView();

        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        if (menuItem != null) {
            searchView =
                    (SearchView) menuItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity().getComponentName())
            );
            // setIconified(false) opens the field, and the maximum width lets it fill the toolbar.
            searchView.setIconifiedByDefault(true);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.clearFocus();
            searchView.setQueryHint("Axtar...");
            searchView.requestFocusFromTouch();
            searchView.setMaxWidth(Integer.MAX_VALUE);
            final SearchView searchViewAction = (SearchView) menuItem.getActionView();

            // Returning false suppresses the expand or collapse itself. The listener is attached
            // after the first expandActionView, so that opening is not affected. Collapsing
            // finishes the activity.
            menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    return false;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    getActivity().finish();
                    return false;
                }
            });

            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each edit, including clearing the field, runs the filter again, and a
                    // cleared field shows an empty list.
                    Log.i("onQueryTextChange", newText);

                    mDuas = filter(original, newText);

                    updateUI();
                    // Returning true marks the event handled.
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);

                    // Empty submits are ignored, since a text change has already filtered.
                    // Returning true stops the SearchView from launching a search intent from its
                    // searchable info.
                    if (!TextUtils.isEmpty(query)) {

                        mDuas = filter(original, query);

                        updateUI();
                    }

                    return true;
                }
            };
            searchViewAction.setOnQueryTextListener(queryTextListener);

            // Posted so setQuery runs after this menu setup finishes. Setting the text calls
            // onQueryTextChange, which restores the filtered rows.
            if (mSearchString != null && !mSearchString.isEmpty()) {
                searchViewAction.post(new Runnable() {
                    @Override
                    public void run() {
                        searchViewAction.setQuery(mSearchString, false);
                    }
                });
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sets the same query listener again whenever a menu item is chosen.
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onOptionsItemSelected(item);
    }
}
