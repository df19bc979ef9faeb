package com.raltalix.qsapp.main.bean;

/**
 * The red packet sent with a video, carried as JSON in the video's sub dict.
 */
public class VideoRedPacketInfo {
    public String video_redpacket_id;
    public String video_redpacket_content;
    public String video_redpacket_sendId;
    /**
     * "0" to users, "1" to a group.
     */
    public String video_redpacket_type;
}
