/*
 * Sends, resends and receives plain text messages for one-to-one chats (category 1) and groups
 * (category 2). sendText and sendGrpText check send frequency and text length, fill a MsgInfo in
 * buildMsgInfo and hand it to prepareAndSend. prepareAndSend marks the message outgoing, queues
 * the save and updates the chat list. It then builds a PIMTextInfo whose text is encoded with the
 * message's cipher type, and sendPacket queues the network task. resendMessage reruns
 * prepareAndSend on the stored MsgInfo, rebuilding the packet from stored fields. Received
 * messages are deduplicated by msgUuid and, if new, saved, added to the chat list and passed to
 * the UI callback.
 */
package com.sankuai.xm.im.handler;

import android.text.TextUtils;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.IMTextInfo;
import com.sankuai.xm.im.data.IMSendPacketInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.task.SendGrpIMMsgTask;
import com.sankuai.xm.im.task.SendImMsgTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.PIMTextInfo;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;

/**
 *  文本消息的处理(发送、接收、ack和重发)
 */
public class TextMsgHandler implements IMsgHandler {
    /**
     * Exclusive limit in characters: texts of length 500 or more are rejected with result 2.
     */
    private static final int MAX_TEXT_LEN = 500;

    private IMMgr mIMMgr = null;

    public TextMsgHandler(IMMgr im) {
        mIMMgr = im;
    }

    @Override
    public int sendMessage(IMMessage message) {
        int result = 0;

        if (!message.isGroup) {
            // A null body passes the cast and sendText returns 1; a body of another type throws
            // ClassCastException.
            result = sendText((short) 1, message.chatId, message.extension, (IMTextInfo)message.body);
        } else {
            result = sendGrpText(message.chatId, message.groupName, message.extension, (IMTextInfo)message.body);
        }

        return result;
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        // Only the server stamp is refreshed; resends skip the frequency and length checks, leave
        // the last-send time unchanged and return 0 unconditionally.
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());

        prepareAndSend(msgInfo);

        return 0;
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        // A stored msgUuid means a repeated delivery: it is acknowledged with category 1 and
        // logged, but neither saved nor shown again.
        if (DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
            IMLog.log("TextMsgHandler.onRecvMessage, duplicate msg, uuid=" + msgInfo.msgUuid + ", msgId=" + msgInfo.msgId);
        } else {
            // Received messages get fileStatus 14 and flag -1 before the save task and the UI
            // message are built from msgInfo.
            msgInfo.fileStatus = 14;
            msgInfo.flag = -1;

            // 更新DB
            DBAddMsgTask dbAddMsgTask = new DBAddMsgTask(this, msgInfo);
            ProtoWorker.getInstance().post(dbAddMsgTask);

            // 更新会话列表
            mIMMgr.updateChatList(msgInfo);

            // 更新UI
            ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
            messageList.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
            CBOnRecvMessageTask cbOnRecvMessageTask = new CBOnRecvMessageTask(mIMMgr, messageList);
            ProtoWorker.getInstance().post(cbOnRecvMessageTask);
        }
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {
        if (DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(2, msgInfo.msgId);
            IMLog.log("TextMsgHandler.onRecvGrpMessage, duplicate msg, uuid=" + msgInfo.msgUuid + ", msgId=" + msgInfo.msgId);
        } else {
            msgInfo.fileStatus = 14;
            msgInfo.flag = -1;

            // 更新DB
            DBAddGrpMsgTask dbAddGrpMsgTask = new DBAddGrpMsgTask(this, msgInfo);
            ProtoWorker.getInstance().post(dbAddGrpMsgTask);

            // 更新会话列表
            mIMMgr.updateChatList(msgInfo);

            // 更新UI
            ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
            messageList.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
            CBOnRecvMessageTask cbOnRecvMessageTask = new CBOnRecvMessageTask(mIMMgr, messageList);
            ProtoWorker.getInstance().post(cbOnRecvMessageTask);
        }
    }

    @Override
    public void onAckMessage(int category, long sid) {
        mIMMgr.ackOneMsg(category, sid);
    }

    public int sendText(short app, long rid, String extension, IMTextInfo info) {
        int result = 0;
        long now = System.currentTimeMillis();

        // The frequency check comes first, so while isSendFrequency is true even an empty text
        // returns 4, not 1.
        if (mIMMgr.isSendFrequency(now)) {
            result = 4;
            return result;
        }
        //校验消息的长度
        if (info == null || TextUtils.isEmpty(info.text)) {
            result = 1;
            return result;
        }
        // Example: 499 characters pass, 500 return 2; nothing is saved or sent for a rejected
        // text.
        if (info.text.length() >= MAX_TEXT_LEN) {
            result = 2;
            return result;
        }

        MsgInfo msgInfo = buildMsgInfo(info);

        msgInfo.recver = rid;
        msgInfo.slId = rid;
        msgInfo.category = 1;
        msgInfo.extension = extension;

        prepareAndSend(msgInfo);
        // The last-send time is recorded only after a successful send; rejected attempts leave it
        // unchanged.
        mIMMgr.setLastSendTs(now);
        return 0;
    }

