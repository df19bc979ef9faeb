/*
 * Posts order, offset, limit and a fixed svid of 401 as JSON, then reads data.res as an array of
 * base64 PMsgHistoryRes pages. Each raw message in a page is classed by the second int of its
 * header: group sends become rows through grpMsg2MsgInfo, and everything else goes through
 * proto2MsgInfo. The collected list goes to SyncMsgHelper even when the request or the decoding
 * stops partway, so it can hold the rows parsed before an exception.
 */
package com.sankuai.xm.im.http.task;

import android.util.Base64;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.IMMsgHelper;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.proto.im.PIMSendGroupMsg;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.proto.msgbox.PMsgHistoryRes;
import com.sankuai.xm.protobase.utils.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * One page of the message sync (type 7; SyncGrpMsgTask: group, type 8), answered like the
 * offline pull; what came back goes to SyncMsgHelper, an empty list on failure.
 */
public class SyncMsgTask implements Runnable {
    private IMMgr mImMgr = null;
    private long mUid = 0;
    private short mAppid = 0;
    private int mDeviceType = 0;
    private int mOrder = 0;
    private int mOffset = 0;
    private int mLimit = 0;
    private String mCookie = null;

    public SyncMsgTask(IMMgr mgr, long uid, short appid, int deviceType, int order, int offset, int limit, String cookie) {
        mImMgr = mgr;
        mUid = uid;
        mAppid = appid;
        mDeviceType = deviceType;
        mOrder = order;
        mOffset = offset;
        mLimit = limit;
        mCookie = cookie;
    }

    protected boolean isGroup() {
        return false;
    }

    @Override
    public void run() {
        // Created outside the try, so after a failure the helper gets what was parsed up to that
        // point, or an empty list.
        ArrayList<MsgInfo> msgs = new ArrayList<MsgInfo>();
        try {
            JSONObject json = new JSONObject();
            json.put("u", mUid);
            json.put("ai", mAppid);
            json.put("dt", mDeviceType);
            json.put("od", mOrder);
            json.put("os", mOffset);
            json.put("lm", mLimit);
            json.put("svid", 401);
            // isGroup is the only difference between this class and SyncGrpMsgTask: it picks URL
            // type 8 or 7 here and the helper callback at the end.
            String url = HttpConst.getUrl(mImMgr.getSDK().getLoginSDK().getUseTestEnv(), isGroup() ? 8 : 7);
            String result = HttpRequest.post(url).connectTimeout(5000).readTimeout(5000)
                    .header("Content-Type", "application/json").header("charset", "utf-8").header("u", Long.toString(mUid))
                    .header("ck", mCookie).header("ai", Short.toString(mAppid)).header("dt", Integer.valueOf(mDeviceType))
                    .send(json.toString()).body();
            JSONObjectWrapper wrp = new JSONObjectWrapper(result);
            // A null response or non-zero rescode gives a null array, and the loop then adds
            // nothing.
            JSONArray res = result == null || wrp.getInt("rescode") != 0 ? null
                    : wrp.getJsonObjectWrapper("data").getJsonArray("res");
            for (int i = 0; res != null && i < res.length(); i++) {
                PMsgHistoryRes page = new PMsgHistoryRes();
                page.unmarshall(Base64.decode(res.getString(i), Base64.DEFAULT));
                for (byte[] p : page.getMsgs()) {
                    // The header is read in place with the buffer's default big-endian order: the
                    // first int is skipped and the second compared with the group-send URI.
                    ByteBuffer header = ByteBuffer.wrap(p);
                    header.getInt();
                    if (header.getInt() == ProtoIMIds.URI_IM_SEND_GROUP_MSG) {
                        PIMSendGroupMsg grp = new PIMSendGroupMsg();
                        grp.unmarshall(p);
                        // After the two ints the position is at byte 8, so getShort reads bytes 8
                        // and 9 and passes them as the appid.
                        msgs.add(IMMsgHelper.grpMsg2MsgInfo(grp, header.getShort(), mUid));
                    } else {
                        PIMSendMsg msg = new PIMSendMsg();
                        msg.unmarshall(p);
                        // Any other URI is parsed as a single-chat message.
                        msgs.add(IMMsgHelper.proto2MsgInfo(msg, mUid));
                    }
                }
            }
        } catch (Exception e) {
            IMLog.error("SyncMsgTask.run, ex=" + e);
        }
        if (isGroup()) {
            mImMgr.getSyncMsgHelper().onSyncGrpMsg(msgs);
        } else {
            mImMgr.getSyncMsgHelper().onSyncMsg(msgs);
        }
    }
}
