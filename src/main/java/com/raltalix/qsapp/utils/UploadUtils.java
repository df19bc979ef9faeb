/*
 * Uploads videos and images to either the Qiniu or the Aliyun OSS storage service and then
 * announces the result as a chat message, a friend-circle post or a listener callback. Each public
 * entry point first asks the server, through ServiceManager.fileService, for an upload token. The
 * reply decides the backend: a Qiniu token is used when present, and Aliyun is used otherwise.
 * Every video chain uploads the encrypted video first and only then its thumbnail or preview, both
 * under the same key. All the chains share the static Qiniu UploadManager and the static
 * isCancelled flag that every Qiniu cancellation signal reads.
 */
package com.raltalix.qsapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.HuluConfig;
import com.raltalix.qsapp.LibApp;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.datasource.FcDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.AliyunToken;
import com.raltalix.qsapp.model.QiniuToken;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.VideoInfo;
import com.raltalix.qsapp.model.friendcircle.ThemeList;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.upload.AliUploadMgr;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.sankuai.xm.im.IMVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stateless apart from its static fields, so every member is static and the callbacks capture
 * their inputs as final parameters.
 */
public class UploadUtils {

    public static final String TAG = UploadUtils.class.getSimpleName();

    /**
     * Returned by every Qiniu UpCancellationSignal built here, so one value governs all Qiniu
     * uploads started by this class at once.
     */
    private static boolean isCancelled = false;

    /**
     * Obtained once at class load from the application, so HuLuApplication must have its
     * UploadManager ready before UploadUtils is first touched.
     */
    private static UploadManager uploadManager = HuLuApplication.getUploadManager();
    /**
     * Built during static initialisation from the package info, the OS release and the device
     * model, so LibApp.getAppContext() must already return a context when the class loads.
     * getVersionCode contributes -1 and getVersionName contributes an empty string if the package
     * lookup fails.
     */
    private static String utilityOptions = String.format("versionName=%s&versionCode=%d&sdkVersion=%s&android=%s&device=%s", getVersionName(LibApp.getAppContext()), getVersionCode(LibApp.getAppContext()), "1.2.0", getSystemVersion(), getDeviceModel());


