/*
 * Checks round trips of the nano protobuf messages in this package: each listed type is filled by
 * reflection, written to bytes, read into a new instance and compared. Two more tests build wire
 * bytes by hand to check packed repeated longs in rz and an out-of-range enum value in rl. fill
 * draws on the counter next for every field, so values differ between fields and between messages.
 */
package com.google.android.gms.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class MessagesTest {
    /**
     * Starts at 1 for each test, since JUnit makes a new instance for each test method.
     */
    private int next = 1;

    /** Sets every field: scalars to distinct values (ints 0..4, as the enum fields of rl and rn accept), nested messages and arrays to filled ones. */
    private MessageNano fill(MessageNano m, int depth) throws Exception {
        for (Field f : m.getClass().getFields()) {
            // Static fields are not part of a message's data, so they are skipped.
            if (Modifier.isStatic(f.getModifiers())) continue;
            Class<?> t = f.getType();
            // v is taken for every field, even one left unset, so later fields still get new
            // values.
            int v = next++;
            // Only boxed types match, so a primitive field stays at its default. With v = 7 an
            // Integer gets 2, and a Long with v = 3 gets 3 << 33 = 25769803776, which needs more
            // than 32 bits. Float values v + 0.5 are exact.
            if (t == Integer.class) f.set(m, v % 5);
            else if (t == Long.class) f.set(m, (long) v << 33);
            else if (t == String.class) f.set(m, "s" + v);
            else if (t == Boolean.class) f.set(m, v % 2 == 0);
            else if (t == Float.class) f.set(m, v + 0.5f);
            else if (t == long[].class) f.set(m, new long[] { v, -v });
            else if (t == String[].class) f.set(m, new String[] { "a" + v, "b" + v });
            else if (depth < 3 && MessageNano.class.isAssignableFrom(t))
                f.set(m, fill((MessageNano) t.newInstance(), depth + 1));
            else if (depth < 3 && t.isArray()) {
                // Reached for an array other than long[] and String[] when depth is below 3; its
                // elements are cast to messages. At depth 3 such arrays and nested messages stay
                // null, which ends recursion in message types that contain themselves.
                Object arr = Array.newInstance(t.getComponentType(), 2);
                for (int i = 0; i < 2; i++) Array.set(arr, i, fill((MessageNano) t.getComponentType().newInstance(), depth + 1));
                f.set(m, arr);
            }
        }
        return m;
    }

    @Test
    public void everyMessageWrittenReadsBackEqual() throws Exception {
        Class<?>[] types = { ri.class, rj.class, rk.class, rl.class, rm.class, rn.class, rq.class, rr.class, rs.class,
                ru.class, rv.class, rw.class, rx.class, ry.class, rz.class, sa.class };
        for (Class<?> type : types) {
            MessageNano written = fill((MessageNano) type.newInstance(), 0);
            byte[] bytes = MessageNano.toByteArray(written);
            // getSerializedSize must agree with the bytes actually written; the type name labels
            // which message failed.
            assertEquals(type.getName(), bytes.length, written.getSerializedSize());
            // Read into a fresh instance, so every field compared comes from the bytes.
            MessageNano read = MessageNano.mergeFrom((MessageNano) type.newInstance(), bytes);
            assertEquals(type.getName(), written, read);
            // Equal messages must have equal hashes; this also runs hashCode over the filled
            // arrays and nested messages.
            assertEquals(written.hashCode(), read.hashCode());
        }
    }

    /** rz accepts its repeated fields packed (one length-delimited tag) as well as one value per tag. */
    @Test
    public void packedRepeatedFieldReadsLikeSingleValues() throws Exception {
        // Seven bytes are written: tag 1, length 3, varint 5 (1 byte), varint 300 (2 bytes), tag 2
        // and varint 7, so eight is enough.
        byte[] packed = new byte[8];
        CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(packed);
        // Wire type 2 on field 1 marks a length-delimited block, and the length 3 must equal the
        // bytes of the two varints that follow.
        out.writeTag(1, 2);
        out.writeRawVarint32(3);
        out.writeRawVarint64(5);
        out.writeRawVarint64(300);
        // Field 2 uses wire type 0, a single varint written without packing.
        out.writeTag(2, 0);
        out.writeRawVarint64(7);
        // Only out.position() bytes are parsed, so the unused trailing zero byte is left out.
        rz read = MessageNano.mergeFrom(new rz(), packed, 0, out.position());
        // Both packed values land in a, in order, and b gets its single value.
        assertArrayEquals(new long[] { 5, 300 }, read.a);
        assertArrayEquals(new long[] { 7 }, read.b);
    }

    /** An enum value outside the known range is dropped; the field keeps what it had. */
    @Test
    public void unknownEnumValueIsDropped() throws Exception {
        rl written = new rl();
        // 9 lies outside 0..4, the range that fill treats as valid for rl's enum fields.
        written.a = 9;
        written.c = "kept";
        rl read = MessageNano.mergeFrom(new rl(), MessageNano.toByteArray(written));
        // A fresh rl holds null here, so null shows the value was skipped, and c shows that
        // parsing went on past it.
        assertEquals(null, read.a);
        assertEquals("kept", read.c);
    }
}
