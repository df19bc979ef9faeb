package com.raltalix.qsapp.camera.camerautil;

import android.hardware.Camera;

/**
 * The one camera the recorders hold; release() frees it for another user, such as the QR scanner.
 */
public class CameraController {
    private static final CameraController INSTANCE = new CameraController();
    private Camera mCamera;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}
