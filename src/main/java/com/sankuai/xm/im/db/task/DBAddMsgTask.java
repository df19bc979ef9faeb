/*
 * Runnable that stores one direct message through DBService's message table, calling
 * loadMsgs((short) 1, slId, 0L) first when that session is not cached. With an IMsgHandler, a
 * return value of 1 from addMsg triggers onAckMessage(1, msgId). With isSendingMsg set and a
 * non-null IMMgr, the SDK listener receives onSendMessageRes.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.handler.IMsgHandler;
import com.sankuai.xm.im.util.IMMsgHelper;

public class DBAddMsgTask implements Runnable {
	
	private MsgInfo mMsgInfo = null;
	
	private boolean isSendingMsg = false;
	private IMMgr mImMgr = null;
	private IMsgHandler mMsgHandler = null;
	
	public DBAddMsgTask(IMMgr imMgr, MsgInfo msgInfo, boolean isSendingMsg) {
		mImMgr = imMgr;
		mMsgInfo = msgInfo;
		this.isSendingMsg = isSendingMsg;
	}
	
	public DBAddMsgTask(MsgInfo msgInfo) {
		mMsgInfo = msgInfo;
	}
	
	public DBAddMsgTask(IMsgHandler handler, MsgInfo msgInfo) {		
		mMsgInfo = msgInfo;
		mMsgHandler = handler;
	}
	
	@Override
	public void run() {
		if (DBService.getInstance().getMsgTable() == null) {
			return ;
		}
		
		if (!DBService.getInstance().getMsgTable().hasCahce(mMsgInfo.slId)) {
			DBService.getInstance().getMsgTable().loadMsgs((short) 1, mMsgInfo.slId, 0L);
		}
		
		// The three constructors set different fields, so each one enables a different callback
		// below; the one-argument constructor only stores the message.
		int ret = DBService.getInstance().getMsgTable().addMsg(mMsgInfo);
		if (mMsgHandler != null) {
			if (ret == 1) {
				mMsgHandler.onAckMessage(1, mMsgInfo.msgId);
			}
		}
		
		if (isSendingMsg) {
			if (mImMgr != null) {
				mImMgr.getSDK().getListener().onSendMessageRes(IMMsgHelper.msgInfo2IMMessage(mMsgInfo));
			}
		}
	}
}
