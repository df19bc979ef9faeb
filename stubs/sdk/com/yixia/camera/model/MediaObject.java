package com.yixia.camera.model;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for the YIXIA recorder's MediaObject: the recorded duration and the output path.
 */
public class MediaObject implements Serializable {

    private final String key;
    private final String outputDirectory;
    private long recorded;
    private long recordingSince = -1;

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    /**
     * Milliseconds recorded so far, the running part included.
     */
    public synchronized int getDuration() {
        long running = recordingSince < 0 ? 0 : System.currentTimeMillis() - recordingSince;
        return (int) (recorded + running);
    }

    public String getOutputTempVideoPath() {
        return new File(outputDirectory, key + ".mp4").getPath();
    }

    public synchronized void recording(long since) {
        recordingSince = since;
    }

    public synchronized void stopped(long millis) {
        recorded += millis;
        recordingSince = -1;
    }
}
