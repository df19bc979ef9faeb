/*
 * Strokes a white outline along the view's rectangle and shows only the share that setProgress
 * sets. setProgress stores the percent and asks for a redraw.
 */
package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A white ring round a playing mini video, marking the one that is active.
 */
public class CommentRingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommentRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Starts at 100, so a new view shows the whole outline. Zero or less draws nothing at all.
     */
    private int mProgress = 100;

    /**
     * How much of the ring shows, in percent.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress <= 0) {
            return;
        }
        // The stroke grows with the width but is never below 2 px, so a view 200 px wide gets 5.
        // The rectangle is inset by half the stroke so the line stays inside the view.
        float stroke = Math.max(2, getWidth() / 40f);
        mPaint.setStrokeWidth(stroke);
        Path outline = new Path();
        outline.addRect(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2, Path.Direction.CW);
        PathMeasure measure = new PathMeasure(outline, true);
        Path shown = new Path();
        measure.getSegment(0, measure.getLength() * mProgress / 100f, shown, true);
        canvas.drawPath(shown, mPaint);
    }
}
