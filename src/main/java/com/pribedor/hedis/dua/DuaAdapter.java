/*
 * Pages through a list of duas, creating one DuaFragment per position from the dua's id and the
 * current search text. It remembers each created fragment by position so the host activity can
 * reach them later.
 */
package com.pribedor.hedis.dua;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pribedor.hedis.model.Dua;

import java.util.ArrayList;
import java.util.HashMap;

public class DuaAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Dua> duas;
    /**
     * Filled only by getItem. An entry is replaced when a position is created again and is never
     * removed, so the map can hold fragments the pager has already dropped.
     */
    private HashMap<Integer, DuaFragment> cachedFragmentHashMap = new HashMap<>();
    private String search;

    public DuaAdapter(FragmentManager fm, ArrayList<Dua> duas, String search) {
        super(fm);
        this.duas = duas;
        this.search = search;
    }

    /**
     * Neither setter notifies the pager; the caller must call notifyDataSetChanged for new data or
     * search text to take effect.
     */
    public void setDuas(ArrayList<Dua> duas) {
        this.duas = duas;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public int getCount() {
        return duas.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time the pager asks for this position, and it replaces any
        // cached one for the same position.
        DuaFragment duaFragment = DuaFragment.newInstance(duas.get(position).getmId(), search);
        cachedFragmentHashMap.put(position, duaFragment);
        return duaFragment;
    }

    public HashMap<Integer, DuaFragment> getCachedFragmentHashMap() {
        return cachedFragmentHashMap;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based: position 2 gives "Dua 3".
        return "Dua " + (position + 1);
    }
}
