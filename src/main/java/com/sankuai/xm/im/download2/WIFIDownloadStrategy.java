/*
 * Network strategy that allows three concurrent downloads. It accepts requests without a message,
 * real-time requests, and messages under 16 weeks old. The next request is chosen by highest
 * priority, then newest stamp.
 */
package com.sankuai.xm.im.download2;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 策略：
 *   1，最大并发下载数为3
 *   2，自动下载
 *
 */

public class WIFIDownloadStrategy implements IDownloadStrategy {
    /**
     * Created eagerly when the class loads and shared by every caller.
     */
    private static WIFIDownloadStrategy instance = new WIFIDownloadStrategy();

    public static WIFIDownloadStrategy getInstance() {
        return instance;
    }

    @Override
    public int getMaxConcurrentCount() {
        return 3;
    }

    @Override
    public boolean isAutoDownload() {
        return true;
    }

    @Override
    public boolean needDownload(DownloadRequest req) {
        // A null request or an empty URL is rejected. For example, a priority-3 message 10 weeks
        // old is accepted and one 20 weeks old is rejected, while priority 6 or a future sstamp is
        // always accepted.
        if(req != null) {
            if (TextUtils.isEmpty(req.downloadUrl)) {
                return false;
            }
            if (req.msgInfo == null) {
                return true;
            }
            long currentMS = System.currentTimeMillis();
            return req.priority == DownloadConst.DownloadPriority.TYPE_REAL_TIME
                    || currentMS <= req.msgInfo.sstamp
                    || currentMS - req.msgInfo.sstamp < IDownloadStrategy.VIDEO_VALID_INTERVAL;
        }
        return false;
    }

    @Override
    public DownloadRequest getNextDownloadItem(List<DownloadRequest> downloadRequestList) {
        // Sorts the caller's list in place and takes the first entry; the list must be non-empty,
        // which pollNextRequest ensures.
        Collections.sort(downloadRequestList, new RequestComparator());
        return downloadRequestList.get(0);
    }

    class RequestComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareRequests((DownloadRequest) lhs, (DownloadRequest) rhs);
        }

        /**
         * Returns -1 when lreq should come first, either because its priority is higher or because
         * priorities match and its stamp is later; returns 0 on a full tie. E.g. priorities 6 and
         * 1 put 6 first; two priority-3 requests with stamps 200 and 100 put 200 first.
         */
        public int compareRequests(DownloadRequest lreq, DownloadRequest rreq) {
            // The default of 1 covers a lower priority, and an equal priority with an earlier
            // stamp.
            int result = 1;
            long duration = lreq.stamp - rreq.stamp;
            if (lreq.priority >= rreq.priority) {
                if (lreq.priority > rreq.priority) {
                    result = -1;
                } else if (duration >= 0) {
                    if (duration > 0) {
                        result = -1;
                    } else {
                        result = 0;
                    }
                }
            }
            return result;
        }
    }

}
