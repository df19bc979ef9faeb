package com.superd.gpuimage.android;

/**
 * Stand-in for SuperD GPUImage's size of a picture or buffer (SuperD GPUImage for Android, not
 * served by a registry): a width and a height in pixels.
 */
public class AndroidSize {
    public int width;
    public int height;

    public AndroidSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
