package com.sankuai.xm.im.download2;

/**
 * The strategy on mobile networks: as on Wi-Fi, but one download at a time and none automatic.
 */
public class XGDownloadStrategy extends WIFIDownloadStrategy {
    private static XGDownloadStrategy instance = new XGDownloadStrategy();

    public static XGDownloadStrategy getInstance() {
        return instance;
    }

    @Override
    public int getMaxConcurrentCount() {
        return 1;
    }

    @Override
    public boolean isAutoDownload() {
        return false;
    }
}
