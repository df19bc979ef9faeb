package com.raltalix.qsapp.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of videos to encrypt, upload and send. Only the members the send-to picker calls are
 * here: tasks are queued; running them (upload/task) is the recorder's upload work.
 */
public class VideoUploadManager {

    private static final VideoUploadManager INSTANCE = new VideoUploadManager();
    private final List<VideoBean> mTasks = new ArrayList<>();

    public static VideoUploadManager getInstance() {
        return INSTANCE;
    }

    public static VideoBean createVideoBean() {
        return new VideoBean();
    }

    public synchronized void addTask(VideoBean videoBean) {
        mTasks.add(videoBean);
    }

}
