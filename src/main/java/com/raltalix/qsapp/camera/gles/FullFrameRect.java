package com.raltalix.qsapp.camera.gles;

import android.opengl.Matrix;

import com.raltalix.qsapp.camera.filter.CameraFilter;

import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport: the camera's external texture through the current
 * filter, or an already filtered 2D texture as it is.
 */
public class FullFrameRect {
    private static final FloatBuffer VERTICES = GlUtil.floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer TEX_COORDS = GlUtil.floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private CameraFilter mFilter;
    private final CameraFilter mPlain2D = new CameraFilter(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1}, false);
    private final float[] mMvp = new float[16];

    public FullFrameRect(CameraFilter filter) {
        mFilter = filter;
        Matrix.setIdentityM(mMvp, 0);
    }

    public void changeProgram(CameraFilter filter) {
        mFilter.release();
        mFilter = filter;
    }

    /**
     * Scales the picture, e.g. to crop the camera frame to the screen's aspect.
     */
    public void scaleMVPMatrix(float x, float y) {
        Matrix.setIdentityM(mMvp, 0);
        Matrix.scaleM(mMvp, 0, x, y, 1f);
    }

    public void drawFrame(int textureId, float[] texMatrix, boolean isTexture2D) {
        if (isTexture2D) {
            mPlain2D.draw(textureId, mMvp, IDENTITY, VERTICES, TEX_COORDS);
        } else {
            mFilter.draw(textureId, mMvp, texMatrix, VERTICES, TEX_COORDS);
        }
    }

    public void release(boolean doEglCleanup) {
        if (doEglCleanup) {
            mFilter.release();
            mPlain2D.release();
        }
    }
}
