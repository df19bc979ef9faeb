package com.sankuai.xm.login.proto;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * A raw send from one uid to another; its uri is the free 0x00030006 of the login range.
 */
public class PSendReq extends ProtoPacket {

    public int fromUid;
    public int toUid;
    public int flag;
    public byte[] content;

    public PSendReq() {
    }

    public PSendReq(int fromUid, int toUid, int flag, byte[] content) {
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.flag = flag;
        this.content = content;
    }

    @Override
    public byte[] marshall() {
        setUri(0x00030006);
        pushInt(fromUid);
        pushInt(toUid);
        pushInt(flag);
        pushBytes(content);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        fromUid = popInt();
        toUid = popInt();
        flag = popInt();
        content = popBytes();
    }
}
