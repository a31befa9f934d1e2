/*
 * Holds a protobuf-nano message made of a repeated rw field 1, a string field 2, two 64-bit
 * varints in fields 3 and 4 and a 32-bit varint in field 5. b parses tags into it, appending rw
 * entries to a and overwriting scalars, and mergeFrom hands its input to b. Each rw entry is
 * filled by rw's own mergeFrom through readMessage. computeSerializedSize and writeTo walk fields
 * 1 to 5 in order under the same null checks. equals and hashCode fold in all five fields, the
 * array through InternalNano.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rv extends MessageNano {
    /**
     * Backs p_(); volatile so other threads see the lazily created empty array complete.
     */
    private static volatile rv[] f;
    public rw[] a;
    public String b;
    public Long c;
    public Long d;
    public Integer e;

    public rv() {
        // Starts from the shared empty array of rw.q_(), so a new rv has zero entries rather than
        // null.
        this.a = rw.q_();
        this.b = null;
        this.c = null;
        this.d = null;
        this.e = null;
        cachedSize = -1;
    }

    public static rv[] p_() {
        // The outer null test skips locking once the array exists; the inner one, under the lock,
        // keeps a second caller from replacing it.
        if (f == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (f == null) {
                    f = new rv[0];
                }
            }
        }
        return f;
    }

    /**
     * Reads until tag 0, or until WireFormatNano.parseUnknownField returns false for an unknown tag. Several occurrences of
     * field 1 accumulate; scalar fields keep the last value read.
     */
    public final rv b(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    // repeated field: "tag" is reused as the index where new entries are appended
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    tag = this.a == null ? 0 : this.a.length;
                    // Example: with 1 entry held and 2 counted, the new array has 3 slots; slot 0
                    // is copied and slots 1 and 2 are read.
                    rw[] entries = new rw[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.a, 0, entries, 0, tag);
                    }
                    // The last entry skips input.readTag() so the tag after it is left for the outer
                    // loop to read.
                    while (tag < entries.length - 1) {
                        entries[tag] = new rw();
                        // readMessage reads the length prefix and lets rw's mergeFrom parse just
                        // those bytes.
                        input.readMessage(entries[tag]);
                        input.readTag();
                        tag++;
                    }
                    entries[tag] = new rw();
                    input.readMessage(entries[tag]);
                    // a is assigned only after all entries parse, so a failure partway through
                    // leaves it unchanged.
                    this.a = entries;
                    continue;
                case 18:
                    // 18 is field 2 length-delimited (2*8+2).
                    this.b = input.readString();
                    continue;
                case 24:
                    // 24 and 32 are fields 3 and 4 as varints (3*8 and 4*8); each keeps the last
                    // value seen, and tag 40 does the same for field 5.
                    this.c = Long.valueOf(input.readRawVarint64());
                    continue;
                case 32:
                    this.d = Long.valueOf(input.readRawVarint64());
                    continue;
                case 40:
                    this.e = Integer.valueOf(input.readRawVarint32());
                    continue;
                default:
                    // The unknown field is skipped; nothing here stores it, so writeTo omits it.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        return b(input);
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Null entries in a are skipped here as in writeTo, so the size matches the output.
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                rw entry = this.a[i];
                if (entry != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, entry);
                }
            }
        }
        if (this.b != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
        }
        if (this.c != null) {
            // Example: c = 1 counts 1 tag byte and 1 varint byte; a negative long counts 10 varint
            // bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(3, this.c.longValue());
        }
        if (this.d != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
        }
        // A negative e also counts 10 varint bytes, because int32 is sign-extended.
        return this.e != null ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(5, this.e.intValue()) : computeSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                rw entry = this.a[i];
                if (entry != null) {
                    output.writeMessage(1, entry);
                }
            }
        }
        if (this.b != null) {
            output.writeString(2, this.b);
        }
        if (this.c != null) {
            output.writeInt64(3, this.c.longValue());
        }
        if (this.d != null) {
            output.writeInt64(4, this.d.longValue());
        }
        if (this.e != null) {
            output.writeInt32(5, this.e.intValue());
        }
        // Base-class output follows field 5.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rv)) {
            return false;
        }
        rv other = (rv) obj;
        // The arrays are compared first, and the scalars are checked only when the arrays match.
        if (!InternalNano.equals(this.a, other.a)) {
            return false;
        }
        if (this.b == null) {
            if (other.b != null) {
                return false;
            }
        } else if (!this.b.equals(other.b)) {
            return false;
        }
        if (this.c == null) {
            if (other.c != null) {
                return false;
            }
        } else if (!this.c.equals(other.c)) {
            return false;
        }
        if (this.d == null) {
            if (other.d != null) {
                return false;
            }
        } else if (!this.d.equals(other.d)) {
            return false;
        }
        if (this.e == null) {
            if (other.e != null) {
                return false;
            }
        } else if (!this.e.equals(other.e)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike the other files, a is folded in first, right after the seed of (name hash + 527)
        // * 31; then b, c, d and e follow, each after a multiply by 31, with null counting as 0.
        int hashCode = (InternalNano.hashCode(this.a) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        int hashCode2 = (hashCode + (this.b == null ? 0 : this.b.hashCode())) * 31;
        hashCode = (hashCode2 + (this.c == null ? 0 : this.c.hashCode())) * 31;
        hashCode2 = (hashCode + (this.d == null ? 0 : this.d.hashCode())) * 31;
        hashCode = hashCode2 + (this.e == null ? 0 : this.e.hashCode());
        return hashCode;
    }
}
