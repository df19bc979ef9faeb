/*
 * Registers itself on the activity's decor view and, on every layout pass, compares the view's
 * height with the bottom of the visible window frame. Crossing a quarter of the height flips the
 * opened flag and notifies the listener once per change. Layouts keep arriving until
 * removeGlobalLayoutListener is called.
 */
package com.raltalix.qsapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window it covers.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View rootView;
    private SoftKeyboardStateListener listener;
    private boolean opened;
    private int lastSoftKeyboardHeightInPx;

    public SoftKeyboardStateHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Layouts are watched from construction onward. Changes that occur before a listener is
        // set still update the flag and the stored height, but they are not reported.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The keyboard counts as open while it covers more than a quarter of the window.
     */
    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        // Example: a view 1920 px high whose visible frame ends at 1100 has 820 px covered, above
        // the 480 threshold, so the keyboard counts as open.
        int covered = height - visible.bottom;
        if (!opened && height > 0 && covered > height / 4) {
            opened = true;
            lastSoftKeyboardHeightInPx = covered;
            if (listener != null) {
                listener.onSoftKeyboardOpened(covered);
            }
        } else if (opened && covered <= height / 4) {
            opened = false;
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void setSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        this.listener = listener;
    }

    public void removeSoftKeyboardStateListener() {
        listener = null;
    }

    public void removeGlobalLayoutListener() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public int getLastSoftKeyboardHeightInPx() {
        return lastSoftKeyboardHeightInPx;
    }
}
