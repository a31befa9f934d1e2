/*
 * Holds one protobuf nano message with an optional integer in field 1 and two repeated lists of
 * nested messages: rm entries under field 2 and rj entries under field 3. mergeFrom reads tags
 * from a CodedInputByteBufferNano and appends incoming list entries to whatever the arrays already
 * hold. computeSerializedSize and writeTo walk the same fields in ascending order, so the computed
 * length matches the bytes written. A null field means absent: it is skipped on write, and equals
 * treats it as different from any value. The static i_() hands out one shared empty ri array,
 * created once under the library's lazy-init lock.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class ri extends MessageNano {
    /**
     * Cached empty array returned by i_(). It is volatile so that, once the double-checked
     * creation there sets it, other threads see it.
     */
    private static volatile ri[] d;
    public rj[] c;
    public rm[] b;
    /**
     * Optional field 1. Null means not present, and nothing is written for it.
     */
    public Integer a;

    public ri() {
        this.a = null;
        // Both lists start as shared zero-length arrays, so a fresh message has no entries but
        // non-null arrays. mergeFrom builds new arrays rather than writing into these shared ones.
        this.b = rm.l_();
        this.c = rj.j_();
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                // Tags are the field number times 8 plus a low code. 8 is field 1, 18 is 2*8+2 for
                // field 2 and 26 is 3*8+2 for field 3, matching the numbers written in writeTo.
                case 8:
                    // If tag 8 occurs more than once, each occurrence overwrites the earlier
                    // value, so the last one read wins.
                    this.a = Integer.valueOf(input.readRawVarint32());
                    continue;
                case 18:
                    // Repeated field: new entries are appended to the existing ones.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int length = this.b == null ? 0 : this.b.length;
                    // getRepeatedFieldArrayLength counts the consecutive field-2 entries ahead,
                    // including this one. With 2 entries already held and 3 incoming, merged has 5
                    // slots and indices 2 to 4 are filled.
                    rm[] merged = new rm[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.b, 0, merged, 0, length);
                    }
                    // Each pass reads one message and then consumes the next tag, which the count
                    // guarantees is another tag 18.
                    while (length < merged.length - 1) {
                        merged[length] = new rm();
                        input.readMessage(merged[length]);
                        input.readTag();
                        length++;
                    }
                    // The last entry is read outside the loop so no input.readTag() follows it. The next
                    // such call is the one at the top of the outer loop.
                    merged[length] = new rm();
                    input.readMessage(merged[length]);
                    this.b = merged;
                    continue;
                case 26:
                    // Same append pattern as field 2, applied to rj entries under tag 26.
                    int count2 = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int length2 = this.c == null ? 0 : this.c.length;
                    rj[] merged2 = new rj[(count2 + length2)];
                    if (length2 != 0) {
                        System.arraycopy(this.c, 0, merged2, 0, length2);
                    }
                    while (length2 < merged2.length - 1) {
                        merged2[length2] = new rj();
                        input.readMessage(merged2[length2]);
                        input.readTag();
                        length2++;
                    }
                    merged2[length2] = new rj();
                    input.readMessage(merged2[length2]);
                    this.c = merged2;
                    continue;
                default:
                    // When WireFormatNano.parseUnknownField returns false, parsing stops and the message is returned as read
                    // so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    /**
     * Returns the shared zero-length ri array and creates it on the first call. The second null
     * check inside the lock stops two threads from each creating one.
     */
    public final static ri[] i_() {
        if (d == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (d == null) {
                    d = new ri[0];
                }
            }
        }
        return d;
    }

    @Override
    protected final int computeSerializedSize() {
        // This must count exactly what writeTo writes: the same fields, the same null checks, with
        // null array entries skipped.
        int size = super.computeSerializedSize();
        if (this.a != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
        }
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                rm item = this.b[i];
                if (item != null) {
                    // Each non-null entry adds its own tag and length prefix, so three entries
                    // cost three tags.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, item);
                }
            }
        }
        if (this.c != null && this.c.length > 0) {
            for (int i2 = 0; i2 < this.c.length; i2++) {
                rj item = this.c[i2];
                if (item != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, item);
                }
            }
        }
        return size;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeInt32(1, this.a.intValue());
        }
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                rm item = this.b[i];
                if (item != null) {
                    output.writeMessage(2, item);
                }
            }
        }
        if (this.c != null && this.c.length > 0) {
            for (int i2 = 0; i2 < this.c.length; i2++) {
                rj item = this.c[i2];
                if (item != null) {
                    output.writeMessage(3, item);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ri)) {
            return false;
        }
        ri other = (ri) obj;
        if (this.a == null) {
            if (other.a != null) {
                return false;
            }
        } else if (!this.a.equals(other.a)) {
            return false;
        }
        // Arrays are compared through InternalNano.equals rather than by reference, so two
        // separately parsed messages with the same entries compare equal.
        if (!InternalNano.equals(this.b, other.b)) {
            return false;
        }
        if (!InternalNano.equals(this.c, other.c)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Folds in the class name, then a, b and c in that order with multiplier 31, covering the
        // same fields equals compares. A null a contributes 0.
        return ((((this.a == null ? 0 : this.a.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31) + InternalNano.hashCode(this.b)) * 31 + InternalNano.hashCode(this.c);
    }
}
