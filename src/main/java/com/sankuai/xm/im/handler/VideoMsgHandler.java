/*
 * Maps outgoing video bodies into a MsgInfo row, stores the row and sends it as a
 * PIMCustomNyedVideo packet; it also stores and reports incoming video messages. sendMessage
 * builds the row and hands it to resendMessage, which posts the DB task, updates the chat list and
 * posts the send task. Category 1 selects the single-chat table and send task, 2 the group ones.
 * An incoming message whose uuid is already stored is only acked; a new one goes through recv,
 * which queues its DB task and an app callback on ProtoWorker.
 */
package com.sankuai.xm.im.handler;

import android.text.TextUtils;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.IMVideoInfo;
import com.sankuai.xm.im.IMVideoMiniInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.task.SendGrpIMMsgTask;
import com.sankuai.xm.im.task.SendImMsgTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.proto.im.custom.PIMCustomNyedVideo;
import com.sankuai.xm.protobase.ProtoWorker;

import java.util.ArrayList;

/**
 * 视频消息的处理: types 14 and 49 (body IMVideoInfo) and 41 (IMVideoMiniInfo). The app uploads the
 * file first; the message carries its videoId. Columns as IMMsgHelper describes.
 */
public class VideoMsgHandler implements IMsgHandler {
    private IMMgr mIMMgr = null;

    public VideoMsgHandler(IMMgr mgr) {
        mIMMgr = mgr;
    }

    @Override
    public int sendMessage(IMMessage message) {
        long now = System.currentTimeMillis();
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.msgtype = message.msgType;
        // A non-empty uuid from the app is kept; null or empty gets a fresh one from IMMgr.
        msgInfo.msgUuid = TextUtils.isEmpty(message.msgUuid) ? mIMMgr.getMsgUUID() : message.msgUuid;
        msgInfo.sender = mIMMgr.getMyUid();
        msgInfo.fromName = LoginMyInfo.getInstance().getNick();
        msgInfo.recver = message.chatId;
        // For an outgoing message the chat id is both the receiver and slId, the chat key that
        // msgInfo2PacketInfo later sends to.
        msgInfo.slId = message.chatId;
        // The DB and send task choices in resendMessage branch on this value.
        msgInfo.category = message.isGroup ? 2 : 1;
        msgInfo.groupName = message.groupName;
        msgInfo.extension = message.extension;
        // These columns are the ones IMMsgHelper.body reads back for types 14 and 49, so a stored
        // row rebuilds the same IMVideoInfo. thumbCache and gifCache (extension2/3) stay local,
        // because resendMessage does not put them into the packet.
        if (message.body instanceof IMVideoInfo) {
            IMVideoInfo v = (IMVideoInfo) message.body;
            msgInfo.content = v.videoId;
            msgInfo.content_reserve1 = v.thumbUrl;
            msgInfo.content_reserve2 = v.gifThumb;
            msgInfo.reserve_string1 = v.type;
            msgInfo.reserve_string2 = v.subType;
            msgInfo.reserve_string3 = v.version;
            msgInfo.subDict = v.subDict;
            msgInfo.reserve32_1 = v.duration;
            msgInfo.reserve64_1 = v.timestamp;
            msgInfo.extension1 = v.moneyType;
            msgInfo.extension2 = v.thumbCache;
            msgInfo.extension3 = v.gifCache;
        } else if (message.body instanceof IMVideoMiniInfo) {
            IMVideoMiniInfo v = (IMVideoMiniInfo) message.body;
            msgInfo.content = v.videoId;
            msgInfo.content_reserve1 = v.thumbUrl;
            msgInfo.extension2 = v.thumbCache;
        } else {
            // Any other body, null included, returns 1 before anything is stored or sent.
            return 1;
        }
        resendMessage(msgInfo);
        // The last-send time is the stamp taken on entry, before resendMessage runs.
        mIMMgr.setLastSendTs(now);
        return 0;
    }

