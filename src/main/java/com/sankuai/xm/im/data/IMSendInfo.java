/*
 * Plain mutable holder for per-message send bookkeeping: the chat category, retry count, type,
 * last timestamp and uuid.
 */
package com.sankuai.xm.im.data;

public class IMSendInfo {
    public int chatCategory = 0; // 会话类型
    public int retries = 0; // 消息发送次数
    public int msgtype = 0;
    public long lastTs = 0;
    public String msgUuid = null; // 消息ID
}
