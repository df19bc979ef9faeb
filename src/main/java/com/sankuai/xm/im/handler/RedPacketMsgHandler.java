/*
 * Sends, resends and receives red-packet custom messages for one-to-one chats (category 1) and
 * groups (category 2). A send goes from sendMessage to sendText or sendGrpText. That method checks
 * mIMMgr.isSendFrequency, fills a MsgInfo through buildMsgInfo and hands it to sendPacket.
 * sendPacket queues the database write, updates the chat list, marshals the packet and queues the
 * network send, each as a ProtoWorker task. resendMessage reuses the stored MsgInfo and lets
 * sendPacket rebuild the packet from the fields buildMsgInfo filled. On receipt, a message already
 * stored under the same msgUuid is acknowledged instead of processed, and group messages marked as
 * live-room messages reach the UI without being stored.
 */
package com.sankuai.xm.im.handler;

import android.text.TextUtils;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.IMSendPacketInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.task.SendGrpIMMsgTask;
import com.sankuai.xm.im.task.SendImMsgTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomRedPacket;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  红包消息的处理
 */
public class RedPacketMsgHandler implements IMsgHandler {
    private static final int MAX_TEXT_LEN = 500;

    /**
     * Supplies the sender uid, server stamps, uuids and acknowledgements, and holds the chat list
     * and the last-send time that isSendFrequency is checked against.
     */
    private IMMgr mIMMgr = null;

    public RedPacketMsgHandler(IMMgr im) {
        mIMMgr = im;
    }

    @Override
    public int sendMessage(IMMessage message) {
        int result = 0;

        if (!message.isGroup) {
            // message.body must be a PIMCustomRedPacket; a null body passes the cast, but
            // buildMsgInfo then dereferences it and throws NullPointerException.
            result = sendText((short) 1, message.chatId, message.extension, (PIMCustomRedPacket)message.body);
        } else {
            result = sendGrpText(message.chatId, message.groupName, message.extension, (PIMCustomRedPacket)message.body);
        }

        return result;
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        // Only the server stamp is refreshed; msgUuid and the other fields keep their stored
        // values, no isSendFrequency check is made, the last-send time is not updated, and 0 is
        // returned unconditionally.
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());

        // Passing null makes sendPacket rebuild the PIMCustomRedPacket from the MsgInfo fields.
        sendPacket(msgInfo, null);

