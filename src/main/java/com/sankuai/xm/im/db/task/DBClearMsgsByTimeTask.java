/*
 * Passes a message to the single-chat message table's clearMsgsBefore, doing nothing when the
 * message is null or the table is unavailable.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;

/**
 * 根据时间清除单聊天消息
 */
public class DBClearMsgsByTimeTask implements Runnable {

	private MsgInfo mMsg = null;
	public DBClearMsgsByTimeTask(MsgInfo msg){
		mMsg = msg;
	}
	@Override
	public void run() {
		if(mMsg == null){
			return;
		}
		DBService.MsgTable msgTable = DBService.getInstance().getMsgTable();
		if(msgTable == null){
			return;
		}
		msgTable.clearMsgsBefore(mMsg);
	}

}
