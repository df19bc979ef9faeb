/*
 * Runnable that makes sure a GListItem exists and sets its gid to the one given to the
 * constructor; run writes nothing to storage.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.GListItem;

public class DBAddGrpListTask implements Runnable {
	
	private long mGid = 0;
	private GListItem mItem = null;
	
	public DBAddGrpListTask(long gid) {
		mGid = gid;
	}
	
	public DBAddGrpListTask(long gid, GListItem item) {
		mGid = gid;
		mItem = item;
	}

	@Override
	public void run() {
		if (mItem == null) {
			mItem = new GListItem();
		}
		
		mItem.gid = mGid;
	}

}
