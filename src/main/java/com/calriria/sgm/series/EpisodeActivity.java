/*
 * Shows the episodes of one season of a series, lets the user play or download each one in a
 * chosen quality, and keeps favorites in a local database. onCreate reads the season from the
 * launch intent. loadEpisodes then fetches the series JSON with Volley, and parseEpisodes keeps
 * only the rows of that season before the list adapter is attached. Tapping an episode fetches its
 * quality links; parseQualities fills the static qualities list, appends the episode's own URL as
 * the last entry and opens the play dialog, and dismissing that dialog empties the list again.
 * Downloads go through DownloadManager and then show an interstitial from the first ad network
 * AdConfig enables, checked in the order AdMob, Facebook, MoPub, Unity.
 */
package com.calriria.sgm.series;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.mediation.helper.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubView;
import com.calriria.sgm.juice_wrld.R;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeActivity extends AppCompatActivity {

    /**
     * AdMob interstitial, created in loadAds only when AdMob is enabled; downloadFile checks the
     * same flag before showing it.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    DatabaseHelper favoriteDb;
    /**
     * Facebook interstitial, created in loadAds when Facebook is the chosen network; downloadFile
     * loads it again with a fresh listener.
     */
    InterstitialAd fbInterstitial;
    InterstitialAdListener fbInterstitialListener;
    Intent launchIntent;
    LinearLayout topAdContainer, bottomAdContainer;
    ImageView episodePicture;
    RecyclerView episodeRecycler;
    /**
     * MoPub helper built in loadAds; downloadFile calls its showInterstitial.
     */
    AdConfig adHelper;
    /**
     * Created lazily by whichever request runs first, shared by the episode and quality loads, and
     * stopped in onDestroy.
     */
    RequestQueue requestQueue;
    private MoPubView moPubTop, moPubBottom;
    /**
     * Static, so these lists belong to the class rather than to one screen; onCreate replaces both
     * with new empty lists each time the activity is created.
     */
    static List<Episode> episodes;
    /**
     * Filled by parseQualities and emptied when the play dialog is dismissed, so while that dialog
     * is open its last entry is the one appended for the current episode.
     */
    static List<Quality> qualities;
    /**
     * First part of every download title built in the play dialog.
     */
    static String seriesTitle;
    /**
     * Season key from the launch extra "saison"; parseEpisodes keeps only rows whose first column
     * equals it, and it is stored with each favorite.
     */
    String season;

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);

        moPubTop = findViewById(R.id.moPubViewTop);
        moPubBottom = findViewById(R.id.moPubViewBottom);


        topAdContainer = findViewById(R.id.top);
        bottomAdContainer = findViewById(R.id.bottom);

        favoriteDb = new DatabaseHelper(this);

        launchIntent = getIntent();
        episodePicture = findViewById(R.id.episode_picture);

        episodeRecycler = findViewById(R.id.favRecycler);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter content
        // changes.
        episodeRecycler.setHasFixedSize(true);
        episodeRecycler.setLayoutManager(new LinearLayoutManager(this));

        // New lists are created here because the fields are static and may still hold entries from
        // an earlier instance.
        episodes = new ArrayList<>();
        qualities = new ArrayList<>();
        // Must be read before loadEpisodes, whose response handler compares every row against it.
        season = launchIntent.getStringExtra("saison");

        // The header image reuses the picture URL held statically by SerieDetailActivity; the same
        // URL is passed to the adapter and saved with favorites.
        Picasso.get().load(SerieDetailActivity.pictureUrl).into(episodePicture);

        // The load runs asynchronously; the list adapter is attached only once parseEpisodes has
        // run.
        loadEpisodes();
        loadAds();
    }
    @Override
    protected void onDestroy() {

        // Both MoPub views come from the layout, so they are destroyed whichever network was used.
        moPubTop.destroy();
        moPubBottom.destroy();
        // Stops the queue's dispatcher threads, so queued requests are not processed after the
        // screen closes.
        if (requestQueue != null) requestQueue.stop();

        super.onDestroy();
    }

    private void loadEpisodes() {
        // The response is a JSON array whose element at index 3 holds the episode rows read by
        // parseEpisodes.
        Request<JSONArray> request = new JsonArrayRequest(
                SerieDetailActivity.seriesUrl,
                response -> parseEpisodes(response),
                error -> {
                });
        // Keeps this response out of Volley's cache.
        request.setShouldCache(false);
        // Created on first use only; loadQualities shares the same queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The cache is cleared, so the load or quality lookup always goes to the network.
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    private void parseEpisodes(JSONArray json) {

        try {
            // Each row in this table is itself an array read by position: 0 is the season, 1 the
            // title, 2 the id and 3 the URL.
            JSONArray episodesList = json.getJSONArray(3);

            for (int i = 0; i < episodesList.length(); i++) {
                Episode episode = new Episode();

                JSONArray episodeRow = episodesList.getJSONArray(i);
                episode.setTitle(episodeRow.getString(1));
                episode.setId(episodeRow.getString(2));
                episode.setUrl(episodeRow.getString(3));

                // For example, with season "2", a row ["2", "Ep 1", "a1", "u1"] is added and a row
                // starting with "1" is skipped; the Episode is built either way but kept only on a
                // match.
                if (season.equals(episodeRow.getString(0))) {
                    episodes.add(episode);
                }
            }
        } catch (JSONException e) {
            // A malformed row ends the loop; episodes already added stay, and the list is still
            // set up below.
            e.printStackTrace();
        }

        // Runs after the catch, so the adapter is attached even when parsing stopped part way.
        setupEpisodeList();
    }

    private void setupEpisodeList() {
        // The adapter gets the series picture and a listener whose positions are used as indices
        // into episodes: the more button opens the favorite/report dialog, and a row tap starts
        // the quality lookup.
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(true, SerieDetailActivity.pictureUrl, new ItemActionListener() {
            @Override
            public void onMoreClick(View v, int position) {
                showMoreDialog(position);
            }

            @Override
            public void onItemClick(View v, int position) {
                loadQualities(position);
            }
        });

        episodeRecycler.setAdapter(episodeAdapter);
    }

    /**
     * Queues a download of url under the given title, then shows an interstitial. Any exception,
     * including one from the ad step, ends in a failure toast and a log entry.
     */
    void downloadFile(String title, String url) {

        Uri uri = Uri.parse(url);
        DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        try {

            if (downloadmanager != null) {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Wi-Fi or mobile data, metered and roaming are all allowed. The file lands in the
                // public Downloads folder as title + ".mp4", and the notification stays after
                // completion.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setTitle(getString(R.string.download_intitle) + " " + title)
                        .setAllowedOverMetered(true)
                        .setAllowedOverRoaming(true)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".mp4")
                        .setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.getFileExtension(uri)));

                downloadmanager.enqueue(request);// Enqueue a new download

                Toast.makeText(EpisodeActivity.this, getString(R.string.start_download), Toast.LENGTH_SHORT).show();

            } else {
                //As the download manager is not available so direct download the file
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(intent);
            }

            //when file downloading start than display interstitial ad
            if (AdConfig.admobEnabled) {
                // Only the first enabled network in this chain is used; an AdMob ad that has not
                // loaded yet is simply not shown.
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                }
            } else if (AdConfig.facebookEnabled) {
                // The interstitial is loaded again with the listener, which shows it once loaded.
                createFbInterstitialListener();
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(fbInterstitialListener).build());
            } else if (AdConfig.mopubEnabled) {
                adHelper.showInterstitial();
            } else if (AdConfig.unityEnabled) {
                // Index 5 selects the Unity interstitial id, the same index used for the other
                // networks' interstitials.
                loadUnityAd(5);
            }
        } catch (Exception e) {
            Toast.makeText(EpisodeActivity.this, getString(R.string.not_downloaded), Toast.LENGTH_SHORT).show();
            Log.d("error", e.toString());
        }
    }

    /**
     * retrieve file extension from uri
     *
     * @param uri {@link Uri} of file which extension need to retrieve
     * @return the file extension
     */
    private String getFileExtension(Uri uri) {
        // Asks the content resolver for the URI's MIME type and maps it to an extension;
        // downloadFile then maps that extension back to the MIME type it sets on the request.
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    /**
     * Adds banners and prepares an interstitial for the first enabled network. Ids 2 and 3 are the
     * top and bottom banners and id 5 is the interstitial, except that Facebook uses ids 0 and 1
     * for its banners.
     */
    void loadAds() {

        if (AdConfig.admobEnabled) {
            /**Admob ads*/
            com.google.android.gms.ads.AdView topBanner = new com.google.android.gms.ads.AdView(this);
            com.google.android.gms.ads.AdView bottomBanner = new com.google.android.gms.ads.AdView(this);

            topBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            bottomBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

            topBanner.setAdUnitId(AdConfig.admobIds[2]);
            bottomBanner.setAdUnitId(AdConfig.admobIds[3]);

            topBanner.loadAd(new AdRequest.Builder().build());
            bottomBanner.loadAd(new AdRequest.Builder().build());

            bottomAdContainer.addView(bottomBanner);
            topAdContainer.addView(topBanner);

            //interstitial ad
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            admobInterstitial.setAdUnitId(AdConfig.admobIds[5]);
            admobInterstitial.loadAd(new AdRequest.Builder().build());
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loading again after each close keeps an ad ready for the next download.
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                }
            });
        } else if (AdConfig.facebookEnabled) {
            /**Facebook ads*/
            AdView topAd = new AdView(this, AdConfig.facebookIds[0], AdSize.BANNER_HEIGHT_50);
            AdView bottomAd = new AdView(this, AdConfig.facebookIds[1], AdSize.BANNER_HEIGHT_50);

            topAd.loadAd();
            bottomAd.loadAd();

            bottomAdContainer.addView(topAd);
            topAdContainer.addView(bottomAd);

            fbInterstitial = new InterstitialAd(getApplicationContext(), AdConfig.facebookIds[5]);
            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig()
                    .withAdListener(fbInterstitialListener)
                    .build());
        } else if (AdConfig.mopubEnabled) {
            // The MoPub views stay hidden unless MoPub is the chosen network.
            moPubTop.setVisibility(View.VISIBLE);
            moPubBottom.setVisibility(View.VISIBLE);

            // The helper takes the top banner, bottom banner and interstitial ids, and loads and
            // shows them itself.
            adHelper = new AdConfig(this, AdConfig.mopubIds[2], AdConfig.mopubIds[3], AdConfig.mopubIds[5]);
            adHelper.loadBanners();
            adHelper.loadInterstitial();
        } else if (AdConfig.unityEnabled) {
            // Unity banners are 320 by 50; the Unity interstitial is loaded later by loadUnityAd,
            // not here.
            BannerView topAd = new BannerView(this, AdConfig.unityIds[2], new UnityBannerSize(320, 50));
            BannerView bottomAd = new BannerView(this, AdConfig.unityIds[3], new UnityBannerSize(320, 50));

            topAd.load();
            bottomAd.load();

            bottomAdContainer.addView(bottomAd);
            topAdContainer.addView(topAd);
        }
    }

    /**
     * Fetches the playable links for episode p from urlPrefix + linksPath + urlPrefix + okPath +
     * the episode id, so the prefix appears twice in the URL.
     */
    void loadQualities(int p) {

        Request<JSONArray> request = new JsonArrayRequest(
                DatabaseHelper.urlPrefix + SeriesActivity.linksPath + DatabaseHelper.urlPrefix + SeriesActivity.okPath + episodes.get(p).getId(),
                response -> parseQualities(p, response),
                error -> {
                });
        request.setShouldCache(false);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    private void parseQualities(int p, JSONArray json) {
        try {
            // Each object gives a label and a file URL; in the label, the R.string.fast text is
            // replaced by the R.string.qualite text.
            for (int i = 0; i < json.length(); i++) {
                JSONObject qualityObject = json.getJSONObject(i);

                Quality quality = new Quality();
                quality.setLabel(qualityObject.getString("label").replace(getString(R.string.fast), getString(R.string.qualite)));
                quality.setFile(qualityObject.getString("file"));
                qualities.add(quality);
            }
        } catch (JSONException e) {
            // On bad JSON the loop stops; entries added so far remain, and the episode's own link
            // is still appended.
            e.printStackTrace();
        }
        // Appended last on every path, so the play dialog treats index size - 1 as this entry. For
        // example, two parsed links give a list of three, and index 2 is this one.
        qualities.add(new Quality(getString(R.string.high_quality), episodes.get(p).getUrl()));

        showPlayDialog(p);
    }

    /**
     * Opens the favorite/report dialog for the episode at index; the listeners are set after show,
     * and each action dismisses the dialog itself.
     */
    void showMoreDialog(final int index) {
        View dialoglayout = getLayoutInflater().inflate(R.layout.ic_more_episode_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MaDialog);
        builder.setView(dialoglayout);
        builder.setCancelable(true);

        TextView favTxt = dialoglayout.findViewById(R.id.add_favorite);
        TextView reportTxt = dialoglayout.findViewById(R.id.report);

        final AlertDialog dialog = builder.create();
        dialog.show();

        reportTxt.setOnClickListener(v -> sendReport(dialog, v));
        favTxt.setOnClickListener(v -> addToFavorite(index, dialog, v));
    }

    private void sendReport(AlertDialog dialog, View v) {
        // ACTION_SENDTO with a mailto URI narrows the chooser to email apps; the address comes
        // from R.string.mymail.
        String myEmail = "mailto:" + getString(R.string.mymail);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(myEmail));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.app_name)));

        dialog.dismiss();
    }

    private void addToFavorite(int index, AlertDialog dialog, View v) {
        boolean inDb = false;

        // check if this episode is already in Favorite database
        Cursor cursor = favoriteDb.getEpisodeByUrl(episodes.get(index).getUrl());

        // The cursor is only used to see whether any row exists.
        while (cursor.moveToNext()) {
            inDb = true;
        }
        // Closed before the insert, so the cursor does not outlive the check.
        cursor.close();
        // Duplicates are detected by episode URL alone, so this method never inserts a second row
        // for the same URL.
        if (inDb) {
            showToast(getString(R.string.alreadyinfavorite));
        } else {
            //add episode to db
            boolean isInserted = favoriteDb.addEpisodeFavorite(episodes.get(index).getTitle(), SerieDetailActivity.pictureUrl,
                    episodes.get(index).getId(), episodes.get(index).getUrl(), season);

            // The stored row carries the title, series picture, id, URL and season; the helper's
            // boolean result selects which toast is shown.
            if (isInserted) {
                //display success message
                showToast(getString(R.string.addedfavorite));
            } else {
                //display failure message
                showToast(getString(R.string.notaddtofavorite));
            }
        }

        // Dismissed in every branch, including the duplicate case.
        dialog.dismiss();
    }

    /**
     * Lists the entries of qualities for the episode at position: tapping a row plays that entry,
     * and its more button downloads it.
     */
    void showPlayDialog(int position) {
        View dialoglayout = getLayoutInflater().inflate(R.layout.play_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.playDialog);
        builder.setView(dialoglayout);
        Dialog dialog = builder.create();
        builder.setCancelable(true);

        // Clearing on dismiss empties the shared list, so the next loadQualities starts from zero
        // and its appended entry is again the last one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                qualities.clear();
            }
        });

        RecyclerView playRecycler = dialoglayout.findViewById(R.id.recyclerViewPlay);
        playRecycler.setLayoutManager(new LinearLayoutManager(this));

        PlayAdapter playAdapter = new PlayAdapter(
                qualities,
                new ItemActionListener() {
                    @Override
                    public void onMoreClick(View v, final int index) {
                        // From API 23, storage permission is checked at run time. If it is
                        // missing, it is requested with code 1001 and nothing is downloaded on
                        // this tap, so the user has to tap again after granting it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Marshmallow+
                            if (ContextCompat.checkSelfPermission(EpisodeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                // Do something, when permissions are already granted
                                if (index == qualities.size() - 1) // the last entry is a path on the own server
                                {
                                    // The name joins seriesTitle, season and the episode title
                                    // with spaces, e.g. "Show 2 Ep 1" saved as "Show 2 Ep 1.mp4";
                                    // the last entry's file gets urlPrefix + serverUrl in front of
                                    // it.
                                    downloadFile(seriesTitle + " " + season + " " + episodes.get(position).getTitle(), DatabaseHelper.urlPrefix + SeriesActivity.serverUrl + qualities.get(index).getFile());
                                } else {
                                    downloadFile(seriesTitle + " " + season + " " + episodes.get(position).getTitle(), qualities.get(index).getFile());
                                }
                            } else
                            // Request permissions //
                            {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                            }
                        } else {
                            // Permission is automatically granted on sdk<23 upon installation
                            if (index == qualities.size() - 1) // the last entry is a path on the own server
                            {
                                downloadFile(seriesTitle + " " + season + " " + episodes.get(position).getTitle(), DatabaseHelper.urlPrefix + SeriesActivity.serverUrl + qualities.get(index).getFile());
                            } else {
                                downloadFile(seriesTitle + " " + season + " " + episodes.get(position).getTitle(), qualities.get(index).getFile());
                            }
                        }
                    }

                    @Override
                    public void onItemClick(View v, final int index) {
                        if (index == qualities.size() - 1) // the last entry is a path on the own server
                        {
                            openVideo(DatabaseHelper.urlPrefix + SeriesActivity.serverUrl + qualities.get(index).getFile());
                        } else {
                            // Other entries already hold full URLs and are passed on unchanged.
                            openVideo(qualities.get(index).getFile());
                        }
                    }
                }
        );

        playRecycler.setAdapter(playAdapter);

        dialog.show();
    }

    void openVideo(String url) {
        // createIntent puts the URL under the extra key that VideoPlayerActivity reads back.
        startActivity(VideoPlayerActivity.createIntent(getApplicationContext(), url));
    }

    /**
     * Makes a new listener on every call and stores it in the field that downloadFile passes to
     * the next Facebook load.
     */
    void createFbInterstitialListener() {
        fbInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback: load the next one, without this listener,
                // which would show it at once
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig()
                        .build());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            // Showing the ad as soon as it loads is what makes the reload in downloadFile display
            // an ad.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                fbInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
    }

    /**
     * Shows the Unity ad for unityIds[index] about ten seconds after requesting it; if Unity Ads
     * is not initialized yet, UnityAdLoader waits ten seconds before loading, so the ad appears
     * after about twenty.
     */
    void loadUnityAd(int index) {
        if (UnityAds.isInitialized()) {
            UnityAds.load(AdConfig.unityIds[index]);
            new Handler().postDelayed(
                    () -> showUnityAd(index),
                    10000);
        } else {
            Handler handler = new Handler();
            // The handler is passed along so UnityAdLoader can post UnityAdShower to the same
            // thread's queue.
            handler.postDelayed(new UnityAdLoader(this, index, handler), 10000);
        }
    }

    private void showUnityAd(int index) {
        // An ad that is not ready after the wait is dropped, and nothing retries it.
        if (UnityAds.isReady(AdConfig.unityIds[index])) {
            UnityAds.show(this, AdConfig.unityIds[index]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the code used by the play dialog's permission request; the result only shows a
        // toast, and the download is not resumed.
        if (requestCode == 1001) {
            // Checking whether user granted the permission or not.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), getString(R.string.accept_permission), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.deny_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    void showToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
