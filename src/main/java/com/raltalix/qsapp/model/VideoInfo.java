package com.raltalix.qsapp.model;

/**
 * A sent video message: its uuid and whether it went to a group.
 */
public class VideoInfo {
    public String uuid;
    public boolean isGroup;

    public VideoInfo(String msgUuid, boolean isGroup) {
        this.uuid = msgUuid;
        this.isGroup = isGroup;
    }
}
