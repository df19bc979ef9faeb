/*
 * Carries the details of an audio attachment: a URL string, codec, duration and a stamp. They are
 * serialized in that order under a fixed URI and read back in the same order.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubAudioInfo extends ProtoPacket {
    /**
     * Fields are public and are read or written directly; there are no accessors.
     */
    public String url;
    public short  codec;
    public short  duration;
    public long   stamp;

    @Override
    public byte[] marshall() {
        setUri(26869782);

        pushString16(url);
        // codec and duration are written as shorts, so each must fit in -32768..32767.
        pushShort   (codec);
        pushShort   (duration);
        pushInt64   (stamp);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        // The pops mirror marshall: string, short, short, 64-bit value, in that order.
        url = popString16();
        codec = popShort();
        duration = popShort();
        stamp = popInt64();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubAudioInfo{");
        sb.append("url=").append(url);
        sb.append(", codec='").append(codec).append('\'');
        sb.append(", duration=").append(duration);
        sb.append(", stamp=").append(stamp);
        sb.append('}');
        return sb.toString();
    }
}
