package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home screen's pager of chat list, camera and friend circle; setIntercept(false) stops it from
 * taking a swipe from its pages.
 */
public class MainViewPager extends ViewPager {
    private boolean mIntercept = true;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIntercept && super.onInterceptTouchEvent(ev);
    }
}
