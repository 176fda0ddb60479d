/*
 * Adapter that shows either season names or episode titles, chosen once by the showEpisodes flag.
 * It holds no data itself and reads the static lists SerieDetailActivity.seasons or
 * EpisodeActivity.episodes. Episode rows also load one shared picture URL through Picasso and hide
 * their spinner when it arrives. Row taps and more-icon taps are forwarded with the adapter
 * position to the ItemActionListener supplied by the activity.
 */
package com.calriria.sgm.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriria.sgm.juice_wrld.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    ItemActionListener listener;
    boolean showEpisodes;
    String pictureUrl;
    public EpisodeAdapter(boolean showEpisodes, String pictureUrl, ItemActionListener listener) {
        this.listener = listener;
        this.showEpisodes = showEpisodes;
        this.pictureUrl = pictureUrl;
    }
    @Override
    public void onBindViewHolder(EpisodeAdapter.EpisodeViewHolder holder, int position) {

        // Season rows only get a title; their picture and spinner views are left untouched.
        if(!showEpisodes){
            holder.title.setText(SerieDetailActivity.seasons.get(position));
        }
        else {
            holder.title.setText(EpisodeActivity.episodes.get(position).getTitle());
            Picasso.get().load(pictureUrl).into(holder.picture, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    // A failed load is retried once without a callback, so the spinner stays
                    // visible even if the retry succeeds.
                    Picasso.get().load(pictureUrl).into(holder.picture);
                }
            });
        }

    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(showEpisodes)
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saison, parent, false);
        return new EpisodeViewHolder(view, listener);
    }


    /**
     * Counts come straight from whichever static list is in use, so that list must be filled
     * before the adapter is attached, or the adapter notified afterwards.
     */
    @Override
    public int getItemCount() {
        if (showEpisodes)
            return EpisodeActivity.episodes.size();
        else
            return SerieDetailActivity.seasons.size();
    }


    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ImageView moreIcon;
        ImageView picture;
        LinearLayout layout;
        TextView title;

        /**
         * Both item_episode and item_saison must contain layout_episode and ic_more, because
         * listeners are attached to them unconditionally and a missing view would throw.
         */
        public EpisodeViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_episode);
            moreIcon = itemView.findViewById(R.id.ic_more);
            progressBar = itemView.findViewById(R.id.progressBar);
            picture = itemView.findViewById(R.id.item_wallpaper_imageview);
            title = itemView.findViewById(R.id.item_recycler);
            layout.setOnClickListener(v -> onItemClick(listener,v));
            moreIcon.setOnClickListener(v -> onMoreClick(listener,v));
        }
        private void onItemClick(ItemActionListener listener, View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
        private void onMoreClick(ItemActionListener listener, View view) {
            listener.onMoreClick(view,getAdapterPosition());
        }
    }
}
