// Stand-in for lsjwzh RecyclerViewPager (com.lsjwzh:recyclerviewpager, served by no registry):
// a RecyclerView of full-size pages; let go after a drag and it settles on the page nearest its
// middle.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * After a drag ends it settles on the page whose centre lies nearest the view's middle, with no
 * regard to fling speed, and keeps that page as the current position; scrolls asked for by
 * position set it directly.
 */
public class RecyclerViewPager extends RecyclerView {
    private int mPosition;
    private boolean mDragged;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollToPosition(int position) {
        mPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        mPosition = position;
        super.smoothScrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            mDragged = true;
        } else if (state == SCROLL_STATE_IDLE && mDragged && getChildCount() > 0) {
            mDragged = false;
            mPosition = nearestPage();
            LinearSmoothScroller settle = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }
            };
            settle.setTargetPosition(mPosition);
            getLayoutManager().startSmoothScroll(settle);
        }
    }

    private int nearestPage() {
        boolean horizontal = getLayoutManager().canScrollHorizontally();
        float middle = (horizontal ? getWidth() : getHeight()) / 2f;
        int nearest = mPosition;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            if (Math.abs(center - middle) < best) {
                best = Math.abs(center - middle);
                nearest = getChildAdapterPosition(child);
            }
        }
        return nearest;
    }

    /**
     * The page in view (the one scrolled to last, or settled on after a drag).
     */
    public int getCurrentPosition() {
        return mPosition;
    }
}
