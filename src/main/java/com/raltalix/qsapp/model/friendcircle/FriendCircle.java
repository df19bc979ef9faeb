/*
 * Holds one friend circle video with its author, URLs, praise and comment totals, the loaded
 * praise and comment lists, and whether more comments exist. Getters cover only some of the
 * fields; the rest are read directly.
 */
package com.raltalix.qsapp.model.friendcircle;

import java.io.Serializable;
import java.util.List;

/**
 * One video of the friend circle with its praises and comments. Times are in seconds.
 */
public class FriendCircle implements Serializable {
    public long _id;
    public long themeid;
    public long cts;
    public String uid;
    public String username;
    public String headurl;
    public String videourl;
    public String thumburl;
    public String gifthumb;
    public long total_praise;
    public long total_comment;
    public boolean ispraise;
    public boolean iscommentmore;
    /**
     * Serialization carries these lists whole. Praise and Comment are both Serializable, but the
     * list objects must be serializable too.
     */
    public List<Praise> praiselist;
    public List<Comment> commentlist;
    /**
     * The logged-in user's praise among praiselist, once found.
     */
    public Praise currUserPraise;

    public long get_id() {
        return _id;
    }

    public long getThemeid() {
        return themeid;
    }

    public long getCts() {
        return cts;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getThumburl() {
        return thumburl;
    }

    public long getTotal_praise() {
        return total_praise;
    }

    public long getTotal_comment() {
        return total_comment;
    }
}
