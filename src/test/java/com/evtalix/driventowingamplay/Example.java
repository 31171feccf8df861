/*
 * Prints what each of the three tabs shows when the app runs against the VideoHost server, for a
 * person to read; it asserts nothing. The host process is started once before the class and
 * stopped after it through VideoHostTest's static methods. show then pages through the tabs with
 * AppTest's helpers.
 */
package com.evtalix.driventowingamplay;

import android.support.v4.app.Fragment;

import com.evtalix.driventowingamplay.activities.MainActivity;
import com.evtalix.driventowingamplay.fragments.FragmentFavorite;
import com.evtalix.driventowingamplay.fragments.FragmentTabCategory;
import com.evtalix.driventowingamplay.fragments.FragmentTabLayout;
import com.evtalix.driventowingamplay.fragments.FragmentVideoList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, with the stand-in video host, and prints what each tab shows:
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @BeforeClass
    public static void startHost() throws Exception {
        VideoHostTest.startHost();
    }

    @AfterClass
    public static void stopHost() throws Exception {
        VideoHostTest.stopHost();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pages in tab order: CATEGORY, NEW RELEASE, FAV. The raw Class array is why the unchecked
        // warning is suppressed.
        Class[] pages = {FragmentTabCategory.class, FragmentVideoList.class, FragmentFavorite.class};
        for (int i = 0; i < pages.length; i++) {
            FragmentTabLayout.viewPager.setCurrentItem(i);
            AppTest.idle();
            Fragment page = AppTest.page(main, pages[i]);
            // Lets the NEW RELEASE request finish before its rows are read.
            AppTest.waitForVideos(page);
            System.out.println("== " + FragmentTabLayout.tabLayout.getTabAt(i).getText());
            for (String row : AppTest.rows(page))
                System.out.println("   " + row);
        }
    }
}
