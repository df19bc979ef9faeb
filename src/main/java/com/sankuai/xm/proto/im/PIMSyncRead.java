/*
 * Carries a user id and a list of per-chat read stamps. The list is an element array whose items
 * are written without their own headers.
 */
package com.sankuai.xm.proto.im;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Read stamps of a user's chats, synced between the user's devices.
 */
public class PIMSyncRead extends ProtoPacket {

    public long uid;
    public PIMSyncReadItem[] items;

    @Override
    public byte[] marshall() {
        setUri(ProtoIMIds.URI_IM_SYNC_READ);
        pushInt64(uid);
        pushMarshallArray(items);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        uid = popInt64();
        // popMarshallArray builds a PIMSyncReadItem[] at runtime, which is why this cast holds.
        items = (PIMSyncReadItem[]) popMarshallArray(PIMSyncReadItem.class);
    }
}
