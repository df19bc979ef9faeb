package com.raltalix.qsapp.chat.ui.entity;

/**
 * Display info of a user (type 1), group (type 2) or public account (type 3).
 */
public class UIInfo {
    public long infoId;
    public String name;
    public String avatarUrl;
    public int type;
    public int status;
    public String passport;
    public String remark;
    public int relation;
}
