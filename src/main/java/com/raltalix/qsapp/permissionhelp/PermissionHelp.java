package com.raltalix.qsapp.permissionhelp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.raltalix.qsapp.LibApp;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Asks for runtime permissions for an activity or fragment and answers through the target's
 * method annotated with {@link PermissionSuccess} or {@link PermissionFail} of the same request
 * code. Permissions already held answer at once; otherwise a headless fragment asks the system
 * and hears the result, so the target needs no onRequestPermissionsResult of its own.
 */
public class PermissionHelp {

    private static final String TAG_RESULT = "permission_help";

    private final Object mTarget;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionHelp(Object target) {
        this.mTarget = target;
    }

    public static PermissionHelp with(Activity activity) {
        return new PermissionHelp(activity);
    }

    public static PermissionHelp with(Fragment fragment) {
        return new PermissionHelp(fragment);
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(LibApp.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionHelp setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        return this;
    }

    public PermissionHelp permission(String... permissions) {
        this.mPermissions = permissions;
        return this;
    }

    public void request() {
        boolean granted = true;
        for (String permission : mPermissions) {
            granted &= hasPermission(permission);
        }
        if (granted) {
            answer(mTarget, mRequestCode, true);
            return;
        }
        FragmentManager fm = mTarget instanceof Fragment ? ((Fragment) mTarget).getChildFragmentManager()
                : ((FragmentActivity) mTarget).getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG_RESULT);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG_RESULT).commitNow();
        }
        fragment.target = mTarget;
        fragment.requestPermissions(mPermissions, mRequestCode);
    }

    static void answer(Object target, int requestCode, boolean granted) {
        Class<? extends Annotation> type = granted ? PermissionSuccess.class : PermissionFail.class;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                int code = annotation == null ? -1 : granted ? ((PermissionSuccess) annotation).value() : ((PermissionFail) annotation).value();
                if (annotation != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }

    public static class ResultFragment extends Fragment {
        Object target;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (target != null) {
                answer(target, requestCode, granted);
            }
        }
    }
}
