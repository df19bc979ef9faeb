/*
 * Draws one 2D input texture over the whole output with a GL program made from a vertex and
 * fragment shader pair. init() runs onInit to compile the program and look up the position,
 * texture and coordinate handles, then marks the filter ready; until then onDrawFrame draws
 * nothing and returns -1. Each draw uses the program, runs tasks queued by runOnDraw, feeds the
 * quad and texture coordinates, binds the input on unit 0, and lets subclasses bind more inputs
 * through onDrawArraysPre and onDrawArraysAfter. releaseProgram clears the ready flag, deletes the
 * program and calls onDestroy.
 */
package com.raltalix.effect.Filter;

import android.opengl.GLES20;

import com.raltalix.qsapp.camera.gles.GlUtil;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * A GL program drawing one 2D input texture over the whole output. Subclasses bind more inputs
 * in onDrawArraysPre/After. The program is made by init() on the thread of the current EGL
 * context.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * Two floats a vertex in strip order bottom-left, bottom-right, top-left, top-right, so the
     * four vertices of GL_TRIANGLE_STRIP cover clip space from -1 to 1.
     */
    protected static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches CUBE vertex for vertex, e.g. (0, 0) goes with (-1, -1), so the texture is drawn
     * without a turn or flip.
     */
    protected static final float[] TEXTURE_NO_ROTATION = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Tasks queued from any thread and run in order on the GL thread at the start of the next
     * draw; access is guarded by locking the list itself.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    private final String mVertexShader;
    private final String mFragmentShader;
    private final FloatBuffer mCubeBuffer = GlUtil.floatBuffer(CUBE);
    private final FloatBuffer mTextureBuffer = GlUtil.floatBuffer(TEXTURE_NO_ROTATION);
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture0;
    protected int mGLAttribTextureCoordinate0;
    protected int mOutputWidth, mOutputHeight;
    protected int mInputWidth, mInputHeight;
    private boolean mIsInitialized;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * The flag is set before onInitialized, so anything that override triggers already sees the
     * filter as ready.
     */
    public final void init() {
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    protected void onInit() {
        mGLProgId = GlUtil.createProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture0 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate0 = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
    }

    protected void onInitialized() {
    }

    public void onDisplaySizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void onInputSizeChanged(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public int getProgram() {
        return mGLProgId;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public int onDrawFrame(int textureId) {
        return onDrawFrame(textureId, mCubeBuffer, mTextureBuffer);
    }

    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!mIsInitialized) {
            return -1;
        }
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        // glVertexAttribPointer reads from the buffer's current position, so a buffer left
        // advanced would shift the vertices.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate0, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate0);
        // With -1 nothing is bound, and unit 0 keeps whatever texture it held.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture0, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate0);
        onDrawArraysAfter();
        // Unbinds the texture of whichever unit is active now, which a subclass's onDrawArraysPre
        // may have switched away from unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // 1 means a draw was issued, -1 (above) that the filter was not initialized.
        return 1;
    }

    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    private void runPendingOnDrawTasks() {
        // The lock is held while tasks run, so a task queued from another thread meanwhile waits;
        // one queued by a running task on this thread joins this same loop.
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * Deletes the program and what the subclass owns.
     */
    public final void releaseProgram() {
        // Cleared first so a later onDrawFrame returns -1 instead of using the deleted program.
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    /**
     * Releases the filter when its user is done with it.
     */
    public void destroy() {
        releaseProgram();
    }

    protected void onDestroy() {
    }
}
