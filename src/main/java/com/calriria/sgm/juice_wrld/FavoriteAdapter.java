/*
 * Lists Song rows with a title and a picture, and forwards taps on the picture, the favorite icon
 * and the title to one ItemActionListener along with the row's adapter position. The list passed
 * in is kept by reference, so removeItem also shrinks the caller's list. FavoritePlayerActivity
 * relies on this when it checks for an empty playlist after a removal.
 */
package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

    List<Song> items;
    Context context;
    ItemActionListener listener;


    public FavoriteAdapter(Context appContext, List<Song> data, ItemActionListener listener) {
        this.listener = listener;
        context = appContext;
        items = data;
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        // The picture address is httpsPrefix, the basePicture string, a dot, the first package
        // part, then the song's picture path.
        Glide.with(context).load(FavoriteDbHelper.httpsPrefix + context.getString(R.string.basePicture) + "." + MainActivity.packageParts[0] + items.get(position).getPicturePath()).into(holder.pictureView);
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false);
        return new FavoriteViewHolder(view, listener);
    }

    // Removes the row from the shared list and notifies only that position, so the other rows keep
    // their holders.
    public void removeItem(int pos) {
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView pictureView;
        ImageView favoriteIcon;

        /**
         * The icon is hidden and disabled when FavoritePlayerActivity.launchMode is 1, the
         * search-results list, which has no saved favorite to remove. launchMode is read as each
         * holder is built, so it has to be set before the list is shown.
         */
        public FavoriteViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            favoriteIcon = itemView.findViewById(R.id.ic_favorite);
            pictureView = itemView.findViewById(R.id.item_wallpaper_imageview);
            titleView = itemView.findViewById(R.id.item_recycler);
            if (FavoritePlayerActivity.launchMode == 1) {
                favoriteIcon.setVisibility(View.INVISIBLE);
                favoriteIcon.setEnabled(false);
            }
            pictureView.setOnClickListener(view -> onPictureClick(listener, view));
            favoriteIcon.setOnClickListener(view -> onFavoriteClick(listener, view));
            titleView.setOnClickListener(view -> onTitleClick(listener, view));
        }

        /**
         * Positions are read at tap time with getAdapterPosition, which can give
         * RecyclerView.NO_POSITION (-1) for a row that is being removed.
         */
        private void onPictureClick(ItemActionListener listener, View view) {
            listener.onThumbnailClick(view, getAdapterPosition());
        }

        private void onFavoriteClick(ItemActionListener listener, View view) {
            listener.onMoreClick(view, getAdapterPosition());
        }

        private void onTitleClick(ItemActionListener listener, View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }
}
