/*
 * Turns a JSON response into a list of app cards and shows them in the activity's RecyclerView.
 * Entries from the "last" array become AppItem objects, but only for packages that the activity's
 * isPackageMissing check accepts. An adapter is then built over that list, and a
 * FeedItemClickListener reads the same list and activity back from this callback. If "last" is
 * absent, the outer catch ends the method: nothing is shown and nothing is logged.
 */
package com.PelbeTia.autumnleaves3d;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.PelbeTia.autumnleaves3d.utils.AppItem;
import com.PelbeTia.autumnleaves3d.utils.FeedAdapter;

class AuthorLoadCallback implements Response.Listener<JSONObject> {
    final ArrayList<AppItem> list;
    final RecyclerView recyclerView;
    final StartActivity activity;
    final ProgressBar progressBar;

    AuthorLoadCallback(StartActivity activity, ArrayList<AppItem> list, RecyclerView recyclerView, ProgressBar progressBar) {
        this.activity = activity;
        this.list = list;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    public void onResponse(JSONObject authorInfos) {
        try {
            JSONArray authorJsonArray = authorInfos.getJSONArray("last");
            // An entry lacking one of the six string fields throws JSONException and is skipped;
            // the remaining entries are still read.
            for (int i = 0; i < authorJsonArray.length(); i++) {
                JSONObject articleJson = authorJsonArray.getJSONObject(i);
                try {
                    String title = articleJson.getString("title");
                    String iconUrl = articleJson.getString("icon");
                    String bannerUrl = articleJson.getString("banner");
                    String packageName = articleJson.getString("packagename");
                    String rank = articleJson.getString("rank");
                    String author = articleJson.getString("author");

                    // With a null list, entries are parsed but none are kept.
                    if (list != null && activity.isPackageMissing(packageName, activity)) {
                        list.add(new AppItem(bannerUrl, title, iconUrl, packageName, rank, author));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (list != null) {
                // The adapter gets the same list the click listener later indexes by position. The
                // progress bar is hidden only on this path, so with a null list it stays visible.
                FeedAdapter adapter = new FeedAdapter(activity, list, R.layout.item_card_play, true);
                recyclerView.setAdapter(adapter);
                adapter.setListener(new FeedItemClickListener(this));
                adapter.setHasMore(false);
                adapter.refresh();
                progressBar.setVisibility(View.GONE);
            }
            // This event is logged even when the list was null and no cards were shown.
            activity.logEvent("AuthorLoad", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
