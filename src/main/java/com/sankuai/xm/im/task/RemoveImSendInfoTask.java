/*
 * Runnable that, when run, logs and then asks the manager's send helper to remove the send info
 * stored under this task's uuid.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.protobase.ProtoLog;

public class RemoveImSendInfoTask implements Runnable {
	private IMMgr mImMgr = null;
	private int mRes = 0;
	private int mUid = 0;
	private int mType = 0;
	private long mGid = 0;
	private String mUuid = "";

	public RemoveImSendInfoTask(IMMgr mgr, int res, int uid, int type, long gid, String uuid) {
		mImMgr = mgr;
		mRes = res;
		mUid = uid;
		mType = type;
		mGid = gid;
		mUuid = uuid;
	}

	@Override
	public void run() {
		ProtoLog.log("RemoveImSendInfoTask.run");
		mImMgr.getSendHelper().removeImSendInfo(mUuid);
	}
}
