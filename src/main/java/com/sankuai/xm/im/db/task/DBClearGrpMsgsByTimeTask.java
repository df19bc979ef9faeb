/*
 * Passes a message to the group message table's clearGrpMsgsBefore, doing nothing when the message
 * is null or the table is unavailable.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;

/**
 * 根据时间清除群聊天消息
 */
public class DBClearGrpMsgsByTimeTask implements Runnable {

	private MsgInfo mMsg = null;
	public DBClearGrpMsgsByTimeTask(MsgInfo msg){
		mMsg = msg;
	}
	@Override
	public void run() {
		if(mMsg == null){
			return;
		}
		DBService.GrpMsgTable msgTable = DBService.getInstance().getGrpMsgTable();
		if(msgTable == null){
			return;
		}
		msgTable.clearGrpMsgsBefore(mMsg);
	}

}
