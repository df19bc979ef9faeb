/*
 * Draws an arc clockwise from twelve o'clock sized by the progress, with the percentage as text
 * centred inside. setProgress clamps the value, stores it and redraws.
 */
package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round download progress (0 to 100) with the percentage written in the middle.
 */
public class NumberCircleProgressBar extends View {
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public NumberCircleProgressBar(Context context) {
        this(context, null);
    }

    public NumberCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are given in dp and scaled by screen density, so they look the
        // same on any screen.
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(3 * density);
        mArcPaint.setColor(0xFFFFD200);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mArcPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // 3.6 degrees per percent maps 0 to 100 onto a full turn, so 25 gives 90 degrees.
        canvas.drawArc(mOval, -90, 3.6f * mProgress, false, mArcPaint);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the middle of the text sits on the view's centre.
        canvas.drawText(mProgress + "%", getWidth() / 2f, getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
