/*
 * Holds a group id; run returns at once when that id is zero.
 */
package com.sankuai.xm.im.db.task;

/**
 * 删除群权限
 *
 */
public class DBDeleteGrpPermitTask implements Runnable {

	private long mGid = 0l;
	public DBDeleteGrpPermitTask(long gid){
		mGid = gid;
	}
	@Override
	public void run() {
		if(mGid == 0){
			return;
		}
	}

}
