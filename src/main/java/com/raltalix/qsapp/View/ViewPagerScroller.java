/*
 * Both startScroll forms drop the duration they are given and use mDuration, 250 ms unless
 * setmDuration changed it. A ViewPager using this scroller therefore moves pages at that pace, and
 * a new value applies from the next scroll.
 */
package com.raltalix.qsapp.View;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A ViewPager's scroller whose page change takes a set time.
 */
public class ViewPagerScroller extends Scroller {

    private int mDuration = 250;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
