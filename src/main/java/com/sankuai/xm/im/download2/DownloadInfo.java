/*
 * Tracks one active download: its URL, video key, current status and the last reported percent in
 * schedule. isAddQueue tells the manager whether finishing must also drop the matching pending
 * request.
 */
package com.sankuai.xm.im.download2;

public class DownloadInfo {
    public String downloadUrl;
    public String videoKey;
    public int status = DownloadConst.DownloadStatus.DOWNLOAD_START;
    public int schedule;
    public boolean isNeedNotifyProcess;
    public boolean isAddQueue = true;

}
