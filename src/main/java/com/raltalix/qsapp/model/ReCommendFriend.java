package com.raltalix.qsapp.model;

import com.raltalix.qsapp.model.friends.Friend;

/**
 * A recommended friend shown in the friend circle until overdue_time (seconds).
 */
public class ReCommendFriend {
    public Friend u_info;
    public long overdue_time;
}
