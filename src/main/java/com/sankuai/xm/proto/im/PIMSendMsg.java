package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * One-to-one message, client to server and server to client. msgId and sts are set by the
 * server; message is the marshalled body packet (PIMTextInfo, PIMImageInfo, PIMCustom*) of type.
 */
public class PIMSendMsg extends ProtoPacket {

    public long fromUid;
    public String fromName;
    public long toUid;
    public short toAppId;
    public int type;
    public String msgUuid;
    public long msgId;
    public long cts;
    public long sts;
    public String extension;
    public byte[] message;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_SEND_MSG);
        pushInt64(fromUid);
        pushString16(fromName);
        pushInt64(toUid);
        pushShort(toAppId);
        pushInt(type);
        pushString16(msgUuid);
        pushInt64(msgId);
        pushInt64(cts);
        pushInt64(sts);
        pushString16(extension);
        pushBytes(message);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        fromUid = popInt64();
        fromName = popString16();
        toUid = popInt64();
        toAppId = popShort();
        type = popInt();
        msgUuid = popString16();
        msgId = popInt64();
        cts = popInt64();
        sts = popInt64();
        extension = popString16();
        message = popBytes();
    }
}
