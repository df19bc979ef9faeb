/*
 * Fills a semi-transparent black circle centred in the view, with a radius of half the shorter
 * side so it fits a view that is not square. The paint is set once in the constructor and reused
 * for every draw.
 */
package com.raltalix.qsapp.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The filled circle that grows behind the small-video preview while recording starts.
 */
public class MessageCircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MessageCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
