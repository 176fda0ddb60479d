/*
 * Shows a three-column grid of series fetched as JSON, with a navigation drawer, search,
 * favorites, and banner and interstitial ads from whichever network the shared ad config enables.
 * onCreate first requests a config object. Its success handler stores three server values and then
 * requests the series array, whose entries are fed six at a time into the adapter's static item
 * list. The paging state (pageNumber, itemOffset, reachedEnd, loadingMore) is shared by the scroll
 * listener, the response and error handlers, and onRefresh, which resets it. Item clicks open the
 * detail screen and may show an interstitial, while the per-item menu fetches a story or saves a
 * favorite in the local database.
 */
package com.calriria.sgm.series;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;
import com.mopub.mobileads.MoPubView;
import com.calriria.sgm.juice_wrld.MainActivity;
import com.calriria.sgm.juice_wrld.R;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.ads.mediation.helper.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Entries parsed from the latest response. It is rebuilt in onSeriesLoaded and handed to the
     * adapter, so it holds only that page's entries.
     */
    ArrayList<FavoriteSerie> itemList;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Set in onCreate from MainActivity.baseUrl; the config and list URLs are built from it.
     */
    static String baseUrl;
    /**
     * Filled from the config keys "srv", "ok" and "getlinks"; nothing in this class reads them
     * afterwards.
     */
    static String serverUrl, okPath, linksPath;
    InterstitialAd interstitialAd;
    InterstitialAdListener interstitialListener;
    static String seriesUrl;
    ActionBarDrawerToggle drawerToggle;
    Toolbar toolbar;
    com.google.android.gms.ads.InterstitialAd gmsInterstitial;
    ProgressBar progressBar;
    SeriesAdapter seriesAdapter;
    /**
     * The package name split on dots; only the first segment is used, as the suffix of the config
     * and list URLs.
     */
    String[] packageParts;
    private MoPubView mopubTop;
    private MoPubView mopubBottom;
    AdConfig adConfig;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LinearLayout topLayout, bottomLayout, mainLayout;
    /**
     * Static list that searchSeries appends matches to; it is recreated empty in each onCreate.
     */
    static List<FavoriteSerie> seriesList;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    DatabaseHelper dbHelper;
    RequestQueue queue;
    /**
     * Number of the last requested page, starting at 1. loadMore raises it before the request, and
     * the error handler lowers it back.
     */
    private int pageNumber = 1;
    /**
     * reachedEnd tells the scroll listener there is no next page. loadingMore marks a page request
     * as in flight.
     */
    private boolean reachedEnd = false, loadingMore = false;
    /**
     * Index in the response array of the next entry to add. It grows by six per page and returns
     * to 0 only on refresh.
     */
    int itemOffset = 0;
    /**
     * Requests the config object at baseUrl + "mosalsalat." + the first package segment, e.g. ".a"
     * for package a.b.c. Caching is off and the queue cache is cleared, so each call reaches the
     * network. The queue is created once and reused by every request in this class.
     */
    private void loadConfig() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(baseUrl + "mosalsalat." + packageParts[0], null, response -> onConfigLoaded(response), error -> onConfigError(error));
        jsonObjectRequest.setShouldCache(false);
        if (queue == null) queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonObjectRequest);

    }

    /**
     * Every page, refreshes included, requests the whole series array again; appendSeriesPage
     * picks that page's six entries out of it by itemOffset.
     */
    private void loadSeries() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(seriesUrl + "." + packageParts[0], response -> onSeriesLoaded(response), error -> {
            // A failed page is asked for again on the next scroll, and a failed refresh stops its spinner.
            if (loadingMore) pageNumber--;
            loadingMore = false;
            swipeRefresh.setRefreshing(false);
        });
        jsonArrayRequest.setShouldCache(false);
        if (queue == null) queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonArrayRequest);
        // The main views are shown as soon as the request is queued, without waiting for the
        // response.
        toolbar.setVisibility(View.VISIBLE);
        drawerLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches a two-element array for one series at seriesUrl + "/" + id. A failed request is
     * ignored, so no story dialog appears.
     */
    private void loadStory(String id, String name, String picture) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(seriesUrl + "/" + id, response -> showStoryFromArray(name, picture, response), error -> {
        });
        jsonArrayRequest.setShouldCache(false);
        if (queue == null) queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        queue.add(jsonArrayRequest);
    }

    /**
     * The series list is requested only after all three keys parse. If one is missing, the
     * exception is printed and no list request is made from here.
     */
    private void onConfigLoaded(JSONObject response) {
        try {
            serverUrl = response.getString("srv");
            okPath = response.getString("ok");
            linksPath = response.getString("getlinks");
            loadSeries();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the config URL under an empty tag and shows a toast. Nothing retries the config, but a
     * swipe refresh calls loadSeries directly.
     */
    private void onConfigError(VolleyError error) {
        Log.d("", baseUrl + "mosalsalat." + packageParts[0]);
        showToast("error");
    }

    /**
     * Starts a fresh itemList for this page and posts the append to the current thread's looper
     * with a 1 ms delay, so it runs after this callback returns.
     */
    private void onSeriesLoaded(JSONArray response) {
        int itemsNumber = response.length();
        itemList = new ArrayList<>();
        new Handler().postDelayed(() -> {
            appendSeriesPage(response, itemsNumber);
        }, 1);
    }
    /**
     * Element 0 becomes the story text and element 1 the item type text. A shorter array throws,
     * and only the stack trace is printed.
     */
    private void showStoryFromArray(String name, String image, JSONArray array) {
        try {
            showStoryDialog(name, array.getString(0), image, array.getString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A cursor with any row for the item's id counts as already saved, so this path never stores
     * the same series twice. The cursor is closed before the insert, and the dialog is dismissed
     * whatever the result.
     */
    private void onAddFavoriteClick(int position, AlertDialog dialog, View v) {
        Cursor res = dbHelper.getSerieById(SeriesAdapter.items.get(position).getId());
        boolean favorite = false;
        while (res.moveToNext()) {
            favorite = true;
        }
        res.close();
        if (favorite) {
            showToast(getString(R.string.alreadyinfavorite));
        } else {
            boolean isSuccess = dbHelper.addSerieFavorite(SeriesAdapter.items.get(position).getId(),
                    SeriesAdapter.items.get(position).getTitle(),
                    SeriesAdapter.items.get(position).getPicture());
            if (isSuccess) {
                showToast(getString(R.string.addedfavorite));
            } else {
                showToast(getString(R.string.notaddtofavorite));
            }
        }
        dialog.dismiss();
    }

    /**
     * The menu closes at once; the story dialog opens later, when loadStory's response arrives.
     */
    private void onStoryClick(List<FavoriteSerie> items, int position, AlertDialog dialog, View v) {
        loadStory(items.get(position).getId(),
                items.get(position).getTitle(),
                items.get(position).getPicture());
        dialog.dismiss();
    }


    /**
     * With 20 entries, len / 6 + 1 is 4. Pages 1 to 3 take offsets 0-17 and end with a loading
     * row. Page 4 takes offsets 18-23, where 20 to 23 throw and are skipped, and then sets
     * reachedEnd. A malformed entry is also skipped, but itemOffset still advances, so the next
     * page does not repeat it.
     */
    private void appendSeriesPage(JSONArray response, int len) {
        // Each page adds the next six entries of the response
        for (int i = 0; i < 6; i++) {
            FavoriteSerie fs = new FavoriteSerie();
            try {
                JSONArray innerArray = response.getJSONArray(itemOffset);
                fs.setId(innerArray.getString(0));
                fs.setTitle(innerArray.getString(1));
                fs.setPicture(innerArray.getString(2));
                itemList.add(fs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            itemOffset++;
        }
        // From page 2 on, the previous page's loading row is removed before the new items are
        // appended.
        if (pageNumber != 1)
            seriesAdapter.removeLoadMore();
        seriesAdapter.addItems(itemList);
        swipeRefresh.setRefreshing(false);


        if (pageNumber < (len / 6 + 1)) {
            seriesAdapter.addLoadMore();
        } else {
            reachedEnd = true;
        }
        loadingMore = false;
    }

    /**
     * Bound to the toolbar navigation icon in onCreate, so the icon both opens and closes the
     * drawer.
     */
    private void toggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Only an empty query or a single space is rejected, and then the dialog stays open; other
     * whitespace-only text is searched.
     */
    private void submitSearch(EditText editText, AlertDialog dialog, View v) {
        String str = editText.getText().toString();
        if (str.isEmpty() || str.equals(" ")) {
            return;
        }
        searchSeries(str);
        dialog.dismiss();
    }

    /**
     * Shows the placement only if the SDK reports it ready; otherwise this attempt is dropped.
     */
    private void showUnityAd(int num) {
        if (UnityAds.isReady(AdConfig.unityIds[num]))
            UnityAds.show(this, AdConfig.unityIds[num]);

    }

    /**
     * The adapter starts empty and is filled by appendSeriesPage. Both callbacks look the position
     * up in the static SeriesAdapter.items list.
     */
    private void setupAdapter() {
        seriesAdapter = new SeriesAdapter(new ArrayList<>(), new ItemActionListener() {
            @Override
            public void onMoreClick(View v, int position) {
                showItemDialog(SeriesAdapter.items, position);
            }

            @Override
            public void onItemClick(View view, int position) {
                openSeriesDetail(SeriesAdapter.items.get(position).getPicture(), SeriesAdapter.items.get(position).getId());
                // The title reaches EpisodeActivity through its static field, not through an
                // intent extra.
                EpisodeActivity.seriesTitle = SeriesAdapter.items.get(position).getTitle();
                // An interstitial of the active network on every fifth item
                if (AdConfig.admobEnabled && position % 5 == 0) {
                    // Positions 0, 5, 10 and so on reach this chain, but 3 does not. The networks
                    // are checked in the same order as in setupAds, so the interstitial used is
                    // the one setupAds created. An ad that has not loaded yet is simply not shown.
                    if (gmsInterstitial.isLoaded()) {
                        gmsInterstitial.show();
                    }
                } else if (AdConfig.facebookEnabled && position % 5 == 0) {
                    createInterstitialListener();
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                } else if (AdConfig.mopubEnabled && position % 5 == 0) {
                    adConfig.showInterstitial();
                } else if (AdConfig.unityEnabled && position % 5 == 0) {
                    // Placement index 7, the same index the other networks use for their
                    // interstitial unit.
                    loadUnityAd(7);
                }
            }
        });
        recyclerView.setAdapter(seriesAdapter);
    }

    /**
     * Any exception from building or starting the chooser is swallowed. The shared text ends with
     * the store link resource followed by this package name.
     */
    private void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "تطبيق " + getString(R.string.app_name));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\n");
            stringBuilder.append("حمل الأن أفضل تطبيق مسلسلات تجدها هنا");
            stringBuilder.append(" \n\n");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString() + getString(R.string.g_p_link) + getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "اختيار التطبيق :"));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the per-item menu. The click listeners are attached after show and receive the dialog,
     * so each action can dismiss it.
     */
    void showItemDialog(List<FavoriteSerie> items, int position) {
        View v = getLayoutInflater().inflate(R.layout.ic_more_serie_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(v);
        builder.setCancelable(true);
        TextView favorite = v.findViewById(R.id.add_favorite);
        TextView story = v.findViewById(R.id.story);
        AlertDialog dialog = builder.create();
        dialog.show();
        story.setOnClickListener(v1 -> onStoryClick(items, position, dialog, v1));
        favorite.setOnClickListener(v1 -> onAddFavoriteClick(position, dialog, v1));


    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes before any action, and true is returned for every item, including ids
        // not matched below.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.contact_us:
                // Opens a chooser for a mailto URI built from the address resource.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + getString(R.string.mymail))),
                        getString(R.string.app_name)));
                break;
            case R.id.favorite:
                // Both favorite entries open FavoriteActivity and differ only by the "type" extra,
                // 0 here and 1 below.
                Intent favoriteIntent = new Intent(getApplicationContext(), FavoriteActivity.class);
                favoriteIntent.putExtra("type", 0);
                startActivity(favoriteIntent);
                break;
            case R.id.favoriteserie:
                Intent favoriteSerieIntent = new Intent(getApplicationContext(), FavoriteActivity.class);
                favoriteSerieIntent.putExtra("type", 1);
                startActivity(favoriteSerieIntent);
                break;
            case R.id.rate_app:
                // Store page link: the link resource followed by this package name.
                openUrl(getString(R.string.g_p_link) + getPackageName());
                break;
            case R.id.search:
                showSearchDialog();
                break;
            case R.id.share:
                shareApp();
                break;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        itemOffset = 0;
        pageNumber = 1;
        reachedEnd = false;
        seriesAdapter.clearItems();
        loadSeries();
    }

    /**
     * Sets up only the first enabled network, checked in the order Google Mobile Ads, Facebook,
     * MoPub, Unity. The first three take indexes 0 and 1 for the banners and 7 for the
     * interstitial. Unity uses 3 for the top banner and 1 for the bottom one; its interstitial is
     * loaded only on item clicks.
     */
    void setupAds() {
        if (AdConfig.admobEnabled) {
            com.google.android.gms.ads.AdView topAdView = new com.google.android.gms.ads.AdView(this);
            com.google.android.gms.ads.AdView bottomAdView = new com.google.android.gms.ads.AdView(this);
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.BANNER;
            topAdView.setAdSize(adSize);
            bottomAdView.setAdSize(adSize);
            topAdView.setAdUnitId(AdConfig.admobIds[0]);
            bottomAdView.setAdUnitId(AdConfig.admobIds[1]);
            topAdView.loadAd(new AdRequest.Builder().build());
            bottomAdView.loadAd(new AdRequest.Builder().build());
            bottomLayout.addView(bottomAdView);
            topLayout.addView(topAdView);
            gmsInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            gmsInterstitial.setAdUnitId(AdConfig.admobIds[7]);
            gmsInterstitial.loadAd(new AdRequest.Builder().build());
            // Reloads after each close, so isLoaded can be true again by the next triggering
            // click.
            gmsInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    gmsInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (AdConfig.facebookEnabled) {
            AdView bottomAdView = new AdView(this, AdConfig.facebookIds[2], AdSize.BANNER_HEIGHT_50);
            AdView topAdView = new AdView(this, AdConfig.facebookIds[3], AdSize.BANNER_HEIGHT_50);
            bottomAdView.loadAd();
            topAdView.loadAd();
            bottomLayout.addView(bottomAdView);
            topLayout.addView(topAdView);
            // The listener passed here is whatever interstitialListener holds at this moment.
            // createInterstitialListener assigns it later, when an item is clicked.
            interstitialAd = new InterstitialAd(getApplicationContext(), AdConfig.facebookIds[7]);
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } else if (AdConfig.mopubEnabled) {
            // The MoPub views come from the layout and are only made visible here; the AdConfig
            // helper loads them and the interstitial.
            mopubTop.setVisibility(View.VISIBLE);
            mopubBottom.setVisibility(View.VISIBLE);
            adConfig = new AdConfig(this, AdConfig.mopubIds[0], AdConfig.mopubIds[1], AdConfig.mopubIds[7]);
            adConfig.loadBanners();
            adConfig.loadInterstitial();
        } else if (AdConfig.unityEnabled) {
            BannerView topBanner = new BannerView(this, AdConfig.unityIds[3], new UnityBannerSize(320, 50));
            BannerView bottomBanner = new BannerView(this, AdConfig.unityIds[1], new UnityBannerSize(320, 50));
            topBanner.load();
            bottomBanner.load();
            bottomLayout.addView(bottomBanner);
            topLayout.addView(topBanner);
        }
    }

    /**
     * Opens the URL through a plain ACTION_VIEW intent, without a chooser.
     */
    void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press instead of the screen closing.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * loadConfig runs before most views are looked up. The Volley response is delivered on the
     * main thread only after onCreate returns, so loadSeries then finds toolbar, drawerLayout,
     * mainLayout and progressBar set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        mopubTop = findViewById(R.id.moPubViewTop);
        mopubBottom = findViewById(R.id.moPubViewBottom);
        // split takes a regular expression, so the dot is escaped; an unescaped dot would match
        // every character.
        packageParts = getPackageName().split("\\.");
        baseUrl = MainActivity.baseUrl + "/series3/";
        seriesUrl = baseUrl + "3";
        loadConfig();
        topLayout = findViewById(R.id.top);
        bottomLayout = findViewById(R.id.bottom);
        seriesList = new ArrayList<>();
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigation_view);
        mainLayout = findViewById(R.id.main);
        progressBar = findViewById(R.id.progressbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Throws if setSupportActionBar did not install an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        navigationView.setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawerOpen, R.string.drawerClose);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        toolbar.setNavigationOnClickListener(s -> toggleDrawer(s));
        dbHelper = new DatabaseHelper(this, "");
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns, so one six-entry page fills two rows.
        layoutManager = new GridLayoutManager(this, 3);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public boolean isLastPage() {
                return reachedEnd;
            }

            // The page number is raised before the request; loadSeries's error handler lowers it
            // again while loadingMore is set.
            @Override
            protected void loadMore() {
                loadingMore = true;
                pageNumber++;
                loadSeries();
            }
        });
        // The adapter must exist before any response reaches appendSeriesPage. setupAds runs next,
        // so its ad objects exist before an item can be clicked.
        setupAdapter();
        setupAds();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Both MoPub views are destroyed whichever network was active, and the shared queue is
        // stopped if it was created.
        mopubTop.destroy();
        mopubBottom.destroy();
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar search item and the drawer search entry open the same dialog.
        if (item.getItemId() == R.id.search) {
            showSearchDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * seriesList is static and is never cleared here, so matches from earlier searches stay in it.
     * Titles and the query are lowercased before matching.
     */
    void searchSeries(String text) {
        // While more pages remain, the last item is the loading row, which is not checked.
        for (int i = 0; i < SeriesAdapter.items.size() - (reachedEnd ? 0 : 1); i++) {
            if (SeriesAdapter.items.get(i).getTitle().toLowerCase().contains(text.toLowerCase())) {
                seriesList.add(new FavoriteSerie(
                        SeriesAdapter.items.get(i).getTitle(),
                        SeriesAdapter.items.get(i).getPicture(),
                        SeriesAdapter.items.get(i).getId()
                ));
            }
        }
        if (seriesList.isEmpty()) {
            showToast(getString(R.string.nothingfound));
        } else {
            // The intent carries no extras; the matches are left in the static seriesList.
            startActivity(new Intent(getApplicationContext(), SerieListActivity.class));
        }
    }

    /**
     * The button listener is attached after show; submitSearch dismisses the dialog only for an
     * accepted query.
     */
    void showSearchDialog() {
        View mView = getLayoutInflater().inflate(R.layout.search_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(mView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        EditText et = mView.findViewById(R.id.edit_text);
        Button btn = mView.findViewById(R.id.btn_search);
        dialog.show();
        btn.setOnClickListener(s -> submitSearch(et, dialog, s));

    }

    /**
     * The listener shows the ad as soon as it loads. After each display, it requests the next ad
     * without a listener, so that one is not shown at once.
     */
    void createInterstitialListener() {
        interstitialListener = new InterstitialAdListener() {

            // Load errors are ignored, so a failed load shows nothing until the next triggering
            // click creates a new listener.
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().build());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        };
    }

    /**
     * When the SDK is initialized, the placement is loaded and shown 10 seconds later if it is
     * ready. Otherwise UnityLoadTask waits 10 seconds, loads, and schedules the show 10 seconds
     * after that, 20 seconds in all.
     */
    void loadUnityAd(int num) {
        if (UnityAds.isInitialized()) {
            UnityAds.load(AdConfig.unityIds[num]);
            new Handler().postDelayed(() -> showUnityAd(num), 10000 /* 10 sec delay */);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new UnityLoadTask(this, num, handler), 10000 /* 10 sec delay */);
        }
    }

    /**
     * type fills the item type field. The image loads asynchronously through Picasso and may
     * appear after the dialog is shown.
     */
    void showStoryDialog(String name, String story, String imgUrl, String type) {
        View mView = getLayoutInflater().inflate(R.layout.story_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(mView);
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        TextView txtTitle = mView.findViewById(R.id.name);
        TextView txtStory = mView.findViewById(R.id.story);
        ImageView img = mView.findViewById(R.id.img);
        TextView itemType = mView.findViewById(R.id.item_type);
        txtTitle.setText(name);
        itemType.setText(type);
        txtStory.setText(story);
        Picasso.get().load(imgUrl).into(img);
        dialog.show();


    }

    /**
     * SerieDetailActivity reads the series through the "idSerie" and "picture_url" extras.
     */
    void openSeriesDetail(String pictureUrl, String serieId) {
        Intent detailIntent = new Intent(getApplicationContext(), SerieDetailActivity.class);
        detailIntent.putExtra("idSerie", serieId);
        detailIntent.putExtra("picture_url", pictureUrl);
        startActivity(detailIntent);

    }

    /**
     * Every toast in this class goes through here, with the short duration.
     */
    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }

}
