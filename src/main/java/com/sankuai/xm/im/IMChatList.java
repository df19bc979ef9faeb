/*
 * Plain data holder for one chat-list row as passed to onChatListChange. IMMgr.getAllChatLists
 * returns these sorted by stamp, newest first.
 */
package com.sankuai.xm.im;

// 会话列表项
public class IMChatList {
    public long chatId;
    public long sender;
    public long stamp;
    public int direction;
    public int msgType;
    public int msgStatus;
    public int unread;
    public Object body;
    public String fromNick;
    public String groupName;
    public String msgUuid;
    public boolean isGroup;
    public int unreadVideo;
    public String latestVideoUuid;
    public String latestVideoKey;
    public String latestVideoCover;
    public String latestVideoType;
}
