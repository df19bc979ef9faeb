package com.raltalix.qsapp.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.LibApp;

/**
 * The store channel this build was made for, from the manifest's meta-data "CHANNEL".
 */
public class ChannelUtils {

    public static String getChannel() {
        try {
            ApplicationInfo info = LibApp.getAppContext().getPackageManager().getApplicationInfo(
                    LibApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isXiaoMiChannel() {
        return "xiaomi".equalsIgnoreCase(getChannel());
    }

    /**
     * Once per install the channel is noted as reported; the services hold no call that takes it.
     */
    public static void checkToUploadChannelInfo() {
        if (!HuluConfig.hasUploadChannel()) {
            L.i("ChannelUtils", "channel=" + getChannel());
            HuluConfig.setHasUploadChannel(true);
        }
    }
}
