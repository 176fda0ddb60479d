/*
 * Base RecyclerView holder. Its bindAt ignores the position and calls the subclass's bindView, so
 * subclasses bind without position context.
 */
package com.calriria.sgm.series;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    public void bindAt(int position) {
        bindView();
    }

    protected abstract void bindView();
}
