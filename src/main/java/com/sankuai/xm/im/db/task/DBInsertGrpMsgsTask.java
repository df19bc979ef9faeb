/*
 * Holds a copy of a list of group messages and the manager; run performs no work.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;

import java.util.ArrayList;

public class DBInsertGrpMsgsTask implements Runnable {
    private IMMgr mIMMgr = null;
    private ArrayList<MsgInfo> mMsgList = null;

    public DBInsertGrpMsgsTask(IMMgr imMgr, ArrayList<MsgInfo> msgList) {
        mIMMgr = imMgr;
        mMsgList = new ArrayList<MsgInfo>(msgList);
    }

    @Override
    public void run() {
    }

}
