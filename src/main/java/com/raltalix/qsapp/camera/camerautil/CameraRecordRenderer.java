/*
 * Renders each camera frame on the GL thread in three steps. onSurfaceCreated ties an external
 * texture to a SurfaceTexture and starts the preview into it. onSurfaceChanged builds an offscreen
 * framebuffer of the surface's size and, once, the game's own framebuffer and the game.
 * onDrawFrame filters the frame into the offscreen texture, lets the game blend over it, draws the
 * result on screen and hands it to the shared TextureMovieEncoder. Starting a take has two phases:
 * setRecordingEnabled only raises a flag, and the next drawn frame starts the encoder, which runs
 * until setRecordingCancel. setEncoderConfig must come before enabling, or no take starts.
 */
package com.raltalix.qsapp.camera.camerautil;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.raltalix.argame.ARGameControl;
import com.raltalix.argame.GameScoreInfo;
import com.raltalix.effect.face.ZZFaceManager_v2;
import com.raltalix.qsapp.camera.filter.QSFilterManager;
import com.raltalix.qsapp.camera.gles.FullFrameRect;
import com.raltalix.qsapp.camera.gles.GlUtil;
import com.raltalix.qsapp.camera.video.EncoderConfig;
import com.raltalix.qsapp.camera.video.TextureMovieEncoder;
import com.raltalix.qsapp.camera.video.VideoEncoderCore;

import com.superd.gpuimage.android.AndroidSize;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera preview through the current filter and feeds the same frames to the movie
 * encoder while recording. Its state changes come through GLSurfaceView.queueEvent, so they run
 * on the GL thread between frames. With a game directory (an AR game record) the game runs over
 * the frames: its picture is laid over the camera's for the screen and the encoder.
 */
