/*
 * Status codes come from LibApp.getNetType, and the context argument is not used, while the APN
 * name is read live from ConnectivityManager's active network.
 */
package com.raltalix.qsapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltalix.qsapp.LibApp;

/**
 * Network state: -1 unknown, 0 no network, 1 wifi, 2/3/4 for 2G/3G/4G (as LibApp.getNetType).
 */
public class NetMonitor {

    public static int getCurrentNetworkStatus(Context context) {
        return LibApp.getNetType();
    }

    public static boolean hasNetwork(Context context) {
        // Only 0 counts as no network, so the unknown state -1 is reported as having one.
        return getCurrentNetworkStatus(context) != 0;
    }

    /**
     * "wifi", the mobile APN, or "" without a network.
     */
    public static String getAPNName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A null extra info becomes an empty string, so callers never receive null.
        return info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }
}
