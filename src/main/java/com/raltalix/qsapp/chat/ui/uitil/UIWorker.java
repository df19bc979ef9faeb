/*
 * Runs posted tasks in order on one background HandlerThread named "UIWorker", reached through a
 * lazily created singleton. If a post fails, the worker logs it, tears the thread down with
 * release and starts a new one; the failed task is not posted again. release quits the looper,
 * waits for the thread to end and clears the singleton, so the next getInstance builds a new
 * worker.
 */
package com.raltalix.qsapp.chat.ui.uitil;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class UIWorker {

	public static final int TASK_PRIORITY_NORMAL = 0;
	public static final int TASK_PRIORITY_LOW = 1;
	public static final int TASK_PRIORITY_HIGH = 2;

	private static UIWorker sInstance = null;

	private HandlerThread mThread = null;
	private Looper mLooper = null;
	private Handler mHandler = null;

	private UIWorker() {
		startThread();
	}

	public static UIWorker getInstance() {
		if(sInstance == null) {
			sInstance = new UIWorker();
		}

		return sInstance;
	}

	public void post(Runnable task) {
		boolean bOk = mHandler.post(task);

		if(!bOk) {
			ProtoLog.e("UIWorker.post, failed!!!.");

			release();
			startThread();
		}
	}

	public void post(Runnable task, int millsec) {
		boolean bOk = mHandler.postDelayed(task, millsec);
		if(!bOk) {
			ProtoLog.e("UIWorker.post, failed!!!, delay=" +millsec);

			release();
			startThread();
		}
	}

	public void cannel(Runnable task) {
		mHandler.removeCallbacks(task);
	}

	public void release() {
		ProtoLog.i("UIWorker.release.");

		// Returns early if the worker was already released.
		if(mLooper == null || mThread == null || mHandler == null) {
			return;
		}

		mLooper.quit();
		// Polls at most 100 times at 20 ms, about 2 seconds in all, then clears the fields even if
		// the thread is still alive.
		for(int i=0;i<100;++i) {
			if(!mThread.isAlive()) {
				ProtoLog.i("UIWorker.release, stopped at i=" +i);
				break;
			}
			sleepQuietly(20);
		}

		sInstance = null;
		mThread = null;
		mLooper = null;
		mHandler = null;

		ProtoLog.i("UIWorker.release, done.");
	}

	private void startThread() {
		mThread = new HandlerThread("UIWorker");
		mThread.start();
		
		// getLooper blocks until the new thread has made its looper, so mHandler can be used as
		// soon as startThread returns.
		mLooper = mThread.getLooper();
		mHandler = new Handler(mLooper);
	}

	private void sleepQuietly(int millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
		}
	}
}
