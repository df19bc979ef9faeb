package com.raltalix.qsapp.camera.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.raltalix.qsapp.camera.camerautil.CameraController;
import com.raltalix.qsapp.camera.camerautil.CircleCameraRecordRenderer;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;

/**
 * The small round preview of the circle's and the chat's small-video recorder: a GL surface
 * drawing the front camera, which it opens as it is added to the window and releases as it is
 * removed. Its queued events run on the GL thread, between frames.
 */
public class CameraSurfaceViewMini extends GLSurfaceView {
    private CircleCameraRecordRenderer mRenderer;

    public CameraSurfaceViewMini(Context context) {
        super(context);
    }

    public void init(Context context, VideoEncoderCore.RecordVideoListener listener) {
        TextureMovieEncoder.initialize(context.getApplicationContext());
        setEGLContextClientVersion(2);
        mRenderer = new CircleCameraRecordRenderer(context.getApplicationContext(), this, listener);
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    protected void onAttachedToWindow() {
        CameraController.getInstance().openCamera(true, 640, 480);
        super.onAttachedToWindow();
    }

    /**
     * The GL thread has ended when super returns; a take still on is dropped.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CameraController.getInstance().release();
        mRenderer.release();
    }

    public CircleCameraRecordRenderer getRenderer() {
        return mRenderer;
    }
}
