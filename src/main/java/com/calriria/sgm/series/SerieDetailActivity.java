/*
 * Detail screen for one series. It shows the picture passed in the intent, fetches the series JSON
 * from SeriesActivity.seriesUrl plus the series id, and lists the seasons. The response is read as
 * an array whose first element is the story text and whose third element is the array of season
 * names. Seasons are kept in a static list that EpisodeAdapter reads, so the adapter is attached
 * only after parsing. Tapping a season opens EpisodeActivity with that season's name.
 */
package com.calriria.sgm.series;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.calriria.sgm.juice_wrld.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SerieDetailActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    Intent intent;
    static String seriesUrl,pictureUrl;
    static List<String> seasons;
    ImageView episodePicture;
    TextView storyView;
    RequestQueue requestQueue;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        // A fresh list on each launch, so seasons from a previously viewed series do not carry
        // over into this screen.
        seasons = new ArrayList<>();
        recyclerView = findViewById(R.id.RecyclerView);
        storyView = findViewById(R.id.story);
        intent = getIntent();
        episodePicture = findViewById(R.id.episode_picture);
        pictureUrl = intent.getStringExtra("picture_url");
        seriesUrl = SeriesActivity.seriesUrl+"/"+intent.getStringExtra("idSerie");
        Picasso.get().load(pictureUrl).into(episodePicture);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadSeasons();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    void openSeason(String season){
        Intent intent = new Intent(getApplicationContext(), EpisodeActivity.class);
        intent.putExtra("saison",season);
        startActivity(intent);
    }

    private void loadSeasons() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(seriesUrl, response -> {
            parseSeasons(response);
        }, error -> {
        });
        // Caching is disabled and the queue cache cleared, so each visit fetches the seasons anew.
        // Network errors are ignored and leave the list empty.
        jsonArrayRequest.setShouldCache(false);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(jsonArrayRequest);
    }

    private void parseSeasons(JSONArray response) {
        try {
            storyView.setText(response.getString(0));
            JSONArray seasonsArray = response.getJSONArray(2);
            for (int i = 0; i < seasonsArray.length(); i++) {
                seasons.add(seasonsArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setupSeasonAdapter();
    }

    private void setupSeasonAdapter() {
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(false,pictureUrl,new ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The season name is passed as the saison extra; the more action does nothing on
                // this screen.
                openSeason(seasons.get(position));
            }

            @Override
            public void onMoreClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(episodeAdapter);
    }
}
