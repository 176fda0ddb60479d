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

/**
 * Paged grid of one category's pictures, holding the picture names. While more pages remain, the
 * list ends in a null entry that stands for the loading row: view type 0 is that row and type 1 a
 * picture. Taps are handled by the activity's RecyclerTouchListener, not here.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private boolean loadingShown = false;
    private List<String> items;
    Context context;

    public WallpaperAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Appends one page. Call hideLoading first, or the loading row ends up in the middle.
     */
    public void addItems(List<String> names) {
        items.addAll(names);
        notifyDataSetChanged();
    }

    public void showLoading() {
        loadingShown = true;
        // A null entry marks the loading row. getItemViewType still finds it by position: last,
        // while loadingShown is set.
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the loading row, if it is shown.
     */
    public void hideLoading() {
        // The flag guard means a second call, or a call with no row shown, leaves the last picture
        // in place.
        if (!loadingShown) return;
        loadingShown = false;
        int position = items.size() - 1;
        // Skips an empty list, where position is -1.
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the grid, loading row included.
     */
    public void clearItems() {
        // Reset together with the list, so the next first picture is not taken for the loading
        // row.
        loadingShown = false;
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Reuses MoreAppsAdapter's loading holder and the item_loading layout.
            return new MoreAppsAdapter.LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
        }
        // Shares item_more_songs with MoreAppsAdapter; the holder hides its title view.
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_songs, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return loadingShown && position == items.size() - 1 ? 0 : 1;
    }

    public class PictureViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView titleView;

        PictureViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_more_imageview);
            titleView = view.findViewById(R.id.item_more_textview);
            // The tile shows the picture only.
            titleView.setVisibility(View.GONE);
        }

        @Override
        public void bind(int position) {
            // Only type 1 rows get here, so items.get(position) is a picture name and not the null
            // loading entry.
            super.bind(position);
            // Same address as PictureActivity: https prefix, basePicture, a dot, the first package
            // part, then the picture name.
            Glide.with(context)
                    .load(FavoriteDbHelper.httpsPrefix + context.getString(R.string.basePicture) + "."
                            + MainActivity.packageParts[0] + items.get(position))
                    .into(imageView);
        }

        @Override
        protected void bindContent() {
        }
    }
}
