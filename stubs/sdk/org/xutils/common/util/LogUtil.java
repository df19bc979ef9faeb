package org.xutils.common.util;

import android.util.Log;

/**
 * Stand-in for xUtils 3's LogUtil.
 */
public class LogUtil {

    public static void e(String msg) {
        Log.e("xUtils", msg);
    }
}
