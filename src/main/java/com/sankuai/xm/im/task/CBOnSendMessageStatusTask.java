/*
 * Runnable that carries one sent-message status update (uuid, message id, message status and file
 * status) and, when run, passes it to the listener reached through the manager's SDK.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMgr;

public class CBOnSendMessageStatusTask implements Runnable {
	private IMMgr mIMMgr = null;
	private String mUuid = null;
	private long mMsgId = 0;
	private int mMsgStatus = 0;
	private int mFileStatus = 0;

	public CBOnSendMessageStatusTask(IMMgr mgr, String uuid, long msgId, int msgStatus, int fileStatus) {
		mIMMgr = mgr;
		mUuid = uuid;
		mMsgId = msgId;
		mMsgStatus = msgStatus;
		mFileStatus = fileStatus;
	}

	@Override
	public void run() {
		// There is no null check here, so a null manager throws NullPointerException when the task
		// runs.
		mIMMgr.getSDK().getListener().onSendMessageStatus(mUuid, mMsgId, mMsgStatus, mFileStatus);
	}
}
