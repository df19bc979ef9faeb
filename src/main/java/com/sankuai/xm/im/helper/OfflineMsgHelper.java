/*
 * Fetches and stores messages that arrived while the user was offline. A pull first syncs read
 * state through a task delayed on first login. If that sync fails with pullOfflineMsg set, it
 * falls back to pulling one-to-one and group offline messages. Each page of results is checked
 * against the local tables by uuid. Duplicates are acknowledged, new messages are batch-inserted,
 * added to the chat list, passed to the app callback and optionally downloaded. While the user's
 * loss-check preference is unset, every received id is recorded per chat. When a pull finishes,
 * those ids go to the history helper and the preference is set, so the recording stops on later
 * pulls.
 */
package com.sankuai.xm.im.helper;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.IMSharedPreference;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.db.task.DBBatchAddGrpMsgTask;
import com.sankuai.xm.im.db.task.DBBatchAddMsgTask;
import com.sankuai.xm.im.http.task.PullOffLineMsgTask;
import com.sankuai.xm.im.http.task.PullOfflineGrpMsgTask;
import com.sankuai.xm.im.http.task.PullOfflineSyncReadTask;
import com.sankuai.xm.im.task.CBOnRecvMessageTask;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.login.logrep.LogReport;
import com.sankuai.xm.proto.im.PIMSyncRead;
import com.sankuai.xm.protobase.ProtoWorker;
import com.sankuai.xm.protobase.utils.AsyncExecutor;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OfflineMsgHelper {
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, subtracted from the stored read-sync stamp before each
     * sync.
     */
    private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;

    private IMMgr mIMMgr = null;

    /**
     * Static, so every instance shares it; pullOfflineAllMsgs clears both flags and only the
     * matching finish callback sets each one back to true.
     */
    private static boolean isPullOfflineFinished = true; //一对一离线是否已经拉取完毕
    private static boolean isPullGrpOfflineFinished = true; //群离线是否已经拉取完毕

    /**
     * Ids received per one-to-one chat during a pull, filled by addMsgId and drained in
     * onPullOfflineMsgFinished.
     */
    private ConcurrentHashMap<OfflineMsgKey, ArrayList<Long>> mOffLineMsgIds = new ConcurrentHashMap<>();
    /**
     * Same bookkeeping for groups, keyed directly by the message's slId.
     */
    private ConcurrentHashMap<Long, ArrayList<Long>> mGrpOffLineMsgIds = new ConcurrentHashMap<>();

    public OfflineMsgHelper(IMMgr IMMgr) {
        mIMMgr = IMMgr;
    }

    /**
     * Only starts the read-state sync; on failure onOffLineSyncRead may start the message pull,
     * and on success the pullOfflineMsg flag goes to IMMgr.onPIMSyncRead.
     */
    public void pullOffLine(long uid, boolean firstTime) {
        pullOfflineSyncRead(uid, firstTime);
    }

    /**
     * Both flags are cleared before either task is posted, so both getters report false until each
     * finish callback runs.
     */
    public void pullOfflineAllMsgs(long uid) {
        isPullGrpOfflineFinished = false;
        isPullOfflineFinished = false;
        pullOfflineMsg(uid);
        pullOfflineGrpMsg(uid);
    }

    public void pullOfflineMsg(long uid) {
        // App id and cookie come from LoginMyInfo here, while the read sync reads them from the
        // login SDK.
        short appId = LoginMyInfo.getInstance().getAppId();
        String cookie = LoginMyInfo.getInstance().getCookie();

        PullOffLineMsgTask task = new PullOffLineMsgTask(mIMMgr, uid, appId,
                1, 0, 0, 200, cookie);
        AsyncExecutor.getInstance().post(task);
    }

    public void pullOfflineGrpMsg(long uid) {
        short appId = LoginMyInfo.getInstance().getAppId();
        String cookie = LoginMyInfo.getInstance().getCookie();

        PullOfflineGrpMsgTask task = new PullOfflineGrpMsgTask(mIMMgr, uid,
                appId, 1, 0, 0, 200, cookie);
        AsyncExecutor.getInstance().post(task);
    }

    /**
     * Handles one page of one-to-one offline messages; isFinished is only forwarded to
     * updateChatList.
     */
    public void onOffLineMsgs(ArrayList<MsgInfo> msgInfos, boolean isFinished) {
        IMLog.log("ImMgr.onOffLineMsgs, len=" + msgInfos.size());

        //滤重
        ArrayList<MsgInfo> newMsgs = new ArrayList<>();
        ArrayList<Long> dupMsgs = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfos) {
            // Messages of any other category are skipped entirely: not stored, not acked and not
            // recorded for the loss check.
            if (msgInfo.category != 1) {
                continue;
            }

            // Duplicate test is by msgUuid against the local message table.
            if (DBService.getInstance().getMsgTable().getMsg(msgInfo.msgUuid) == null) {
                mIMMgr.checkMsgStatus(msgInfo);

                //设置文件状态为下载下来
                msgInfo.fileStatus = 11;
                msgInfo.flag = -1;

                String msgUuid = msgInfo.msgUuid;
                switch (msgInfo.msgtype) {
                    default:
                        break;
                }

                newMsgs.add(msgInfo);
            } else {
                dupMsgs.add(msgInfo.msgId);
            }

            // Runs for new and duplicate messages alike, so the loss check sees every id that was
            // delivered in the page.
            addMsgId(msgInfo);
        }

        if (!dupMsgs.isEmpty()) {
            IMLog.log("ImMgr.onOffLineMsgs.dupMsgs, len=" + dupMsgs.size());
            // Duplicates are acknowledged by msgId even though they are not written again.
            mIMMgr.ackIMMsgs(dupMsgs);
        }

        //批量添加消息
        if (!newMsgs.isEmpty()) {
            DBBatchAddMsgTask task = new DBBatchAddMsgTask(newMsgs, mIMMgr, true);
            // The callback task below is posted after this insert task on the same ProtoWorker.
            ProtoWorker.getInstance().post(task);
        }

        //批量更新一对一会话列表
        mIMMgr.updateChatList(newMsgs, isFinished);

        //写库之后, 回调消息给应用
        ArrayList<IMMessage> imMessages = new ArrayList<>();
        for (MsgInfo msgInfo : newMsgs) {
            imMessages.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
        }
        CBOnRecvMessageTask taskCb = new CBOnRecvMessageTask(mIMMgr, imMessages);
        ProtoWorker.getInstance().post(taskCb);

        if (mIMMgr.getAutoDownload()) {
            // Every new message is handed over regardless of type.
            mIMMgr.download(newMsgs);
        }
    }

    /**
     * Differs from the one-to-one handler in the table used, the ack call and the limited set
     * passed to auto download.
     */
    public void onOffLineGrpMsgs(ArrayList<MsgInfo> msgInfos, boolean isFinished) {
        IMLog.log("ImMgr.onOffLineGrpMsgs, len=" + msgInfos.size());

        //滤重
        ArrayList<MsgInfo> newMsgs = new ArrayList<>();
        ArrayList<Long> dupMsgs = new ArrayList<>();

        ArrayList<MsgInfo> voiceMsgs = new ArrayList<>();
        int picNum = 0;
        for (MsgInfo msgInfo : msgInfos) {
            if (msgInfo.category != 2) {
                continue;
            }

            if (DBService.getInstance().getGrpMsgTable().getGrpMsg(msgInfo.msgUuid) == null) {
                mIMMgr.checkMsgStatus(msgInfo);

                //设置文件状态为下载下来
                msgInfo.fileStatus = 11;
                msgInfo.flag = -1;

                switch (msgInfo.msgtype) {
                    case 2:
                    case 4:
                    case 14:
                    case 41:
                    case 49:
                        // The check runs before the increment, so picNum takes the values 0 to 20
                        // and at most 21 matching messages per page are collected; the rest are
                        // still stored and delivered, but not auto-downloaded.
                        if (picNum <= 20) {
                            voiceMsgs.add(msgInfo);
                            picNum ++;
                        }
                        break;
                    default:
                        break;
                }

                newMsgs.add(msgInfo);
            } else {
                dupMsgs.add(msgInfo.msgId);
            }

            addMsgId(msgInfo);
        }

        if (!dupMsgs.isEmpty()) {
            IMLog.log("ImMgr.onOffLineGrpMsgs.dupGrpMsgs, len=" + dupMsgs.size());
            mIMMgr.ackGrpMsgs(dupMsgs);
        }

        //批量添加群消息记录
        if (!newMsgs.isEmpty()) {
            DBBatchAddGrpMsgTask task = new DBBatchAddGrpMsgTask(newMsgs, mIMMgr, true);
            ProtoWorker.getInstance().post(task);
        }

        //批量更新群聊会话列表
        mIMMgr.updateGrpChatList(newMsgs, isFinished);

        //写库之后, 回调消息给应用
        ArrayList<IMMessage> imMessages = new ArrayList<>();
        for (MsgInfo msgInfo : newMsgs) {
            imMessages.add(IMMsgHelper.msgInfo2IMMessage(msgInfo));
        }
        CBOnRecvMessageTask taskCb = new CBOnRecvMessageTask(mIMMgr, imMessages);
        ProtoWorker.getInstance().post(taskCb);

        if (mIMMgr.getAutoDownload()) {
            // Only the subset collected in the switch above is downloaded.
            mIMMgr.download(voiceMsgs);
        }
    }

    public void pullOfflineSyncRead(long uid, boolean firstTime) {
        // The first pull after login waits 1000 ms; later pulls are posted without delay.
        int delay = firstTime ? 1000 : 0;

        short appId = mIMMgr.getSDK().getLoginSDK().getAppid();
        String cookie = mIMMgr.getSDK().getLoginSDK().getCookie();

        long stamp = IMSharedPreference.getInstance().getLong("sync_read_stamp", 0L);
        // Backs the stamp off by a week so each sync overlaps the last, e.g. a stored
        // 2,000,000,000 becomes 1,395,200,000; a stamp of one week or less, including the default
        // 0, is sent unchanged.
        if (stamp > ONE_WEEK) {
            stamp -= ONE_WEEK;
        }

        PullOfflineSyncReadTask task = new PullOfflineSyncReadTask(mIMMgr, uid, appId,
                1, cookie, stamp);
        AsyncExecutor.getInstance().postDelay(task, delay);

        LogReport.getInstance().logEvent("imscst");
    }

    public void onOffLineSyncRead(int res, PIMSyncRead data, boolean pullOfflineMsg) {
        if (res == 0 && data != null) {
            // Time is read before processing and corrected by the server offset, then stored only
            // on success, so a failed sync keeps the previous stamp for the next pull.
            long current = mIMMgr.getSDK().getLoginSDK().adjustByServerStamp(System.currentTimeMillis());
            int count = mIMMgr.onPIMSyncRead(data, pullOfflineMsg);

            LogReport.getInstance().logEvent("imscss", "count", count);

            SharedPreferences.Editor editor = IMSharedPreference.getInstance().edit();
            // Without an editor the stamp is not updated and the next pull repeats the earlier
            // window.
            if (editor != null) {
                IMSharedPreference.apply(editor.putLong("sync_read_stamp", current));
            }
        } else {
            IMLog.log("OfflineMsgHelper.onOffLineSyncRead,rescode=" + res);
            LogReport.getInstance().logEvent("imscer");
            if (pullOfflineMsg) {
                //同步已读失败，直接拉取离线。
                pullOfflineAllMsgs(mIMMgr.getMyUid());
            }
        }
    }

    /**
     * Must run after the one-to-one pages are handled, since it drains mOffLineMsgIds.
     */
    public void onPullOfflineMsgFinished() {
        isPullOfflineFinished = true;
        mIMMgr.getSDK().getListener().onPullOfflineMsgFinished();

        //拉取完毕, 清空记录的消息id
        for (Map.Entry<OfflineMsgKey, ArrayList<Long>> entry : mOffLineMsgIds.entrySet()) {
            OfflineMsgKey offlineMsgKey = entry.getKey();
            // A copy is passed because the original list is cleared on the next line.
            checkMsgLoss(offlineMsgKey.chatId, LoginMyInfo.getInstance().getAppId(), false,
                    new ArrayList<>(entry.getValue()));
            entry.getValue().clear();
        }

        mOffLineMsgIds.clear();

        // Marks the check done for this user, so needLossCheck returns false and later pulls stop
        // recording ids.
        setLossChecked(1);
    }

    public void onPullOfflineGrpMsgFinished() {
        isPullGrpOfflineFinished = true;
        mIMMgr.getSDK().getListener().onPullOfflineGrpMsgFinished();

        //拉取完毕, 清空记录的消息id
        for (Map.Entry<Long, ArrayList<Long>> entry : mGrpOffLineMsgIds.entrySet()) {
            long gid = entry.getKey();
            // The app id is passed but checkMsgLoss does not use it on the group path.
            checkMsgLoss(gid, LoginMyInfo.getInstance().getAppId(), true,
                    new ArrayList<>(entry.getValue()));
            entry.getValue().clear();
        }

        mGrpOffLineMsgIds.clear();

        setGrpLossChecked(1);
    }

    public boolean isPullOfflineFinished() {
        return isPullOfflineFinished;
    }

    public boolean isPullGrpOfflineFinished() {
        return isPullGrpOfflineFinished;
    }

    /**
     * uid carries a chat id or a group id depending on isGroup; appid is forwarded only for
     * one-to-one chats.
     */
    private void checkMsgLoss(long uid, short appid, boolean isGroup, ArrayList<Long> ids) {
        if (isGroup) {
            mIMMgr.getHistoryMsgHelper().checkGrpHistoryMsgLoss(uid, ids);
        } else {
            mIMMgr.getHistoryMsgHelper().checkHistoryMsgLoss(uid, appid, ids);
        }
    }

    /**
     * Appends msgId under its chat only while the user's check flag is unset; ids keep arrival
     * order and may repeat.
     */
    private void addMsgId(MsgInfo msgInfo) {
        try {
            if (msgInfo.category == 2) {
                if (needGrpLossCheck()) {
                    if (mGrpOffLineMsgIds.containsKey(msgInfo.slId)) {
                        mGrpOffLineMsgIds.get(msgInfo.slId).add(msgInfo.msgId);
                    } else {
                        ArrayList<Long> msgIds = new ArrayList<>();
                        msgIds.add(msgInfo.msgId);
                        mGrpOffLineMsgIds.put(msgInfo.slId, msgIds);
                    }
                }
            } else if (msgInfo.category == 1) {
                if (needLossCheck()) {
                    // A fresh key is built per message; lookup works because OfflineMsgKey
                    // compares chatId and category by value.
                    OfflineMsgKey offlineMsgKey = new OfflineMsgKey();
                    offlineMsgKey.chatId = msgInfo.slId;
                    offlineMsgKey.category = 1;
                    if (mOffLineMsgIds.containsKey(offlineMsgKey)) {
                        mOffLineMsgIds.get(offlineMsgKey).add(msgInfo.msgId);
                    } else {
                        ArrayList<Long> msgIds = new ArrayList<>();
                        msgIds.add(msgInfo.msgId);
                        mOffLineMsgIds.put(offlineMsgKey, msgIds);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            IMLog.error("OffLineMsgHelper.addMsgId, ex=" + e.toString());
        }
    }

    private void clearGrpMsgIds() {
        for (Map.Entry<Long, ArrayList<Long>> entry : mGrpOffLineMsgIds.entrySet()) {
            entry.getValue().clear();
        }

        mGrpOffLineMsgIds.clear();
    }

    private void clearMsgIds() {
        for (Map.Entry<OfflineMsgKey, ArrayList<Long>> entry : mOffLineMsgIds.entrySet()) {
            entry.getValue().clear();
        }

        mOffLineMsgIds.clear();
    }

    private boolean needGrpLossCheck() {
        // Key is per logged-in uid; an absent value reads as 0, which means the check is still
        // needed.
        String key = "IM-GRP-OFFLINE-CHECK-LOSS_" + mIMMgr.getMyUid();
        return IMSharedPreference.getInstance().getInt(key, 0) == 0;
    }

    private void setGrpLossChecked(int value) {
        String key = "IM-GRP-OFFLINE-CHECK-LOSS_" + mIMMgr.getMyUid();
        SharedPreferences.Editor editor = IMSharedPreference.getInstance().edit();
        if (editor != null) {
            IMSharedPreference.apply(editor.putInt(key, value));
        }
    }

    private boolean needLossCheck() {
        String key = "IM-OFFLINE-CHECK-LOSS_" + mIMMgr.getMyUid();
        return IMSharedPreference.getInstance().getInt(key, 0) == 0;
    }

    private void setLossChecked(int value) {
        String key = "IM-OFFLINE-CHECK-LOSS_" + mIMMgr.getMyUid();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = IMSharedPreference.getInstance().edit();
        if (editor != null) {
            IMSharedPreference.apply(editor.putInt(key, value));
        }
    }

    /**
     * Map key for one-to-one ids; equals and hashCode both use chatId and category, so a newly
     * built key finds an existing entry.
     */
    private class OfflineMsgKey {  //按会话id和分类区分离线消息
        public long chatId;
        public short category;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            OfflineMsgKey that = (OfflineMsgKey) o;

            if (category != that.category) return false;
            if (chatId != that.chatId) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit chatId into 32 bits as Long.hashCode does, then mixes in category:
            // chatId 5 and category 1 give 5*31+1 = 156.
            int result = (int) (chatId ^ (chatId >>> 32));
            result = 31 * result + (int) category;
            return result;
        }
    }
}
