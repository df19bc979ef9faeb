/*
 * Mutable snapshot of one conversation-list entry: the conversation key and category, unread
 * counts, the latest message's identity, sender, timestamp, status and content, plus reserve and
 * latest-video fields. The constructor fills strings with empty values, clone copies the fields
 * into a new instance, and equals compares only the few fields that identify the entry and its
 * unread state. The UPDATE_* constants are single-bit values that can be ORed into a field mask.
 */
package com.sankuai.xm.im.data;

// 会话列表数据信息类
public class ChatListInfo {
    /**
     * Each constant occupies its own bit, so they combine without overlap; for example
     * UPDATE_UNREAD | UPDATE_STAMP gives 0x82.
     */
    public static final int UPDATE_MSG_ID = 0x1;
    public static final int UPDATE_UNREAD = 0x2;
    public static final int UPDATE_MSG_TYPE = 0x4;
    public static final int UPDATE_SENDER = 0x8;
    public static final int UPDATE_CONTENT1 = 0x10;
    public static final int UPDATE_CONTENT2 = 0x20;
    public static final int UPDATE_CONTENT3 = 0x40;
    public static final int UPDATE_STAMP = 0x80;
    public static final int UPDATE_FROM_NAME = 0x100;
    public static final int UPDATE_UUID = 0x200;
    public static final int UPDATE_MSG_STATUS = 0x400;
    /**
     * 0xFFF sets the low twelve bits, which covers every one of the eleven named flags above (0x1
     * through 0x400).
     */
    public static final int UPDATE_ALL = 0xFFF;

    /**
     * Final and fixed at 1, so every instance reports the same value and clone has nothing to copy
     * here.
     */
    public final short peerAppid = 1; // 会话appId
    public int category; // 会话类型
    public int unread; // 未读数
    public int msgtype; // 消息类型
    public long msgId; // 本地ID
    public long sender; // 发送者UID
    public long recver; // 接受者UID
    public long sstamp; // 消息时间戳
    public int msgStatus; // 消息状态
    public String fromName; // 消息发送者的名字
    public String groupName = ""; // 群名称
    public String msgUuid; // 最新消息id
    public String content; // 最新消息内容
    public String content_reserve1; // 最新消息内容
    public String content_reserve2; // 最新消息内容
    public String content_reserve3; // 最新消息内容
    public String reserve_string1; //预留字段1
    public String reserve_string2; //预留字段2
    public String reserve_string3; //预留字段3
    public long reserve64_1; //预留字段4
    public long reserve64_2; //预留字段5
    public long reserve64_3; //预留字段6
    public int reserve32_1; //预留字段7
    public int reserve32_2; //预留字段8
    public int reserve32_3; //预留字段9
    public int reserve32_4; //预留字段10
    public String extension; //扩展字段
    public String subDict;
    public int status_v;
    public String extension1;
    public String extension2;
    public String extension3;
    public int flag;

    /**
     * Starts as an empty string rather than null because equals calls key.equals directly.
     */
    public String key = ""; // 会话key
    public int unreadVideo;
    public String latestVideoUuid;
    public String latestVideoKey;
    public String latestVideoCover;
    public String latestVideoType;

    /**
     * Strings start as "" so toString and equals do not meet null in these fields; subDict,
     * extension1, extension2 and extension3 are not set here and stay null, and status_v stays 0.
     */
    public ChatListInfo() {
        category = 0;
        unread = 0;
        msgtype = 0;
        msgId = 0;
        sender = 0;
        recver = 0;
        sstamp = 0;
        msgStatus = 0;
        fromName = "";
        groupName = "";
        msgUuid = "";
        content = "";
        content_reserve1 = "";
        content_reserve2 = "";
        content_reserve3 = "";
        reserve_string1 = "";
        reserve_string2 = "";
        reserve_string3 = "";
        reserve64_1 = 0;
        reserve64_2 = 0;
        reserve64_3 = 0;
        reserve32_1 = 0;
        reserve32_2 = 0;
        reserve32_3 = 0;
        reserve32_4 = 0;
        extension = "";
        flag = 0;
        unreadVideo = 0;
        latestVideoUuid = "";
        latestVideoCover = "";
        latestVideoKey = "";
        latestVideoType = "";
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields, and quotes sstamp even though it is a long.
        return "ChatListInfo{" +
                "content_reserve1='" + content_reserve1 + '\'' +
                ", msgUuid='" + msgUuid + '\'' +
                ", sstamp='" + sstamp + '\'' +
                ", content='" + content + '\'' +
                ", fromName='" + fromName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", sender=" + sender +
                ", content_reserve3='" + content_reserve3 + '\'' +
                ", latestVideoUuid='" + latestVideoUuid + '\'' +
                ", latestVideoCover='" + latestVideoCover + '\'' +
                ", latestVideoType='" + latestVideoType + '\'' +
                ", latestVideoKey='" + latestVideoKey + '\'' +
                ", unreadVideo=" + unreadVideo +
                '}';
    }

    @Override
    public ChatListInfo clone() {
        // Starts from the constructor's defaults and then overwrites every mutable field. String
        // fields share references with the source, which is harmless because Java strings are
        // immutable.
        final ChatListInfo info = new ChatListInfo();
        info.key = key;
        info.category = category;
        info.unread = unread;
        info.msgtype = msgtype;
        info.msgId = msgId;
        info.sender = sender;
        info.recver = recver;
        info.sstamp = sstamp;
        info.msgStatus = msgStatus;
        info.fromName = fromName;
        info.groupName = groupName;
        info.msgUuid = msgUuid;
        info.content = content;
        info.content_reserve1 = content_reserve1;
        info.content_reserve2 = content_reserve2;
        info.content_reserve3 = content_reserve3;
        info.reserve_string1 = reserve_string1;
        info.reserve_string2 = reserve_string2;
        info.reserve_string3 = reserve_string3;
        info.reserve32_1 = reserve32_1;
        info.reserve32_2 = reserve32_2;
        info.reserve32_3 = reserve32_3;
        info.reserve32_4 = reserve32_4;
        info.reserve64_1 = reserve64_1;
        info.reserve64_2 = reserve64_2;
        info.reserve64_3 = reserve64_3;
        info.extension = extension;
        info.subDict = subDict;
        info.status_v = status_v;
        info.extension1 = extension1;
        info.extension2 = extension2;
        info.extension3 = extension3;
        info.unreadVideo = unreadVideo;
        info.latestVideoUuid = latestVideoUuid;
        info.latestVideoKey = latestVideoKey;
        info.latestVideoType = latestVideoType;
        info.latestVideoCover = latestVideoCover;
        info.flag = flag;
        return info;
    }

    /**
     * Compares key, msgUuid, msgStatus, unread and unreadVideo, and ignores content, timestamps
     * and every other field. Two entries with the same key and uuid but different content
     * therefore compare equal. Because this method takes a ChatListInfo rather than an Object, it
     * is an overload: it is chosen only when the argument's static type is ChatListInfo, and
     * collections still call Object.equals.
     */
    public boolean equals(ChatListInfo chat) {
        return null != chat && key.equals(chat.key)
                && msgUuid.equals(chat.msgUuid) && msgStatus == chat.msgStatus
                && unread == chat.unread && unreadVideo == chat.unreadVideo;
    }
}
