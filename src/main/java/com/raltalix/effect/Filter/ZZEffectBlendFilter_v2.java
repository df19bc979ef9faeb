/*
 * Draws one pass that samples blendNum textures at once, each with its own coordinate buffer. Only
 * the array form of onDrawFrame draws: it keeps the texture and coordinate arrays in fields and
 * lets the base filter handle slot 0. The draw hooks then bind slots 1 and up to the shader's
 * numbered inputs and unbind them afterwards.
 */
package com.raltalix.effect.Filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class ZZEffectBlendFilter_v2 extends GPUImageFilter {
    private int[] inputTextureHandles = null;
    private FloatBuffer[] textureCoordinateBuffer = null;
    private int blendNum;
    protected int[] mGLUniformTexture;
    protected int[] mGLAttribTextureCoordinate;

    public ZZEffectBlendFilter_v2(String vshString, String fshString, int blendNum) {
        super(vshString, fshString);
        this.blendNum = blendNum;
    }

    @Override
    protected void onInit() {
        super.onInit();
        if (blendNum >= 1) {
            mGLAttribTextureCoordinate = new int[blendNum];
            mGLUniformTexture = new int[blendNum];
            // Slot 0 uses the base filter's own attribute and sampler, so only slots 1 to
            // blendNum-1 are looked up, using the number slot+1 in the name. With blendNum 3, slot
            // 1 gets inputTextureCoordinate2 and inputImageTexture2, and slot 2 gets
            // inputTextureCoordinate3 and inputImageTexture3.
            for (int i = 0; i < blendNum - 1; i++) {
                mGLAttribTextureCoordinate[i + 1] = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate" + (i + 2));
                mGLUniformTexture[i + 1] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            }
        }

    }


    @Override
    protected void onInitialized() {
        super.onInitialized();
    }

    /**
     * The single-texture forms draw nothing and return -1.
     */
    @Override
    public int onDrawFrame(int textureId) {
        return -1;
    }

    @Override
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer,
                           FloatBuffer textureBuffer) {
        return -1;
    }

    public int onDrawFrame(final int[] textureIds, final FloatBuffer cubeBuffer,
                           final FloatBuffer[] textureBuffer) {
        // Both arrays must have exactly blendNum entries, or nothing is drawn; the return is -1
        // either way. The arrays are stored by reference before the base draw because the hooks
        // below read them.
        if (textureIds != null && textureIds.length == blendNum
                && textureBuffer != null && textureBuffer.length == blendNum) {
            this.inputTextureHandles = textureIds;
            this.textureCoordinateBuffer = textureBuffer;
            super.onDrawFrame(textureIds[0], cubeBuffer, textureBuffer[0]);
        }
        return -1;
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 1; i < textureCoordinateBuffer.length; i++) {
            textureCoordinateBuffer[i].position(0);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate[i], 2, GLES20.GL_FLOAT, false, 0,
                    textureCoordinateBuffer[i]);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate[i]);
        }
        // Texture slot i goes to unit i+1, so slot 1 uses GL_TEXTURE2. A -1 handle stops the
        // binding: ids {a, b, -1, d} bind only b, while all the coordinate attributes above are
        // still set.
        for (int i = 1; i < inputTextureHandles.length; i++) {
            if (inputTextureHandles[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (i + 1));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureHandles[i]);
            GLES20.glUniform1i(mGLUniformTexture[i], (i + 1));
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        for (int i = 1; i < mGLAttribTextureCoordinate.length; i++) {
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate[i]);
        }
        for (int i = 1; i < inputTextureHandles.length; i++) {
            if (inputTextureHandles[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (i + 1));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again after each unbind, so later GL calls act on the default
            // unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputTextureHandles != null) {
            // Deletes every handle, slot 0 included. Because this is the array the caller passed,
            // the caller's entries become -1 as well.
            GLES20.glDeleteTextures(inputTextureHandles.length, inputTextureHandles, 0);
            for (int i = 0; i < inputTextureHandles.length; i++) {
                inputTextureHandles[i] = -1;
            }
        }
        textureCoordinateBuffer = null;
    }

}
