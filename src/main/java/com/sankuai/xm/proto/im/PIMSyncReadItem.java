/*
 * Describes one chat's read state: chat id, chat type byte, peer appid and two read stamps,
 * 8+1+2+8+8 = 27 body bytes.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

import java.nio.ByteBuffer;

/**
 * One chat in PIMSyncRead: chatType 1 one-to-one, 2 group; rstamp/rstampVideo are the read stamps
 * of the text and video streams.
 */
public class PIMSyncReadItem extends ProtoPacket {

    public long chatId;
    public byte chatType;
    public short peerAppid;
    public long rstamp;
    public long rstampVideo;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_SYNC_READ_ITEM);
        pushInt64(chatId);
        pushByte(chatType);
        pushShort(peerAppid);
        pushInt64(rstamp);
        pushInt64(rstampVideo);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        pop();
    }

    /**
     * popMarshallArray calls this overload. The shared buffer already sits at this item's body, so
     * no header is skipped, and the buffer is left at the next item.
     */
    @Override
    public void unmarshall(ByteBuffer data) {
        super.unmarshall(data);
        pop();
    }

    /**
     * Both unmarshall paths use this method, so the field order lives in one place and must match
     * marshall.
     */
    private void pop() {
        chatId = popInt64();
        chatType = popByte();
        peerAppid = popShort();
        rstamp = popInt64();
        rstampVideo = popInt64();
    }
}
