/*
 * Runs one TCP connection per instance. connect starts a thread that opens the socket, reports
 * onConnected, then reads length-prefixed packets and hands each one to onData until an error, a
 * bad length or close ends the loop. Sends go through the synchronized sendWithEncrypt, and
 * useCipher switches both directions to RC4 under a random 16-byte key made in the constructor.
 * Timers, the heartbeat among them, are messages on one static handler thread shared by all links,
 * each tagged with its link. drop runs its teardown once, guarded by mClosed, and from then on
 * sends are refused.
 */
package com.sankuai.xm.protobase;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TCP long link. Packets are framed as ProtoPacket describes (int32 total length first). After
 * useCipher(true) both directions run through RC4 under getRc4Key(), the key the owner sends to the
 * server RSA-encrypted in the key exchange. The link connects and reads on its own thread; timers
 * (addTimer) and, with autoPing, the heartbeat come from one shared timer thread. The handler hears
 * onDisconnected once, when the link fails, drops or is closed.
 */
public class ProtoEncryptLink {
    private static final int PING_INTERVAL = 30 * 1000;
    /**
     * This timer id is reserved for the heartbeat. onTimerMessage routes it to onPing instead of
     * onTimer, so owners cannot use -1 for their own timers.
     */
    private static final int MSG_PING = -1;
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Upper bound on a packet's declared length, 16 MiB. A larger value counts as a parse error
     * and is never allocated.
     */
    private static final int MAX_PACKET = 16 * 1024 * 1024;
    private static Handler sTimer = null;

    private final boolean mAutoPing;
    private final byte[] mRc4Key = new byte[16];
    private final AtomicBoolean mClosed = new AtomicBoolean(false);
    private volatile IProtoLinkHandler mHandler = null;
    private volatile Socket mSocket = null;
    private volatile boolean mUseCipher = false;
    private Cipher mEncrypt = null;
    private Cipher mDecrypt = null;

    public ProtoEncryptLink(boolean autoPing) {
        mAutoPing = autoPing;
        new SecureRandom().nextBytes(mRc4Key);
    }

