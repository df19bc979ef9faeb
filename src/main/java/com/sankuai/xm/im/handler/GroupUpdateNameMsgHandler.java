/*
 * Handles a group message through onRecvGrpMessage. It checks the uuid against the group table,
 * acknowledges and drops a repeat, and otherwise stores the message through a queued
 * DBAddGrpMsgTask. It then reports the slId to IMMsgHandler.onGroupNameChanged. Sending and
 * resending return 0 without acting, and one-to-one receipt is ignored.
 */
package com.sankuai.xm.im.handler;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.IMMsgHandler;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.protobase.ProtoWorker;

public class GroupUpdateNameMsgHandler implements IMsgHandler {
    private static final int MAX_TEXT_LEN = 500;
    private IMMgr mIMMgr = null;

    public GroupUpdateNameMsgHandler(IMMgr mgr) {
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

    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {

        // Duplicates are found by a uuid lookup in the group table, where the notice is stored.
        MsgInfo castUser2Group = DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid);

        // A repeat is acknowledged as category 2 so its id is still answered even though nothing
        // else happens.
        if (null != castUser2Group) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(2, msgInfo.msgId);

            return;
        }

        //走到这来说明之前没收过这条msg ，存db

        msgInfo.fileStatus = 14;
        msgInfo.flag = -1;

        DBAddGrpMsgTask task = new DBAddGrpMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);

        // The callback gets only slId, and it is called right after the insert task is posted.
        IMMsgHandler.onGroupNameChanged(mIMMgr, msgInfo.slId);
    }

    @Override
    public void onAckMessage(int category, long msgId) {
        mIMMgr.ackOneMsg(category, msgId);
    }
}
