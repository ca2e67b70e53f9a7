/*
 * Builds a two-tab screen for one group id. newInstance stores the id in the arguments, and
 * onCreate reads it back. onCreateView inflates the layout and binds a ViewPager to an adapter
 * whose first tab lists heads for that group and whose second lists saved items. It then links the
 * TabLayout to the pager and sets the host activity's action bar title from the id. The adapter
 * reads groupId from the enclosing fragment, so onCreate must have run before the pager asks for
 * its first page.
 */
package com.pribedor.hedis.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pribedor.hedis.R;
import com.pribedor.hedis.dua.HeadListFragment;
import com.pribedor.hedis.history.HistoryListFragment;
import com.pribedor.hedis.main.BaseFragmentActivity;
import com.pribedor.hedis.model.ApplicationModules;

import java.util.Objects;

public class DashboardFragment extends Fragment {
    /**
     * Argument key for the group id; only newInstance writes it and only onCreate reads it.
     */
    public static final String EXTRA_GROUP_ID = "dashboardIntent.GROUP_id";
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private int groupId = -1;

    public static DashboardFragment newInstance(int groupId) {
        Bundle args = new Bundle();
        // The int is boxed to an Integer and stored as a Serializable, which is why onCreate casts
        // the value back to Integer.
        args.putSerializable(EXTRA_GROUP_ID, groupId);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was created through newInstance. Without arguments getArguments
        // returns null, and a missing key yields null, which throws when unboxed into the int
        // field.
        groupId = (Integer) getArguments().getSerializable(EXTRA_GROUP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dashboard, container, false);

        // Uses the child fragment manager so the tab fragments belong to this fragment rather than
        // to the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = view.findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // Ids 0, 1 and 2 get their own titles; any other value, including the default -1, gets the
        // general title.
        switch (groupId) {
            case 0:
                ((BaseFragmentActivity) Objects.requireNonNull(getActivity())).getSupportActionBar().setTitle("Giriş");
                break;
            case 1:
                ((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle("əl-Fatihə surəsi");
                break;
            case 2:
                ((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle("əl-Bəqərə surəsi");
                break;
            default:
                ((BaseFragmentActivity) getActivity()).getSupportActionBar().setTitle("40 Hədis - İmam ən-Nəvəvi");
                break;
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 lists the heads of the current group, and page 1 shows the history list for
            // the PIN module value. Because getCount returns 2, the default branch is never
            // reached by the pager.
            switch (position) {
                case 0:
                    return HeadListFragment.newInstance(groupId);
                case 1:
                    return HistoryListFragment.newInstance(ApplicationModules.PIN.getValue());
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the positions handled by getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "MÜNDƏRİCAT";
                case 1:
                    return "SEÇİLMİŞLƏR";
                default:
                    return null;
            }
        }
    }
}
