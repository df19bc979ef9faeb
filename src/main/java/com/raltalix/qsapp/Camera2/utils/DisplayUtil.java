/*
 * Converts dp to pixels and reads the screen's pixel size and height-to-width ratio from the
 * context's display metrics.
 */
package com.raltalix.qsapp.Camera2.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen sizes for the older camera and list screens.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Height over width.
     */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        // Uses the pixel sizes of the current orientation, e.g. 1080 x 1920 gives about 1.78, and
        // less than 1 in landscape.
        return (float) p.y / p.x;
    }
}
