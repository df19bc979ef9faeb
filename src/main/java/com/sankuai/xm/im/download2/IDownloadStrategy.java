/*
 * Per-network policy that the download manager consults to filter requests, choose the next one
 * and cap concurrent downloads. VIDEO_VALID_INTERVAL is 16 weeks in milliseconds (9,676,800,000).
 * The trailing 1000L makes the last multiplication long, because the result is larger than an int
 * can hold.
 */
package com.sankuai.xm.im.download2;

import java.util.List;

public interface IDownloadStrategy {

    //当前网络下允许的最大并发下载数
    int getMaxConcurrentCount();

    //是否自动下载
    boolean isAutoDownload();

    //是否需要将下载任务放入待下载队列
    boolean needDownload(DownloadRequest req);

    //视频有效时长
    long VIDEO_VALID_INTERVAL = 16 * 7 * 24 * 60 * 60 * 1000L;

    //从下载队列中，获取一个待下载对象
    DownloadRequest getNextDownloadItem(List<DownloadRequest> downloadRequestList);

}
