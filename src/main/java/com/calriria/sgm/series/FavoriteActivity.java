package com.calriria.sgm.series;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.calriria.sgm.juice_wrld.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the saved favorites that SeriesActivity's drawer asks for with the "type" extra: 0 for the
 * favorite episodes (the "episodes" database, filled by EpisodeActivity), 1 for the favorite series
 * (the "serie" database). The lists are static because FavoriteAdapter reads them directly; each
 * onCreate reloads them. Tapping an episode offers its qualities to play, as EpisodeActivity does;
 * tapping a series opens its detail screen; the favorite icon removes the row from the database and
 * the list.
 */
public class FavoriteActivity extends AppCompatActivity {

    static List<Episode> favoriteEpisodes;
    static List<FavoriteSerie> favoriteSeries;
    int type;
    DatabaseHelper dbHelper;
    FavoriteAdapter favoriteAdapter;
    RecyclerView recyclerView;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // Only 1 is tested below, so a missing extra or any other value shows the episodes.
        type = getIntent().getIntExtra("type", 0);
        favoriteEpisodes = new ArrayList<>();
        favoriteSeries = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The one-argument constructor opens the "episodes" database, the two-argument one "serie".
        if (type == 1) {
            dbHelper = new DatabaseHelper(this, "");
            loadFavoriteSeries();
        } else {
            dbHelper = new DatabaseHelper(this);
            loadFavoriteEpisodes();
        }

        // Created after loading, so the first layout already sees the rows.
        favoriteAdapter = new FavoriteAdapter(type, new ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // NO_POSITION (-1) arrives when the row has just been removed. Ignoring it keeps
                // get(-1) from throwing.
                if (position == RecyclerView.NO_POSITION) return;
                if (type == 1) {
                    openSerie(favoriteSeries.get(position));
                } else {
                    loadQualities(favoriteEpisodes.get(position));
                }
            }

