/*
 * Runnable that captures a user id, type, group id and uuid along with the manager; when run, it
 * only writes a log entry.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.protobase.ProtoLog;

public class AddImSendInfoTask implements Runnable {
	private IMMgr mImMgr = null;
	private long mUid = 0;
	private int mType = 0;
	private long mGid = 0;
	private String mUuid = "";

	public AddImSendInfoTask(IMMgr mgr, long uid, int type, long gid, String uuid) {
		mImMgr = mgr;
		mUid = uid;
		mType = type;
		mGid = gid;
		mUuid = uuid;
	}

	@Override
	public void run() {
		ProtoLog.log("AddImSendInfoTask.run");
	}
}
