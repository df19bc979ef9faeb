package com.raltalix.qsapp.camera.camerautil;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.raltalix.qsapp.camera.filter.QSFilterManager;
import com.raltalix.qsapp.camera.gles.FullFrameRect;
import com.raltalix.qsapp.camera.gles.GlUtil;
import com.raltalix.qsapp.camera.video.EncoderConfig;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The small-video recorder's renderer: draws the camera preview on the small round surface and,
 * while recording, feeds the same frames to the movie encoder, which writes the configured file.
 * Its state changes come through GLSurfaceView.queueEvent, so they run on the GL thread.
 */
public class CircleCameraRecordRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private final Context mContext;
    private final GLSurfaceView mView;
    private final VideoEncoderCore.RecordVideoListener mListener;
    private final float[] mTexMatrix = new float[16];
    private SurfaceTexture mSurfaceTexture;
    private FullFrameRect mFullScreen;
    private int mTextureId;
    private EncoderConfig mConfig;
    private boolean mRecording;
    private boolean mEncoding;

    public CircleCameraRecordRenderer(Context context, GLSurfaceView view, VideoEncoderCore.RecordVideoListener listener) {
        mContext = context;
        mView = view;
        mListener = listener;
    }

    /**
     * The take's folder is made as its file is chosen.
     */
    public void setEncoderConfig(EncoderConfig config) {
        config.getOutputFile().getParentFile().mkdirs();
        mConfig = config;
    }

    /**
     * Switching off ends the take: the encoder is told even before its first frame, so the
     * listener hears how it ended.
     */
    public void setRecordingEnabled(boolean enabled) {
        if (mRecording && !enabled) {
            TextureMovieEncoder.getInstance().stopRecording(mListener);
            mEncoding = false;
        }
        mRecording = enabled && mConfig != null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mTextureId = GlUtil.createExternalTexture();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mFullScreen = new FullFrameRect(QSFilterManager.getCameraFilter(QSFilterManager.FilterType.Normal, mContext));
        CameraController.getInstance().startPreview(mSurfaceTexture, null);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        mFullScreen.drawFrame(mTextureId, mTexMatrix, false);
        TextureMovieEncoder encoder = TextureMovieEncoder.getInstance();
        if (mRecording && !mEncoding) {
            mConfig.updateEglContext(EGL14.eglGetCurrentContext());
            encoder.initFilter(QSFilterManager.FilterType.Normal);
            encoder.startRecording(mConfig);
            mEncoding = true;
        }
        if (mEncoding) {
            encoder.setTextureId(mTextureId);
            encoder.frameAvailable(mTexMatrix, mSurfaceTexture.getTimestamp());
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mView.requestRender();
    }

    /**
     * Once the surface is gone: a take still on is dropped, and the preview texture freed.
     */
    public void release() {
        if (mRecording) {
            TextureMovieEncoder.getInstance().cancelRecording(mListener);
            mRecording = false;
            mEncoding = false;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }
}
