/*
 * Draws a white arc clockwise from twelve o'clock whose sweep is the share of progress in max
 * progress. Each setter stores its value and invalidates.
 */
package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress of a circle video (download or play).
 */
public class FCRingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMaxProgress = 100;
    private int mProgress;

    public FCRingView(Context context) {
        this(context, null);
    }

    public FCRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    public void setMaxProgress(int maxProgress) {
        // Zero or a negative value falls back to 100, which keeps onDraw from dividing by zero.
        mMaxProgress = maxProgress > 0 ? maxProgress : 100;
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
        // The stroke is a twentieth of the width, at least 2 px, and the oval is inset by half of
        // it so the arc is not clipped.
        float stroke = Math.max(2, getWidth() / 20f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Progress above the maximum is capped at a full circle. For example, max 200 and progress
        // 50 sweep 90 degrees.
        canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress, false, mPaint);
    }
}
