/*
 * Stores one message in the message table and, when it was a send, reports the result to the SDK
 * listener and refreshes the chat list from it. When the table is unavailable nothing is written
 * and no callback fires.
 */
package com.sankuai.xm.im.db.task;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.util.IMMsgHelper;

public class DBUpdateMsgTask implements Runnable {

    private final MsgInfo mMsgInfo;
    private boolean send;
    private IMMgr mImMgr = null;

    public DBUpdateMsgTask(IMMgr imMgr, MsgInfo msgInfo,boolean send) {
        mImMgr = imMgr;
        mMsgInfo = msgInfo;
        this.send = send;
    }

    @Override
    public void run() {
        DBService.MsgTable msgTable = DBService.getInstance().getMsgTable();
        if (msgTable != null) {
            msgTable.addMsg(mMsgInfo);
            IMMessage msg = IMMsgHelper.msgInfo2IMMessage(mMsgInfo);
            // The callback and chat list update need both the send flag and a manager; without
            // them the message is only written.
            if(send && mImMgr != null) {
                mImMgr.getSDK().getListener().onSendMessageRes(msg);
                //更新chatlist
                mImMgr.updateChatList(mMsgInfo);
            }
        }

    }

}
