/*
 * Serializable video metrics whose six tagged string fields take dimension slots 1 through 6,
 * while channelId has no slot. The static parse factory builds an instance from a VideoInfo.
 */
package com.raltalix.qsapp.statis.model;

import com.raltalix.qsapp.model.VideoInfo;
import com.raltalix.qsapp.statis.model.annotation.IFDimension;

public class VideoMetrics implements IMetrics {

    private static final long serialVersionUID = -5132098084969200984L;

    @IFDimension(slot = 1)
    public String videoKey;

    @IFDimension(slot = 2)
    public String videoResourceId;

    @IFDimension(slot = 3)
    public String videoProvider;

    @IFDimension(slot = 4)
    public String videoCategory;

    @IFDimension(slot = 5)
    public String channelName;

    @IFDimension(slot = 6)
    public String videoTitle;

    public String channelId;

    public static VideoMetrics parse(VideoInfo video) {
        VideoMetrics metrics = new VideoMetrics();
        // A null video gives null, not an empty instance.
        if (video == null) {
            return null;
        }
        return metrics;
    }
}
