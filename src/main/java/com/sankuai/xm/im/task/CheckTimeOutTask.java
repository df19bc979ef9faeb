/*
 * Runnable that reschedules itself: each run asks the manager's send helper to check for timeouts,
 * then posts itself to the worker again until stop() is called.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.protobase.ProtoLPWorker;

public class CheckTimeOutTask implements Runnable {
	private IMMgr mImMgr = null;
	private boolean mStopped = false;

	public CheckTimeOutTask(IMMgr mgr) {
		mImMgr = mgr;
	}

	public void start() {
		mStopped = false;
	}

	public void stop() {
		mStopped = true;
	}

	@Override
	public void run() {
		// stop() takes effect at the next scheduled run, and start() only clears the flag, so the
		// task must still be posted once to begin.
		if (!mStopped) {
			mImMgr.getSendHelper().checkTimeOut();

			//The next runnable check time is 10 seconds
			ProtoLPWorker.getInstance().post(this, 10000);
		}
	}
}
