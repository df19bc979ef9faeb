package com.raltalix.qsapp.utils;

import android.content.Context;

/**
 * Network state, as the QR scan screen asks it.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isAvailable(context);
    }
}
