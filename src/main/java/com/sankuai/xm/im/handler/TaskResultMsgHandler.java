/*
 * Receives one-to-one task-result messages and applies them to the task message they answer. A new
 * result is saved, then a task message is looked up by slId and content_reserve1. The first match,
 * or a type-54 clone of the result when none is found, gets the result's reserve32_1, msgStatus 7
 * and flag -1. That message is saved again and is what the UI callback and chat list receive.
 * Sending and resending return 0 and do nothing, and group messages are ignored.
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
import java.util.List;

/**
 * 任务结果消息的处理
 */

public class TaskResultMsgHandler implements IMsgHandler {
    private IMMgr mIMMgr = null;

    public TaskResultMsgHandler(IMMgr im) {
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
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
            return;
        }

        // 更新DB
        DBAddMsgTask dbAddMsgTask = new DBAddMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(dbAddMsgTask);

        // 查找原任务消息，更新状态
        MsgInfo taskMsg = null;
        // Runs synchronously on the calling thread, unlike the queued saves; the list must be
        // non-null since isEmpty is called on it, and only its first element is used.
        List<MsgInfo> msgInfoList = DBService.getInstance().getMsgTable().searchTaskMsg(msgInfo.slId, msgInfo.content_reserve1);
        if (msgInfoList.isEmpty() == true) {
            taskMsg = copyAsTaskResult(msgInfo);
        } else {
            taskMsg = msgInfoList.get(0);
        }
        taskMsg.reserve32_1 = msgInfo.reserve32_1;
        taskMsg.msgStatus = 7;
        taskMsg.flag = -1;

        DBAddMsgTask dbAddMsgTask2 = new DBAddMsgTask(null, taskMsg);
        // The updated task message, not the result, is saved here and then shown; the result
        // itself was queued for storage by the first task.
        ProtoWorker.getInstance().post(dbAddMsgTask2);

        // 更新UI
        ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
        messageList.add(IMMsgHelper.msgInfo2IMMessage(taskMsg));
        CBOnRecvMessageTask cbOnRecvMessageTask = new CBOnRecvMessageTask(mIMMgr, messageList);
        ProtoWorker.getInstance().post(cbOnRecvMessageTask);

        mIMMgr.updateChatList(taskMsg);
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {

    }

    @Override
    public void onAckMessage(int category, long sid) {
        mIMMgr.ackOneMsg(category, sid);
    }

    private MsgInfo copyAsTaskResult(MsgInfo taskResultMsg) {
        // Built from the result by clone with msgtype changed to 54, so a result with no stored
        // task still yields a message to save and show.
        MsgInfo taskResult = taskResultMsg.clone();
        taskResult.msgtype = 54;
        return taskResult;
    }
}
