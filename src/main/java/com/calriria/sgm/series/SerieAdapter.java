/*
 * Grid adapter over a caller-supplied list of FavoriteSerie entries that shows each title and
 * loads its picture with Picasso. Row taps and more-icon taps reach the listener with the holder's
 * adapter position. The holder derives from BaseViewHolder, but all binding happens in
 * onBindViewHolder.
 */
package com.calriria.sgm.series;

import android.content.Context;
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

import java.util.List;

public class SerieAdapter extends RecyclerView.Adapter<SerieAdapter.SerieViewHolder> {
    Context context;
    ItemActionListener listener;
    List<FavoriteSerie> serieList;

    public SerieAdapter(Context context, List<FavoriteSerie> serieList, ItemActionListener listener) {
        this.context = context;
        this.serieList = serieList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SerieViewHolder holder, int position) {
        holder.title.setText(serieList.get(position).getTitle());
        // The spinner is hidden only on success. On failure the picture is requested once more,
        // with no callback, using the position from bind time.
        Picasso.get().load(serieList.get(position).getPicture()).into(holder.picture,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(serieList.get(position).getPicture()).into(holder.picture);
                    }
                });

    }
    @Override
    public SerieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the context given to the constructor rather than the parent's;
            // SerieListActivity passes the application context here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_serie, parent, false);
            return new SerieViewHolder(view, listener);
    }

    @Override
    public int getItemCount(){
        // The list is read live, so the adapter reflects whatever the owning list holds when
        // RecyclerView asks.
        return serieList.size();
    }

    public static class SerieViewHolder extends BaseViewHolder {
        ProgressBar progressBar;
        LinearLayout layout;
        TextView title;
        ImageView picture, moreIcon;
        /**
         * item_serie must hold progressBar, ll, item_title, ic_more and serie_picture, and
         * listeners go on ll and ic_more.
         */
        public SerieViewHolder(View itemView, ItemActionListener listener) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            layout = itemView.findViewById(R.id.ll);
            title = itemView.findViewById(R.id.item_title);
            moreIcon = itemView.findViewById(R.id.ic_more);
            picture = itemView.findViewById(R.id.serie_picture);
            layout.setOnClickListener(v -> onItemClick(listener,v));
            moreIcon.setOnClickListener(v -> onMoreClick(listener,v));
        }
        private void onItemClick(ItemActionListener listener, View view) {
            listener.onItemClick(view, getAdapterPosition());
        }

        private void onMoreClick(ItemActionListener listener, View view) {
            listener.onMoreClick(view,getAdapterPosition());
        }

        /**
         * Empty because onBindViewHolder sets the views directly and this adapter does not call
         * bindAt.
         */
        @Override
        protected void bindView() {
        }
    }
}
