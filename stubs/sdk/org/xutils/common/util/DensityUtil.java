package org.xutils.common.util;

import android.content.res.Resources;

/**
 * Stand-in for xUtils 3's DensityUtil: dip to pixels on this screen.
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
