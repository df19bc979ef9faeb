/*
 * Writes to the Android log under one tag; String.valueOf turns a null message into "null".
 */
package com.sankuai.xm.im.util;

import android.util.Log;

// IM SDK 日志
public class IMLog {
    private static final String TAG = "IMSDK";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
