/*
 * Backs the AppGridActivity grid with PackageItem rows plus an optional loading footer. The footer
 * is a blank PackageItem appended to the same list and flagged by loadingShown. While the flag is
 * set, getItemViewType makes the last position view type 0, and onCreateViewHolder inflates
 * item_loading for it or item_more_songs for data. The footer has to be hidden before new items
 * are added and shown again after them, or the placeholder ends up among the data rows.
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

public class MoreAppsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * True while the last element of items is the footer placeholder rather than a real entry.
     */
    private boolean loadingShown = false;
    private List<PackageItem> items;
    Context context;

    public MoreAppsAdapter(Context appContext,List<PackageItem> packageItems) {
        items = packageItems;
        context = appContext;
    }

    public void addItems(List<PackageItem> packageItems) {
        items.addAll(packageItems);
        // notifyDataSetChanged rebinds every row, since a whole batch is appended at once.
        notifyDataSetChanged();
    }

    public void showLoadingFooter() {
        loadingShown = true;
        // The placeholder takes a slot in items, so getItemCount includes the footer.
        items.add(new PackageItem());
        notifyItemInserted(items.size() - 1);
    }

    public void clearItems() {
        items.clear();
        // Empties the list, including any footer placeholder.
        notifyDataSetChanged();
    }

    PackageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type returns null; getItemViewType produces only 0 and 1.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 0: { // LOADING
                View viewLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingViewHolder(viewLoading);
                break;
            }
            case 1: { // DATA
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_songs, parent, false);
                viewHolder = new MoreAppViewHolder(viewItem);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 16 items and the footer shown, position 15 is the loading row and positions 0 to 14
        // are data.
        return loadingShown && position == items.size() - 1 ? 0 : 1;
    }

    /**
     * Clears the flag, then removes the last element, which is taken to be the footer placeholder
     * added by showLoadingFooter.
     */
    public void hideLoadingFooter() {
        loadingShown = false;
        int loaderPosition = items.size() - 1;
        if (getItem(loaderPosition) != null) {
            items.remove(loaderPosition);
            notifyItemRemoved(loaderPosition);
        }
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
     * Inner rather than static, so bind can read the adapter's items and context.
     */
    public class MoreAppViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView titleView;

        MoreAppViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.item_more_imageview);
            titleView = view.findViewById(R.id.item_more_textview);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final PackageItem item = items.get(position);
            // Shows the name with underscores as spaces and loads the image from baseDrop plus the
            // picture value plus "/p.png".
            titleView.setText(item.getName().replace("_", " "));
            Glide.with(context)
                    .load(context.getString(R.string.baseDrop) + item.getPicture() + "/p.png")
                    .into(imageView);
        }

        @Override
        protected void bindContent() {

        }
    }

}
