/*
 * Lays children out in a grid of equal cells whose size comes from the two setters. onMeasure
 * forces each child to exactly one cell and takes the full given width with enough rows for all
 * children. onLayout puts child i at column i % columns and row i / columns, filling each row left
 * to right.
 */
package com.raltalix.qsapp.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows of fixed-size cells, as many a row as the width holds.
 */
public class FixGridLayout extends ViewGroup {

    private int mCellWidth;
    private int mCellHeight;

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCellWidth(int cellWidth) {
        this.mCellWidth = cellWidth;
        requestLayout();
    }

    public void setmCellHeight(int cellHeight) {
        this.mCellHeight = cellHeight;
        requestLayout();
    }

    /**
     * Gives at least one column, even when no cell fits or the cell width is zero or negative; for
     * example, a width of 1000 with 300-wide cells gives 3 columns.
     */
    private int columns(int width) {
        return mCellWidth <= 0 ? 1 : Math.max(1, width / mCellWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellSpecW = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int cellSpecH = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpecW, cellSpecH);
        }
        // Ceiling division: 7 children in 3 columns gives (7 + 2) / 3 = 3 rows, and no children
        // gives a height of 0.
        int rows = (getChildCount() + columns(width) - 1) / columns(width);
        setMeasuredDimension(width, rows * mCellHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (i % columns) * mCellWidth;
            int y = (i / columns) * mCellHeight;
            child.layout(x, y, x + mCellWidth, y + mCellHeight);
        }
    }
}
