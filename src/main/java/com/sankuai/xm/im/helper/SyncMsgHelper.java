/*
 * Pulls one-to-one and group messages for sync through tasks posted with a 3000 ms delay, then
 * handles the returned batches. Each batch is filtered by category and by uuid against the local
 * tables, and new messages get file status and local file paths. They are then batch-inserted,
 * delivered to the app callback and optionally downloaded. The chat list is updated here, not by
 * IMMgr: each batch is reduced to its latest message per chat, each chat gets one database update,
 * and the listener is notified once. Unlike the offline path, duplicates are dropped without an
 * ack and no ids are recorded.
 */
package com.sankuai.xm.im.helper;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBBatchAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBBatchAddMsgTask;
import com.sankuai.xm.im.db.task.DBUpdateChatlistByOffLineMsgTask;
import com.sankuai.xm.im.http.task.SyncGrpMsgTask;
import com.sankuai.xm.im.http.task.SyncMsgTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.protobase.ProtoWorker;
import com.sankuai.xm.protobase.utils.AsyncExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SyncMsgHelper {
    private IMMgr mIMMgr = null;

    public SyncMsgHelper(IMMgr IMMgr) {
        mIMMgr = IMMgr;
    }

    /**
     * Posts both syncs at once; each runs after its own 3000 ms delay.
     */
    public void pullSync(long uid) {
        syncMsg(uid);
        syncGrpMsg(uid);
    }

    public void syncMsg(long uid) {
        short appId = LoginMyInfo.getInstance().getAppId();
        String cookie = LoginMyInfo.getInstance().getCookie();

        SyncMsgTask task = new SyncMsgTask(mIMMgr, uid, appId,
                1, 0, 0, 200, cookie);
        AsyncExecutor.getInstance().postDelay(task, 3000L);
    }

    public void syncGrpMsg(long uid) {
        short appId = LoginMyInfo.getInstance().getAppId();
        String cookie = LoginMyInfo.getInstance().getCookie();
        SyncGrpMsgTask task = new SyncGrpMsgTask(mIMMgr, uid,
                appId, 1, 0, 0, 200, cookie);
        AsyncExecutor.getInstance().postDelay(task, 3000L);
    }

    /**
     * Handles one batch of synced one-to-one messages.
     */
    public void onSyncMsg(ArrayList<MsgInfo> msgInfos) {
        //滤重
        ArrayList<MsgInfo> newMsgs = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfos) {
            if (msgInfo.category != 1) {
                continue;
            }

            // New means no row with the same msgUuid exists in the message table.
            if (DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid) == null) {
                newMsgs.add(msgInfo);
            }
        }

        //设置文件状态为下载下来, 图片消息设置本地路径
        for (MsgInfo msgInfo : newMsgs) {
            msgInfo.fileStatus = 11;
            msgInfo.flag = -1;

            String msgUuid = msgInfo.msgUuid;
            switch (msgInfo.msgtype) {
                // Builds three paths in the image folder from msgUuid, e.g. uuid abc gives abc.jpg
                // in content plus abc_thumbnail.jpg and abc_normal.jpg in the reserve fields; the
                // received content is overwritten.
                case 4:
                    String filename = msgUuid + ".jpg";
                    msgInfo.content = mIMMgr.getImgFolder() + filename;
                    msgInfo.reserve_string1 = mIMMgr.getImgFolder() + msgInfo.msgUuid + "_thumbnail.jpg";
                    msgInfo.reserve_string2 = mIMMgr.getImgFolder() + msgInfo.msgUuid + "_normal.jpg";
                    break;
                default:
                    break;
            }
        }

        //批量添加消息
        if (!newMsgs.isEmpty()) {
            // Passes null instead of IMMgr and false, unlike the offline insert.
            DBBatchAddMsgTask task = new DBBatchAddMsgTask(newMsgs, null, false);
            ProtoWorker.getInstance().post(task);
        }

        //批量更新一对一会话列表
        updateChatList(newMsgs);

        //写库之后, 回调消息给应用
        ArrayList<IMMessage> imMessages = new ArrayList<>();
        for (MsgInfo msgInfo : newMsgs) {
            imMessages.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
        }
        CBOnRecvMessageTask taskCb = new CBOnRecvMessageTask(mIMMgr, imMessages);
        // Posted after the insert task on the same ProtoWorker.
        ProtoWorker.getInstance().post(taskCb);

        if (mIMMgr.getAutoDownload()) {
            mIMMgr.download(newMsgs);
        }
    }

    public void onSyncGrpMsg(ArrayList<MsgInfo> msgInfos) {
        //滤重
        ArrayList<MsgInfo> newMsgs = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfos) {
            if (msgInfo.category != 2) {
                continue;
            }

            // Same uuid test against the group message table.
            if (DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid) == null) {
                newMsgs.add(msgInfo);
            }
        }

        //设置文件状态为下载下来, 图片和文件消息设置本地路径
        for (MsgInfo msgInfo : newMsgs) {
            msgInfo.fileStatus = 11;
            msgInfo.flag = -1;

            String msgUuid = msgInfo.msgUuid;
            switch (msgInfo.msgtype) {
                case 4:
                    String filename = msgUuid + ".jpg";
                    msgInfo.content = mIMMgr.getImgFolder() + filename;
                    msgInfo.reserve_string1 = mIMMgr.getImgFolder() + msgInfo.msgUuid + "_thumbnail.jpg";
                    msgInfo.reserve_string2 = mIMMgr.getImgFolder() + msgInfo.msgUuid + "_normal.jpg";
                    break;
                case 8:
                    msgInfo.fileStatus = 11;
                    // Path is file folder, send stamp, a dash and the base name of
                    // content_reserve1, e.g. sstamp 1234 and /a/b/report.pdf give 1234-report.pdf
                    // in the file folder.
                    msgInfo.content = mIMMgr.getFileFolder() + Long.toString(msgInfo.sstamp) + "-" + fileNameOf(msgInfo.content_reserve1);
                    break;
                default:
                    break;
            }
        }

        //批量添加群消息记录
        if (!newMsgs.isEmpty()) {
            DBBatchAddGrpMsgTask task = new DBBatchAddGrpMsgTask(newMsgs, null, false);
            ProtoWorker.getInstance().post(task);
        }

        //批量更新群聊会话列表
        updateGrpChatList(newMsgs);

        //写库之后, 回调消息给应用
        ArrayList<IMMessage> imMessages = new ArrayList<>();
        for (MsgInfo msgInfo : newMsgs) {
            imMessages.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
        }
        CBOnRecvMessageTask taskCb = new CBOnRecvMessageTask(mIMMgr, imMessages);
        ProtoWorker.getInstance().post(taskCb);

        if (mIMMgr.getAutoDownload()) {
            mIMMgr.download(newMsgs);
        }
    }

    /**
     * Returns the last path segment through File.getName, or null for null input.
     */
    private static String fileNameOf(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * Reduces the batch to one entry per chat, then posts one database update per chat and a
     * single listener notification.
     */
    public void updateChatList(ArrayList<MsgInfo> msgInfos) {
        if (msgInfos == null || msgInfos.isEmpty()) {
            return;
        }

        //存储一对一消息, 用于更新会话
        final HashMap<String, ChatEntry> chatMap = new HashMap<>();

        for (MsgInfo msgInfo : msgInfos) {
            // The chat is the peer: the sender, or the receiver when the current user sent the
            // message.
            long chatId = msgInfo.sender;
            if (mIMMgr.getMyUid() == msgInfo.sender) {
                chatId = msgInfo.recver;
            }

            String key = IMMsgHelper.getChatlistKey(chatId, msgInfo.category);
            if (chatMap.containsKey(key)) {
                ChatEntry entry = chatMap.get(key);
                // Keeps the message with the largest sstamp; on equal stamps the first one seen
                // stays, e.g. stamps 100 then 200 for peer 7 leave 200.
                if (entry.lastMsg.sstamp < msgInfo.sstamp) {
                    entry.lastMsg = null;
                    entry.lastMsg = msgInfo;
                }
                entry.status = 0;
            } else {
                ChatEntry entry = new ChatEntry();
                entry.chatId = chatId;
                entry.category = 1;
                entry.lastMsg = msgInfo;
                entry.status = 0;
                chatMap.put(key, entry);
            }
        }

        for (Map.Entry<String, ChatEntry> entry : chatMap.entrySet()) {
            ChatEntry chatEntry = entry.getValue();
            // One update per chat with its latest message; status is always 0 here.
            DBUpdateChatlistByOffLineMsgTask task = new DBUpdateChatlistByOffLineMsgTask(chatEntry.lastMsg, chatEntry.status);
            ProtoWorker.getInstance().post(task);
        }

        //更新会话列表(应用)
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mIMMgr.getSDK().getListener().onChatListChange(
                        mIMMgr.getChatLists(chatMap.keySet()));
            }
        });
    } //update chat list end.

    /**
     * Group version: the key comes from slId and category, with no peer resolution.
     */
    public void updateGrpChatList(ArrayList<MsgInfo> msgInfos) {
        if (msgInfos == null || msgInfos.isEmpty()) {
            return;
        }

        //存储群消息, 用于更新会话
        final HashMap<String, GrpChatEntry> chatMap = new HashMap<>();

        for (MsgInfo msgInfo : msgInfos) {
            long gid = msgInfo.slId;
            String key = IMMsgHelper.getChatlistKey(gid, msgInfo.category);
            if (chatMap.containsKey(key)) {
                GrpChatEntry entry = chatMap.get(key);
                if (entry.lastMsg.sstamp < msgInfo.sstamp) {
                    entry.lastMsg = null;
                    entry.lastMsg = msgInfo;
                }
                entry.status = 0;
            } else {
                GrpChatEntry entry = new GrpChatEntry();
                entry.chatId = gid;
                entry.lastMsg = msgInfo;
                entry.status = 0;
                chatMap.put(key, entry);
            }
        }

        for (Map.Entry<String, GrpChatEntry> entry : chatMap.entrySet()) {
            GrpChatEntry chatEntry = entry.getValue();
            DBUpdateChatlistByOffLineMsgTask task = new DBUpdateChatlistByOffLineMsgTask(chatEntry.lastMsg, chatEntry.status);
            ProtoWorker.getInstance().post(task);
        }

        //更新会话列表(应用)
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mIMMgr.getSDK().getListener().onChatListChange(
                        mIMMgr.getChatLists(chatMap.keySet()));
            }
        });
    } //update grp chat list end.

    /**
     * Accumulates the latest message and status for one group while a batch is reduced.
     */
    class GrpChatEntry {
        public long chatId = 0;
        public int status = 0;
        public MsgInfo lastMsg = null;
    }

    /**
     * Accumulates the latest message and status for one chat; category is set to 1 for each new
     * entry.
     */
    class ChatEntry {
        public long chatId = 0;
        public short category = 0;
        public int status = 0;
        public MsgInfo lastMsg = null;
    }
}
