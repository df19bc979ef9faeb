/*
 * Draws a textured quad. On the first draw, ensureProgram compiles the shared vertex shader with a
 * fragment shader whose sampler depends on the external flag, and caches the attribute and uniform
 * locations. Each fragment is the sampled RGBA multiplied by the colour matrix and clamped to
 * 0..1; for example, a red scale of 1.1 turns 0.95 into 1.045, which clamps to 1.0. release
 * deletes the program, and the next draw builds it again.
 */
package com.raltalix.qsapp.camera.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.raltalix.qsapp.camera.gles.GlUtil;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture (the camera's external one, or a 2D one) through a colour
 * matrix. Made lazily on the thread whose EGL context is current.
 */
public class CameraFilter {
    /**
     * Positions go through uMVPMatrix; texture coordinates go through uTexMatrix, which for the
     * external texture is the camera's transform.
     */
    private static final String VERTEX =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    /**
     * There is no sampler declaration here; ensureProgram prepends one, plus the extension line
     * for external textures.
     */
    private static final String FRAGMENT_BODY =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform mat4 uColorMatrix;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(sTexture, vTextureCoord);\n" +
            "    gl_FragColor = clamp(uColorMatrix * c, 0.0, 1.0);\n" +
            "}\n";

    private final float[] colorMatrix;
    private final boolean external;
    /**
     * 0 means the program is not built yet, or has been released.
     */
    private int program;
    private int aPosition, aTextureCoord, uMVPMatrix, uTexMatrix, uColorMatrix;

    public CameraFilter(float[] colorMatrix) {
        this(colorMatrix, true);
    }

    public CameraFilter(float[] colorMatrix, boolean external) {
        this.colorMatrix = colorMatrix;
        this.external = external;
    }

    private void ensureProgram() {
        if (program != 0) {
            return;
        }
        // An extension directive must come before any other code in a shader, so it opens the
        // source.
        String fragment = external
                ? "#extension GL_OES_EGL_image_external : require\nuniform samplerExternalOES sTexture;\n" + FRAGMENT_BODY
                : "uniform sampler2D sTexture;\n" + FRAGMENT_BODY;
        program = GlUtil.createProgram(VERTEX, fragment);
        aPosition = GLES20.glGetAttribLocation(program, "aPosition");
        aTextureCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        uMVPMatrix = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uTexMatrix = GLES20.glGetUniformLocation(program, "uTexMatrix");
        uColorMatrix = GLES20.glGetUniformLocation(program, "uColorMatrix");
    }

    public void draw(int textureId, float[] mvpMatrix, float[] texMatrix, FloatBuffer vertices, FloatBuffer texCoords) {
        ensureProgram();
        GLES20.glUseProgram(program);
        int target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniformMatrix4fv(uMVPMatrix, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(uColorMatrix, 1, false, colorMatrix, 0);
        GLES20.glEnableVertexAttribArray(aPosition);
        // Each vertex has two floats, so the stride is 8 bytes (2 × 4).
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(aTextureCoord);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        // Four vertices drawn as a triangle strip cover the rectangle given by the buffers.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoord);
        // The texture and program are unbound so later GL calls start from a neutral state.
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
