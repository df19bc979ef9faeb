package com.raltalix.qsapp.model.friendcircle;

import java.io.Serializable;

/**
 * A user's praises of a friend circle message.
 */
public class Praise implements Serializable {
    public String uid;
    public String username;
    public long praises;
    public long msgid;
    public long theme;

    public String getUsername() {
        return username;
    }
}
