/*
 * Removes stored sync-read records for a batch of items. For each non-null item, the record stored
 * under its chatId, chatType and peerAppid is removed only if both its lstamp and rstamp are at or
 * below the item's lstamp. The caller's list is cleared afterward because it was not copied.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.db.DBService;

import java.util.ArrayList;

public class DBBatchDeleteSyncReadTask implements Runnable {

	private ArrayList<IMSyncReadItem> mItems = null;
	
	public DBBatchDeleteSyncReadTask(ArrayList<IMSyncReadItem> items){
		this.mItems = items; 
	}
	@Override
	public void run() {
		if(mItems == null || mItems.isEmpty()){
			return;
		}
		DBService.IMSyncReadTable syncReadTable = DBService.getInstance().getSyncReadTable();
		if(syncReadTable == null){
			return;
		}
		for(IMSyncReadItem item : mItems){
			if(item == null){
				continue;
			}
			IMSyncReadItem syncItem = syncReadTable.getSyncItem(item.chatId, item.chatType, item.peerAppid);
			if(syncItem == null){
				continue;
			}
			if(syncItem.lstamp <= item.lstamp && syncItem.rstamp <= item.lstamp){
				DBService.getInstance().getSyncReadTable().removeSyncItem(item.chatId, item.chatType, item.peerAppid);
			}
		}
		mItems.clear();
	}

}
