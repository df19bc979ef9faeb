package com.raltalix.qsapp.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.raltalix.qsapp.LibApp;

/**
 * The store channel the app was built for, from the manifest's meta-data "CHANNEL".
 */
public class ChannelUtils {

    public static boolean isXiaoMiChannel() {
        try {
            ApplicationInfo info = LibApp.getAppContext().getPackageManager()
                    .getApplicationInfo(LibApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && "xiaomi".equals(info.metaData.getString("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
