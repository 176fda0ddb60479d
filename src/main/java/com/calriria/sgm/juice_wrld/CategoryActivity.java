/*
 * Shows a three-column grid of categories fetched once as JSON through Volley, a horizontal strip
 * of pictures from CirclePagerAdapter, and top and bottom banner ads. onCreate looks up the views,
 * starts the request, sets the layout managers and builds categoryAdapter over the static
 * categories list. The response listener then fills that list and attaches the adapter. Tapping a
 * category opens WallpaperListActivity with the category id, and tapping a strip item opens a
 * store link when MainActivity.showMore is set. onDestroy releases the MoPub banners and stops the
 * request queue that loadCategories created.
 */
package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubView;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.ads.mediation.helper.AdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;
    Context appContext;
    LinearLayout topAdContainer, bottomAdContainer;
    private MoPubView mopubTop;
    private MoPubView mopubBottom;
    /**
     * Static and shared: each onCreate replaces it with a new empty list, the response listener
     * appends to it, and the grid click handler reads it by adapter position.
     */
    static List<Category> categories;
    AdConfig ads;
    CirclePagerAdapter pagerAdapter;
    RecyclerView pagerList;
    LinearLayoutManager pagerLayoutManager;
    // Serves this screen's one request; it is stopped in onDestroy.
    RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.awc);
        mopubTop = findViewById(R.id.moPubViewTop);
        mopubBottom = findViewById(R.id.moPubViewBottom);
        bottomAdContainer=findViewById(R.id.bottom);
        topAdContainer=findViewById(R.id.top);
        appContext=getApplicationContext();
        categoryList = findViewById(R.id.recyclerView);
        pagerList=findViewById(R.id.recyclerViewPager);
        categories = new ArrayList<>();
        // Called before categoryAdapter exists. Volley delivers responses on the main thread, so
        // the listener cannot run before onCreate returns and the adapter is set. This call also
        // assigns mRequestQueue, which onDestroy relies on.
        loadCategories();
        categoryList.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        categoryList.setLayoutManager(gridLayoutManager);
        pagerLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        pagerList.setLayoutManager(pagerLayoutManager);
        // Built over the same list object the response will fill, but attached to categoryList
        // only inside the response listener.
        categoryAdapter = new CategoryAdapter(appContext, categories);
                categoryList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), categoryList, new RecyclerTouchListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        Intent intent=new Intent(getApplicationContext(), WallpaperListActivity.class);
                        // pos is the adapter position reported by RecyclerTouchListener and is
                        // used directly as an index into categories.
                        intent.putExtra("id",categories.get(pos).getId());
                        startActivity(intent);
                    }
                    @Override
                    public void onItemLongClick(View view, int pos) {

                    }
                }));
        setupPagerAdapter();
        pagerList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), pagerList, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Strip taps do nothing unless MainActivity.showMore is true.
                if (MainActivity.showMore)
                openPlayStore(pos);
            }
            @Override
            public void onItemLongClick(View view, int pos) {

            }
        }));

        loadAds();
    }

    @Override
    protected void onDestroy() {
        mopubBottom.destroy();
        mopubTop.destroy();
        // mRequestQueue is never null here because onCreate always calls loadCategories, which
        // assigns it.
        mRequestQueue.stop();
        super.onDestroy();
    }
