/*
 * Draws the image as usual, then strokes a rectangle border over it in the colour and width last
 * set. A width of zero or less leaves the plain image.
 */
package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A filter's icon with a coloured border round it when it is the chosen one.
 */
public class MyImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColour(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderWidth > 0) {
            // The border is inset by half the stroke so the whole line lies inside the view. A
            // width of 4 draws the rectangle from 2 to the width minus 2.
            float half = mBorderWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
        }
    }
}