            // FavoriteAdapter sends taps on the favorite icon here.
            @Override
            public void onMoreClick(View view, int position) {
                if (position == RecyclerView.NO_POSITION) return;
                removeFavorite(position);
            }
        });
        recyclerView.setAdapter(favoriteAdapter);

        // An empty database closes the screen at once, with a toast.
        if (isListEmpty()) {
            showToast(getString(R.string.favoriteempty));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if an episode was tapped. showPlayDialog still checks isFinishing
        // for a response that arrives anyway.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    private boolean isListEmpty() {
        return type == 1 ? favoriteSeries.isEmpty() : favoriteEpisodes.isEmpty();
    }

    /**
     * Rows of the episodes table: NAME, PICTURE_URL, EPISODE_URL_Ok (the episode id),
     * EPISODE_URL_SRV (its path on the own server) and SAISON.
     */
    private void loadFavoriteEpisodes() {
        Cursor cursor = dbHelper.getAllEpisodes();
        try {
            while (cursor.moveToNext()) {
                Episode episode = new Episode();
                episode.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("NAME")));
                episode.setPicture(cursor.getString(cursor.getColumnIndexOrThrow("PICTURE_URL")));
                episode.setId(cursor.getString(cursor.getColumnIndexOrThrow("EPISODE_URL_Ok")));
                episode.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("EPISODE_URL_SRV")));
                episode.setSeason(cursor.getString(cursor.getColumnIndexOrThrow("SAISON")));
                favoriteEpisodes.add(episode);
            }
        } finally {
            // Closed in finally, so a missing column, which getColumnIndexOrThrow reports with
            // IllegalArgumentException, does not leave the cursor open.
            cursor.close();
        }
    }

    private void loadFavoriteSeries() {
        Cursor cursor = dbHelper.getAllSeries();
        try {
            while (cursor.moveToNext()) {
                // Constructor order is title, picture, id, matching SERIE_NAME, SERIE_PICTURE,
                // SERIE_ID.
                favoriteSeries.add(new FavoriteSerie(
                        cursor.getString(cursor.getColumnIndexOrThrow("SERIE_NAME")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SERIE_PICTURE")),
                        cursor.getString(cursor.getColumnIndexOrThrow("SERIE_ID"))));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Episodes are deleted by their own-server path, series by their id, the keys the databases
     * look them up by. The screen closes once the last row is gone.
     */
    private void removeFavorite(int position) {
        if (type == 1) {
            // The key is read from the list before removeItem shifts the positions.
            dbHelper.deleteSerie(favoriteSeries.get(position).getId());
        } else {
            dbHelper.deleteEpisode(favoriteEpisodes.get(position).getUrl());
        }
        favoriteAdapter.removeItem(position, type);
        showToast(getString(R.string.removedfromfavorite));
        if (isListEmpty()) {
            showToast(getString(R.string.favoriteempty));
            finish();
        }
    }

    /**
     * Opens the detail screen with the extras SerieDetailActivity reads; the title goes through
     * EpisodeActivity.seriesTitle, as SeriesActivity passes it.
     */
    void openSerie(FavoriteSerie serie) {
        // The title travels through this static field, not as an extra, so it is set before the
        // activity starts.
        EpisodeActivity.seriesTitle = serie.getTitle();
        Intent intent = new Intent(getApplicationContext(), SerieDetailActivity.class);
        intent.putExtra("idSerie", serie.getId());
        intent.putExtra("picture_url", serie.getPicture());
        startActivity(intent);
    }

    /**
     * Asks the links service for the episode's qualities, as EpisodeActivity does, and offers them
     * with the own-server file last. Errors are ignored, as there.
     */
    void loadQualities(Episode episode) {
        Request<JSONArray> request = new JsonArrayRequest(
                DatabaseHelper.urlPrefix + SeriesActivity.linksPath + DatabaseHelper.urlPrefix + SeriesActivity.okPath + episode.getId(),
                response -> showPlayDialog(parseQualities(response, episode)),
                error -> {
                });
        // No caching, and the cache is cleared as well, so every tap asks the service afresh.
        request.setShouldCache(false);
        // Created on first use and reused for later taps.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    private List<Quality> parseQualities(JSONArray json, Episode episode) {
        List<Quality> qualities = new ArrayList<>();
        // A missing "label" or "file" throws JSONException, which ends the loop. The qualities
        // read up to then are kept.
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject qualityObject = json.getJSONObject(i);
                qualities.add(new Quality(
                        qualityObject.getString("label").replace(getString(R.string.fast), getString(R.string.qualite)),
                        qualityObject.getString("file")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Added outside the try, so the own-server entry is present and last even when parsing
        // fails. The dialog relies on that position.
        qualities.add(new Quality(getString(R.string.high_quality), episode.getUrl()));
        return qualities;
    }

    /**
     * The last entry is a path on the own server; the others are full addresses. Downloads are
     * offered in EpisodeActivity only, so the download icon is hidden here.
     */
    void showPlayDialog(List<Quality> qualities) {
        // Skips a response that arrives while the activity is closing, when a dialog can no longer
        // be shown.
        if (isFinishing()) return;
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.play_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.playDialog);
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();

        RecyclerView playRecycler = dialogLayout.findViewById(R.id.recyclerViewPlay);
        playRecycler.setLayoutManager(new LinearLayoutManager(this));
        playRecycler.setAdapter(new PlayAdapter(qualities, true, new ItemActionListener() {
            @Override
            public void onItemClick(View view, int index) {
                if (index == RecyclerView.NO_POSITION) return;
                // The last index is the own-server path, which needs the server address in front.
                // With 3 qualities, index 2 is that entry.
                if (index == qualities.size() - 1) {
                    openVideo(DatabaseHelper.urlPrefix + SeriesActivity.serverUrl + qualities.get(index).getFile());
                } else {
                    openVideo(qualities.get(index).getFile());
                }
                // Dismissed once the player is started, so one tap opens one video.
                dialog.dismiss();
            }

            @Override
            public void onMoreClick(View view, int index) {
            }
        }));

        dialog.show();
    }

    void openVideo(String url) {
        startActivity(VideoPlayerActivity.createIntent(getApplicationContext(), url));
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
