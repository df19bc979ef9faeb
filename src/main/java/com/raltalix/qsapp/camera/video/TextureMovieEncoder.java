/*
 * Renders camera frames with OpenGL into a video encoder's input surface on a dedicated Looper
 * thread. Public methods run on the caller's thread and only post messages. EncoderHandler routes
 * each message to a handle method on the encoder thread, and that thread alone touches the EGL
 * context, window surface, drawing helpers and VideoEncoderCore. startRecording starts the thread,
 * waits on mReadyFence until the handler exists, then posts the config. After that come frames,
 * texture ids, filter changes and context swaps, and stop or cancel posts a teardown message
 * followed by a quit, after which run resets the flags so a new recording can start.
 */
package com.raltalix.qsapp.camera.video;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.raltalix.effect.Filter.GPUImageFilter;
import com.raltalix.effect.Filter.GPUImageTwoInputFilter;
import com.raltalix.effect.effectimp.ZZEffectBlendEngine_v2;
import com.raltalix.qsapp.camera.filter.QSFilterManager;
import com.raltalix.qsapp.camera.gles.FullFrameRect;
import com.raltalix.qsapp.utils.L;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TextureMovieEncoder implements Runnable {
    /**
     * Created once by initialize; getInstance returns null until initialize has run.
     */
    private static volatile TextureMovieEncoder sInstance;
    private EncoderConfig config;
    private EglCore mEglCore;

    /**
     * Runs on the encoder thread. It holds the encoder through a WeakReference, so a queued
     * message does not keep the encoder reachable; once the encoder is collected, incoming
     * messages are dropped with a warning.
     */
    private static class EncoderHandler extends Handler {
        public VideoEncoderCore.RecordVideoListener listener;
        private WeakReference<TextureMovieEncoder> mWeakEncoder;

        public EncoderHandler(TextureMovieEncoder textureMovieEncoder, VideoEncoderCore.RecordVideoListener listener) {
            this.mWeakEncoder = new WeakReference<>(textureMovieEncoder);
            this.listener = listener;
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            int what = message.what;
            Object obj = message.obj;
            TextureMovieEncoder textureMovieEncoder = this.mWeakEncoder.get();
            if (textureMovieEncoder == null) {
                L.w(TextureMovieEncoder.TAG, "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            switch (what) {
                case 0:
                    textureMovieEncoder.handleStartRecording((EncoderConfig) obj);
                    return;
                case 1:
                    textureMovieEncoder.handleStopRecording();
                    return;
                case 2:
                    textureMovieEncoder.handleScaleMVPMatrix((PointF) obj);
                    return;
                case 3:
                    // Rebuilds the 64-bit timestamp that frameAvailable split in two: arg1 is the
                    // high word and arg2 the low word, masked so its sign bit is not extended.
                    // Example: arg1 = 1 and arg2 = -1 give 4294967296 + 4294967295 = 8589934591.
                    textureMovieEncoder.handleFrameAvailable((float[]) obj, ((long) message.arg1) << 32 | (((long) message.arg2) & 4294967295L));
                    return;
                case 4:
                    textureMovieEncoder.handleSetTextureId(message.arg1);
                    return;
                case 7:
                    textureMovieEncoder.handleUpdateFilter((QSFilterManager.FilterType) message.obj);
                    return;
                case 6:
                    textureMovieEncoder.handleUpdatedSharedContext((EGLContext) message.obj);
                    return;
                case 8: {
                    // Quitting the looper makes Looper.loop() in run return so the thread can
                    // reset its state; any messages still queued behind this one are discarded.
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                    return;
                }
                case 9:
                    textureMovieEncoder.handleSetMyTextureId(message.arg1);
                    return;
                case 10:
                    textureMovieEncoder.handleSetTxTextureId(message.arg1);
                    return;
                case 11:
                    textureMovieEncoder.handleCancelRecording();
                    return;
                default:
                    // An unknown code throws on the encoder thread rather than being ignored.
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * The switch and the senders use these values as literals, so changing a code here means
     * changing it in both places too.
     */
    private static final int MSG_CANCEL_RECORDING = 11;
    private static final int MSG_FRAME_AVAILABLE = 3;
    private static final int MSG_QUIT = 8;
    private static final int MSG_SCALE_MVP_MATRIX = 2;
    private static final int MSG_SET_MY_TEXTURE_ID = 9;
    private static final int MSG_SET_TEXTURE_ID = 4;
    private static final int MSG_SET_TX_TEXTURE_ID = 10;
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_UPDATE_FILTER = 7;
    private static final int MSG_UPDATE_SHARED_CONTEXT = 6;
    private static final String TAG = "TextureMovieEncoder";
    /**
     * Static, and written by stopRecording and cancelRecording before they post;
     * handleStopRecording and handleCancelRecording read it on the encoder thread.
     */
    public static VideoEncoderCore.RecordVideoListener recordVideoListener;
    private GPUImageFilter blendFilter;
    private QSFilterManager.FilterType mCurrentFilterType;
    private FullFrameRect mFullScreens;
    private WindowSurface mInputWindowSurface;
    /**
     * mReady means the handler exists and messages can be posted; mRunning means a thread was
     * started and has not yet left run. Both are read and written under mReadyFence.
     */
    private boolean mReady;
    private boolean mRunning;
    /**
     * Texture drawn for the Normal and Meiyan filter types.
     */
    private int mTextureId;
    private VideoEncoderCore mVideoEncoder;
    /**
     * Blend inputs: my_ttid is the main texture (also drawn alone for non-blend types other than
     * Normal and Meiyan), and tx_ttid is set as the second source.
     */
    private int my_ttid;
    private int tx_ttid;
    private volatile EncoderHandler mHandler;
    private final Object mReadyFence = new Object();
    private Context mContext;

    private TextureMovieEncoder(Context context) {
        this.mContext = context;
    }

    public static void initialize(Context context) {
        if (sInstance == null) {
            synchronized (TextureMovieEncoder.class) {
                if (sInstance == null) {
                    sInstance = new TextureMovieEncoder(context);
                }
            }
        }
    }

    public static TextureMovieEncoder getInstance() {
        return sInstance;
    }

    /**
     * Blocks the caller until run has published the handler, so the message below always has a
     * handler to go to. A call while a thread is already running only logs and returns, and the
     * config is not posted.
     */
    public void startRecording(EncoderConfig encoderConfig) {
        L.d(TAG, "Encoder: startRecording()");
        synchronized (this.mReadyFence) {
            if (this.mRunning) {
                L.w(TAG, "Encoder thread already running");
                return;
            }
            this.mRunning = true;
            new Thread(this, "TextureMovieEncoder").start();
            // Waits in a loop so a spurious wakeup cannot let the caller go on before mReady is
            // set; interrupts are swallowed and the wait simply continues.
            while (!this.mReady) {
                try {
                    this.mReadyFence.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        EncoderHandler encoderHandler = this.mHandler;
        encoderHandler.sendMessage(this.mHandler.obtainMessage(0, encoderConfig));
    }

    /**
     * Posted rather than applied directly so the matrix changes on the thread that owns the
     * drawing objects.
     */
    public void scaleMVPMatrix(float f, float f2) {
        PointF pointF = new PointF(f, f2);
        this.mHandler.sendMessage(this.mHandler.obtainMessage(2, pointF));
    }

    /**
     * Posts stop and then quit. The queue keeps their order, so the encoder is finished and
     * released before the looper exits. With no running thread nothing is posted, but the listener
     * is still stored.
     */
    public void stopRecording(VideoEncoderCore.RecordVideoListener recordVideoListener2) {
        recordVideoListener = recordVideoListener2;
        if (this.mHandler != null) {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(1));
            this.mHandler.sendMessage(this.mHandler.obtainMessage(8));
        }
    }

    /**
     * Same order as stopRecording, but the encoder is cancelled instead of stopped before the
     * quit.
     */
    public void cancelRecording(VideoEncoderCore.RecordVideoListener recordVideoListener2) {
        recordVideoListener = recordVideoListener2;
        if (this.mHandler != null) {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(11));
            this.mHandler.sendMessage(this.mHandler.obtainMessage(8));
        }
    }

    public boolean isRecording() {
        boolean z;
        synchronized (this.mReadyFence) {
            z = this.mRunning;
        }
        return z;
    }

    public void updateSharedContext(EGLContext eGLContext) {
        this.mHandler.sendMessage(this.mHandler.obtainMessage(6, eGLContext));
    }

    /**
     * Sets the type directly without posting. prepareEncoder reads it to build the drawing
     * program, so it takes effect only if called before startRecording.
     */
    public void initFilter(QSFilterManager.FilterType filterType) {
        this.mCurrentFilterType = filterType;
    }

    /**
     * Dropped without notice while the thread is not ready; before recording, use initFilter
     * instead.
     */
    public void updateFilter(QSFilterManager.FilterType filterType) {
        synchronized (this.mReadyFence) {
            if (!this.mReady) {
                return;
            }
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(7, filterType));
    }

    /**
     * A zero timestamp is logged and that frame is not posted. Otherwise the long is split across
     * the two int arguments, for example 8589934591 goes as arg1 = 1 and arg2 = -1, and the float
     * array is passed to drawFrame unchanged.
     */
    public void frameAvailable(float[] fArr, long j) {
        synchronized (this.mReadyFence) {
            if (!this.mReady) {
                return;
            }
        }
        if (j == 0) {
            L.w(TAG, "HEY: got SurfaceTexture with timestamp of zero");
        } else {
            this.mHandler.sendMessage(this.mHandler.obtainMessage(3, (int) (j >> 32), (int) j, fArr));
        }
    }

    /**
     * Like the other texture setters, this drops the id unless the thread is ready, so ids have to
     * be set after startRecording returns.
     */
    public void setTextureId(int i) {
        synchronized (this.mReadyFence) {
            if (!this.mReady) {
                return;
            }
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(4, i, 0, null));
    }

    public void setMyTextureId(int i) {
        synchronized (this.mReadyFence) {
            if (!this.mReady) {
                return;
            }
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(9, i, 0, null));
    }

    public void setTxTextureId(int i) {
        synchronized (this.mReadyFence) {
            if (!this.mReady) {
                return;
            }
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(10, i, 0, null));
    }

    /**
     * Body of the encoder thread. It prepares a Looper, publishes the handler under the fence,
     * wakes startRecording, then handles messages in loop until a quit. On exit it clears mReady,
     * mRunning and mHandler so isRecording returns false, the public senders stop posting, and a
     * later startRecording starts a fresh thread.
     */
    @Override // java.lang.Runnable
    public void run() {
        Looper.prepare();
        synchronized (this.mReadyFence) {
            // The handler captures the static listener as it is at this moment.
            this.mHandler = new EncoderHandler(this, recordVideoListener);
            this.mReady = true;
            this.mReadyFence.notify();
        }
        Looper.loop();
        L.d(TAG, "Encoder thread exiting");
        synchronized (this.mReadyFence) {
            this.mReady = false;
            this.mRunning = false;
            this.mHandler = null;
        }
    }

    /**
     * config is stored before prepareEncoder because prepareEncoder takes the blend filter's
     * display and input sizes from this.config, not from its parameters.
     */
    private void handleStartRecording(EncoderConfig encoderConfig) {
        L.d(TAG, "handleStartRecording " + encoderConfig);
        this.config = encoderConfig;
        prepareEncoder(encoderConfig.eglContext, encoderConfig.width, encoderConfig.height, encoderConfig.bitRate, encoderConfig.outputFile);
    }

    /**
     * Calls mVideoEncoder.startRecording on every frame, then picks a drawing path by filter type.
     * TX and YX run the blend filter with my_ttid as the first texture and tx_ttid as the second.
     * Normal and Meiyan draw mTextureId through FullFrameRect. Any other type draws my_ttid with
     * the flag set to true.
     */
    private void handleFrameAvailable(float[] fArr, long j) {
        this.mVideoEncoder.startRecording();
        if (this.mCurrentFilterType == QSFilterManager.FilterType.TX || this.mCurrentFilterType == QSFilterManager.FilterType.YX) {
            ((GPUImageTwoInputFilter) this.blendFilter).mFilterSourceTexture2 = this.tx_ttid;
            this.blendFilter.onDrawFrame(this.my_ttid);
        } else if (this.mCurrentFilterType == QSFilterManager.FilterType.Normal || this.mCurrentFilterType == QSFilterManager.FilterType.Meiyan) {
            this.mFullScreens.drawFrame(this.mTextureId, fArr, false);
        } else {
            this.mFullScreens.drawFrame(this.my_ttid, fArr, true);
        }
        // The presentation time is set before swapBuffers, which hands the drawn frame to the
        // encoder's input surface.
        this.mInputWindowSurface.setPresentationTime(j);
        this.mInputWindowSurface.swapBuffers();
    }

    /**
     * The quit message posted right after this one ends the thread once the resources are freed.
     */
    private void handleStopRecording() {
        L.d(TAG, "handleStopRecording" + recordVideoListener);
        this.mVideoEncoder.stopRecording(recordVideoListener);
        releaseEncoder();
    }

    private void handleCancelRecording() {
        L.d(TAG, "handleCancelRecording" + recordVideoListener);
        this.mVideoEncoder.cancelRecording(recordVideoListener);
        releaseEncoder();
    }

    private void handleScaleMVPMatrix(PointF pointF) {
        this.mFullScreens.scaleMVPMatrix(pointF.x, pointF.y);
    }

    private void handleSetTextureId(int i) {
        this.mTextureId = i;
    }

    private void handleSetMyTextureId(int i) {
        this.my_ttid = i;
    }

    private void handleSetTxTextureId(int i) {
        this.tx_ttid = i;
    }

    /**
     * Moves the encoder to a new shared EGL context. The EGL surface and the GL programs built in
     * the old context are released while that context still exists, then the old EglCore. A new
     * EglCore is made, the same window surface is rebound to it, and the drawing program and blend
     * filter are rebuilt with the same sizes prepareEncoder uses.
     */
    private void handleUpdatedSharedContext(EGLContext eGLContext) {
        L.d(TAG, "handleUpdatedSharedContext " + eGLContext);
        this.mInputWindowSurface.releaseEglSurface();
        this.mFullScreens.release(true);
        if (this.blendFilter != null) {
            this.blendFilter.releaseProgram();
        }
        this.mEglCore.release();
        this.mEglCore = new EglCore(eGLContext, 1);
        this.mInputWindowSurface.recreate(this.mEglCore);
        this.mInputWindowSurface.makeCurrent();
        this.mFullScreens = new FullFrameRect(QSFilterManager.getCameraFilter(this.mCurrentFilterType, this.mContext));
        this.blendFilter = ZZEffectBlendEngine_v2.genBlendFilterWithItem(null, 2);
        this.blendFilter.init();
        this.blendFilter.onDisplaySizeChanged(this.config.sWidth, this.config.sHeight);
        this.blendFilter.onInputSizeChanged(this.config.width, this.config.height);
    }

    /**
     * An IOException from creating the encoder is rethrown unchecked on the encoder thread. The
     * window surface wraps the encoder's input surface, so each swapBuffers feeds it a frame.
     * makeCurrent runs before the programs are built, because they are compiled in whichever
     * context is current.
     */
    private void prepareEncoder(EGLContext eGLContext, int i, int i2, int i3, File file) {
        try {
            this.mVideoEncoder = new VideoEncoderCore(i, i2, i3, file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.mEglCore = new EglCore(eGLContext, 1);
        this.mInputWindowSurface = new WindowSurface(this.mEglCore, this.mVideoEncoder.getInputSurface(), true);
        this.mInputWindowSurface.makeCurrent();
        this.mFullScreens = new FullFrameRect(QSFilterManager.getCameraFilter(this.mCurrentFilterType, this.mContext));
        // handleFrameAvailable casts this filter to GPUImageTwoInputFilter for the TX and YX
        // types.
        this.blendFilter = ZZEffectBlendEngine_v2.genBlendFilterWithItem(null, 2);
        this.blendFilter.init();
        this.blendFilter.onDisplaySizeChanged(this.config.sWidth, this.config.sHeight);
        this.blendFilter.onInputSizeChanged(this.config.width, this.config.height);
    }

    private void handleUpdateFilter(QSFilterManager.FilterType filterType) {
        // Ignored until prepareEncoder has built mFullScreens, and ignored when the type does not
        // change.
        if (this.mFullScreens != null && filterType != this.mCurrentFilterType) {
            // When the new type is TX, only the type is recorded and the program is left as
            // it is.
            if (filterType != QSFilterManager.FilterType.TX) {
                this.mFullScreens.changeProgram(QSFilterManager.getCameraFilter(filterType, this.mContext));
            }
            this.mCurrentFilterType = filterType;
        }
    }

    /**
     * Frees the encoder first, then the window surface, the drawing programs and finally the
     * EglCore, setting each nullable field to null so the next prepareEncoder starts fresh.
     */
    private void releaseEncoder() {
        this.mVideoEncoder.release();
        if (this.mInputWindowSurface != null) {
            this.mInputWindowSurface.release();
            this.mInputWindowSurface = null;
        }
        if (this.mFullScreens != null) {
            this.mFullScreens.release(true);
            this.mFullScreens = null;
        }
        if (this.blendFilter != null) {
            this.blendFilter.releaseProgram();
        }
        if (this.mEglCore != null) {
            this.mEglCore.release();
            this.mEglCore = null;
        }
    }
}
