/*
 * onRequestPermissionsResult maps a request code back to the avatar action it was requested for.
 * It runs that action only when every permission was granted; otherwise it calls
 * onStoragePermissionDenied. Codes other than 0 and 1 are ignored.
 */
package com.raltalix.qsapp.fragment;

import android.content.pm.PackageManager;

/**
 * What PermissionsDispatcher generates for SettingsFrag's @NeedsPermission methods, written out:
 * a granted request runs the method, a denied one runs the @OnPermissionDenied method.
 */
final class SettingsFragPermissionsDispatcher {
    /**
     * A permission request must use these codes for its result to reach the matching avatar
     * action.
     */
    private static final int REQUEST_GETAVATARFROMGALLERY = 0;
    private static final int REQUEST_GETAVATARFROMCAMERA = 1;

    private SettingsFragPermissionsDispatcher() {
    }

    static void onRequestPermissionsResult(SettingsFrag target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETAVATARFROMGALLERY:
                if (granted(grantResults)) {
                    target.getAvatarFromGallery();
                } else {
                    target.onStoragePermissionDenied();
                }
                break;
            case REQUEST_GETAVATARFROMCAMERA:
                if (granted(grantResults)) {
                    target.getAvatarFromCamera();
                } else {
                    // The camera path reports a denial through the same handler as the gallery
                    // path.
                    target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static boolean granted(int[] grantResults) {
        // An empty result, as when the request was interrupted, counts as denied.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // One denied permission among several fails the whole request.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
