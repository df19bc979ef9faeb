/*
 * Handles one-to-one task messages on receipt only. A message whose msgUuid is already stored is
 * acknowledged and processed no further. Otherwise it is saved, passed to the UI callback and
 * added to the chat list, with the save and callback queued on the ProtoWorker. sendMessage and
 * resendMessage return 0 without doing anything, and onRecvGrpMessage has no body.
 */
package com.sankuai.xm.im.handler;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;

/**
 * 任务消息的处理
 */
public class TaskMsgHandler implements IMsgHandler {
    private IMMgr mIMMgr = null;

    public TaskMsgHandler(IMMgr im) {
        mIMMgr = im;
    }

    @Override
    public int sendMessage(IMMessage message) {
        return 0;
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        return 0;
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        if (DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid) != null) {
            // Returning here keeps a repeated delivery from being saved or shown twice.
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
            return;
        }

        // 更新DB
        DBAddMsgTask dbAddMsgTask = new DBAddMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(dbAddMsgTask);

        // 更新UI
        ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
        messageList.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
        CBOnRecvMessageTask cbOnRecvMessageTask = new CBOnRecvMessageTask(mIMMgr, messageList);
        ProtoWorker.getInstance().post(cbOnRecvMessageTask);

        mIMMgr.updateChatList(msgInfo);
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {

    }

    @Override
    public void onAckMessage(int category, long sid) {
        mIMMgr.ackOneMsg(category, sid);
    }
}