    /**
     * Synchronized so that concurrent first callers start only one timer thread.
     */
    private static synchronized Handler timer() {
        if (sTimer == null) {
            HandlerThread thread = new HandlerThread("ProtoLinkTimer");
            thread.start();
            sTimer = new Handler(thread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    ((ProtoEncryptLink) msg.obj).onTimerMessage(msg.what);
                    return true;
                }
            });
        }
        return sTimer;
    }

    public void setHandler(IProtoLinkHandler handler) {
        mHandler = handler;
    }

    /**
     * The port is taken as unsigned, since the SDK carries ports as short.
     */
    public void connect(final String ip, final int port) {
        IProtoLinkHandler handler = mHandler;
        if (handler != null) {
            handler.onConnecting();
        }
        new Thread("ProtoEncryptLink") {
            @Override
            public void run() {
                // Masking with 0xFFFF turns a negative short-carried port back into the range 0 to
                // 65535, so -1 becomes 65535.
                connectAndRead(ip, port & 0xFFFF);
            }
        }.start();
    }

    private void connectAndRead(String ip, int port) {
        try {
            Socket socket = new Socket();
            // The socket is stored before connecting, so a close from another thread can close it
            // during the blocking connect.
            mSocket = socket;
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            // close may have run during the connect. The new socket is then closed here, and drop
            // has already notified the handler.
            if (mClosed.get()) {
                socket.close();
                return;
            }
            socket.setTcpNoDelay(true);
            IProtoLinkHandler handler = mHandler;
            if (handler != null) {
                handler.onConnected();
            }
            if (mAutoPing) {
                addTimer(MSG_PING, PING_INTERVAL);
            }
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                // The length prefix is encrypted too. It is decrypted first, which keeps the RC4
                // stream in step with the sender.
                decrypt(head, 0, 4);
                int len = ByteBuffer.wrap(head).getInt();
                // A declared length below the 10-byte header or above MAX_PACKET ends the link.
                // For example, 4 fails, while 10 passes as an empty body.
                if (len < ProtoPacket.HEADER_LEN || len > MAX_PACKET) {
                    handler = mHandler;
                    if (handler != null) {
                        handler.onParseError(head);
                    }
                    break;
                }
                // copyOf keeps the four decrypted length bytes in front and pads to len, so the
                // handler gets the whole packet, header included.
                byte[] packet = Arrays.copyOf(head, len);
                in.readFully(packet, 4, len - 4);
                // Only the bytes after the prefix are decrypted here. Decrypting the first four
                // again would push the stream out of step.
                decrypt(packet, 4, len - 4);
                handler = mHandler;
                if (handler != null) {
                    handler.onData(ByteBuffer.wrap(packet).getInt(4), packet);
                }
            }
        } catch (Exception e) {
            ProtoLog.log("ProtoEncryptLink, link ended: " + e);
        }
        drop();
    }

    private void decrypt(byte[] data, int offset, int length) throws Exception {
        if (mUseCipher) {
            mDecrypt.update(data, offset, length, data, offset);
        }
    }

    /**
     * Closes the socket and tells the handler, once.
     */
    private void drop() {
        // compareAndSet lets only the first caller do the teardown, whether that is the reader
        // thread, a failed send or close.
        if (mClosed.compareAndSet(false, true)) {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (Exception e) {
                ProtoLog.error("ProtoEncryptLink.close, e=" + e.getMessage());
            }
            // Only this link's pending ping is removed; timers added with addTimer stay queued.
            timer().removeMessages(MSG_PING, this);
            IProtoLinkHandler handler = mHandler;
            if (handler != null) {
                handler.onDisconnected();
            }
        }
    }

    public void close() {
        drop();
    }

    public synchronized void sendWithEncrypt(byte[] data, int offset, int length) {
        Socket socket = mSocket;
        if (socket == null || mClosed.get()) {
            ProtoLog.error("ProtoEncryptLink.sendWithEncrypt, link closed, len=" + length);
            return;
        }
        try {
            byte[] out = Arrays.copyOfRange(data, offset, offset + length);
            // Encryption happens under the lock, so when several threads send, the RC4 keystream
            // order matches the byte order on the wire.
            if (mUseCipher) {
                mEncrypt.update(out, 0, out.length, out, 0);
            }
            OutputStream os = socket.getOutputStream();
            os.write(out);
            os.flush();
        } catch (Exception e) {
            ProtoLog.error("ProtoEncryptLink.sendWithEncrypt, e=" + e.getMessage());
            drop();
        }
    }

    /**
     * RC4 starts for both directions at the next byte sent or received.
     */
    public synchronized void useCipher(boolean use) {
        // Both ciphers are built once from the same key. Turning the cipher off and on again
        // reuses them, so the stream continues instead of restarting.
        try {
            if (use && mEncrypt == null) {
                mEncrypt = Cipher.getInstance("RC4");
                mEncrypt.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mRc4Key, "RC4"));
                mDecrypt = Cipher.getInstance("RC4");
                mDecrypt.init(Cipher.DECRYPT_MODE, new SecretKeySpec(mRc4Key, "RC4"));
            }
            mUseCipher = use;
        } catch (Exception e) {
            ProtoLog.error("ProtoEncryptLink.useCipher, e=" + e.getMessage());
        }
    }

    public byte[] getRc4Key() {
        return mRc4Key;
    }

    /**
     * One-shot: onTimer(timerId) after delayMs, unless removed first.
     */
    public void addTimer(int timerId, int delayMs) {
        Handler timer = timer();
        timer.sendMessageDelayed(timer.obtainMessage(timerId, this), delayMs);
    }

    public void removeTimer(int timerId) {
        timer().removeMessages(timerId, this);
    }

    private void onTimerMessage(int timerId) {
        IProtoLinkHandler handler = mHandler;
        // With no handler set the message is dropped, and a ping is not re-armed, so the heartbeat
        // stops.
        if (handler == null) {
            return;
        }
        // Owner timers fire even after close. The ping is skipped once the link is closed and
        // otherwise re-armed, so it repeats every PING_INTERVAL.
        if (timerId != MSG_PING) {
            handler.onTimer(timerId);
        } else if (!mClosed.get()) {
            handler.onPing();
            addTimer(MSG_PING, PING_INTERVAL);
        }
    }
}
