/*
 * Builds and reads a paged sync request under uri 13238317 with the same seven fields and wire
 * layout as PPubMsgOfflineReq: uid, svid, deviceType, order, offset, limit, requestId. The
 * constructor and marshall both set the uri; marshall writes the fields and defers to the base
 * class, and unmarshall pops them after the base parse.
 */
package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubMsgSyncReq extends ProtoPacket {

    private long uid;
    private byte deviceType;
    private byte order;
    private int offset;
    private int limit;
    private short svid;
    private long requestId;

    /**
     * Assigns uri 13238317 when the object is built, so an instance has its uri before marshall
     * runs.
     */
    public PPubMsgSyncReq() {
        setUriOnly(13238317);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public byte getOrder() {
        return order;
    }

    public void setOrder(byte order) {
        this.order = order;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public short getSvid() {
        return svid;
    }

    public void setSvid(short svid) {
        this.svid = svid;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public byte[] marshall() {
        setUri(13238317);
        // Wire order is uid, svid, deviceType, order, offset, limit, requestId; svid is written
        // second even though it is declared after limit, and the pops below must keep this order.
        pushInt64(uid);
        pushShort(svid);
        pushByte(deviceType);
        pushByte(order);
        pushInt(offset);
        pushInt(limit);
        pushInt64(requestId);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        // Reads in the exact order marshall wrote; moving svid to its declaration position on one
        // side only would shift deviceType, order and every later field.
        uid = popInt64();
        svid = popShort();
        deviceType = popByte();
        order = popByte();
        offset = popInt();
        limit = popInt();
        requestId = popInt64();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PPubMsgSyncReq{");
        sb.append("uid=").append(uid);
        sb.append(", svid=").append(svid);
        sb.append(", deviceType=").append(deviceType);
        sb.append(", order=").append(order);
        sb.append(", offset=").append(offset);
        sb.append(", limit=").append(limit);
        sb.append(", requestId=").append(requestId);
        sb.append('}');
        return sb.toString();
    }
}
