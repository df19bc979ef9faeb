package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring round the small-video preview that fills as the recording runs, full at 21 s.
 */
public class MessageRingView extends View {
    private static final long MAX_DURATION = 21 * 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private volatile long mDuration;

    public MessageRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.RED);
    }

    /**
     * The recorded time in ms; may be called from any thread.
     */
    public void setProgressNotInUiThread(long duration) {
        mDuration = duration;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 20f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mOval, -90, 360f * Math.min(mDuration, MAX_DURATION) / MAX_DURATION, false, mPaint);
    }
}
