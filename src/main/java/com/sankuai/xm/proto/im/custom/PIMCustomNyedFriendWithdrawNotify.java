/*
 * Serializes a uid and three strings. marshall pushes uid with pushInt64, then username, money and
 * extra, and returns super.marshall(). unmarshall pops them in the same order after
 * super.unmarshall(data).
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomNyedFriendWithdrawNotify extends ProtoPacket {
    public Long uid;
    public String username;
    public String money;
    public String extra;
    @Override
    public byte[] marshall() {
        setUri(26280026);
        
        pushInt64(uid);
        pushString16(username);
        // money travels as a string, so the amount passes through exactly as the sender wrote it,
        // with no numeric conversion here.
        pushString16(money);
        pushString16(extra);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // The uid is popped first because it was pushed first, ahead of the three strings.
        uid = popInt64();
        username = popString16();
        money = popString16();
        extra = popString16();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomNyedFriendWithdrawNotify{");
        sb.append("uid=").append(uid);
        sb.append(", username=").append(username);
        sb.append(", money=").append(money);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}
