/*
 * Adds a second input texture, sampled through inputImageTexture2 on unit 3 with its own
 * coordinates from inputTextureCoordinate2. The coordinate buffer is built once in the constructor
 * by setRotation; onInit looks up the extra handles after the base class makes the program, and
 * onDrawArraysPre binds mFilterSourceTexture2 and those coordinates just before each draw.
 */
package com.raltalix.effect.Filter;

import android.opengl.GLES20;

import com.raltalix.effect.utils.Rotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Adds a second input texture on unit 3 (inputImageTexture2, inputTextureCoordinate2), e.g. an
 * effect layer blended over the camera frame.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}";

    /**
     * -1 means no texture; the owner sets the handle before each draw.
     */
    public int mFilterSourceTexture2 = -1;
    private int mFilterSecondTextureCoordinateAttribute;
    private int mFilterInputTextureUniform2;
    private ByteBuffer mTexture2CoordinatesBuffer;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader, false);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader, boolean flipVertical) {
        super(vertexShader, fragmentShader);
        // The second input gets the unturned coordinates, flipped vertically only when
        // flipVertical is set; this one buffer is used for every draw.
        mTexture2CoordinatesBuffer = setRotation(Rotation.NORMAL, false, flipVertical);
    }

    @Override
    public void onInit() {
        super.onInit();
        mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
        // Unit 3 carries the second input so it does not disturb the first input that the base
        // class binds on unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);
        // Rewound because the attribute pointer reads from the buffer's current position.
        mTexture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, mTexture2CoordinatesBuffer);
    }

    /**
     * Texture coordinates for the turn and flips, as a native-order buffer of 8 floats.
     */
    protected ByteBuffer setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] c = TEXTURE_NO_ROTATION.clone();
        // The number of clockwise quarter turns is the rotation's ordinal, so the enum's order
        // decides the angle; one turn takes (0, 0) to (0, 1) and (1, 0) to (0, 0).
        int turns = rotation.ordinal();
        for (int t = 0; t < turns; t++) {
            // One clockwise quarter turn of the picture: (x, y) -> (y, 1 - x).
            for (int i = 0; i < c.length; i += 2) {
                float x = c[i];
                c[i] = c[i + 1];
                c[i + 1] = 1f - x;
            }
        }
        for (int i = 0; i < c.length; i += 2) {
            if (flipHorizontal) {
                c[i] = 1f - c[i];
            }
            if (flipVertical) {
                c[i + 1] = 1f - c[i + 1];
            }
        }
        // A direct buffer in native order, 4 bytes a float, so GL can read it; the float view
        // writes into the same bytes and leaves the byte buffer's position at 0.
        ByteBuffer buffer = ByteBuffer.allocateDirect(c.length * 4).order(ByteOrder.nativeOrder());
        buffer.asFloatBuffer().put(c);
        return buffer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back to -1, the value meaning no second texture.
        mFilterSourceTexture2 = -1;
    }
}
