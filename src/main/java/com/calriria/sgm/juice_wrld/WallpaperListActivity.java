/*
 * Shows a three-column grid of picture names for the category id passed in the "id" extra. The
 * names come from a JSON response in which the array stored under that id is revealed 15 names at
 * a time. onCreate wires the views and starts the first fetch. The scroll listener raises
 * currentPage and sets isLoading before each later fetch; each response appends the next batch,
 * toggles the loading row and may set isLastPage. onRefresh resets the counters and lists, then
 * fetches again. The screen also sets up banners and an interstitial for the first ad network
 * AdConfig enables, a horizontal pager whose taps open a store link, and a category dialog shown
 * when the id is empty.
 */
package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ads.mediation.helper.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout wallLayout;
    RecyclerView wallpaperGrid;
    RecyclerView pagerRecycler;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout bottomContainer;
    LinearLayout topContainer;
    AlertDialog suspendDialog;
    /**
     * Created only in the AdMob branch of setupAds; the grid tap reads it only when admobEnabled
     * is set.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    CirclePagerAdapter pagerAdapter;
    // Number of the first page
    private static final int PAGE_START = 1;
    // True while a page is being fetched
    private boolean isLoading = false;
    // Indicates if current page is the last page
    private boolean isLastPage = false;
    // indicates the current page which Pagination is fetching.
    private int currentPage = PAGE_START;
// adapter objects
    private WallpaperAdapter wallpaperAdapter;

    /**
     * Holds every name appended so far across pages. onCreate replaces it with a new list and
     * onRefresh clears it; being static, it is shared by every instance of this screen.
     */
    static List<String> pictureNames;
    /**
     * Index in the response array of the next name to append. appendBatch advances it by up to 15
     * per response, and onRefresh resets it to 0.
     */
    int loadedCount = 0;
    Intent intent;
    String categoryId;
    Context appContext;
    AdConfig mopubAds;
    LinearLayoutManager pagerLayoutManager;
    /**
     * Created only in the Facebook branch of setupAds; the grid tap reads it only when
     * facebookEnabled is set.
     */
    InterstitialAd fbInterstitial;
    InterstitialAdListener interstitialListener;
    private MoPubView mopubTopView;
    private MoPubView mopubBottomView;
    RequestQueue queue;


    private void setupPagerAdapter(){
        pagerAdapter= new CirclePagerAdapter(appContext);
        pagerRecycler.setAdapter(pagerAdapter);
    }

    void fetchWallpapers(){
        // Every page requests the whole array again; the address is MainActivity.baseUrl, a string
        // resource, MainActivity.appSuffix, a slash and categoryId, and the array is read from the
        // key equal to categoryId.
        JsonObjectRequest wallpapersRequest = new JsonObjectRequest (MainActivity.baseUrl+this.getString(R.string.abcc)+MainActivity.appSuffix+"/"+categoryId, null,
                new Response.Listener<JSONObject>() {
                    // Replaced on each response; appendBatch reads from it starting at
                    // loadedCount.
                    JSONArray names;
                    // moves the next 15 names of the response into the list
                    private void appendBatch(List<String> batch){
                        // With 40 names and loadedCount at 30, indexes 30 to 39 are added and the
                        // last five passes do nothing; loadedCount advances even when getString
                        // throws, so a bad entry is skipped rather than retried.
                        for (int i = 0; i <15; i++) {
                            if(loadedCount<names.length()){
                                try {
                                    pictureNames.add(names.getString(loadedCount));
                                    batch.add(names.getString(loadedCount));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                loadedCount++;}}

                        // The first page has no loading row yet; later pages had one added by the
                        // previous response, and it must go before the batch is appended.
                        if (currentPage != PAGE_START) wallpaperAdapter.hideLoading();
             wallpaperAdapter.addItems(batch);
                        swipeRefresh.setRefreshing(false);
                        // Page count is the length over 15 rounded up, so 30 names give 2 pages;
                        // a bare 0 gives none and sets isLastPage.
                        if (currentPage < (names.length()+14)/15) wallpaperAdapter.showLoading();
                        else isLastPage = true;
                        // Cleared after a batch is appended, or by onPageFailed when the request
                        // fails, so scrolling can ask for another page.
                        isLoading = false; }
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // An empty id shows the category dialog instead of the grid.
                            if(!categoryId.isEmpty()){
                                 names=response.getJSONArray(categoryId);
                           List<String> batch=new ArrayList<>();

                                // appendBatch runs as a later main-thread message, so wallLayout
                                // is made visible before the batch is appended.
                                new Handler().postDelayed(
                                        () -> appendBatch(batch),
                                        1);


                                wallLayout.setVisibility(View.VISIBLE);}
                            else{
                                showSuspendDialog();
                               // This call is what displays the dialog that showSuspendDialog
                               // builds.
                               suspendDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing key for categoryId throws here, and onPageFailed then
                            // undoes the page advance.
                            onPageFailed(); }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("","");
                Log.d("","");
                onPageFailed();
            }
        });
        // Turning off the per-request cache and clearing the queue's cache below makes each fetch
        // go to the network.
        wallpapersRequest.setShouldCache(false);
        // One queue serves every fetch of this screen, and its cache is cleared before the request
        // is added; it is stopped in onDestroy.
        if (queue == null) queue = Volley.newRequestQueue(WallpaperListActivity.this);
        queue.getCache().clear();
        queue.add(wallpapersRequest);
    }

    // Stops the spinner and lets the next scroll ask for the failed page again.
    private void onPageFailed() {
        // Only a scroll-triggered fetch sets isLoading, so only that case rolls the page back: a
        // failed page 3 returns currentPage to 2, and the next scroll asks for 3 again. The first
        // fetch and refresh fetches leave the page unchanged.
        if (isLoading) currentPage--;
        isLoading = false;
        swipeRefresh.setRefreshing(false);
    }
