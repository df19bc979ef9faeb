/*
 * Per-type message handling, as VideoMsgHandler implements it; sends return an int result,
 * receipts and acks return nothing.
 */
package com.sankuai.xm.im.handler;

import com.sankuai.xm.im.IMMessage;
import com.sankuai.xm.im.data.MsgInfo;

// 按消息类型处理收发
public interface IMsgHandler {
    int sendMessage(IMMessage msg);

    int resendMessage(MsgInfo msg);

    void onRecvMessage(MsgInfo msg);

    void onRecvGrpMessage(MsgInfo msg);

    void onAckMessage(int category, long msgId);
}
