/*
 * Tests a segmented byte buffer through its public calls: moving bytes between buffers, snapshots
 * that span more than one Segment, and the equality, hash, slicing and bounds rules that a
 * segmented snapshot must share with a flat ByteString.
 */
package bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BufferTest {

    private static byte[] bytes(int n) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            // Byte i is 'a' + i mod 26: bytes(3) is abc, and index 30 holds 'e'.
            data[i] = (byte) ('a' + i % 26);
        }
        return data;
    }

    /** Bytes moved from buffer to buffer keep their order, and a snapshot over several segments reads as the flat string. */
    @Test
    public void movedBytesSnapshotAcrossSegmentsEqualsTheFlatString() {
        // One segment's size plus 100 bytes is more than a single segment can hold, so the data
        // must span segments.
        byte[] data = bytes(Segment.SIZE + 100);
        Buffer source = new Buffer();
        new ByteString(data).write(source);
        Buffer sink = new Buffer();
        // read returns the count it moved; the rest then follows in a second move of all the
        // remaining bytes.
        assertEquals(5, source.read(sink, 5));
        sink.write(source, source.size());
        ByteString flat = new ByteString(data);
        ByteString segmented = sink.snapshot(data.length);

        // The snapshot of a buffer holding more than one segment must be the segmented kind, or
        // the checks below would test only the flat class.
        assertTrue(segmented instanceof SegmentedByteString);
        assertEquals(flat, segmented);
        // Equality is checked both ways, since equals runs on a different class each time, and
        // equal values must have equal hashes.
        assertEquals(segmented, flat);
        assertEquals(flat.hashCode(), segmented.hashCode());
        assertTrue(Arrays.equals(data, segmented.toByteArray()));
        // Index SIZE + 3 lies past the first segment's worth of bytes, so the lookup has to leave
        // the first segment.
        assertEquals(data[Segment.SIZE + 3], segmented.getByte(Segment.SIZE + 3));
        assertEquals(flat.substring(4, 9), segmented.substring(4, 9));
        assertEquals("abcde", sink.snapshot(5).utf8());
    }

    @Test
    public void emptyBufferReadsEndOfStreamAndOutOfRangeChecksHold() {
        // Reading from an empty buffer returns -1, not 0.
        assertEquals(-1, new Buffer().read(new Buffer(), 1));
        Buffer buffer = new Buffer().write(bytes(3), 0, 3);
        ByteString segmented = buffer.snapshot(3);
        // The buffer holds abc, so a two-byte range at offset 2 would end past byte 3; the check
        // must return false instead of throwing.
        assertFalse(segmented.rangeEquals(2, new byte[] { 'c', 'd' }, 0, 2));
        // ab shares a prefix with abc but differs in length, so the two are not equal.
        assertFalse(segmented.equals(new ByteString(bytes(2))));
        // Index 3 of three bytes is one past the end and must throw
        // ArrayIndexOutOfBoundsException.
        try {
            segmented.getByte(3);
            throw new AssertionError("no exception");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
