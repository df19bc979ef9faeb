/*
 * Sets up a GLES 2 surface driven by a CameraRecordRenderer. Each preview frame goes either to the
 * caller's callback or back to the shared CameraController as a reusable buffer. The camera is
 * opened in onResume and released in onPause, and init must run first because onPause and every
 * filter or game call use mRenderer. Work that touches the renderer's GL state is queued with
 * queueEvent to run on the GL thread. Camera restarts and facing switches are done as a pause
 * followed by a resume. The chosen colour filter is saved in HuluConfig, and later screens and the
 * beauty toggle read it from there.
 */
package com.raltalix.qsapp.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.raltalix.argame.GameScoreInfo;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.camera.camerautil.CameraRecordRenderer;
import com.raltalix.qsapp.camera.filter.QSFilterManager;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;
import com.raltalix.qsapp.game.ARGameActivity;

/**
 * The camera preview: a GL surface drawing the open camera through the chosen filter, and the
 * recorder's renderer. Mode 0 is the home camera, 1 a record screen, 2 an AR game record.
 */
public class CameraSurfaceView extends GLSurfaceView {
    private CameraRecordRenderer mRenderer;
    private Camera.PreviewCallback mPreviewCallback;
    private GestureDetector mGestureDetector;
    private Handler mHandler;
    /**
     * This is the preview size requested from openCamera, and height is passed before width.
     */
    private int mWantHeight, mWantWidth;
    /**
     * The facing used on the next open, with true meaning the front camera; change() flips it
     * before reopening.
     */
    private boolean mFront;
    /**
     * Only records the toggle; the filter itself is applied by setMeiYan.
     */
    private boolean mMeiYan;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height comes before width here. Of the mode values, only 2 is checked, and it gives the
     * renderer a game directory.
     */
    public void init(Activity activity, VideoEncoderCore.RecordVideoListener listener, int height, int width, int mode, boolean front) {
        mWantHeight = height;
        mWantWidth = width;
        mFront = front;
        TextureMovieEncoder.initialize(activity.getApplicationContext());
        // GLSurfaceView needs the client version set before setRenderer is called.
        setEGLContextClientVersion(2);
        mRenderer = new CameraRecordRenderer(activity.getApplicationContext(), this, listener, new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // A callback set later through setPreviewCallback takes every frame from then on.
                if (mPreviewCallback != null) {
                    mPreviewCallback.onPreviewFrame(data, camera);
                } else {
                    // With no callback, the frame's byte buffer goes straight back to the
                    // controller so the camera can fill it again.
                    CameraController.getInstance().addCallbackBuffer(data);
                }
            }
        }, QSFilterManager.getFilterType(HuluConfig.getFilterTag()));
        // Modes 0 and 1 pass null, so no game directory is prepared for them.
        mRenderer.setGameDir(mode == 2 ? ARGameActivity.prepareGameDir(activity) : null);
        setRenderer(mRenderer);
        // Frames are drawn only when a render is requested, not in a continuous loop.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public void setGestureDetector(GestureDetector.OnGestureListener listener) {
        mGestureDetector = new GestureDetector(getContext(), listener);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a detector is set, it receives every touch and the view's own handling is skipped.
        return mGestureDetector != null ? mGestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    public CameraRecordRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens only when the controller has no open camera, so a repeated resume does not reopen
        // it.
        if (!CameraController.getInstance().isOpened()) {
            CameraController.getInstance().openCamera(mFront, mWantHeight, mWantWidth);
        }
    }

    @Override
    public void onPause() {
        // Release is queued to the GL thread because the renderer's GL objects belong to that
        // thread's context; it is posted before super.onPause pauses the thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.release();
            }
        });
        super.onPause();
        // The camera is released after the GL thread is paused, so the next onResume opens it
        // again.
        releaseCamera();
    }

    /**
     * Drops the frame callback and the tip handler, so later frames are recycled and no tip
     * messages are sent; the camera and renderer are left alone.
     */
    public void onDestroy() {
        mPreviewCallback = null;
        mHandler = null;
    }

    public void releaseCamera() {
        CameraController.getInstance().release();
    }

    public void stopPreview() {
        CameraController.getInstance().stopPreview();
    }

    /**
     * Brings the preview back after stopPreview; needResume reopens a released camera.
     */
    public void startPreview(boolean needResume) {
        // With needResume false and the camera closed, nothing happens; otherwise the pause and
        // resume release the camera and open it again.
        if (needResume || CameraController.getInstance().isOpened()) {
            onPause();
            onResume();
        }
    }

    /**
     * Switches between the front and the back camera; the surface is made again for the new one.
     */
    public void change() {
        // If the current camera is front, mFront becomes false (back); for any other facing it
        // becomes true. The pause and resume then reopen the camera with that facing.
        mFront = CameraController.getInstance().getCameraFacing() != Camera.CameraInfo.CAMERA_FACING_FRONT;
        onPause();
        onResume();
    }

    public int getFrameWidth() {
        Camera.Size size = CameraController.getInstance().getmCameraPreviewSize();
        // Returns 0 while the controller has no preview size.
        return size == null ? 0 : size.width;
    }

    public int getFrameHeight() {
        Camera.Size size = CameraController.getInstance().getmCameraPreviewSize();
        return size == null ? 0 : size.height;
    }

    public int getSurfaceWidth() {
        return mRenderer.getSurfaceWidth();
    }

    public int getSurfaceHeight() {
        return mRenderer.getSurfaceHeight();
    }

    /**
     * A colour filter; it is kept as the filter that later screens start with.
     */
    public void changeFilter(final QSFilterManager.FilterType type) {
        // TX and YX are applied but not saved, so later screens and turning beauty off fall back
        // to the previously saved filter.
        if (type != QSFilterManager.FilterType.TX && type != QSFilterManager.FilterType.YX) {
            HuluConfig.setFilterTag(type.name());
        }
        applyFilter(type);
    }

    private void applyFilter(final QSFilterManager.FilterType type) {
        // Runs on the GL thread between frames, where the renderer may rebuild its filter.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.changeFilter(type);
            }
        });
    }

    /**
     * A downloaded effect from path (with its tip shown while it needs a face).
     */
    public void changeFilter(QSFilterManager.FilterType type, String path, boolean hasTip, String tip, boolean loadFace) {
        // The tip is sent to the handler as message 1100, with the text under "actionInfo" and
        // "isVisibility" set to 1. Nothing is sent when hasTip is false or no handler is set.
        if (hasTip && mHandler != null) {
            android.os.Message msg = mHandler.obtainMessage(1100);
            android.os.Bundle data = new android.os.Bundle();
            data.putString("actionInfo", tip);
            data.putInt("isVisibility", 1);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
        changeFilter(type);
    }

    public void setMeiYan(boolean on) {
        mMeiYan = on;
        // Turning beauty off restores the saved filter tag, not a TX or YX filter applied since.
        // Neither state is saved.
        applyFilter(on ? QSFilterManager.FilterType.Meiyan : QSFilterManager.getFilterType(HuluConfig.getFilterTag()));
    }

    public boolean getMeiYan() {
        return mMeiYan;
    }

    /**
     * The AR game's take starts and ends with the recording; no game runs in modes 0 and 1.
     */
    public void misRecording(final boolean recording) {
        // Queued so the renderer's game state changes on the GL thread, in step with the frames it
        // draws.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setGameRecording(recording);
            }
        });
    }

    public void restartGame() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.restartGame();
            }
        });
    }

    /**
     * The AR game's score of the last take; null when no game ran.
     */
    public GameScoreInfo getGameResult() {
        // Read directly on the calling thread, not queued to the GL thread.
        return mRenderer.getGameResult();
    }
}
