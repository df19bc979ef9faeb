/*
 * ImageView that paints a disc in the canvas colour, draws the image clipped to that disc, and
 * then strokes a ring on top when a border width is set. The disc is centred and fits the view's
 * shorter side. Each setter changes paint state and invalidates, so the next onDraw uses the new
 * value.
 */
package com.raltalix.qsapp.settings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to a circle on a filled disc, with an optional ring round it.
 */
public class CircleImageView extends ImageView {
    private final Paint mCanvasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private int mBorderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Colour 0 is fully transparent, so no disc shows until setCanvasColor is called.
        mCanvasPaint.setColor(0);
    }

    /**
     * The disc behind the image.
     */
    public void setCanvasColor(int color) {
        mCanvasPaint.setColor(color);
        invalidate();
    }

    /**
     * The ring's colour.
     */
    public void setPaintColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, mCanvasPaint);
        mClip.reset();
        mClip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // The clip is saved and restored around the image so that the ring drawn afterwards isn't
        // clipped.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the ring inside the view: a width of 4 on a 100-pixel view draws at radius 48.
            canvas.drawCircle(cx, cy, r - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
