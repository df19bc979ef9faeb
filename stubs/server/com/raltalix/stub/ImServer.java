/*
 * An accept thread starts one daemon thread for each socket, and each thread runs a Conn. The Conn
 * reads length-prefixed packets and dispatches them on the int at offset 4; a uri with no case of
 * its own goes to mDelivery. mOnline maps a uid to its newest logged-in Conn. A new login replaces
 * the old Conn and kicks it, clearing that Conn's mUid so its end cannot remove the new entry.
 * remove(uid, this) likewise keeps a closing link from dropping another link's entry. send is
 * synchronized because the reader thread and other callers, such as detect or a kick from another
 * link, write to the same socket.
 */
package com.raltalix.stub;

import com.sankuai.xm.login.LoginUris;
import com.sankuai.xm.login.proto.PDetectClient;
import com.sankuai.xm.login.proto.PDetectClientAck;
import com.sankuai.xm.login.proto.PKickoff;
import com.sankuai.xm.login.proto.PLoginByUid;
import com.sankuai.xm.login.proto.PLoginByUidRes;
import com.sankuai.xm.login.proto.PLogout;
import com.sankuai.xm.login.proto.PLogoutRes;
import com.sankuai.xm.login.proto.PPing;
import com.sankuai.xm.login.proto.PQrySrvTimestamp;
import com.sankuai.xm.login.proto.PQrySrvTimestampRes;
import com.sankuai.xm.proto.login.PExchangeReq;
import com.sankuai.xm.proto.login.PExchangeRes;
import com.sankuai.xm.protobase.ProtoPacket;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

import javax.crypto.Cipher;

/**
 * Stand-in for the IM long-link server (gaps/sankuai.md E), on a free 127.0.0.1 port: key exchange
 * (answered in clear text), login by uid and token (checked by tokenCheck, e.g. the API
 * stand-in's), time sync, ping, detect, logout, and kick: a second login of a uid kicks the first
 * link, which stays open until its client closes it. Packets are the app's own ProtoPacket classes.
 * Each link is a Conn whose handle() switches on the packet uri.
 */
public class ImServer implements Closeable {
    /** PLoginByUidRes.resCode for a token the API does not know (an account error for the app). */
    public static final int RES_BAD_TOKEN = 7;
    public static final int KICK_OTHER_DEVICE = 1;
    /** The private half of the app's default im_rsa_public_key. */
    private static final String PRIVATE_KEY = "MIICyiSWVAWEInqpkgdC9t4XRWBIJOELXgDnyjSbPsPDFzEFODu0kRWNiOCsP55TZ994kZa3AdUvVbBnJKtdTAeel/7iqBB0"
            + "2gjMmbytZ4LGmQJE1dqQ2GmJmQaaG3MkdKRLxxBMkcrjYNvSlF7WEvL/Zt5zmfwwMNtcMXsgus1Pns6LYetPHU90IKbymWNK"
            + "izQnaCaWe5Kp8MqST4/HOOTCHrUMFbQDFMXZgPSFPmf7a66+IWHBp7vselyiQ0kxTC2OrfDujDpmQPcxDvzp8qFO476moHko"
            + "ilT494l/iLRbeX6+vrh7RNFuPpIvdUKMquRD8nJP0Rbo1ydrV4Dpgtq3gBj54L58KCybHIgefnXU5QdvbW/t8oMH/ZLMPQLI"
            + "c5G2/s0Q3C1Fwe7SzbBDSLdF+QCHi5p4m9LgaSqTLO4OOOFj+A7Umv1ZxQTrEylecK2PowyGbpsRdfe8nf4EBcKMqrtR2rvm"
            + "x3oI4RE4oL5IYEK3znFrInS5QqRaAKL3PXMaG2/DJlVrK0uRa4uav0D8cmBB/QbR9q3SE/92cTGajWZYYe4jK8tMkOKtSVrz"
            + "4OW7MwThRkd0XG8PpDE9bxvkJP4fFjuPidFCFRJv4pGj0JnaYOUptwca4BpRN23nvEJrVUfO/Mg+VsPSxfBufH6Jcs1eBnQO"
            + "O3DMr9lOY+5CIYjem7n9ipkJ6JUidNT0DUfh5BCPTprMJNKWG1dvoRA16xUJMr3uyIhVc0ml1UdC9TlAgxGIDdKRdKbzrH3n"
            + "0SI+0MlDqk37OWLdWcs6R1NNqaomynAq+RSSP7Kad4bCw3yr2WItHLtT5mKi8lChuA+sIDzg8u4k7y==";

    private final ServerSocket mServer;
    private final BiPredicate<Long, String> mTokenCheck;
    private final PrivateKey mKey;
    /** Logged-in links by uid. */
    protected final Map<Long, Conn> mOnline = new ConcurrentHashMap<>();
    private final Map<Long, String> mLastDevice = new ConcurrentHashMap<>();
    /** Serves the IM message packets when set (ImDelivery). */
    ImDelivery mDelivery;

