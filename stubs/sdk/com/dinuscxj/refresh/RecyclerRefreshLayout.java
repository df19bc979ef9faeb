// Stand-in for dinuscxj RecyclerRefreshLayout 2.0.5 (com.dinuscxj:recyclerrefreshlayout, served by no
// registry): a pull-to-refresh container with the members the app calls. Pulling its content down
// past the target offset and letting go starts a refresh and tells the listener.
package com.dinuscxj.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class RecyclerRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View mRefreshView;
    private OnRefreshListener mListener;
    private Interpolator mToRefreshInterpolator;
    private Interpolator mToStartInterpolator;
    private int mToRefreshDuration = 300;
    private int mToStartDuration = 300;
    private float mRefreshTargetOffset;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mRefreshing;
    /**
     * How far the content is pulled down, in pixels.
     */
    private int mOffset;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshTargetOffset = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setAnimateToRefreshInterpolator(Interpolator interpolator) {
        mToRefreshInterpolator = interpolator;
    }

    public void setAnimateToStartInterpolator(Interpolator interpolator) {
        mToStartInterpolator = interpolator;
    }

    public void setAnimateToRefreshDuration(int duration) {
        mToRefreshDuration = duration;
    }

    public void setAnimateToStartDuration(int duration) {
        mToStartDuration = duration;
    }

    public void setRefreshTargetOffset(float offset) {
        mRefreshTargetOffset = offset;
    }

    public void setRefreshView(View refreshView, LayoutParams params) {
        if (mRefreshView != null) {
            removeView(mRefreshView);
        }
        mRefreshView = refreshView;
        addView(refreshView, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            status().refreshing();
            animateTo((int) mRefreshTargetOffset, mToRefreshDuration, mToRefreshInterpolator);
        } else {
            status().refreshComplete();
            animateTo(0, mToStartDuration, mToStartInterpolator);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mRefreshView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * With no refresh view set, or one that is not an IRefreshStatus, the status calls go to an
     * object that does nothing; the library makes its own default refresh view, so it shows a
     * header without setRefreshView.
     */
    private IRefreshStatus status() {
        if (mRefreshView instanceof IRefreshStatus) {
            return (IRefreshStatus) mRefreshView;
        }
        return new IRefreshStatus() {
            public void reset() { }
            public void refreshing() { }
            public void refreshComplete() { }
            public void pullToRefresh() { }
            public void releaseToRefresh() { }
            public void pullProgress(float pullDistance, float pullProgress) { }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mRefreshView != null) {
            measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        View target = target();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (mRefreshView != null) {
            int h = mRefreshView.getMeasuredHeight();
            mRefreshView.layout(left, top - h, left + mRefreshView.getMeasuredWidth(), top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (!isEnabled() || mRefreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        // Only the y of the event's first pointer is followed; the library tracks the active
        // pointer's id when more fingers touch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half speed.
                setOffset((int) Math.max(0, (ev.getY() - mDownY) / 2));
                // The fixed half-speed pull above differs from the library, which turns the
                // finger's travel into an offset through its drag-distance converter.
                status().pullProgress(mOffset, mOffset / mRefreshTargetOffset);
                if (mOffset >= mRefreshTargetOffset) {
                    status().releaseToRefresh();
                } else {
                    status().pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mRefreshTargetOffset) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    status().reset();
                    animateTo(0, mToStartDuration, mToStartInterpolator);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private void animateTo(int offset, int duration, Interpolator interpolator) {
        if (duration <= 0) {
            setOffset(offset);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mOffset, offset).setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
