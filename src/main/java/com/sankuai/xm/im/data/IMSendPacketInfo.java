package com.sankuai.xm.im.data;

// 发送报文类
public class IMSendPacketInfo {
    /**
     * No constructor sets defaults, so numbers start at 0 and strings at null.
     */
    public long receiverChatId; // 群聊：群Id, 单聊：对方uid
    public short receiverAppId; // 对方appId
    public int type; // 消息类型
    public String msgUuid; // 消息id
    public long cts; // 当前时间戳
    public String extension; // 扩展字段
    public long fromUid; // 发送方uid
    public String fromName; // 发送方名字
    public String groupName; // 群名称
}
