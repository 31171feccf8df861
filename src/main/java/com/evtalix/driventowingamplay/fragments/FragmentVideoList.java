/*
 * Fetches video titles from the video host's search URL on an AsyncTask and shows them through
 * CategoryAdapter. onCreateView starts the first load and the swipe-to-refresh listener starts
 * each later one. loadVideos shows the progress bar, builds the URL from the QUERY argument and
 * parses the reply off the main thread. Back on the main thread it hides both spinners and binds a
 * new adapter. Any network or parse failure yields null, which becomes an empty list and a short
 * toast.
 */
package com.evtalix.driventowingamplay.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evtalix.driventowingamplay.R;
import com.evtalix.driventowingamplay.adapters.CategoryAdapter;
import com.evtalix.driventowingamplay.models.VideoItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the video host's videos: those found for the QUERY argument, or with none, all of them
 * newest first (the NEW RELEASE tab).
 */
public class FragmentVideoList extends Fragment {

    /**
     * Key of the string argument; ActivityVideoByCategory sets it to the category title.
     */
    public static final String QUERY = "query";

    ListView listView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        listView = (ListView) view.findViewById(R.id.lsv_allphotos);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });
        loadVideos();
        return view;
    }

    void loadVideos() {
        // Read again on every load, so a refresh repeats the same search.
        String query = getArguments() == null ? null : getArguments().getString(QUERY);
        // For the query "Lightning McQueen vs Jackson Storm" the URL ends in
        // "?part=snippet&q=Lightning+McQueen+vs+Jackson+Storm". With no query it ends in
        // "?part=snippet&q=&order=date", asking for every video, newest first.
        final String url = getString(R.string.video_host_url) + "?part=snippet&q="
                + URLEncoder.encode(query == null ? "" : query) + (query == null ? "&order=date" : "");
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, List<VideoItem>>() {
            @Override
            protected List<VideoItem> doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // The "\\A" delimiter makes next() return the whole body as one token; of each
                    // item only snippet.title is read.
                    JSONArray items = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8")
                            .useDelimiter("\\A").next()).getJSONArray("items");
                    List<VideoItem> videos = new ArrayList<VideoItem>();
                    for (int i = 0; i < items.length(); i++) {
                        VideoItem video = new VideoItem();
                        // The id is the row's position in the reply, not the host's video id, so
                        // it only numbers the rows.
                        video.setId(i);
                        video.setTitle(items.getJSONObject(i).getJSONObject("snippet").getString("title"));
                        videos.add(video);
                    }
                    return videos;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<VideoItem> videos) {
                // If the fragment was detached while the request ran, getActivity would be null,
                // so the result is dropped.
                if (!isAdded())
                    return;
                progressBar.setVisibility(View.GONE);
                // Stops a pull-to-refresh spinner as well, whichever way the load was started.
                swipeRefreshLayout.setRefreshing(false);
                if (videos == null) {
                    Toast.makeText(getActivity(), R.string.no_videos, Toast.LENGTH_SHORT).show();
                    videos = new ArrayList<VideoItem>();
                }
                // A new adapter on every load replaces the old rows instead of adding to them.
                listView.setAdapter(new CategoryAdapter(getActivity(), R.layout.lsv_item_model_category, videos));
            }
        }.execute();
    }
}
