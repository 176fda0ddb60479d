/*
 * Scroll listener that asks its subclass for another page once the last item is on screen. It does
 * nothing while a load is running or after the last page was reached.
 */
package com.calriria.sgm.series;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {


    private final LinearLayoutManager layoutManager;


    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLastPage() && !isLoading()) {
            // With 10 items, first visible 6 and 4 on screen, 6+4 reaches 10 and a load starts.
            // Lists under 6 items, or with no visible item (position -1), never trigger one.
            if ((visibleItemCount + firstVisibleItemPosition) >=
                    totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 6) {
                loadMore();
            }
        }
    }




    protected abstract void loadMore();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

}
