/*
 * Core of the IM layer: it dispatches incoming packets, sends outgoing ones, tracks unanswered
 * sends and maintains the chat list. Login callbacks drive it. A successful login starts the
 * offline pull, and the end of that pull fetches the server chat list. Each proto packet is posted
 * to ProtoWorker and reaches onProto. Outgoing messages pass through send, which records the uuid
 * in mSending. Then either the server's result or checkTimeOut removes the entry, and onSendRes
 * writes the new status to the database, the chat list and the app callback.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.IMSendPacketInfo;
import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBAddChatListTask;
import com.sankuai.xm.im.db.task.DBAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBAddMsgTask;
import com.sankuai.xm.im.db.task.DBBatchAddChatListTask;
import com.sankuai.xm.im.db.task.DBBatchDeleteSyncReadTask;
import com.sankuai.xm.im.db.task.DBHandleSyncReadTask;
import com.sankuai.xm.im.db.task.DBUpdateChatListStatusTask;
import com.sankuai.xm.im.db.task.DBUpdateChatlistByOffLineMsgTask;
import com.sankuai.xm.im.db.task.DBUpdateMsgByChatListMsg;
import com.sankuai.xm.im.download2.DownloadConst;
import com.sankuai.xm.im.download2.DownloadManager;
import com.sankuai.xm.im.download2.DownloadRequest;
import com.sankuai.xm.im.handler.*;
import com.sankuai.xm.im.helper.GInfoHelper;
import com.sankuai.xm.im.helper.HistoryMsgHelper;
import com.sankuai.xm.im.helper.OfflineMsgHelper;
import com.sankuai.xm.im.helper.SyncMsgHelper;
import com.sankuai.xm.im.http.task.PullChatListTask;
import com.sankuai.xm.im.task.CBOnSendMessageStatusTask;
import com.sankuai.xm.im.task.CheckTimeOutTask;
import com.sankuai.xm.im.task.ProtoTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.IMProtoUriSet;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.login.LoginSDK;
import com.sankuai.xm.login.S;
import com.sankuai.xm.proto.im.*;
import com.sankuai.xm.protobase.ProtoLPWorker;
import com.sankuai.xm.protobase.ProtoPacket;
import com.sankuai.xm.protobase.ProtoWorker;
import com.sankuai.xm.protobase.utils.AsyncExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM engine: routes messages to the handler of their type, sends and acks packets over the
 * login link, marks a send failed when the server has not answered in 30 s, keeps the chat list,
 * and after each login pulls the read state, the offline messages and then the server chat list.
 * It is its own proto handler, send helper and delete helper.
 */
public class IMMgr {
    /**
     * A send left unanswered for longer than this many milliseconds is failed through
     * checkTimeOut.
     */
    private static final long SEND_TIMEOUT = 30000;
    /**
     * The minimum gap in milliseconds between sends, as tested by isSendFrequency.
     */
    private static final long SEND_INTERVAL = 100;

    private final IMSDK mSDK;
    private final HashMap<Integer, IMsgHandler> mHandlers = new HashMap<>();
    /**
     * Handles message types that are missing from mHandlers; it is also registered for type 1.
     */
    private final IMsgHandler mDefaultHandler;
    /**
     * msgUuid -> {category, send time} until the server answers.
     */
    private final ConcurrentHashMap<String, long[]> mSending = new ConcurrentHashMap<>();
    private final OfflineMsgHelper mOfflineHelper;
    private final HistoryMsgHelper mHistoryHelper = new HistoryMsgHelper(this);
    private final SyncMsgHelper mSyncHelper = new SyncMsgHelper(this);
    private final GInfoHelper mGInfoHelper = new GInfoHelper(this);
    /**
     * Set by callers through setLastSendTs. The value 0 lets the first send through.
     */
    private long mLastSendTs = 0;
    /**
     * True only until the first successful login of this instance; its value is passed to
     * pullOffLine.
     */
    private boolean mFirstLogin = true;

