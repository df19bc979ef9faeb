/*
 * Upstream packet carrying a node type, a uid, a payload, a flag byte and an int sequence id.
 * marshall sets URI_TRANS_UP and writes those five fields in that order as short, int64, byte
 * array, byte and int. unmarshall restores them in the same order and widths once the base class
 * has parsed the input, so a width change on one side must be made on both.
 */
package com.sankuai.xm.proto.transport;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 上行的单播消息
 */
public class PTransUp extends ProtoPacket {

    private short nodeType;
    private long uid;
    private byte data[];

    private byte flag;
    private int seqId;

    public short getNodeType() {
        return nodeType;
    }

    public void setNodeType(short nodeType) {
        this.nodeType = nodeType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    @Override
    public byte[] marshall() {
        setUri(TransportUris.URI_TRANS_UP);
        pushShort(nodeType);
        pushInt64(uid);
        pushBytes(data);
        pushByte(flag);
        // seqId is the last field written. A new field appended after it leaves the offsets of
        // every earlier field unchanged.
        pushInt(seqId);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        nodeType = popShort();
        uid = popInt64();
        // The parameter data shadows the field, so this. is needed to store the payload.
        this.data = popBytes();

        flag = popByte();
        seqId = popInt();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PTransUp{");
        sb.append("nodeType=").append(nodeType);
        sb.append(", uid=").append(uid);
        sb.append(", data=").append(Arrays.toString(data));
        sb.append(", flag=").append(flag);
        sb.append(", seqId=").append(seqId);
        sb.append('}');
        return sb.toString();
    }
}
