/*
 * Encodes a user reference, a 64-bit uid plus an isGroup flag, under uri 13238301, and is set to
 * that uri both in the constructor and again in marshall. It can be decoded from either a byte
 * array or a ByteBuffer; both unmarshall overloads run the base parse and then pop uid before
 * isGroup.
 */
package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

import java.nio.ByteBuffer;

public class UserParam extends ProtoPacket {
    private long uid;
    private boolean isGroup;

    public UserParam() {
        setUriOnly(13238301);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Getter for the isGroup flag under the name getGroup; it returns the flag as stored.
     */
    public boolean getGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    @Override
    public byte[] marshall() {
        setUri(13238301);
        pushInt64(uid);
        pushBool(isGroup);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        isGroup = popBool();
    }

    /**
     * The ByteBuffer overload must pop the same fields in the same order as the byte-array
     * overload and marshall; a layout change needs all three updated together.
     */
    @Override
    public void unmarshall(ByteBuffer data) {
        super.unmarshall(data);
        uid = popInt64();
        isGroup = popBool();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserParam{");
        sb.append("uid=").append(uid);
        sb.append(", isGroup=").append(isGroup);
        sb.append('}');
        return sb.toString();
    }
}
