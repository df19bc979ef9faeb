/*
 * Builds and reads an insert request under uri 13238291 with nine fields: message id, device type,
 * sender and receiver uids, a raw message body, cts, target app id, svid and the isU2S flag.
 * Callers fill the fields through the setters and call marshall, which sets the uri, writes the
 * fields in declaration order and lets the base class finish the bytes. unmarshall runs the base
 * parse first, then pops the fields in that same order, so both methods must change together.
 */
package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

import java.util.Arrays;

public class PPubMsgInsertReq extends ProtoPacket {
    private long msgId;
    private byte deviceType;
    private long fromUid;
    private long toUid;
    private byte[] message;
    private long cts;
    private short toAppId;
    private int svid;
    private boolean isU2S;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public byte[] getMessage() {
        return message;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show up in the
     * next marshall.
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

    public short getToAppId() {
        return toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public int getSvid() {
        return svid;
    }

    public void setSvid(int svid) {
        this.svid = svid;
    }

    public boolean isU2S() {
        return isU2S;
    }

    public void setU2S(boolean u2s) {
        isU2S = u2s;
    }

    @Override
    public byte[] marshall() {
        setUri(13238291);
        // Wire layout: 8-byte id, 1 byte, two 8-byte uids, the message bytes, 8-byte cts, short,
        // int, bool; each push type must match its pop type in unmarshall.
        pushInt64(msgId);
        pushByte(deviceType);
        pushInt64(fromUid);
        pushInt64(toUid);
        // The body is the only variable-length field, so its pushBytes/popBytes pairing decides
        // where cts and every later field are read from.
        pushBytes(message);
        pushInt64(cts);
        pushShort(toAppId);
        pushInt(svid);
        pushBool(isU2S);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        msgId = popInt64();
        deviceType = popByte();
        fromUid = popInt64();
        toUid = popInt64();
        // Pops follow the push order in marshall exactly; swapping two pops of different widths,
        // such as popShort and popInt, would shift every field after them.
        message = popBytes();
        cts = popInt64();
        toAppId = popShort();
        svid = popInt();
        isU2S = popBool();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PPubMsgInsertReq{");
        sb.append("msgId=").append(msgId);
        sb.append(", deviceType=").append(deviceType);
        sb.append(", fromUid=").append(fromUid);
        sb.append(", toUid=").append(toUid);
        // Arrays.toString prints the body byte by byte as signed numbers, for example [104, -1],
        // and prints "null" if no body was set.
        sb.append(", message=").append(Arrays.toString(message));
        sb.append(", cts=").append(cts);
        sb.append(", toAppId=").append(toAppId);
        sb.append(", svid=").append(svid);
        sb.append(", isU2S=").append(isU2S);
        sb.append('}');
        return sb.toString();
    }
}
