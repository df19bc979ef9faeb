/*
 * Builds an IMMgr around a login session and an IM folder and gives the app one object for
 * messaging, read state, groups, downloads, voice recording and voice playback. Lookups by uuid
 * and chat-list reads go straight to DBService on the caller's thread, while writes and group
 * callbacks are posted to ProtoWorker. Server requests are posted to AsyncExecutor with the uid
 * from IMMgr and the cookie from LoginMyInfo. init creates the account database that the other
 * calls read through DBService. The recorder, its file and the player are shared state, read and
 * changed only inside synchronized methods.
 */
package com.sankuai.xm.im;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.UnreadInfo;
import com.raltalix.qsapp.model.friends.MyGroup;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.sankuai.xm.im.chat.ChatService;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.IMSyncReadItem;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.*;
import com.sankuai.xm.im.download2.DownloadConst;
import com.sankuai.xm.im.download2.DownloadManager;
import com.sankuai.xm.im.download2.DownloadRequest;
import com.sankuai.xm.im.download2.IDownloadDescription;
import com.sankuai.xm.im.handler.IMsgHandler;
import com.sankuai.xm.im.http.task.GrpDestroyTask;
import com.sankuai.xm.im.http.task.GrpExitTask;
import com.sankuai.xm.im.http.task.GrpInfoSetTask;
import com.sankuai.xm.im.http.task.IMSyncReadTask;
import com.sankuai.xm.im.http.task.PullHistoryMsgsByMsgIdTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.MsgTransformer;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.login.LoginSDK;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.proto.im.PIMSyncRead;
import com.sankuai.xm.proto.im.PIMSyncReadItem;
import com.sankuai.xm.proto.im.custom.PIMCustomPOrCfcircle;
import com.sankuai.xm.protobase.ProtoWorker;
import com.sankuai.xm.protobase.utils.AsyncExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM SDK's facade for the app (IMSDKManager); the work is done by IMMgr. Database calls run on
 * ProtoWorker, HTTP on AsyncExecutor; results come back through IIMListener and IGInfoListener.
 */
public class IMSDK {

    /**
     * Callbacks the app implements; this class itself calls onDatabaseReady from init and
     * sendRevokeMsg from revokeDelMsg, and other code reaches the rest through getListener().
     */
    public interface IIMListener {
        /**
         * Asks the app to send the revoke for msgId; revokeDelMsg does no more than this call.
         */
        void sendRevokeMsg(long msgId, boolean isGroup);

        void onSendMessageRes(IMMessage msg);

        void onSendMessageStatus(String uuid, long msgId, int status, int fileStatus);

        /**
         * The list form carries a batch, such as the single notice that IMMsgHandler wraps in a
         * one-element list.
         */
        void onRecvMessage(ArrayList<IMMessage> msgs);

        void onRecvMessage(IMMessage msg);

        void onRecvMessageStatus(String uuid, long msgId, int status, int fileStatus);

        void onChatListChange(ArrayList<IMChatList> lists);

        void forceGuideUser();

        void onNeedRedHint(int type);

        void onNeedRefreshItem(long gid);

        void onDatabaseReady();

        void onPullOfflineMsgFinished();

        void onPullOfflineGrpMsgFinished();

        void onDeleteChatlistRes(int res, long uid);

        void onDeleteGroupChatlistRes(int res, long gid);

        void onDeleteMessageRes(int res, String msgUuid);

        void onDeleteGroupMessageRes(int res, String msgUuid);

        void onRevokeMsgRes(int res, String msgUuid);

        void onQueryMessageRes(int res, long uid, short appid, ArrayList<IMMessage> msgs);

        void onQueryGroupMessageRes(int res, long gid, ArrayList<IMMessage> msgs);

        void onDownloadProgress(int percent, String url);

        void onDownloadFinish(int result, String url);

        void onUploadProgress(String msgUuid, double percent);

        void onLocalSearchGInfo(String key, List<GInfoItem> items);

        void onLocalSearchGInfoByUid(long uid, List<GInfoItem> items);

        void onLocalSearchMsgInfo(String key, List<IMMessage> result);

        void onLocalSearchGrpMsgInfo(String key, List<IMMessage> result);

