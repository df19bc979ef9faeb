/*
 * Lazily created singleton that puts one file into an OSS bucket per call. Each upload builds a
 * new OSSClient from the endpoint and the temporary STS credentials in the AliyunToken, and names
 * the object by key. It attaches the token's callback URL, body and variables, which OSS uses to
 * notify the server after the put. The put runs asynchronously and ends in the given callback; the
 * progress callback is optional.
 */
package com.raltalix.qsapp.upload;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.model.AliyunToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads files to Aliyun OSS with the grant the API hands out; the OSS server then calls the
 * app's server back with the grant's callback vars.
 */
public class AliUploadMgr {

    private static AliUploadMgr instance;

    public static synchronized AliUploadMgr getInstance() {
        if (instance == null) {
            instance = new AliUploadMgr();
        }
        return instance;
    }

    public void upload(File file, String key, AliyunToken token, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback, OSSProgressCallback progress) {
        upload(file.getAbsolutePath(), key, token, callback, progress);
    }

    /**
     * The grant's uploadType goes with the callback vars as "x:type".
     */
    public void upload(String path, String key, AliyunToken token, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback, OSSProgressCallback progress) {
        // Building a client per upload means each call uses the credentials of the token passed
        // in.
        OSSClient oss = new OSSClient(LibApp.getAppContext(), token.endpoint,
                new OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken));
        PutObjectRequest request = new PutObjectRequest(token.bucket, key, path);
        Map<String, String> callbackParam = new HashMap<>();
        callbackParam.put("callbackUrl", token.callbackUrl);
        callbackParam.put("callbackBody", token.callbackBody);
        request.setCallbackParam(callbackParam);
        // Copies the token's vars so that adding x:type leaves token.callbackVars unchanged;
        // token.callbackVars must not be null, because the copy constructor needs a map.
        Map<String, String> vars = new HashMap<>(token.callbackVars);
        vars.put("x:type", String.valueOf(token.uploadType));
        request.setCallbackVars(vars);
        if (progress != null) {
            request.setProgressCallback(progress);
        }
        // Returns at once; success or failure arrives later through callback.
        oss.asyncPutObject(request, callback);
    }
}
