/*
 * Runs posted Runnables one at a time, in posting order, on a dedicated background thread named
 * "UInfoWorker", through a Handler bound to that thread's Looper. The constructor starts the
 * thread, so post can be called as soon as the object exists. reset and release both drop the
 * queued tasks, but the thread itself keeps running.
 */
package com.raltalix.qsapp.chat.uinfo;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * **************************************
 * 队列工作类
 * ****************************************
 */
public class UInfoWorker {
    private HandlerThread mThread = null;
    private Looper mLooper = null;
    private Handler mHandler = null;

    public UInfoWorker() {
        mThread = new HandlerThread("UInfoWorker");
        // start must come before getLooper: HandlerThread.getLooper waits for the looper of a
        // started thread and returns null if the thread was never started.
        mThread.start();
        mLooper = mThread.getLooper();
        mHandler = new Handler(mLooper);
    }
    public void post(Runnable task) {
        try {
            mHandler.post(task);
        } catch (Exception e) {
            UInfoLog.error("UInfoWorker.post, e=" + e.getMessage());
        }
    }

    public void  post(Runnable task, int millsec) {
        try {
            mHandler.postDelayed(task, millsec);
        } catch (Exception e) {
            UInfoLog.error("UInfoWorker.post, e=" + e.getMessage());
        }
    }

    /**
     * Removes only queued posts of this exact Runnable instance; a task that is already running is
     * not stopped.
     */
    public void cannel(Runnable task) {
        mHandler.removeCallbacks(task);
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        UInfoLog.log("UInfoWorker.release.");
        if (mLooper == null || mThread == null || mHandler == null) {
            return;
        }
        try {
            mHandler.removeCallbacksAndMessages(null);
            UInfoLog.log("UInfoWorker.release, done.");
        } catch (Exception e) {
            UInfoLog.error("UInfoWorker.release, e=" + e.getMessage());
        }
    }
}
