/*
 * Builds and reads a paged offline-message request under uri 13238308 with uid, svid, device type,
 * order, offset, limit and requestId. The uri is set both in the constructor and again in
 * marshall, which writes the fields and defers to the base class; unmarshall runs the base parse
 * before popping them. The wire order differs from the field declaration order, so marshall and
 * unmarshall are the reference for the layout.
 */
package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubMsgOfflineReq extends ProtoPacket {

    private long uid;
    private byte deviceType;
    private byte order;
    private int offset;
    private int limit;
    private short svid;
    private long requestId;

    /**
     * Assigns the uri at construction so a new instance carries 13238308 before marshall is ever
     * called.
     */
    public PPubMsgOfflineReq() {
        setUriOnly(13238308);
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

    /**
     * Stores the value as given; neither here nor in marshall is offset or limit checked against a
     * range.
     */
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
        setUri(13238308);
        // Wire order is uid (8 bytes), svid (short), deviceType and order (1 byte each), offset
        // and limit (int each), requestId (8 bytes); svid comes second even though it is declared
        // after limit.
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
        // Pops follow the wire order of marshall, not the field declaration order; reading
        // deviceType before svid would misplace every later field.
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
        final StringBuilder sb = new StringBuilder("PMsgChatOfflineReq{");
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