    private void prepareAndSend(MsgInfo msgInfo) {
        // Outgoing state is set before saving, so the stored row and any later resend start from
        // msgStatus 3, fileStatus 4, flag -1.
        msgInfo.msgStatus = 3;
        msgInfo.fileStatus = 4;
        msgInfo.flag = -1;

        // 更新DB
        saveMsg(msgInfo, true);

        // 更新会话列表
        mIMMgr.updateChatList(msgInfo);

        // 造protoBuffer包
        PIMTextInfo pbInfo = new PIMTextInfo();
        pbInfo.setAppId(LoginMyInfo.getInstance().getAppId());
        // The text is encoded with reserve32_3, the cipher type copied from IMTextInfo in
        // buildMsgInfo, and the same value also goes into cipher_type.
        pbInfo.text = IMMsgHelper.contentEncode(msgInfo.content, msgInfo.reserve32_3);
        // Font fields come from the MsgInfo slots filled in buildMsgInfo: content_reserve1 as
        // name, reserve32_1 as size, and a non-zero reserve32_2 as bold.
        pbInfo.font_name = msgInfo.content_reserve1;
        pbInfo.font_size = msgInfo.reserve32_1;
        pbInfo.bold = (msgInfo.reserve32_2 != 0);
        pbInfo.cipher_type = (short)msgInfo.reserve32_3;

        byte[] body = pbInfo.marshall();

        sendPacket(msgInfo, body);
    }

    private void sendPacket(MsgInfo msgInfo, byte[] body) {
        IMSendPacketInfo packetInfo = IMMsgHelper.msgInfo2PacketInfo(msgInfo);
        // Category 1 uses SendImMsgTask; any other value, including 2 from sendGrpText, uses
        // SendGrpIMMsgTask.
        if (msgInfo.category == 1) {
            SendImMsgTask sendImMsgTask = new SendImMsgTask(mIMMgr, packetInfo, body);
            ProtoWorker.getInstance().post(sendImMsgTask);
        } else {
            SendGrpIMMsgTask sendGrpIMMsgTask = new SendGrpIMMsgTask(mIMMgr, packetInfo, body);
            ProtoWorker.getInstance().post(sendGrpIMMsgTask);
        }
    }

    // 保存消息
    private void saveMsg(MsgInfo msgInfo, boolean writeDB) {
        // The only caller, prepareAndSend, passes writeDB as true.
        if (msgInfo.category == 1) {
            DBAddMsgTask dbAddMsgTask = new DBAddMsgTask(mIMMgr, msgInfo, writeDB);
            ProtoWorker.getInstance().post(dbAddMsgTask);
        } else {
            DBAddGrpMsgTask dbAddGrpMsgTask = new DBAddGrpMsgTask(mIMMgr, msgInfo, writeDB);
            ProtoWorker.getInstance().post(dbAddGrpMsgTask);
        }
    }

    public int sendGrpText(long gid, String gname, String extension, IMTextInfo info) {
        int result = 0;
        //校验发送频率
        long now = System.currentTimeMillis();
        // Same checks and result codes as sendText: 4 first, then 1 for a null or empty text, then
        // 2 for 500 or more characters.
        if (mIMMgr.isSendFrequency(now)) {
            result = 4;
            return result;
        }
        //校验消息的长度
        if (info == null || TextUtils.isEmpty(info.text)) {
            result = 1;
            return result;
        }
        if (info.text.length() >= MAX_TEXT_LEN) {
            result = 2;
            return result;
        }

        MsgInfo msgInfo = buildMsgInfo(info);

        msgInfo.recver = gid;
        msgInfo.slId = gid;
        msgInfo.category = 2;

        msgInfo.extension = extension;
        // Only group sends carry the group name.
        msgInfo.groupName = gname;

        prepareAndSend(msgInfo);
        mIMMgr.setLastSendTs(now);
        return 0;
    }

    private MsgInfo buildMsgInfo(IMTextInfo info) {
        MsgInfo msgInfo = new MsgInfo();

        // 填写通用字段
        msgInfo.msgtype = 1;
        msgInfo.sender = mIMMgr.getMyUid();
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        msgInfo.msgUuid = mIMMgr.getMsgUUID();
        msgInfo.dir = 0;    // 发出去的消息

        // Defaults for a new text are font size 13, not bold and an empty font name, which
        // prepareAndSend copies into the PIMTextInfo; callers must have checked info for null,
        // since info.cipher_type and info.text are read here.
        msgInfo.reserve32_1 = 13;
        msgInfo.reserve32_2 = 0;
        msgInfo.reserve32_3 = info.cipher_type;
        msgInfo.content = info.text;
        msgInfo.content_reserve1 = "";

        return msgInfo;
    }
}
