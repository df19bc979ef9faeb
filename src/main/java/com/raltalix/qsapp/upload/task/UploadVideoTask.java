/*
 * Uploads a video's encrypted file as the UPLOAD_VIDEO step. taskExecute first checks that the
 * encrypted file exists. It then posts the key, flags, file name and size to the file service to
 * get upload tokens. With the reply it uploads to Qiniu or Aliyun, and the result goes to the
 * callback through taskExeSucceed or onUploadFail. Progress goes out through updateProgress,
 * starting at 0. Every failure path sets errorMsg and an error code on the VideoBean first: 24 for
 * a missing file, 20 for the token request, 23 for the upload itself.
 */
package com.raltalix.qsapp.upload.task;

import android.support.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.model.QiniuToken;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.CommonData;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.upload.AliUploadMgr;
import com.raltalix.qsapp.upload.BaseTask;
import com.raltalix.qsapp.upload.VideoBean;
import com.raltalix.qsapp.utils.L;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks for the upload tokens of the video and its thumbnail, then uploads the encrypted video
 * under the video key, through Qiniu when a Qiniu token comes and otherwise through Aliyun.
 */
public class UploadVideoTask extends BaseTask {

    private static final String TAG = "VUM_T_UploadVideo";

    public UploadVideoTask(VideoBean video, TaskCallBack callBack) {
        super(video, callBack);
    }

    @Override
    protected boolean taskInit() {
        // Runs only for the UPLOAD_VIDEO flow while the step is not yet SUCCEED and not cancelled.
        // If this returns false with the status SUCCEED, BaseTask.start reports success again
        // instead of uploading twice.
        switch (mVideo.mFlow) {
            case UPLOAD_VIDEO:
                return mVideo.mTaskStatus != TaskStatus.SUCCEED && !mVideo.isTaskCancel;
        }
        return false;
    }

    @Override
    protected void taskExecute() {
        L.d(TAG, "开始上传视频");
        updateProgress(0);
        // A null path becomes an empty File, so exists() is false and the step fails with code 24
        // instead of throwing.
        final File videoFile = new File(mVideo.videoEncryptPath == null ? "" : mVideo.videoEncryptPath);
        if (!videoFile.exists()) {
            onUploadFail(24, "加密视频不存在");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // getKey creates and stores a key on the bean if it has none, so the token request and the
        // upload below use the same key.
        params.put("key", mVideo.getKey());
        // The value is "true" only when video_type is exactly "1"; the default "n" gives "false".
        params.put("isBAR", String.valueOf("1".equals(mVideo.video_type)));
        // 2 also posts the video to the friend circle, 1 sends it to the chats only.
        params.put("hasfc", String.valueOf(mVideo.sendToFc ? 2 : 1));
        params.put("videoType", String.valueOf(mVideo.videoType));
        params.put("videoNeedMoney", String.valueOf(mVideo.videoNeedMoney));
        params.put("filename", videoFile.getName());
        params.put("filesize", String.valueOf(videoFile.length()));
        // Asynchronous; taskExecute returns at once, and the step finishes in one of the three
        // callbacks below.
        ServiceManager.fileService.getUploadVIMGToken(params).enqueue(new HuluCallback<HuluResponse<CommonData>>() {
            @Override
            protected void onOk(Call<HuluResponse<CommonData>> call, @NonNull Response<HuluResponse<CommonData>> response) {
                // Qiniu is tried first, so when the reply holds both a Qiniu and an Aliyun token,
                // Aliyun is not used.
                QiniuToken qiniu = response.body().data.qiniu;
                if (qiniu != null) {
                    mVideo.qiniuVideoToken = qiniu.token;
                    // The image token is only stored on the bean here; this class uploads only the
                    // video.
                    mVideo.qiniuImgToken = qiniu.tokenimg;
                    uploadQiniu(videoFile);
                } else if (response.body().data.aliyun != null) {
                    mVideo.aliToken = response.body().data.aliyun;
                    uploadAliyun(videoFile);
                } else {
                    onUploadFail(20, "没有上传凭证");
                }
            }

            @Override
            protected void onNotOk(Call<HuluResponse<CommonData>> call, Response<HuluResponse<CommonData>> response) {
                // A reply that is not ok ends the step with code 20 and the server's errmsg after
                // "token:".
                onUploadFail(20, "token:" + response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<CommonData>> call, Throwable t) {
                onUploadFail(20, "token:" + t.getMessage());
            }
        });
    }

    private void uploadQiniu(File videoFile) {
        // Qiniu options: no extra params, MIME type video/mp4, CRC check on, a progress handler
        // and a cancellation signal.
        UploadOptions options = new UploadOptions(null, "video/mp4", true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Qiniu reports percent as a fraction from 0 to 1, so 0.375 becomes progress 37.
                updateProgress((int) (percent * 100));
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Polled by Qiniu during the upload, so setting isTaskCancel on the bean stops an
                // upload already running.
                return mVideo.isTaskCancel;
            }
        });
        HuLuApplication.getUploadManager().put(videoFile, mVideo.getKey(), mVideo.qiniuVideoToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    taskExeSucceed();
                } else {
                    onUploadFail(23, "qiniu:" + info.error);
                }
            }
        }, options);
    }

    private void uploadAliyun(File videoFile) {
        // The callback variables and upload type are set on the shared token object before the
        // upload reads it; uploadType 0 is the value used for this video upload.
        mVideo.aliToken.callbackVars = mVideo.aliToken.getVideoVars(mVideo.getKey());
        mVideo.aliToken.uploadType = 0;
        AliUploadMgr.getInstance().upload(videoFile.getPath(), mVideo.getKey(), mVideo.aliToken, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                taskExeSucceed();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                // Prefers the service exception's message, then the client exception's, else an
                // empty text after "ali:".
                onUploadFail(23, "ali:" + (e1 != null ? e1.getMessage() : e != null ? e.getMessage() : ""));
            }
        }, null);
    }

    /**
     * The message and code are stored before taskExeFailure, so the manager's onTaskFailure log
     * reads this failure's values.
     */
    private void onUploadFail(int code, String error) {
        mVideo.errorMsg = error;
        mVideo.setErrorCode(code);
        taskExeFailure();
    }
}