void loadCategories(){
    // A null body makes this a GET. The URL joins MainActivity.baseUrl, the abcc string resource,
    // MainActivity.appSuffix twice and the literal "categories".
    JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(MainActivity.baseUrl+ getString(R.string.abcc)+ MainActivity.appSuffix+ MainActivity.appSuffix+"categories", null,
            new Response.Listener<JSONObject>() {
                // One field reused for every array element. It only holds the element being parsed
                // at that moment.
                JSONObject obj;
                @Override
                public void onResponse( JSONObject response) {
                    try {
                        // The array key is the last entry of MainActivity.packageParts followed by
                        // "categories". For a last part "x" the key is "xcategories".
                        JSONArray array = response.getJSONArray(MainActivity.packageParts[MainActivity.packageParts.length-1]+"categories");
                        for (int i=0;i<array.length();i++){
                            obj = array.getJSONObject(i);
                            Category category = new Category();
                            // Each getString throws JSONException when its key is missing. The
                            // catch then abandons the rest of the array, categories already added
                            // stay in the list, and the adapter is never attached.
                            category.setId(obj.getString("id"));
                            category.setName(obj.getString("name"));
                            category.setPicture(obj.getString("picture"));
                            category.setCount(obj.getString("count"));
                            categories.add(category);
                        }
                        // Attached only after every element has been parsed, so the grid first
                        // appears fully populated.
                        categoryList.setAdapter(categoryAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, error -> {
        Log.d("","");
        Log.d("","");
    });
    // Turns the request's caching off before it is queued.
    jsonObjectRequest.setShouldCache(false);
    // A new queue is created on each call. The field keeps only the latest one for onDestroy to
    // stop.
    mRequestQueue = Volley.newRequestQueue(this);
    // Clears the queue's cache before the only request is added.
    mRequestQueue.getCache().clear();
    mRequestQueue.add(jsonObjectRequest);
}

    void loadAds(){
        // Networks are tried in the order AdMob, Facebook, MoPub, Unity, and only the first
        // enabled one loads banners. The top and bottom ids come from indexes 2 and 3, except
        // Unity, which uses 3 and 1.
        if (AdConfig.admobEnabled){
            com.google.android.gms.ads.AdView topAdView = new com.google.android.gms.ads.AdView(this);
            com.google.android.gms.ads.AdView bottomAdView = new com.google.android.gms.ads.AdView(this);
            topAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bottomAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            topAdView.setAdUnitId(AdConfig.admobIds[2]);
            bottomAdView.setAdUnitId(AdConfig.admobIds[3]);
            topAdView.loadAd(new AdRequest.Builder().build());
            bottomAdView.loadAd(new AdRequest.Builder().build());
            bottomAdContainer.addView(bottomAdView);
            topAdContainer.addView(topAdView);
        }else
        if (AdConfig.facebookEnabled){
            AdView bannerTop = new AdView(appContext,AdConfig.facebookIds[2], AdSize.BANNER_HEIGHT_50);
            AdView bannerBottom = new AdView(appContext,AdConfig.facebookIds[3], AdSize.BANNER_HEIGHT_50);
            bannerTop.loadAd();
            bannerBottom.loadAd();
            bottomAdContainer.addView(bannerTop);
            topAdContainer.addView(bannerBottom);
        }else if (AdConfig.mopubEnabled){
            // The MoPub views already exist in the layout and are only made visible here. AdConfig
            // is given this activity with mopubIds 2, 3 and 5, and loadBanners fills them.
            mopubTop.setVisibility(View.VISIBLE);
            mopubBottom.setVisibility(View.VISIBLE);
            ads = new AdConfig(this, AdConfig.mopubIds[2], AdConfig.mopubIds[3], AdConfig.mopubIds[5]);
            ads.loadBanners();
        }else
        if (AdConfig.unityEnabled){
            // Unity banners are requested at a fixed 320 by 50 size.
            BannerView topAd = new BannerView(this, AdConfig.unityIds[3], new UnityBannerSize(320, 50));
            BannerView bottomAd = new BannerView(this,AdConfig.unityIds[1], new UnityBannerSize(320, 50));
            topAd.load();
            bottomAd.load();
            bottomAdContainer.addView(bottomAd);
            topAdContainer.addView(topAd);
        }

    }

    private void setupPagerAdapter() {
         pagerAdapter = new CirclePagerAdapter(appContext);
        pagerList.setAdapter(pagerAdapter);
    }

    /**
     * Maps a strip position to a part through the running totals of MainActivity.partCounts. With
     * partCounts {3,5} and position 4, i=0 gives a total of 3 and 4<3 fails, then i=1 gives 8 and
     * 4<8 sets partIndex=1. A position of 8 or more matches no part, so the method returns without
     * opening anything.
     */
    void openPlayStore(int position){
        int partIndex=-1;
        int picIndex=0;
        // find the part whose cumulative picture count covers the position
        for (int i=0;i<MainActivity.partCounts.length;i++){
            picIndex+=MainActivity.partCounts[i];
            if (position<picIndex){
                partIndex=i;
                break;
            }
        }
        if (partIndex==-1) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI joins the g_p_link string, packageParts[0], "." plus the part's basePackages
        // entry, and "." plus the name of the picture at position. position indexes the whole
        // MainActivity.pictures list, not an offset within the part.
        intent.setData(Uri.parse(getString(R.string.g_p_link)+ MainActivity.packageParts[0]+"."+MainActivity.basePackages[partIndex]+"."+MainActivity.pictures.get(position).getName()));
        startActivity(intent);
    }
}
