package com.raltalix.qsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A full-screen layout that follows a downward drag of its content; let go past the trigger
 * distance and the listener refreshes, else the content goes back up.
 */
public class FcDetailLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private int mDistanceToTrigger = 200;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public FcDetailLayout(Context context) {
        this(context, null);
    }

    public FcDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDistanceToTriggerSync(int distance) {
        mDistanceToTrigger = distance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Puts the content back in full view.
     */
    public void scrollToFull() {
        mDragging = false;
        setContentOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                mDragging = dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX);
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setContentOffset(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollToFull();
                if (dy >= mDistanceToTrigger && mListener != null) {
                    mListener.onRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
