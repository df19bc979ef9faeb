/*
 * Serializes an acknowledgement of the packet-loss stats. marshall tags the packet with
 * URI_PACKET_LOSS_STAT_ACK and writes uid, appid and flag in that order. unmarshall reads the same
 * three fields back in the same order once the base class has parsed the buffer.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPacketLossStatAck extends ProtoPacket
{
    public long uid;
    public short appid;
    public byte flag;

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_PACKET_LOSS_STAT_ACK);
        pushInt64(uid);
        pushShort(appid);
        pushByte(flag);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // Base parsing has to run first so that the pops that follow start at uid.
        super.unmarshall(data);
        uid = popInt64();
        appid = popShort();
        flag = popByte();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PPacketLossStatAck{");
        sb.append("uid=").append(uid);
        sb.append(", appid=").append(appid);
        sb.append(", flag=").append(flag);
        sb.append('}');
        return sb.toString();
    }
}
