package com.raltalix.qsapp.upload;

import android.text.TextUtils;

import com.raltalix.qsapp.model.AliyunToken;
import com.raltalix.qsapp.model.VideoInfo;
import com.raltalix.qsapp.upload.task.TaskStatus;
import com.raltalix.qsapp.utils.FileUtils;

import java.util.List;

/**
 * A recorded video on its way to its receivers, and how far it got: each step (mFlow) runs once
 * and leaves its result here.
 */
public class VideoBean {

    /**
     * The steps of a send, in their order; IM_RESEND sends the stored messages again.
     */
    public enum Flow {
        ENCRYPT, UPLOAD_VIDEO, UPLOAD_THUMB, IM_SEND, IM_RESEND
    }

    public Flow mFlow = Flow.ENCRYPT;
    public TaskStatus mTaskStatus = TaskStatus.IDLE;
    public boolean isTaskCancel;
    public int progress;
    public String errorMsg;
    private int errorCode;

    public String videoPath;
    public String videoEncryptPath;
    public String videoKey;
    public String uids;
    public String gids;
    public boolean sendToFc;
    public int videoType;
    public int videoNeedMoney;
    public int msgType = 14;
    public String video_type = "n";
    public String video_sub_type = "100";
    public String video_sub_dict = "";
    public String version = "test";
    public int video_duration;
    public boolean isOffical;

    public String qiniuVideoToken;
    public String qiniuImgToken;
    public AliyunToken aliToken;
    public String thumbCache;
    public String netThumbUrl;
    public String gifCache;
    public String gifThumb;
    public List<VideoInfo> uuidList;

    /**
     * The video's key on the upload host, made the first time it is asked for.
     */
    public String getKey() {
        if (TextUtils.isEmpty(videoKey)) {
            videoKey = FileUtils.generateVideoKey();
        }
        return videoKey;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
