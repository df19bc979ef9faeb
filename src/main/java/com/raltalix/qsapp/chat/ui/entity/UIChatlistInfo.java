package com.raltalix.qsapp.chat.ui.entity;

/**
 * One row of the chat list: the chat and its latest message. chatListType 1 is a single chat,
 * 2 a group chat.
 */
public class UIChatlistInfo {
    public short chatListType;
    public long chatId;
    public long sender;
    public long stamp;
    public int msgType;
    public int msgStatus;
    public int direction;
    public int unread;
    public Object body;
    public String fromNick;
    public String groupName;
    public String msgUuid;
    public boolean topDialog;
    public boolean notify;
    public int unreadVideo;
    public String latestVideoUuid;
    public String latestVideoKey;
    public String latestVideoCover;
    public String latestVideoType;
}
