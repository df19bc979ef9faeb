/*
 * Provides one lazily created high-priority worker, built on the first getInstance call with a
 * fixed thread name and foreground priority.
 */
package com.sankuai.xm.protobase;

import android.os.Process;

/**
 * High-priority worker for the login link.
 */
public class ProtoHPWorker extends ProtoWorker {

    private static ProtoHPWorker sInstance = null;

    private ProtoHPWorker() {
        super("ProtoHPWorker", Process.THREAD_PRIORITY_FOREGROUND);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two workers.
     */
    public static synchronized ProtoHPWorker getInstance() {
        if (sInstance == null) {
            sInstance = new ProtoHPWorker();
        }
        return sInstance;
    }
}
