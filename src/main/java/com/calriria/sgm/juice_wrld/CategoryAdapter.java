/*
 * Fills item_more_songs cells from one of two sources: the category list when one was passed,
 * otherwise the shared MainActivity.pictures list. getItemCount and onBindViewHolder both test
 * categories for null. The one-argument constructor therefore always means pictures mode, and the
 * count then follows that static list's current size.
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

/**
 * Grid of MainActivity.pictures (the other apps, in the suspend and update dialogs), or, when built
 * with a category list, CategoryActivity's grid of those categories.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Context context;
    /**
     * Null when built with the one-argument constructor, which selects pictures mode.
     */
    List<Category> categories;

    public CategoryAdapter(Context context){
        this.context = context;
    }
    public CategoryAdapter(Context context, List<Category> categories){
        this.context = context;
        this.categories = categories;
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_songs , parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        if (categories != null) {
            // A category's picture is a picture file, addressed as in PictureActivity.
            holder.titleView.setText(categories.get(position).getName());
            Glide.with(context)
                    .load(FavoriteDbHelper.httpsPrefix + context.getString(R.string.basePicture) + "."
                            + MainActivity.packageParts[0] + categories.get(position).getPicture())
                    .into(holder.imageView);
            return;
        }

        // Underscores in a picture's name are shown as spaces, so "a_b" reads "a b"; the image is
        // loaded from baseDrop plus the picture value plus "/p.png".
        holder.titleView.setText(MainActivity.pictures.get(position).getName().replace("_", " "));
        Glide.with(context)
                .load(context.getString(R.string.baseDrop)+ MainActivity.pictures.get(position).getPicture() + "/p.png")
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The count is read from the list at each call, so changes to the shared pictures list
        // reach the grid only after the adapter is notified.
        return categories != null ? categories.size() : MainActivity.pictures.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_more_imageview);
            titleView = itemView.findViewById(R.id.item_more_textview);
        }


    }
}
