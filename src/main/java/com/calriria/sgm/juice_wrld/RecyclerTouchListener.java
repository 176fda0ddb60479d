/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that carry the adapter
 * position. onInterceptTouchEvent hands each event to a GestureDetector and calls onItemClick when
 * it reports a single tap over a child. Long presses are hit-tested separately in onLongPress.
 * Events are never intercepted, so the RecyclerView keeps scrolling normally.
 */
package com.calriria.sgm.juice_wrld;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener listener;

    public static interface ItemClickListener{
        void onItemClick(View view,int pos);
        void onItemLongClick(View view,int pos);
    }

    private GestureDetector gestureDetector;

    /**
     * recyclerView is captured for the hit test in onLongPress.
     */
    public RecyclerTouchListener(Context context,  RecyclerView recyclerView,  ItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on a tap's up
                // event, and that is what triggers onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e)
            {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null)
                {
                    // pass the views we've touched to the callback
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }




    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent( RecyclerView view,  MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(),e.getY());
        // The gesture detector sees every event, also over empty space, so a press that ends
        // there cancels its pending long press.
        if (gestureDetector.onTouchEvent(e) && child != null && listener != null) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves every event to the RecyclerView and its children.
        return false;
    }

    @Override
    public void onTouchEvent( RecyclerView recyclerView,  MotionEvent motionEvent) {

    }
}
