package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Category grid that reads MainActivity.pictures directly, so its count and contents follow that
 * list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Context context;

    public CategoryAdapter(Context context){
        this.context = context;
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_songs , parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {

        // Titles show underscores as spaces, and images load from baseDrop plus the picture key
        // plus "/p.png".
        holder.titleView.setText(MainActivity.pictures.get(position).getName().replace("_", " "));
        Glide.with(context)
                .load(context.getString(R.string.baseDrop)+ MainActivity.pictures.get(position).getPicture() + "/p.png")
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return MainActivity.pictures.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_more_imageview);
            titleView = (TextView) itemView.findViewById(R.id.item_more_textview);
        }


    }
}
