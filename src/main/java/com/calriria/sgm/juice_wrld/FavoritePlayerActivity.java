/*
 * Plays a list of songs through a bound MusicService: the search results shared from MainActivity
 * in launch mode 1, or the rows saved by FavoriteDbHelper in launch mode 2. onCreate builds the
 * playlist, the FavoriteAdapter and one BroadcastReceiver for phone, connectivity and
 * player-status broadcasts. onStart binds the service and adds the local status registration, and
 * onDestroy undoes both. The transport buttons depend on musicService, which is set in
 * onServiceConnected, and on a row having been tapped. The playlist, index, play flag and launch
 * mode are static, so FavoriteAdapter can read launchMode.
 */
package com.calriria.sgm.juice_wrld;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class FavoritePlayerActivity extends AppCompatActivity {

    static List<Song> playlist;
    // Position in playlist of the song last started; playNext and playPrevious wrap it at both
    // ends.
    static int currentIndex;
    static MusicService musicService;
    boolean playRequested = false;
    // Records what this screen last asked the service to do, not the service's own state;
    // togglePlayback picks resume or pause from it.
    static boolean isPlaying = false;
    // Last state code read from a broadcast; 0 when the intent carried no state.
    int playbackState;
    ImageView playStopButton;
    ImageView nextButton;
    ImageView prevButton;
    RecyclerView songsRecycler;
    TextView titleText;
    Context appContext;
    ImageView gifImageView;
    FavoriteDbHelper dbHelper;
    FavoriteAdapter favoriteAdapter;
    private DrawableImageViewTarget gifTarget;
    // 1 for search results and 2 for favorites, read from the toMore extra; any other value leaves
    // the playlist empty and the activity finishes.
    static int launchMode;
    static Animation fadeAnimation;

    // The transport buttons do nothing until a song has been started from the list, because
    // playRequested is set only by onItemClick.
    private void onPlayStopClicked(View view) {
        if (playRequested) {
            togglePlayback();
        }
    }

    private void onNextClicked(View view) {
        if (playRequested) {
            playNext();
        }

    }

    private void onPrevClicked(View view) {
        if (playRequested) {
            playPrevious();
        }

    }


    // Moves forward and wraps from the last song to the first, also when the playing last song
    // was removed. An empty playlist would fail on get(0), but the activity finishes once the
    // list becomes empty.
    private void playNext() {
        if (++currentIndex >= playlist.size()) currentIndex = 0;
        isPlaying = true;
        musicService.play(MainActivity.streamBaseUrl + playlist.get(currentIndex).getSlug() + MainActivity.audioExtension);
        titleText.setText(playlist.get(currentIndex).getTitle());
    }

    // Steps back and wraps from the first song to the last: with three songs, index 0 becomes -1
    // and then 2.
    private void playPrevious() {
        if (--currentIndex < 0) currentIndex = playlist.size() - 1;
        isPlaying = true;
        musicService.play(MainActivity.streamBaseUrl + playlist.get(currentIndex).getSlug() + MainActivity.audioExtension);
        titleText.setText(playlist.get(currentIndex).getTitle());
    }

    // Appends one Song per favorite row. Columns 1 to 3 are SONG_NAME, SONG_PICTURE and
    // SONG_URL, in the order the table is created; column 0 is ID. The cursor is closed once
    // read.
    void loadFavorites() {
        Cursor favoritesCursor = dbHelper.getAllFavorites();
        while (favoritesCursor.moveToNext()) {
            Song song = new Song();
            song.setTitle(favoritesCursor.getString(1));
            song.setPicturePath(favoritesCursor.getString(2));
            song.setSlug(favoritesCursor.getString(3));
            playlist.add(song);
        }
        favoritesCursor.close();
    }

    // Resumes or pauses based on isPlaying and swaps the button icon to match.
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
        // The animation is loaded on each toggle, and one instance runs on both the button and the
        // GIF view.
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        playStopButton.startAnimation(fadeAnimation);
        gifImageView.startAnimation(fadeAnimation);
    }

    void showToast(String toastText) {
        Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the activity: the service is told to stop and the static
        // playlist is emptied.
        musicService.stop();
        playlist.clear();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afs);

        appContext = getApplicationContext();
        // A new list for each launch; launch mode 1 replaces it with the shared search results
        // below.
        playlist = new ArrayList<>();
        LinearLayout bottom = findViewById(R.id.bottom);
        LinearLayout top = findViewById(R.id.top);
        //Intent pass launchMode which indicates play a search list , or a favorite list  ( 1 for searchResult , 2 for favorite )
        launchMode = getIntent().getIntExtra("toMore", 0);
        titleText = findViewById(R.id.tv_Title);
        prevButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btn_next);
        playStopButton = findViewById(R.id.playStopBtn);
        songsRecycler = findViewById(R.id.songsRecyclerView);
        songsRecycler.setHasFixedSize(true);
        songsRecycler.setLayoutManager(new LinearLayoutManager(this));
        //get playlist
        if (launchMode == 1) {
            // This is a shared reference, not a copy, so removals and the clear() in onBackPressed
            // act on MainActivity.searchResults.
            playlist = MainActivity.searchResults;
        } else if (launchMode == 2) {
            dbHelper = new FavoriteDbHelper(FavoritePlayerActivity.this);
            loadFavorites();
        }
        //Create Adapter
        favoriteAdapter = new FavoriteAdapter(appContext, playlist, new ItemActionListener() {
            @Override
            public void onMoreClick(View view, int position) {
                showToast(getString(R.string.removedfromfavorite));
                dbHelper.deleteFavorite(playlist.get(position).getSlug());
                favoriteAdapter.removeItem(position);
                if (playlist.isEmpty()) {
                    musicService.stop();
                    showToast(getResources().getString(R.string.favoriteempty));
                    finish();
                }
            }

            // -1 means the item has no adapter position
            @Override
            public void onItemClick(View view, int position) {
                if (position == RecyclerView.NO_POSITION) {
                    Log.d("", "");
                } else {
                    // Starting a row sets currentIndex and playRequested, which let the play, next
                    // and previous buttons act.
                    isPlaying = true;
                    // The stream address is streamBaseUrl, the song's slug, then audioExtension,
                    // built the same way in playNext and playPrevious.
                    musicService.play(MainActivity.streamBaseUrl + playlist.get(position).getSlug() + MainActivity.audioExtension);
                    currentIndex = position;
                    titleText.setText(playlist.get(position).getTitle());
                    playRequested = true;
                }
            }

            @Override
            public void onThumbnailClick(View view, int position) {
                // Opens PictureActivity with from set to "favorite" and pic set to the row
                // position.
                Intent favoritePlayIntent = new Intent(getApplicationContext(), PictureActivity.class);
                favoritePlayIntent.putExtra("from", "favorite");
                favoritePlayIntent.putExtra("pic", position);
                startActivity(favoritePlayIntent);
            }
        });
        songsRecycler.setAdapter(favoriteAdapter);
        // An empty list, including any launch mode other than 1 or 2, ends the screen; finish does
        // not stop onCreate, so the setup below still runs.
        if(playlist.isEmpty()){
            showToast(getResources().getString(R.string.favoriteempty));
            finish();
        }
        playStopButton.setOnClickListener(this::onPlayStopClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        prevButton.setOnClickListener(this::onPrevClicked);
        gifImageView = findViewById(R.id.gifImageView);
        // One target is reused for every status change, so each Glide load replaces the previous
        // drawable in gifImageView.
        gifTarget = new DrawableImageViewTarget(gifImageView);
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The call state is checked on every broadcast this receiver gets, status ones
                // included; a ringing call stops playback and resets the button.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    int state = telephonyManager.getCallState();
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (musicService != null && musicService.isPlaying()) {
                            musicService.stop();
                            playStopButton.setImageResource(R.drawable.ic_play);
                            isPlaying = false;
                        }
                    }
                }
                // requireNonNull throws for an intent with no action; phone-state and status
                // broadcasts match no case and pass through.
                switch (Objects.requireNonNull(intent.getAction())) {
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // With an active network the play button is enabled; with none the screen
                        // finishes.
                        if (activeNetwork != null) {
                            playStopButton.setEnabled(true);
                        } else {
                            finish();
                            // A sticky broadcast can come before the service is bound.
                            if (musicService != null) musicService.stop();
                        }
                }

                // playback state codes sent by the music service
                playbackState = intent.getIntExtra(MusicService.EXTRA_STATE, 0);
                // Intents without the extra give 0, which matches none of these states, so
                // connectivity and phone broadcasts leave the icons alone.
                if (playbackState == PlaybackState.STATE_BUFFERING) {
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(gifTarget);
                    playStopButton.setImageResource(R.drawable.ic_pause);
                } else if (playbackState == PlaybackState.STATE_PLAYING) {
                    playStopButton.setImageResource(R.drawable.ic_pause);
                    Glide.with(getApplicationContext()).load(R.drawable.playing).into(gifTarget);
                    // A playing state while the music stream is at volume 0 also shows a muted
                    // warning.
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        Toast.makeText(getApplicationContext(), "Volume is muted", Toast.LENGTH_LONG).show();
                    }
                } else if (playbackState == PlaybackState.STATE_PAUSED) {
                    playStopButton.setImageResource(R.drawable.ic_play);
                    Glide.with(getApplicationContext()).load(R.drawable.not_playing).into(gifTarget);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This system registration covers the phone-state and connectivity broadcasts; the
        // service's status broadcasts are registered locally in onStart.
        registerReceiver(statusReceiver, intentFilter);
        // audioManager is assigned after registration. A broadcast that arrived in between and
        // reported playing would find it null.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    private BroadcastReceiver statusReceiver;
    private AudioManager audioManager;

    private boolean serviceBound = false;
    // Sets the static service reference once bound; losing the connection ends the whole process
    // through System.exit.
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            System.exit(0);
        }
    };

    @Override
    protected void onDestroy() {
        Log.i("MainActivity", "activity destroy called");
        // Unbinds only if a connection was made, then removes both the system registration from
        // onCreate and the local one from onStart.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        }
        Log.i("MainActivity", "activity destroyed");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the pause icon and the playing GIF when the service is already playing;
        // musicService is static, so a reference set by an earlier binding is also seen here.
        if (musicService != null) {
            if (musicService.isPlaying()) {
                playStopButton.setImageResource(R.drawable.ic_pause);
                Glide.with(getApplicationContext()).load(R.drawable.playing).into(gifTarget);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; musicService is assigned
        // later, in onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // statusReceiver is created in onCreate, so it already exists by onStart. The earlier
        // registration is dropped first, so each status is handled once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter(MusicService.ACTION_PLAYER_STATUS));
    }
}
