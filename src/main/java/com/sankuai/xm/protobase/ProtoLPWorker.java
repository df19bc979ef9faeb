/*
 * Provides one lazily created low-priority worker, built on the first getInstance call with a
 * fixed thread name and background priority.
 */
package com.sankuai.xm.protobase;

import android.os.Process;

/**
 * Low-priority worker for timers, reports and downloads.
 */
public class ProtoLPWorker extends ProtoWorker {

    private static ProtoLPWorker sInstance = null;

    private ProtoLPWorker() {
        super("ProtoLPWorker", Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two workers.
     */
    public static synchronized ProtoLPWorker getInstance() {
        if (sInstance == null) {
            sInstance = new ProtoLPWorker();
        }
        return sInstance;
    }
}
