/*
 * A caller builds a request with with(...), setRequestCode and permission, and then calls
 * request(). request() checks each permission on the UI thread and asks the system only for the
 * ones not yet granted. The host forwards the outcome into the static onRequestPermissionsResult.
 * dispatch then walks the target's class hierarchy by reflection and invokes the first no-argument
 * method whose annotation value equals the request code.
 */
package com.raltalix.qsapp.permissionhelp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.raltalix.qsapp.LibApp;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for a fragment or an activity and answers through its methods
 * marked @PermissionSuccess(code) or @PermissionFail(code). Permissions already held answer at
 * once; otherwise the host's onRequestPermissionsResult hands the result back to
 * onRequestPermissionsResult here.
 */
public class PermissionHelp {

    private final Object target;
    private int requestCode;
    /**
     * Defaults to empty, so a request() made without permission(...) finds nothing missing and
     * reports success at once.
     */
    private String[] permissions = new String[0];

    private PermissionHelp(Object target) {
        this.target = target;
    }

    public static PermissionHelp with(Fragment fragment) {
        return new PermissionHelp(fragment);
    }

    public static PermissionHelp with(Activity activity) {
        return new PermissionHelp(activity);
    }

    public PermissionHelp setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelp permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(LibApp.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request() {
        LibApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!hasPermission(permission)) {
                        missing.add(permission);
                    }
                }
                // When everything is already held, no prompt appears and the success method runs
                // directly. For example, with CAMERA already granted, request() calls the
                // @PermissionSuccess(code) method straight away.
                if (missing.isEmpty()) {
                    dispatch(target, requestCode, true);
                } else if (target instanceof Fragment) {
                    ((Fragment) target).requestPermissions(missing.toArray(new String[0]), requestCode);
                } else {
                    // Any target that isn't a Fragment is cast to Activity; the two with(...)
                    // factories accept only these two types.
                    ActivityCompat.requestPermissions((Activity) target, missing.toArray(new String[0]), requestCode);
                }
            }
        });
    }

    /**
     * The host's permission result: all granted calls the success method of the code, else the
     * fail method.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied; Android delivers empty arrays when the request
        // is cancelled. For example, the results [GRANTED, DENIED] also give false, because every
        // entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        dispatch(target, requestCode, granted);
    }

    private static void dispatch(Object target, int requestCode, boolean granted) {
        // Searches the target's class and then each superclass up to, but not including, Object,
        // so annotated methods in a base class are found too. setAccessible lets private methods
        // be called.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
                PermissionFail fail = method.getAnnotation(PermissionFail.class);
                if (granted ? success != null && success.value() == requestCode : fail != null && fail.value() == requestCode) {
                    try {
                        method.setAccessible(true);
                        // The method is invoked with no arguments, so annotated methods must take
                        // none; any exception from the call is rethrown as a RuntimeException.
                        method.invoke(target);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Stops at the first match, so at most one method runs for each result.
                    return;
                }
            }
        }
    }
}
