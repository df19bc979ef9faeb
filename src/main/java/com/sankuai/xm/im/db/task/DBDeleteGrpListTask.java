/*
 * Runnable whose constructor and run method have empty bodies.
 */
package com.sankuai.xm.im.db.task;

/**
 * 删除群列表
 *
 */
public class DBDeleteGrpListTask implements Runnable {

	public DBDeleteGrpListTask(){
		
	}
	@Override
	public void run() {
		
	}

}