    public IMMgr(IMSDK sdk) {
        mSDK = sdk;
        mDefaultHandler = new TextMsgHandler(this);
        IMsgHandler video = new VideoMsgHandler(this);
        // Pairs of message type and handler, read two at a time below. Types 14, 41 and 49 share
        // one video handler instance.
        Object[] handlers = {1, mDefaultHandler, 4, new ImageMsgHandler(this), 14, video, 41, video,
                49, video, 15, new RedPacketMsgHandler(this), 44, new RevokeMsgHandler(this),
                50, new NyedChargeNotifyMsgHandler(this), 51, new NotifyFriendsWithdrawMsgHandler(this),
                52, new NotifyMeWithdrawMsgHandler(this), 54, new TaskMsgHandler(this),
                55, new TaskResultMsgHandler(this), 29, new GroupUpdateNameMsgHandler(this),
                30, new GroupRemoveOtherMsgHandler(this), 31, new GroupRemoveMeMsgHandler(this)};
        // A later duplicate type would overwrite an earlier pair.
        for (int i = 0; i < handlers.length; i += 2) {
            mHandlers.put((Integer) handlers[i], (IMsgHandler) handlers[i + 1]);
        }
        // Subclassed so that, after the normal end-of-pull work, the server chat list is pulled
        // using the uid, app id and cookie from LoginMyInfo.
        mOfflineHelper = new OfflineMsgHelper(this) {
            @Override
            public void onPullOfflineMsgFinished() {
                super.onPullOfflineMsgFinished();
                AsyncExecutor.getInstance().post(new PullChatListTask(IMMgr.this, getMyUid(),
                        LoginMyInfo.getInstance().getAppId(), 0, 0, 0, 100, LoginMyInfo.getInstance().getCookie()));
            }
        };
        sdk.getLoginSDK().setCallbackForSDK(new LoginSDK.ILoginListener() {
            public void onConnecting() {
            }

            public void onConnected() {
            }

            public void onDisconnected() {
            }

            public void onLoginRes(int rescode, long uid, String ip, String cookie) {
                // Only a successful result (0) starts the offline pull. The first one passes true
                // and later logins pass false.
                if (rescode == 0) {
                    mOfflineHelper.pullOffLine(uid, mFirstLogin);
                    mFirstLogin = false;
                }
            }

            public void onLogoff(boolean bKicked) {
            }

            public void onIMError(int error) {
            }

            public void onKickoff(long uid, int reason) {
            }

            public void onProto(int uri, byte[] data) {
                // Moves packet handling off the login callback and onto ProtoWorker.
                ProtoWorker.getInstance().post(new ProtoTask(IMMgr.this, uri, data));
            }
        }, IMProtoUriSet.IM_URIS);
        // Schedules the first timeout check. checkTimeOut only posts tasks that fail sends; it
        // does not reschedule itself.
        ProtoLPWorker.getInstance().post(new CheckTimeOutTask(this), 10000);
    }

    public IMSDK getSDK() {
        return mSDK;
    }

    public IMsgHandler getHandler(int msgType) {
        return mHandlers.get(msgType);
    }

    public long getMyUid() {
        return LoginMyInfo.getInstance().getUid();
    }

    public String getMsgUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Converts a local time to the server's clock through the login SDK, so stamps compare with
     * server stamps.
     */
    public long getSStamp(long localTs) {
        return mSDK.getLoginSDK().adjustByServerStamp(localTs);
    }

    /**
     * True when less than 100 ms have passed since the last recorded send. With the last send at
     * 1000, now = 1050 gives true and now = 1100 gives false.
     */
    public boolean isSendFrequency(long now) {
        return now - mLastSendTs < SEND_INTERVAL;
    }

    public void setLastSendTs(long ts) {
        mLastSendTs = ts;
    }

    public int getNetType() {
        return mSDK.getLoginSDK().getNetType();
    }

    public boolean isKickedOrLogOff() {
        return S.logicEqualsCurSts(6);
    }

    /**
     * Off: the app fetches a video's download URL itself and then calls IMSDK.download.
     */
    public boolean getAutoDownload() {
        return false;
    }

    public String getImgFolder() {
        return mSDK.getFolder() + "img/";
    }

    public String getFileFolder() {
        return mSDK.getFolder() + "file/";
    }

    public OfflineMsgHelper getOfflineMsgHelper() {
        return mOfflineHelper;
    }

    public HistoryMsgHelper getHistoryMsgHelper() {
        return mHistoryHelper;
    }

