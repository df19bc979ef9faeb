package com.raltalix.qsapp.chat.uinfo;

import android.util.Log;

/**
 * User-info log; every level logs under the tag "uinfo".
 */
public class UInfoLog {

    private static final String TAG = "uinfo";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
