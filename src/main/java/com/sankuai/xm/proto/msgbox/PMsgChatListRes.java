package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Answer entry of the chat-list pull: chats holds the last PIMSendMsg or PIMSendGroupMsg packet of
 * each chat. Its uri is the free 0x00ca0031 of the msgbox range.
 */
public class PMsgChatListRes extends ProtoPacket {

    private byte[][] chats;

    public byte[][] getChats() {
        return chats;
    }

    public void setChats(byte[][] chats) {
        this.chats = chats;
    }

    /**
     * The body is an int32 count, then each packet as bytes.
     */
    @Override
    public byte[] marshall() {
        setUri(0x00ca0031);
        pushInt(chats == null ? 0 : chats.length);
        for (int i = 0; chats != null && i < chats.length; i++) {
            pushBytes(chats[i]);
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        chats = new byte[popInt()][];
        for (int i = 0; i < chats.length; i++) {
            chats[i] = popBytes();
        }
    }
}
