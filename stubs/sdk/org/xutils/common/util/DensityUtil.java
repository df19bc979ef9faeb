package org.xutils.common.util;

import android.content.res.Resources;

/**
 * Stand-in for xUtils 3's dp conversion (org.xutils:xutils, not served by a registry).
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
