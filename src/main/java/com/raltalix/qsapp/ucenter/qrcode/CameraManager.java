package com.raltalix.qsapp.ucenter.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera the QR scanner previews. Only the members the scan screen calls are here.
 */
public class CameraManager {

    private static CameraManager sInstance;
    private Camera mCamera;

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
    }

    public static CameraManager get() {
        return sInstance;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
