/*
 * Carries a location as two integer coordinates and a place name, serialized in that order under a
 * fixed URI.
 */
package com.sankuai.xm.proto.pub;

import com.sankuai.xm.protobase.ProtoPacket;

public class PPubGPSInfo extends ProtoPacket {
    /**
     * Coordinates are 32-bit integers on the wire, not floating-point values.
     */
    public int    latitude;
    public int    longitude;
    public String name;

    @Override
    public byte[] marshall() {
        setUri(26869789);

        // latitude is written before longitude; unmarshall pops them in the same order, so
        // swapping one side exchanges the two coordinates.
        pushInt     (latitude);
        pushInt     (longitude);
        pushString16(name);

        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);

        latitude = popInt();
        longitude = popInt();
        name = popString16();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PPubGPSInfo{");
        // toString wraps the numeric coordinates in quotes as well as the name.
        sb.append("latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
