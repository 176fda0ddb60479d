/*
 * Plays one video URL full screen with ExoPlayer and shows a single banner from the first enabled
 * ad network. createIntent stores the URL under "video_uri", and onCreate builds and starts the
 * player from it. PlayerEventListener shows or hides the loading spinner and closes the screen
 * when playback goes idle or ends. onStop pauses and remembers whether playback was requested,
 * onStart resumes from that, and the player is released on back press or destroy.
 */
package com.calriria.sgm.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.mediation.helper.AdConfig;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubView;
import com.calriria.sgm.juice_wrld.R;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.IOException;

public class VideoPlayerActivity extends AppCompatActivity {
    ProgressBar loadingSpinner;
    /**
     * Set only from the launch extra; initPlayer reads it.
     */
    String videoUri;
    PlayerView playerView;
    LinearLayout adContainer;
    SimpleExoPlayer player;
    private MoPubView moPubView;
    AdConfig adHelper;
    /**
     * Play-when-ready state saved in onStop. It starts false, which works on the first start
     * because initPlayer has already called play.
     */
    boolean playOnStart;


    /**
     * The key must match the one onCreate checks; EpisodeActivity uses this method to open a
     * video.
     */
    public static Intent createIntent(Context context, String videoUri) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_uri", videoUri);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases the player as soon as the back handling has started finishing the screen;
        // releasePlayer sets the field to null, so the later call in onDestroy does nothing.
        releasePlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aex);

        getWindow().addFlags
                (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) ;

        playerView = findViewById(R.id.videoFullScreenPlayer);
        adContainer = findViewById(R.id.exo);
        moPubView = findViewById(R.id.moPubViewTop);

        loadingSpinner = findViewById(R.id.spinnerVideoDetails);

        if (getIntent().hasExtra("video_uri")) {
            videoUri = getIntent().getStringExtra("video_uri");
            // The player is built only when the extra is present.
            initPlayer();
        }

        PlayerMessage.Target target = (messageType, payload) -> {

        };

        // A message for window 0 at 120000 ms (two minutes), delivered on this thread's handler;
        // setDeleteAfterDelivery(false) keeps it, so it is delivered again whenever playback
        // reaches that point again.
        PlayerMessage message = player.createMessage(target);
        message.setHandler(new Handler());
        message.setPosition(0, 120000L);
        message.setDeleteAfterDelivery(false);
        message.send();

        // This listener drives the spinner and closes the screen when playback goes idle or ends.
        player.addListener(new PlayerEventListener());

        loadAds();
    }

    // Playback pauses while the screen is hidden and goes on when it is back, if it was playing.
    @Override
    protected void onStart() {
        super.onStart();
        if (player != null && playOnStart) player.play();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // Read before pausing, since pause clears play-when-ready and would lose whether
            // playback was on.
            playOnStart = player.getPlayWhenReady();
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The MoPub view from the layout is destroyed whichever network was used.
        moPubView.destroy();
        releasePlayer();
        super.onDestroy();
    }


    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();

        playerView.setPlayer(player);

        MediaItem mediaItem = MediaItem.fromUri(videoUri);
        player.setMediaItem(mediaItem);
        // prepare starts loading the media, and play sets play-when-ready so playback begins once
        // enough is buffered.
        player.prepare();
        player.play();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Index 4 of each network's ids is this screen's banner; MoPub shows its banner in the layout
     * view through the helper instead of the container.
     */
    void loadAds() {
        if (AdConfig.admobEnabled) {
            com.google.android.gms.ads.AdView topBanner = new com.google.android.gms.ads.AdView(this);
            topBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            topBanner.setAdUnitId(AdConfig.admobIds[4]);

            topBanner.loadAd(new AdRequest.Builder().build());

            adContainer.addView(topBanner);
        } else if (AdConfig.facebookEnabled) {
            AdView banner = new AdView(this, AdConfig.facebookIds[4], AdSize.BANNER_HEIGHT_50);
            banner.loadAd();
            adContainer.addView(banner);
        } else if (AdConfig.mopubEnabled) {
            moPubView.setVisibility(View.VISIBLE);

            adHelper = new AdConfig(this, AdConfig.mopubIds[4]);
            adHelper.loadBanners();
        } else if (AdConfig.unityEnabled) {
            BannerView banner = new BannerView(this, AdConfig.unityIds[4], new UnityBannerSize(320, 50));
            banner.load();
            adContainer.addView(banner);
        }
    }

    //video player events handler
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Only source errors caused by HTTP failures are logged. The player still moves to the
            // idle state after any error, which closes the screen below.
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {

                IOException cause = error.getSourceException();

                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    // An HTTP error occurred.
                    HttpDataSource.HttpDataSourceException httpError = (HttpDataSource.HttpDataSourceException) cause;

                    Log.d("onPlayerError", "An HTTP error occurred");
                    Log.d("onPlayerError", httpError.getMessage() + " " + error.getMessage());

                }
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                // Idle is also reached after a failed load, so the user gets the report toast and
                // the screen closes.
                case Player.STATE_IDLE: {
                    Log.d("statestate", "STATE_IDLE");
                    Toast.makeText(getApplicationContext(), getString(R.string.reportsongdoesntwork), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                case Player.STATE_BUFFERING: {
                    Log.d("statestate", "STATE_BUFFERING");
                    // The spinner shows while buffering and hides once the player is ready.
                    loadingSpinner.setVisibility(View.VISIBLE);
                    break;
                }
                case Player.STATE_READY: {
                    loadingSpinner.setVisibility(View.GONE);
                    Log.d("statestate", "STATE_READY");
                    break;
                }
                // When playback ends, the screen shows a short toast and closes itself.
                case Player.STATE_ENDED: {
                    Toast.makeText(
                            getApplicationContext(),
                            "انتهى",
                            Toast.LENGTH_SHORT).show();

                    finish();

                    break;
                }
            }
        }
    }
}