    public ImServer(BiPredicate<Long, String> tokenCheck) throws Exception {
        mTokenCheck = tokenCheck;
        mKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        mServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Thread t = new Thread(new Conn(mServer.accept()), "ImServer.conn");
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException e) {
                log("stopped");
            }
        }, "ImServer");
        accept.setDaemon(true);
        accept.start();
        log("listening on " + getAddress());
    }

    /** The value for the app's im_tcp_addr setting. */
    public String getAddress() {
        return "127.0.0.1:" + mServer.getLocalPort();
    }

    public boolean isOnline(long uid) {
        return mOnline.containsKey(uid);
    }

    /** Asks uid's link whether it is alive (PDetectClient); its answer sets detectAck. */
    public void detect(long uid) {
        PDetectClient detect = new PDetectClient();
        detect.stamp = System.currentTimeMillis();
        mOnline.get(uid).send(detect);
    }

    /** The stamp uid's link last acknowledged a detect with, 0 if none. */
    public long detectAck(long uid) {
        Conn conn = mOnline.get(uid);
        return conn == null ? 0 : conn.mDetectAck;
    }

    @Override
    public void close() throws IOException {
        mServer.close();
    }

    private static void log(String msg) {
        System.out.println("[im] " + msg);
    }

    protected class Conn implements Runnable {
        protected final Socket mSocket;
        protected long mUid = 0;
        private volatile long mDetectAck = 0;

        Conn(Socket socket) {
            mSocket = socket;
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(mSocket.getInputStream());
                while (true) {
                    int len = in.readInt();
                    if (len < ProtoPacket.HEADER_LEN) {
                        break;
                    }
                    byte[] p = new byte[len];
                    ByteBuffer.wrap(p).putInt(len);
                    in.readFully(p, 4, len - 4);
                    handle(ByteBuffer.wrap(p).getInt(4), p);
                }
            } catch (Exception e) {
                log("link of uid " + mUid + " ended: " + e);
            }
            if (mUid != 0) {
                mOnline.remove(mUid, this);
            }
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }

        protected void handle(int uri, byte[] p) throws Exception {
            switch (uri) {
                case LoginUris.URI_PEXCHANGREQ: {
                    PExchangeReq req = new PExchangeReq();
                    req.unmarshall(p);
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, mKey);
                    PExchangeRes res = new PExchangeRes();
                    try {
                        log("exchange, rc4 key of " + rsa.doFinal(req.key).length + " bytes");
                    } catch (Exception e) {
                        log("exchange, key does not decrypt: " + e);
                        res.rescode = 1;
                    }
                    res.isencryed = 0;
                    send(res);
                    break;
                }
                case LoginUris.URI_LOGIN_BY_UID: {
                    PLoginByUid req = new PLoginByUid();
                    req.unmarshall(p);
                    PLoginByUidRes res = new PLoginByUidRes();
                    res.uid = req.uid;
                    res.cookie = req.cookie;
                    if (!mTokenCheck.test(req.uid, req.cookie)) {
                        log("login of uid " + req.uid + " refused: bad token");
                        res.resCode = RES_BAD_TOKEN;
                        send(res);
                        break;
                    }
                    mUid = req.uid;
                    res.lastDeviceData = mLastDevice.put(mUid, req.deviceData == null ? "" : req.deviceData);
                    Conn old = mOnline.put(mUid, this);
                    if (old != null && old != this) {
                        PKickoff kick = new PKickoff();
                        kick.uid = mUid;
                        kick.reason = KICK_OTHER_DEVICE;
                        old.mUid = 0;
                        old.send(kick);
                        log("uid " + mUid + " kicked from its other link");
                    }
                    log("login of uid " + mUid);
                    send(res);
                    break;
                }
                case LoginUris.URI_LOGIN_QRYSRVTIMESTAMP: {
                    PQrySrvTimestamp req = new PQrySrvTimestamp();
                    req.unmarshall(p);
                    PQrySrvTimestampRes res = new PQrySrvTimestampRes();
                    res.lstamp = req.lstamp;
                    res.sstamp = System.currentTimeMillis();
                    send(res);
                    break;
                }
                case LoginUris.URI_PING: {
                    PPing ping = new PPing();
                    ping.unmarshall(p);
                    send(ping);
                    break;
                }
                case LoginUris.URI_DETECTRES: {
                    PDetectClientAck ack = new PDetectClientAck();
                    ack.unmarshall(p);
                    mDetectAck = ack.stamp;
                    break;
                }
                case LoginUris.URI_LOGOUT: {
                    PLogout req = new PLogout();
                    req.unmarshall(p);
                    mOnline.remove(mUid, this);
                    log("logout of uid " + mUid);
                    PLogoutRes res = new PLogoutRes();
                    res.uid = req.uid;
                    mUid = 0;
                    send(res);
                    break;
                }
                default:
                    if (mDelivery == null || !mDelivery.handle(mUid, uri, p)) {
                        log("uri 0x" + Integer.toHexString(uri) + " not served");
                    }
                    break;
            }
        }

        protected synchronized void send(ProtoPacket packet) {
            try {
                OutputStream out = mSocket.getOutputStream();
                out.write(packet.marshall());
                out.flush();
            } catch (IOException e) {
                log("send to uid " + mUid + " failed: " + e);
            }
        }
    }
}
