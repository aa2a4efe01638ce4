/*
 * Feeds each touch event the RecyclerView passes to this listener into one gesture detector. The
 * detector's callbacks find the row under the finger and call the subclass's click or long-click
 * method. Nothing is intercepted, so scrolling and the rows' own handlers keep working while the
 * detector only watches.
 */
package com.velrodex.easy.wowo.listeners;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into onItemClick / onItemLongClick with the
 * row's ViewHolder. Add it with addOnItemTouchListener.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The detector is built once, with the view's context. Its callbacks use the recyclerView
        // field given to the constructor, not the rv passed to the touch methods.
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap on empty space, padding or between rows finds no child, so no callback
                // fires.
                if (child != null) {
                    onItemClick(OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child));
                }
                // This value comes back from gestureDetector.onTouchEvent, and both touch methods
                // ignore it.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses go through the same lookup as taps, so a press outside any row
                // fires nothing.
                View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture to the RecyclerView and its children. Because of
        // that, scrolling and widgets inside rows still get their events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    /**
     * Left empty because nothing is intercepted, so there is no state to drop when a child asks
     * not to be intercepted.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Called on the UI thread with the ViewHolder of the row under the tap.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
}
