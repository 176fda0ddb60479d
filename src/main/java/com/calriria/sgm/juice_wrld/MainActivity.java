/*
 * Runs the main song-list screen. A connectivity broadcast builds server URLs from the package
 * name and fetches, with Volley, a JSON config and a picture list; the config decides whether the
 * app is suspended, needs an update, or loads songs and one ad network. Songs arrive as parallel
 * title, link and wallpaper arrays and are added to the adapter fifteen at a time, with an endless
 * scroll listener asking for further pages. Playback goes through a bound MusicService, whose
 * status broadcasts reach the same receiver as connectivity changes and drive the play button and
 * the animated indicator. Much state sits in static fields, which outlive the activity instance.
 */
package com.calriria.sgm.juice_wrld;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.mopub.mobileads.MoPubView;
import com.calriria.sgm.series.SeriesActivity;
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

/**
 * Also acts as the navigation drawer's item listener and as the swipe-to-refresh listener, so
 * onNavigationItemSelected and onRefresh are called from those views.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * 1-based number of the song page on screen: loadNextPage raises it before a request, the
     * error path lowers it back, and onRefresh resets it to 1.
     */
    private int pageNumber = 1;

    /**
     * Set in onServiceConnected and cleared in onDestroy right after unbinding, so unbindService
     * runs only for a live binding.
     */
    private boolean serviceBound = false;
    /**
     * Set by loadSongBatch once the last page has been added; the scroll listener's isLastPage
     * reads it to stop paging.
     */
    private boolean allSongsLoaded = false;
    /**
     * True from loadNextPage until loadSongBatch finishes or the request fails; while true the
     * scroll listener asks for no further page.
     */
    private boolean isLoadingPage = false;
    Context context;
    /**
     * Group id from the config key "fbid"; it stays null until a config with "show" true and a
     * current version arrives.
     */
    String facebookId;
    /**
     * From the config key "applink"; whether it is empty picks the text and action of the suspend
     * snackbar.
     */
    String appLink;

    private MoPubView mopubTopView;
    private MoPubView mopubBottomView;

    private AudioManager audioManager;



    /**
     * These three flags come from the config and are false until it loads, so song taps, the
     * wallpapers item and the series item do nothing before then.
     */
    boolean songsEnabled;
    boolean wallpapersEnabled;
    boolean seriesEnabled;
    /**
     * Tracked locally from taps and navigation, not from the service's status broadcasts;
     * togglePlayback decides between resume and pause from it.
     */
    boolean isPlaying;
    /**
     * Becomes true on the first song started from the list or menu; until then the play, next and
     * previous buttons ignore taps.
     */
    boolean songSelected = false;

    LinearLayoutManager pagerLayoutManager,songLayoutManager;
    RecyclerView songList,pagerList;
    LinearLayout topAdContainer;
    LinearLayout bottomAdContainer;



    /**
     * Despite its type, holds the MoPub helper created in initAds with ids 0, 1 and 5; it is used
     * only when MoPub is the chosen network.
     */
    AdConfig mopubInterstitial;
    static Animation fadeAnimation;
    InterstitialAdListener facebookAdListener;
    InterstitialAd facebookInterstitial;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    static AdRequest adRequest;
    /**
     * Passed to UnityAds.initialize as its test-mode argument.
     */
    static boolean adTestMode;
    /**
     * One entry per part from the pictures response: part k covers the next partCounts[k] picture
     * positions, in order; sharePicture walks these running sums.
     */
    static int[] partCounts;
    static String appSuffix;
    /**
     * Package name split at the dots; segments 0, 1, 2 and the last are used to build request
     * URLs, so the name needs at least three segments.
     */
    static String[] packageParts;
    /**
     * Joined as streamBaseUrl + slug + audioExtension to form the URL each song is streamed from.
     */
    static String streamBaseUrl;
    static String[] basePackages;
    /**
     * Set once the service binds; it is null before onServiceConnected, and play, pause and stop
     * are called on it without a check.
     */
    static MusicService musicService;
    static List<Song> searchResults;
    static List<PackageItem> pictures;
    static String audioExtension=".mp3";
    static boolean showMore;
    /**
     * Position in songAdapter.items of the song now playing; next and previous step it, and
     * onRefresh resets it to 0.
     */
    static int songIndex;





    SongAdapter songAdapter;

    CirclePagerAdapter pictureAdapter;
    CategoryAdapter dialogAdapter;
    ArrayList<Song> songs;
    FavoriteDbHelper favoritesDb;
    NavigationView navigationView;
    SwipeRefreshLayout swipeRefresh;


    com.google.android.material.appbar.AppBarLayout appBar;
    RelativeLayout mainLayout;
    ProgressBar progressBar;
    /**
     * Last EXTRA_STATE read by the receiver; intents without that extra give 0, which matches none
     * of the handled states.
     */
    int playbackState;
    Toolbar toolbar;
    TextView titleText;
    ImageView prevButton;
    ImageView nextButton;
    ImageView playStopButton;
    ImageView gifImageView;
    /**
     * Count of titles taken from the response arrays so far, across pages; it is the read index
     * for the next batch and onRefresh resets it to 0.
     */
    int loadedCount = 0;
    BroadcastReceiver connectionReceiver;
    // One queue serves every request of this screen; it is stopped in onDestroy.
    RequestQueue requestQueue;

    /**
     * Glide target over gifImageView, through which the playing and not-playing drawables are
     * swapped.
     */
    private DrawableImageViewTarget gifTarget;
    /**
     * The no-connection snackbar, built in onCreate and shown or dismissed by the connectivity
     * branch of the receiver.
     */
    private Snackbar snackbar;
    /**
     * Set on every connectivity change with an active network; onRefresh and loadNextPage build
     * the songs URL from it.
     */
    public static String baseUrl;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;


    /**
     * Only an empty query or one made of exactly one space is rejected, and then the dialog stays
     * open; a query of two spaces is searched.
     */
    private void handleSearch(EditText searchInput,AlertDialog dialog,View v){

        String query = searchInput.getText().toString();

        if(!query.isEmpty() & !query.equals(" ")){
            searchSongs(query);
            dialog.dismiss();
        }

    }
    /**
     * The button label tells which suspend snackbar was built: the suspendedbtn label (used when
     * appLink is non-empty) opens appLink, any other label, such as contact_us, starts an email.
     */
    private void onSuspendedButton(String text,View view){
        if (text.equals(getResources().getString(R.string.suspendedbtn))){
            openUrl(appLink);
        }else{
            sendEmail();
        }
    }

    /**
     * Runs ten seconds after loadUnityAd started the load; if the placement is not ready yet,
     * nothing is shown and nothing is retried.
     */
    private void showUnityAd(int index){
        if(UnityAds.isReady(AdConfig.unityIds[index])) {
            UnityAds.show(MainActivity.this, AdConfig.unityIds[index]);
        }
    }

    /**
     * Opens the g_p_link string followed by this app's package name, then closes the update
     * dialog.
     */
    private void openRateLink(AlertDialog dialog,View v){
        openUrl(getString(R.string.g_p_link) + getPackageName());
        dialog.dismiss();
    }

    /**
     * The test reads songIndex before the increment: with 10 items, index 7 moves to 8 and index 8
     * wraps to 0, so stepping forward skips the entry at index 9.
     */
    private  void playNextSong(){
        if (songIndex++ >= songAdapter.items.size()-2){ songIndex=0;}
        isPlaying = true;
        musicService.play(streamBaseUrl+songAdapter.items.get(songIndex).getSlug()+audioExtension);
        titleText.setText(songAdapter.items.get(songIndex).getTitle());

    }

    /**
     * The test reads songIndex before the decrement: with 10 items, index 3 moves to 2 and index 0
     * wraps to 8, the same upper bound that playNextSong keeps.
     */
    private void playPreviousSong(){
        if (songIndex-- <= 0){ songIndex=songAdapter.items.size()-2;}
        isPlaying = true;
        musicService.play(streamBaseUrl+songAdapter.items.get(songIndex).getSlug()+audioExtension);
        titleText.setText(songAdapter.items.get(songIndex).getTitle());
    }

    /**
     * The adapter starts empty and is filled by loadSongBatch; every listener below does nothing
     * until the config sets songsEnabled.
     */
    private void setupSongList(){

        songAdapter = new SongAdapter(context, new ArrayList<>(), new ItemActionListener() {
            @Override
            public void onMoreClick(View v, int position) {
                if(songsEnabled) {
                    showSongMenu(position);
                }
            }

            @Override
            public void onItemClick(View v, int position) {

                if(songsEnabled) {

                    isPlaying = true;
                    musicService.play(streamBaseUrl + songAdapter.items.get(position).getSlug() + audioExtension);
                    songIndex = position;

                    titleText.setText(songAdapter.items.get(position).getTitle());
                    songSelected = true;

                    // Positions 0, 5, 10 and so on trigger an interstitial, and the else-if chain
                    // tries only the first enabled network in the order AdMob, MoPub, Facebook,
                    // Unity; an enabled AdMob with no ad loaded shows nothing and falls through to
                    // no other network.
                    if(AdConfig.admobEnabled&&position%5==0) {
                        if (admobInterstitial.isLoaded()){
                            admobInterstitial.show();
                        }
                    }else if(AdConfig.mopubEnabled&&position%5==0){
                        mopubInterstitial.showInterstitial();
                    }else if(AdConfig.facebookEnabled&&position%5==0){
                        // The listener is rebuilt before each load because its onAdLoaded shows
                        // the ad, so this load puts the ad on screen once it arrives.
                        initFacebookInterstitial();
                        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                    } else if(AdConfig.unityEnabled&&position%5==0) {
                        // Unity placement 5 is the interstitial slot, matching AdConfig.unityIds
                        // parsed from the "adsu" array.
                        loadUnityAd(5);
                    }
                }
            }
            @Override
            public void onThumbnailClick(View v, int position) {
                if(songsEnabled) {
                    // Passes the tapped position as "pic" together with "from" set to "songs", so
                    // PictureActivity can tell which list the index refers to.
                    Intent intent = new Intent(getApplicationContext(),
                            PictureActivity.class);
                    intent.putExtra("from", "songs");
                    intent.putExtra("pic", position);
                    startActivity(intent);
                }
            }
        });

        songList.setAdapter(songAdapter);

    }

    private void setupPictureList(){

        // Horizontal strip of pictures; loadPictures refreshes it once the pictures response has
        // been parsed.
        pictureAdapter = new CirclePagerAdapter(context);
        pagerList.setAdapter(pictureAdapter);

    }

    /**
     * Parses a response with "show", "pics", "names" and "parts"; when "show" is false, the
     * pictures and parts keep their earlier values. Any JSONException stops parsing where it
     * happened and is only logged.
     */
    private void loadPictures(String requestUrl){


        Request<JSONObject> picturesRequest = new JsonObjectRequest(requestUrl, null,
                response -> {

                    try {

                        if (response.getBoolean("show")) {

                            JSONArray pics = response.getJSONArray("pics");
                            //array containing pictures names
                            JSONArray names = response.getJSONArray("names");


                            // names is read at the same index as pics, so it must be at least as
                            // long or a JSONException ends the loop. A fetch after a reconnection
                            // replaces the earlier pictures.
                            pictures.clear();
                            for (int k = 0; k < pics.length(); k++) {
                                PackageItem item = new PackageItem();
                                item.setName(names.getString(k));
                                item.setPicture(pics.getString(k));
                                pictures.add(item);


                            }


                            JSONArray parts = response.getJSONArray("parts");
                            // partCounts and basePackages are parallel arrays, index t of each
                            // describing the same part.
                            partCounts = new int[parts.length()];
                            basePackages = new String[parts.length()];


                            for (int t = 0; t < parts.length(); t++) {

                                JSONObject obj = parts.getJSONObject(t);
                                partCounts[t] = obj.getInt("countPackage");
                                basePackages[t] = obj.getString("basePackage");


                            }
                            pictureAdapter.notifyDataSetChanged();
                            // The suspend or update dialog may already show its grid of pictures.
                            if (dialogAdapter != null) dialogAdapter.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                },
                error -> Log.d("", "songs error"));

        // Together with the cache clear below, every fetch goes to the server rather than to a
        // stored response.
        picturesRequest.setShouldCache(false);

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Each call clears the queue's cache before the request is added.
        requestQueue.getCache().clear();
        requestQueue.add(picturesRequest);

    }

    /**
     * The URL has no page number, so each page request fetches the whole title, link and wallpaper
     * arrays again; loadSongBatch takes the next fifteen by loadedCount.
     */
    private void loadSongs(String requestUrl){


        Request<JSONObject> songsRequest = new JsonObjectRequest(requestUrl, null,
                response -> {
                            onSongsLoaded(response);


                },
                error -> {
                    Log.d("", "songs error");
                    // A failed page is asked for again on the next scroll.
                    if (isLoadingPage) pageNumber--;
                    isLoadingPage = false;
                    swipeRefresh.setRefreshing(false);
                });

        songsRequest.setShouldCache(false);

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(songsRequest);

        // The layout is revealed as soon as the request is queued, before any response arrives.
        drawerLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        appBar.setVisibility(View.VISIBLE);

        Log.d("legth","SongsAdapter.songList.size "+songAdapter.items.size());

    }

    /**
     * A "show" false response suspends the app; a newer server version shows only the update
     * dialog and loads neither songs nor ads; otherwise songs load and one ad network is
     * configured. A missing key at any point falls to the catch below.
     */
    private void handleConfig(String requestUrl,JSONObject response) {

        try {
            appLink = response.getString("applink");

            if (response.getBoolean("show")) {
                int versionCode = response.getInt("version");
                int installedVersionCode = getAppVersionCode();
                // For example, version 12 from the server against installed version 11 shows the
                // update dialog; equal versions continue to the songs.
                if (versionCode > installedVersionCode) {
                    showUpdateDialog();
                } else {
                    // With show false the call builds a fresh snackbar and dismisses it, leaving
                    // the screen as it is.
                    showSuspendSnackbar(false, getResources().getString(R.string.app_suspended), "");
                    wallpapersEnabled = response.getBoolean("wallpapers");
                    songsEnabled = response.getBoolean("songs");
                    seriesEnabled = response.getBoolean("series");
                    showMore = response.getBoolean("more");
                    facebookId = response.getString("fbid");

                    // Songs are requested, from the first page, before the ad flags below are
                    // read.
                    onRefresh();

                    AdConfig.facebookEnabled = response.getBoolean("fb");
                    AdConfig.admobEnabled = response.getBoolean("admb");
                    AdConfig.unityEnabled = response.getBoolean("unity");
                    AdConfig.mopubEnabled = response.getBoolean("mopub");

                    // Only the first enabled network, in the order AdMob, MoPub, Facebook, Unity,
                    // gets its ids parsed, and initAds checks the networks in the same order, so
                    // the ids it reads are the ones filled here.
                    if (AdConfig.mopubEnabled | AdConfig.admobEnabled | AdConfig.unityEnabled | AdConfig.facebookEnabled) {

                        if (AdConfig.admobEnabled) {
                            JSONArray admbAdUnits = response.getJSONArray("adsadmb");
                            // initAds reads AdMob ids 0, 1 and 5, so "adsadmb" needs at least six
                            // entries.
                            AdConfig.admobIds = new String[admbAdUnits.length()];
                            for (int j = 0; j < admbAdUnits.length(); j++) {
                                AdConfig.admobIds[j] = admbAdUnits.getString(j);
                            }
                        }else if (AdConfig.mopubEnabled){
                            JSONArray moAdUnits = response.getJSONArray("adsmo");
                            AdConfig.mopubIds = new String[moAdUnits.length()];
                            for (int j = 0; j < moAdUnits.length(); j++) {
                                AdConfig.mopubIds[j] = moAdUnits.getString(j);
                            }
                        }else if(AdConfig.facebookEnabled){
                            JSONArray fbAdUnits = response.getJSONArray("adsfb");
                            AdConfig.facebookIds = new String[fbAdUnits.length()];
                            for (int j = 0; j < fbAdUnits.length(); j++) {
                                AdConfig.facebookIds[j] = fbAdUnits.getString(j);
                            }

                        }else if (AdConfig.unityEnabled){
                            JSONArray unityAdUnits = response.getJSONArray("adsu");
                            // Unity ids 0, 1 and 2 are read by initAds and id 5 by the
                            // fifth-position interstitial, so "adsu" needs at least six entries.
                            AdConfig.unityIds = new String[unityAdUnits.length()];
                            for (int j = 0; j < unityAdUnits.length(); j++) {
                                AdConfig.unityIds[j] = unityAdUnits.getString(j);
                            }

                        }

                        initAds();

                    }
                }
            } else {
                // Without an app link the snackbar offers contact_us, which leads to an email;
                // with one it offers suspendedbtn, which opens the link.
                if (appLink.isEmpty()) {
                    showSuspendSnackbar(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));
                } else {
                    showSuspendSnackbar(true, getResources().getString(R.string.suspended), getResources().getString(R.string.suspendedbtn));
                }
            }


        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // A missing or mistyped key, or a failed lookup of the installed version, is treated
            // the same as a suspended app.
            showSuspendSnackbar(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));
            Log.d("", "songs error");
            e.printStackTrace();
        }

    }

    private void onConfigError(VolleyError error) {

        // Any network or parse error on the config request also shows the suspended state, with
        // the contact action.
        showSuspendSnackbar(true, getResources().getString(R.string.app_suspended), getResources().getString(R.string.contact_us));
        Log.d("", "songs error");
    }

    private void onSongsLoaded(JSONObject response){

        // A missing "titles", "links" or "listwallpapers" array ends here with only a log line,
        // leaving isLoadingPage set.
        try {
            JSONArray songsTitles = response.getJSONArray("titles");
            JSONArray songsLinks = response.getJSONArray("links");
            JSONArray listSongsWallpapers =  response.getJSONArray("listwallpapers");
            // A fresh list per response, so addItems receives only the songs of this batch and not
            // the earlier pages again.
            songs = new ArrayList<>();

            Handler handler = new Handler();
            // Handler() binds to the calling thread's looper; Volley delivers responses on the
            // main thread, so the batch is built there one millisecond later.
            handler.postDelayed(() -> loadSongBatch(songsTitles,songsLinks,listSongsWallpapers), 1);

            mainLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openFacebookFromDialog(AlertDialog dialog, View v){

        // The menu's report entry leads to the Facebook group, which uses facebookId from the
        // config.
        openFacebookGroup();
        dialog.dismiss();

    }

    private void openPictureFromDialog(int position,AlertDialog dialog, View v){

        // Same extras as a thumbnail tap on the list, so PictureActivity receives the menu's
        // position in the same way.
        Intent intent = new Intent(getApplicationContext(),
                PictureActivity.class);
        intent.putExtra("from", "songs");
        intent.putExtra("pic", position);
        startActivity(intent);
        dialog.dismiss();

    }

    private void playSongFromDialog(int position,AlertDialog dialog,View v){

        // Starts the song like a list tap does, but without the fifth-position interstitial.
        isPlaying = true;
        musicService.play(streamBaseUrl+songAdapter.items.get(position).getSlug()+audioExtension);
        songIndex = position;

        titleText.setText(songAdapter.items.get(position).getTitle());
        songSelected = true;
        dialog.dismiss();

    }

    /**
     * The lookup uses the slug of the item at position while the insert uses the song captured
     * when the menu opened; both come from songAdapter.items.get(position).
     */
    private void addSongToFavorites(int position,Song song,AlertDialog dialog,View v)
    {

        Cursor cursor = favoritesDb.findFavorite(songAdapter.items.get(position).getSlug());

        boolean exists = false;

        // Any returned row means the slug is already stored; the loop only checks for at least one
        // row.
        while (cursor.moveToNext()){
            //thaat choice exists in favorites
            exists = true;
        }
        cursor.close();

        if(exists){
            showToast(getString(R.string.alreadyinfavorite));
        }else{

            // addFavorite's boolean result picks the success or failure toast.
            if(favoritesDb.addFavorite(song.getTitle(),song.getPicturePath(),song.getSlug()))
            {
                showToast(getString(R.string.addedfavorite));
            }else
            {
                showToast(getString(R.string.notaddtofavorite));
            }
        }

        dialog.dismiss();

    }

    /**
     * Takes up to 15 titles starting at loadedCount; wallpapers wrap around their own array, so
     * with 4 wallpapers title 9 gets wallpaper 9 % 4 = 1.
     */
    private void loadSongBatch(JSONArray songTitles,JSONArray songLinks,JSONArray listSongsWallpapers) {

        for (int i = 0; i < 15; i++) {
            if (loadedCount >= songTitles.length()) {
                break;
            }
            Song song = new Song();

            try {

                song.setTitle(songTitles.getString(loadedCount));
                song.setSlug(songLinks.getString(loadedCount));
                song.setPicturePath(listSongsWallpapers.getString(loadedCount%listSongsWallpapers.length()));

                songs.add(song);
                Log.d("legth","items.size "+songs.size());
                Log.d("legth","SongsAdapter.songList.size "+songAdapter.items.size());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            loadedCount++;
        }
        // The loading footer is shown only after a page that was not the last, so it is hidden
        // before adding any page but the first.
        if (pageNumber != 1) {
            songAdapter.hideLoading();
        }

        songAdapter.addItems(songs);
        // Ends the spinner of a swipe refresh, which also started the page-1 request.
        swipeRefresh.setRefreshing(false);

        // Last page check: 40 titles give (40+14)/15 = 3 pages, so the loading footer shows on
        // pages 1 and 2 and is hidden on page 3; 30 titles give 2.
        if (pageNumber <(songTitles.length()+14)/15) {
            songAdapter.showLoading();
        } else {
            allSongsLoaded = true;
        }

        isLoadingPage = false;
    }

    /**
     * Toggles playback, once a song has been chosen.
     */
    private void onPlayStopClick(View v){
        if (songSelected) {
            togglePlayback();
        }
    }

    /**
     * Next and previous do nothing until a song has been chosen, since songIndex has no song
     * behind it before that.
     */
    private void onNextClick(View v) {
        if (songSelected) {
            playNextSong();
        }
    }

    private void onPrevClick(View v){
        if (songSelected) {
            playPreviousSong();
        }
    }

    /**
     * Opens or closes the drawer from the toolbar button; set on the toolbar below, it takes over
     * the navigation click.
     */
    private void onMenuClick(View v){

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the views, receiver and listeners; nothing is requested here, as the connectivity
        // broadcast starts the config and picture fetches.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aso);
        context=getApplicationContext();
        mopubTopView = findViewById(R.id.moPubViewTop);
        mopubBottomView = findViewById(R.id.moPubViewBottom);



        searchResults=new ArrayList<>();
        pictures=new ArrayList<>();

        topAdContainer = findViewById(R.id.top);
        bottomAdContainer = findViewById(R.id.bottom);

        songList = findViewById(R.id.recyclerView1);
        pagerList = findViewById(R.id.recyclerViewPager);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        // Built once here; song URLs are this prefix, a slug and audioExtension.
        streamBaseUrl = FavoriteDbHelper.httpsPrefix + getString(R.string.muzmo);


        pagerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pagerList.setLayoutManager(pagerLayoutManager);

        songLayoutManager = new LinearLayoutManager(this);
        songList.setLayoutManager(songLayoutManager);

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigation_view);

        mainLayout = findViewById(R.id.main);
        progressBar = findViewById(R.id.progressbar);

        titleText = findViewById(R.id.tv_Title);
        prevButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btn_next);
        playStopButton = findViewById(R.id.playStopBtn);


        // One receiver serves connectivity and phone-state broadcasts, registered below, and
        // player status broadcasts, registered locally in onStart. The switch acts only on
        // connectivity; every intent then reaches the playback part, where intents without
        // EXTRA_STATE read 0 and match no branch.
        connectionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // requireNonNull throws if an intent arrives without an action.
                switch (Objects.requireNonNull(intent.getAction())) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:

                        // A null active network means the device is offline, handled by the else
                        // branch.
                        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

                        if (networkInfo != null) {
                            // For a package a.b.c.d this gives parts [a, b, c, d], appSuffix "/d"
                            // and baseUrl ending in "a/bc"; the config is then fetched from
                            // baseUrl + "/d.a" and the pictures from baseUrl + "/a.a".
                            packageParts = getPackageName().split("\\.");
                            appSuffix = "/" + packageParts[packageParts.length - 1];

                            baseUrl = FavoriteDbHelper.httpsPrefix + getString(R.string.abcb) + packageParts[0] + "/"
                                    + packageParts[1] + packageParts[2];

                            fetchConfig(baseUrl + appSuffix + "." + packageParts[0]);
                            loadPictures(baseUrl+ "/" +packageParts[0] + "." + packageParts[0]);

                            // Clears the offline notice once a network is back.
                            if (snackbar.isShown()) {
                                snackbar.dismiss();
                            }

                        } else {//internet is down

                            // Losing the network stops the stream and hides everything but the
                            // progress bar and the snackbar.
                            if (isPlaying) {
                                musicService.stop();
                            }

                            snackbar.show();
                            progressBar.setVisibility(View.VISIBLE);
                            mainLayout.setVisibility(View.INVISIBLE);

                            drawerLayout.setVisibility(View.INVISIBLE);
                            toolbar.setVisibility(View.INVISIBLE);

                        }


                }

                playbackState = intent.getIntExtra(MusicService.EXTRA_STATE, 0);

                // Buffering already shows the pause icon, so a tap during buffering pauses.
                if (playbackState == PlaybackState.STATE_BUFFERING) {
                    Glide.with(getApplicationContext())
                            .load(R.drawable.not_playing)
                            .into(gifTarget);
                    playStopButton.setImageResource(R.drawable.ic_pause);

                } else if (playbackState == PlaybackState.STATE_PLAYING) {
                    playStopButton.setImageResource(R.drawable.ic_pause);
                    Glide.with(getApplicationContext())
                            .load(R.drawable.playing)
                            .into(gifTarget);
                    // A muted music stream gets a warning toast when playback starts.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                } else if (playbackState == PlaybackState.STATE_PAUSED) {

                    playStopButton.setImageResource(R.drawable.ic_play);
                    Glide.with(getApplicationContext())
                            .load(R.drawable.not_playing)
                            .into(gifTarget);
                }
            }
        };

        // Method references keep the click handling in the small handlers above.
        playStopButton.setOnClickListener(this::onPlayStopClick);
        nextButton.setOnClickListener(this::onNextClick);
        prevButton.setOnClickListener(this::onPrevClick);

        gifImageView = findViewById(R.id.gifImageView);
        gifTarget = new DrawableImageViewTarget(gifImageView);

        appBar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        navigationView.setNavigationItemSelectedListener(this);
        // The toggle gives the hamburger icon and keeps it in step with the drawer's open state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,  R.string.drawerOpen, R.string.drawerClose);

        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        toolbar.setNavigationOnClickListener(this::onMenuClick);

        // The receiver uses snackbar, so the snackbar is built before the receiver is registered
        // below.
        showNoConnectionSnackbar();

        IntentFilter filter = new IntentFilter();
        // Phone-state intents pass the switch untouched and, carrying no EXTRA_STATE, leave the
        // player UI unchanged.
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, filter);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        favoritesDb = new FavoriteDbHelper(this);

        // A swipe calls onRefresh, which restarts the list from page 1.
        swipeRefresh.setOnRefreshListener(this);

        songList.setHasFixedSize(true);
        setupPictureList();
        setupSongList();

        // Paging is driven by the three overrides: no request while one is in flight or after the
        // last page, otherwise the next page is fetched.
        songList.addOnScrollListener(new EndlessScrollListener(songLayoutManager) {
            @Override
            public boolean isLastPage() {
                return allSongsLoaded;
            }

            @Override
            public boolean isLoading() {
                return isLoadingPage;
            }

            @Override
            protected void loadNextPage() {
                isLoadingPage = true;
                pageNumber++;
                // The same songs URL as page 1; the higher pageNumber only changes the last-page
                // check in loadSongBatch.
                loadSongs(baseUrl + appSuffix + "." + packageParts[0]);
            }
        });

        pagerList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), pagerList, new RecyclerTouchListener.ItemClickListener() {

            @Override
            public void onItemClick(View view, int clickPosition) {
                // Picture taps do nothing unless the config's "more" flag was true.
                if (showMore) {
                    sharePicture(clickPosition);
                }
            }

            @Override
            public void onItemLongClick(View view, int clickPosition) {

            }
        }));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        // Returning the super result lets the system decide whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the MoPub banners and stops the shared Volley queue, so no response reaches
        // this activity after it is gone.
        mopubBottomView.destroy();
        mopubTopView.destroy();
        if (requestQueue != null) requestQueue.stop();
        Log.i("MainActivity", "activity destroy called");

        if (serviceBound) {
            // Unbinding only when bound, and clearing the flag afterwards, keeps onDestroy from
            // unbinding twice.
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (connectionReceiver != null) {
            // The receiver is registered in two places, globally in onCreate and locally in
            // onStart, so it is removed from both.
            unregisterReceiver(connectionReceiver);
            LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(connectionReceiver);

        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's search item opens the same dialog as the drawer's search entry.
        int id = item.getItemId();
        switch (id) {
            case R.id.search:
                showSearchDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the playing look is restored on return; a paused service leaves the icon as it was.
        if (musicService != null && musicService.isPlaying()) {
            playStopButton.setImageResource(R.drawable.ic_pause);

            Glide.with(getApplicationContext())
                    .load(R.drawable.playing)
                    .into(gifTarget);


        }

    }

    /**
     * Creates banners and an interstitial for the one network chosen, using ids 0 and 1 for
     * banners and id 5 for the interstitial.
     */
    void initAds() {
        // A config fetched again after a reconnection replaces the banners instead of adding more.
        topAdContainer.removeAllViews();
        bottomAdContainer.removeAllViews();

        if (AdConfig.admobEnabled) {

            // The completion callback is left empty; the banners below load without waiting for
            // it.
            MobileAds.initialize(this, initializationStatus -> {
            });
            adRequest = new AdRequest.Builder().build();

            com.google.android.gms.ads.AdView bannerAdTop = new com.google.android.gms.ads.AdView(this);
            com.google.android.gms.ads.AdView bannerAdBottom = new com.google.android.gms.ads.AdView(this);
            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.BANNER;

            bannerAdTop.setAdSize(adSize);
            bannerAdBottom.setAdSize(adSize);

            bannerAdTop.setAdUnitId(AdConfig.admobIds[0]);
            bannerAdBottom.setAdUnitId(AdConfig.admobIds[1]);

            bannerAdTop.loadAd(adRequest);
            bannerAdBottom.loadAd(adRequest);

            bottomAdContainer.addView(bannerAdBottom);
            topAdContainer.addView(bannerAdTop);

            // The interstitial uses AdMob id 5 and is loaded now so that it can be ready for the
            // first fifth-position tap.
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(AdConfig.admobIds[5]);
            admobInterstitial.loadAd(new AdRequest.Builder().build());

            // Loading again on close means a later fifth-position tap can find an ad ready.
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    admobInterstitial.loadAd(new AdRequest.Builder().build());

                }
            });


        } else if (AdConfig.mopubEnabled) {

            // The MoPub views come from the layout, so they are only made visible here and filled
            // through the helper.
            mopubTopView.setVisibility(View.VISIBLE);
            mopubBottomView.setVisibility(View.VISIBLE);

            mopubInterstitial = new AdConfig(MainActivity.this, AdConfig.mopubIds[0], AdConfig.mopubIds[1], AdConfig.mopubIds[5]);
            mopubInterstitial.loadBanners();
            mopubInterstitial.loadInterstitial();


        } else if (AdConfig.facebookEnabled) {

            // The Audience Network SDK is set up before the banners are created.
            AudienceNetworkAds.initialize(context);

            AdView bannerAdTop = new AdView(context, AdConfig.facebookIds[0], AdSize.BANNER_HEIGHT_50);
            AdView bannerAdBottom = new AdView(context, AdConfig.facebookIds[1], AdSize.BANNER_HEIGHT_50);

            bannerAdTop.loadAd();
            bannerAdBottom.loadAd();

            bottomAdContainer.addView(bannerAdTop);
            topAdContainer.addView(bannerAdBottom);

            facebookInterstitial = new InterstitialAd(getApplicationContext(), AdConfig.facebookIds[5]);
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());


        } else if (AdConfig.unityEnabled) {

            // UnityAds.initialize takes id 0 as its game id; ids 1 and 2 are banners, and id 5 is
            // loaded later by loadUnityAd.
            UnityAds.initialize(MainActivity.this, AdConfig.unityIds[0], adTestMode);

            // Both banners use the 320 by 50 size.
            BannerView bannerViewTop = new BannerView(MainActivity.this, AdConfig.unityIds[1], new UnityBannerSize(320, 50));
            BannerView bannerViewBottom = new BannerView(MainActivity.this, AdConfig.unityIds[2], new UnityBannerSize(320, 50));
            bannerViewTop.load();
            bannerViewBottom.load();

            bottomAdContainer.addView(bannerViewBottom);
            topAdContainer.addView(bannerViewTop);


        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds on every start; BIND_AUTO_CREATE creates the service if it is not yet running.
        Intent playerIntent = new Intent(getApplicationContext(), MusicService.class);
        bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // The earlier registration is dropped first, so each status is handled once.
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(connectionReceiver);
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(connectionReceiver, new IntentFilter(MusicService.ACTION_PLAYER_STATUS));

    }

    /**
     * Publishes the bound service into the static musicService; if the service's process goes
     * away, the whole app process is ended.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            System.exit(0);
        }

    };

    void openUrl(String url) {

        // Any URL string is handed to whatever activity handles ACTION_VIEW for it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);

    }

    /**
     * Decides between resume and pause from the local isPlaying flag and swaps the icon to match;
     * the same fade-in animation is then run on the button and the indicator.
     */
    void togglePlayback() {

        if (!isPlaying) {

            musicService.resume();
            playStopButton.setImageResource(R.drawable.ic_pause);

            isPlaying = true;

        } else {

            musicService.pause();
            playStopButton.setImageResource(R.drawable.ic_play);

            isPlaying = false;
        }

        fadeAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.fade_in);

        playStopButton.startAnimation(fadeAnimation);
        gifImageView.startAnimation(fadeAnimation);

    }

    /**
     * Matches case-insensitively on a substring of the title, so "Love" finds "lovely day";
     * matches are copied into the static list and FavoritePlayerActivity is opened with toMore set
     * to 1.
     */
    void searchSongs(String word) {

        // The last adapter entry is skipped, the same as in next/previous. Each search starts
        // with an empty static list.
        searchResults.clear();
        for (int j = 0; j < songAdapter.items.size()-1; j++) {

            Song item = songAdapter.items.get(j);

            if (item.getTitle().toLowerCase().contains(word.toLowerCase())) {

                searchResults.add(new Song(item.getTitle(), item.getPicturePath(), item.getSlug()));

            }
        }

        if (searchResults.isEmpty()) {
            showToast(getString(R.string.nothingfound));

        } else {

            Intent intent = new Intent(getApplicationContext(),
                    FavoritePlayerActivity.class);
            intent.putExtra("toMore", 1);
            startActivity(intent);
        }
    }

    void showSearchDialog() {

        // The dialog is cancelable and stays open when handleSearch rejects the query.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_search, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MaDialog);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog searchDialog = builder.create();

        EditText searchInput = dialogView.findViewById(R.id.edit_text);
        Button btnSearch = dialogView.findViewById(R.id.btn_search);

        searchDialog.show();

        btnSearch.setOnClickListener(v -> handleSearch(searchInput,searchDialog,v));



    }

    void sendEmail() {

        // ACTION_SENDTO with a mailto URI limits the chooser to mail apps, addressed to the mymail
        // string.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:" + getString(R.string.mymail))),
                "Customized Android Application .."));

    }

    /**
     * Builds the listener that a fifth-position tap loads the interstitial with. It is also passed
     * when the interstitial is created in initAds, but there it is still null unless this ran
     * first. A load with it shows the ad straight away; each display loads the next ad without it,
     * so only a tap shows one.
     */
    void initFacebookInterstitial(){

        facebookAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().build());


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();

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
     * The response goes to handleConfig and any error to onConfigError, which shows the app as
     * suspended.
     */
    void fetchConfig(String requestUrl) {

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(requestUrl,
                null,
                response -> handleConfig(requestUrl,response),
                error -> onConfigError(error)
        );

        jsonObjectRequest.setShouldCache(false);

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds the no-connection snackbar without showing it; the receiver shows it when the network
     * drops. API 17 and above centre the text through text alignment, older versions through
     * gravity.
     */
    void showNoConnectionSnackbar(){

        snackbar =Snackbar.make(mainLayout, R.string.you_are_not_connected, Snackbar.LENGTH_INDEFINITE);
        View sbView;

        sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }else{

            textView.setGravity(Gravity.CENTER_HORIZONTAL);

        }

    }

    /**
     * Builds a new snackbar on each call, so isShown is false and the test reduces to show. With
     * show true it shows the snackbar, opens the suspend dialog and hides all content, including
     * the progress bar.
     */
    void showSuspendSnackbar(boolean show,String text,String buttonText){

       Snackbar suspendSnackbar =Snackbar.make(mainLayout, text, Snackbar.LENGTH_INDEFINITE);



        suspendSnackbar.setAction(buttonText, view -> onSuspendedButton(buttonText,view));



        View sbView;

        sbView = suspendSnackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }else{

            textView.setGravity(Gravity.CENTER_HORIZONTAL);

        }

        if(show&!suspendSnackbar.isShown()){
            suspendSnackbar.show();

            showSuspendDialog();

            toolbar.setVisibility(View.INVISIBLE);
            drawerLayout.setVisibility(View.INVISIBLE);
            mainLayout.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);


        }else{
            suspendSnackbar.dismiss();
        }

    }

    /**
     * If Unity Ads is initialized, loads now and tries to show ten seconds later; otherwise
     * AdLoadRetryTask loads after ten seconds and tries to show ten seconds after that, about
     * twenty in all, without checking initialization again.
     */
    void loadUnityAd(final int index) {
        if (UnityAds.isInitialized()) {
            UnityAds.load(AdConfig.unityIds[index]);
            Handler h = new Handler();
            h.postDelayed(() -> showUnityAd(index), 10000);
        } else {
            Handler h = new Handler();

            AdLoadRetryTask adRetry = new AdLoadRetryTask(MainActivity.this, index, h);
            h.postDelayed(adRetry, 10000);

        }
    }

    public int getAppVersionCode() throws PackageManager.NameNotFoundException {

        // The installed versionCode, compared with the config's "version" to decide whether the
        // update dialog is shown.
        return getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

    }

    void showSuspendDialog() {
        // A cancelable grid of the fetched pictures; tapping any cell opens AppGridActivity and
        // finishes this activity.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_suspend, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MaDialog);
        builder.setView(dialogView);
        builder.setCancelable(true);
        Dialog suspendDialog = builder.create();

        RecyclerView categoryRecyclerView = dialogView.findViewById(R.id.recyclerView);
        categoryRecyclerView.setHasFixedSize(true);

        // Storing the adapter in dialogAdapter lets a later loadPictures refresh this grid.
        dialogAdapter = new CategoryAdapter(context);
        categoryRecyclerView.setAdapter(dialogAdapter);

        categoryRecyclerView.setHasFixedSize(true);

        // Three columns per row.
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        categoryRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), categoryRecyclerView, new RecyclerTouchListener.ItemClickListener() {

            @Override
            public void onItemClick(View view, int clickPosition) {

                Intent intent = new Intent(getApplicationContext(), AppGridActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onItemLongClick(View view, int clickPosition) {

            }
        }));



        suspendDialog.show();

    }

    /**
     * The song is read once when the menu opens; every action of this dialog uses that position.
     */
    void showSongMenu(int position){

        View dialogView = getLayoutInflater().inflate(R.layout.layout_ic_more, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MaDialog);
        builder.setView(dialogView);
        builder.setCancelable(true);

        TextView addFavoriteSong = dialogView.findViewById(R.id.add_favorite);
        TextView show = dialogView.findViewById(R.id.show);
        TextView play = dialogView.findViewById(R.id.play);
        TextView report = dialogView.findViewById(R.id.report);

        AlertDialog menuDialog = builder.create();
        menuDialog.show();

        Song song = songAdapter.items.get(position);

        report.setOnClickListener(v -> openFacebookFromDialog(menuDialog,v));

        show.setOnClickListener(v -> openPictureFromDialog(position,menuDialog,v));

        play.setOnClickListener(v -> playSongFromDialog(position,menuDialog,v));

        addFavoriteSong.setOnClickListener(v -> addSongToFavorites(position,song,menuDialog,v));

    }

    /**
     * Walks running sums of partCounts to find the part a picture belongs to: with partCounts {3,
     * 4}, position 5 is not below 3 but is below 7, so part 1 is used, while position 7 passes
     * every part and returns early.
     */
    void sharePicture(int position){

        int k;
        int t= 0;

        for (k = 0; k < partCounts.length; k++){

            t = t + partCounts[k];

            if(position<t) { break;}

        }

        // position lies beyond every part
        if (k >= partCounts.length) {
            return;
        }

        // The link is the g_p_link string, packageParts[0], the part's base package and the
        // picture's name, joined with dots.
        openUrl(getString(R.string.g_p_link) +packageParts[0]+"."+basePackages[k]+"."+ pictures.get(position).getName());


    }

    public boolean isFacebookInstalled() {
        try {
            // Looks the package up by name; NameNotFoundException means it is not installed.
            getApplicationContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    /**
     * Opens the group in the installed app through its fb scheme, or in the browser otherwise;
     * both use facebookId from the config.
     */
    void openFacebookGroup() {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (isFacebookInstalled()) {
            intent.setData(Uri.parse("fb://group/" + facebookId));
        } else
            intent.setData(Uri.parse("https://www.facebook.com/groups/" + facebookId));

        startActivity(intent);

    }

    void showToast(String text) {

        // A short toast on the application context, so it does not depend on this activity.
        Toast.makeText(getApplicationContext(),
                text,
                Toast.LENGTH_SHORT).show();
    }


    /**
     * Not cancelable, so the user must choose: the update button opens the store link and closes
     * the dialog, and any grid cell closes it, opens AppGridActivity and finishes this activity.
     */
    void showUpdateDialog() {

        View dialogView = getLayoutInflater().inflate(R.layout.layout_update, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MaDialog);
        builder.setView(dialogView);
        builder.setCancelable(false);
        AlertDialog updateDialog = builder.create();

        TextView btnUpdate = dialogView.findViewById(R.id.to_upgrade);

        RecyclerView categoryRecyclerView = dialogView.findViewById(R.id.recyclerView);
        categoryRecyclerView.setHasFixedSize(true);

        // As in the suspend dialog, this adapter is kept in dialogAdapter so a picture refresh
        // reaches it.
        dialogAdapter = new CategoryAdapter(context);
        categoryRecyclerView.setAdapter(dialogAdapter);

        categoryRecyclerView.setHasFixedSize(true);

        categoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        btnUpdate.setOnClickListener(v -> openRateLink(updateDialog,v));

        categoryRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), categoryRecyclerView, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int clickPosition) {
                updateDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), AppGridActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onItemLongClick(View view, int clickPosition) {

            }
        }));

        updateDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // The drawer closes before any action; the method returns true for every item.
        drawerLayout.closeDrawer(GravityCompat.START);

        switch (menuItem. getItemId()) {

            case R.id.wallpapers:
                // Wallpapers and series open only if the config enabled them; otherwise the tap
                // just closes the drawer.
                if (wallpapersEnabled) {
                    Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.join_fb:
                openFacebookGroup();
                break;

            case R.id.rate_app:
                openUrl(getString(R.string.g_p_link) + getPackageName());
                break;

            case R.id.favorite_songs:
                Intent intent = new Intent(getApplicationContext(), FavoritePlayerActivity.class);
                // toMore 2 opens FavoritePlayerActivity on favorites, where a search uses 1.
                intent.putExtra("toMore", 2);
                startActivity(intent);

                break;

            case R.id.series:
                if (seriesEnabled) {
                    // Music is paused before the series screen opens, and the local flag and icon
                    // are updated to match.
                    if (isPlaying) {
                        musicService.pause();
                        playStopButton.setImageResource(R.drawable.ic_play);
                        isPlaying = false;
                    }
                    Intent myIntent = new Intent(getApplicationContext(),
                            SeriesActivity.class);
                    startActivity(myIntent);
                }

                break;

            case R.id.share_app:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_SEND);
                // Shares plain text made of a fixed phrase, the g_p_link string and the package
                // name.
                intent2.putExtra(Intent.EXTRA_TEXT, "Enjoy my app at: "+getString(R.string.g_p_link) + getPackageName());
                intent2.setType("text/plain");
                startActivity(intent2);
                break;

            case R.id.more_apps:
                Intent intent3 = new Intent(getApplicationContext(), AppGridActivity.class);
                startActivity(intent3);
                break;

            case R.id.privacy:
                openUrl(getString(R.string.privacyUrl));
                break;

            case R.id.contact_us:
                sendEmail();
                break;

            case R.id.search:
                showSearchDialog();
                break;
        }

        return true;
    }

    @Override
    public void onRefresh() {

        // Resets paging and the read index, clears the list and asks for page 1; handleConfig also
        // calls it, after the connectivity branch has set baseUrl and packageParts.
        loadedCount=0;
        songIndex=0;
        pageNumber = 1;
        allSongsLoaded = false;

        songAdapter.clearItems();
        loadSongs(baseUrl + appSuffix + "." + packageParts[0]);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it stops any playing song and finishes the
        // activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            if (isPlaying) {
                musicService.stop();
            }
            finish();
        }
    }


}
