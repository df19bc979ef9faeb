package com.raltalix.qsapp.chat.ui.entity;

/**
 * One member of a group.
 */
public class UIGMemberInfo {
    public long uid;
    public long gid;
    public int role;
    public String jsonExt;
    public long jts;
}