        void onGrpListGetRes(int res, ArrayList<GListItem> list);
    }

    private final LoginSDK mLoginSDK;
    private final String mFolder;
    private final IIMListener mListener;
    private final IMMgr mMgr;
    /**
     * Null until setGInfoListener is called; each group callback checks it when its task runs, so
     * results produced while it is null are dropped.
     */
    private IGInfoListener mGInfoListener = null;
    /**
     * Non-null only while a recording runs; stop and cancel set it back to null, which is what
     * getAmplitude and a repeated stop test.
     */
    private MediaRecorder mRecorder = null;
    /**
     * File of the latest recording; it is kept after stopRecordVoice so the listener can use it,
     * and deleted by cancelRecordVoice.
     */
    private File mRecordFile = null;
    private IRecordListener mRecordListener = null;
    /**
     * Wall-clock milliseconds taken just after the recorder started; stopRecordVoice subtracts it
     * to give the duration.
     */
    private long mRecordStart = 0;
    private MediaPlayer mPlayer = null;

    public IMSDK(LoginSDK loginSDK, String imFolder, IIMListener listener) {
        mLoginSDK = loginSDK;
        mFolder = imFolder;
        mListener = listener;
        // Created after the other final fields are assigned, so anything IMMgr's constructor reads
        // back through this object is already set.
        mMgr = new IMMgr(this);
    }

    public LoginSDK getLoginSDK() {
        return mLoginSDK;
    }

    public IIMListener getListener() {
        return mListener;
    }

    public Context getContext() {
        return mLoginSDK.getContext();
    }

    public String getFolder() {
        return mFolder;
    }

    public IGInfoListener getGInfoListener() {
        return mGInfoListener;
    }

    public void setGInfoListener(IGInfoListener listener) {
        mGInfoListener = listener;
    }

    /**
     * Opens the account's database (<filesDir>/<uid>-1-<env>_im.db) and the SDK's preferences.
     */
    public void init(long uid, EnvType env) {
        // Preferences and the DBService context are set before the database is created from them.
        IMSharedPreference.getInstance().init(getContext());
        DBService.getInstance().setContext(getContext());
        // A failed creation is only logged; onDatabaseReady below still fires.
        try {
            DBService.getInstance().createDatabase(uid, (short) 1, env);
        } catch (Exception e) {
            IMLog.error("IMSDK.init, ex=" + e.getMessage());
        }
        // Gives the download singleton the manager it reports through.
        DownloadManager.getInstance().setMgr(mMgr);
        mListener.onDatabaseReady();
    }

    /**
     * Only the DBService and DownloadManager singletons are released; the recorder and player
     * fields keep their state.
     */
    public void release() {
        DBService.releaseInstance();
        DownloadManager.releaseInstance();
    }

    /**
     * 0 when the message's handler took it, 10 for a type no handler sends, else the handler's code.
     */
    public int sendMessage(IMMessage msg) {
        // The handler is chosen by the message's own type, so one type maps to one handler.
        IMsgHandler handler = mMgr.getHandler(msg.msgType);
        return handler == null ? 10 : handler.sendMessage(msg);
    }

    /**
     * Returns 8 both when no stored row has the uuid and when the stored row's type has no
     * handler.
     */
    public int resendMessage(String msgUuid, boolean isGroup) {
        MsgInfo msg = find(msgUuid, isGroup);
        IMsgHandler handler = msg == null ? null : mMgr.getHandler(msg.msgtype);
        return handler == null ? 8 : handler.resendMessage(msg);
    }

    /**
     * Sends a stored video message again with what its upload gave: key, thumbnails, gif.
     */
    public int resendVideoMessage(int category, IMVideoInfo info) {
        // Category 2 searches the group table; any other category searches the single-chat table.
        MsgInfo msg = find(info.msgUuid, category == 2);
        if (msg == null) {
            return 8;
        }
        // The upload result overwrites the stored row's content and reserve fields before the
        // resend.
        msg.content = info.videoId;
        msg.content_reserve1 = info.thumbUrl;
        msg.content_reserve2 = info.gifThumb;
        msg.extension2 = info.thumbCache;
        msg.extension3 = info.gifCache;
        // The resend always goes through the handler for type 14, whatever type the stored row
        // has.
        return mMgr.getHandler(14).resendMessage(msg);
    }

