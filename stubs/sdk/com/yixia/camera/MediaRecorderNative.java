package com.yixia.camera;

import com.yixia.camera.model.MediaObject;

/**
 * Stand-in for the YIXIA (VCamera) native recorder, a device SDK: no camera or encoder is opened;
 * it keeps the recording state and counts the time spent recording into its MediaObject.
 */
public class MediaRecorderNative extends MediaRecorderBase {

    private MediaObject mediaObject;
    private long startedAt = -1;

    public MediaObject setOutputDirectory(String key, String path) {
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    public void prepare() {
    }

    public void startRecord() {
        if (mediaObject != null && startedAt < 0) {
            startedAt = System.currentTimeMillis();
            mediaObject.recording(startedAt);
        }
    }

    public void stopRecord() {
        if (mediaObject != null && startedAt >= 0) {
            mediaObject.stopped(System.currentTimeMillis() - startedAt);
            startedAt = -1;
        }
    }

    public void release() {
        stopRecord();
    }

    /**
     * No camera is opened, so there is none to switch.
     */
    public void switchCamera() {
    }
}
