/*
 * Data holder for one message that app code builds and reads.
 */
package com.sankuai.xm.im;

// 消息, body 为 IMTextInfo/IMImageInfo/IMVideoInfo/IMVideoMiniInfo/PIMCustom*
public class IMMessage {
    public long chatId;
    public long sender;
    public long stamp;
    public int msgType;
    public int msgStatus;
    public int fileStatus;
    public long msgId;
    public String msgUuid;
    public String fromNick;
    public int direction;
    public Object body;
    public boolean isGroup;
    public String groupName;
    public String extension;
    public boolean isForward;

    /**
     * Sets only msgType; every other field keeps its Java default (0, false or null) until the
     * caller fills it.
     */
    public static IMMessage createIMMessage(int msgType) {
        IMMessage msg = new IMMessage();
        msg.msgType = msgType;
        return msg;
    }
}
