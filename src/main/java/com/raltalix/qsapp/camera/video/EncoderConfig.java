/*
 * Holds the settings for one recording: the output file, the encoded frame size and bit rate, an
 * optional display size, and the EGL context to share. The recording thread reads the fields
 * directly when recording starts, so updateEglContext has to be called before the config is passed
 * to startRecording.
 */
package com.raltalix.qsapp.camera.video;

import android.opengl.EGLContext;

import java.io.File;

public class EncoderConfig {
    final File outputFile;
    final int width;
    final int height;
    final int bitRate;
    /**
     * Stays 0 when the four-argument constructor is used, and the blend filter then gets a display
     * size of 0 by 0.
     */
    int sWidth = 0;
    int sHeight = 0;
    EGLContext eglContext;

    public EncoderConfig(File outputFile, int width, int height, int bitRate) {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }

    public EncoderConfig(File outputFile, int width, int height, int displayWidth, int displayHeight, int bitRate) {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;

        this.sWidth = displayWidth;
        this.sHeight = displayHeight;
    }


    public void updateEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public File getOutputFile() {
        return outputFile;
    }


    public int getWidth() {
        return width;
    }


    public int getHeight() {
        return height;
    }


    public int getBitRate() {
        return bitRate;
    }

    public int getsWidth() {
        return sWidth;
    }

    public int getsHeight() {
        return sHeight;
    }
}
