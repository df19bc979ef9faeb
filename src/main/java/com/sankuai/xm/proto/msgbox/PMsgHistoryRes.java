package com.sankuai.xm.proto.msgbox;

import com.sankuai.xm.protobase.ProtoPacket;

/**
 * Answer entry of the offline and history pulls: msgs holds whole PIMSendMsg or PIMSendGroupMsg
 * packets. Its uri is the free 0x00ca0025 of the msgbox range.
 */
public class PMsgHistoryRes extends ProtoPacket {

    private byte[][] msgs;

    public byte[][] getMsgs() {
        return msgs;
    }

    public void setMsgs(byte[][] msgs) {
        this.msgs = msgs;
    }

    /**
     * The body is an int32 count, then each packet as bytes.
     */
    @Override
    public byte[] marshall() {
        setUri(0x00ca0025);
        pushInt(msgs == null ? 0 : msgs.length);
        for (int i = 0; msgs != null && i < msgs.length; i++) {
            pushBytes(msgs[i]);
        }
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        super.unmarshall(data);
        msgs = new byte[popInt()][];
        for (int i = 0; i < msgs.length; i++) {
            msgs[i] = popBytes();
        }
    }
}