    public SyncMsgHelper getSyncMsgHelper() {
        return mSyncHelper;
    }

    public GInfoHelper getGInfoHelper() {
        return mGInfoHelper;
    }

    /**
     * The send, delete and proto helper getters all return this object, so their callers reach
     * these same methods.
     */
    public IMMgr getSendHelper() {
        return this;
    }

    public IMMgr getDeleteMsgHelper() {
        return this;
    }

    public IMMgr getProtoHandler() {
        return this;
    }

    /**
     * Copies the packet fields and tracks the send under the message uuid as category 1. The
     * server's answer comes back as URI_IM_SEND_MSG_RES.
     */
    public void sendPIMSendMsg(IMSendPacketInfo info, byte[] body) {
        PIMSendMsg p = new PIMSendMsg();
        p.fromUid = info.fromUid;
        p.fromName = info.fromName;
        p.toUid = info.receiverChatId;
        p.toAppId = info.receiverAppId;
        p.type = info.type;
        p.msgUuid = info.msgUuid;
        p.cts = info.cts;
        p.extension = info.extension;
        p.message = body;
        send(p, 1, info.msgUuid);
    }

    /**
     * Group form of the above: it uses gid instead of toUid, adds the group name, and is tracked
     * as category 2.
     */
    public void sendPIMSendGroupMsg(IMSendPacketInfo info, byte[] body) {
        PIMSendGroupMsg p = new PIMSendGroupMsg();
        p.fromUid = info.fromUid;
        p.fromName = info.fromName;
        p.gid = info.receiverChatId;
        p.groupName = info.groupName;
        p.type = info.type;
        p.msgUuid = info.msgUuid;
        p.cts = info.cts;
        p.extension = info.extension;
        p.message = body;
        send(p, 2, info.msgUuid);
    }

    /**
     * Stamps the app id and registers a uuid before the bytes go out, so the entry exists by the
     * time the answer arrives. A null uuid, as acks pass, is sent untracked and never times out.
     */
    private void send(ProtoPacket p, int category, String uuid) {
        p.setAppId(LoginMyInfo.getInstance().getAppId());
        if (uuid != null) {
            // checkTimeOut and onSendRes read this {category, time} pair. A repeated uuid replaces
            // the earlier entry and restarts its clock.
            mSending.put(uuid, new long[]{category, System.currentTimeMillis()});
        }
        mSDK.getLoginSDK().send(p.marshall());
    }

    public void ackOneMsg(int category, long msgId) {
        PIMAckMsg ack = new PIMAckMsg();
        ack.uid = getMyUid();
        ack.category = category;
        ack.msgId = msgId;
        send(ack, 0, null);
    }

    public void ackIMMsgs(ArrayList<Long> msgIds) {
        PIMAckMsgs ack = new PIMAckMsgs();
        ack.uid = getMyUid();
        ack.msgIds = ids(msgIds);
        send(ack, 0, null);
    }

    public void ackGrpMsgs(ArrayList<Long> msgIds) {
        PIMAckGroupMsgs ack = new PIMAckGroupMsgs();
        ack.uid = getMyUid();
        ack.msgIds = ids(msgIds);
        send(ack, 0, null);
    }