    public IMMessage getMessage(String msgUuid) {
        return IMMsgHelper.msgInfo2IMMessage(DBService.getInstance().getMsgTable().getMsg(msgUuid));
    }

    public IMMessage getGroupMessage(String msgUuid) {
        return IMMsgHelper.msgInfo2IMMessage(DBService.getInstance().getGrpMsgTable().getGrpMsg(msgUuid));
    }

    /**
     * The chat's stored messages before stamp (0 = newest), newest first.
     */
    public void getMessage(short peerAppid, long chatId, long stamp, int count, ArrayList<IMMessage> out) {
        // Results are appended to out, which is not cleared first.
        for (MsgInfo m : DBService.getInstance().getMsgTable().getMsgs(chatId, stamp, count, peerAppid)) {
            out.add(IMMsgHelper.msgInfo2IMMessage(m));
        }
    }

    /**
     * As above, only messages of msgType; for friend-circle notices (34) also of notice type msgFlag.
     */
    public void getMessage(short peerAppid, long chatId, long stamp, int count, int msgType, int msgFlag, ArrayList<IMMessage> out) {
        // Loads every stored message of the chat before stamp, then filters in memory while
        // keeping newest-first order.
        ArrayList<IMMessage> all = new ArrayList<>();
        getMessage(peerAppid, chatId, stamp, Integer.MAX_VALUE, all);
        for (IMMessage m : all) {
            // out.size() also counts entries already in out. Example: count 20, msgType 34,
            // msgFlag 2 keeps only type-34 rows whose body is PIMCustomPOrCfcircle with type 2,
            // while a row of type 34 with another body class passes on its type alone.
            if (out.size() < count && m.msgType == msgType
                    && (!(m.body instanceof PIMCustomPOrCfcircle) || ((PIMCustomPOrCfcircle) m.body).type == msgFlag)) {
                out.add(m);
            }
        }
    }

    /**
     * Group variant of getMessage: no peerAppid, newest first, appended to out.
     */
    public void getGroupMessage(long gid, long stamp, int count, ArrayList<IMMessage> out) {
        for (MsgInfo m : DBService.getInstance().getGrpMsgTable().getGrpMsgs(gid, stamp, count)) {
            out.add(IMMsgHelper.msgInfo2IMMessage(m));
        }
    }

    /**
     * Server history around msgId; the answer comes to onQueryMessageRes.
     */
    public void queryMessageByMsgId(short peerAppid, long chatId, long msgId, int count) {
        // Differs from queryGroupMessageByMsgId only in passing chatId and peerAppid where the
        // group form passes 0, the gid and appid 1.
        AsyncExecutor.getInstance().post(new PullHistoryMsgsByMsgIdTask(mMgr, mMgr.getMyUid(), (short) 1, msgId,
                0, count, LoginMyInfo.getInstance().getCookie(), chatId, 0, peerAppid));
    }

    public void queryGroupMessageByMsgId(long gid, long msgId, int count) {
        AsyncExecutor.getInstance().post(new PullHistoryMsgsByMsgIdTask(mMgr, mMgr.getMyUid(), (short) 1, msgId,
                0, count, LoginMyInfo.getInstance().getCookie(), 0, gid, (short) 1));
    }

    public ArrayList<IMChatList> getChatLists() {
        return mMgr.getAllChatLists();
    }

    /**
     * Single chats pass gid 0 with the uid; the group form passes the gid with uid 0.
     */
    public void deleteChatList(long uid, boolean deleteMsgs) {
        ProtoWorker.getInstance().post(new DBDeleteChatlistTask(mMgr, 0, uid, deleteMsgs));
    }

    public void deleteGroupChatlist(long gid, boolean deleteMsgs) {
        ProtoWorker.getInstance().post(new DBDeleteChatlistTask(mMgr, gid, 0, deleteMsgs));
    }

    public void deleteMessage(String msgUuid) {
        ProtoWorker.getInstance().post(new DBDeleteMsgTask(mMgr, msgUuid));
    }

    public void deleteGroupMessage(String msgUuid) {
        ProtoWorker.getInstance().post(new DBDeleteGrpMsgTask(mMgr, msgUuid));
    }

