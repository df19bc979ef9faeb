/*
 * Takes every touch in this layout for itself and turns a release inside its first child into a
 * click on that child. Because interception is always on and dispatchTouchEvent never passes
 * events down, no child receives touch events directly.
 */
package com.raltalix.qsapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class HintLayout extends RelativeLayout {


    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private Rect rect;

    /**
     * The child's bounds and ev.getX/getY are both relative to this layout, so they compare
     * directly. For example, a child at left 20, top 40 and size 100x50 gives rect
     * (20,40)-(120,90), and an ACTION_UP at (60,70) clicks it. With no children the event is still
     * consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);

            // 在第一个子View区域内抬起时，触发其点击。
            if (rect == null) {

                rect = new Rect();
            }
            rect.set(child.getLeft(),
                    child.getTop(),
                    child.getLeft() + child.getWidth(),
                    child.getTop() + child.getHeight());
            if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                if (ev.getAction() == MotionEvent.ACTION_UP) {

                    child.callOnClick();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Always intercepting claims the whole gesture for this layout.
        return true;
    }
}
