/*
 * Adapts a shared list of Song objects for a RecyclerView, drawing each position as either a song
 * row or a loading row. Callers append pages with addItems, bracket a fetch with showLoading and
 * hideLoading, and empty the list with clearItems. showLoading and hideLoading add and remove a
 * trailing empty Song. getItemViewType uses the loadingVisible flag to pick the row type, and
 * onCreateViewHolder inflates the matching layout. Song rows pass clicks on the row, thumbnail and
 * more button to the ItemActionListener, along with the row's adapter position.
 */
package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Song list adapter that can end in a loading row while more items are fetched. The item list is
 * static, so all adapters share the last list passed in.
 */
public class SongAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    ItemActionListener itemListener;
    static List<Song> items;
    Context context;
    /**
     * Set by showLoading and cleared by hideLoading; while it is true, the last position is drawn
     * as the loading row.
     */
    private boolean loadingVisible =false;



    public SongAdapter(Context context, List<Song> items, ItemActionListener itemListener){
       this.itemListener=itemListener;
       this.context=context;
       this.items=items;
    }

    /**
     * Appends to the list object handed to the constructor, so the caller's list grows as well;
     * notifyDataSetChanged rebinds every row, not only the new range.
     */
    public void addItems(List<Song> postItems) {
        items.addAll(postItems);
        notifyDataSetChanged();
    }


    /**
     * Adds an empty placeholder item at the end and reports its insert.
     */
    public void showLoading() {
        this.loadingVisible = true;
        items.add(new Song());
        // Reports only the new last index: with 20 songs, the placeholder lands at index 20 and
        // the size becomes 21.
        notifyItemInserted(items.size() - 1);
    }

    public  void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    Song getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 and type 1 match the two values getItemViewType returns; any other type falls
        // through to null.
        switch (viewType) {
            case 0:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            case 1:
                return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songs, parent, false),itemListener);
        }
        return null;
    }

    public void hideLoading() {
        this.loadingVisible = false;
        // Removes whatever is last, so this must run before a new batch is appended, while the
        // placeholder from showLoading is still at the end.
        int position = items.size() - 1;
        Song item = getItem(position);
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Type 0 (loading) only at the last position, and only while the loading row is shown.
        return loadingVisible&& position == items.size() - 1? 0 : 1;
    }

    public static class LoadingViewHolder extends BaseViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        protected void bindContent() {
        }
    }


    /**
     * Not static, because bind reads the adapter's items and context.
     */
    public class SongViewHolder extends BaseViewHolder  {
        LinearLayout container;
        TextView titleView;
        ImageView thumbnailView;
        ImageView moreButton;

        public SongViewHolder(View itemView, ItemActionListener itemListener) {
            super(itemView);
            container = itemView.findViewById(R.id.ll);
            titleView = itemView.findViewById(R.id.item_title);
            moreButton= itemView.findViewById(R.id.ic_more);
            thumbnailView= itemView.findViewById(R.id.item_wallpaper_imageview);

            // Each handler reads getAdapterPosition when the click happens, not when the row is
            // bound, so the index stays correct after inserts or removals shift the rows.
            container.setOnClickListener(v->onContainerClick(itemListener,v));
            thumbnailView.setOnClickListener(v->onThumbnailClick(itemListener,v));
            moreButton.setOnClickListener(v->onMoreClick(itemListener,v));

        }

        private void onContainerClick(ItemActionListener itemListener, View v) {
            itemListener.onItemClick(v,getAdapterPosition());
        }

        private void onThumbnailClick(ItemActionListener itemListener, View v) {
            itemListener.onThumbnailClick(v,getAdapterPosition());
        }

        private void onMoreClick(ItemActionListener itemListener, View v) {
            itemListener.onMoreClick(v,getAdapterPosition());
        }


        @Override
        public void bind(int position) {
            super.bind(position);
            Song item = items.get(position);
            titleView.setText(item.getTitle());
            // The image address joins the https prefix, a string resource, a dot, the first entry
            // of MainActivity.packageParts and the song's picture path, with no separator between
            // the last two.
            Glide.with(context)
                    .load(FavoriteDbHelper.httpsPrefix+context.getString(R.string.basePicture)+"."+ MainActivity.packageParts[0] +item.getPicturePath())

                    .into(thumbnailView);
        }

        @Override
        protected void bindContent() {
        }
    }

}
