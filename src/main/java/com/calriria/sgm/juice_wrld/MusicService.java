package com.calriria.sgm.juice_wrld;

import android.app.Service;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Bound service that streams one song at a time. MainActivity and FavoritePlayerActivity bind to it
 * and drive it through play, pause, resume and stop; it reports what the player is doing with a
 * local broadcast whose int extra "state" is a PlaybackState code (buffering, playing or paused).
 * All calls must come from the main thread, where the player was built.
 */
public class MusicService extends Service {

    /**
     * Receivers register for this action. The status travels under EXTRA_STATE.
     */
    static final String ACTION_PLAYER_STATUS = "com.example.exoplayer.PLAYER_STATUS";
    static final String EXTRA_STATE = "state";

    private final IBinder binder = new LocalBinder();
    private SimpleExoPlayer player;
    // The PlaybackState code last broadcast, -1 before the first.
    private int lastStatus = -1;
    // Set while play() swaps the song, so only the state it ends in is reported.
    private boolean switching = false;
    // The song last given to play(), started again by resume() once stop() has dropped it.
    private String lastUrl;

    /**
     * Handed to bound clients; getService gives them this instance directly.
     */
    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is added once and lives as long as the player. onDestroy releases both.
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new PlayerStatusListener());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            // Nulled so that every public method becomes a no-op after release.
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces whatever was playing with the stream at url and starts it as soon as it is buffered.
     */
    public void play(String url) {
        if (player == null) return;
        // Stored before preparing, so resume() can restart this song even if the calls below
        // throw.
        lastUrl = url;
        // reportStatus drops the events that setMediaItem, prepare and play fire on the way. The
        // finally clears the flag even if one of them throws.
        switching = true;
        try {
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            player.play();
        } finally {
            switching = false;
        }
        // One report after the swap, for the state the player ended in.
        reportStatus();
    }

    public void pause() {
        if (player == null) return;
        player.pause();
    }

    /**
     * Continues the current song. After stop, the last song played starts again; before any play
     * there is nothing to resume, so this does nothing then.
     */
    public void resume() {
        if (player == null) return;
        // After stop() the player is idle with no media item, so only a fresh play() can start
        // sound again.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            if (lastUrl != null) play(lastUrl);
            return;
        }
        player.play();
    }

    /**
     * Stops playback and drops the current song.
     */
    public void stop() {
        if (player == null) return;
        player.stop();
        // With the item dropped, player.play() would have nothing to play. That is why resume()
        // goes back through lastUrl.
        player.clearMediaItems();
    }

    public boolean isPlaying() {
        // False once the service has been destroyed.
        return player != null && player.isPlaying();
    }

    /**
     * Works out the status from the player as it is now and broadcasts it if it differs from the
     * last one sent, so one change that fires several player events is reported once. Waiting for
     * data with playback requested counts as buffering, not paused; idle, ended and paused all
     * count as paused.
     */
    private void reportStatus() {
        // Returns before computing anything while play() is swapping, so intermediate states never
        // reach lastStatus.
        if (player == null || switching) return;
        int status;
        if (player.isPlaying()) {
            status = PlaybackState.STATE_PLAYING;
        } else if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_BUFFERING) {
            status = PlaybackState.STATE_BUFFERING;
        } else {
            status = PlaybackState.STATE_PAUSED;
        }
        // onIsPlayingChanged and onPlaybackStateChanged can both fire for one start. Together they
        // still give a single PLAYING broadcast.
        if (status == lastStatus) return;
        lastStatus = status;
        Intent intent = new Intent(ACTION_PLAYER_STATUS);
        intent.putExtra(EXTRA_STATE, status);
        // A local broadcast reaches only receivers inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Every event that can change what the activities show leads to reportStatus.
     */
    private class PlayerStatusListener implements Player.EventListener {

        @Override
        public void onPlaybackStateChanged(int state) {
            reportStatus();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            reportStatus();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            reportStatus();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The player falls back to idle, which reportStatus shows as paused.
            Log.d("MusicService", "playback error: " + error.getMessage());
            reportStatus();
        }
    }
}
