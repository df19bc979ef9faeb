/*
 * Uploads a video's thumbnail image in the UPLOAD_THUMB flow, preferring the GIF cache and falling
 * back to the JPG thumbnail. uploadThumb picks the uploader from the tokens the VideoBean carries:
 * the Qiniu upload manager when a Qiniu token is set, otherwise Alibaba OSS through AliUploadMgr,
 * and otherwise the task fails. Both uploaders turn their progress into a 0–100 value for
 * updateProgress. Their completion goes to onUploadSuccess or onUploadFail, which end the task
 * through BaseTask. The image is stored under the video's videoKey.
 */
package com.raltalix.qsapp.upload.task;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.model.AliyunToken;
import com.raltalix.qsapp.upload.AliUploadMgr;
import com.raltalix.qsapp.upload.BaseTask;
import com.raltalix.qsapp.upload.VideoBean;
import com.raltalix.qsapp.utils.L;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

public class UploadThumbTask extends BaseTask {

    private static final String TAG = "VUM_T_UploadThumb";

    public UploadThumbTask(VideoBean video, TaskCallBack callBack) {
        super(video, callBack);
    }

    @Override
    protected boolean taskInit() {
        switch (mVideo.mFlow) {
            case UPLOAD_THUMB:
                return mVideo.mTaskStatus != TaskStatus.SUCCEED && !mVideo.isTaskCancel;

        }
        return false;
    }

    @Override
    protected void taskExecute() {
        L.d(TAG, "开始上传图片");
        // A non-empty gifCache wins even when thumbCache is also set, and the MIME type passed
        // along matches the chosen file.
        if (!TextUtils.isEmpty(mVideo.gifCache)) {
            uploadThumb("image/gif", mVideo.gifCache);
        } else {
            uploadThumb("image/jpg", mVideo.thumbCache);
        }
    }

    private void uploadThumb(String mimeType, String filePath) {
        final String videoKey = mVideo.videoKey;
        File cacheFile = new File(filePath);
        // A missing thumbnail file fails with code 10, and no uploader is contacted.
        if (!cacheFile.exists()) {
            mVideo.errorMsg = "缩略图不存在";
            mVideo.setErrorCode(10);
            taskExeFailure();
        } else if (!TextUtils.isEmpty(mVideo.qiniuVideoToken)) {
            UploadOptions options = new UploadOptions(null, mimeType, true, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // percent arrives as a fraction, so 0.42 is reported as 42.
                    updateProgress((int) (percent * 100));
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // Cancellation is read from the bean each time the uploader asks, so setting
                    // isTaskCancel during an upload is visible to the uploader.
                    return mVideo.isTaskCancel;
                }
            });
            HuLuApplication.getUploadManager().put(cacheFile, videoKey, mVideo.qiniuImgToken, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Completion is judged only by info.isOK(); the returned key and response body
                    // are not inspected.
                    if (info.isOK()) {
                        onUploadSuccess();
                    } else {
                        onUploadFail("qiniu:" + info.error);
                    }
                }
            }, options);
        } else if (mVideo.aliToken != null) {
            AliyunToken aliToken = mVideo.aliToken;
            // The token object held by mVideo is changed in place: thumbnail callback variables
            // for this key and upload type 1 are written onto it before the upload, and they stay
            // on it after this task.
            aliToken.callbackVars = aliToken.getThumbVars(videoKey);
            aliToken.uploadType = 1;

            AliUploadMgr.getInstance().upload(filePath, videoKey, aliToken, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    handleSuccess(putObjectRequest, putObjectResult);
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    handleFailure(putObjectRequest, e, e1);
                }

                public void handleSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    onUploadSuccess();
                }

                public void handleFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                    String failMsg = "";
                    // When both exceptions are present, the service exception's message wins
                    // because it is assigned last; with neither present, the message is just
                    // "ali:".
                    if (e != null) {
                        failMsg = e.getMessage();
                    }

                    if (e1 != null) {
                        failMsg = e1.getMessage();
                    }
                    onUploadFail("ali:" + failMsg);
                }

            }, new OSSProgressCallback() {
                @Override
                public void onProgress(Object o, long currentSize, long tolalSize) {
                    handleProgress((PutObjectRequest) o, currentSize, tolalSize);
                }

                public void handleProgress(PutObjectRequest o, long currentSize, long tolalSize) {
                    // Multiplying by 100.0F before dividing keeps the fraction, so 300 of 1200
                    // bytes gives 25.
                    int progress = (int) (currentSize * 100.0F / tolalSize);
                    updateProgress(progress);
                }
            });
        } else {
            // With neither token set, the task fails through the same code 23 path with the
            // message "token:null".
            onUploadFail("token:null");
        }
    }


    public void onUploadSuccess() {
        taskExeSucceed();
    }

    public void onUploadFail(String error) {
        mVideo.errorMsg = error;
        // Every upload failure uses code 23, and errorMsg is prefixed with "qiniu:" or "ali:" to
        // show the uploader, or with "token:" when there is no upload token.
        mVideo.setErrorCode(23);
        taskExeFailure();
    }

    private static String passThrough(String value) {
        return value;
    }
}
