package com.raltalix.qsapp.upload;

/**
 * One video to send: its file, its receivers and its kind. Only the fields the send-to picker
 * sets are here; the recorder's upload work brings the rest.
 */
public class VideoBean {
    public String videoPath;
    public String uids;
    public String gids;
    public boolean sendToFc;
    public int videoType;
    public int videoNeedMoney;
    public String video_sub_dict;
    public String video_sub_type;
    public String video_type;
}
