/*
 * Serializes twelve strings and one status byte. marshall sets the uri, pushes content through
 * thumbUrl, then status with pushByte, then extra1, extra2, extra3 and gifthumb, and returns
 * super.marshall(). unmarshall passes the bytes to super.unmarshall and pops the thirteen values
 * in the same order. The byte in the middle must be matched by popByte at the same position, or
 * the following strings are read from the wrong offset.
 */
package com.sankuai.xm.proto.im.custom;

import com.sankuai.xm.protobase.ProtoPacket;

public class PIMCustomNyedVideo extends ProtoPacket {
    public String content;
    public String extra;
    public String videoId;
    public String type;
    public String subType;
    public String subDict;
    public String version;
    public String thumbUrl;
    /**
     * A Java byte holds only -128 to 127. A status of 200 cast to byte is stored and sent as -56.
     */
    public byte status;
    public String extra1;
    public String extra2;
    public String extra3;
    public String gifthumb;
    @Override
    public byte[] marshall() {
        setUri(26280024);
        
        pushString16(content);
        pushString16(extra);
        pushString16(videoId);
        pushString16(type);
        pushString16(subType);
        pushString16(subDict);
        pushString16(version);
        pushString16(thumbUrl);
        // status is the ninth value, placed between thumbUrl and extra1. unmarshall reads it with
        // popByte at the same position.
        pushByte(status);
        pushString16(extra1);
        pushString16(extra2);
        pushString16(extra3);
        pushString16(gifthumb);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        content = popString16();
        extra = popString16();
        videoId = popString16();
        type = popString16();
        subType = popString16();
        subDict = popString16();
        version = popString16();
        thumbUrl = popString16();
        // Read with popByte to match the single pushByte in marshall. Any other width here would
        // shift every later string.
        status = popByte();
        extra1 = popString16();
        extra2 = popString16();
        extra3 = popString16();
        gifthumb = popString16();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PIMCustomNyedVideo{");
        sb.append("content=").append(content);
        sb.append(", extra=").append(extra);
        sb.append(", videoId=").append(videoId);
        sb.append(", type=").append(type);
        sb.append(", subType=").append(subType);
        sb.append(", subDict=").append(subDict);
        sb.append(", version=").append(version);
        sb.append(", thumbUrl=").append(thumbUrl);
        sb.append(", status=").append(status);
        sb.append(", extra1=").append(extra1);
        sb.append(", extra2=").append(extra2);
        sb.append(", extra3=").append(extra3);
        sb.append(", gifthumb=").append(gifthumb);
        sb.append('}');
        // Formats all thirteen fields in push order, with status printed as a signed number.
        return sb.toString();
    }
}
