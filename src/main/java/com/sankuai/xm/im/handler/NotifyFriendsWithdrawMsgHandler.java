/*
 * Handles a one-to-one message that only adds to a stored unread count. A uuid already in the
 * message table is acknowledged as category 1 and dropped. Otherwise the message is marked and
 * queued for a DBAddMsgTask insert, and the count in HuluConfig goes up by one. The listener is
 * then asked for red hint 51. No chat-list update or receive callback happens, and the send and
 * group paths do nothing.
 */
package com.sankuai.xm.im.handler;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.HuluConfig;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.protobase.ProtoWorker;

public class NotifyFriendsWithdrawMsgHandler implements IMsgHandler {

    private IMMgr mIMMgr = null;


    public NotifyFriendsWithdrawMsgHandler(@NonNull IMMgr mgr) {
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
        // Despite the variable's name, the lookup is in the one-to-one message table, the table
        // the insert below writes to.
        MsgInfo castUser2Group = DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid);

        if (null != castUser2Group) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(1, msgInfo.msgId);

            return;
        }


        msgInfo.fileStatus = 14;
        msgInfo.flag = -1;

        // The count is raised right after the insert is queued, and only for messages not seen
        // before, so a redelivered uuid never counts twice.
        DBAddMsgTask task = new DBAddMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);
        //未读数+1
        notifyUnreadRedHint();
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {

    }

    @Override
    public void onAckMessage(int category, long msgId) {
        mIMMgr.ackOneMsg(category, msgId);
    }

    /**
     * The count is read, increased and written back through HuluConfig. That happens even when
     * mIMMgr is null; only the listener call needs the manager.
     */
    private void notifyUnreadRedHint() {
        HuluConfig.setUnReadNyedMsgCount((HuluConfig.getUnReadNyedMsgCount() + 1), false);
        if (mIMMgr != null) {
            mIMMgr.getSDK().getListener().onNeedRedHint(51);
        }
    }
}
