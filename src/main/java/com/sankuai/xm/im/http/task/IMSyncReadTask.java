/*
 * Posts a read-sync packet to the server and reports the outcome to IMMgr.onSendSyncReadRes. The
 * packet bytes are Base64-encoded into a JSON body under "req" and sent to the sync-read URL with
 * user, cookie and app id headers. Only a response whose rescode is 0 yields code 0; a null body,
 * another code or an exception yields code 1 with the same bytes.
 */
package com.sankuai.xm.im.http.task;

import android.util.Base64;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.login.env.EnvType;
import com.sankuai.xm.protobase.utils.HttpRequest;

import java.util.Arrays;

import org.json.JSONObject;

public class IMSyncReadTask implements Runnable {

    private IMMgr mIMMgr = null;
    private byte[] mBuf = null;
    private long mUid = 0;
    private short mAppid = 0;
    private String mCookie = null;

    public IMSyncReadTask(IMMgr im, byte[] buf, long uid, short appid, String cookie) {

        mIMMgr = im;
        // Because the caller's array is copied, later changes to it do not alter what is sent. buf
        // must be non-null, or this line throws NullPointerException.
        mBuf = Arrays.copyOf(buf, buf.length);

        mUid = uid;
        mAppid = appid;
        mCookie = cookie;
    }

    @Override
    public void run() {
        if (mBuf != null) {
            EnvType env = mIMMgr.getSDK().getLoginSDK().getUseTestEnv();
            String url = HttpConst.getUrl(env, HttpConst.TYPE_URL_SYNC_READ);
            try {
                JSONObject bodyJson = new JSONObject();
                // NO_WRAP keeps the encoded text on a single line. For example, 3 bytes become 4
                // Base64 characters.
                String data = Base64.encodeToString(mBuf, android.util.Base64.NO_WRAP);
                bodyJson.put("req", data);

                HttpRequest.keepAlive(true);
                String result = HttpRequest.post(url).connectTimeout(5000).readTimeout(5000)
                        .header("Content-Type", "application/json").header("charset", "utf-8").header("u", Long.toString(mUid))
                        .header("ck", mCookie).header("ai", Short.toString(mAppid)).header("dt", Byte.valueOf((byte)1))
                        .send(bodyJson.toString()).body();


                IMLog.log("IMSyncReadTask.run, result=" + result + ", url=" + url + ", json=" + bodyJson.toString());
                if (result != null) {
                    JSONObjectWrapper wrp = new JSONObjectWrapper(result);
                    int rescode = wrp.getInt("rescode");

                    if (rescode == 0) {
                        mIMMgr.onSendSyncReadRes(0, mBuf);
                        return;
                    }
                }
            } catch (Exception e) {
                IMLog.error("IMSyncReadTask.run, ex=" + e.toString());
            }

            mIMMgr.onSendSyncReadRes(1, mBuf);
        }
    }
}
