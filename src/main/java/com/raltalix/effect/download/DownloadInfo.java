package com.raltalix.effect.download;

/**
 * One file to download: where from, where to, and how far it got. Downloads are the same when
 * their URLs are.
 */
public class DownloadInfo {
    private String url;
    private String fileSavePath;
    private boolean autoRename;
    private boolean autoResume;
    private volatile DownloadState state = DownloadState.WAITING;
    private volatile int progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    /**
     * A part left by an earlier, stopped download is continued rather than fetched again.
     */
    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public DownloadState getState() {
        return state;
    }

    void setState(DownloadState state) {
        this.state = state;
    }

    /**
     * Percent done, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadInfo && url != null && url.equals(((DownloadInfo) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
