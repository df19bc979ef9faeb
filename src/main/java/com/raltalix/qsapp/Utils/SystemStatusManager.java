/*
 * The constructor adds a hidden, full-width view as tall as the status bar to the top of the
 * window's decor view. Later calls only show or hide that view and set its background, so the bar
 * shows whatever the resource draws.
 */
package com.raltalix.qsapp.Utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints a translucent status bar: a view of the bar's height laid over the top of the window.
 */
public class SystemStatusManager {

    private final View tintView;

    public SystemStatusManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Without a status_bar_height dimension the view is 0 px tall and tints nothing.
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        // Added after the decor's existing children, so it draws above them.
        decor.addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 0 leaves the bar untinted.
     */
    public void setStatusBarTintResource(int res) {
        tintView.setBackgroundResource(res);
    }
}
