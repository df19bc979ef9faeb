package com.sankuai.xm.im.db.task;

import android.text.TextUtils;

import com.raltalix.qsapp.account.Account;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.ChatListInfo;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.db.DBService;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.protobase.utils.AsyncExecutor;
import com.sankuai.xm.protobase.utils.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Revokes one message locally, reports the revoke to the server, and tells the listener the
 * result. Run maps the message id to a uuid, revokes the row in the single-chat or group table
 * chosen by category, and rebuilds the chat list entry from the newest remaining message. A result
 * code of 0 means the local revoke went through, and only then is the revoke posted over HTTP. Any
 * other category, or a missing table, gives code 1. Failed posts are retried with growing delays,
 * and mRetries is shared by both retry paths.
 */
public class DBRevokeMsgTask implements Runnable {
    private int mCategory;
    private long msgId;
    private IMMgr mImMgr = null;
    private int mRetries = 0;
    /**
     * Retry delays in milliseconds, indexed by getRetryDelay.
     */
    private int[] retry_times = new int[]{1000, 3000, 5000};

    public DBRevokeMsgTask(IMMgr imMgr, long msgId, int category) {
        mImMgr = imMgr;
        this.msgId = msgId;
        this.mCategory = category;
    }

    @Override
    public void run() {
        int resCode = 0;
        // Without a uuid nothing can be revoked locally, so the listener gets code 1 and nothing
        // is reported to the server.
        String msgUuid = DBService.getInstance().searchMsgUuidByMsgId(String.valueOf(msgId), mCategory);
        if (TextUtils.isEmpty(msgUuid)) {
            if (mImMgr != null) {
                mImMgr.getSDK().getListener().onRevokeMsgRes(1, msgUuid);
            }
            return;
        }
        // category 1 is a single chat, 2 a group chat
        if (mCategory == 1) {
            DBService.MsgTable msgTable = DBService.getInstance().getMsgTable();
            if (msgTable != null) {
                // Read before revoking, because its slId and category are needed afterwards to
                // find the chat list entry.
                MsgInfo msgInfo = msgTable.getMsg(msgUuid);
                msgTable.revokeMsgByMsgId(msgUuid);
                if (null != msgInfo) {
                    // The newest message remaining after the revoke decides what the chat list
                    // entry shows; null means the chat has no messages left.
                    MsgInfo latestMsgInfo = msgTable.getLatestMsg(msgInfo.slId);
                    String key = IMMsgHelper.getChatlistKey(msgInfo.slId, msgInfo.category);
                    ChatListInfo old = DBService.getInstance().getChatListTable().getChatList(key);
                    updateChatList(old, latestMsgInfo);
                }
            } else {
                resCode = 1;
            }
        } else if (mCategory == 2) {
            DBService.GrpMsgTable grpMsgTable = DBService.getInstance().getGrpMsgTable();
            if (grpMsgTable != null) {
                MsgInfo grpMsgInfo = grpMsgTable.getGrpMsg(msgUuid);
                grpMsgTable.revokeGrpMsgByMsgId(msgUuid);
                if (null != grpMsgInfo) {
                    MsgInfo latestMsgInfo = grpMsgTable.getLatestGrpMsg(grpMsgInfo.slId);
                    String grpKey = IMMsgHelper.getChatlistKey(grpMsgInfo.slId, grpMsgInfo.category);
                    ChatListInfo old = DBService.getInstance().getChatListTable().getChatList(grpKey);
                    updateChatList(old, latestMsgInfo);
                }
            } else {
                resCode = 1;
            }
        } else {
            resCode = 1;
        }
        // The listener is told in every case once a manager is present, but the server is
        // contacted only on code 0.
        if (mImMgr != null) {
            if (resCode == 0) {
                reportRevokeToServer(msgId);
            }
            mImMgr.getSDK().getListener().onRevokeMsgRes(resCode, msgUuid);
        }
    }

    /**
     * If no message is left, any existing entry is removed. Otherwise an entry built from the
     * newest message is written with unread 0 and flag 4095, but only when there was no entry or
     * the entry pointed at a different message. If it still names the same uuid, it is left as is.
     */
    private void updateChatList(ChatListInfo old, MsgInfo msgInfo) {
        ChatListInfo chatListInfo = null;
        if (msgInfo == null) {
            if (old != null) {
                DBService.getInstance().getChatListTable().removeChatList(old.key);
            }
        } else {
            chatListInfo = IMMsgHelper.msgInfo2ChatListInfo(msgInfo);
            if (old == null) {
                chatListInfo.unread = 0;
                chatListInfo.flag = 4095;
                DBService.getInstance().getChatListTable().addChatList(chatListInfo);
            } else if (!old.msgUuid.equals(chatListInfo.msgUuid)) {
                chatListInfo.unread = 0;
                chatListInfo.flag = 4095;
                DBService.getInstance().getChatListTable().addChatList(chatListInfo);
            }
        }
    }

    /**
     * Posts a JSON body with the uid, fixed ai 1, svid 401 and a single-element mids array, using
     * 5-second connect and read timeouts and sending the uid and login cookie as headers.
     */
    private void reportRevokeToServer(long msgId) {
        String url = HttpConst.getUrl(mImMgr.getSDK().getLoginSDK().getUseTestEnv(), 11);

        String cookie = LoginMyInfo.getInstance().getCookie();

        long myUid = Account.getUid();
        try {
            JSONObject params = new JSONObject();
            params.put("u", myUid);
            params.put("ai", 1);
            params.put("svid", 401);
            JSONArray msgids = new JSONArray();
            msgids.put(msgId);
            params.put("mids", msgids);

            HttpRequest.keepAlive(true);
            String resBody = HttpRequest.post(url)
                    .connectTimeout(5 * 1000)
                    .readTimeout(5 * 1000)
                    .header("Content-Type", "application/json")
                    .header("charset", "utf-8")
                    .header("u", Long.toString(myUid))
                    .header("ck", cookie)
                    .header("ai", "1")
                    .header("dt", Short.valueOf((short) 1))
                    .send(params.toString())
                    .body();

            // A null body reposts this whole task after getRetryDelay. Only three retries happen
            // in total across this path and the exception path, since both check and raise
            // mRetries.
            if (null != resBody) {
                JSONObjectWrapper res = new JSONObjectWrapper(resBody);
                res.getInt("rescode");
            } else {
                if (mRetries < 3) {
                    AsyncExecutor.getInstance().postDelay(this, getRetryDelay(mRetries));
                    mRetries++;
                }
            }
        } catch (Exception e) {
            IMLog.error("revokeMsg.run, e=" + e.getMessage());
            // Only the report is tried again: the local revoke is done and reported already.
            if (mRetries < 3) {
                AsyncExecutor.getInstance().postDelay(new Runnable() {
                    @Override
                    public void run() {
                        reportRevokeToServer(msgId);
                    }
                }, getRetryDelay(mRetries));
                mRetries++;
            }
        }
    }

    /**
     * Attempt 0 waits 1000 ms, attempt 1 waits 3000 ms, and attempt 2 waits 5000 ms, the last
     * table entry.
     */
    private int getRetryDelay(int retries) {
        return retries < 2 ? retry_times[retries] : retry_times[retry_times.length - 1];
    }
}
