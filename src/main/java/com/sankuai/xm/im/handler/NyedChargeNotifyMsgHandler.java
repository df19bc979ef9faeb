/*
 * Sends and receives one-to-one messages of msgtype 50. sendMessage is rate-limited; it builds a
 * MsgInfo addressed to chatId and runs sendChargeNotify. That stores the message, updates the chat
 * list and posts a SendImMsgTask carrying a marshalled PIMCustomNyedChargeNotify. resendMessage
 * reuses the same path after refreshing the stamp. Received messages are deduped by uuid, stored
 * with their own status, added to the chat list and delivered through CBOnRecvMessageTask.
 */
package com.sankuai.xm.im.handler;

import android.support.annotation.NonNull;

import com.raltalix.qsapp.account.Account;
import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.IMSendPacketInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.task.SendImMsgTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomNyedChargeNotify;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;

/**
 * 充值提醒消息处理类
 */

public class NyedChargeNotifyMsgHandler implements IMsgHandler {

    private IMMgr mIMMgr = null;

    public NyedChargeNotifyMsgHandler(@NonNull IMMgr mgr) {
        mIMMgr = mgr;
    }

    @Override
    public int sendMessage(IMMessage msg) {
        // A send that is too frequent returns 4 before any MsgInfo is built. The timestamp is
        // recorded only after a send goes through.
        long ts = System.currentTimeMillis();
        if (mIMMgr.isSendFrequency(ts)) {
            return 4;
        }
        MsgInfo hiMsg = buildChargeNotifyInfo(msg.msgUuid, msg.chatId);
        sendChargeNotify(hiMsg);


        mIMMgr.setLastSendTs(ts);
        return 0;
    }

    /**
     * The order is store, then chat list, then send. The stored row and chat list exist before the
     * packet task is queued.
     */
    private void sendChargeNotify(MsgInfo msg) {
        saveChargeNotify(msg);
        mIMMgr.updateChatList(msg);
        sendNotifyPacket(msg);
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        // Only the stamp is refreshed. Unlike sendMessage there is no frequency check and no
        // setLastSendTs call, so resends do not count toward the send-rate limit.
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        sendChargeNotify(msgInfo);
        return 0;
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        // A repeat is acknowledged as category 1, logged and dropped. The log text uses the
        // TextMsgHandler label.
        MsgInfo msg = DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid);

        if (null != msg) {
            /* 过滤重复消息 */
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
            IMLog.log("TextMsgHandler.onRecvMessage, duplicate msg, uuid=" + msgInfo.msgUuid + ", msgId=" + msgInfo.msgId);
            return;
        }

        //走到这来说明之前没收过这条msg ，存db

        msgInfo.msgStatus = 7;
        msgInfo.fileStatus = 14;
        msgInfo.flag = -1;

      /* 存DB */
        DBAddMsgTask task = new DBAddMsgTask(this, msgInfo);
        ProtoWorker.getInstance().post(task);

        mIMMgr.updateChatList(msgInfo);

        ArrayList<IMMessage> imMsg = new ArrayList<>();
        imMsg.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));

        CBOnRecvMessageTask cb = new CBOnRecvMessageTask(mIMMgr, imMsg);
        ProtoWorker.getInstance().post(cb);

    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {

    }

    /**
     * Acknowledgements arriving here cause no action. The duplicate path in onRecvMessage calls
     * mIMMgr.ackOneMsg directly instead.
     */
    @Override
    public void onAckMessage(int category, long msgId) {

    }


    /**
     * Category is always 1, and recver and slId both take the chat id, so new notices go to the
     * one-to-one table and chat.
     */
    private MsgInfo buildChargeNotifyInfo(String uuid, long recver) {
        MsgInfo msgInfo = new MsgInfo();

        msgInfo.msgUuid = uuid;
        msgInfo.msgtype = 50;
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        msgInfo.fromName = LoginMyInfo.getInstance().getNick();
        msgInfo.dir = 0;
        msgInfo.sender = Account.getUid();
        msgInfo.recver = recver;
        msgInfo.slId = recver;
        msgInfo.category = 1;
        return msgInfo;
    }


    /**
     * The table is chosen by category. MsgInfo built by buildChargeNotifyInfo always has category
     * 1, so only a MsgInfo passed to resendMessage can reach the group branch. The uuid is
     * returned.
     */
    private String saveChargeNotify(MsgInfo msgInfo) {
        msgInfo.flag = -1;
        msgInfo.msgStatus = 3;
        msgInfo.fileStatus = 4;

        if (msgInfo.category == 1) {
            DBAddMsgTask task = new DBAddMsgTask(mIMMgr, msgInfo, true);
            ProtoWorker.getInstance().post(task);

        } else {
            DBAddGrpMsgTask task = new DBAddGrpMsgTask(mIMMgr, msgInfo, true);
            ProtoWorker.getInstance().post(task);
        }

        return msgInfo.msgUuid;
    }


    /**
     * The payload carries only a fixed appId and an empty extra. All addressing comes from the
     * packet info built from msgInfo, and it is always sent as a one-to-one message.
     */
    private void sendNotifyPacket(MsgInfo msgInfo) {
        PIMCustomNyedChargeNotify pimCustomHighlightInfo = new PIMCustomNyedChargeNotify();
        pimCustomHighlightInfo.setAppId((short) 1);
        pimCustomHighlightInfo.extra = "";
        byte[] bytes = pimCustomHighlightInfo.marshall();

        IMSendPacketInfo packetInfo = IMMsgHelper.msgInfo2PacketInfo(msgInfo);

        SendImMsgTask task = new SendImMsgTask(mIMMgr, packetInfo, bytes);
        ProtoWorker.getInstance().post(task);
    }

}
