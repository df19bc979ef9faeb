/*
 * Runnable that sends a group message by passing the packet info and a private copy of the message
 * bytes to the manager.
 */
package com.sankuai.xm.im.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.IMSendPacketInfo;

import java.util.Arrays;

public class SendGrpIMMsgTask implements Runnable {
	private IMMgr mIMMgr = null;
	private IMSendPacketInfo mInfo = null;
	private byte[] mMsg = null;

	public SendGrpIMMsgTask(IMMgr mgr, IMSendPacketInfo info, byte[] msg) {
		mIMMgr = mgr;
		mInfo = info;
		mMsg = Arrays.copyOf(msg, msg.length);
	}

	@Override
	public void run() {
		mIMMgr.sendPIMSendGroupMsg(mInfo, mMsg);
	}
}
