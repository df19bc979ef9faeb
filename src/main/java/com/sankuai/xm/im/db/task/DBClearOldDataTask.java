/*
 * Calls clearOldMsgs on the single-chat and group message tables, skipping any table that
 * DBService returns as null.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.db.DBService;

/**
 * 清除旧数据
 *
 */
public class DBClearOldDataTask implements Runnable {

	@Override
	public void run() {
		if(DBService.getInstance().getMsgTable() != null){
			DBService.getInstance().getMsgTable().clearOldMsgs();
		}
		if(DBService.getInstance().getGrpMsgTable() != null){
			DBService.getInstance().getGrpMsgTable().clearOldMsgs();
		}
	}

}
