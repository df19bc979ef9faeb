/*
 * Finds the packet classes by scanning the source tree for files whose text contains "extends
 * ProtoPacket" and loading each by a class name built from its path. fill builds an instance by
 * reflection, giving each declared instance field a value from the shared counter mSeed and
 * recursing into nested packets and packet arrays. The bytes come from the class's own marshall,
 * or else from pushFields; they are read back through the class's own unmarshall overloads, or, if
 * it declares neither, popped off a bare ProtoPacket. The private assertSame then compares the two
 * instances field by field.
 */
package com.sankuai.xm.protobase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.xm.proto.im.PIMTextInfo;

import org.junit.Test;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every ProtoPacket subclass in the tree is filled with distinct values, marshalled and read back
 * into a fresh instance through each unmarshall overload it declares. A side a class lacks
 * (PTransUp reads nothing, PProxyInfo writes nothing) is done here in field order.
 */
public class ProtoPacketsTest {

    /**
     * Maps a field type to the suffix of ProtoPacket's push and pop methods, so an int field uses
     * pushInt and popInt; only classes that lack marshall or both unmarshall overloads go through
     * it, and their fields must be one of these seven types.
     */
    private static final Map<Class<?>, String> WIRE = new HashMap<Class<?>, String>();

    static {
        WIRE.put(long.class, "Int64");
        WIRE.put(int.class, "Int");
        WIRE.put(short.class, "Short");
        WIRE.put(byte.class, "Byte");
        WIRE.put(boolean.class, "Bool");
        WIRE.put(String.class, "String16");
        WIRE.put(byte[].class, "Bytes");
    }

    /**
     * Shared by every fill in the run, so each value() call gets a new k and field values vary
     * along the walk.
     */
    private int mSeed = 1;

    @Test
    public void everyPacketRoundTrips() throws Exception {
        List<Class<?>> classes = packetClasses();
        // A floor on the count, so a scan that finds few or no files fails here rather than
        // passing with nothing checked.
        assertTrue(classes.size() >= 99);
        for (Class<?> c : classes) {
            String name = c.getSimpleName();
            // getDeclaredMethod sees only methods the class itself declares, so a class that only
            // inherits marshall counts as lacking one.
            boolean hasM = declares(c, "marshall"), hasB = declares(c, "unmarshall", byte[].class);
            boolean hasBB = declares(c, "unmarshall", ByteBuffer.class);
            ProtoPacket p = fill(c);
            // The appid is set after fill because fields() skips ProtoPacket's own fields; it is
            // checked after the read-back.
            p.setAppId((short) 1);
            byte[] bytes = hasM ? p.marshall() : pushFields(p);
            // The first four bytes, big-endian as ByteBuffer reads by default, must hold the
            // length of the whole packet including its header: a 30-byte packet starts 0,0,0,30.
            assertEquals(name, bytes.length, ByteBuffer.wrap(bytes).getInt());
            if (hasM) {
                assertArrayEquals(name + " marshalls twice alike", bytes, p.marshall());
            }
            if (hasB) {
                ProtoPacket q = (ProtoPacket) c.newInstance();
                q.unmarshall(bytes);
                // This is the class's own deep field comparison, not JUnit's identity check, and
                // like fields() it skips inherited fields, so uri and appid are compared on their
                // own below.
                assertSame(name, p, q);
                assertEquals(name, p.getUri(), q.getUri());
                assertEquals(name, p.getAppid(), q.getAppid());
            }
            if (hasBB) {
                ProtoPacket q = (ProtoPacket) c.newInstance();
                ByteBuffer buf = ByteBuffer.wrap(bytes);
                // The ByteBuffer overload starts past the header, so the position is moved there
                // by hand; it must then read to the end.
                buf.position(ProtoPacket.HEADER_LEN);
                q.unmarshall(buf);
                assertSame(name, p, q);
                assertFalse(name + " leaves bytes", buf.hasRemaining());
            }
            if (!hasB && !hasBB) {
                // A bare ProtoPacket reads the header, then each field is popped in the order
                // fields() returns them, matching the order pushFields wrote.
                ProtoPacket r = new ProtoPacket();
                r.unmarshall(bytes);
                ProtoPacket q = (ProtoPacket) c.newInstance();
                for (Field f : fields(c)) {
                    f.set(q, ProtoPacket.class.getMethod("pop" + WIRE.get(f.getType())).invoke(r));
                }
                assertSame(name, p, q);
            }
        }
        // A PIMTextInfo with no fields set must read its text back as the empty string.
        PIMTextInfo empty = new PIMTextInfo();
        PIMTextInfo back = new PIMTextInfo();
        back.unmarshall(empty.marshall());
        assertEquals("", back.text);
    }

