/*
 * Pulls offline peer messages page by page over HTTP and hands each page to the offline helper of
 * IMMgr. Each run posts the current offset. When the server returns a positive "next", the task
 * stores it as the offset and re-posts itself after 1 s, so the message list and retry counter are
 * shared across runs. A null response body is retried up to three times with growing delays. Other
 * failures log an error event and end with onPullOfflineMsgFinished.
 */
package com.sankuai.xm.im.http.task;

import android.util.Base64;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.login.logrep.LogReport;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.msgbox.PMsgHistoryRes;
import com.sankuai.xm.protobase.utils.AsyncExecutor;
import com.sankuai.xm.protobase.utils.HttpRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PullOffLineMsgTask implements Runnable {
    private IMMgr mImMgr = null;
    private long mUid = 0;
    private short mAppid = 0;
    /**
     * Taken from the authorizeType argument and sent as "dt" in both the body and the headers.
     */
    private int mDeviceType = 0;
    private int mOrder = 0;
    /**
     * Replaced by the server's "next" value between runs.
     */
    private int mOffset = 0;
    private int mLimit = 0;
    private String mCookie = null;
    /**
     * Filled during one run, then cleared after it is handed to the helper.
     */
    private ArrayList<MsgInfo> mOffLineMsgs = new ArrayList<MsgInfo>();
    /**
     * Counts null-body retries over the whole life of the task. A successful page does not reset
     * it.
     */
    private int reTryCount = 0;
    /**
     * Retry delays in milliseconds, indexed by getRetryDelay.
     */
    private int[] retry_times = {1 * 1000, 3 * 1000, 5 * 1000};

    public PullOffLineMsgTask(IMMgr imMgr, long mUid, short mAppid, int authorizeType, int mOrder, int mOffset, int mLimit, String mCookie) {
        this.mImMgr = imMgr;
        this.mUid = mUid;
        this.mAppid = mAppid;
        this.mDeviceType = authorizeType;
        this.mOrder = mOrder;
        this.mOffset = mOffset;
        this.mLimit = mLimit;
        this.mCookie = mCookie;
    }

    @Override
    public void run() {
        // Reads the fields on each run, so a re-posted run picks up the updated mOffset.
        pullOffLineMsgs(mUid, mAppid, mDeviceType, mOrder, mOffset, mLimit);
    }

    private void pullOffLineMsgs(long uid, short appId, int deviceType, int order, int offset, int limit) {
        String url = HttpConst.getUrl(mImMgr.getSDK().getLoginSDK().getUseTestEnv(), 2);
        try {
            // Logged on every run, including retries and later pages.
            reportPullStart();

            JSONObject object = new JSONObject();
            object.put("u", uid);
            object.put("ai", appId);
            object.put("dt", deviceType);
            object.put("od", order);
            object.put("os", offset);
            object.put("lm", limit);
            object.put("svid", 401);

            String json = object.toString();
            HttpRequest.keepAlive(true);
            // Same headers as the history tasks, except that dt carries the device type as an
            // Integer.
            String result = HttpRequest.post(url).connectTimeout(5 * 1000).readTimeout(5 * 1000)
                    .header("Content-Type", "application/json")
                    .header("charset", "utf-8")
                    .header("u", Long.toString(mUid))
                    .header("ck", mCookie)//cookie
                    .header("ai", Short.toString(mAppid))
                    .header("dt", Integer.valueOf(deviceType))
                    .send(json).body();

            if (result != null) {
                JSONObjectWrapper jsonObject = new JSONObjectWrapper(result);
                int rescode = jsonObject.getInt("rescode");
                if (rescode == 0) {
                    // data.res holds base64 packets, data.next the next offset
                    JSONObjectWrapper data = jsonObject.getJsonObjectWrapper("data");
                    JSONArray array = data.getJsonArray("res");
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            String pbase64 = array.getString(i);

                            byte[] p64 = Base64.decode(pbase64, 0);
                            PMsgHistoryRes pMsg = new PMsgHistoryRes();
                            pMsg.unmarshall(p64);
                            parseOfflineMsgs(pMsg.getMsgs());
                        }
                        // Read only when "res" is non-empty.
                        int next = data.getInt("next");
                        int lastCount = mOffLineMsgs.size();
                        // There are three outcomes. With messages and next > 0, the helper gets
                        // the list with false and the task repeats. With messages and next ≤ 0, it
                        // gets the list with true. With no parsed messages and next ≤ 0, finished
                        // is signalled. With no messages but next > 0, there is no callback, only
                        // the re-post.
                        if (!mOffLineMsgs.isEmpty()) {
                            mImMgr.getOfflineMsgHelper().onOffLineMsgs(mOffLineMsgs, next > 0 ? false : true);
                            mOffLineMsgs.clear();
                        } else if (!(next > 0)) {
                            mImMgr.getOfflineMsgHelper().onPullOfflineMsgFinished();
                        }
                        if (next > 0) {
                            IMLog.log("PullOffLineMsgTask.run, next > 0, next=" + next);
                            // Example: if next = 50, the run after the 1000 ms delay posts
                            // "os":50.
                            mOffset = next;
                            AsyncExecutor.getInstance().postDelay(this, 1 * 1000L);
                        }
                        // Reports the "next" value and the number of messages from this page.
                        reportPullStatus(next, lastCount);
                        return;
                    } else {
                        // An empty or missing "res" ends the pull with a status of next = -1.
                        mImMgr.getOfflineMsgHelper().onPullOfflineMsgFinished();
                        reportPullStatus(-1, 0);
                        return;
                    }
                }
            }else if(reTryCount < 3) {
                reportPullError();
                // The three retries wait 1000, 3000 and 5000 ms. A fourth null body falls through
                // to finished.
                AsyncExecutor.getInstance().postDelay(this, getRetryDelay(reTryCount));
                reTryCount ++;
                return;
            }
        } catch (Exception ex) {
            IMLog.error("PullOffLineMsgTask.run, e=" + ex.getMessage());
        }
        // Reached on a nonzero rescode, an exception, or retries used up. The helper always gets
        // the finished signal here.
        reportPullError();
        mImMgr.getOfflineMsgHelper().onPullOfflineMsgFinished();
    }

    /**
     * Both accepted uris are decoded as PIMSendMsg and flagged -1. The header appid is skipped.
     * Null or empty packets are logged and skipped.
     */
    private void parseOfflineMsgs(byte[][] msgs) {
        if (msgs != null) {
            for (int i = 0; i < msgs.length; i++) {
                byte[] msg = msgs[i];
                if (msg == null || msg.length == 0) {
                    IMLog.error("PullOffLineMsgTask.parseOfflineMsgs, some thing wrong in server");
                    continue;
                }
                ByteBuffer bf = ByteBuffer.wrap(msg);
                bf.getInt();
                int uri = bf.getInt();
                bf.getShort();
                MsgInfo info = null;
                switch (uri) {
                    case 26279937:
                    case 26279939: {
                        PIMSendMsg pMsg = new PIMSendMsg();
                        pMsg.unmarshall(msg);
                        info = IMMsgHelper.proto2MsgInfo(pMsg, mUid);
                        info.flag = -1;
                        mOffLineMsgs.add(info);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Clamps the index to the last entry. For example, 0 gives 1000, 1 gives 3000, and 2 or more
     * give 5000.
     */
    private int getRetryDelay(int retryCount) {
        if (retryCount < 2)
            return retry_times[retryCount];
        else
            return retry_times[2];
    }

    /**
     * Records the offset and limit of this run.
     */
    private void reportPullStart() {
        Map<String, Object> kvMap = new HashMap<String, Object>();
        kvMap.put("offset", mOffset);
        kvMap.put("limit", mLimit);
        LogReport.getInstance().logEvent("imofst", kvMap);
    }

    private void reportPullStatus(int next, int count) {
        Map<String, Object> kvMap = new HashMap<String, Object>();
        kvMap.put("count", count);
        kvMap.put("next", next);
        LogReport.getInstance().logEvent("imofss", kvMap);
    }

    private void reportPullError() {
        LogReport.getInstance().logEvent("imofer");
    }
}
