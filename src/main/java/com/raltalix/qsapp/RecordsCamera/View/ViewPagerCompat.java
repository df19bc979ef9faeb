/*
 * Decides interception by comparing each event's x with the x of the previous event it saw, not
 * with the original touch-down point.
 */
package com.raltalix.qsapp.RecordsCamera.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 向左滑动时不拦截触摸事件的ViewPager
 */
public class ViewPagerCompat extends ViewPager {
    int downX;
    int downY;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called on every event so ViewPager keeps tracking the gesture even when its answer is
        // ignored. For example, x moving from 300 to 280 returns false and the child gets the
        // event.
        super.onInterceptTouchEvent(ev) ;
        boolean isIntercepted = false ;
        // 向右滑动时按ViewPager默认方式处理
        if (downX <= (int) ev.getX()) {
            downX = (int) ev.getX() ;
            downY= (int) ev.getY();
            isIntercepted = super.onInterceptTouchEvent(ev) ;
        } else { // 向左滑动时不拦截,交给子View
            downX = (int) ev.getX() ;
            downY= (int) ev.getY();
        }
        return isIntercepted ;
    }
}
