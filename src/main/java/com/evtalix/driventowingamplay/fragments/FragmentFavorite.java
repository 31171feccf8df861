/*
 * Reuses the full category list of FragmentTabCategory and narrows it to the favourites on every
 * resume, so a change made in ActivityVideoByCategory shows when the user comes back.
 */
package com.evtalix.driventowingamplay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtalix.driventowingamplay.config.AppSession;
import com.evtalix.driventowingamplay.models.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The category list narrowed to the favourite categories; search, refresh and taps work as in
 * FragmentTabCategory.
 */
public class FragmentFavorite extends FragmentTabCategory {

    List<VideoItem> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The full list is copied once, right after the parent fills allItems, because onResume
        // empties allItems and refills it from this copy.
        categories = new ArrayList<VideoItem>(allItems);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Set<String> favorites = AppSession.getFavorites(getActivity());
        allItems.clear();
        // Favourites keep the order of the full list, not the order in which they were added.
        for (VideoItem category : categories) {
            if (favorites.contains("" + category.getId()))
                allItems.add(category);
        }
        // displayedItems is reset to all favourites, so any search filter is dropped on resume.
        displayedItems.clear();
        displayedItems.addAll(allItems);
        bindAdapter();
    }
}
