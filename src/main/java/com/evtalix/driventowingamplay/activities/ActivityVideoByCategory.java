/*
 * Shows the videos of the category tapped last, taken from AppSession's static fields rather than
 * from the intent, by hosting a FragmentVideoList that searches for the category title. The FAV
 * menu item is checked from the stored favourite set each time the menu is built, and choosing it
 * writes the toggled set back to the default shared preferences.
 */
package com.evtalix.driventowingamplay.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.evtalix.driventowingamplay.R;
import com.evtalix.driventowingamplay.config.AppSession;
import com.evtalix.driventowingamplay.fragments.FragmentVideoList;

import java.util.Set;

public class ActivityVideoByCategory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppSession.categoryTitle);
        // After a recreation the fragment manager restores the list by itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(FragmentVideoList.QUERY, AppSession.categoryTitle);
            FragmentVideoList fragment = new FragmentVideoList();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fav, menu);
        menu.findItem(R.id.fav).setChecked(AppSession.getFavorites(this).contains("" + AppSession.categoryId));
        return true;
    }

    /**
     * FAV adds the current category to the favourites, or removes it when it is one already.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.fav)
            return super.onOptionsItemSelected(item);
        Set<String> favorites = AppSession.getFavorites(this);
        String id = "" + AppSession.categoryId;
        // remove returns false when the id is absent, so one call both tests and removes: "28"
        // present is dropped, "28" absent is added.
        if (!favorites.remove(id))
            favorites.add(id);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putStringSet(AppSession.FAVORITES, favorites).apply();
        item.setChecked(favorites.contains(id));
        return true;
    }
}
