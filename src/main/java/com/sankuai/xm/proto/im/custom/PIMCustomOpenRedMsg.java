/*
 * Serializes an id, a sender and an opener record, a type byte, a group id and two strings. The
 * sender and opener records each have a long id, a name and a headurl. marshall sets the uri and
 * pushes the eleven values in declaration order, then returns super.marshall(). unmarshall passes
 * the bytes to super.unmarshall and pops them in the same order. The sender and opener records
 * have the same shape, so swapping them in one method would not fail, only mix up the two people's
 * data.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomOpenRedMsg extends ProtoPacket{
    public String rid;
    public long redpacketSendId;
    public String redpacketSendUserName;
    public String redpacketSendHeadurl;
    public long redpacketOpenId;
    public String redpacketOpenUserName;
    public String redpacketOpenHeadurl;
    /**
     * A Java byte holds -128 to 127. For example, 130 cast to byte is sent and read back as -126.
     */
    public byte type;
    public long gid; // 群id
    public String content; // 内容文字
    public String extra; // 存储内容信息

    @Override
    public byte[] marshall() {
        setUri(26279968);
        
        pushString16(rid);
        // The sender record is pushed first: id, name, headurl. The opener record follows in the
        // same shape.
        pushInt64(redpacketSendId);
        pushString16(redpacketSendUserName);
        pushString16(redpacketSendHeadurl);
        pushInt64(redpacketOpenId);
        pushString16(redpacketOpenUserName);
        pushString16(redpacketOpenHeadurl);
        // type is the only single-byte value. It sits between the opener's headurl and gid, and
        // popByte must read it at that position.
        pushByte(type);
        pushInt64(gid);
        pushString16(content);
        pushString16(extra);
        
        return super.marshall();
    }
    
    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        
        rid = popString16();
        redpacketSendId = popInt64();
        redpacketSendUserName = popString16();
        redpacketSendHeadurl = popString16();
        redpacketOpenId = popInt64();
        redpacketOpenUserName = popString16();
        redpacketOpenHeadurl = popString16();
        // Read with popByte to match pushByte. After it comes gid as popInt64, then the two
        // trailing strings.
        type = popByte();
        gid = popInt64();
        content = popString16();
        extra = popString16();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomOpenRedMsg{");
        sb.append("rid=").append(rid);
        sb.append(", redpacketSendId=").append(redpacketSendId);
        sb.append(", redpacketSendUserName=").append(redpacketSendUserName);
        sb.append(", redpacketSendHeadurl=").append(redpacketSendHeadurl);
        sb.append(", redpacketOpenId=").append(redpacketOpenId);
        sb.append(", redpacketOpenUserName=").append(redpacketOpenUserName);
        sb.append(", redpacketOpenHeadurl=").append(redpacketOpenHeadurl);
        sb.append(", type=").append(type);
        sb.append(", gid=").append(gid);
        sb.append(", content=").append(content);
        sb.append(", extra=").append(extra);

        sb.append('}');
        return sb.toString();
    }
}
