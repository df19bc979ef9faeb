/*
 * Runnable that stores one group message through DBService's group message table, loading that
 * session's messages into the table's cache first if they are not cached. With an IMsgHandler, a
 * return value of 1 from addGrpMsg triggers onAckMessage(2, msgId). With send set to true and a
 * non-null IMMgr, the SDK listener receives onSendMessageRes for the converted message.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.handler.IMsgHandler;
import com.sankuai.xm.im.util.IMMsgHelper;

public class DBAddGrpMsgTask implements Runnable {
	private MsgInfo mMsgInfo = null;
	
	private boolean mSendCallBack = false;
	private IMMgr mImMgr = null;
	private IMsgHandler mMsgHandler = null;	
	
	public DBAddGrpMsgTask(IMMgr imMgr, MsgInfo msgInfo, boolean send) {
		mImMgr = imMgr;
		mMsgInfo = msgInfo;
		mSendCallBack = send;
	}
	
	public DBAddGrpMsgTask(MsgInfo msgInfo) {
		mMsgInfo = msgInfo;
	}
	
	public DBAddGrpMsgTask(IMsgHandler handler, MsgInfo msgInfo) {		
		mMsgInfo = msgInfo;
		mMsgHandler = handler;
	}
	
	@Override
	public void run() {		
		if (DBService.getInstance().getGrpMsgTable() == null) {
			return ;
		}
		
		// Loads the session from 0L before adding, so the new message joins a populated cache.
		if (!DBService.getInstance().getGrpMsgTable().hasCahce(mMsgInfo.slId)) {
			DBService.getInstance().getGrpMsgTable().loadGrpMsgs(mMsgInfo.slId, 0L);
		}
		
		int ret = DBService.getInstance().getGrpMsgTable().addGrpMsg(mMsgInfo);
		if (mMsgHandler != null) {
			// Acknowledges only when addGrpMsg returns exactly 1.
			if (ret == 1) {
				mMsgHandler.onAckMessage(2, mMsgInfo.msgId);
			}
		}
		
		IMMessage message = IMMsgHelper.msgInfo2IMMessage(mMsgInfo);
		
		if (mSendCallBack) {
			if (mImMgr != null) {
				mImMgr.getSDK().getListener().onSendMessageRes(message);
			}
		}
	}
}
