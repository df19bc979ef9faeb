/*
 * Reads the whole image file whose path is in the row's content column and base64-encodes it into
 * JSON with the uid, the MIME type and the upload origin from the args Bundle. It posts the JSON
 * with uid and cookie headers. On rescode 0 it writes the two returned URLs into content_reserve3
 * and content_reserve1 of the same MsgInfo before calling back, so ImageMsgHandler.onUploadRes
 * finds them on the object it passed in.
 */
package com.sankuai.xm.im.http.task;

import android.os.Bundle;
import android.util.Base64;

import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.data.MsgInfo;
import com.sankuai.xm.im.handler.ImageMsgHandler;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.im.util.JSONObjectWrapper;
import com.sankuai.xm.login.LoginMyInfo;
import com.sankuai.xm.protobase.utils.HttpRequest;

import org.json.JSONObject;

import java.io.RandomAccessFile;

/**
 * Uploads the image file (content) base64 in JSON; data.url and data.thumb become the origin and
 * thumbnail URLs. Reports 4 uploaded or 3 failed to the handler.
 */
public class UploadImageTask implements Runnable {
    private ImageMsgHandler mHandler = null;
    private MsgInfo mMsg = null;
    private Bundle mArgs = null;

    public UploadImageTask(ImageMsgHandler handler, MsgInfo msg, Bundle args) {
        mHandler = handler;
        mMsg = msg;
        mArgs = args;
    }

    @Override
    public void run() {
        // Starts as the failure value, so an exception or a non-zero rescode leaves it unchanged.
        int res = 3;
        IMMgr mgr = mHandler.getIMMgr();
        try {
            RandomAccessFile file = new RandomAccessFile(mMsg.content, "r");
            // The whole file is read into one array sized by its length. Base64 then grows it by
            // about 4/3, e.g. 300 KB of image becomes 400 KB of text in the JSON.
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            file.close();
            JSONObject json = new JSONObject();
            json.put("u", mgr.getMyUid());
            json.put("type", mArgs.getString("key_mime_type"));
            json.put("origin", mArgs.getInt("key_type_upload_pic"));
            json.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
            String url = HttpConst.getUrl(mgr.getSDK().getLoginSDK().getUseTestEnv(), HttpConst.TYPE_URL_UPLOAD_IMAGE);
            // The read timeout is 30 seconds against a 5-second connect timeout.
            String result = HttpRequest.post(url).connectTimeout(5000).readTimeout(30000)
                    .header("Content-Type", "application/json").header("charset", "utf-8")
                    .header("u", Long.toString(mgr.getMyUid())).header("ck", LoginMyInfo.getInstance().getCookie())
                    .send(json.toString()).body();
            JSONObjectWrapper wrp = new JSONObjectWrapper(result);
            if (result != null && wrp.getInt("rescode") == 0) {
                // The URLs are read only after rescode 0 was seen.
                mMsg.content_reserve3 = wrp.getJsonObjectWrapper("data").getString("url");
                mMsg.content_reserve1 = wrp.getJsonObjectWrapper("data").getString("thumb");
                res = 4;
            }
        } catch (Exception e) {
            IMLog.error("UploadImageTask.run, ex=" + e);
        }
        // Reached after success and after any caught exception, on this task's thread.
        mHandler.onUploadRes(res, mMsg);
    }
}
