/*
 * Turns single taps on the list into header clicks. A GestureDetector watches each touch the list
 * offers for interception. On a tap-up it asks the decoration which drawn header lies under the
 * point. Subclasses get the position of the item that header belongs to through onClickHeader.
 */
package com.raltalix.qsapp.view.stickyheaderrecycler;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hears taps on the headers a StickyHeaderDecoration draws and passes the position of the item
 * the header belongs to.
 */
public abstract class StickyHeaderClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector mDetector;
    private final StickyHeaderDecoration mDecoration;

    public StickyHeaderClickListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        this.mDecoration = decoration;
        this.mDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Checks the header rectangles saved at the decoration's last draw. A tap outside
                // them returns false and leaves the touch to the list.
                int position = mDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                onClickHeader(position);
                return true;
            }
        });
    }

    public abstract void onClickHeader(int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returns the detector's answer, which lets the list take a tap that landed on a header;
        // other touches carry on as usual.
        return mDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