    /**
     * Splits the comma-separated id list and keeps only ids that parse to a positive long. For
     * example, "12,abc,0,7" yields two messages, for chat 12 and chat 7, because "abc" throws
     * NumberFormatException and leaves uidLong at 0. Each message is created by
     * createVideoUIMessage from the same bundle, type and video info, then tagged with its chat id
     * and the group and forward flags.
     */
    private static ArrayList<UIMessage> buildForwardMessages(Bundle bundle, int msgType, String recvids, boolean isGroup, boolean isForward, IMVideoInfo imVideoInfo) {
        String[] usrArrStr = recvids.split(",");
        ArrayList<UIMessage> msgs = new ArrayList<>();
        for (int i = 0; i < usrArrStr.length; i++) {
            long uidLong = 0;
            try {
                uidLong = Long.parseLong(usrArrStr[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (uidLong > 0) {
                UIMessage imageUIMessage = UIMessage.createVideoUIMessage(bundle, msgType, imVideoInfo);
                imageUIMessage.chatId = uidLong;
                imageUIMessage.isGroup = isGroup;
                imageUIMessage.isForward = isForward;
                msgs.add(imageUIMessage);
            }
        }
        return msgs;
    }

    /**
     * Appends the image-processing suffix only when the URL ends in "?". For example, "a/b?"
     * becomes "a/b?imageView2/0/format/webp", while "a/b" is returned unchanged.
     */
    private static String getThumbUrl(String videoUrl) {
        L.i(TAG, "getThumbUrl,url=" + videoUrl);
        if (videoUrl.endsWith("?")) {
            return videoUrl + "imageView2/0/format/webp";
        }
        return videoUrl;
    }

    /**
     * Runs on the application pool rather than the caller's thread. Person ids win over group ids:
     * if both strings are non-empty, only recvids is used and groupIds is ignored.
     */
    public static void forwardVideoMessage(final String recvids, final String groupIds, final int msgType, final IMVideoInfo body) {
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                ArrayList<UIMessage> msgList = new ArrayList<>();
                if (!TextUtils.isEmpty(recvids)) {
                    msgList.addAll(buildForwardMessages(null, msgType, recvids, false, true, body));
                } else if (!TextUtils.isEmpty(groupIds)) {
                    msgList.addAll(buildForwardMessages(null, msgType, groupIds, true, true, body));
                }

                // An empty or unparseable id list produces no messages, so nothing is sent.
                if (msgList.isEmpty()) {
                    return;
                }
                for (UIMessage msg : msgList) {
                    // Each send returns an error code that is only logged. The 100 ms sleep
                    // follows every send, including the last, so forwarding to five chats holds
                    // the pool thread for at least 500 ms.
                    int error = MsgManager.getInstance().sendMessage(msg);
                    try {
                        TimeUnit.MILLISECONDS.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    L.i(TAG, "error=" + error);
                }
            }
        });
    }

    /**
     * Sends a short video in two modes. Without a listener it posts a chat message and uploads in
     * the background. With a listener it only uploads and reports to that listener. It returns
     * silently if the file is missing or no user is logged in.
     */
    public static void uploadSmallVideoFile(@Nullable final String chatId, final String path, @Nullable final UploadListener uploadListener) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        final User userInfo = Account.getUser();
        if (userInfo == null) {
            return;
        }
        // A fresh key names the copied original, the encrypted output and, later, the remote
        // objects, so the same videoKey ties the local files to the uploads.
        final String videoKey = FileUtils.generateVideoKey();
        FileUtils.copyOriginVideo(path, videoKey);
        File originVideoFile = FileUtils.getEncVideoFile(videoKey);
        // Encryption is asynchronous. Everything after it runs in the callback, and a false result
        // ends the flow without uploading or sending.
        VideoEncryptUtils.encryptVideoASync(userInfo.uid, originVideoFile, true, new VideoEncryptUtils.VideoCallBack() {

            @Override
            public void doCallBack(boolean result, final File videoFile, final File thumbFile) {
                L.i(TAG, "encryptVideo,ended,result=" + result);
                if (!result) {
                    return;
                }
                // The original video is moved on the pool thread, in parallel with the upload that
                // follows, and keyed by the same videoKey used for the copy.
                HuLuApplication.poolExecute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.moveOriginVideo(path, videoKey);
                    }
                });
                if (uploadListener == null) {
                    // The chat format is read here, before the message is sent. A value of 2 is
                    // later passed as isGroup, which selects the group-list upload variable and
                    // the group flag in the resend.
                    short status = MsgManager.getInstance().getChatFormat();
                    UIMessage message = UIMessage.createVideoMiniUIMessage(videoKey, thumbFile.getAbsolutePath());
                    // The upload starts only if sendMessage returns 0. The message's msgUuid is
                    // carried through the whole chain so the final resend can find the same
                    // message once the thumbnail URL is known.
                    int error = MsgManager.getInstance().sendMessage(message);
                    if (error == 0) {
                        requestVideoTokenAndUpload(message.msgUuid, chatId, videoFile.getAbsolutePath(), videoKey, thumbFile.getAbsolutePath(), status == 2, null);
                    }
                } else {
                    requestVideoTokenAndUpload(null, null, videoFile.getAbsolutePath(), videoKey, thumbFile.getAbsolutePath(), false, uploadListener);
                }

            }
        });
    }

    /**
     * Requests a video token for one file and dispatches to the Qiniu or Aliyun chain. hasfc is 1
     * when a chat id is given and 2 when chatId is null, which is the listener mode called from
     * uploadSmallVideoFile. The filename and filesize parameters come from the encrypted file, not
     * the original.
     */
    private static void requestVideoTokenAndUpload(final String msguuid, final String chatId, final String videoFilePath, final String videoKey, final String videoThumbPath, final boolean isGroup, final UploadListener listener) {
        int hasFriendCircle = 1;
        if (chatId == null) {
            hasFriendCircle = 2;
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", videoKey);
        params.put("isBAR", String.valueOf(false));
        params.put("hasfc", String.valueOf(hasFriendCircle));
        params.put("videoType", "");
        params.put("videoNeedMoney", "");
        File file = new File(videoFilePath);
        params.put("filename", file.getName());
        params.put("filesize", String.valueOf(file.length()));
        // onNotOk and onSafeFailure have empty bodies, so when the token request fails no listener
        // or message is told anything.
        ServiceManager.fileService.getUploadVIMGToken(params).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>> response) {
                // Qiniu takes priority. Aliyun is tried only when the response carries no Qiniu
                // token, and nothing happens if both are null.
                QiniuToken tokenQiniu = response.body().data.qiniu;
                if (tokenQiniu != null) {
                    if (listener == null) {
                        if (isGroup) {
                            uploadVideoQiniu(msguuid, videoKey, isGroup, chatId, videoFilePath, videoThumbPath, tokenQiniu.token, tokenQiniu.tokenimg, null);
                        } else {
                            uploadVideoQiniu(msguuid, videoKey, isGroup, chatId, videoFilePath, videoThumbPath, tokenQiniu.token, tokenQiniu.tokenimg, null);
                        }
                    } else {
                        // In listener mode, msguuid and chatId are dropped and isGroup is forced
                        // to false, so the Qiniu chain skips the custom user and group variables
                        // and ends in listener.onOK instead of a message resend.
                        uploadVideoQiniu(null, videoKey, false, null, videoFilePath, videoThumbPath, tokenQiniu.token, tokenQiniu.tokenimg, listener);
                    }
                } else if (response.body().data.aliyun != null) {
                    uploadVideoAliyun(msguuid, videoKey, isGroup, chatId, videoFilePath, videoThumbPath, response.body().data.aliyun, listener);
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {

            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {

            }
        });
    }

    /**
     * Mutates the shared AliyunToken to describe a video upload (type 2, with video callback
     * variables). On success it hands the same token object to the thumbnail step, which
     * overwrites those fields, so the two uploads must run in this order.
     */
    private static void uploadVideoAliyun(final String msguuid, final String videoKey, final boolean isGroup, final String chatId, final String videoFilePath, final String videoThumbPath, AliyunToken token, final UploadListener listener) {
        token.uploadType = 2;
        token.callbackVars = token.getVideoVars(videoKey);
        AliUploadMgr.getInstance().upload(videoFilePath, videoKey, token, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadThumbAliyun(msguuid, isGroup, videoThumbPath, videoKey, token, listener);
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            // The failure handler has an empty body, so an Aliyun video failure ends the chain
            // with no notification.
            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

            }
        }, null);

    }

    /**
     * Reconfigures the token for an image upload (type 1, with thumbnail callback variables) and
     * uploads the thumbnail under the video's key.
     */
    private static void uploadThumbAliyun(final String msguuid, final boolean isGroup, final String videoThumbPath, final String videoKey, AliyunToken token, final UploadListener listener) {
        token.uploadType = 1;
        token.callbackVars = token.getThumbVars(videoKey);
        AliUploadMgr.getInstance().upload(videoThumbPath, videoKey, token, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                try {
                    // The server callback body is parsed as JSON. In chat mode the
                    // data.downloadUrl field becomes the thumbnail URL for the resend. In listener
                    // mode the object key is reported with an empty download URL and a null modify
                    // time. A JSONException is only printed, and neither branch runs.
                    JSONObject res = new JSONObject(result.getServerCallbackReturnBody());
                    String dataKey = request.getObjectKey();

                    if (listener == null) {
                        String thumbUrl = getThumbUrl(res.getJSONObject("data").optString("downloadUrl"));
                        MsgManager.getInstance().resendVideoMessage(new VideoInfo(msguuid, isGroup), dataKey, thumbUrl, videoThumbPath, null, null);
                    } else {
                        listener.onOK(dataKey, "", null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

            }
        }, null);
    }

    /**
     * The custom variables x:grouplist or x:userlist, holding chatId, are attached only in chat
     * mode, chosen by isGroup. In listener mode the map stays empty. The content type is fixed to
     * video/mp4, and progress is ignored.
     */
    private static void uploadVideoQiniu(final String msguuid, final String videoKey, final boolean isGroup, final String chatId, final String videoFilePath, final String videoThumbPath, String token, final String tokenImg, final UploadListener listener) {
        Map<String, String> infoMap = new HashMap<>();
        if (listener == null) {
            if (isGroup) {
                infoMap.put("x:grouplist", chatId);
            } else {
                infoMap.put("x:userlist", chatId);
            }
        }
        UploadOptions uploadOptions = new UploadOptions(infoMap, "video/mp4", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        });
        uploadManager.put(videoFilePath, videoKey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // The thumbnail step starts only on an OK response and uses the key the server
                // returned. Any other response ends the chain here.
                if (info.isOK()) {
                    uploadThumbQiniu(msguuid, isGroup, videoThumbPath, key, tokenImg, listener);
                }
            }
        }, uploadOptions);
    }

    /**
     * Uploads the thumbnail as image/jpg under the video key, using the separate image token from
     * the same token response.
     */
    private static void uploadThumbQiniu(final String msguuid, final boolean isGroup, final String videoThumbPath, final String videoKey, String tokenImg, final UploadListener listener) {
        UploadOptions uploadOptions = new UploadOptions(null, "image/jpg", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        });
        uploadManager.put(videoThumbPath, videoKey, tokenImg, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    // The download URL is read from the data object of the response. Chat mode
                    // resends the message identified by msguuid with that URL and the local
                    // thumbnail path. Listener mode reports only the key.
                    JSONObject data = res.optJSONObject("data");
                    if (listener == null) {
                        String thumbUrl = getThumbUrl(data.optString("downloadUrl"));
                        MsgManager.getInstance().resendVideoMessage(new VideoInfo(msguuid, isGroup), key, thumbUrl, videoThumbPath, null, null);
                    } else {
                        listener.onOK(key, "", null);
                    }
                }
            }
        }, uploadOptions);

    }

    /**
     * Posts a video to the friend circle. It requests the token first, then copies and encrypts
     * the video inside the token callback, so a failed token request leaves no copied files
     * behind. Progress and completion go to MsgManager's onUploadStart, onUploadProgress and
     * onUploadEnd, not to a listener.
     */
    public static void sendFcVideoOnly(final String originVideoPath, final String perviewGif) {
        File file = new File(originVideoPath);
        if (file == null || !file.exists()) {
            return;
        }
        final String videoKey = FileUtils.generateVideoKey();
        Map<String, String> params = new HashMap<>();
        params.put("key", videoKey);
        params.put("isBAR", String.valueOf(false));
        // hasfc is fixed at 2 here. This is the same value that requestVideoTokenAndUpload uses
        // when no chat id is given.
        params.put("hasfc", String.valueOf(2));
        params.put("videoType", "");
        params.put("videoNeedMoney", "");
        File fileChk = new File(originVideoPath);
        params.put("filename", fileChk.getName());
        params.put("filesize", String.valueOf(fileChk.length()));
        ServiceManager.fileService.getUploadVIMGToken(params).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull final Response<HuluResponse<CommonData>> response) {
                FileUtils.copyOriginVideo(originVideoPath, videoKey);
                File originVideoFile = FileUtils.getEncVideoFile(videoKey);
                // This path passes false as the third encryption argument, where the chat path
                // passes true. The callback's second file is used as the preview only on the
                // Aliyun branch.
                VideoEncryptUtils.encryptVideoASync(String.valueOf(Account.getUid()), originVideoFile, false, new VideoEncryptUtils.VideoCallBack() {
                    @Override
                    public void doCallBack(boolean result, final File videoFile, final File previewFile) {
                        L.i(TAG, "encryptVideo,ended,result=" + result);
                        if (!result) {
                            return;
                        }
                        HuLuApplication.poolExecute(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils.moveOriginVideo(originVideoPath, videoKey);
                            }
                        });
                        QiniuToken tokenQiniu = response.body().data.qiniu;
                        // Qiniu needs both a token and a non-empty GIF path. If the GIF is
                        // missing, the code falls back to Aliyun when an Aliyun token exists,
                        // using the preview file from encryption. If neither applies, the flow
                        // stops before onUploadStart is ever called.
                        if (tokenQiniu != null && !TextUtils.isEmpty(perviewGif)) {
                            File gifFile = new File(perviewGif);
                            uploadVideoFileQiniu(originVideoPath, videoKey, tokenQiniu.token, tokenQiniu.tokenimg, videoFile, gifFile);
                        } else if (response.body().data.aliyun != null) {
                            uploadVideoFileAliyun(originVideoPath, videoKey, response.body().data.aliyun, videoFile, previewFile);
                        }
                    }
                });
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {

            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {

            }
        });

    }

    /**
     * Signals the start of the upload with the preview file, forwards Qiniu's percent to
     * onUploadProgress, and chains to the GIF upload only on success. A non-OK video response
     * calls onUploadEnd(false) directly.
     */
    private static void uploadVideoFileQiniu(final String originVideoPath, final String videoKey, String token, final String tokenImg, final File videoFile, final File previewFile) {
        MsgManager.getInstance().onUploadStart(previewFile);
        UploadOptions uploadOptions = new UploadOptions(null, "video/mp4", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                MsgManager.getInstance().onUploadProgress(null, percent, true, true);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        });
        uploadManager.put(videoFile, videoKey, token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    uploadFcThumbQiniu(previewFile, key, tokenImg);
                } else {
                    MsgManager.getInstance().onUploadEnd(false);
                }
            }
        }, uploadOptions);
    }

    /**
     * Same contract as the Qiniu variant: start with the preview, report progress, then either
     * upload the preview or end with failure. The token is switched to video mode (type 2) before
     * the upload.
     */
    private static void uploadVideoFileAliyun(final String originVideoPath, final String videoKey, AliyunToken token, File videoFile, final File previewFile) {
        MsgManager.getInstance().onUploadStart(previewFile);
        token.uploadType = 2;
        token.callbackVars = token.getVideoVars(videoKey);
        AliUploadMgr.getInstance().upload(videoFile, videoKey, token, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                uploadFcThumbAliyun(previewFile, request.getObjectKey(), token);
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                MsgManager.getInstance().onUploadEnd(false);
            }
        }, new OSSProgressCallback() {
            @Override
            public void onProgress(Object o, long l, long l1) {
                handleProgress((PutObjectRequest) o, l, l1);
            }

            public void handleProgress(PutObjectRequest request, long l, long l1) {
                // Progress is the bytes sent divided by the total as a double. For example, 512 of
                // 2048 bytes reports 0.25.
                MsgManager.getInstance().onUploadProgress(null, l * 1.0 / l1, true, true);
            }
        });
    }

    /**
     * Switches the shared token to image mode (type 1) and uploads the preview under the video's
     * object key. On success it publishes the post, and any failure ends the upload with false.
     * Progress here is only logged, not forwarded.
     */
    private static void uploadFcThumbAliyun(final File previewFile, final String fileName, AliyunToken token) {
        token.uploadType = 1;
        token.callbackVars = token.getThumbVars(fileName);
        AliUploadMgr.getInstance().upload(previewFile, fileName, token, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                sendFc(request.getObjectKey());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                MsgManager.getInstance().onUploadEnd(false);
            }
        }, new OSSProgressCallback() {
            @Override
            public void onProgress(Object o, long l, long l1) {
                handleProgress((PutObjectRequest) o, l, l1);
            }

            public void handleProgress(PutObjectRequest request, long l, long l1) {
                L.i(TAG, "uploadThumbForFcAli -> playProgressBar=" + l * 1.0f / l1);
            }
        });
    }

    /**
     * Uploads the preview GIF as image/gif under the key returned by the video upload. Every
     * outcome leads to exactly one onUploadEnd, either directly on failure or through sendFc on
     * success.
     */
    private static void uploadFcThumbQiniu(final File thumbFileFc, String videoKey, String tokenImg) {
        UploadOptions uploadOptions = new UploadOptions(null, "image/gif", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        });
        uploadManager.put(thumbFileFc, videoKey, tokenImg, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    sendFc(key);
                } else {
                    MsgManager.getInstance().onUploadEnd(false);
                }
            }
        }, uploadOptions);
    }

    /**
     * Publishes a friend-circle post for the uploaded key, using the visibility permission stored
     * in HuluConfig. It closes the upload state with onUploadEnd(true) when the data source
     * succeeds and onUploadEnd(false) when it fails. It is public, so it can also be called with a
     * key uploaded elsewhere.
     */
    public static void sendFc(String fileName) {
        int permission = HuluConfig.getViewFcPermission();
        FcDataSource.getInstance().sendFriend(fileName, permission, new HuluDataSourceCallback<ThemeList>() {
            @Override
            protected void onSafeSuccess(ThemeList data) {
                handleSendSuccess(data);
            }

            protected void handleSendSuccess(ThemeList data) {
                MsgManager.getInstance().onUploadEnd(true);
            }

            @Override
            protected void onSafeFaile(DataSourceError error) {
                MsgManager.getInstance().onUploadEnd(false);
            }
        });
    }

    /**
     * Returns -1 when the package manager cannot find this package. It is called during static
     * initialisation of utilityOptions.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns an empty string when the package lookup fails, so the formatted options string still
     * has a versionName field.
     */
    private static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    private static String getSystemVersion() {
        return com.raltalix.qsapp.camera.StringUtils.makeSafe(Build.VERSION.RELEASE);
    }

    private static String getDeviceModel() {
        return com.raltalix.qsapp.camera.StringUtils.trim(Build.MODEL);
    }

    // upload
    public static void uploadImage(int type, final File imageFile, final UploadListener upCallback) {
        // The type argument is passed straight to the token endpoint. A non-OK HTTP response
        // reports response.message(), and a transport failure reports the throwable's message,
        // both through upCallback.onNotOk.
        ServiceManager.fileService.getImageUploadToken(type).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>> response) {
                // As with videos, a Qiniu token takes priority over Aliyun. If neither is present,
                // the listener receives no callback.
                if (response.body().data.qiniu != null) {
                    uploadImageQiniu(imageFile, response.body().data.qiniu.token, upCallback);
                } else if (response.body().data.aliyun != null) {
                    uploadImageAliyun(imageFile, response.body().data.aliyun, upCallback);
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                upCallback.onNotOk(response.message());
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                upCallback.onNotOk(t.getMessage());
            }
        });
    }

    /**
     * Receives progress, success or failure for one upload. In the image paths, onOK gets the
     * stored key, download URL and modify time from the server's JSON. In the video listener
     * paths, onOK gets the key, an empty URL and a null time.
     */
    public interface UploadListener {
        public void onProgress(double percent);

        public void onOK(String key, String downloadUrl, String modifytime);

        void onNotOk(String error);
    }

    /**
     * Images get a new key from generateVideoKey and are uploaded with the token in image mode
     * (type 1). Progress is reported to the listener as bytes sent divided by total bytes.
     */
    private static void uploadImageAliyun(final File imageFile, AliyunToken token, final UploadListener listener) {

        OSSProgressCallback progressCallback = new OSSProgressCallback() {

            @Override
            public void onProgress(Object o, long l, long l1) {
                listener.onProgress(l * 1.0 / l1);
            }
        };
        String videoKey = FileUtils.generateVideoKey();
        token.uploadType = 1;
        token.callbackVars = token.getThumbVars(videoKey);
        AliUploadMgr.getInstance().upload(imageFile, videoKey, token, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handleSuccess(request, result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result) {

                String callbackResult = result.getServerCallbackReturnBody();
                L.d("onSuccess ->" + callbackResult);

                // An empty server callback body produces no listener call at all, and neither does
                // a JSON parse error.
                if (!TextUtils.isEmpty(callbackResult)) {
                    try {
                        JSONObject res = new JSONObject(callbackResult);
                        JSONObject data = res.getJSONObject("data");
                        String downloadUrl = data.optString("downloadUrl");
                        String modifyTime = data.optString("modifytime");
                        listener.onOK(request.getObjectKey(), downloadUrl, modifyTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException, ServiceException serviceException) {
                handleFailure(request, clientException, serviceException);
            }

            public void handleFailure(PutObjectRequest request,
                                      ClientException clientException, ServiceException serviceException) {
                // When both exceptions are present, the service exception's raw message replaces
                // the client message. If neither is present, the listener receives an empty
                // string.
                String errorMsg = "";
                if (clientException != null) {
                    clientException.printStackTrace();
                    errorMsg = clientException.getMessage();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                    errorMsg = serviceException.getRawMessage();
                }
                listener.onNotOk(errorMsg);
            }
        }, progressCallback);

    }

    /**
     * Uploads under a freshly generated key as image/jpg and forwards Qiniu's percent unchanged to
     * listener.onProgress.
     */
    private static void uploadImageQiniu(File imageFile, String token, final UploadListener listener) {
        UploadOptions uploadOptions = new UploadOptions(null, "image/jpg", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                listener.onProgress(percent);
            }
        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        });
        uploadManager.put(imageFile, FileUtils.generateVideoKey(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // A failed response passes Qiniu's error text to onNotOk. A successful one reads
                // downloadUrl and modifytime from the data object. A missing data object throws
                // JSONException, which is printed, and the listener is not called.
                if (!info.isOK()) {
                    listener.onNotOk(info.error);
                } else {
                    try {
                        L.i(TAG, "on complete,res=" + res.toString());
                        JSONObject data = res.getJSONObject("data");
                        String downloadUrl = data.optString("downloadUrl");
                        String modifyTime = data.optString("modifytime");
                        listener.onOK(key, downloadUrl, modifyTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, uploadOptions);
    }

}
