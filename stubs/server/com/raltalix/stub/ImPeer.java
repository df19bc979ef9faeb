/*
 * The constructor connects to the port given by ImServer.getAddress and waits for the login
 * answer. Every wait goes through read, which throws away packets of any other uri, so a packet
 * that arrives while another uri is awaited is lost.
 */
package com.raltalix.stub;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.login.proto.PLoginByUid;
import com.sankuai.xm.proto.im.PIMAckMsg;
import com.sankuai.xm.proto.im.PIMSendGroupMsg;
import com.sankuai.xm.proto.im.PIMSendMsg;
import com.sankuai.xm.proto.im.ProtoIMIds;
import com.sankuai.xm.protobase.ProtoPacket;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * A user's other device, for tests: a plain link to the IM stand-in that logs in and speaks the IM
 * packets itself.
 */
public class ImPeer implements AutoCloseable {
    private final long mUid;
    private final Socket mSocket;
    private final DataInputStream mIn;

    public ImPeer(ImServer im, long uid, String token) throws IOException {
        mUid = uid;
        mSocket = new Socket("127.0.0.1", Integer.parseInt(im.getAddress().split(":")[1]));
        mSocket.setSoTimeout(10000);
        mIn = new DataInputStream(mSocket.getInputStream());
        PLoginByUid login = new PLoginByUid();
        login.uid = uid;
        login.cookie = token;
        write(login);
        read(LoginUris.URI_LOGIN_BY_UID_RES);
    }

    private void write(ProtoPacket p) throws IOException {
        mSocket.getOutputStream().write(p.marshall());
    }

    /**
     * The next packet of this uri; packets of other uris are skipped.
     */
    private byte[] read(int uri) throws IOException {
        while (true) {
            byte[] p = new byte[mIn.readInt()];
            ByteBuffer.wrap(p).putInt(p.length);
            mIn.readFully(p, 4, p.length - 4);
            if (ByteBuffer.wrap(p).getInt(4) == uri) {
                return p;
            }
        }
    }

    public PIMSendMsg receive() throws IOException {
        PIMSendMsg msg = new PIMSendMsg();
        msg.unmarshall(read(ProtoIMIds.URI_IM_SEND_MSG));
        return msg;
    }

    public PIMSendGroupMsg receiveGroup() throws IOException {
        PIMSendGroupMsg msg = new PIMSendGroupMsg();
        msg.unmarshall(read(ProtoIMIds.URI_IM_SEND_GROUP_MSG));
        return msg;
    }

    /**
     * Sends body as a message of type to uid to; its uuid.
     */
    public String send(long to, int type, ProtoPacket body) throws IOException {
        PIMSendMsg msg = new PIMSendMsg();
        msg.fromUid = mUid;
        msg.toUid = to;
        msg.toAppId = 1;
        msg.type = type;
        msg.msgUuid = UUID.randomUUID().toString();
        msg.cts = System.currentTimeMillis();
        msg.message = body.marshall();
        write(msg);
        read(ProtoIMIds.URI_IM_SEND_MSG_RES);
        return msg.msgUuid;
    }

    public void ack(long msgId) throws IOException {
        PIMAckMsg ack = new PIMAckMsg();
        ack.uid = mUid;
        ack.category = 1;
        ack.msgId = msgId;
        write(ack);
    }

    @Override
    public void close() throws IOException {
        mSocket.close();
    }
}