public class CameraRecordRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Values of mRecordingStatus: OFF until a frame starts the encoder, ON from then until
     * setRecordingCancel.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;

    public QSFilterManager.FilterType mCurrentFilterType;
    private final Context mContext;
    private final GLSurfaceView mView;
    private final VideoEncoderCore.RecordVideoListener mRecordListener;
    private final Camera.PreviewCallback mPreviewCallback;
    /**
     * Refilled by getTransformMatrix on every frame and passed to both the filter and the encoder.
     */
    private final float[] mTexMatrix = new float[16];
    private SurfaceTexture mSurfaceTexture;
    private FullFrameRect mFullScreen;
    /**
     * The external texture the camera writes into, created in onSurfaceCreated.
     */
    private int mTextureId;
    /**
     * The offscreen framebuffer and its colour texture, both the surface's size; 0 means none
     * exists.
     */
    private int mFrameBuffer;
    private int mFilteredTexture;
    private int mSurfaceWidth, mSurfaceHeight;
    private EncoderConfig mEncoderConfig;
    /**
     * The caller's request; mRecordingStatus records whether the encoder has actually been
     * started.
     */
    private boolean mRecordingEnabled;
    private int mRecordingStatus = RECORDING_OFF;
    private String mGameDir;
    /**
     * Volatile, and read into a local before each use, so a null check and the call after it act
     * on the same game.
     */
    private volatile ARGameControl mGame;
    private int mGameFrameBuffer;
    private int mGameTexture;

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

    /**
     * Takes effect at the next drawn frame; turning it off does not stop the encoder by itself.
     */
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
        // mRecordingEnabled must already be false here, or the next frame starts a new take.
        mRecordingStatus = RECORDING_OFF;
    }

    /**
     * The AR game's directory (its ARGameConfig4.js); null for no game.
     */
    public void setGameDir(String dir) {
        mGameDir = dir;
    }

    /**
     * The game starts over, as a take of it begins.
     */
    public void restartGame() {
        if (mGame != null) {
            mGame.restartGame();
        }
    }

    public void setGameRecording(boolean recording) {
        if (mGame != null) {
            mGame.misRecordingNative(recording);
        }
    }

    /**
     * The running game's score; null when no game runs.
     */
    public GameScoreInfo getGameResult() {
        // A single read of the volatile field, so the game cannot turn null between the check and
        // the call.
        ARGameControl game = mGame;
        return game == null ? null : game.getScoreInfoNative();
    }

    public void changeFilter(QSFilterManager.FilterType type) {
        mCurrentFilterType = type;
        // Null before the first onSurfaceCreated; in that case the type stored above is used when
        // the rect is built.
        if (mFullScreen != null) {
            // changeProgram deletes the old GL program, so this call needs the GL thread.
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
        // A new surface comes with a new GL context, so the old handles are meaningless; zeroing
        // them keeps onSurfaceChanged from deleting them.
        mFrameBuffer = 0;
        mFilteredTexture = 0;
        mTextureId = GlUtil.createExternalTexture();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mFullScreen = new FullFrameRect(QSFilterManager.getCameraFilter(mCurrentFilterType, mContext));
        // From here on, every camera frame triggers onFrameAvailable.
        CameraController.getInstance().startPreview(mSurfaceTexture, mPreviewCallback);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        int[] fb = new int[1];
        // On a resize, the old framebuffer and texture are deleted before a new pair of the new
        // size is made.
        if (mFrameBuffer != 0) {
            deleteFrameBuffer(mFrameBuffer, mFilteredTexture);
        }
        GLES20.glGenFramebuffers(1, fb, 0);
        mFrameBuffer = fb[0];
        mFilteredTexture = GlUtil.createTexture2D(width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mFilteredTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The game is built only once, on the first size change after a game directory has been
        // set.
        if (mGameDir != null && mGame == null) {
            Camera.Size preview = CameraController.getInstance().getmCameraPreviewSize();
            // The frame size is the camera preview size when known, otherwise the surface's. For
            // example, a 1280x720 preview on a 1080x1920 surface gives 1280x720 here and 1080x1920
            // as the game's first size.
            AndroidSize frame = preview == null ? new AndroidSize(width, height) : new AndroidSize(preview.width, preview.height);
            mGameTexture = GlUtil.createTexture2D(width, height);
            GLES20.glGenFramebuffers(1, fb, 0);
            mGameFrameBuffer = fb[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mGameFrameBuffer);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mGameTexture, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            ARGameControl game = new ARGameControl(mGameDir, new AndroidSize(width, height), frame, 0);
            game.gameStart(false);
            // Stored only after gameStart, so readers of the volatile field never see a game that
            // has not started.
            mGame = game;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera image into mTextureId; this needs the GL context current,
        // which holds on this thread.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mTexMatrix);
        // The filtered frame is drawn once into a texture, which both the screen and the encoder
        // take.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        // false: the external camera texture is drawn through the current filter and the camera's
        // transform.
        mFullScreen.drawFrame(mTextureId, mTexMatrix, false);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int shown = mFilteredTexture;
        ARGameControl game = mGame;
        if (game != null) {
            // The game's frame, laid over the camera's into the game texture.
            int[] out = game.update(ZZFaceManager_v2.getZZFaceManager().getZZFaceResults(), mFilteredTexture);
            // When out[1] is -1, nothing is blended, and both screen and encoder get the filtered
            // camera frame alone.
            if (out[1] != -1) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mGameFrameBuffer);
                game.gameFilter.blend(out, null, null);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                shown = mGameTexture;
            }
        }
        // true: the 2D texture is drawn unfiltered with an identity texture matrix, so mTexMatrix
        // is ignored on this path.
        mFullScreen.drawFrame(shown, mTexMatrix, true);

        TextureMovieEncoder encoder = TextureMovieEncoder.getInstance();
        // The encoder starts on the GL thread at the first frame after enabling. It is given this
        // thread's EGL context so it can share the textures drawn here.
        if (mRecordingEnabled && mRecordingStatus == RECORDING_OFF && mEncoderConfig != null) {
            mEncoderConfig.updateEglContext(EGL14.eglGetCurrentContext());
            encoder.initFilter(mCurrentFilterType);
            encoder.startRecording(mEncoderConfig);
            mRecordingStatus = RECORDING_ON;
        }
        if (mRecordingStatus == RECORDING_ON) {
            // The encoder receives both the raw camera texture and the shown one, stamped with the
            // camera frame's timestamp.
            encoder.setTextureId(mTextureId);
            encoder.setMyTextureId(shown);
            encoder.frameAvailable(mTexMatrix, mSurfaceTexture.getTimestamp());
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each new camera frame asks the view for one draw.
        mView.requestRender();
    }

    /**
     * Deletes a frame buffer and the texture attached to it.
     */
    private static void deleteFrameBuffer(int frameBuffer, int texture) {
        // Deleting a framebuffer leaves its attached texture alive, so both are deleted.
        GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    /**
     * Frees the GL objects; runs on the GL thread when the surface goes.
     */
    public void release() {
        // The game is stopped before its framebuffer is deleted; each handle is zeroed so a second
        // release skips it.
        if (mGame != null) {
            mGame.gameStop();
            mGame = null;
        }
        if (mGameFrameBuffer != 0) {
            deleteFrameBuffer(mGameFrameBuffer, mGameTexture);
            mGameFrameBuffer = 0;
            mGameTexture = 0;
        }
        if (mFrameBuffer != 0) {
            deleteFrameBuffer(mFrameBuffer, mFilteredTexture);
            mFrameBuffer = 0;
            mFilteredTexture = 0;
        }
        if (mFullScreen != null) {
            mFullScreen.release(true);
            mFullScreen = null;
        }
        // The SurfaceTexture is released last, after the GL objects drawn from it.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }
}
