package com.raltalix.qsapp;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Base of the older screens that can show full screen.
 */
public class FullActivity extends BaseActivity {

    /**
     * Hides the status bar and lets the content fill the window.
     */
    public void changeStateFullScreen(Activity activity) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
