package com.raltalix.qsapp.model;

/**
 * Unplayed messages of a chat: how many, and the newest one's uuid.
 */
public class UnreadInfo {
    public int count;
    public String latestUuid;

    public UnreadInfo(int count, String latestUuid) {
        this.count = count;
        this.latestUuid = latestUuid;
    }

    /**
     * The chat was opened: nothing is unplayed any more.
     */
    public void clear() {
        count = 0;
        latestUuid = "";
    }
}
