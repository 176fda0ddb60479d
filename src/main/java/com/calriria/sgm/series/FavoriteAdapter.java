/*
 * Adapter for the favorites screen that renders either saved episodes or saved series from static
 * lists on FavoriteActivity, all inflated from one layout. Each row loads its picture through
 * Picasso and hides the spinner on success. Row taps and favorite-icon taps go to the
 * ItemActionListener with the holder's adapter position. removeItem keeps the list and the
 * RecyclerView in step when an entry is deleted.
 */
package com.calriria.sgm.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriria.sgm.juice_wrld.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * type selects the backing list: 0 reads FavoriteActivity.favoriteEpisodes, 1 reads favoriteSeries;
 * any other value shows no rows.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>{
    ItemActionListener listener;
    int type;
    public FavoriteAdapter(int type, ItemActionListener listener) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        if(type==0) {
            // Episode rows show season and title joined by a space; for example, season "2" and
            // title "Ep 5" become "2 Ep 5".
            String title = FavoriteActivity.favoriteEpisodes.get(position).getSeason() + " " + FavoriteActivity.favoriteEpisodes.get(position).getTitle();
            holder.itemTitle.setText(title);
            Picasso.get().load(FavoriteActivity.favoriteEpisodes.get(position).getPicture()).into(holder.seriePicture,
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            // The retry reads the list again with the position captured at bind
                            // time and has no callback, so the spinner stays shown.
                            Picasso.get().load(FavoriteActivity.favoriteEpisodes.get(position).getPicture()).into(holder.seriePicture);
                        }
                    });
        }
        else if(type==1)
        {
            holder.itemTitle.setText(FavoriteActivity.favoriteSeries.get(position).getTitle());
            Picasso.get().load(FavoriteActivity.favoriteSeries.get(position).getPicture()).into(holder.seriePicture,
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            Picasso.get().load(FavoriteActivity.favoriteSeries.get(position).getPicture()).into(holder.seriePicture);
                        }
                    });
        }


    }
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder{
        ProgressBar progressBar;
        ImageView seriePicture, favoriteIcon;
        TextView itemTitle;
        LinearLayout layout;
        public FavoriteViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            favoriteIcon = itemView.findViewById(R.id.ic_favorite);
            seriePicture = itemView.findViewById(R.id.serie_picture);
            itemTitle = itemView.findViewById(R.id.item_recycler);
            layout = itemView.findViewById(R.id.layout_fav);
            // A tap on the favorite icon is reported as onMoreClick, so the listener's more action
            // handles it.
            favoriteIcon.setOnClickListener(v -> onMoreClick(listener,v));
            layout.setOnClickListener(v -> onItemClick(listener,v));
        }
        private void onMoreClick(ItemActionListener listener, View view) {
            listener.onMoreClick(view, getAdapterPosition());
        }
        private void onItemClick(ItemActionListener listener, View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both row types use item_episode_favorite, so it must hold all five view ids the
            // holder looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_favorite, parent, false);
            return new FavoriteViewHolder(view, listener);
    }
    /**
     * The type argument, not the field, picks the list, and a value other than 0 or 1 does
     * nothing. The element is removed before notifyItemRemoved because RecyclerView then asks
     * getItemCount, which must already be one smaller.
     */
    public void removeItem(int position, int type){
        if(type ==  0) {
            FavoriteActivity.favoriteEpisodes.remove(position);
            notifyItemRemoved(position);
        }
        else if(type ==  1) {
            FavoriteActivity.favoriteSeries.remove(position);
            notifyItemRemoved(position);
        }
    }
    @Override
    public int getItemCount() {
        if(type==0)
            return FavoriteActivity.favoriteEpisodes.size();
        else if (type==1)
            return FavoriteActivity.favoriteSeries.size();
        else
            return 0;
    }

}
