/*
 * Handles a one-to-one message the same way as the friends-withdraw handler, but with red hint 52.
 * It checks the uuid in the message table, acknowledges and drops a repeat, and otherwise stores
 * it through a queued DBAddMsgTask. It then raises the HuluConfig unread count by one and notifies
 * the listener. The send and group paths return 0 or do nothing.
 */
package com.sankuai.xm.im.handler;

import com.raltalix.qsapp.HuluConfig;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.protobase.ProtoWorker;

public class NotifyMeWithdrawMsgHandler implements IMsgHandler {


    private IMMgr mIMMgr = null;

    public NotifyMeWithdrawMsgHandler(IMMgr mgr) {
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
        IMLog.log(" MyAddressMatchMsgHandler ");
        // 用户DB校验重复消息
        MsgInfo castUser2Group = DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid);

        if (null != castUser2Group) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(1, msgInfo.msgId);

            return;
        }
        // The stored row gets fileStatus 14 and flag -1, the same marks the friends-withdraw
        // handler uses.
        msgInfo.fileStatus = 14;
        msgInfo.flag = -1;

        DBAddMsgTask task = new DBAddMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);


        //我们增加未读数
        notifyUnreadRedHint();
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {

    }

    @Override
    public void onAckMessage(int category, long msgId) {
        mIMMgr.ackOneMsg(category, msgId);
    }


    //未读数+1
    private void notifyUnreadRedHint() {
        // The unread count changes before the null check on mIMMgr. Only the listener call with
        // hint code 52 is skipped when no manager is set.
        HuluConfig.setUnReadNyedMsgCount((HuluConfig.getUnReadNyedMsgCount() + 1), false);
        if (mIMMgr != null) {
            mIMMgr.getSDK().getListener().onNeedRedHint(52);
        }
    }
}
