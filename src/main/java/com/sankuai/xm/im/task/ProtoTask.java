/*
 * Runnable that hands a protocol URI and a private copy of its payload to the manager's protocol
 * handler.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMgr;

import java.util.Arrays;

public class ProtoTask implements Runnable {
	private IMMgr mImMgr = null;
	private int mUri = 0;
	private byte[] mBuf = null;

	public ProtoTask(IMMgr mgr, int uri, byte[] buf) {
		mImMgr = mgr;
		mUri = uri;
		// A null buffer throws here, when the task is constructed.
		mBuf = Arrays.copyOf(buf, buf.length);
	}

	@Override
	public void run() {
		mImMgr.getProtoHandler().onProto(mUri, mBuf);
	}
}
