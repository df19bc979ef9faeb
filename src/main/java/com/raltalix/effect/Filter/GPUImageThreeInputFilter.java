/*
 * Extends the two-input filter with a third sampled texture. The default vertex shader forwards
 * three coordinate sets, and onInit looks up the third attribute and sampler once the base program
 * exists. Each draw then binds the texture in mFilterSourceTexture3 to unit 4 with its own
 * coordinate buffer. Callers assign that public handle before drawing, and onDestroy deletes it
 * and resets it to -1.
 */
package com.raltalix.effect.Filter;

import android.opengl.GLES20;

import com.raltalix.effect.utils.Rotation;

import java.nio.ByteBuffer;

public class GPUImageThreeInputFilter extends GPUImageTwoInputFilter {
    /**
     * -1 marks that no texture is set. The filter does not create this texture; it only samples
     * and later deletes whatever handle a caller puts here.
     */
    public int mFilterSourceTexture3 = -1;
    private int mFilterSecondTextureCoordinateAttribute3;
    private int mFilterInputTextureUniform3;
    private ByteBuffer mTexture3CoordinatesBuffer;


    public GPUImageThreeInputFilter(String fragmentShader, boolean flipVertical) {
        this("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n    textureCoordinate3 = inputTextureCoordinate3.xy;\n}", fragmentShader, flipVertical);

    }

    public GPUImageThreeInputFilter(String vertexShader, String fragmentShader, boolean flipVertical) {
        super(vertexShader, fragmentShader, true);
        // Built once here with normal rotation and the caller's flipVertical, independent of the
        // true flag passed to the parent.
        mTexture3CoordinatesBuffer = setRotation(Rotation.NORMAL, false, flipVertical);
    }


    @Override
    public void onInit() {
        super.onInit();
        mFilterSecondTextureCoordinateAttribute3 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        mFilterInputTextureUniform3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture3);
        // The sampler value 4 must stay equal to the GL_TEXTURE4 unit activated above, or the
        // shader reads a different texture.
        GLES20.glUniform1i(mFilterInputTextureUniform3, 4);
        mTexture3CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute3, 2, GLES20.GL_FLOAT, false, 0, mTexture3CoordinatesBuffer);
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{
                mFilterSourceTexture3
        }, 0);
        mFilterSourceTexture3 = -1;
    }
}
