package com.raltalix.qsapp.upload;

import android.text.TextUtils;

import com.raltalix.qsapp.HuLuApplication;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.upload.task.EncryptTask;
import com.raltalix.qsapp.upload.task.SendIMTask;
import com.raltalix.qsapp.upload.task.TaskCallBack;
import com.raltalix.qsapp.upload.task.TaskStatus;
import com.raltalix.qsapp.upload.task.UploadThumbTask;
import com.raltalix.qsapp.upload.task.UploadVideoTask;
import com.raltalix.qsapp.utils.FileUtils;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.VideoEncryptUtils;
import com.sankuai.xm.im.IMVideoInfo;


/**
 * Sends recorded videos: each one is encrypted, uploaded with its thumbnail, then sent as video
 * messages to its receivers. The steps of a video run one after another off the main thread; a
 * failed step ends the send and is logged with its error.
 */
public class VideoUploadManager implements TaskCallBack {
    private static final String TAG = "VUM";
    private static final VideoUploadManager INSTANCE = new VideoUploadManager();

    public static VideoUploadManager getInstance() {
        return INSTANCE;
    }

    public static VideoBean createVideoBean() {
        return new VideoBean();
    }

    public synchronized void addTask(VideoBean video) {
        runFlow(video, VideoBean.Flow.ENCRYPT);
    }

    /**
     * Sends a video message that failed again, from its upload on: the played file, the
     * encrypted one and the covers are still where the first send left them.
     */
    public synchronized void retryTask(UIMessage msg, IMVideoInfo info) {
        VideoBean video = createVideoBean();
        video.videoKey = info.videoId;
        video.videoPath = FileUtils.getDecVideoPath(info.videoId);
        video.videoEncryptPath = FileUtils.getEncVideoFile(info.videoId).getPath();
        video.thumbCache = info.thumbCache;
        video.gifCache = info.gifCache;
        video.video_type = info.type;
        video.video_sub_type = info.subType;
        video.video_sub_dict = info.subDict;
        video.video_duration = info.duration;
        video.msgType = msg.msgType;
        if (msg.isGroup) {
            video.gids = String.valueOf(msg.chatId);
        } else {
            video.uids = String.valueOf(msg.chatId);
        }
        runFlow(video, VideoBean.Flow.UPLOAD_VIDEO);
    }

    private void runFlow(final VideoBean video, VideoBean.Flow flow) {
        video.mFlow = flow;
        video.mTaskStatus = TaskStatus.IDLE;
        final BaseTask task;
        switch (flow) {
            case ENCRYPT:
                task = new EncryptTask(video, this);
                break;
            case UPLOAD_VIDEO:
                task = new UploadVideoTask(video, this);
                break;
            case UPLOAD_THUMB:
                task = new UploadThumbTask(video, this);
                break;
            default:
                task = new SendIMTask(video, this);
                break;
        }
        HuLuApplication.poolExecute(new Runnable() {
            @Override
            public void run() {
                task.start();
            }
        });
    }

    @Override
    public synchronized void onTaskSucceed(VideoBean video) {
        L.d(TAG, "done " + video.mFlow.name());
        switch (video.mFlow) {
            case ENCRYPT:
                // Encrypting moved the recorded file to the key's playable place.
                video.videoPath = FileUtils.getDecVideoFile(video.getKey()).getPath();
                runFlow(video, VideoBean.Flow.UPLOAD_VIDEO);
                break;
            case UPLOAD_VIDEO:
                // Without a gif the jpg frame is the thumbnail to upload.
                if (TextUtils.isEmpty(video.gifCache)) {
                    video.thumbCache = VideoEncryptUtils.getVideoThumb(video.videoPath);
                }
                runFlow(video, VideoBean.Flow.UPLOAD_THUMB);
                break;
            case UPLOAD_THUMB:
                runFlow(video, VideoBean.Flow.IM_SEND);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskProgress(VideoBean video) {
    }

    @Override
    public synchronized void onTaskFailure(VideoBean video) {
        L.e(TAG, video.mFlow.name() + " failed " + video.getErrorCode() + ": " + video.errorMsg);
    }
}
