/*
 * Draws a full translucent track and, over it, a red arc clockwise from twelve o'clock whose sweep
 * is the take's length out of 10 s. The length may be set from a background thread.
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
 * The ring round the record button: it fills clockwise as the take goes from 0 to 10 s.
 */
public class RingView extends View {
    private static final long MAX_PROGRESS = 10000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * This is volatile so that a value written by the recording thread is seen by onDraw on the UI
     * thread.
     */
    private volatile long mProgress;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * The take's length in ms; may be called from any thread.
     */
    public void setProgressNotInUiThread(long progress) {
        // The value is clamped to 0..10000 ms, and postInvalidate queues the redraw on the UI
        // thread. For example, 2500 ms sweeps 90 degrees.
        mProgress = Math.max(0, Math.min(progress, MAX_PROGRESS));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // One paint serves both arcs, so its colour must be set before each one is drawn.
        mPaint.setColor(0x66FFFFFF);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.RED);
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX_PROGRESS, false, mPaint);
    }
}
