/*
 * Shows a three-column grid of entries read from a JSON endpoint, fifteen per page, and opens an
 * ACTION_VIEW link when an entry is tapped. fetchPage requests the whole document every time. Its
 * listener rebuilds the part tables, then addPackages appends the next fifteen entries from
 * loadedCount to MoreAppsAdapter and packageNames. EndlessScrollListener calls loadNextPage near
 * the end of the list, which bumps page and fetches again. The loading and allLoaded flags keep
 * one page in flight and stop paging after the last page. A swipe refresh resets the counters and
 * starts again from page 1.
 */
package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class AppGridActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    Context appContext;
    // One-based number of the page being shown or fetched; addPackages compares it with the page
    // count, and the error listener steps it back.
    private int page = 1;
    // Sum of every part's countPackage from the latest response, used to work out how many pages
    // there are.
    int totalCount = 0;
    private boolean allLoaded = false, loading = false;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recycler;
    // Entry names in the order they were added to the grid, so a grid position indexes the name
    // that openPackage puts in its link.
    List<String> packageNames;
    private MoreAppsAdapter adapter;
    // loadedCount is the index of the next entry to take from the response arrays and is carried
    // across pages; packageCounts holds each part's entry count, parallel to basePackages.
    int loadedCount = 0, packageCounts[];

    String basePackages[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ama);
        appContext = getApplicationContext();
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recycler = findViewById(R.id.recyclerView);
        packageNames = new ArrayList<String>();
        // fetchPage runs before the adapter is created, which works because Volley delivers the
        // response on the main thread after onCreate has returned.
        fetchPage();
        swipeRefresh.setOnRefreshListener(this);
        recycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(layoutManager);
        adapter = new MoreAppsAdapter(appContext, new ArrayList<PackageItem>());
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recycler, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps open an entry only while MainActivity.showMore is set; long presses do
                // nothing.
                if (MainActivity.showMore) openPackage(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        recycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadNextPage() {
                // loading stays true until addPackages finishes or the request fails, so
                // scrolling cannot start a second page at the same time.
                loading = true;
                page += 1;
                fetchPage();
            }

            @Override
            public boolean isLastPage() {
                return allLoaded;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

        });
    }

    // One queue serves every page of this screen; it is stopped in onDestroy.
    RequestQueue queue;

    void fetchPage() {
        // Each call builds a new request with a new listener, so pics and names belong to that one
        // response.
        Request<JSONObject> packagesRequest = new JsonObjectRequest(MainActivity.baseUrl + "/" + MainActivity.packageParts[0] + "." + MainActivity.packageParts[0], null, new Response.Listener<JSONObject>() {
            JSONArray pics, names;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When show is false the response is dropped and no entries are added.
                    boolean show = response.getBoolean("show");
                    if (show){
                        pics = response.getJSONArray("pics");
                        names = response.getJSONArray("names");
                        JSONArray parts = response.getJSONArray("parts");
                        // The part tables are rebuilt from each response, so openPackage maps
                        // positions against the most recently received parts.
                        packageCounts = new int[parts.length()];
                        basePackages = new String[parts.length()];
                        totalCount = 0;
                        for (int i = 0; i < parts.length(); i++) {
                            JSONObject obj = parts.getJSONObject(i);
                            packageCounts[i] = obj.getInt("countPackage");
                            basePackages[i] = obj.getString("basePackage");
                            totalCount += packageCounts[i];
                        }
                        final List<PackageItem> packages = new ArrayList<>();
                        // The Handler uses the main looper here, so addPackages runs on a later
                        // pass of the main thread rather than inside onResponse.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> addPackages(packages), 1);
                    }
                } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                private void addPackages(List<PackageItem> packages) {

                    // Takes up to fifteen entries starting at loadedCount; with 20 entries and
                    // loadedCount 15, only five are added and loadedCount ends at 20.
                    for (int i = 0; i < 15; i++) {
                        if (loadedCount < pics.length()) {
                            PackageItem packageItem = new PackageItem();
                            try {
                                packageItem.setPicture(pics.getString(loadedCount));
                                packageItem.setName(names.getString(loadedCount));
                                packageNames.add(names.getString(loadedCount));
                                packages.add(packageItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            loadedCount += 1;
                        }
                    }
                    // On later pages the previous footer is removed first, so the new entries
                    // follow the last real entry and a fresh footer can go after them.
                    if (page != 1) {
                        adapter.hideLoadingFooter();
                    }
                    adapter.addItems(packages);
                    swipeRefresh.setRefreshing(false);
                    // With totalCount 30, page 1 shows a footer and page 2 marks everything as
                    // loaded. With totalCount 45, pages 1 and 2 show it.
                    if (page < (totalCount + 14) / 15) {
                        // (totalCount + 14) / 15 rounds the page count up, so 31 entries make
                        // three pages and the footer stays until page 3.
                        adapter.showLoadingFooter();
                    } else {
                        allLoaded = true;
                    }
                    // Clearing loading last lets the scroll listener ask for the next page only
                    // once this page is in the adapter.
                    loading = false;
                }
            }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed page is asked for again on the next scroll.
                if (loading) page -= 1;
                // Clearing loading and the spinner lets a later scroll or swipe try again.
                loading = false;
                swipeRefresh.setRefreshing(false);
            }
        });
        // With caching off and the cache cleared, every page is read from the network instead of
        // being served from an earlier response.
        packagesRequest.setShouldCache(false);
        // The queue is created on the first fetch and reused for later pages and refreshes.
        if (queue == null) queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(packagesRequest);
    }

    void openPackage(int index) {
        // Walks the running total of part sizes to find the part that holds index: with
        // packageCounts {10, 5}, index 12 is not under 10 but is under 15, so basePackages[1] is
        // used. An index past the total opens nothing.
        for (int i = 0, offset = 0; i < packageCounts.length; i++) {
            offset += packageCounts[i];
            if (index < offset) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link joins the g_p_link string, the first package part, the part's base
                // package and the entry's name.
                intent.setData(Uri.parse(getString(R.string.g_p_link) + MainActivity.packageParts[0] + "." + basePackages[i] + "." + packageNames.get(index)));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to page 1 and empties both the grid and packageNames, so the reloaded
        // entries line up with their positions again.
        loadedCount = 0;
        page = 1;
        allLoaded = false;
        adapter.clearItems();
        packageNames.clear();
        fetchPage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        if (queue != null) queue.stop();
        super.onDestroy();
    }
}