    /**
     * Unboxes the ids into a primitive array in list order, because the ack packets carry long[].
     */
    private static long[] ids(List<Long> list) {
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i);
        }
        return ids;
    }

    /**
     * Packets of IMProtoUriSet.IM_URIS, on ProtoWorker.
     */
    public void onProto(int uri, byte[] data) {
        // Incoming single and group messages share one path: decode the message, set its status,
        // then hand it to the handler for its type.
        if (uri == ProtoIMIds.URI_IM_SEND_MSG || uri == ProtoIMIds.URI_IM_SEND_GROUP_MSG) {
            boolean grp = uri == ProtoIMIds.URI_IM_SEND_GROUP_MSG;
            MsgInfo msg;
            if (grp) {
                PIMSendGroupMsg p = new PIMSendGroupMsg();
                p.unmarshall(data);
                msg = IMMsgHelper.grpMsg2MsgInfo(p, p.getAppid(), getMyUid());
            } else {
                PIMSendMsg p = new PIMSendMsg();
                p.unmarshall(data);
                msg = IMMsgHelper.proto2MsgInfo(p, getMyUid());
            }
            // The status is set before dispatch, so the handler receives the 5, 7 or 9 value from
            // checkMsgStatus.
            checkMsgStatus(msg);
            // Unknown types fall back to the default handler: a message of type 99 goes to
            // mDefaultHandler.
            IMsgHandler h = mHandlers.containsKey(msg.msgtype) ? mHandlers.get(msg.msgtype) : mDefaultHandler;
            if (grp) {
                h.onRecvGrpMessage(msg);
            } else {
                h.onRecvMessage(msg);
            }
        } else if (uri == ProtoIMIds.URI_IM_SEND_MSG_RES) {
            PIMSendMsgRes res = new PIMSendMsgRes();
            res.unmarshall(data);
            onSendRes(1, res.msgUuid, res.msgId, res.rescode);
        } else if (uri == ProtoIMIds.URI_IM_SEND_GROUP_MSG_RES) {
            PIMSendGroupMsgRes res = new PIMSendGroupMsgRes();
            res.unmarshall(data);
            onSendRes(2, res.msgUuid, res.msgId, res.rescode);
        } else if (uri == ProtoIMIds.URI_IM_SYNC_READ) {
            PIMSyncRead read = new PIMSyncRead();
            read.unmarshall(data);
            // false marks read state that arrived live rather than from the offline pull.
            onPIMSyncRead(read, false);
        } else {
            // Any other uri is only logged.
            IMLog.log("IMMgr.onProto, unhandled uri=" + uri);
        }
    }

    /**
     * The server's answer to a send, or a timeout (rescode 1): status 5 sent or 4 failed.
     */
    private void onSendRes(int category, String uuid, long msgId, int rescode) {
        // Removing the entry first means a later timeout task for the same uuid finds nothing to
        // fail.
        mSending.remove(uuid);
        boolean grp = category == 2;
        // Category 2 reads the group message table and any other category reads the single table.
        // If the message is no longer stored, the work ends with no callback.
        MsgInfo msg = grp ? DBService.getInstance().getGrpMsgTable().getGrpMsg(uuid)
                : DBService.getInstance().getMsgTable().getMsg(uuid);
        if (msg == null) {
            return;
        }
        msg.msgId = msgId;
        // Any nonzero rescode counts as failure. checkTimeOut passes rescode 1 with msgId 0.
        msg.msgStatus = rescode == 0 ? 5 : 4;
        msg.flag = MsgInfo.UPDATE_MSG_ID | MsgInfo.UPDATE_STATUS;
        ProtoWorker.getInstance().post(grp ? new DBAddGrpMsgTask(msg) : new DBAddMsgTask(msg));
        updateChatListStatus(msg);
        ProtoWorker.getInstance().post(new CBOnSendMessageStatusTask(this, uuid, msgId, msg.msgStatus, msg.fileStatus));
    }

    /**
     * Stops tracking a send, so checkTimeOut will not fail it.
     */
    public void removeImSendInfo(String msgUuid) {
        mSending.remove(msgUuid);
    }

    /**
     * Scans pending sends and posts a failing task for each one older than 30 s. A send made at
     * 1000 and checked at 31001 is 30001 ms old and fails; checked at 31000, it does not.
     */
    public void checkTimeOut() {
        final long now = System.currentTimeMillis();
        for (final Map.Entry<String, long[]> e : mSending.entrySet()) {
            if (now - e.getValue()[1] > SEND_TIMEOUT) {
                ProtoWorker.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // remove(key, value) succeeds only if the same array is still mapped. A
                        // send that was answered, or resent, between the scan and the task is
                        // therefore not failed.
                        if (mSending.remove(e.getKey(), e.getValue())) {
                            // msgId 0 with rescode 1 marks the send failed; the remove inside
                            // onSendRes then finds nothing.
                            onSendRes((int) e.getValue()[0], e.getKey(), 0, 1);
                        }
                    }
                });
            }
        }
    }

    public void onDeleteMsgRes(int res, String msgUuid, int category) {
        // Category 2 goes to the group callback and any other value to the single one.
        if (category == 2) {
            mSDK.getListener().onDeleteGroupMessageRes(res, msgUuid);
        } else {
            mSDK.getListener().onDeleteMessageRes(res, msgUuid);
        }
    }

    /**
     * A received message is 5 when it is my own (another device), else 7 unread, or 9 when the
     * synced read stamp of its chat covers it.
     */
    public void checkMsgStatus(MsgInfo msg) {
        // My own message, such as one sent from another device, gets status 5 without a read
        // lookup.
        if (msg.sender == getMyUid()) {
            msg.msgStatus = 5;
            return;
        }
        // Example: a synced read stamp of 500 makes a message stamped 500 status 9 and one stamped
        // 501 status 7. With no stored item, the status is 7.
        IMSyncReadItem read = DBService.getInstance().getSyncReadTable().getSyncItem(msg.slId, msg.category, (short) 1);
        msg.msgStatus = read != null && read.rstamp >= msg.sstamp ? 9 : 7;
    }

    public void updateChatList(MsgInfo msg) {
        // The key is computed now, so the callback after the database write notifies exactly this
        // chat.
        final String key = IMMsgHelper.getChatlistKey(msg.slId, msg.category);
        ProtoWorker.getInstance().post(new DBAddChatListTask(msg, new Runnable() {
            @Override
            public void run() {
                notifyChatLists(Collections.singleton(key));
            }
        }));
    }

    /**
     * One chat-list update per chat, with its latest message and the count of unread ones; after
     * the last page of the offline pull (finished) the pull is done.
     */
    public void updateChatList(ArrayList<MsgInfo> msgs, boolean finished) {
        // finished selects which end-of-pull callback runs: 1 for single chats, 2 for groups, 0
        // for none.
        updateChatLists(msgs, finished ? 1 : 0);
    }

    public void updateGrpChatList(ArrayList<MsgInfo> msgs, boolean finished) {
        updateChatLists(msgs, finished ? 2 : 0);
    }

    private void updateChatLists(ArrayList<MsgInfo> msgs, final int finished) {
        final HashMap<String, MsgInfo> last = new HashMap<>();
        HashMap<String, Integer> unread = new HashMap<>();
        for (MsgInfo m : msgs) {
            String key = IMMsgHelper.getChatlistKey(m.slId, m.category);
            // For each chat, the message with the highest sstamp wins; on equal stamps, the first
            // one seen stays.
            if (!last.containsKey(key) || last.get(key).sstamp < m.sstamp) {
                last.put(key, m);
            }
            // Only status 7 messages are counted. Three messages for one chat with statuses 7, 9
            // and 7 give an unread count of 2, and a chat with none unread still gets an entry
            // with 0.
            unread.put(key, (unread.containsKey(key) ? unread.get(key) : 0) + (m.msgStatus == 7 ? 1 : 0));
        }
        for (String key : last.keySet()) {
            ProtoWorker.getInstance().post(new DBUpdateChatlistByOffLineMsgTask(last.get(key), unread.get(key)));
        }
        // All touched chats are reported in one call. An empty batch has no keys, so
        // notifyChatLists sends nothing, but the end-of-pull callback still runs.
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyChatLists(last.keySet());
                if (finished == 1) {
                    mOfflineHelper.onPullOfflineMsgFinished();
                } else if (finished == 2) {
                    mOfflineHelper.onPullOfflineGrpMsgFinished();
                }
            }
        });
    }

    public void updateChatListStatus(MsgInfo msg) {
        ProtoWorker.getInstance().post(new DBUpdateChatListStatusTask(this,
                IMMsgHelper.getChatlistKey(msg.slId, msg.category), msg.msgUuid, msg.msgStatus, msg.sstamp));
    }

    private void notifyChatLists(Set<String> keys) {
        ArrayList<IMChatList> lists = getChatLists(keys);
        // An empty result fires no callback.
        if (!lists.isEmpty()) {
            mSDK.getListener().onChatListChange(lists);
        }
    }

    public ArrayList<IMChatList> getAllChatLists() {
        ArrayList<IMChatList> lists = translate(DBService.getInstance().getChatListTable().getAllChatList());
        Collections.sort(lists, new Comparator<IMChatList>() {
            @Override
            public int compare(IMChatList a, IMChatList b) {
                // Sorts by stamp in descending order, newest chat first. Long.compare avoids the
                // overflow a subtraction could hit.
                return Long.compare(b.stamp, a.stamp);
            }
        });
        return lists;
    }

    public ArrayList<IMChatList> getChatLists(Set<String> keys) {
        return translate(DBService.getInstance().getChatListTable().getChatLists(keys));
    }

    private static ArrayList<IMChatList> translate(List<ChatListInfo> infos) {
        ArrayList<IMChatList> lists = new ArrayList<>();
        // A null list from the table gives an empty result.
        for (int i = 0; infos != null && i < infos.size(); i++) {
            lists.add(IMMsgHelper.translate2ChatList(infos.get(i)));
        }
        return lists;
    }

    public void download(ArrayList<MsgInfo> msgs) {
        for (MsgInfo m : msgs) {
            // Only types 14, 41 and 49, the ones mapped to the video handler, are queued. The
            // manager is started even when nothing was queued.
            if (m.msgtype == 14 || m.msgtype == 41 || m.msgtype == 49) {
                DownloadManager.getInstance().addRequest(new DownloadRequest(DownloadConst.DownloadPriority.TYPE_VIDEO_AGGRE, m.content, m));
            }
        }
        DownloadManager.getInstance().start();
    }

    public void onDownloadFinish(int result, String url) {
        mSDK.getListener().onDownloadFinish(result, url);
    }

    /**
     * The server's last message of each chat: stored when missing, then merged into the chat list.
     */
    public void onPullChatList(List<MsgInfo> chats) {
        for (MsgInfo m : chats) {
            // Each server row takes its status from the local read state before the tasks store
            // it.
            checkMsgStatus(m);
        }
        ProtoWorker.getInstance().post(new DBUpdateMsgByChatListMsg(this, chats));
        ProtoWorker.getInstance().post(new DBBatchAddChatListTask(this, chats, true));
    }

    /**
     * After a sent read state is accepted, its items are dropped unless marked again since.
     */
    public void onSendSyncReadRes(int res, byte[] req) {
        // Only an accepted request (0) leads to deletion; any other result leaves the stored items
        // as they are.
        if (res == 0) {
            PIMSyncRead read = new PIMSyncRead();
            read.unmarshall(req);
            ArrayList<IMSyncReadItem> items = items(read);
            for (IMSyncReadItem item : items) {
                item.lstamp = item.rstamp;
            }
            ProtoWorker.getInstance().post(new DBBatchDeleteSyncReadTask(items));
        }
    }

    public int onPIMSyncRead(PIMSyncRead data, boolean pullOffline) {
        ArrayList<IMSyncReadItem> items = items(data);
        ProtoWorker.getInstance().post(new DBHandleSyncReadTask(this, items, pullOffline));
        // Returns the item count right away; the database work happens later in the posted task.
        return items.size();
    }

    private static ArrayList<IMSyncReadItem> items(PIMSyncRead data) {
        ArrayList<IMSyncReadItem> items = new ArrayList<>();
        // A packet without items gives an empty list.
        for (int i = 0; data.items != null && i < data.items.length; i++) {
            IMSyncReadItem item = new IMSyncReadItem();
            item.chatId = data.items[i].chatId;
            item.chatType = data.items[i].chatType;
            item.peerAppid = data.items[i].peerAppid;
            item.rstamp = data.items[i].rstamp;
            item.rstampVideo = data.items[i].rstampVideo;
            items.add(item);
        }
        return items;
    }

    public void notifyCreateGroupRes(int res, long gid) {
        // Each notify method checks for a group listener and does nothing without one.
        if (mSDK.getGInfoListener() != null) {
            mSDK.getGInfoListener().onGroupCreateRes(res, gid);
        }
    }

    public void notifyQueryGInfoRes(int res, HashMap<Long, GInfoItem> infos) {
        // Sends one callback per group in the result, all with the same res code; an empty map
        // triggers no calls.
        for (Map.Entry<Long, GInfoItem> e : infos.entrySet()) {
            if (mSDK.getGInfoListener() != null) {
                mSDK.getGInfoListener().onQueryGInfoRes(res, e.getKey(), e.getValue());
            }
        }
    }

    public void notifyRemoveGrpListRes(int res, long gid) {
        if (mSDK.getGInfoListener() != null) {
            mSDK.getGInfoListener().onRemoveGrpListRes(res, gid);
        }
    }
}
