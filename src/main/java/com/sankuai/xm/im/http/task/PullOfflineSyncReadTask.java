/*
 * Posts the uid, appid, device type and stamp as JSON to the offline-sync-read URL, with uid,
 * cookie, appid and device type also as headers, and decodes the answer into a PIMSyncRead. After
 * the try, whether it succeeded or threw an Exception, the result goes to
 * OfflineMsgHelper.onOffLineSyncRead with true as the last argument: 0 with the data when rescode
 * was 0, otherwise null.
 */
package com.sankuai.xm.im.http.task;

import android.text.TextUtils;
import android.util.Base64;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.proto.im.PIMSyncRead;
import com.sankuai.xm.protobase.utils.HttpRequest;

import org.json.JSONObject;

/**
 * Pulls the read state synced since stamp ("ts"); data.res is a base64 PIMSyncRead, empty when
 * there is none. Any failure reports result 1.
 */
public class PullOfflineSyncReadTask implements Runnable {
    private IMMgr mImMgr = null;
    private long mUid = 0;
    private short mAppid = 0;
    private int mDeviceType = 0;
    private String mCookie = null;
    private long mStamp = 0;

    public PullOfflineSyncReadTask(IMMgr mgr, long uid, short appid, int deviceType, String cookie, long stamp) {
        mImMgr = mgr;
        mUid = uid;
        mAppid = appid;
        mDeviceType = deviceType;
        mCookie = cookie;
        mStamp = stamp;
    }

    @Override
    public void run() {
        PIMSyncRead data = null;
        try {
            JSONObject json = new JSONObject();
            json.put("u", mUid);
            json.put("ai", mAppid);
            json.put("dt", mDeviceType);
            json.put("ts", mStamp);
            String url = HttpConst.getUrl(mImMgr.getSDK().getLoginSDK().getUseTestEnv(), HttpConst.TYPE_URL_OFFLINE_SYNC_READ);
            // Connect and read timeouts are both 5 seconds. A null response text fails the check
            // below.
            String result = HttpRequest.post(url).connectTimeout(5000).readTimeout(5000)
                    .header("Content-Type", "application/json").header("charset", "utf-8").header("u", Long.toString(mUid))
                    .header("ck", mCookie).header("ai", Short.toString(mAppid)).header("dt", Integer.valueOf(mDeviceType))
                    .send(json.toString()).body();
            JSONObjectWrapper wrp = new JSONObjectWrapper(result);
            // A non-zero rescode leaves data null, which is reported the same way as an exception.
            if (result != null && wrp.getInt("rescode") == 0) {
                data = new PIMSyncRead();
                String res = wrp.getJsonObjectWrapper("data").getString("res");
                // An empty or missing res still counts as success, handing over a fresh, unfilled
                // PIMSyncRead.
                if (!TextUtils.isEmpty(res)) {
                    data.unmarshall(Base64.decode(res, Base64.DEFAULT));
                }
            }
        } catch (Exception e) {
            IMLog.error("PullOfflineSyncReadTask.run, ex=" + e);
            // Reset so that a failure after data was created, e.g. inside unmarshall, reports 1
            // and no partly filled object.
            data = null;
        }
        mImMgr.getOfflineMsgHelper().onOffLineSyncRead(data != null ? 0 : 1, data, true);
    }
}
