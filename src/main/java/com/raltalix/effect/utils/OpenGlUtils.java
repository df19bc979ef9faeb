package com.raltalix.effect.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.raltalix.qsapp.camera.gles.GlUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Effect files on the device's storage and their GL textures.
 */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    /**
     * The text of a file, or null when it cannot be read.
     */
    public static String readStringFromSD(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A 2D texture of the picture at path; NO_TEXTURE when it cannot be decoded.
     */
    public static int loadTexture(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return NO_TEXTURE;
        }
        int texture = GlUtil.createTexture2D(bitmap.getWidth(), bitmap.getHeight());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        return texture;
    }
}
