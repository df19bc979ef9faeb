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
 * Asks for runtime permissions for an activity or fragment. When they are all granted already,
 * the target's @PermissionSuccess method of the request code runs at once; otherwise the system
 * asks the user, and the answer (passed on by BaseActivity and BaseFragment) runs its
 * @PermissionSuccess or @PermissionFail method.
 */
public class PermissionHelp {
    private final Object target;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionHelp(Object target) {
        this.target = target;
    }

    public static PermissionHelp with(Activity activity) {
        return new PermissionHelp(activity);
    }

    public static PermissionHelp with(Fragment fragment) {
        return new PermissionHelp(fragment);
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

    /**
     * The system's answer to a request of the target.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        invoke(target, requestCode, granted);
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(target, requestCode, true);
        } else if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, missing.toArray(new String[0]), requestCode);
        } else {
            ((Fragment) target).requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    private static void invoke(Object target, int requestCode, boolean granted) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
            PermissionFail fail = method.getAnnotation(PermissionFail.class);
            if (granted ? success != null && success.value() == requestCode : fail != null && fail.value() == requestCode) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
