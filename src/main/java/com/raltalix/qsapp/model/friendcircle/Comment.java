/*
 * Holds one video comment on a friend circle message: its ids, time, author, the optional user it
 * addresses, and its video and thumbnail URLs. It is Serializable, and every field here is a
 * primitive or a String.
 */
package com.raltalix.qsapp.model.friendcircle;

import java.io.Serializable;

/**
 * A video comment on a friend circle message, optionally at another user.
 */
public class Comment implements Serializable {
    public long _id;
    public long themeid;
    public long msg_id;
    public long cts;
    public String uid;
    public String username;
    public String atuid;
    public String atusername;
    public String videourl;
    public String thumburl;

    public String getUsername() {
        return username;
    }

    public String getAtuid() {
        return atuid;
    }

    public void setAtuid(String atuid) {
        this.atuid = atuid;
    }

    public String getAtusername() {
        return atusername;
    }

    /**
     * Only some fields have setters. The rest are public and set directly.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setThemeid(long themeid) {
        this.themeid = themeid;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }
}
