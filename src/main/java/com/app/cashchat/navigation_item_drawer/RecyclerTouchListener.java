/*
 * Feeds every touch that reaches a RecyclerView to a GestureDetector, and reports a finished
 * single tap as onClick and a long press as onLongClick. Each call carries the row under the
 * finger and that row's adapter position. The listener never claims the touch stream, so scrolling
 * and the rows' own handling go on as before.
 */
package com.app.cashchat.navigation_item_drawer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into OnItemClickListener calls with the
 * row's adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final OnItemClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent return true on the finger
                // lifting from a single tap, and onInterceptTouchEvent uses that as its signal to
                // report a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The detector calls back with only the event, so the row is looked up again from
                // the press point; a press between rows reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The row is found before the detector runs, so a tap on empty space is still fed to the
        // detector but reports no click.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves every event with the RecyclerView and its rows, so this listener
        // only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
