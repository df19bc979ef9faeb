package com.raltalix.qsapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The chat list's root: while a pop view (the action menu) shows, a touch outside it closes it
 * and goes no further.
 */
public class ChatlistLayout extends RelativeLayout {

    private View popView;

    public ChatlistLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopView(View popView) {
        this.popView = popView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && popView != null && popView.getVisibility() == View.VISIBLE) {
            Rect bounds = new Rect();
            popView.getHitRect(bounds);
            if (!bounds.contains((int) ev.getX(), (int) ev.getY())) {
                popView.setVisibility(View.INVISIBLE);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
