/*
 * Draws only a ring arc, starting at 12 o'clock, whose sweep is progress/max of a full turn;
 * setMax and setProgress store the value and invalidate so onDraw repaints.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with progress out of max (a video's played time).
 */
public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp, converted to pixels with the screen density.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFFD200);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With max at zero or below nothing is drawn, which also keeps the sweep from dividing by
        // zero.
        if (mMax <= 0) {
            return;
        }
        // The stroke is centered on the oval's edge, so insetting by half its width keeps the ring
        // inside the view.
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Progress above max is capped at a full ring; for example, progress 25 of 100 sweeps 90
        // degrees, from -90 (the top) clockwise.
        canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMax) / mMax, false, mPaint);
    }
}
