/*
 * Adapter that lists the Quality options passed in, one row per label. Row taps are forwarded as
 * onItemClick and download-icon taps as onMoreClick, each with the row position. The optional
 * hideDownload flag hides the download icon on every row, and the two-argument constructor leaves
 * it false.
 */
package com.calriria.sgm.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriria.sgm.juice_wrld.R;

import java.util.List;

public class PlayAdapter extends RecyclerView.Adapter<PlayAdapter.PlayViewHolder> {
    ItemActionListener listener;
    List<Quality> items;
    boolean hideDownload;

    public PlayAdapter(List<Quality> items,boolean hideDownload, ItemActionListener listener) {
        this.hideDownload = hideDownload;
        this.listener = listener;
        this.items = items;
    }
    /**
     * hideDownload keeps its default false here, so download icons stay visible.
     */
    public PlayAdapter(List<Quality> items, ItemActionListener listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PlayViewHolder holder, int position) {
        String name, result;
        name = items.get(position).getLabel();
        // Replaces the Arabic word in the label with "Fast"; any other text is shown unchanged.
        result = name.replace("سريع", "Fast");
        holder.textView.setText(result);
        // INVISIBLE keeps the icon's space in the layout. Since the flag applies to every row,
        // recycled holders never need the icon shown again.
        if(hideDownload)
        holder.downloadIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public PlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item, parent, false);
        return new PlayViewHolder(view,listener);
    }
    @Override
    public int getItemCount(){
        // items is the caller's list as given, so later changes to it show after a notify call.
        return items.size();
    }
    public static class PlayViewHolder extends RecyclerView.ViewHolder {

        ImageView downloadIcon;
        LinearLayout layout;
        TextView textView;

        public PlayViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll);
            textView = itemView.findViewById(R.id.textViewPlay);
            downloadIcon = itemView.findViewById(R.id.download);
            layout.setOnClickListener(v -> onItemClick(listener,v));
            downloadIcon.setOnClickListener(v -> onDownloadClick(listener,v));
        }
        private void onItemClick(ItemActionListener listener, View view) {
            listener.onItemClick(view, getAdapterPosition());
        }

        private void onDownloadClick(ItemActionListener listener, View view) {
            listener.onMoreClick(view,getAdapterPosition());
        }
    }
}
