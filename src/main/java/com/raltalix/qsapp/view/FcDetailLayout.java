/*
 * Interception decides when a touch becomes a downward pull; from then on, onTouchEvent moves the
 * whole frame down by half the drag. On lift, the frame snaps back, and a drag past the trigger
 * distance calls the listener. Both handlers measure from the down point saved in
 * onInterceptTouchEvent, so that method must see the ACTION_DOWN. While disabled, the frame
 * neither intercepts nor handles touches.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A full-screen frame that is pulled down to leave: a downward drag longer than the trigger
 * distance (dp) tells the listener once the finger lifts. While pulled, the content follows the
 * finger; it springs back otherwise.
 */
public class FcDetailLayout extends FrameLayout {
    private OnRefreshListener mListener;
    /**
     * Trigger distance in dp, turned into pixels with the density when a touch is released.
     */
    private int mDistanceToTrigger = 120;
    private float mDownY;
    private float mDownX;
    private boolean mDragging;

    public FcDetailLayout(Context context) {
        super(context);
    }

    public FcDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDistanceToTriggerSync(int distance) {
        mDistanceToTrigger = distance;
    }

    /**
     * Shows the content whole again, as after a pull that did not trigger.
     */
    public void scrollToFull() {
        setTranslationY(0);
    }

    /**
     * Takes the touch from the children only after a clear downward drag, more than 16dp and more
     * than twice the sideways move. For example, 30dp down and 10dp across intercepts (30 > 16 and
     * 30 > 20), while 30dp down and 20dp across does not.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                mDragging = dy > 16 * getResources().getDisplayMetrics().density
                        && dy > Math.abs(ev.getRawX() - mDownX) * 2;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        // The drag is measured in raw screen coordinates, so moving the frame itself does not
        // change the measured distance.
        float dy = ev.getRawY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The content moves half as far as the finger and never above its resting place.
                setTranslationY(Math.max(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift can trigger, never a cancel. At density 2, the default 120dp
                // means a drag of more than 240px.
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && dy > mDistanceToTrigger * getResources().getDisplayMetrics().density;
                // The frame is reset before the listener runs, so the listener starts from the
                // content shown whole again.
                scrollToFull();
                mDragging = false;
                if (trigger && mListener != null) {
                    mListener.onRefresh();
                }
                return true;
        }
        // Returning true for other actions, such as ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