        return 0;
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        // A row with the same msgUuid means this delivery was already handled, so it is only
        // acknowledged (category 1, by msgId) and neither stored nor shown again.
        if (DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
        } else {
            // Received messages get fileStatus 14 and flag -1 before both the save task and the UI
            // message are built from msgInfo.
            msgInfo.fileStatus = 14;
            msgInfo.flag = -1;

            // 更新DB
            DBAddMsgTask dbAddMsgTask = new DBAddMsgTask(this, msgInfo);
            ProtoWorker.getInstance().post(dbAddMsgTask);

            // 更新UI
            ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
            messageList.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
            CBOnRecvMessageTask cbOnRecvMessageTask = new CBOnRecvMessageTask(mIMMgr, messageList);
            ProtoWorker.getInstance().post(cbOnRecvMessageTask);

            // 更新会话列表
            mIMMgr.updateChatList(msgInfo);
        }
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {
        if (DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(2, msgInfo.msgId);
        } else {
            // Stays empty when extension3 is empty, is not valid JSON, or lacks the ISLIVEROOMMSG
            // key (getString then throws JSONException, which is caught), so such messages take
            // the normal stored path.
            String isLiveRoomMsg = "";
            if (!TextUtils.isEmpty(msgInfo.extension3)) {
                try {
                    JSONObject jsonObj = new JSONObject(msgInfo.extension3);
                    isLiveRoomMsg = jsonObj.getString("ISLIVEROOMMSG");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Example: extension3 {"ISLIVEROOMMSG":"1"} leaves fileStatus and flag untouched,
            // posts the UI callback and returns before the database write and chat-list update;
            // any other value takes the full path.
            if (!"1".equals(isLiveRoomMsg)) {
                msgInfo.fileStatus = 14;
                msgInfo.flag = -1;
            }

            //直播室消息不入库， 只传递
            ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
            messageList.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
            CBOnRecvMessageTask cbTask = new CBOnRecvMessageTask(mIMMgr, messageList);
            ProtoWorker.getInstance().post(cbTask);

            // Live-room messages end here, so they are neither saved nor added to the chat list.
            if ("1".equals(isLiveRoomMsg)) {
                return;
            }

            // 更新DB
            DBAddGrpMsgTask dbAddGrpMsgTask = new DBAddGrpMsgTask(this, msgInfo);
            ProtoWorker.getInstance().post(dbAddGrpMsgTask);

            // 更新会话列表
            mIMMgr.updateChatList(msgInfo);
        }
    }

    @Override
    public void onAckMessage(int category, long sid) {
        mIMMgr.ackOneMsg(category, sid);
    }

    public int sendGrpText(long gid, String gname, String extension, PIMCustomRedPacket info) {
        int result = 0;

        long now = System.currentTimeMillis();
        // A rejected send returns 4 with nothing saved or sent and the last-send time unchanged;
        // setLastSendTs runs only after sendPacket.
        if (mIMMgr.isSendFrequency(now)) {
            result = 4;
            return result;
        }

        MsgInfo msgInfo = buildMsgInfo(info);
        msgInfo.recver = gid;
        msgInfo.slId = gid;
        // Category 2 routes sendPacket to DBAddGrpMsgTask and SendGrpIMMsgTask.
        msgInfo.category = 2;

        // Replaces the extension buildMsgInfo copied from info.extra; the packet sent now still
        // carries info.extra, while a later resend rebuilds extra from this value.
        msgInfo.extension = extension;
        msgInfo.groupName = gname;

        sendPacket(msgInfo, info);
        mIMMgr.setLastSendTs(now);
        return 0;
    }

    public int sendText(short app, long rid, String extension, PIMCustomRedPacket info) {
        int result = 0;
        long now = System.currentTimeMillis();

        if (mIMMgr.isSendFrequency(now)) {
            result = 4;
            return result;
        }

        MsgInfo msgInfo = buildMsgInfo(info);

        msgInfo.recver = rid;
        msgInfo.slId = rid;
        // Category 1 routes sendPacket to DBAddMsgTask and SendImMsgTask; no group name is set on
        // this path.
        msgInfo.category = 1;
        msgInfo.extension = extension;

        sendPacket(msgInfo, info);
        mIMMgr.setLastSendTs(now);
        return 0;
    }

    private void sendPacket(MsgInfo msgInfo, PIMCustomRedPacket info) {
        // Outgoing state (msgStatus 3, fileStatus 4, flag -1) is set before the save task is
        // queued so the stored row carries it; a resend resets the same values.
        msgInfo.msgStatus = 3;
        msgInfo.fileStatus = 4;
        msgInfo.flag = -1;

        // 更新DB
        if (msgInfo.category == 1) {
            DBAddMsgTask dbAddMsgTask = new DBAddMsgTask(mIMMgr, msgInfo, true);
            ProtoWorker.getInstance().post(dbAddMsgTask);
        } else {
            DBAddGrpMsgTask dbAddGrpMsgTask = new DBAddGrpMsgTask(mIMMgr, msgInfo, true);
            ProtoWorker.getInstance().post(dbAddGrpMsgTask);
        }

        // 更新会话列表
        mIMMgr.updateChatList(msgInfo);

        // On resend there is no packet object, so one is rebuilt by reversing the mapping in
        // buildMsgInfo, e.g. extension1 back to totalamount and reserve_string1 back to type.
        if(null == info) {
            info = new PIMCustomRedPacket();
            info.content = msgInfo.content;
            info.extra = msgInfo.extension;
            info.totalamount = msgInfo.extension1;
            info.version = msgInfo.reserve_string3;
            info.rid = msgInfo.reserve_string2;
            info.type = msgInfo.reserve_string1;
        }
        // 造protoBuffer包
        byte[] body = info.marshall();
        // The packet header is derived from msgInfo, while body carries the marshalled red packet.
        IMSendPacketInfo packetInfo = IMMsgHelper.msgInfo2PacketInfo(msgInfo);

        if (msgInfo.category == 1) {
            SendImMsgTask sendImMsgTask = new SendImMsgTask(mIMMgr, packetInfo, body);
            ProtoWorker.getInstance().post(sendImMsgTask);
        } else {
            SendGrpIMMsgTask sendGrpIMMsgTask = new SendGrpIMMsgTask(mIMMgr, packetInfo, body);
            ProtoWorker.getInstance().post(sendGrpIMMsgTask);
        }
    }

    /**
     * Fills the common outgoing fields (type 15, own uid and nick, fresh server stamp and uuid,
     * dir 0) and parks the red-packet fields in generic MsgInfo slots that sendPacket reads back
     * on resend; callers then add recipient and category.
     */
    private MsgInfo buildMsgInfo(PIMCustomRedPacket info) {
        MsgInfo msgInfo = new MsgInfo();

        // 填写通用字段
        msgInfo.msgtype = 15;
        msgInfo.sender = mIMMgr.getMyUid();
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        msgInfo.fromName = LoginMyInfo.getInstance().getNick();
        msgInfo.msgUuid = mIMMgr.getMsgUUID();
        msgInfo.dir = 0;    // 发出去的消息

        msgInfo.content = info.content;
        msgInfo.extension = info.extra;

        msgInfo.extension1 = info.totalamount;
        msgInfo.reserve_string3 = info.version;
        msgInfo.reserve_string2 = info.rid;
        msgInfo.reserve_string1 = info.type;


        return msgInfo;
    }
}
