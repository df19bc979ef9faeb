/*
 * Receives a one-to-one message, stores it in the group message table as a group message, and
 * passes it to IMMsgHandler.onGroupRemoveMe. A uuid already in that table is acknowledged and then
 * dropped. Sending and resending do nothing and return 0, and group receipt is ignored.
 */
package com.sankuai.xm.im.handler;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.IMMsgHandler;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.protobase.ProtoWorker;

public class GroupRemoveMeMsgHandler implements IMsgHandler {
    private static final int MAX_TEXT_LEN = 500;
    private IMMgr mIMMgr = null;

    public GroupRemoveMeMsgHandler(IMMgr mgr) {
        mIMMgr = mgr;
    }

    @Override
    public int sendMessage(IMMessage msg) {
        return 0;
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        return 0;
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        // The duplicate lookup uses the group table, not the one-to-one table, because the insert
        // below writes to the group table.
        if (null != DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid)) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
            IMLog.log("  duplicate msg, uuid=" + msgInfo.msgUuid + ", msgId=" + msgInfo.msgId);

            return;
        }

        //走到这来说明之前没收过这条msg ，存db

        msgInfo.category = 2;
        msgInfo.fileStatus = 14;
        msgInfo.flag = -1;

        DBAddGrpMsgTask task = new DBAddGrpMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);

        IMMsgHandler.onGroupRemoveMe(mIMMgr, msgInfo);

    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {

    }


    /**
     * This always acknowledges with category 1 and ignores the category argument, which matches
     * the duplicate path above.
     */
    @Override
    public void onAckMessage(int category, long msgId) {
        mIMMgr.ackOneMsg(1, msgId);
    }

}
