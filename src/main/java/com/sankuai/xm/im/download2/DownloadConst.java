/*
 * Constants for download states and request priorities, shared by the download manager, the
 * download task and the network strategies.
 */
package com.sankuai.xm.im.download2;

public class DownloadConst {

    /**
     * A download moves from START (set when its DownloadInfo is created) to PROGRESS (set by the
     * task just before fetching) to FINISHED (on success or final failure); only PROGRESS entries
     * count against the concurrency limit.
     */
    public static class DownloadStatus {
        //开始下载
        public static final int DOWNLOAD_START = 1;

        //进度
        public static final int DOWNLOAD_PROGRESS = 2;

        //下载完毕
        public static final int DOWNLOAD_FINISHED = 3;
    }

    /**
     * Higher values are picked first by WIFIDownloadStrategy, and TYPE_REAL_TIME also skips its
     * message age check.
     */
    public static class DownloadPriority {
        public static final int TYPE_REAL_TIME = 6;
        public static final int TYPE_VIDEO_AGGRE = 5;
        public static final int TYPE_VIDEO_MINI_CHAT = 4;
        public static final int TYPE_VIDEO_LIST = 3;
        public static final int TYPE_VIDEO_MINI_FC = 2;
        public static final int TYPE_OTHER = 1;
    }

}
