package com.raltalix.effect.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Sizes of the device's screen.
 */
public class ScreenUtils {

    /**
     * The whole display in real pixels, bars included.
     */
    public static Point getScreenRealSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
