package com.raltalix.qsapp.chat.uinfo;

/**
 * One buddy of the roster.
 */
public class RosterItem {
    public long uid;
    public String nick;
}