    private static List<Class<?>> packetClasses() throws Exception {
        Path root = Paths.get("src/main/java");
        List<Class<?>> out = new ArrayList<Class<?>>();
        try (Stream<Path> files = Files.walk(root.resolve("com/sankuai"))) {
            for (Path f : files.filter(x -> x.toString().endsWith(".java"))
                    .collect(Collectors.toList())) {
                // Any file whose text contains the phrase anywhere is taken;
                // src/main/java/com/sankuai/a/B.java becomes class com.sankuai.a.B.
                if (new String(Files.readAllBytes(f), "UTF-8").contains("extends ProtoPacket")) {
                    String cls = root.relativize(f).toString().replace(".java", "");
                    out.add(Class.forName(cls.replace('/', '.')));
                }
            }
        }
        return out;
    }

    /**
     * Parameter types must match exactly: unmarshall(byte[]) and unmarshall(ByteBuffer) are
     * checked apart.
     */
    private static boolean declares(Class<?> c, String name, Class<?>... args) {
        try {
            c.getDeclaredMethod(name, args);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                // Makes private fields readable and writable; inherited fields are not included.
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private ProtoPacket fill(Class<?> c) throws Exception {
        // newInstance needs a no-argument constructor the test can reach.
        ProtoPacket p = (ProtoPacket) c.newInstance();
        for (Field f : fields(c)) {
            f.set(p, value(f.getType()));
        }
        return p;
    }

    /**
     * With k = 3: long 3000000007, int 23757, short 93, byte 3, "s3中" (a non-ASCII char, so string
     * encoding is tested), {3, -1, 2}; casts wrap, so the byte repeats after 256 calls. Arrays of
     * other types get two filled elements, and any other type is filled as a packet.
     */
    private Object value(Class<?> t) throws Exception {
        int k = mSeed++;
        if (t == long.class || t == Long.class) {
            return 1000000007L * k;
        } else if (t == int.class) {
            return 7919 * k;
        } else if (t == short.class) {
            return (short) (31 * k);
        } else if (t == byte.class) {
            return (byte) k;
        } else if (t == boolean.class) {
            return true;
        } else if (t == String.class) {
            return "s" + k + "中";
        } else if (t == byte[].class) {
            return new byte[] {(byte) k, -1, 2};
        } else if (t == long[].class) {
            return new long[] {k, -k};
        } else if (t == byte[][].class) {
            return new byte[][] {{(byte) k}, {3, 4}};
        } else if (t == Map.class) {
            return Collections.singletonMap(k, "v" + k);
        } else if (t.isArray()) {
            Object a = Array.newInstance(t.getComponentType(), 2);
            Array.set(a, 0, fill(t.getComponentType()));
            Array.set(a, 1, fill(t.getComponentType()));
            return a;
        }
        return fill(t);
    }

    /**
     * Needs a push method taking exactly the field's type, such as pushInt(int); marshall then
     * adds the header.
     */
    private static byte[] pushFields(ProtoPacket p) throws Exception {
        ProtoPacket w = new ProtoPacket();
        for (Field f : fields(p.getClass())) {
            String push = "push" + WIRE.get(f.getType());
            ProtoPacket.class.getMethod(push, f.getType()).invoke(w, f.get(p));
        }
        return w.marshall();
    }

    private static void assertSame(String name, Object a, Object b) throws Exception {
        for (Field f : fields(a.getClass())) {
            if (name.startsWith("PIMCustomGroupSystem") && f.getName().equals("version")) {
                continue; // documented there as not on the wire
            }
            Object x = f.get(a), y = f.get(b);
            // Nested packets and packet arrays are compared field by field, the array lengths
            // first so indexing the second array stays in range.
            if (x instanceof ProtoPacket) {
                assertSame(name + "." + f.getName(), x, y);
            } else if (x instanceof ProtoPacket[]) {
                assertEquals(name + "." + f.getName(), Array.getLength(x), Array.getLength(y));
                for (int i = 0; i < Array.getLength(x); i++) {
                    assertSame(name + "." + f.getName(), Array.get(x, i), Array.get(y, i));
                }
            } else {
                // Wrapping both values in one-element arrays lets deepEquals compare primitive
                // arrays, nested arrays and nulls by content.
                assertTrue(name + "." + f.getName() + ": " + x + " != " + y,
                        Arrays.deepEquals(new Object[] {x}, new Object[] {y}));
            }
        }
    }
}
