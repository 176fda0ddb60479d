/*
 * Asks its subclass for the next page when the user scrolls to the end of a list, unless a page is
 * already loading or the last page is in.
 */
package com.calriria.sgm.juice_wrld;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    /**
     * Any LinearLayoutManager works, including the GridLayoutManager that AppGridActivity passes.
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItems = layoutManager.getChildCount();
        int totalItems = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()) {
            // Fires once the visible rows reach the item count: with 15 items, 6 on screen and the
            // first at 9, 9 + 6 = 15 triggers a load. firstVisibleItem is -1 for an empty list,
            // and lists under 15 items never page.
            if ((visibleItems + firstVisibleItem) >= totalItems
                    && firstVisibleItem >= 0 && totalItems >= 15) {
                loadNextPage();
            }
        }
    }

    protected abstract void loadNextPage();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
