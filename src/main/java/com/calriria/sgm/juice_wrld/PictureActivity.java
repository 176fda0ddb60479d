/*
 * Shows one picture at a time from one of three static lists, chosen by the "from" extra, starting
 * at the "pic" index. The next and previous buttons page through the list with wraparound.
 * Set-wallpaper downloads the picture as a bitmap with Glide and hands it to WallpaperManager.
 * Save first checks the storage permission, then writes the displayed bitmap to MediaStore and
 * shows an interstitial. sourceType and position are shared by every action, and loadAds sets up
 * the banners and the interstitial that savePicture later shows.
 */
package com.calriria.sgm.juice_wrld;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.ads.mediation.helper.AdConfig;

import java.io.IOException;

public class PictureActivity extends AppCompatActivity {

    AdConfig adHelper;
    private MoPubView mopubTop;
    private MoPubView mopubBottom;
    LinearLayout topAdContainer, bottomAdContainer;
    /**
     * Number of pages. It bounds position in onNextClicked and onPreviousClicked.
     */
    int itemCount;
    int position;
    /**
     * 0 means song items, 1 wallpaper names and 2 favorites. showPicture and setAsWallpaper both
     * switch on it to pick the list.
     */
    int sourceType;
    Intent intent;
    com.google.android.gms.ads.InterstitialAd googleInterstitial;
    InterstitialAd facebookInterstitial;
    /**
     * Assigned only in createInterstitialListener, which savePicture runs before each Facebook
     * load.
     */
    InterstitialAdListener interstitialListener;
    Context appContext;
    ImageView pictureView,wallpaperButton,saveButton,nextButton,previousButton;
    String currentImageName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aw);
        appContext=getApplicationContext();
        mopubTop = findViewById(R.id.moPubViewTop);
        mopubBottom = findViewById(R.id.moPubViewBottom);
        bottomAdContainer=findViewById(R.id.bottom);
        topAdContainer=findViewById(R.id.top);

        intent=getIntent();
        // Any "from" value other than the three cases leaves itemCount and sourceType at 0, so
        // showPicture reads from SongAdapter.items. The songs' last entry is taken for
        // their loading row, as in MainActivity's player.
        switch ( intent.getStringExtra("from")){
            case "songs":
                itemCount=SongAdapter.items.size()-1;
                sourceType=0;
            break;
            case "wallpapers":
                itemCount=WallpaperListActivity.pictureNames.size();
                sourceType=1;
            break;
            case "favorite":
                itemCount=FavoritePlayerActivity.playlist.size();
                sourceType=2;

            break;
        }
        // Defaults to 0 when the extra is missing.
        position=intent.getIntExtra("pic",0);

        pictureView = findViewById(R.id.showpic);
        wallpaperButton = findViewById(R.id.setwallpaper);
        saveButton = findViewById(R.id.save);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);

        // Must come after the switch, because showPicture reads sourceType to choose the list.
        showPicture(position);
        wallpaperButton.setOnClickListener(view -> onWallpaperClicked(view));
        saveButton.setOnClickListener(view -> onSaveClicked(view));
        nextButton.setOnClickListener(view -> onNextClicked(view));
        previousButton.setOnClickListener(view -> onPreviousClicked(view));
        loadAds();
    }

    private void onWallpaperClicked(View view) {
        // Uses the picture currently shown, since the paging handlers keep position up to date.
        setAsWallpaper(position);
    }
    private void onSaveClicked(View view) {
        // Leads to savePicture either directly or, after a runtime prompt, through
        // onRequestPermissionsResult.
        checkStoragePermission();
    }
    private void onNextClicked(View view) {
    // Wraps to 0 after the last picture. With 5 items, paging goes 0,1,2,3,4,0.
    if (position<itemCount-1)position++;
                                    else position=0;
                                    showPicture(position);
        }
    private void onPreviousClicked(View view) {
    // Wraps backwards to itemCount-1, matching the upper bound used in onNextClicked.
    if (position>0)position--;
            else position=itemCount-1;
            showPicture(position);
        }
    /**
     * Shows the placement only if UnityAds reports it ready. If not, nothing happens and nothing
     * is retried.
     */
    private void showUnityAd(int pos){
        if (UnityAds.isReady(AdConfig.unityIds[pos])){
            UnityAds.show(PictureActivity.this,AdConfig.unityIds[pos]);
        }
    }
    public void checkStoragePermission(){
        // The prompt is made only on API 23 and later when the permission is missing. On older
        // versions savePicture runs regardless of the check. Request code 100 is matched in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions( new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
        }else {
            savePicture();
        }
    }



        void loadAds(){
        // Banner setup uses the same network order as CategoryActivity. The interstitial uses
        // index 7 for AdMob, Facebook and MoPub. Unity gets no interstitial here and loads one
        // only when a save happens.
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

            googleInterstitial=new com.google.android.gms.ads.InterstitialAd(this);
            googleInterstitial.setAdUnitId(AdConfig.admobIds[7]);
            googleInterstitial.loadAd(new AdRequest.Builder().build());

            // Reloads after each close, so the isLoaded check in savePicture can pass again on the
            // next save.
            googleInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    googleInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        }else
        if (AdConfig.facebookEnabled){
            AdView bannerTop = new AdView(appContext,AdConfig.facebookIds[2], AdSize.BANNER_HEIGHT_50);
            AdView bannerBottom = new AdView(appContext,AdConfig.facebookIds[3], AdSize.BANNER_HEIGHT_50);
            bannerTop.loadAd();
            bannerBottom.loadAd();
            bottomAdContainer.addView(bannerTop);
            topAdContainer.addView(bannerBottom);
            // The preload uses whatever interstitialListener holds at this point.
            facebookInterstitial = new InterstitialAd(getApplicationContext(), AdConfig.facebookIds[7]);
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialListener)
                    .build());
        }else if (AdConfig.mopubEnabled){
            mopubTop.setVisibility(View.VISIBLE);
            mopubBottom.setVisibility(View.VISIBLE);
            // The third id, index 7, is the interstitial. loadInterstitial runs here so
            // savePicture can call showInterstitial later.
            adHelper = new AdConfig(this, AdConfig.mopubIds[2], AdConfig.mopubIds[3], AdConfig.mopubIds[7]);
            adHelper.loadBanners();
            adHelper.loadInterstitial();
        }else
        if (AdConfig.unityEnabled){
            BannerView topAd = new BannerView(this, AdConfig.unityIds[3], new UnityBannerSize(320, 50));
            BannerView bottomAd = new BannerView(this,AdConfig.unityIds[1], new UnityBannerSize(320, 50));
            topAd.load();
            bottomAd.load();
            bottomAdContainer.addView(bottomAd);
            topAdContainer.addView(topAd);
        }
    }
    void showPicture(int pos){
        switch (sourceType){
            case 0:
                // pos must be within the chosen list's size, otherwise get throws
                // IndexOutOfBoundsException.
                currentImageName = SongAdapter.items.get(pos).getPicturePath();
                break;
            case 1:
                currentImageName= WallpaperListActivity.pictureNames.get(pos);
                break;
            case 2:
                currentImageName= FavoritePlayerActivity.playlist.get(pos).getPicturePath();
                break;
        }
        // The URL joins FavoriteDbHelper.httpsPrefix, the basePicture string, "." plus
        // packageParts[0], and the image name. Glide loads it asynchronously into pictureView.
        Glide.with(appContext).load(FavoriteDbHelper.httpsPrefix+getString(R.string.basePicture)+"."+
                MainActivity.packageParts[0]+currentImageName).into(pictureView);
    }
    public void savePicture(){
        // Saves whatever drawable the ImageView holds now, so nothing is saved until Glide has
        // shown the picture as a bitmap.
        if (!(pictureView.getDrawable() instanceof BitmapDrawable)) return;
        // Stored with the fixed title "title" and description "info". The toast after it shows
        // whether or not the insert produced a URI.
        MediaStore.Images.Media.insertImage(getContentResolver(), ((BitmapDrawable)pictureView.getDrawable()).getBitmap(), "title", "info");
        Toast.makeText(getApplicationContext(),"SAVED",Toast.LENGTH_LONG).show();
        // The checks here run AdMob, MoPub, Facebook, Unity, which differs from the order in
        // loadAds. Only the first enabled network in this order gets a turn.
        if (AdConfig.admobEnabled){
            if (googleInterstitial.isLoaded()) googleInterstitial.show();
        }else
        if (AdConfig.mopubEnabled){
            adHelper.showInterstitial();
        }else
        if (AdConfig.facebookEnabled){
            // A fresh listener is made before each load, and its onAdLoaded shows the ad as soon
            // as it arrives.
            createInterstitialListener();
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialListener)
                    .build());
        }else
        if (AdConfig.unityEnabled) loadUnityAd(7);
    }
    @Override
    protected void onDestroy() {
        mopubTop.destroy();
        mopubBottom.destroy();
        super.onDestroy();
    }
    /**
     * Repeats showPicture's lookup so currentImageName matches pos before downloading.
     */
    public void setAsWallpaper(int pos){
        switch (sourceType){
            case 0:
                currentImageName = SongAdapter.items.get(pos).getPicturePath();
                break;
            case 1:
                currentImageName= WallpaperListActivity.pictureNames.get(pos);
                break;
            case 2:
                currentImageName= FavoritePlayerActivity.playlist.get(pos).getPicturePath();
                break;
        }
        // Glide.with(this) ties the request to this activity's lifecycle, so the load stops if the
        // activity is destroyed.
        RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
        bitmapRequest.load(FavoriteDbHelper.httpsPrefix+appContext.getString(R.string.basePicture)+"."+
                MainActivity.packageParts[0]+currentImageName);
        bitmapRequest.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady( final Bitmap resource, final  Transition<? super Bitmap> transition) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    // Runs in Glide's callback on the main thread. An IOException is only printed,
                    // and no toast reports it.
                    wallpaperManager.setBitmap(resource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("TAG", "onBitmapLoaded: ");
            }

            @Override
            public void onLoadCleared( final Drawable placeholder) {

            }
        });
        // Shown as soon as the request is queued, before the bitmap has arrived or been applied.
        Toast.makeText(getApplicationContext(),"Done",Toast.LENGTH_LONG).show();

    }
    @Override
    public void onRequestPermissionsResult( int requestCode,
                                            String[] permissions, int[] grantResults) {
        // The length check keeps an empty result array from being read. Any other request code or
        // a denial shows the denied toast.
        if (requestCode==100&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            savePicture();
        }else
            Toast.makeText(getApplicationContext(),"PERMISSION DENIED",Toast.LENGTH_SHORT).show();
    }

    void createInterstitialListener(){
        // Showing from onAdLoaded means any load through this listener also shows itself, so
        // the load that each display starts goes without it.
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().build());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();
            }
            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
            @Override
            public void onError(Ad ad, AdError adError) {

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
     * If Unity is initialized, the placement loads now and the show attempt comes 10 seconds
     * later. Otherwise UnityLoadRunnable loads after 10 seconds and UnityShowRunnable tries to
     * show after another 10, which is 20 seconds in all. Each attempt shows only if the ad is
     * ready.
     */
    void loadUnityAd(int pos){
        if (UnityAds.isInitialized()){
            UnityAds.load(AdConfig.unityIds[pos]);
            // new Handler() binds to the calling thread's looper, here the main thread, since the
            // call comes from a click.
            Handler handler = new Handler();
            handler.postDelayed(()-> showUnityAd(pos),10000);
        }
        else {
            Handler handler = new Handler();
            handler.postDelayed(new UnityLoadRunnable(this,pos,handler),10000);
        }
    }

}
