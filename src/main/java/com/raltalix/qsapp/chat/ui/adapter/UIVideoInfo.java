/*
 * Deprecated plain holder of video fields (paths, URLs, dimensions, duration, size and status)
 * whose only logic is toString.
 */
package com.raltalix.qsapp.chat.ui.adapter;

@Deprecated
public class UIVideoInfo {
    public String content;
    public String extra3;
    public String extra1;
    public String extra;
    public String version;
    public String subType;
    public String screenshotPath;

    public String subDict;
    public byte status;
    public String videoPath;
    public String extra2;
    public long timestamp;
    public String videoId;

    public String type;
    public String videoUrl;
    public String screenshotUrl;
    public int duration;
    public int size;
    /**
     * Width and height are shorts, so values above 32767 do not fit.
     */
    public short width;
    public short height;
    public String thumbUrl;
    public String localUrl;

    @Override
    public String toString() {
        return "UIVideoInfo{" +
                "videoUrl='" + videoUrl + '\'' +
                ", screenshotUrl='" + screenshotUrl + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", width=" + width +
                ", height=" + height +
                ", videoPath='" + videoPath + '\'' +
                ", screenshotPath='" + screenshotPath + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
