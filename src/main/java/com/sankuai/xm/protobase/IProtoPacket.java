package com.sankuai.xm.protobase;

import java.nio.ByteBuffer;

public interface IProtoPacket {

    byte[] marshall();

    void unmarshall(byte[] data);

    /**
     * Reads the fields of an element in place from buf, without a header.
     */
    void unmarshall(ByteBuffer buf);
}
