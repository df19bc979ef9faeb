/*
 * Carries an image message body as five strings: thumbnail URL, local path, thumbnail size,
 * original URL and MIME type. They are written and read in one fixed order.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Body of an image message (type 4); type is a MIME type such as image/png.
 */
public class PIMImageInfo extends ProtoPacket {

    public String thumbImageUrl;
    public String localImagePath;
    public String thumbSize;
    public String originalImageUrl;
    public String type;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_IMAGE_INFO);
        // Each string is a 2-byte length plus UTF-8 bytes. A null field goes out empty and comes
        // back as an empty string, so nulls do not survive a round trip.
        pushString16(thumbImageUrl);
        pushString16(localImagePath);
        pushString16(thumbSize);
        pushString16(originalImageUrl);
        pushString16(type);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        thumbImageUrl = popString16();
        localImagePath = popString16();
        thumbSize = popString16();
        originalImageUrl = popString16();
        type = popString16();
    }
}
