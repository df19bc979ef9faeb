/*
 * Describes one broadcast message to send. It holds the sender, the target app id, the message
 * type, the raw payload bytes, a creation time, push settings, an extension string and a target
 * device byte. Callers fill it through setters. marshall then stamps a fixed URI and writes the
 * twelve fields in a fixed order, and unmarshall reads them back in that same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

/**
 * 发送广播消息
 */
public class PPubBoardcastMsgReq extends ProtoPacket {
    private byte       deviceType;
    private String     msgUuid;
    private long       msgId;
    private long       fromUid;
    /**
     * The target app id is a 16-bit short on the wire, unlike the 64-bit uid and message id.
     */
    private short      toAppId;
    private int        type;
    /**
     * The payload is kept as raw bytes and is not interpreted by this class.
     */
    private byte[]     message;
    private long       cts;
    private int        pushType;
    private int        delta;
    private String     extension;       // 消息扩展信息
    /**
     * Defaults to -1 rather than 0. A request built without setToDeviceTypes therefore sends the
     * byte 0xFF.
     */
    private byte       toDeviceTypes = -1;

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getMessage() {
        return message;
    }

    /**
     * Stores the given array reference; later edits by the caller change what marshall writes.
     */
    public void setMessage(byte[] message) {
        this.message = message;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public short getToAppId() {
        return toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public byte getToDeviceTypes() {
        return toDeviceTypes;
    }

    public void setToDeviceTypes(byte toDeviceTypes) {
        this.toDeviceTypes = toDeviceTypes;
    }

    @Override
    public byte[] marshall() {
        // The URI is fixed and is set before the body is pushed.
        setUri(26869773);

        pushByte   (deviceType);
        // Each string field is written with pushString16 and read back with popString16, so the
        // same pair must be used on both sides.
        pushString16(msgUuid);
        pushInt64  (msgId);
        pushInt64  (fromUid);
        pushShort  (toAppId);
        pushInt    (type);
        // The payload is written as a single byte-array field and recovered with popBytes at the
        // same position.
        pushBytes  (message);
        pushInt64  (cts);
        pushInt    (pushType);
        pushInt    (delta);
        pushString16(extension);
        // toDeviceTypes is the last body field, so it is read only after every earlier field has
        // been popped.
        pushByte   (toDeviceTypes);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // The base class takes the bytes first. Each pop below then matches one push in marshall,
        // in the same order.
        super.unmarshall(data);

        deviceType = popByte   ();
        msgUuid = popString16();
        msgId = popInt64  ();
        fromUid = popInt64  ();
        toAppId = popShort  ();
        type = popInt    ();
        message = popBytes  ();
        cts = popInt64  ();
        // Here pushType is the field being assigned from popInt; it is not a push call.
        pushType = popInt    ();
        delta = popInt    ();
        extension = popString16();
        toDeviceTypes = popByte   ();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubBoardcastMsgReq{");
        sb.append("deviceType=").append(deviceType);
        sb.append(", msgUuid='").append(msgUuid).append('\'');
        sb.append(", msgId=").append(msgId);
        sb.append(", fromUid=").append(fromUid);
        sb.append(", toAppId=").append(toAppId);
        sb.append(", type=").append(type);
        // Arrays.toString shows each payload byte as a signed number, or "null" when no payload
        // was set.
        sb.append(", message=").append(Arrays.toString(message));
        sb.append(", cts=").append(cts);
        sb.append(", pushType=").append(pushType);
        sb.append(", delta=").append(delta);
        sb.append(", extension=").append(extension);
        sb.append(", toDeviceTypes=").append(toDeviceTypes);
        sb.append('}');
        return sb.toString();
    }
}
