package com.calriria.sgm.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calriria.sgm.juice_wrld.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Paged grid of SeriesActivity. The item list is static, so SeriesActivity's click handlers read
 * SeriesAdapter.items directly, and every adapter shares the last list passed in. While more pages
 * remain, the list ends in an empty FavoriteSerie that stands for the loading row: view type 0 is
 * that row and type 1 a series.
 */
public class SeriesAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    ItemActionListener listener;
    static List<FavoriteSerie> items;
    private boolean loadMoreShown = false;

    public SeriesAdapter(List<FavoriteSerie> items, ItemActionListener listener) {
        // Replaces the list for every adapter at once, including one already attached to another
        // RecyclerView, since the field is static.
        SeriesAdapter.items = items;
        this.listener = listener;
    }

    /**
     * Appends one page. Call removeLoadMore first, or the loading row ends up in the middle.
     */
    public void addItems(List<FavoriteSerie> page) {
        items.addAll(page);
        notifyDataSetChanged();
    }

    public void addLoadMore() {
        loadMoreShown = true;
        // The empty FavoriteSerie must stay last: getItemViewType finds the loading row by
        // position and the flag, not by content.
        items.add(new FavoriteSerie());
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the loading row, if it is shown.
     */
    public void removeLoadMore() {
        // Guards a second call, which would otherwise remove the last real series.
        if (!loadMoreShown) return;
        loadMoreShown = false;
        int position = items.size() - 1;
        // Guards an empty list, which the shared list can become through another adapter's
        // clearItems while this flag is still set.
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the grid, loading row included.
     */
    public void clearItems() {
        loadMoreShown = false;
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindAt(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_serie, parent, false);
        return new SerieViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list, or a null one, has been passed in.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, and only while the flag is set; a series in the last slot is
        // type 1 otherwise.
        return loadMoreShown && position == items.size() - 1 ? 0 : 1;
    }

    public static class LoadingViewHolder extends BaseViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindView() {
        }
    }

    /** SerieAdapter's row, which binds itself from the static list. */
    public static class SerieViewHolder extends SerieAdapter.SerieViewHolder {
        public SerieViewHolder(View itemView, ItemActionListener listener) {
            super(itemView, listener);
        }

        @Override
        public void bindAt(int position) {
            super.bindAt(position);
            // Position indexes the shared SeriesAdapter.items, the same list the activity's click
            // handlers read.
            FavoriteSerie serie = items.get(position);
            title.setText(serie.getTitle());
            // The spinner is hidden only on success; the retry after an error has no callback, so
            // the spinner stays shown then.
            progressBar.setVisibility(View.VISIBLE);
            Picasso.get().load(serie.getPicture()).into(picture, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    // Retries once without a callback, as SerieAdapter does.
                    Picasso.get().load(serie.getPicture()).into(picture);
                }
            });
        }
    }
}
