/*
 * Fetches history messages for a peer chat, a group, or both over HTTP and hands the parsed list
 * to the history helper of IMMgr. Subclasses call the steps in a fixed order: setUrl picks the
 * endpoint, createBaseSendJson builds the shared body, addConditionToJson adds the one query
 * condition, and run posts the body, decodes the base64 packets and reports. run reports its
 * outcome through notifyHistoryResult, with 0 for success and 1 for failure, and the callback is
 * the group one whenever gid is nonzero.
 */
package com.sankuai.xm.im.http.task;

import android.text.TextUtils;
import android.util.Base64;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.login.logrep.LogReport;
import com.sankuai.xm.proto.im.PIMSendGroupMsg;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.msgbox.PMsgHistoryRes;
import com.sankuai.xm.protobase.utils.HttpRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullHistoryMsgBaseTask implements Runnable {
    private IMMgr mImMgr = null;
    private long mUid = 0;
    private short mFromAppid = 0;
    private short mToAppid = 0;
    private int mOrder = 0;
    private int mLimit = 0;
    /**
     * Copied into the group entry of "bs" only when createJsonArray runs, so setGrpJts must come
     * before createBaseSendJson to take effect.
     */
    private long mJts = 0;
    private String mCookie = null;
    private long mPeerUid = 0;
    private long mGid = 0;
    private JSONObject mJson = null;
    private String mUrl = null;
    /**
     * Key of the last condition that was added successfully. When it is empty or "ts", no count or
     * error events are logged.
     */
    private String extCond = null;
    /**
     * Collects messages from every "res" entry of one response. On failure it is still passed to
     * the callback, possibly partly filled.
     */
    private ArrayList<MsgInfo> mPullResult = new ArrayList<MsgInfo>();
    /**
     * Passed unchanged to both history callbacks.
     */
    private boolean mCheck = false;

    /**
     * toAppid is used for the peer entry of "bs", while fromAppid is used for the group entry, the
     * body and the headers.
     */
    public PullHistoryMsgBaseTask(IMMgr imMgr, long uid, short fromAppid, short toAppid, int order, int limit, String cookie, long peerUid, long gid){
        this.mImMgr = imMgr;
        this.mUid = uid;
        this.mFromAppid = fromAppid;
        this.mToAppid = toAppid;
        this.mOrder = order;
        this.mLimit = limit;
        this.mCookie = cookie;
        this.mPeerUid = peerUid;
        this.mGid = gid;
    }

    public void setGrpJts(long jts){
        mJts = jts;
    }

    /**
     * The endpoint depends on both the type code and the login SDK's test-environment flag.
     */
    public void setUrl(int type){
        mUrl = HttpConst.getUrl(mImMgr.getSDK().getLoginSDK().getUseTestEnv(), type);
    }

    protected void setCheck(boolean check){
        this.mCheck = check;
    }

    /**
     * Builds a fresh body on each call, which drops any condition added before it. A JSON error
     * sends failure code 1 straight away.
     */
    public void createBaseSendJson(){
        try{
            mJson = new JSONObject();
            mJson.put("u", mUid);
            mJson.put("ai", mFromAppid);
            mJson.put("od", mOrder);
            mJson.put("lm", mLimit);
            mJson.put("svid", 401);
            mJson.put("bs", createJsonArray(mPeerUid, mGid));
        }catch (JSONException e){
            e.printStackTrace();
            IMLog.error("PullHistoryMsgBaseTask.pullHistory, e=" + e.getMessage());
            notifyHistoryResult(1, mGid, mUid, mToAppid, mPullResult);
        }
    }

    /**
     * If createBaseSendJson has not built a body, or the put throws, the failure callback fires
     * with code 1 instead of adding the key.
     */
    public void addConditionToJson(String cond, Object value){
        if(mJson != null){
            try{
                mJson.put(cond, value);
                extCond = cond;
                // Returning here skips the failure notice below.
                return;
            }catch (JSONException e){
                e.printStackTrace();
                IMLog.error("PullHistoryMsgBaseTask.pullHistory, e=" + e.getMessage());
            }
        }
        notifyHistoryResult(1, mGid, mUid, mToAppid, mPullResult);
    }

    @Override
    public void run() {
        try{
            IMLog.log("PullHistoryMsgBaseTask.pullHistoryMsgs, url=" + mUrl + ", json=" + mJson.toString() + ", uid=" + mUid);
            HttpRequest.keepAlive(true);
            // POST with 5 s connect and read timeouts. The user, cookie, appid and dt=1 go in
            // headers, and the JSON body is sent as text.
            String result = HttpRequest.post(mUrl).connectTimeout(5 * 1000).readTimeout(5 *1000)
                    .header("Content-Type", "application/json")
                    .header("charset", "utf-8")
                    .header("u", Long.toString(mUid))
                    .header("ck", mCookie)//cookie
                    .header("ai", Short.toString(mFromAppid))
                    .header("dt", Byte.valueOf((byte) 1))
                    .send(mJson.toString()).body();

            // A null body, a nonzero rescode or any exception all fall through to the error event
            // and failure code 1.
            if(result != null){
                JSONObjectWrapper object = new JSONObjectWrapper(result);
                int rescode = object.getInt("rescode");
                if(rescode == 0){
                    JSONObjectWrapper data = object.getJsonObjectWrapper("data");
                    JSONArray jarr = data.getJsonArray("res");
                    // Each entry is a base64 PMsgHistoryRes holding several raw packets. All
                    // entries are parsed into mPullResult before the single notify.
                    if(jarr != null && jarr.length() != 0){
                        for(int i = 0; i < jarr.length(); i++){
                            String bs64 = jarr.getString(i);
                            IMLog.log("PullHistoryMsgBaseTask.pullMsgs, data=" + bs64);
                            byte[] content = Base64.decode(bs64, Base64.DEFAULT);
                            PMsgHistoryRes msgHis = new PMsgHistoryRes();
                            msgHis.unmarshall(content);
                            parseHistoryMsgs(msgHis.getMsgs());
                        }
                        // The count covers all entries. For example, two entries yielding 3 and 2
                        // messages report 5.
                        reportHistoryCount(mPullResult.size());
                        notifyHistoryResult(0, mGid, mUid, mToAppid, mPullResult);
                    }else{
                        reportHistoryCount(0);
                        notifyHistoryResult(0, mGid, mUid, mToAppid, null);
                    }
                    return;
                }
            }
        }catch (Exception e){
           IMLog.error("PullHistoryMsgBaseTask.pullHistory, e=" + e.getMessage());
        }
        reportHistoryError();
        notifyHistoryResult(1, mGid, mUid, mToAppid, mPullResult);
    }

    /**
     * Builds the "bs" target list. A nonzero peer adds {b: peer, g: 0, ai: toAppid}, and a nonzero
     * gid adds {b: gid, g: 1, ai: fromAppid, jts}. With both set there are two entries, peer
     * first. With both zero the array is empty. On an exception it returns what was built so far.
     */
    private JSONArray createJsonArray(long peerUid, long gid){
        JSONObject subObj;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            if(peerUid != 0){
                subObj = new JSONObject();
                subObj.put("b", peerUid);
                subObj.put("g", 0);
                subObj.put("ai", mToAppid);
                jsonArray.put(subObj);
            }
            if(gid != 0){
                subObj = new JSONObject();
                subObj.put("b", gid);
                subObj.put("g", 1);
                subObj.put("ai", mFromAppid);
                subObj.put("jts", mJts);
                jsonArray.put(subObj);
            }
        }catch (Exception ex) {
            IMLog.error("PullHistoryMsgBaseTask.createJsonArray, ex=" + ex.getMessage());
        }
        return jsonArray;
    }

    /**
     * Each packet starts with an int that is skipped, an int uri and a short appid, read
     * big-endian by ByteBuffer's default order. Null or empty packets are logged and skipped, and
     * packets with unknown uris are dropped silently.
     */
    private void parseHistoryMsgs(byte[][] msgs){
        if(msgs != null){
            for (int i = 0; i < msgs.length; i++) {
                byte[] msg = msgs[i];
                if (msg == null || msg.length == 0) {
                    IMLog.error("PullHistoryMsgBaseTask.parseHistoryMsgs, get empty packet");
                    continue;
                }
                // The header reads only move bf's position. unmarshall receives the whole packet,
                // header included.
                ByteBuffer bf = ByteBuffer.wrap(msg);
                bf.getInt();
                int uri = bf.getInt();
                short appid = bf.getShort();
                MsgInfo info = null;
                switch (uri) {
                    case 26279937: {
                        PIMSendMsg pushMsg = new PIMSendMsg();
                        pushMsg.unmarshall(msg);
                        info = IMMsgHelper.proto2MsgInfo(pushMsg, mUid);
                        // Only peer messages get flag -1 here. Group messages keep whatever
                        // grpMsg2MsgInfo set.
                        info.flag = -1;
                        mPullResult.add(info);
                        break;
                    }
                    case 26279939: {
                        PIMSendGroupMsg grpMsg = new PIMSendGroupMsg();
                        grpMsg.unmarshall(msg);
                        // The appid taken from the packet header, not a field, goes to the group
                        // converter.
                        info = IMMsgHelper.grpMsg2MsgInfo(grpMsg, appid, mUid);
                        mPullResult.add(info);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * If gid is nonzero, the group callback fires even when a peer was also requested. Otherwise
     * the peer callback takes the peer from mPeerUid and the given appid.
     */
    private void notifyHistoryResult(int result, long gid, long uid, short appid, ArrayList<MsgInfo> msgInfos){
        if(gid != 0){
            mImMgr.getHistoryMsgHelper().onQueryHistoryGrpMsgsRes(result, gid, msgInfos, mCheck);
        }else{
            mImMgr.getHistoryMsgHelper().onQueryHistoryMsgsRes(result, mPeerUid, appid, msgInfos, mCheck);
        }
    }

    /**
     * Time-based pulls (key "ts") and bodies with no condition log nothing. Other conditions, such
     * as "mids" or "id", log the count.
     */
    private void reportHistoryCount(int count){
        if(TextUtils.isEmpty(extCond)||extCond.equals("ts")){
            //do nothing
        }else{
            LogReport.getInstance().logEvent("hstyss", "count", Integer.valueOf(count));
        }
    }

    private void reportHistoryError(){
        if(TextUtils.isEmpty(extCond)||extCond.equals("ts")){
            //do nothing
        }else{
            LogReport.getInstance().logEvent("hstyer");
        }
    }
}
