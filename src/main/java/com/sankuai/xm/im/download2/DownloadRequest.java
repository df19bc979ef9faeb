/*
 * Holds one download request. Equality and hashing use only downloadUrl, so two requests for the
 * same URL are equal whatever their priority or message.
 */
package com.sankuai.xm.im.download2;

import android.text.TextUtils;

import com.sankuai.xm.im.data.MsgInfo;

/**
 * 封装消息下载请求信息。
 */
public class DownloadRequest {
    public int priority = DownloadConst.DownloadPriority.TYPE_OTHER;
    public String downloadUrl;
    public String downloadPath;
    /**
     * Number of no-network passes survived, incremented by DownloadManager.retryOnNetNone.
     */
    public int retries;
    public MsgInfo msgInfo;
    public long stamp;
    public boolean isAddQueue = true; //判断是否加入队列，默认是队列

    /**
     * The stamp is the creation time; the strategy uses it to order requests of equal priority.
     */
    public DownloadRequest(int priority, String downloadUrl) {
        this.priority = priority;
        this.downloadUrl = downloadUrl;
        this.stamp = System.currentTimeMillis();
    }

    /**
     * The stamp comes from the message's sstamp, so msgInfo must be non-null here.
     */
    public DownloadRequest(int priority, String downloadUrl, MsgInfo msgInfo) {
        this.priority = priority;
        this.downloadUrl = downloadUrl;
        this.msgInfo = msgInfo;
        this.stamp = msgInfo.sstamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DownloadRequest that = (DownloadRequest) o;

        return TextUtils.equals(downloadUrl, that.downloadUrl);

    }

    @Override
    public int hashCode() {
        return downloadUrl != null ? downloadUrl.hashCode() : 0;
    }
}
