/*
 * Wraps one EGL window surface built over an Android Surface and passes make-current, buffer swap,
 * presentation time and release to the EglCore it holds. The EGL surface is created in the
 * constructor. recreate moves it onto a new core over the same Surface. release frees the EGL
 * surface, frees the Surface too only when releaseSurface was true, and then drops the Surface.
 */
package com.raltalix.qsapp.camera.video;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * The EGL surface over a window Surface (here the video encoder's input).
 */
public class WindowSurface {
    private EglCore mEglCore;
    /**
     * Holds EGL_NO_SURFACE after releaseEglSurface, so "no surface held" can be told apart from a
     * live one.
     */
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private Surface mSurface;
    /**
     * When false, the caller keeps ownership of the Surface and release() leaves it alive.
     */
    private final boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mSurface = surface;
        mReleaseSurface = releaseSurface;
        mEglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEglSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEglSurface);
    }

    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(mEglSurface, nsecs);
    }

    public void releaseEglSurface() {
        mEglCore.releaseSurface(mEglSurface);
        mEglSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Makes the surface again on a new EGL core, e.g. after the shared context changed.
     */
    public void recreate(EglCore newEglCore) {
        // The core is replaced first, so later makeCurrent, swapBuffers and setPresentationTime go
        // to the new core and its new surface.
        mEglCore = newEglCore;
        mEglSurface = newEglCore.createWindowSurface(mSurface);
    }

    public void release() {
        releaseEglSurface();
        if (mReleaseSurface && mSurface != null) {
            mSurface.release();
        }
        // The reference is cleared whether or not the Surface was released here.
        mSurface = null;
    }
}