    /**
     * The app sends the revoke message (type 44) for msgId; its handler revokes it here too.
     */
    public void revokeDelMsg(long uid, long receiver, long msgId, boolean isGroup) {
        // Only msgId and isGroup reach the app; no local row is touched here.
        mListener.sendRevokeMsg(msgId, isGroup);
    }

    /**
     * The row is read on the caller's thread, then written back whole through the add task with
     * flag UPDATE_EXTENSION; an unknown uuid changes nothing.
     */
    public void updateMessage(String msgUuid, String extension, boolean isGroup) {
        MsgInfo msg = find(msgUuid, isGroup);
        if (msg != null) {
            msg.extension = extension;
            msg.flag = MsgInfo.UPDATE_EXTENSION;
            ProtoWorker.getInstance().post(isGroup ? new DBAddGrpMsgTask(msg) : new DBAddMsgTask(msg));
        }
    }

    public void updateMessageStatus(String msgUuid, boolean isGroup, int msgStatus, int fileStatus, String content) {
        MsgInfo msg = find(msgUuid, isGroup);
        if (msg != null) {
            msg.msgStatus = msgStatus;
            msg.fileStatus = fileStatus;
            msg.content = content;
            // The three flags are ORed so a single write carries status, file status and content
            // together.
            msg.flag = MsgInfo.UPDATE_STATUS | MsgInfo.UPDATE_FILE_STATUS | MsgInfo.UPDATE_CONTENT;
            ProtoWorker.getInstance().post(isGroup ? new DBAddGrpMsgTask(msg) : new DBAddMsgTask(msg));
            // Runs on the caller's thread, while the row write above is only queued on
            // ProtoWorker.
            mMgr.updateChatListStatus(msg);
        }
    }

    /**
     * Synchronous lookup; isGroup alone decides which table is searched.
     */
    private MsgInfo find(String msgUuid, boolean isGroup) {
        return isGroup ? DBService.getInstance().getGrpMsgTable().getGrpMsg(msgUuid)
                : DBService.getInstance().getMsgTable().getMsg(msgUuid);
    }

