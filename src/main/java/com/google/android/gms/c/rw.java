/*
 * Holds a protobuf-nano message with two strings in fields 1 and 2, a 64-bit varint in field 3 and
 * a 32-bit float in field 4. The float travels as four little-endian bytes under wire type 5.
 * mergeFrom overwrites each field with the last value read, and computeSerializedSize and writeTo
 * walk the four fields in order under matching null checks. equals and hashCode cover all four
 * fields, with null distinct from any value.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rw extends MessageNano {
    /**
     * Backs q_(); volatile so the lazily created array is seen complete by other threads.
     */
    private static volatile rw[] e;
    public String a;
    public String b;
    public Long c;
    public Float d;

    public rw() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = null;
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    /**
     * One zero-length array shared by all callers; double-checked under the InternalNano.LAZY_INIT_LOCK lock so only one
     * is ever published.
     */
    public static rw[] q_() {
        if (e == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (e == null) {
                    e = new rw[0];
                }
            }
        }
        return e;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                // 10 and 18 are fields 1 and 2 length-delimited; 24 is field 3 as a varint.
                case 10:
                    this.a = input.readString();
                    continue;
                case 18:
                    this.b = input.readString();
                    continue;
                case 24:
                    this.c = Long.valueOf(input.readRawVarint64());
                    continue;
                // 37 is field 4 with wire type 5 (4*8+5), a fixed 32-bit value.
                case 37:
                    // The int from input.readRawLittleEndian32() is reinterpreted bit for bit as a float, not
                    // converted numerically.
                    this.d = Float.valueOf(Float.intBitsToFloat(input.readRawLittleEndian32()));
                    continue;
                default:
                    // The unknown field is skipped and not stored, so it is not written back.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.a != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.a);
        }
        if (this.b != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
        }
        if (this.c != null) {
            // Example: c = 128 needs 2 varint bytes plus 1 tag byte.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(3, this.c.longValue());
        }
        // a float takes four bytes after its tag
        return this.d != null ? computeSerializedSize + (CodedOutputByteBufferNano.computeTagSize(4) + 4) : computeSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeString(1, this.a);
        }
        if (this.b != null) {
            output.writeString(2, this.b);
        }
        if (this.c != null) {
            output.writeInt64(3, this.c.longValue());
        }
        if (this.d != null) {
            // writeFloat writes the raw float bits as four little-endian bytes, the inverse of the
            // read at tag 37.
            output.writeFloat(4, this.d.floatValue());
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rw)) {
            return false;
        }
        rw other = (rw) obj;
        if (this.a == null) {
            if (other.a != null) {
                return false;
            }
        } else if (!this.a.equals(other.a)) {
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
        // Float.equals compares bit patterns, so two NaNs match while 0.0f and -0.0f do not.
        if (this.d == null) {
            if (other.d != null) {
                return false;
            }
        } else if (!this.d.equals(other.d)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds with (name hash + 527) * 31, then folds in a, b, c and d with a factor of 31
        // between steps, null counting as 0.
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        int hashCode2 = (this.a == null ? 0 : this.a.hashCode()) + hashCode;
        hashCode = (hashCode2 * 31) + (this.b == null ? 0 : this.b.hashCode());
        hashCode2 = (hashCode * 31) + (this.c == null ? 0 : this.c.hashCode());
        hashCode = (hashCode2 * 31) + (this.d == null ? 0 : this.d.hashCode());
        return hashCode;
    }
}
