/*
 * Runnable that passes one received message to the SDK listener; with a null manager, run does
 * nothing.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;

public class CBOnRecvSingleMsgTask implements Runnable {
	private IMMgr mIMMgr = null;
	private IMMessage mMsg = null;

	public CBOnRecvSingleMsgTask(IMMgr mgr, IMMessage msg) {
		mIMMgr = mgr;
		mMsg = msg;
	}

	@Override
	public void run() {
		if (mIMMgr != null) {
			mIMMgr.getSDK().getListener().onRecvMessage(mMsg);
		}
	}
}
