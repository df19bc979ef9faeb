/*
 * A lazily created, process-wide instance owns a named thread at default priority. Both post
 * methods hand work to a Handler on that thread's Looper, the delayed one after delayMs. The
 * protected constructor lets a subclass create its own thread with another name and priority.
 */
package com.sankuai.xm.protobase;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Runs posted tasks in post order on one background HandlerThread.
 */
public class ProtoWorker {

    private static ProtoWorker sInstance = null;

    private final Handler mHandler;

    protected ProtoWorker(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        // getLooper is called after start because it waits until the new thread has prepared its
        // Looper.
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized ProtoWorker getInstance() {
        if (sInstance == null) {
            sInstance = new ProtoWorker("ProtoWorker", Process.THREAD_PRIORITY_DEFAULT);
        }
        return sInstance;
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }

    public void post(Runnable task, int delayMs) {
        mHandler.postDelayed(task, delayMs);
    }
}
