package com.raltalix.qsapp.camera.camerautil;

import android.hardware.Camera;

/**
 * The one camera the recorders hold. Only the member the chat's small-video recorder calls is
 * here: the preview size, read from the camera, which is opened on first use.
 */
public class CameraController {

    private static final CameraController INSTANCE = new CameraController();
    private Camera mCamera;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public synchronized Camera.Size getmCameraPreviewSize() {
        if (mCamera == null) {
            mCamera = Camera.open();
        }
        return mCamera.getParameters().getPreviewSize();
    }
}