    @Override
    public int resendMessage(MsgInfo msgInfo) {
        // Every send and resend gets a fresh stamp from IMMgr.getSStamp, so a resent row moves to
        // the current time.
        msgInfo.sstamp = mIMMgr.getSStamp(System.currentTimeMillis());
        // These status values are overwritten on every call, so a resend resets them exactly as a
        // first send sets them.
        msgInfo.msgStatus = 3;
        msgInfo.fileStatus = 4;
        msgInfo.flag = -1;
        // The DB task is posted before the send task, and both go to ProtoWorker.
        ProtoWorker.getInstance().post(msgInfo.category == 1 ? new DBAddMsgTask(mIMMgr, msgInfo, true)
                : new DBAddGrpMsgTask(mIMMgr, msgInfo, true));
        mIMMgr.updateChatList(msgInfo);

        // The packet is built from the row columns rather than from the app's body, so this method
        // also works on a row loaded back from the database.
        PIMCustomNyedVideo v = new PIMCustomNyedVideo();
        v.setAppId(LoginMyInfo.getInstance().getAppId());
        v.videoId = msgInfo.content;
        v.thumbUrl = msgInfo.content_reserve1;
        v.gifthumb = msgInfo.content_reserve2;
        v.type = msgInfo.reserve_string1;
        v.subType = msgInfo.reserve_string2;
        v.version = msgInfo.reserve_string3;
        v.subDict = msgInfo.subDict;
        // status_v is narrowed to a byte, so only its low 8 bits are sent.
        v.status = (byte) msgInfo.status_v;
        // Duration and timestamp travel as decimal strings in extra1 and extra3, e.g. duration 15
        // becomes "15". IMMsgHelper.num parses them back and gives 0 for anything unparsable.
        v.extra1 = String.valueOf(msgInfo.reserve32_1);
        v.extra2 = msgInfo.extension1;
        v.extra3 = String.valueOf(msgInfo.reserve64_1);
        byte[] body = v.marshall();
        // msgInfo2PacketInfo supplies the packet header fields (receiver, uuid, stamp, sender,
        // names); the marshalled video is the body.
        ProtoWorker.getInstance().post(msgInfo.category == 1
                ? new SendImMsgTask(mIMMgr, IMMsgHelper.msgInfo2PacketInfo(msgInfo), body)
                : new SendGrpIMMsgTask(mIMMgr, IMMsgHelper.msgInfo2PacketInfo(msgInfo), body));
        return 0;
    }

    @Override
    public void onRecvMessage(MsgInfo msgInfo) {
        // Dedup by uuid: a message already in the single-chat table is acked with category 1 and
        // is not stored or reported again.
        if (DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(1, msgInfo.msgId);
        } else {
            recv(msgInfo, new DBAddMsgTask(this, msgInfo));
        }
    }

    @Override
    public void onRecvGrpMessage(MsgInfo msgInfo) {
        // Same dedup against the group table, acking with category 2.
        if (DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid) != null) {
            mIMMgr.ackOneMsg(2, msgInfo.msgId);
        } else {
            recv(msgInfo, new DBAddGrpMsgTask(this, msgInfo));
        }
    }

    /**
     * The file is still to download (11); the DB task acks once stored.
     */
    private void recv(MsgInfo msgInfo, Runnable dbTask) {
        msgInfo.fileStatus = 11;
        msgInfo.flag = -1;
        // Both the DB task and the callback are posted to ProtoWorker, while the chat list is
        // updated on the calling thread.
        ProtoWorker.getInstance().post(dbTask);
        mIMMgr.updateChatList(msgInfo);
        ArrayList<IMMessage> messageList = new ArrayList<IMMessage>();
        // The app gets a one-element list, built from the row after fileStatus and flag were set
        // above.
        messageList.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
        ProtoWorker.getInstance().post(new CBOnRecvMessageTask(mIMMgr, messageList));
    }

    @Override
    public void onAckMessage(int category, long msgId) {
        // The ack goes straight to IMMgr with the caller's category.
        mIMMgr.ackOneMsg(category, msgId);
    }
}
