package com.sankuai.xm.protobase;

import android.util.Log;

/**
 * SDK log; every level logs under the tag "im.sdk".
 */
public class ProtoLog {

    private static final String TAG = "im.sdk";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
