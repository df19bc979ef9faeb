package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Server's answer to PIMSendMsg: rescode 0 = stored and passed on; msgId and sts are the id and
 * server time the message got.
 */
public class PIMSendMsgRes extends ProtoPacket {

    public int rescode;
    public String msgUuid;
    public long msgId;
    public long sts;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_SEND_MSG_RES);
        pushInt(rescode);
        pushString16(msgUuid);
        pushInt64(msgId);
        pushInt64(sts);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        rescode = popInt();
        msgUuid = popString16();
        msgId = popInt64();
        sts = popInt64();
    }
}
