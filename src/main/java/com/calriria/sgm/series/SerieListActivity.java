/*
 * Series grid screen that shows the shared SeriesActivity.seriesList in two columns and opens
 * SerieDetailActivity with the tapped series' id and picture. The more icon opens a dialog with
 * two choices. One fetches the series' story from the same series endpoint and shows it in a
 * second dialog. The other saves the series to the favorites table through DatabaseHelper after
 * checking it is not already there. Leaving with back clears the shared list, and destroying the
 * activity stops any request queue.
 */
package com.calriria.sgm.series;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.calriria.sgm.juice_wrld.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SerieListActivity extends AppCompatActivity {
    DatabaseHelper dbHelper;

    RecyclerView recyclerView;
    RequestQueue requestQueue;

    /**
     * SerieDetailActivity reads these two extras under exactly these keys.
     */
    void openSerie(String pictureUrl, String idSerie){
        Intent intent = new Intent(getApplicationContext(), SerieDetailActivity.class);
        intent.putExtra("idSerie", idSerie);
        intent.putExtra("picture_url",pictureUrl);
        startActivity(intent);
    }



    /**
     * Requests SeriesActivity.seriesUrl plus the id with caching disabled and the cache cleared; a
     * failed request shows nothing.
     */
    private void loadStory(String idSerie, String name, String picture) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(SeriesActivity.seriesUrl + "/" + idSerie, response -> {
            parseAndShowStory(name, picture, response);
        }, error -> {
        });
        jsonArrayRequest.setShouldCache(false);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(jsonArrayRequest);
    }

    private void parseAndShowStory(String name, String picture, JSONArray response) {
        try {
            // Reads element 0 as the story and element 1 as the type label. A response with fewer
            // than two elements throws JSONException, and no dialog appears.
            showStoryDialog(name, response.getString(0), picture, response.getString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void showStoryDialog(String name, String story, String pictureUrl, String type) {
        View dialogView = getLayoutInflater().inflate(R.layout.story_dialog, null);
        // Uses the MaDialog style, and the dialog can be cancelled with back.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MaDialog);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        Dialog dialog = dialogBuilder.create();
        TextView nameText = dialogView.findViewById(R.id.name);
        TextView storyText = dialogView.findViewById(R.id.story);
        ImageView pictureView = dialogView.findViewById(R.id.img);
        TextView typeText = dialogView.findViewById(R.id.item_type);

        nameText.setText(name);
        typeText.setText(type);
        storyText.setText(story);
        Picasso.get().load(pictureUrl).into(pictureView);
        pictureView.setOnClickListener(v -> {
        });

        dialog.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared list after the activity finishes, so the list is empty once this
        // screen is left with back.
        SeriesActivity.seriesList.clear();
    }

    /**
     * The "story" action reads from serieList, while the "add favorite" action reads
     * SeriesActivity.seriesList at the same position; both only agree while the caller passes that
     * same list, as onCreate does.
     */
    void showMoreDialog(List<FavoriteSerie> serieList, int position) {
        View dialogView = getLayoutInflater().inflate(R.layout.ic_more_serie_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MaDialog);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        TextView addFavorite = dialogView.findViewById(R.id.add_favorite);
        TextView story = dialogView.findViewById(R.id.story);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        story.setOnClickListener(v -> {
            // The request runs asynchronously, so the menu is dismissed at once and the story
            // dialog appears only when the response arrives.
            loadStory(serieList.get(position).getId(), serieList.get(position).getTitle(), serieList.get(position).getPicture());
            dialog.dismiss();
        });
        addFavorite.setOnClickListener(v -> {
            // Any row whose SERIE_ID matches counts as already saved; the loop only walks the
            // cursor to set the flag, and the cursor is closed afterwards.
            Cursor cursor = dbHelper.getSerieById(SeriesActivity.seriesList.get(position).getId());
            boolean found = false;
            while (cursor.moveToNext()) {
                found = true;
            }
            cursor.close();
            if (found) {
                showToast(getString(R.string.alreadyinfavorite));
            } else {
                // Stores the series' id, title and picture, and the toast reports whether the
                // insert returned a row id.
                if (dbHelper.addSerieFavorite(SeriesActivity.seriesList.get(position).getId(), SeriesActivity.seriesList.get(position).getTitle(), SeriesActivity.seriesList.get(position).getPicture())) {
                    showToast(getString(R.string.addedfavorite));
                } else {
                    showToast(getString(R.string.notaddtofavorite));
                }
            }
            dialog.dismiss();
        });


    }

    void showToast(String message){
         Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amo);

        recyclerView = findViewById(R.id.RecyclerView);

        // Passes the shared list itself, so the grid shows its current contents, and both click
        // callbacks index that same list by position.
        SerieAdapter serieAdapter = new SerieAdapter(getApplicationContext(), SeriesActivity.seriesList, new ItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                openSerie(SeriesActivity.seriesList.get(position).getPicture(),SeriesActivity.seriesList.get(position).getId());
            }

            @Override
            public void onMoreClick(View view, int position) {
                showMoreDialog(SeriesActivity.seriesList,position);
            }
        });
        recyclerView.setAdapter(serieAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // That constructor ignores the name argument, so favorites go to the "serie" database
        // file.
        dbHelper = new DatabaseHelper(SerieListActivity.this,"");
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so that queued story requests are no longer dispatched once the activity
        // is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
