/*
 * Shows each entry of MainActivity.pictures as a circular image in an item_pager cell. Glide loads
 * it from baseDrop plus the entry's picture value plus "/p.png", the same address CategoryAdapter
 * uses in its pictures mode.
 */
package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class CirclePagerAdapter extends RecyclerView.Adapter<CirclePagerAdapter.CircleViewHolder> {

    Context context;

    public CirclePagerAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {
        Glide.with(context).load(context.getString(R.string.baseDrop)+ MainActivity.pictures.get(position).getPicture() + "/p.png").into(holder.imageView);
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_pager , parent, false);
        return new CircleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Read from the static list at each call; changes to that list appear only after this
        // adapter is notified.
        return MainActivity.pictures.size();
    }

    public static class CircleViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;

        public CircleViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }



}
