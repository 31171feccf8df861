/*
 * Helpers for the tests and for the other test classes. page finds a tab's fragment, rows reads a
 * list as the user sees it, search builds a fragment's SearchView, refresh fires a pull and
 * waitForVideos waits for a video load. Example and VideoHostTest use them too. Because posted
 * work only runs when the main looper is advanced, idle must follow each UI change before its
 * effect is checked.
 */
package com.evtalix.driventowingamplay;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtalix.driventowingamplay.activities.ActivityVideoByCategory;
import com.evtalix.driventowingamplay.activities.MainActivity;
import com.evtalix.driventowingamplay.config.AppSession;
import com.evtalix.driventowingamplay.fragments.FragmentFavorite;
import com.evtalix.driventowingamplay.fragments.FragmentTabCategory;
import com.evtalix.driventowingamplay.fragments.FragmentTabLayout;
import com.evtalix.driventowingamplay.fragments.FragmentVideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tabs, category list, search, refresh, category taps and favourites through MainActivity,
 * as a user starts the app; the video host is not running.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Rebuilt before every test; tap reads the next started activity from it.
     */
    ActivityController<MainActivity> main;
    FragmentTabCategory category;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The pager has already created the CATEGORY page by the time setup and idle return, so
        // this is never null here.
        category = page(main.get(), FragmentTabCategory.class);
    }

    static void idle() {
        // Runs the main looper's tasks due within the next second, such as posted fragment
        // transactions and the onPostExecute of a finished AsyncTask.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // Tab pages are child fragments of the fragment in R.id.tab_layout. The class must match
        // exactly, so asking for FragmentTabCategory never returns FragmentFavorite, its subclass.
        // null means the pager has not created that page.
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.tab_layout);
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments())
            if (fragment.getClass() == type) return (T) fragment;
        return null;
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.lsv_allphotos);
    }

    static List<String> rows(Fragment fragment) {
        ListView list = list(fragment);
        List<String> rows = new ArrayList<String>();
        // Each row is rendered through the adapter's getView; a list without an adapter reads as
        // no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return rows;
    }

    /** Waits until a video list has its answer from the host. */
    static void waitForVideos(Fragment fragment) throws InterruptedException {
        View progressBar = fragment.getView().findViewById(R.id.progressBar);
        // Polls at most 200 times 50 ms, about ten seconds, while the progress bar shows. sleep
        // lets the worker thread finish and idle delivers its result. On timeout it returns
        // quietly and the caller's assertions fail instead.
        for (int i = 0; i < 200 && progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static SearchView search(Fragment fragment) {
        // The test shows no action bar, so the fragment's menu is built into a fresh MenuBuilder,
        // and every call yields a new SearchView.
        Menu menu = new MenuBuilder(fragment.getActivity());
        fragment.onCreateOptionsMenu(menu, fragment.getActivity().getMenuInflater());
        return (SearchView) menu.findItem(R.id.search).getActionView();
    }

    /**
     * Pulls to refresh: the spinner shows and the layout's listener runs, as at the end of a pull
     * (Robolectric does not end the spinner's animation that calls it).
     */
    static boolean refresh(Fragment fragment) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeRefreshLayout);
        layout.setRefreshing(true);
        // Depends on the private field name inside the support library's SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Tells whether the spinner is still on after the listener ran: false for the category
        // list, which has nothing to load, and true for a video list until its load returns.
        return layout.isRefreshing();
    }

    Intent tap(Fragment fragment, int position) {
        // Clicks with no view and id 0, so the list's item listener works from the position alone.
        list(fragment).performItemClick(null, position, 0);
        // null when the tap started no activity.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void startShowsTheThreeTabsAndTheyChangeThePage() {
        TabLayout tabs = FragmentTabLayout.tabLayout;
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"CATEGORY", "NEW RELEASE", "FAV"};
        int[] icons = {R.drawable.tab3, R.drawable.tab1, R.drawable.tab2};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
        // Selecting a tab moves the pager and moving the pager selects the tab; both need idle
        // before the posted change shows.
        tabs.getTabAt(2).select();
        idle();
        assertEquals(2, FragmentTabLayout.viewPager.getCurrentItem());
        FragmentTabLayout.viewPager.setCurrentItem(1);
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void categoryListsThe58Titles() {
        List<String> rows = rows(category);
        assertEquals(58, rows.size());
        assertEquals("Cam Spinner Rookie Racing Cup", rows.get(0));
        assertEquals("Tow Mater VS Jackson Storm", rows.get(57));
    }

    @Test
    public void searchFiltersByFullTitleAndLosingFocusClearsIt() {
        SearchView search = search(category);
        // "Hard Level" stands only in the full title of category 28.
        search.setQuery("hard level", false);
        assertEquals(asList("Jackson Storm Miss Fritter Battle Race"), rows(category));
        search.setQuery("", false);
        assertEquals(58, rows(category).size());
        // A match at the start of the full title counts too.
        search.setQuery("game", false);
        assertEquals(58, rows(category).size());
        search.setQuery("storm", false);
        // "storm" matches only some of the titles, so the list shrinks but stays non-empty.
        assertTrue(rows(category).size() < 58);
        View text = search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Calls the text field's focus listener as a blur would; the fragment answers by clearing
        // the query and showing all 58 rows again.
        text.getOnFocusChangeListener().onFocusChange(text, false);
        assertEquals("", search.getQuery().toString());
        assertEquals(58, rows(category).size());
    }

    @Test
    public void pullToRefreshStopsAtOnceAndOnlyAtTheTop() throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) category.getView().findViewById(R.id.swipeRefreshLayout);
        assertTrue(layout.isEnabled());
        assertFalse(refresh(category));
        // Row 20 at the top leaves the list scrolled away from its start, so the fragment disables
        // the layout and a downward drag scrolls the list instead of refreshing.
        list(category).setSelection(20);
        idle();
        assertFalse(layout.isEnabled());
    }

    @Test
    public void tapAfterSearchHandsOnTheTappedCategory() {
        // After filtering, position 0 is the only row left, and the tap must hand on category 28,
        // not row 0 of the full list.
        search(category).setQuery("hard level", false);
        Intent intent = tap(category, 0);
        assertEquals(ActivityVideoByCategory.class.getName(), intent.getComponent().getClassName());
        assertEquals(28, AppSession.categoryId);
        assertEquals("Jackson Storm Miss Fritter Battle Race", AppSession.categoryTitle);
        assertEquals("GameCars 3 Driven to Win  Jackson Storm Miss Fritter Battle Race Hard Level", AppSession.categoryFullTitle);
    }

    @Test
    public void withoutTheHostNewReleaseIsEmptyWithAMessage() throws InterruptedException {
        // The NEW RELEASE page already exists, because the pager also creates the neighbour of the
        // shown page. With no host its request fails.
        FragmentVideoList videos = page(main.get(), FragmentVideoList.class);
        waitForVideos(videos);
        assertEquals(0, rows(videos).size());
        assertEquals(main.get().getString(R.string.no_videos), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the category at the position and chooses FAV there; returns whether it is checked then. */
    boolean fav(Fragment fragment, int position) {
        // The activity reads the category from AppSession, which the tap set, not from the intent.
        ActivityVideoByCategory activity = Robolectric.buildActivity(ActivityVideoByCategory.class, tap(fragment, position)).setup().get();
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.fav));
        // Rebuilding the menu reads the favourites back from preferences, so the result shows what
        // was saved, not only what setChecked did.
        menu.clear();
        activity.onCreateOptionsMenu(menu);
        // Pausing and resuming MainActivity resumes its fragments, which makes FragmentFavorite
        // filter its list again.
        main.pause().resume();
        idle();
        return menu.findItem(R.id.fav).isChecked();
    }

    @Test
    public void favAddsAndRemovesCategoriesInTheFavTab() {
        assertTrue(fav(category, 5));
        assertTrue(fav(category, 2));
        FragmentTabLayout.viewPager.setCurrentItem(2);
        idle();
        FragmentFavorite favorites = page(main.get(), FragmentFavorite.class);
        // Category 2 comes before category 5 although it was added later, because FAV keeps the
        // full list's order.
        assertEquals(asList("Brick Yardley Jackson Storm Race", "Gameplay Mack Pro Mix Cup"), rows(favorites));
        // Row 1 of FAV is category 5, so a tap maps a favourite row back to its category id.
        Intent intent = tap(favorites, 1);
        assertEquals(ActivityVideoByCategory.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, AppSession.categoryId);
        // Choosing FAV again for row 0 (category 2) removes it, and the FAV list drops that row
        // after the resume in fav.
        assertFalse(fav(favorites, 0));
        assertEquals(asList("Gameplay Mack Pro Mix Cup"), rows(favorites));
    }
}