//setup ads based on active ad configuration
    void setupAds(){
        /**detects which network is active and loads the corresponding ads.
        */
        if(AdConfig.admobEnabled){
         // The networks are checked in the order AdMob, Facebook, MoPub, Unity, and only the first
         // enabled one is set up; here the banners use ids 0 and 1 and the interstitial uses id 6.
         AdView topBanner= new AdView(this);
         AdView bottomBanner= new AdView(this);
         topBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
         bottomBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
         topBanner.setAdUnitId(AdConfig.admobIds[0]);
         bottomBanner.setAdUnitId(AdConfig.admobIds[1]);
         topBanner.loadAd(new AdRequest.Builder().build());
            bottomBanner.loadAd(new AdRequest.Builder().build());
         bottomContainer.addView(bottomBanner);
         topContainer.addView(topBanner);
         adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(appContext);
            adMobInterstitial.setAdUnitId(AdConfig.admobIds[6]);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
            // Reloading on close keeps an ad ready for the next grid tap that checks isLoaded.
            adMobInterstitial.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    adMobInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }

        else if(AdConfig.facebookEnabled) {

            // These banners use ids 2 and 3; the first goes into the bottom container and the
            // second into the top.
            com.facebook.ads.AdView adViewT = new com.facebook.ads.AdView(appContext,AdConfig.facebookIds[2], AdSize.BANNER_HEIGHT_50);
            com.facebook.ads.AdView adViewB = new com.facebook.ads.AdView(appContext,AdConfig.facebookIds[3], AdSize.BANNER_HEIGHT_50);
            adViewT.loadAd();
            adViewB.loadAd();
            bottomContainer.addView(adViewT);
            topContainer.addView(adViewB);
            fbInterstitial = new InterstitialAd(getApplicationContext(), AdConfig.facebookIds[6]);
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(interstitialListener).build());}

        else if(AdConfig.mopubEnabled){
            mopubTopView.setVisibility(View.VISIBLE);
            mopubBottomView.setVisibility(View.VISIBLE);
            // mopubAds is assigned only here, and the grid tap calls it only when mopubEnabled is
            // set.
            mopubAds= new AdConfig(this, AdConfig.mopubIds[0], AdConfig.mopubIds[1], AdConfig.mopubIds[6]);
            mopubAds.loadBanners();
            mopubAds.loadInterstitial();

        }
        else if(AdConfig.unityEnabled){

            // Both banners are 320 by 50, the top one with id 3 and the bottom one with id 1; the
            // Unity interstitial is loaded on demand by loadUnityAd instead.
            BannerView topBanner= new BannerView(this, AdConfig.unityIds[3], new UnityBannerSize(320,50));
            BannerView bottomBanner= new BannerView(this, AdConfig.unityIds[1], new UnityBannerSize(320,50));
            topBanner.load();
            bottomBanner.load();
            bottomContainer.addView(bottomBanner);
            topContainer.addView(topBanner);
        }
    }
    /**
     * Replaces the listener on every call. It shows the ad as soon as one loads with it, and starts
     * the next load, without it, once the ad is displayed.
     */
    void createInterstitialListener(){

        interstitialListener=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().build());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

    }

    /**
     * Used when the SDK is not yet initialized: after 10 seconds it requests the ad, and 10
     * seconds later the nested runnable shows it if ready, so the earliest show is 20 seconds
     * after the tap.
     */
    private class UnityLoadRunnable implements Runnable {
        final WallpaperListActivity activity;
        final int adIndex;
        final Handler handler;

        UnityLoadRunnable(WallpaperListActivity activity, int adIndex, Handler handler) {
            this.activity = activity;
            this.adIndex = adIndex;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Loads without checking initialization again, and the wait is not repeated.
            UnityAds.load(AdConfig.unityIds[adIndex]);
            handler.postDelayed(new UnityShowRunnable(this), 10000);
        }

        private class UnityShowRunnable implements Runnable {
            final UnityLoadRunnable loadRunnable;

            UnityShowRunnable(UnityLoadRunnable loadRunnable) {
                this.loadRunnable = loadRunnable;
            }

            @Override
            public void run() {
                if(UnityAds.isReady(AdConfig.unityIds[loadRunnable.adIndex]))
                    UnityAds.show(loadRunnable.activity, AdConfig.unityIds[loadRunnable.adIndex]);
            }
        }
    }

    /**
     * If initialized, the ad is loaded now and shown 10 seconds later; otherwise UnityLoadRunnable
     * adds another 10 seconds first. In both paths the show is skipped, with no retry, if the ad
     * is not ready at that moment.
     */
    void loadUnityAd(int adIndex){
    if(UnityAds.isInitialized()){
        UnityAds.load(AdConfig.unityIds[adIndex]);
        new Handler().postDelayed(
                () -> {
                    showUnityAd(adIndex);

                },
                10000);
    }

    else {
        Handler handler= new Handler();
        handler.postDelayed(new UnityLoadRunnable(this, adIndex, handler), 10000);
    }
    }


    /**
     * The ad is shown only when the SDK reports it ready.
     */
    private void showUnityAd(int adIndex){
        if(UnityAds.isReady(AdConfig.unityIds[adIndex]))
        UnityAds.show(this,AdConfig.unityIds[adIndex]);
    }


    //builds the dialog shown when no category id was given
    void showSuspendDialog(){

            View v = this.getLayoutInflater().inflate(R.layout.layout_suspend, null);
            AlertDialog.Builder dialog= new AlertDialog.Builder(this,R.style.MaDialog);
        dialog.setView(v);
            dialog.setCancelable(false);
            // The dialog holds the inflated view, so the list set up on it below still appears in
            // the dialog.
            suspendDialog=dialog.create();
        RecyclerView categoryList=v.findViewById(R.id.recyclerView);
            categoryList.setHasFixedSize(true);
            categoryList.setAdapter(new CategoryAdapter(appContext));

        categoryList.setHasFixedSize(true);
            GridLayoutManager manager=new GridLayoutManager(this,3);
        categoryList.setLayoutManager(manager);
            // Any category tap opens AppGridActivity, whatever the position, and finishes this
            // activity.
            categoryList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), categoryList, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent intent = new Intent(getApplicationContext(), AppGridActivity.class);
                    startActivity(intent);
                    finish();

                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
            suspendDialog.dismiss();

    }

    //opens the store page of the item at the given position
    void openStoreLink(int position){
        // Finds the group holding a pager position, where partCounts gives the size of each
        // consecutive group: with partCounts {4, 6}, position 5 passes 4 and falls below 10, so
        // group 1 is used. A position beyond the total opens nothing.
        int im=0;
       for(int i=0;i<MainActivity.partCounts.length;i++){
           im+= MainActivity
                   .partCounts[i];
           if(position<im){
        Intent intent = new Intent(Intent.ACTION_VIEW); String
               link= WallpaperListActivity.this.getString(R.string.g_p_link);
        // The group picks the base package, while the picture name is taken at the full position
        // in MainActivity.pictures.
        link+= MainActivity.packageParts[0]+"."+ MainActivity.basePackages[i]+"."+ MainActivity.pictures.get(position).getName();
               intent.setData(Uri.parse(link));
        startActivity(intent);break;}
       }}

    @Override
    public void onRefresh() {
        // With loadedCount at 0 and currentPage back at PAGE_START, the new response is treated as
        // a first page, so it does not call hideLoading.
        loadedCount = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        wallpaperAdapter.clearItems();
        pictureNames.clear();
        fetchWallpapers();
    }

    @Override
    public void onBackPressed() {

        // Finishes directly, without calling super.onBackPressed.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aws);
        mopubTopView= findViewById(R.id.moPubViewTop);
        mopubBottomView= findViewById(R.id.moPubViewBottom);
        appContext=this.getApplicationContext();
        bottomContainer=findViewById(R.id.bottom);
        topContainer=findViewById(R.id.top);
        intent=getIntent();
        categoryId=intent.getStringExtra("id");
        swipeRefresh= findViewById(R.id.swipeRefresh);
        wallpaperGrid= findViewById(R.id.recyclerView);
        pagerRecycler=findViewById(R.id.recyclerViewPager);
        // The list must exist before the fetch starts, since the response appends to it; the
        // response is delivered on the main thread after onCreate returns, so the adapter and
        // refresh view set up below are ready by then.
        pictureNames=new ArrayList<String>();
        fetchWallpapers();
        wallLayout= findViewById(R.id.wall);
        swipeRefresh.setOnRefreshListener(this);

        wallpaperGrid.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager =new GridLayoutManager(this,3);
        wallpaperGrid.setLayoutManager(mGridLayoutManager);
        pagerLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        pagerRecycler.setLayoutManager(pagerLayoutManager);
        // The adapter starts empty, on its own new list.
        wallpaperAdapter = new WallpaperAdapter(appContext,new ArrayList<>());
        wallpaperGrid.setAdapter(wallpaperAdapter);
        wallpaperGrid.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), wallpaperGrid, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getApplicationContext(), PictureActivity.class);
                intent.putExtra("pic", position);
                intent.putExtra("from", "wallpapers");
                startActivity(intent);
                // Positions 0, 5, 10 and so on trigger an interstitial for the enabled network
                // after PictureActivity starts: AdMob shows only an ad that is already loaded,
                // Facebook builds a new listener and shows once loaded, and Unity uses id 6.
                if (AdConfig.admobEnabled && position % 5 == 0) {
                    if (adMobInterstitial.isLoaded())
                        adMobInterstitial.show();
                }
                else if (AdConfig.mopubEnabled && position % 5 == 0) {
                    mopubAds.showInterstitial();
                }
                else if (AdConfig.facebookEnabled && position % 5 == 0) {
                    createInterstitialListener();
                    fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(interstitialListener).build());
                }
                else if (AdConfig.unityEnabled && position % 5 == 0) {
                    loadUnityAd(6);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        wallpaperGrid.addOnScrollListener(new EndlessScrollListener(mGridLayoutManager) {
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadNextPage() {
                // currentPage advances before the request so that appendBatch compares the new
                // page against the page count; appendBatch or onPageFailed clears isLoading.
                isLoading = true;
                currentPage++;
fetchWallpapers();
            }

        });

        setupPagerAdapter();

        pagerRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), pagerRecycler, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Store links open only when MainActivity.showMore is set.
                if(MainActivity.showMore){
                openStoreLink(position);}

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

       // Runs last, after the ad containers and MoPub views have been found.
       setupAds();
        }

    @Override
    protected void onDestroy() {
        // Both MoPub views are destroyed whichever network is enabled, since onCreate always looks
        // them up.
        mopubTopView.destroy();
        mopubBottomView.destroy();
        // queue is null only if no fetch has created it; stopping it halts its dispatchers when
        // the screen goes away.
        if (queue != null) queue.stop();
        super.onDestroy();
    }
}
