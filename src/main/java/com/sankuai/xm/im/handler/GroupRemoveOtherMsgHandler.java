/*
 * Handles a group message through onRecvGrpMessage. A uuid already in the group table is
 * acknowledged as category 2 and dropped. Otherwise the message is marked, queued for a
 * group-table insert on ProtoWorker, and its slId is reported to IMMsgHandler.onGroupRemoveOther.
 * The send methods return 0 and one-to-one receipt is ignored.
 */
package com.sankuai.xm.im.handler;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.IMMsgHandler;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.protobase.ProtoWorker;

public class GroupRemoveOtherMsgHandler implements IMsgHandler {
    private static final int MAX_TEXT_LEN = 500;
    private IMMgr mIMMgr = null;

    public GroupRemoveOtherMsgHandler(IMMgr mgr) {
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

        // A duplicate is acknowledged with category 2, the group category, and is not stored or
        // reported again.
        if (null != DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid)) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(2, msgInfo.msgId);

            return;
        }

        //走到这来说明之前没收过这条msg ，存db

        msgInfo.fileStatus = 14;
        msgInfo.flag = -1;

        DBAddGrpMsgTask task = new DBAddGrpMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);

        // Only the message's slId is passed on, not the whole message as in the remove-me handler.
        IMMsgHandler.onGroupRemoveOther(mIMMgr, msgInfo.slId);
    }

    @Override
    public void onAckMessage(int category, long msgId) {
        mIMMgr.ackOneMsg(category, msgId);
    }

}
