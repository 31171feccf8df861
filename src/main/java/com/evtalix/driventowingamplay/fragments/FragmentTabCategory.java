/*
 * Builds a searchable list of gameplay videos from two parallel in-code string arrays and opens
 * the video screen for the tapped row. onCreateView turns each array index into a VideoItem, fills
 * both a master list (allItems) and the list the adapter shows (displayedItems), and wires the
 * list listeners. The search menu narrows displayedItems by matching the typed text against each
 * item's full title, and rebuilds the adapter on every keystroke. A tap copies the chosen item's
 * id and titles into static AppSession fields before launching ActivityVideoByCategory, so that
 * screen must read its category from AppSession.
 */
package com.evtalix.driventowingamplay.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evtalix.driventowingamplay.R;
import com.evtalix.driventowingamplay.activities.ActivityVideoByCategory;
import com.evtalix.driventowingamplay.activities.MainActivity;
import com.evtalix.driventowingamplay.adapters.CategoryAdapter;
import com.evtalix.driventowingamplay.config.AppSession;
import com.evtalix.driventowingamplay.models.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabCategory extends Fragment {

    /**
     * allItems always holds every entry built in onCreateView, while displayedItems is whatever
     * the adapter shows and is replaced by a new list whenever a search query is non-empty.
     */
    List<VideoItem> displayedItems, allItems;
    ListView listView;
    CategoryAdapter adapter;
    ProgressBar progressBar;
    /**
     * Only onQueryTextChange writes this, holding the length of the latest query text.
     */
    int queryLength = 0;
    /**
     * Pull-to-refresh is only a gesture here: the refresh listener stops the spinner at once, and
     * the scroll listener decides when the gesture is allowed.
     */
    SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Shared scratch reference: the build loop reuses it for each new item, and the click handler
     * overwrites it with the tapped row.
     */
    private VideoItem selectedItem;

    /**
     * Short display titles, one per video; the array index becomes the item id, and the build loop
     * runs over this array's length.
     */
    String[] titles = {
            "Cam Spinner Rookie Racing Cup",
            "Intro Thomasville Flashback",
            "Brick Yardley Jackson Storm Race",
            "4 Miss Fritters Rusteze Custom Race Cup",
            "Fabulous Lightning McQueen",
            "Gameplay Mack Pro Mix Cup",
            "Cruz Ramirez Champion Battle Race Cup",
            "Mater vs Gasprin Lightning McQueen  Cam",
            "Bobby Swift Fireball Beach Sprint",
            "McQueen Cruz Mack Team Dinoco",
            "Jackson Storm Miss Fritter Mixon",
            "Mater the Greater Rookie Stunt Showcase Cup",
            "Smokey Race  Battle Race",
            "Lightning McQueen vs Fabulous Lightning McQueen",
            "Cars 3 Driven to Win  Rich Mixon",
            "Cars 3 Driven to Win  Louise Nash",
            "Lightning McQueen Tow Mater Team Shiny Wax",
            "Lightning McQueen Cruz Team Play Rusteze",
            "Cam Spinner VS Lightning McQueen  Ramone",
            "Preview of All The Race Tracks",
            "Miss Fritter vs Jackson Storm Race",
            "Rusteze Smokey vs Shiny Wax Rich Mixon",
            "Cruz Ramirez vs Cam Spinner vs Rich Mixon",
            "Jackson Storm Mack Cam 3 Player Rookie",
            "Cruz Ramirez vs Jackson Storm",
            "Cruz Ramirez Champion Takedown Cup",
            "Jackson Storm Pro Takedown Cup",
            "Arvy Takedown Thunder Hollow Destruction Derby",
            "Jackson Storm Miss Fritter Battle Race",
            "Cars 3 Driven to Win  Mack Battle Race",
            "Lightning McQueen vs Jackson Storm",
            "View all the Cars",
            "Gameplay Miss Fritter Battle Race",
            "Fabulous Lightning McQueen",
            "Gameplay Mack Radiator Springs Race Track",
            "Lightning McQueen  Cruz",
            "Cars 3 Driven to Win Gameplay",
            "Jackson Storm Champion Racing Cup",
            "Cars 3 Driven to Win",
            "Rusteze Bobby Swift  Brick Yardley",
            "Team Gasprin vs Lightning McQueen Guido",
            "Dinoco Lightning McQueen and Mack",
            "Fabulous Lightning McQueen vs Jackson Storm",
            "Cars 3 Driven to Win Gameplay 1",
            "Lightning McQueen vs Team Rusteze",
            "Jacksons Storms Rusteze vs Team Dinoco",
            "Miss Fritters Team Dinoco",
            "Team Rusteze vs Team Shiny Wax",
            "McQueen and Fabulous McQueen",
            "4 Player Stunt Showcase Thunder Hollow",
            "Lightning McQueen  Cruz vs Jackson Storm",
            "3 Macks Rusteze Custom Cup Race",
            "4 Stunt Tow Maters Custom Race Cup",
            "Bobby Swift vs Brick Yardley",
            "Lightning McQueen Champion Mixed Cup",
            "Lightning McQueen Cruz Ramirez Dinoco",
            "Dr Damage Battle Race Arizona Sundown Run",
            "Tow Mater VS Jackson Storm",
    };

    /**
     * Longer names matched by position with titles, so gameNames needs at least as many entries as
     * titles, or the build loop throws ArrayIndexOutOfBoundsException.
     */
    String[] gameNames = {
            "Cars 3 Driven to Win Gameplay Cam Spinner Rookie Racing Cup",
            "Cars 3 Driven To Win Gameplay Intro Thomasville Flashback",
            "Cars 3 Driven to Win Gameplay Brick Yardley Jackson Storm Race",
            "Cars 3 Driven to Win Gameplay 4 Miss Fritters Rusteze Custom Race Cup",
            "Cars 3 Driven to Win  Fabulous Lightning McQueen",
            "Cars 3 Driven to Win Gameplay Mack Pro Mix Cup",
            "Cars 3 Driven to Win  Cruz Ramirez Champion Battle Race Cup",
            "Cars 3 Driven to Win  Dinoco Lightning McQueen  Mater vs Gasprin Lightning McQueen  Cam",
            "Cars 3 Driven to Win Gameplay Bobby Swift Fireball Beach Sprint",
            "Cars 3 Driven to Win Gameplay Lightning McQueen Cruz Mack Team Dinoco Custom Race Cup",
            "Cars 3 Driven to Win Gameplay Jackson Storm Miss Fritter Mixon 3 Player Team Sponsor",
            "Cars 3 Driven to Win Mater the Greater Rookie Stunt Showcase Cup",
            "Cars 3 Driven to Win  Smokey Race  Battle Race",
            "Cars 3 Driven to Win  Lightning McQueen vs Fabulous Lightning McQueen",
            "Cars 3 Driven to Win  Rich Mixon",
            "Cars 3 Driven to Win  Louise Nash",
            "Cars 3 Driven to Win Gameplay Lightning McQueen Tow Mater Team Shiny Wax",
            "Cars 3 Driven to Win Lightning McQueen Cruz Team Play Rusteze",
            "Cars 3 Driven to Win  Jackson Storm  Cam Spinner VS Lightning McQueen  Ramone",
            "Cars 3 Driven to Win  Preview of All The Race Tracks",
            "Cars 3 Driven to Win  Miss Fritter vs Jackson Storm Race",
            "Cars 3 Driven to Win  Rusteze Smokey vs Shiny Wax Rich Mixon",
            "Cars 3 Driven to Win  Cruz Ramirez vs Cam Spinner vs Rich Mixon",
            "Cars 3 Driven to Win  Jackson Storm Mack Cam 3 Player Rookie Mixed Cup",
            "Cars 3 Driven to Win  Cruz Ramirez vs Jackson Storm",
            "Cars 3 Driven to Win Gameplay Cruz Ramirez Champion Takedown Cup",
            "Cars 3 Driven to Win Gameplay Jackson Storm Pro Takedown Cup",
            "Cars 3 Driven to Win  Arvy Takedown Thunder Hollow Destruction Derby",
            "Cars 3 Driven to Win  Jackson Storm Miss Fritter Battle Race Hard Level",
            "Cars 3 Driven to Win  Mack Battle Race",
            "Cars 3 Driven to Win  Lightning McQueen vs Jackson Storm",
            "Cars 3 Driven to Win  View all the Cars",
            "Cars 3 Driven to Win Gameplay Miss Fritter Battle Race",
            "Cars 3 Driven to Win  Fabulous Lightning McQueen",
            "Cars 3 Driven to Win Gameplay Mack Radiator Springs Race Track",
            "Cars 3 Driven to Win  Lightning McQueen  Cruz VS Jackson Storm Pro Mixed Race Cup",
            "Cars 3 Driven to Win Gameplay Jackson Storm Rusteze Paint Job Cam Spinner Dinoco",
            "Cars 3 Driven to Win  Jackson Storm Champion Racing Cup",
            "Cars 3 Driven to Win Gameplay Lightning McQueen Cruz vs Team Jackson Storm",
            "Cars 3 Driven to Win  Rusteze Bobby Swift  Brick Yardley vs Dinoco Smokey  Junior Moon",
            "Cars 3 Driven to Win Gameplay Miss Fritter Dr Damage Team Gasprin vs Lightning McQueen Guido",
            "Cars 3 Driven to Win  Dinoco Lightning McQueen and Mack vs Team Rusteze",
            "Cars 3 Driven to Win  Fabulous Lightning McQueen vs Jackson Storm",
            "Cars 3 Driven to Win Gameplay 1",
            "Cars 3 Driven to Win Gameplay Team Dinoco Lightning McQueen vs Team Rusteze",
            "Cars 3 Driven to Win Gameplay 4 Jacksons Storms Rusteze vs Team Dinoco",
            "Cars 3 Driven to Win Gameplay 2 Miss Fritters Team Dinoco",
            "Cars 3 Driven to Win Gameplay 4 Miss Fritters Team Rusteze vs Team Shiny Wax",
            "Cars 3 Driven to Win Gameplay Lightning McQueen and Fabulous McQueen Custom Race Cup",
            "Cars 3 Driven to Win  4 Player Stunt Showcase Thunder Hollow Track",
            "Cars 3 Driven to Win  Lightning McQueen  Cruz vs Jackson Storm",
            "Cars 3 Driven to Win Gameplay 3 Macks Rusteze Custom Cup Race",
            "Cars 3 Driven to Win Gameplay 4 Stunt Tow Maters Custom Race Cup",
            "Cars 3 Driven to Win  Lightning McQueen vs Bobby Swift vs Brick Yardley",
            "Cars 3 Driven to Win  Lightning McQueen Champion Mixed Cup",
            "Cars 3 Driven to Win  Lightning McQueen Cruz Ramirez Dinoco Team Play",
            "Cars 3 Driven to Win  Dr Damage Battle Race Arizona Sundown Run",
            "Cars 3 Driven to Win  Tow Mater VS Jackson Storm",
    };

    String[] placeholders = {
            "",
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Case-insensitive substring match on the full title, keeping the input order in a new list.
     * Every full title begins with "Game", so the query "game" keeps all items, while "louise"
     * keeps only id 15.
     */
    public List<VideoItem> filterItems(List<VideoItem> items, String textToSearch) {
        List<VideoItem> results = new ArrayList<VideoItem>();
        for (VideoItem oVideoItem : items) {
            if (oVideoItem.getFullTitle().toLowerCase().indexOf(textToSearch.toLowerCase()) >= 0) {
                results.add(oVideoItem);
            }
        }
        return results;
    }

    /**
     * Creates a fresh CategoryAdapter over the current displayedItems each time, because
     * onQueryTextChange may have swapped that field for a new list the old adapter does not know.
     * listView must already be set, so this runs only after onCreateView has found it.
     */
    public void bindAdapter() {
        adapter = new CategoryAdapter(getActivity(), R.layout.lsv_item_model_category, displayedItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This callback runs only because onCreateView calls setHasOptionsMenu(true).
        super.onCreateOptionsMenu(menu, inflater);
// Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.search, menu);

        // The menu must define R.id.search with a SearchView action view, or this cast or the
        // listener calls below fail.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        final MenuItem menuItem = menu.findItem(R.id.search);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the search field collapses the action view and clears the query text
                // without submitting it.
                if (!hasFocus) {
                    menuItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because the list is already filtered on every
                // text change; false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queryLength = newText.length();

                // Refills the current list from allItems before any filtering, so an empty query
                // shows every item again.
                displayedItems.clear();
                displayedItems.addAll(allItems);

                // For a non-empty query, displayedItems is replaced by the filtered copy, and the
                // list refilled above stays behind unused. For example, "cruz vs" keeps only the
                // items whose full title contains that text, in their original order.
                if (queryLength > 0)
                    displayedItems = filterItems(allItems, newText);

                bindAdapter();
                // Returning false lets the SearchView go on with its own text-change handling.
                return false;
            }


        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        listView = (ListView) view.findViewById(R.id.lsv_allphotos);

        // Both lists start empty and are filled with the same VideoItem objects, so an item in
        // displayedItems and in allItems is one shared instance.
        displayedItems = new ArrayList<VideoItem>();
        allItems = new ArrayList<VideoItem>();

        // Lets onCreateOptionsMenu run for this fragment, which installs the search box.
        setHasOptionsMenu(true);

        for (int i = 0; i < titles.length; i++) {
            selectedItem = new VideoItem();
            selectedItem.setId(i);
            // "Game" is joined with no space, giving a full title such as "GameCars 3 Driven to
            // Win  Rich Mixon" for index 14, and search matches against this string.
            selectedItem.setFullTitle("Game" + gameNames[i]);
            selectedItem.setTitle(titles[i]);
            // Every item gets an empty image URL, so CategoryAdapter has no remote image to load
            // for any row.
            selectedItem.setImageUrl("");
            displayedItems.add(selectedItem);
            allItems.add(selectedItem);
        }

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the refresh animation straight away; the list is not reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no child views, such as an empty filtered list, enable stays false and
                // pull-to-refresh is turned off.
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes displayedItems, which after a search is the filtered list,
                // so the row tapped and the item read stay in step.
                selectedItem = displayedItems.get(position);
                // The id stored here is the item's index in the source arrays, not its position on
                // screen. After searching "louise" the only row is at position 0, yet categoryId
                // becomes 15.
                AppSession.categoryId = selectedItem.getId();
                Log.e("cat_id", "" + selectedItem.getId());
                AppSession.categoryTitle = selectedItem.getTitle();
                AppSession.categoryFullTitle = selectedItem.getFullTitle();

                // The AppSession fields must be set before this launch, since the new screen gets
                // no extras on the intent.
                Intent intent = new Intent(getActivity(), ActivityVideoByCategory.class);
                MainActivity.activityLauncher.launch(intent);

            }

        });
        // Fills the list with all items on first display, after listView and displayedItems both
        // exist.
        bindAdapter();
        return view;
    }

}
