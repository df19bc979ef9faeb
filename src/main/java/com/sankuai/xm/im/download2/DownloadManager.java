/*
 * Schedules video downloads through two shared maps keyed by URL: pending requests and active
 * downloads. addRequest either runs a request at once or, if the current network's strategy
 * accepts it, caches it as pending. start then posts a DownloadServiceTask, which picks the best
 * pending request not already active, registers a DownloadInfo and runs an IDownloadTask. The task
 * reports back through updateDownloadProgress and updateDownloadStatus; a finish notifies IMMgr,
 * starts the next pending request and removes the finished entries. setMgr must be called before
 * start, addRequest or any callback, since they all go through the manager.
 */
package com.sankuai.xm.im.download2;

import android.text.TextUtils;
import android.util.Log;

import com.raltalix.qsapp.utils.FileUtils;
import com.sankuai.xm.im.IMMgr;
import com.sankuai.xm.im.util.IMLog;
import com.sankuai.xm.protobase.ProtoLPWorker;
import com.sankuai.xm.protobase.utils.AsyncExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    private static final String TAG = "DownloadManager";

    /**
     * A pending request survives this many no-network passes; on the third retryOnNetNone pass it
     * is failed and dropped.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Serves both as the minimum gap between no-network passes and as the delay before start
     * checks again.
     */
    private static final int NET_NONE_TIMER_INTERVAL = 60 * 1000; // 1min

    private IMMgr mIMMgr = null;

    private static volatile DownloadManager sInstance = null;

    //待下载队列

    private static ConcurrentHashMap<String, DownloadRequest> mDownloadRequestList = new ConcurrentHashMap<>();

    //所有下载队列
    private static final ConcurrentHashMap<String, DownloadInfo> mDownloadList = new ConcurrentHashMap<>();

    /**
     * sInstance is volatile so the double-checked creation publishes a fully built instance to
     * other threads.
     */
    public static DownloadManager getInstance() {
        if(sInstance == null) {
            synchronized (DownloadManager.class) {
                if(sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears both maps and drops the singleton; the next getInstance builds a manager whose IMMgr
     * is unset until setMgr is called again.
     */
    public static void releaseInstance() {
        if (sInstance != null) {
            synchronized (DownloadManager.class) {
                if(sInstance != null) {
                    sInstance.release();
                    sInstance = null;
                }
            }
        }
    }

    public void release() {
        Log.i(TAG, "IMDownloadService.release.");
        //清空下载队列
        mDownloadRequestList.clear();
        //清空正在下载队列
        mDownloadList.clear();
    }

    public void setMgr(IMMgr mgr) {
        this.mIMMgr = mgr;
    }

    /**
     * Time of the last no-network pass; 0 means none since the network was last available.
     */
    private long mLastSleepTs = 0L;

    /**
     * 启动下载
     */
    public void start() {
        // Each call launches at most one download, so filling the concurrency limit needs repeated
        // calls.
        if (!mDownloadRequestList.isEmpty()) {
            long nowTs = System.currentTimeMillis();
            // With net type 0 it ages pending requests instead of downloading and schedules one
            // re-check a minute later. Calls within that minute do nothing; e.g. calls at 0 s and
            // 30 s act once, and a call at 61 s acts again.
            if (mIMMgr.getNetType() == 0) {
                if (mLastSleepTs == 0L || nowTs - mLastSleepTs > NET_NONE_TIMER_INTERVAL) {
                    mLastSleepTs = nowTs;
                    retryOnNetNone();
                    // 延时的在固定时间之后启动下载服务
                    ProtoLPWorker.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadManager.getInstance().start();
                        }
                    }, NET_NONE_TIMER_INTERVAL);
                }
            } else {
                // Resetting here makes the first call of the next offline period act at once.
                mLastSleepTs = 0L;
                if (!isConcurrencyFull()) {
                    ProtoLPWorker.getInstance().post(new DownloadServiceTask());
                }
            }
        }
    }

    /**
     * Runs either the request it was given or, when built without one, the next pending request
     * chosen by the strategy.
     */
    public class DownloadServiceTask implements Runnable {

        private DownloadRequest req;

        public DownloadServiceTask() {
        }

        public DownloadServiceTask(DownloadRequest request) {
            req = request;
        }

        @Override
        public void run() {
            if (req == null) {
                req = pollNextRequest();
            }
            // A URL already active is not started twice; putIfAbsent below also stops two tasks
            // racing between this check and the insert.
            if (req != null && !mDownloadList.containsKey(req.downloadUrl)) {
                String videoKey = FileUtils.getVideoKeyFromUrl(req.downloadUrl);
                if (!TextUtils.isEmpty(videoKey)) {
                    DownloadInfo info = new DownloadInfo();
                    info.videoKey = videoKey;
                    info.isNeedNotifyProcess = true;
                    info.downloadUrl = req.downloadUrl;
                    info.isAddQueue = req.isAddQueue;
                    // The pending entry is not removed here: it stays in the pending map until
                    // removeRequest at finish, and pollNextRequest skips it while it is active.
                    if (mDownloadList.putIfAbsent(req.downloadUrl, info) == null) {
                        AsyncExecutor.getInstance().post(new IDownloadTask(info.downloadUrl, info.videoKey));
                    }
                } else if (req.isAddQueue) {
                    mDownloadRequestList.remove(req.downloadUrl);
                    notifyRequestFailed(req);
                }
            }
        }
    }

    /**
     * 根据网络状态加入待下载队列
     */
    public synchronized void addRequest(DownloadRequest request) {
        // Unqueued requests bypass the strategy check and the concurrency limit and go straight to
        // the executor. Queued ones are cached only if the current network's strategy accepts
        // them, and still need a start call to run.
        if (request != null ) {
            if (!request.isAddQueue) {
                DownloadServiceTask task = new DownloadServiceTask(request);
                AsyncExecutor.getInstance().post(task);
                Log.i(TAG,"DownloadManager.addRequest, request.isAddQueue=" + request.isAddQueue + " url = " + request.downloadUrl  + "sstmap = " + request.stamp);
            } else if (getStrategy(mIMMgr.getNetType()).needDownload(request)) {
                cacheRequest(request);
            }
        }
    }

    /**
     * 移除下载请求
     */
    public synchronized void removeRequest(String url, boolean isAddQueue) {
        // Unqueued requests never enter the pending map, so for them only the active entry is
        // removed.
        mDownloadList.remove(url);
        if (isAddQueue) {
            mDownloadRequestList.remove(url);
        }
    }

    // 更新下载状态，下载完毕时通知并移除请求
    public void updateDownloadStatus(String url, int status) {
        // Locking the map keeps a status change and its finish handling from interleaving with a
        // progress update. Updates for URLs that are not active, e.g. after release, are ignored.
        synchronized (mDownloadList) {
            if (mDownloadList.containsKey(url)) {
                DownloadInfo info = mDownloadList.get(url);
                info.status = status;

                // onDownloadFinished runs before removal, so the start it may trigger still sees
                // this entry as active; the entry no longer counts toward concurrency because its
                // status is already FINISHED.
                if ( info.status == DownloadConst.DownloadStatus.DOWNLOAD_FINISHED) {
                    onDownloadFinished(info.downloadUrl,info.videoKey);
                    removeRequest(url, info.isAddQueue);
                }
            }
        }
    }

    // 下载期间的进度，持续
    public void updateDownloadProgress(String url, int progress) {
        synchronized (mDownloadList) {
            // Progress is stored and forwarded to the SDK listener only for active URLs.
            if (mDownloadList.containsKey(url)) {
                DownloadInfo info = mDownloadList.get(url);
                info.schedule = progress;
                onDownloadProgress(url,progress);
            }
        }
    }

    public void onDownloadProgress(String url, int progress) {
        mIMMgr.getSDK().getListener().onDownloadProgress(progress,url);
    }

    //单个下载结束
    public void onDownloadFinished(String url, String videoKey) {
        // Success is judged by whether a decrypted file for the key exists, not by how the task
        // ended: code 14 when it exists, 13 otherwise. If requests are still pending, start then
        // launches at most one more.
        File file = FileUtils.getDecVideoFile(videoKey);
        if (file == null || !file.exists()) {
            mIMMgr.onDownloadFinish(13, url);
        } else {
            mIMMgr.onDownloadFinish(14, url);
        }
        if (!mDownloadRequestList.isEmpty()) {
            start();
        }
    }

    public boolean isKickedOrLogOff() {
        return mIMMgr.isKickedOrLogOff();
    }

    /**
     * 缓存待下载请求
     * 如果已存在，则更新优先级和消息信息，以便消息更新下载状态
     */
    private void cacheRequest(final DownloadRequest request) {
        // An existing pending entry keeps its retry count but takes the newer priority, message
        // and stamp, so a repeated request can move up the queue.
        if (mDownloadRequestList.containsKey(request.downloadUrl)) {
            DownloadRequest crequest = mDownloadRequestList.get(request.downloadUrl);
            crequest.priority = request.priority;
            crequest.msgInfo = request.msgInfo;
            crequest.stamp = request.stamp;
        } else {
            mDownloadRequestList.put(request.downloadUrl, request);
        }
    }

    /**
     * 根据网络状态，区分下载策略
     */
    private IDownloadStrategy getStrategy(int netType) {
        // Net types -1, 2, 3 and 4 use XGDownloadStrategy; every other value, including 0, uses
        // WIFIDownloadStrategy.
        switch (netType) {
            case -1:
            case 2:
            case 3:
            case 4:
                return XGDownloadStrategy.getInstance();
            default:
                return WIFIDownloadStrategy.getInstance();
        }
    }

    //无网络时，累计重试次数，超过上限的请求按失败处理
    private void retryOnNetNone() {
        // Only pending requests that are not active are aged. Removing entries during this loop is
        // allowed because ConcurrentHashMap iterators are weakly consistent.
        for (Map.Entry<String, DownloadRequest> entry : mDownloadRequestList.entrySet()) {
            if (!isDownloading(entry.getKey())) {
                DownloadRequest request = entry.getValue();
                request.retries += 1;
                if (request.retries >= MAX_RETRIES) {
                    // If notifying throws, the error is logged, the request stays pending, and the
                    // remaining entries are still processed.
                    try {
                        Log.i(TAG,"DownloadManager.onNetNone, msgid="
                                + (request.msgInfo == null ? null : request.msgInfo.msgUuid) + ", url = " + entry.getKey());
                        notifyRequestFailed(entry.getValue());
                        mDownloadRequestList.remove(entry.getKey());
                    } catch (Exception e) {
                        IMLog.error("IMDownloadService.onNetNone, exception=" + e.getMessage());
                    }
                }
            }
        }
    }

    //下载错误
    private void notifyRequestFailed(DownloadRequest request) {
        // Reports code 13 to IMMgr for the URL; requests without a URL are not reported.
        if (request != null && !TextUtils.isEmpty(request.downloadUrl)) {
            mIMMgr.onDownloadFinish(13, request.downloadUrl);
        }
    }

    /**
     * 根据网络状态，获取待下载请求列表中一个下载对象
     */
    private DownloadRequest pollNextRequest() {
        Log.i(TAG, "getNextDownloadRequest");
        DownloadRequest requests = null;
        // Collects pending requests with a non-empty URL that are not active and lets the current
        // strategy pick one. Returns null when nothing qualifies; the strategy may reorder this
        // temporary list but not the map.
        if (mDownloadRequestList != null && !mDownloadRequestList.isEmpty()) {
            List<DownloadRequest> list = new ArrayList<>();
            for (Map.Entry<String, DownloadRequest> entry : mDownloadRequestList.entrySet()) {
                DownloadRequest request = entry.getValue();
                if (request != null && !TextUtils.isEmpty(entry.getKey())
                        && !isDownloading(entry.getKey())) {
                    list.add(request);
                }
            }
            if (!list.isEmpty()) {
                requests = getStrategy(mIMMgr.getNetType()).getNextDownloadItem(list);
            }
        }
        return requests;
    }

    // 是否在下载队列里
    public boolean isDownloading(String url) {
        // Active means present in the active map, whatever its status; null or empty URLs are
        // never active.
        if (!TextUtils.isEmpty(url)) {
            return mDownloadList.containsKey(url);
        }
        return false;
    }

    // 判断当前网络环境下下载是否已满
    private boolean isConcurrencyFull() {
        // Only PROGRESS entries count, so a download registered but not yet fetching does not.
        // E.g. with WIFI's limit of 3 and three downloads in progress, start posts nothing.
        int num = 0;
        for (Map.Entry<String, DownloadInfo> entry : mDownloadList.entrySet()) {
            DownloadInfo info = entry.getValue();
            if (info.status == DownloadConst.DownloadStatus.DOWNLOAD_PROGRESS) {
                num += 1;
            }
        }
        return num >= getStrategy(mIMMgr.getNetType()).getMaxConcurrentCount();
    }

}
