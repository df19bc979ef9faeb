/*
 * Stores the manager and a group id; run reports result code 0 for that group id through
 * notifyRemoveGrpListRes.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;

public class DBRemoveGrpListTask implements Runnable {
    private IMMgr mIMMgr = null;
    private long mGid = 0l;

    public DBRemoveGrpListTask(IMMgr imMgr, long gid) {
        mIMMgr = imMgr;
        mGid = gid;
    }

    @Override
    public void run() {


        mIMMgr.notifyRemoveGrpListRes(0, mGid);
    }
}