    /**
     * A video's play state; a peer's video played (11) also leaves its chat's unread videos.
     */
    public void updateVideostatus(final String msgUuid, final int msgStatus) {
        // Two tasks are posted: the first updates the message row, the second updates the
        // chat-list entry.
        ProtoWorker.getInstance().post(new DBUpdateVideoStatusTask(mMgr, msgUuid, msgStatus));
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Reads only the single-chat table, so a uuid stored only in the group table
                // changes no chat-list entry.
                MsgInfo msg = DBService.getInstance().getMsgTable().getMsg(msgUuid);
                if (msg != null) {
                    // The first argument is true when someone other than this user sent the video;
                    // the key is built from slId and category as in read().
                    DBService.getInstance().getChatListTable().updateVideoStatus(msg.sender != mMgr.getMyUid(),
                            IMMsgHelper.getChatlistKey(msg.slId, msg.category), msgStatus);
                }
            }
        });
    }

    public void clearUnReadVideo(final long chatId, final boolean isGroup) {
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Category 2 for groups and 1 otherwise, the same key scheme that read() uses.
                DBService.getInstance().getChatListTable().clearUnreadVideo(IMMsgHelper.getChatlistKey(chatId, isGroup ? 2 : 1));
            }
        });
    }

    /**
     * Synchronous query on the caller's thread.
     */
    public UnreadInfo getUnPlayedMsg(String chatId, int category) {
        return DBService.getInstance().searchUnPlayedMsgCount(chatId, category);
    }

    public void notifyJoinChat(long chatId, short peerAppid) {
        // Joining stores the current chat; leaving resets it to 0, and only leaving asks the read
        // task to reduce its cache.
        ChatService.getInstance().setChat(chatId, false);
        read(chatId, peerAppid, false, false);
    }

    public void notifyLeaveChat(long chatId, short peerAppid) {
        ChatService.getInstance().setChat(0, false);
        read(chatId, peerAppid, false, true);
    }

    /**
     * Group chats always use appid 1 for reads.
     */
    public void notifyJoinGroupChat(long gid) {
        ChatService.getInstance().setChat(gid, true);
        read(gid, (short) 1, true, false);
    }

    public void notifyLeaveGroupChat(long gid) {
        ChatService.getInstance().setChat(0, false);
        read(gid, (short) 1, true, true);
    }

    public void notifyChatRead(long chatId, short peerAppid) {
        read(chatId, peerAppid, false, false);
    }

    public void notifyGroupChatRead(long gid) {
        read(gid, (short) 1, true, false);
    }

    /**
     * Marks the chat read and keeps its read stamp for syncRead.
     */
    private void read(long chatId, short peerAppid, boolean isGroup, boolean reduceCache) {
        // The chat-list row is read before the task is queued, so the task and lstamp both see the
        // state from before this read.
        ChatListInfo old = DBService.getInstance().getChatListTable().getChatList(IMMsgHelper.getChatlistKey(chatId, isGroup ? 2 : 1));
        ProtoWorker.getInstance().post(new DBUpdateMsg2ReadTask(mMgr, chatId, peerAppid, isGroup, reduceCache, old));
        IMSyncReadItem item = new IMSyncReadItem();
        item.chatId = chatId;
        item.chatType = isGroup ? 2 : 1;
        item.peerAppid = peerAppid;
        // lstamp is the previous sstamp, or 0 when the chat has no chat-list row yet.
        item.lstamp = old == null ? 0 : old.sstamp;
        // rstamp is derived from the current wall clock through IMMgr.getSStamp.
        item.rstamp = mMgr.getSStamp(System.currentTimeMillis());
        ProtoWorker.getInstance().post(new DBAddSyncReadTask(item));
    }

    /**
     * Sends the kept read stamps to the server (IMSyncReadTask).
     */
    public void syncRead() {
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs on ProtoWorker; when no items are stored nothing is sent.
                ArrayList<IMSyncReadItem> items = DBService.getInstance().getSyncReadTable().getSyncItems();
                if (items.isEmpty()) {
                    return;
                }
                PIMSyncRead read = new PIMSyncRead();
                read.uid = mMgr.getMyUid();
                // Each stored item is copied field by field; lstamp is not copied, and chatType (1
                // or 2 from read) is narrowed to a byte.
                read.items = new PIMSyncReadItem[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    read.items[i] = new PIMSyncReadItem();
                    read.items[i].chatId = items.get(i).chatId;
                    read.items[i].chatType = (byte) items.get(i).chatType;
                    read.items[i].peerAppid = items.get(i).peerAppid;
                    read.items[i].rstamp = items.get(i).rstamp;
                    read.items[i].rstampVideo = items.get(i).rstampVideo;
                }
                // Marshalled bytes go to AsyncExecutor along with this user's uid, the appid and
                // the cookie.
                AsyncExecutor.getInstance().post(new IMSyncReadTask(mMgr, read.marshall(), read.uid,
                        LoginMyInfo.getInstance().getAppId(), LoginMyInfo.getInstance().getCookie()));
            }
        });
    }

    public void notifySpecificMsgClick(final String msgUuid, final boolean isGroup) {
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // isGroup picks the table whose row is marked clicked.
                if (isGroup) {
                    DBService.getInstance().getGrpMsgTable().markSpecificMsgClicked(msgUuid);
                } else {
                    DBService.getInstance().getMsgTable().markSpecificMsgClicked(msgUuid);
                }
            }
        });
    }

    /**
     * Downloads a video at once, or queued (isAutoAddQueue) after those before it.
     */
    public void download(String url, boolean isAutoAddQueue, IDownloadDescription desc) {
        // Every request is real-time priority; isAutoAddQueue only sets isAddQueue, and start runs
        // after every add.
        DownloadRequest request = new DownloadRequest(DownloadConst.DownloadPriority.TYPE_REAL_TIME, url);
        request.isAddQueue = isAutoAddQueue;
        DownloadManager.getInstance().addRequest(request);
        DownloadManager.getInstance().start();
    }

    public Long getSysTime(Long localTs) {
        // The local timestamp is handed to the login SDK, which adjusts it by the server stamp.
        return mLoginSDK.adjustByServerStamp(localTs);
    }

    public ArrayList<GListItem> getGroupList() {
        ArrayList<GListItem> list = new ArrayList<>();
        for (MyGroup group : DbManager2.getInstance().getMyGroups()) {
            GListItem item = new GListItem();
            // Group ids are stored as strings; a non-numeric gid throws NumberFormatException
            // here.
            item.gid = Long.parseLong(group.getGid());
            item.name = group.getName();
            list.add(item);
        }
        return list;
    }

    public MyGroup getGInfo(String gid) {
        return DbManager2.getInstance().getGroupByID(gid);
    }

    /**
     * Groups are kept by the app (DbManager2); the stored info is reported, 1 when there is none.
     */
    public void queryGInfo(final long gid) {
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Read on ProtoWorker; a missing group reports code 1 with null info, a found one
                // code 0.
                MyGroup group = getGInfo(String.valueOf(gid));
                if (mGInfoListener != null) {
                    mGInfoListener.onQueryGInfoRes(group == null ? 1 : 0, gid,
                            group == null ? null : MsgTransformer.groupInfo2GInfo(group));
                }
            }
        });
    }

    public List<MyGroupOne> getGroupMembers(String gid) {
        List<MyGroupOne> members = DbManager2.getInstance().getGroupMemberByGID(gid);
        // An empty list is turned into null, so callers face one no-members case.
        return members == null || members.isEmpty() ? null : members;
    }

    public void queryGroupMembers(final String gid) {
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<MyGroupOne> members = getGroupMembers(gid);
                ArrayList<GMemberInfo> infos = new ArrayList<>();
                // With null members the loop is skipped and the listener gets code 1 with an empty
                // list; each uid is parsed from its string.
                for (int i = 0; members != null && i < members.size(); i++) {
                    GMemberInfo info = new GMemberInfo();
                    info.gid = Long.parseLong(gid);
                    info.uid = Long.parseLong(members.get(i).getUid());
                    infos.add(info);
                }
                if (mGInfoListener != null) {
                    mGInfoListener.onQueryGrpMembersRes(members == null ? 1 : 0, Long.parseLong(gid), infos);
                }
            }
        });
    }

    public void createGroup(String memberUids, MyGroup group) {
        ProtoWorker.getInstance().post(new DBCreateGroupTask(mMgr, group, memberUids));
    }

    public void addGroupMembers(final long gid, final String memberUids) {
        // The add task and the callback are posted separately; the callback always reports code 0.
        ProtoWorker.getInstance().post(new DBAddGrpMemberTask(mMgr, gid, memberUids));
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Long> adds = new ArrayList<>();
                // Uids come comma-separated and are trimmed before parsing; "12, 34" gives [12,
                // 34].
                for (String uid : memberUids.split(",")) {
                    adds.add(Long.parseLong(uid.trim()));
                }
                if (mGInfoListener != null) {
                    mGInfoListener.onGroupMembersAddRes(0, gid, adds);
                }
            }
        });
    }

    public void removeGroupMembers(final long gid, final ArrayList<Long> uids) {
        // As with adding, the callback posted after the delete task always reports code 0.
        ProtoWorker.getInstance().post(new DBDeleteGrpMemberTask(mMgr, gid, uids));
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mGInfoListener != null) {
                    mGInfoListener.onGroupMembersRemoveRes(0, gid, uids);
                }
            }
        });
    }

    public void destroyGroup(long gid) {
        // Server-side destroy; the result goes to the GInfo helper, not to this class.
        AsyncExecutor.getInstance().post(new GrpDestroyTask(mMgr.getGInfoHelper(), mMgr.getMyUid(),
                LoginMyInfo.getInstance().getAppId(), LoginMyInfo.getInstance().getCookie(), gid));
    }

    public void exitGroup(long gid) {
        AsyncExecutor.getInstance().post(new GrpExitTask(mMgr.getGInfoHelper(), mMgr.getMyUid(),
                LoginMyInfo.getInstance().getAppId(), LoginMyInfo.getInstance().getCookie(), gid));
    }

    public void transferGroupManager(final long gid, final long uid) {
        // The database task also receives this user's uid; the callback always reports code 0.
        ProtoWorker.getInstance().post(new DBTransferGrpManagerTask(gid, uid, mMgr.getMyUid()));
        ProtoWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mGInfoListener != null) {
                    mGInfoListener.onGroupManagerTransferRes(0, gid, uid);
                }
            }
        });
    }

    public void updateGInfo(Long gid, String name, String info) {
        ProtoWorker.getInstance().post(new GrpInfoSetTask(mMgr.getGInfoHelper(), mMgr, mMgr.getMyUid(), gid, name, info, null, 0));
    }

    /**
     * Records AMR into <imFolder>voice/.
     */
    public synchronized void startRecordVoice(IRecordListener listener) {
        // Cancelling first leaves at most one recorder and deletes the previous unfinished file.
        cancelRecordVoice();
        try {
            // mFolder is joined directly to "voice/", so it must end with a path separator.
            mRecordFile = new File(mFolder + "voice/" + mMgr.getMsgUUID() + ".amr");
            mRecordFile.getParentFile().mkdirs();
            // MediaRecorder needs source, output format, encoder and output file set in this order
            // before prepare.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mRecordStart = System.currentTimeMillis();
            // The listener is stored only after start succeeded, so stop reports only to a
            // listener whose recording began.
            mRecordListener = listener;
            listener.onStart(mRecordFile.getAbsolutePath());
        } catch (Exception e) {
            // On failure the half-made recorder is released and cleared; the file path stays set.
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
            // String.valueOf turns a null exception message into "null" rather than passing null.
            listener.onError(String.valueOf(e.getMessage()));
        }
    }

    public synchronized void stopRecordVoice() {
        if (mRecorder != null) {
            // The field is cleared before stop, so a second stop call is a no-op and getAmplitude
            // reads 0 from here on.
            MediaRecorder recorder = mRecorder;
            mRecorder = null;
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example on a very short recording; the listener then gets onError instead of
                // onFinish.
                recorder.stop();
                // Duration in milliseconds and size in bytes of the finished file.
                mRecordListener.onFinish(System.currentTimeMillis() - mRecordStart, mRecordFile.length(), mRecordFile);
            } catch (Exception e) {
                mRecordListener.onError(String.valueOf(e.getMessage()));
            }
            // Release runs whether stop succeeded or not.
            recorder.release();
        }
    }

    public synchronized void cancelRecordVoice() {
        if (mRecorder != null) {
            try {
                // A failed stop is only logged; the recorder is still released and the file
                // deleted, and the listener hears nothing.
                mRecorder.stop();
            } catch (Exception e) {
                IMLog.error("IMSDK.cancelRecordVoice, ex=" + e.getMessage());
            }
            mRecorder.release();
            mRecorder = null;
            mRecordFile.delete();
        }
    }

    public synchronized double getAmplitude() {
        // getMaxAmplitude gives the peak since its previous call, so polling it yields the level
        // of each interval; 0 when not recording.
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
    }

    public synchronized void playVoiceMail(String filePath, final IAudioPlayListener listener) {
        // Any previous player is released first, so only one voice mail plays at a time.
        stopPlayVoiceMail();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts once asynchronous preparation finishes, before the listener is
                // told.
                mp.start();
                listener.onPrepared(mp);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(mp);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(mp, what, extra);
            }
        });
        try {
            mPlayer.setDataSource(filePath);
            // prepareAsync returns at once; onPrepared or onError fires later.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // A data-source failure is reported as MEDIA_ERROR_UNKNOWN with extra 0.
            listener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public synchronized void stopPlayVoiceMail() {
        if (mPlayer != null) {
            // release is valid in any player state, so no stop is needed first.
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void notifyVoiceMailPlayed(String msgUuid, boolean isGroup) {
        // Playing a voice mail is recorded the same way as any click on a message.
        notifySpecificMsgClick(msgUuid, isGroup);
    }

    /**
     * Speaker or earpiece; restart plays the current voice mail again from its start.
     */
    public synchronized void notifySpeakPhoneModeChange(boolean speakerOn, boolean restart) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Speaker uses MODE_NORMAL; earpiece uses MODE_IN_COMMUNICATION so the audio is routed as
        // call audio.
        am.setMode(speakerOn ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(speakerOn);
        // Restart takes effect only when a player exists; it seeks to 0 without preparing again.
        if (restart && mPlayer != null) {
            mPlayer.seekTo(0);
        }
    }
}
