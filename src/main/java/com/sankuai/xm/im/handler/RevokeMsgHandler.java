/*
 * Sends and receives message-revoke notices for one-to-one chats (category 1) and groups (category
 * 2). A send builds a type-44 MsgInfo and saves it. It then queues the marshalled
 * PIMCustomRevokeMsg for the network and, right after, a DBRevokeMsgTask for the revoked message's
 * id, so the local copy is revoked as part of the same call. On receipt the notice itself is not
 * stored: unless its msgUuid is already in the database, only a DBRevokeMsgTask for the id carried
 * in reserve64_1 is queued. Resending is refused with 100.
 */
package com.sankuai.xm.im.handler;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.IMSendPacketInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.db.task.DBRevokeMsgTask;
import com.sankuai.xm.im.task.SendGrpIMMsgTask;
import com.sankuai.xm.im.task.SendImMsgTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.proto.im.custom.PIMCustomRevokeMsg;
import com.sankuai.xm.protobase.ProtoWorker;

/**
 * 消息撤回，发送、接收、ack的处理
 */
public class RevokeMsgHandler implements IMsgHandler {
    private IMMgr mIMMgr = null;

    public RevokeMsgHandler(IMMgr im) {
        mIMMgr = im;
    }

    @Override
    public int sendMessage(IMMessage message) {
        int result = 0;

        if (!message.isGroup) {
            // message.body must be a PIMCustomRevokeMsg; sendRevoke calls marshall and getMsgId on
            // it, so a null body throws there.
            result = sendMsg(message.chatId, message.extension, (PIMCustomRevokeMsg) message.body);
        } else {
            result = sendGrpMsg(message.chatId, message.groupName, message.extension, (PIMCustomRevokeMsg) message.body);
        }

        return result;
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        // 撤回消息不支持重发
        return 100;
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        // A known msgUuid means the notice was handled before, so it is acknowledged by msgId
        // instead of revoking again.
        if (DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
        } else {
            // reserve64_1 carries the id of the message to revoke, passed with category 1 for
            // one-to-one chats.
            postRevokeTask(msgInfo.reserve64_1, 1);
        }
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {
        if (DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(2, msgInfo.msgId);
        } else {
            postRevokeTask(msgInfo.reserve64_1, 2);
        }
    }

    @Override
    public void onAckMessage(int category, long sid) {
        mIMMgr.ackOneMsg(category, sid);
    }

    // 处理消息撤回的发送
    private MsgInfo createRevokeInfo() {
        MsgInfo msgInfo = new MsgInfo();

        // 填写通用字段
        msgInfo.msgtype = 44;
        msgInfo.sender = mIMMgr.getMyUid();
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        msgInfo.msgUuid = mIMMgr.getMsgUUID();
        msgInfo.dir = 0;

        return msgInfo;
    }

    public int sendMsg(long peerUid, String extension, PIMCustomRevokeMsg customRevokeMsg) {
        int result = 0;
        //校验发送频率
        long now = System.currentTimeMillis();
        // Returns 4 with nothing saved or sent and the last-send time unchanged.
        if (mIMMgr.isSendFrequency(now)) {
            result = 4;
            return result;
        }

        MsgInfo msgInfo = createRevokeInfo();

        msgInfo.recver = peerUid;
        msgInfo.slId = peerUid;
        msgInfo.category = 1;
        msgInfo.extension = extension;

        sendRevoke(msgInfo, customRevokeMsg);
        mIMMgr.setLastSendTs(now);
        return 0;
    }


    public int sendGrpMsg(long gid, String gname, String extension, PIMCustomRevokeMsg customRevokeMsg) {
        int result = 0;
        //校验发送频率
        long now = System.currentTimeMillis();
        if (mIMMgr.isSendFrequency(now)) {
            result = 4;
            return result;
        }

        MsgInfo msgInfo = createRevokeInfo();

        msgInfo.recver = gid;
        msgInfo.slId = gid;
        msgInfo.category = 2;

        msgInfo.extension = extension;
        msgInfo.groupName = gname;

        sendRevoke(msgInfo, customRevokeMsg);
        mIMMgr.setLastSendTs(now);
        return 0;
    }

    private void sendRevoke(MsgInfo msgInfo, PIMCustomRevokeMsg customRevokeMsg) {
        msgInfo.msgStatus = 3;
        msgInfo.fileStatus = 4;
        msgInfo.flag = -1;

        // 更新DB
        saveMsg(msgInfo, true);

        // 造protoBuffer包
        IMSendPacketInfo packetInfo = IMMsgHelper.msgInfo2PacketInfo(msgInfo);
        byte[] body = customRevokeMsg.marshall();

        if (msgInfo.category == 1) {
            SendImMsgTask sendImMsgTask = new SendImMsgTask(mIMMgr, packetInfo, body);
            ProtoWorker.getInstance().post(sendImMsgTask);
        } else {
            SendGrpIMMsgTask sendGrpIMMsgTask = new SendGrpIMMsgTask(mIMMgr, packetInfo, body);
            ProtoWorker.getInstance().post(sendGrpIMMsgTask);
        }

        // 提交本地消息撤回
        postRevokeTask(customRevokeMsg.getMsgId(), msgInfo.category);
    }

    // 保存消息
    private void saveMsg(MsgInfo msgInfo, boolean writeDB) {
        // Category 1 goes to the one-to-one save task, any other value to the group save task.
        if (msgInfo.category == 1) {
            DBAddMsgTask dbAddMsgTask = new DBAddMsgTask(mIMMgr, msgInfo, writeDB);
            ProtoWorker.getInstance().post(dbAddMsgTask);
        } else {
            DBAddGrpMsgTask dbAddGrpMsgTask = new DBAddGrpMsgTask(mIMMgr, msgInfo, writeDB);
            ProtoWorker.getInstance().post(dbAddGrpMsgTask);
        }
    }

    // 提交本地消息撤回
    private void postRevokeTask(long msgId, int category) {
        // Shared by sending and receiving; the revoke itself runs later on the ProtoWorker, not on
        // the calling thread.
        DBRevokeMsgTask revokeMsgTask = new DBRevokeMsgTask(mIMMgr, msgId, category);
        ProtoWorker.getInstance().post(revokeMsgTask);
    }
}
