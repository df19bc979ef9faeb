package com.raltalix.qsapp.camera.camerautil;

/**
 * The recorder's camera. Only the members the QR scan screen calls are here: it releases the
 * camera it holds so another screen can open it.
 */
public class CameraController {

    private static final CameraController INSTANCE = new CameraController();
    private android.hardware.Camera mCamera;

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public void release() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}
