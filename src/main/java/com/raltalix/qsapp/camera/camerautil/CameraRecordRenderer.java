package com.raltalix.qsapp.camera.camerautil;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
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
 * Draws the camera preview through the current filter and feeds the same frames to the movie
 * encoder while recording. Its state changes come through GLSurfaceView.queueEvent, so they run
 * on the GL thread between frames.
 */
public class CameraRecordRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;

    public QSFilterManager.FilterType mCurrentFilterType;
    private final Context mContext;
    private final GLSurfaceView mView;
    private final VideoEncoderCore.RecordVideoListener mRecordListener;
    private final Camera.PreviewCallback mPreviewCallback;
    private final float[] mTexMatrix = new float[16];
    private SurfaceTexture mSurfaceTexture;
    private FullFrameRect mFullScreen;
    private int mTextureId;
    private int mFrameBuffer;
    private int mFilteredTexture;
    private int mSurfaceWidth, mSurfaceHeight;
    private EncoderConfig mEncoderConfig;
    private boolean mRecordingEnabled;
    private int mRecordingStatus = RECORDING_OFF;

    public CameraRecordRenderer(Context context, GLSurfaceView view, VideoEncoderCore.RecordVideoListener listener,
                                Camera.PreviewCallback previewCallback, QSFilterManager.FilterType filterType) {
        mContext = context;
        mView = view;
        mRecordListener = listener;
        mPreviewCallback = previewCallback;
        mCurrentFilterType = filterType;
    }

    public void setEncoderConfig(EncoderConfig config) {
        mEncoderConfig = config;
    }

    public void setRecordingEnabled(boolean enabled) {
        mRecordingEnabled = enabled;
    }

    /**
     * Follows setRecordingEnabled(false): ends the take, kept (false) or dropped (true). The
     * encoder is told even before its first frame, so the listener always hears how it ended.
     */
    public void setRecordingCancel(boolean cancel) {
        if (cancel) {
            TextureMovieEncoder.getInstance().cancelRecording(mRecordListener);
        } else {
            TextureMovieEncoder.getInstance().stopRecording(mRecordListener);
        }
        mRecordingStatus = RECORDING_OFF;
    }

    public void changeFilter(QSFilterManager.FilterType type) {
        mCurrentFilterType = type;
        if (mFullScreen != null) {
            mFullScreen.changeProgram(QSFilterManager.getCameraFilter(type, mContext));
        }
        TextureMovieEncoder.getInstance().updateFilter(type);
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mTextureId = GlUtil.createExternalTexture();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mFullScreen = new FullFrameRect(QSFilterManager.getCameraFilter(mCurrentFilterType, mContext));
        CameraController.getInstance().startPreview(mSurfaceTexture, mPreviewCallback);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        mFrameBuffer = fb[0];
        mFilteredTexture = GlUtil.createTexture2D(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFilteredTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        // The filtered frame is drawn once into a texture, which both the screen and the encoder
        // take.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        mFullScreen.drawFrame(mTextureId, mTexMatrix, false);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mFullScreen.drawFrame(mFilteredTexture, mTexMatrix, true);

        TextureMovieEncoder encoder = TextureMovieEncoder.getInstance();
        if (mRecordingEnabled && mRecordingStatus == RECORDING_OFF && mEncoderConfig != null) {
            mEncoderConfig.updateEglContext(EGL14.eglGetCurrentContext());
            encoder.initFilter(mCurrentFilterType);
            encoder.startRecording(mEncoderConfig);
            mRecordingStatus = RECORDING_ON;
        }
        if (mRecordingStatus == RECORDING_ON) {
            encoder.setTextureId(mTextureId);
            encoder.setMyTextureId(mFilteredTexture);
            encoder.frameAvailable(mTexMatrix, mSurfaceTexture.getTimestamp());
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mView.requestRender();
    }

    /**
     * Frees the GL objects; runs on the GL thread when the surface goes.
     */
    public void release() {
        if (mFullScreen != null) {
            mFullScreen.release(true);
            mFullScreen = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }
}
