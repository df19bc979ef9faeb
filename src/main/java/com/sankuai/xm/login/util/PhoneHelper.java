/*
 * Reads two facts for the login layer: the device model from Build and the app's version name from
 * the package manager.
 */
package com.sankuai.xm.login.util;

import android.content.Context;
import android.os.Build;

public class PhoneHelper {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName is turned into the same empty result that a failed lookup gives.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
