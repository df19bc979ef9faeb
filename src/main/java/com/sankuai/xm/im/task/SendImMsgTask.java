/*
 * Runnable that sends a message by passing the packet info and a private copy of the message bytes
 * to the manager.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.IMSendPacketInfo;

import java.util.Arrays;

public class SendImMsgTask implements Runnable {
	private IMMgr mImMgr = null;
	private IMSendPacketInfo mInfo = null;
	private byte[] mMsg = null;

	public SendImMsgTask(IMMgr mgr, IMSendPacketInfo info, byte[] msg) {
		mImMgr = mgr;
		mInfo = info;
		mMsg = Arrays.copyOf(msg, msg.length);
	}

	@Override
	public void run() {
		mImMgr.sendPIMSendMsg(mInfo, mMsg);
	}
}
