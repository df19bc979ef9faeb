/*
 * Runnable that passes one IMSyncReadItem to DBService's sync-read table and does nothing when the
 * item or the table is null.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.db.DBService;

public class DBAddSyncReadTask implements Runnable {

	private IMSyncReadItem mItem = null;
	
	public DBAddSyncReadTask(IMSyncReadItem item) {
		mItem = item;
	}
	
	@Override
	public void run() {
		if (mItem == null || DBService.getInstance().getSyncReadTable() == null) {	
			
			return ;
		}
		
		DBService.getInstance().getSyncReadTable().addSyncItem(mItem);
	}

}
