/*
 * Holds process-wide static state: the category tapped last, which is set before
 * ActivityVideoByCategory opens, and the favourite category ids, kept as a string set in the
 * default shared preferences.
 */
package com.evtalix.driventowingamplay.config;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class AppSession {

    /**
     * The category chosen last; ActivityVideoByCategory reads it.
     */
    public static int categoryId;
    public static String categoryTitle, categoryFullTitle;

    /**
     * The SharedPreferences key of the favourite category ids.
     */
    public static final String FAVORITES = "favorites";

    public static Set<String> getFavorites(Context context) {
        // A fresh HashSet copy is returned, so callers may edit it without touching the
        // preference's own set; a missing key gives an empty set.
        return new HashSet<String>(PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(FAVORITES, new HashSet<String>()));
    }
}
