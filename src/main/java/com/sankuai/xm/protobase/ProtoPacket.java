package com.sankuai.xm.protobase;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every packet. Wire format, all big-endian, used on the TCP link and inside the IM HTTP
 * answers:
 * <pre>
 * header: int32 length (whole packet, header included), int32 uri, int16 appid; then the body.
 *         A packet shorter than the 10-byte header is invalid.
 * byte, bool: 1 byte (bool 0/1)    short: int16    int: int32    int64: int64
 * String16:   int16 byte count + UTF-8 bytes; null is written as count 0 and read back as ""
 * bytes:      int32 count + bytes (null = count 0)
 * int64 array: int32 count + int64 items
 * map:        int32 count + (int32 key, String16 value) pairs
 * element array: int32 count + each element's body (its marshall() without the header);
 *         elements are read in place by unmarshall(ByteBuffer)
 * </pre>
 * A subclass's marshall() calls setUri, pushes its fields and returns super.marshall();
 * unmarshall(byte[]) calls super.unmarshall and pops the fields in the same order.
 */
public class ProtoPacket implements IProtoPacket, Serializable {

    public static final int HEADER_LEN = 10;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private int mUri;
    private short mAppId;
    private transient ByteBuffer mOut;
    private transient ByteBuffer mIn;

    public ProtoPacket() {
    }

    /**
     * Sets the uri and starts a new body.
     */
    public void setUri(int uri) {
        mUri = uri;
        mOut = null;
    }

    public void setUriOnly(int uri) {
        mUri = uri;
    }

    public int getUri() {
        return mUri;
    }

    public void setAppId(short appId) {
        mAppId = appId;
    }

    public short getAppid() {
        return mAppId;
    }

    @Override
    public byte[] marshall() {
        int bodyLen = mOut == null ? 0 : mOut.position();
        ByteBuffer buf = ByteBuffer.allocate(HEADER_LEN + bodyLen);
        buf.putInt(HEADER_LEN + bodyLen).putInt(mUri).putShort(getAppid());
        if (bodyLen > 0) {
            buf.put(mOut.array(), 0, bodyLen);
        }
        mOut = null;
        return buf.array();
    }

    @Override
    public void unmarshall(byte[] data) {
        mIn = ByteBuffer.wrap(data);
        mIn.getInt();
        mUri = mIn.getInt();
        mAppId = mIn.getShort();
    }

    @Override
    public void unmarshall(ByteBuffer buf) {
        mIn = buf;
    }

    private ByteBuffer out(int n) {
        if (mOut == null) {
            mOut = ByteBuffer.allocate(Math.max(64, n));
        } else if (mOut.remaining() < n) {
            ByteBuffer b = ByteBuffer.allocate(Math.max(mOut.capacity() * 2, mOut.position() + n));
            b.put(mOut.array(), 0, mOut.position());
            mOut = b;
        }
        return mOut;
    }

    public void pushByte(byte v) {
        out(1).put(v);
    }

    public void pushBool(boolean v) {
        out(1).put((byte) (v ? 1 : 0));
    }

    public void pushShort(short v) {
        out(2).putShort(v);
    }

    public void pushInt(int v) {
        out(4).putInt(v);
    }

    public void pushInt64(long v) {
        out(8).putLong(v);
    }

    public void pushString16(String v) {
        byte[] b = v == null ? new byte[0] : v.getBytes(UTF8);
        out(2 + b.length).putShort((short) b.length).put(b);
    }

    public void pushBytes(byte[] v) {
        int n = v == null ? 0 : v.length;
        out(4 + n).putInt(n);
        if (n > 0) {
            mOut.put(v);
        }
    }

    public void pushInt64Array(long[] v) {
        int n = v == null ? 0 : v.length;
        out(4 + 8 * n).putInt(n);
        for (int i = 0; i < n; i++) {
            mOut.putLong(v[i]);
        }
    }

    public void pushMap(Map<Integer, String> map) {
        pushInt(map == null ? 0 : map.size());
        if (map != null) {
            for (Map.Entry<Integer, String> e : map.entrySet()) {
                pushInt(e.getKey());
                pushString16(e.getValue());
            }
        }
    }

    public void pushMarshallArray(IProtoPacket[] items) {
        pushInt(items == null ? 0 : items.length);
        if (items != null) {
            for (IProtoPacket item : items) {
                byte[] b = item.marshall();
                out(b.length).put(b, HEADER_LEN, b.length - HEADER_LEN);
            }
        }
    }

    public byte popByte() {
        return mIn.get();
    }

    public boolean popBool() {
        return mIn.get() != 0;
    }

    public short popShort() {
        return mIn.getShort();
    }

    public int popInt() {
        return mIn.getInt();
    }

    public long popInt64() {
        return mIn.getLong();
    }

    public String popString16() {
        byte[] b = new byte[mIn.getShort() & 0xFFFF];
        mIn.get(b);
        return new String(b, UTF8);
    }

    public byte[] popBytes() {
        byte[] b = new byte[mIn.getInt()];
        mIn.get(b);
        return b;
    }

    public long[] popInt64Array() {
        long[] v = new long[mIn.getInt()];
        for (int i = 0; i < v.length; i++) {
            v[i] = mIn.getLong();
        }
        return v;
    }

    /**
     * The samples give the key and value types: Integer keys/values read as int32, others as
     * String16.
     */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> popMap(K keySample, V valueSample) {
        int n = popInt();
        Map<K, V> map = new HashMap<K, V>();
        for (int i = 0; i < n; i++) {
            K k = (K) (keySample instanceof Integer ? (Object) popInt() : popString16());
            map.put(k, (V) (valueSample instanceof Integer ? (Object) popInt() : popString16()));
        }
        return map;
    }

    /**
     * Returns an array of the runtime class cls, so callers may cast it to cls[].
     */
    public IProtoPacket[] popMarshallArray(Class<? extends IProtoPacket> cls) {
        IProtoPacket[] items = (IProtoPacket[]) Array.newInstance(cls, popInt());
        try {
            for (int i = 0; i < items.length; i++) {
                items[i] = cls.newInstance();
                items[i].unmarshall(mIn);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }
}
