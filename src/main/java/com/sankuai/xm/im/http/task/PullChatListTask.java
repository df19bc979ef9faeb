/*
 * Pulls one page of the user's chat list over HTTP and hands the decoded messages to
 * IMMgr.onPullChatList. pullChatList posts the query and decodes each Base64 entry of data.res
 * into a PMsgChatListRes. parseChatList then turns each raw packet into a MsgInfo, choosing
 * PIMSendMsg or PIMSendGroupMsg decoding by the packet's uri. The chat count is logged as a
 * "chater" event, and failed attempts repost this task after 15 s and then 30 s.
 */
package com.sankuai.xm.im.http.task;

import android.util.Base64;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.login.logrep.LogReport;
import com.sankuai.xm.proto.im.PIMSendGroupMsg;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.msgbox.PMsgChatListRes;
import com.sankuai.xm.protobase.utils.AsyncExecutor;
import com.sankuai.xm.protobase.utils.HttpRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PullChatListTask implements Runnable {
    private IMMgr mImMgr = null;
    private long mUid = 0;
    private short mAppid = 0;
    private long mStamp = 0;
    private int mOrder = 0;
    private int mOffset = 0;
    private int mLimit = 0;
    private String mCookie = null;
    /**
     * This counts the retries already scheduled. Because it is only ever incremented, one instance
     * posts at most two retries.
     */
    private int mRetries = 0;
    private int retry_times[] = new int[] {
            15 * 1000, 30 * 1000 };

    public PullChatListTask(IMMgr imMgr, long uid, short appid, long ts, int order, int offset, int limit, String cookie) {

        mImMgr = imMgr;
        mUid = uid;
        mAppid = appid;
        mStamp = ts;
        mOrder = order;
        mOffset = offset;
        mLimit = limit;
        mCookie = cookie;
    }

    @Override
    public void run() {

        // Retries re-enter through run, so every attempt uses the offset given to the constructor.
        pullChatList(mOffset);
    }

    private void pullChatList(int offset) {
        EnvType env = mImMgr.getSDK().getLoginSDK().getUseTestEnv();
        String url = HttpConst.getUrl(env, HttpConst.TYPE_URL_GET_MSG_CHAT_LIST);
        try {
            // The body keys carry the constructor arguments: u is the uid, ai the app id, ts the
            // stamp, od the order, os the offset and lm the limit. svid is the fixed value 401.
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("u", mUid);
            bodyJson.put("ai", mAppid);
            bodyJson.put("ts", mStamp);
            bodyJson.put("od", mOrder);
            bodyJson.put("os", offset);
            bodyJson.put("lm", mLimit);
            bodyJson.put("svid", 401);

            HttpRequest.keepAlive(true);
            String result = HttpRequest.post(url).connectTimeout(5000).readTimeout(5000)
                    .header("Content-Type", "application/json").header("charset", "utf-8").header("u", Long.toString(mUid))
                    .header("ck", mCookie).header("ai", Short.toString(mAppid)).header("dt", Byte.valueOf((byte)1))
                    .send(bodyJson.toString()).body();


            if (result != null) {
                JSONObjectWrapper wrp = new JSONObjectWrapper(result);
                int rescode = wrp.getInt("rescode");

                if (rescode == 0) {
                    JSONObjectWrapper dataWrp = wrp.getJsonObjectWrapper("data");
                    JSONArray jsonArr = dataWrp.getJsonArray("res");
                    // An empty or missing res array still counts as a successful pull. Count 0 is
                    // logged and onPullChatList is not called.
                    if (jsonArr == null || jsonArr.length() == 0) {
                        reportChatCount(0);
                    } else {
                        List<MsgInfo> chatlist = new ArrayList<MsgInfo>();
                        for (int i = 0; i < jsonArr.length(); i++) {
                            String data = jsonArr.getString(i);
                            byte[] buf = Base64.decode(data, android.util.Base64.DEFAULT);
                            // Entries that decode to no bytes are logged and skipped, while the
                            // other entries in the page are kept.
                            if (buf == null || buf.length == 0) {
                                IMLog.error("PullChatListTask.parseChatlist, json error, some thing wrong in server");
                            } else {

                                PMsgChatListRes msgRes = new PMsgChatListRes();
                                try {
                                    msgRes.unmarshall(buf);
                                } catch (Exception e) {
                                    IMLog.error("PullChatListTask.pullChatList, marshall error, e=" + e.toString());
                                    // A packet that fails to unmarshall skips only this entry, not
                                    // the whole response.
                                    continue;
                                }

                                IMLog.log("PullChatListTask.pullChatList, jsonArr[i]=" + i + ", data=" + data);

                                List<MsgInfo> ret = parseChatList(msgRes.getChats());
                                if (ret != null && ret.size() > 0) {
                                    chatlist.addAll(ret);
                                }
                            }
                        }
                        reportChatCount(chatlist.size());
                        // The callback fires only when at least one message was parsed, but the
                        // count is logged either way.
                        if (!chatlist.isEmpty()) {
                            mImMgr.onPullChatList(chatlist);
                        }
                    }
                    return;
                } else if (19 == rescode || 1000 == rescode || 20 == rescode || 24 == rescode) {
                    // These four result codes log the event and return without retrying. Any other
                    // non-zero code, a null body or an exception falls through to the retry logic
                    // below.
                    LogReport.getInstance().logEvent("chater");
                    return;
                }
            }
        } catch (Exception e) {
            IMLog.error("PullChatListTask.pullChatList, e=" + e.toString());
        }

        // Trace: the first failure posts a retry after 15000 ms and sets mRetries to 1. The second
        // posts one after 30000 ms and sets it to 2. The third logs the chater event and stops.
        if (mRetries <= 1) {
            AsyncExecutor.getInstance().postDelay(this, getRetryDelay(mRetries));
            mRetries++;
        } else {
            LogReport.getInstance().logEvent("chater");
        }
    }

    private List<MsgInfo> parseChatList(byte[][] chats) {
        List<MsgInfo> lst = new ArrayList<MsgInfo>();
        if (chats == null || chats.length == 0) {
            return lst;
        }
        for (int i = 0; i < chats.length; ++i) {
            byte[] msg = chats[i];

            if (msg == null || msg.length == 0) {
                IMLog.error("PullChatListTask.parseChatlist,msg[" + i + "], some thing wrong in server");
                continue;
            }

            try {
                // ByteBuffer reads big-endian by default. After the skipped 4-byte int come a
                // 4-byte uri and a 2-byte seq, so a 9-byte packet throws BufferUnderflowException
                // at getShort. The catch logs that and moves on to the next packet.
                ByteBuffer buffer = ByteBuffer.wrap(msg);

                buffer.getInt();
                int uri = buffer.getInt();
                short seq = buffer.getShort();


                switch (uri) {
                    // The protocol class unmarshalls the whole packet again, header included. seq
                    // is used only in the PIMSendGroupMsg case, and other uri values add nothing
                    // to the list.
                    case 26279937:
                        PIMSendMsg p2pMsg = new PIMSendMsg();
                        p2pMsg.unmarshall(msg);
                        lst.add(IMMsgHelper.proto2MsgInfo(p2pMsg, mUid));
                        break;

                    case 26279939:
                        PIMSendGroupMsg grpMsg = new PIMSendGroupMsg();
                        grpMsg.unmarshall(msg);
                        lst.add(IMMsgHelper.grpMsg2MsgInfo(grpMsg, seq, mUid));
                        break;

                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                IMLog.error("PullChatListTask.parseChatlist, excepiton=" + e.getMessage());
            }
        }

        return lst;
    }


    /**
     * Index 0 gives 15000, index 1 gives 30000, and any higher index reuses 30000.
     */
    private int getRetryDelay(int index) {
        return (index < 2) ? retry_times[index] : retry_times[1];
    }


    private void reportChatCount(int chatCount) {
        LogReport.getInstance().logEvent("chater", "count", Integer.valueOf(chatCount));
    }
}
