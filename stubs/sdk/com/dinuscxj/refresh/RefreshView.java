// Stand-in for dinuscxj RecyclerRefreshLayout 2.0.5 (com.dinuscxj:recyclerrefreshlayout, served by no
// registry): the default refresh header, an arc that grows with the pull and turns while refreshing.
package com.dinuscxj.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class RefreshView extends View implements IRefreshStatus {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;
    private boolean mRefreshing;
    private float mStart;

    public RefreshView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
        mPaint.setColor(Color.GRAY);
        setMinimumHeight(96);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, mStart, 300 * Math.min(1f, mProgress), false, mPaint);
        if (mRefreshing) {
            mStart = (mStart + 10) % 360;
            postInvalidateOnAnimation();
        }
    }

    public void reset() {
        mRefreshing = false;
        mProgress = 0;
        invalidate();
    }

    public void refreshing() {
        mRefreshing = true;
        mProgress = 1;
        invalidate();
    }

    public void refreshComplete() {
        mRefreshing = false;
    }

    public void pullToRefresh() {
    }

    public void releaseToRefresh() {
    }

    public void pullProgress(float pullDistance, float pullProgress) {
        mProgress = pullProgress;
        invalidate();
    }
}
