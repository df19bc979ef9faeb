package com.raltalix.qsapp.model.friendcircle;

import java.util.List;

/**
 * A theme of the feed: its videos, newest reply first.
 */
public class ThemeList {
    public long _id;
    public String uid;
    public long morderby;
    public List<FriendCircle> fclist;
    /**
     * The video shown of fclist.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
