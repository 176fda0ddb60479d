/*
 * Base holder for MoreAppsAdapter rows: bind calls the abstract bindContent, and subclasses may
 * override bind to use the position.
 */
package com.calriria.sgm.juice_wrld;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        bindContent();
    }

    protected abstract void bindContent();
}
