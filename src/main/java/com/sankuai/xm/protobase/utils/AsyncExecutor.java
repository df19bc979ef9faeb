/*
 * One lazily created shared instance wraps a scheduled pool with four core threads. post runs a
 * task as soon as a thread is free and postDelay runs it after the given milliseconds. Unlike a
 * single-thread queue, tasks can therefore finish in a different order from the one they were
 * posted in.
 */
package com.sankuai.xm.protobase.utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool for HTTP and download tasks; tasks may run in parallel.
 */
public class AsyncExecutor {

    private static AsyncExecutor sInstance = null;

    private final ScheduledExecutorService mPool = new ScheduledThreadPoolExecutor(4);

    public static synchronized AsyncExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new AsyncExecutor();
        }
        return sInstance;
    }

    public void post(Runnable task) {
        mPool.execute(task);
    }

    public void postDelay(Runnable task, long delayMs) {
        mPool.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
