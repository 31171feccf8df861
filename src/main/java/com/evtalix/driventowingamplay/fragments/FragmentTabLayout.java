/*
 * Hosts a three-page tabbed pager for category, new-release and favourite fragments, and publishes
 * its TabLayout and ViewPager in static fields so other code can reach them. onCreateView attaches
 * TabPagerAdapter to the pager, then, in a posted Runnable, links the tabs to the pager and sets
 * each tab's icon. The adapter maps page index to fragment and title, and the page count comes
 * from the static pageCount.
 */
package com.evtalix.driventowingamplay.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtalix.driventowingamplay.R;

public class FragmentTabLayout extends Fragment {

    /**
     * Static, so these point at the views of the most recently created FragmentTabLayout.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    /**
     * Must not exceed 3: getItem and getPageTitle only handle positions 0 to 2, and tabIcons has
     * three entries.
     */
    public static int pageCount = 3;

    /**
     * Indexed by tab position, so tab 0 (CATEGORY) gets tab3, tab 1 gets tab1 and tab 2 gets tab2.
     */
    private int[] tabIcons = {
            R.drawable.tab3,
            R.drawable.tab1,
            R.drawable.tab2,

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // setupWithViewPager rebuilds the tabs from the adapter's page titles, so icons
                // can only be set after it, in the loop below.
                tabLayout.setupWithViewPager(viewPager);


                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Uses tabIcons[i] for each tab, so more tabs than icons throws
                    // ArrayIndexOutOfBoundsException.
                    tabLayout.getTabAt(i).setIcon(tabIcons[i]);
                }
            }
        });

        return view;
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Each call builds a new fragment instance; a position outside 0 to 2 yields null.
            switch (position) {
                case 0:
                    fragment = new FragmentTabCategory();
                    break;
                case 1:
                    fragment = new FragmentVideoList();
                    break;
                case 2:
                    fragment = new FragmentFavorite();
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            // Titles match getItem's order; any other position yields a null title.
            switch (position) {
                case 0:
                    title = "CATEGORY";
                    break;
                case 1:
                    title = "NEW RELEASE";
                    break;
                case 2:
                    title = "FAV";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
