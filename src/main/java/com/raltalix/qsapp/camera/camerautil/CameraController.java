/*
 * Keeps the single app-wide camera behind the android.hardware.Camera API. openCamera releases any
 * earlier camera, picks an id, sets the preview size and continuous-video focus where offered, and
 * records the size in force. startPreview then attaches the texture and, given a callback, queues
 * two frame buffers. The frame consumer must return each buffer through addCallbackBuffer, or
 * delivery stops once both are in use.
 */
package com.raltalix.qsapp.camera.camerautil;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.raltalix.qsapp.utils.L;

import java.io.IOException;
import java.util.List;

/**
 * The one open camera: opens the front or back camera with a preview size near the wanted one,
 * hands preview frames to a callback through reused buffers, and switches the torch.
 */
public class CameraController {
    private static final String TAG = "CameraController";
    private static final CameraController INSTANCE = new CameraController();

    /**
     * Filled on each successful open and read by getCameraFacing; it keeps the last camera's data
     * after release.
     */
    public Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private Camera mCamera;
    /**
     * Stays -1 until the first successful open; release does not reset it.
     */
    private int mCameraId = -1;
    private Camera.Size mPreviewSize;
    private boolean mLightOn = false;

    private CameraController() {
    }

    public static CameraController getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the camera facing that way (the first camera if none does). Returns false when no
     * camera can be opened.
     */
    public synchronized boolean openCamera(boolean front, int wantWidth, int wantHeight) {
        // Frees any camera held before, so each open replaces the previous one.
        release();
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        // Falls back to camera 0 when none faces the wanted way, e.g. front wanted on a device
        // with only a back camera; it is -1 only when there are no cameras.
        int id = count > 0 ? 0 : -1;
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            return false;
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or access is refused.
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            L.e(TAG, "open camera failed: " + e.getMessage());
            mCamera = null;
            return false;
        }
        mCameraId = id;
        Camera.getCameraInfo(id, mCameraInfo);
        Camera.Parameters params = mCamera.getParameters();
        Camera.Size best = choosePreviewSize(params.getSupportedPreviewSizes(), wantWidth, wantHeight);
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        mCamera.setParameters(params);
        // Read back so mPreviewSize is the size in force, which is the default one when no sizes
        // were listed.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        mLightOn = false;
        return true;
    }

    /**
     * The supported size closest in area to the wanted one (sizes are landscape: width >= height).
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int wantWidth, int wantHeight) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The long keeps the area from overflowing. For 1280x720 the target is 921600: 1920x1080
        // misses by 1152000, 640x480 by 614400, and 1280x720 by 0, so 1280x720 wins.
        long want = (long) Math.max(wantWidth, wantHeight) * Math.min(wantWidth, wantHeight);
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            // The comparison is strict, so on equal distance the earlier size stays; shape is not
            // compared.
            if (Math.abs((long) size.width * size.height - want) < Math.abs((long) best.width * best.height - want)) {
                best = size;
            }
        }
        return best;
    }

    public synchronized void startPreview(SurfaceTexture texture, Camera.PreviewCallback callback) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(texture);
        } catch (IOException e) {
            L.e(TAG, "setPreviewTexture failed: " + e.getMessage());
            return;
        }
        // With no callback the preview runs without delivering frames.
        if (callback != null && mPreviewSize != null) {
            // Bytes in one NV21 frame, the default preview format, at 12 bits per pixel: 1280x720
            // needs 1382400.
            int size = mPreviewSize.width * mPreviewSize.height * 3 / 2;
            // Two buffers let one frame fill while the other is being read.
            mCamera.addCallbackBuffer(new byte[size]);
            mCamera.addCallbackBuffer(new byte[size]);
            mCamera.setPreviewCallbackWithBuffer(callback);
        }
        mCamera.startPreview();
    }

    public synchronized void stopPreview() {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
        }
    }

    /**
     * Calls after release, or with null data, are ignored.
     */
    public synchronized void addCallbackBuffer(byte[] data) {
        if (mCamera != null && data != null) {
            mCamera.addCallbackBuffer(data);
        }
    }

    public synchronized void release() {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Reset even when no camera is open, so getLightStatus reads false after release.
        mLightOn = false;
    }

    public synchronized boolean isOpened() {
        return mCamera != null;
    }

    public int getCameraId() {
        return mCameraId;
    }

    public int getCameraFacing() {
        return mCameraInfo.facing;
    }

    public synchronized Camera.Size getmCameraPreviewSize() {
        // Returns null once released, though mPreviewSize still holds the last value.
        return mCamera == null ? null : mPreviewSize;
    }

    public boolean getLightStatus() {
        return mLightOn;
    }

    /**
     * Turns the torch on when it is off and off when it is on.
     */
    public synchronized void openLight() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        String mode = mLightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        // A null list still tries the mode; an unsupported mode leaves the torch and mLightOn
        // unchanged.
        if (modes == null || modes.contains(mode)) {
            params.setFlashMode(mode);
            mCamera.setParameters(params);
            mLightOn = !mLightOn;
        }
    }
}
