/*
 * Gathers device facts, package facts and keyboard hiding behind static calls. The only stored
 * state is the install id, which is created on first request and kept through HuluConfig; version
 * and build values are read fresh on every call.
 */
package com.raltalix.qsapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raltalix.qsapp.HuluConfig;

import java.util.UUID;

public class SystemUtils {

    /**
     * This install's id, made once and kept in the device preferences.
     */
    public static String getDeviceId() {
        String id = HuluConfig.getDeviceId();
        // When HuluConfig returns an empty id, a random UUID without dashes (32 hex characters) is
        // generated and saved, so later calls return the same value.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            HuluConfig.setDeviceId(id);
        }
        return id;
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The focused view's window token names the window to act on; with nothing focused, the
        // keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFromFragment(Context context, View view) {
        // A null context or view makes this call do nothing.
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version name the upgrade check sends.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static float dp2px(Context context, float dp) {
        // Example: 16 dp at density 3.0 gives 48.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getNonNullModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
