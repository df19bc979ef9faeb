/*
 * Runnable that delivers a batch of received messages, as one list, to the SDK listener reached
 * through the manager.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;

import java.util.ArrayList;

public class CBOnRecvMessageTask implements Runnable {
	private IMMgr mIMMgr = null;
	private ArrayList<IMMessage> mMsgList = null;

	public CBOnRecvMessageTask(IMMgr mgr, ArrayList<IMMessage> msgs) {
		mIMMgr = mgr;
		// Copies the list so that later changes by the caller do not reach the listener; a null
		// list becomes an empty one.
		if (msgs != null) {
			mMsgList = new ArrayList<IMMessage>(msgs);
		} else {
			mMsgList = new ArrayList<IMMessage>();
		}
	}

	@Override
	public void run() {
		if (mIMMgr != null) {
			mIMMgr.getSDK().getListener().onRecvMessage(mMsgList);
		}
	}
}
