/*
 * Holds a protobuf-nano message with an int field 1, two nested rz messages in fields 2 and 3, and
 * a boolean field 4. mergeFrom gives an existing rz back to readMessage instead of replacing it,
 * so a repeated tag 18 or 26 reads into the same object, while the scalars keep the last value
 * read. computeSerializedSize and writeTo walk the fields in order under identical null checks.
 * equals and hashCode cover all four fields, and null is distinct from any value.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class ru extends MessageNano {
    /**
     * Cache for o_(); volatile so the lazily built empty array is published complete.
     */
    private static volatile ru[] e;
    public Integer a;
    public rz b;
    public rz c;
    public Boolean d;

    public ru() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = null;
        cachedSize = -1;
    }

    /**
     * The unlocked null test avoids taking the lock once the array exists; the test inside the
     * lock stops two first callers from each storing a new array.
     */
    public static ru[] o_() {
        if (e == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (e == null) {
                    e = new ru[0];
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
                // 8 is field 1 as a varint (1*8+0).
                case 8:
                    this.a = Integer.valueOf(input.readRawVarint32());
                    continue;
                case 18:
                    // Creating b only when it is null means a second field-2 record is read into
                    // the same object rather than a fresh one.
                    if (this.b == null) {
                        this.b = new rz();
                    }
                    input.readMessage(this.b);
                    continue;
                case 26:
                    // Tag 26 (3*8+2) follows the same rule for field 3.
                    if (this.c == null) {
                        this.c = new rz();
                    }
                    input.readMessage(this.c);
                    continue;
                case 32:
                    // 32 is field 4 as a varint (4*8+0); readBool treats any nonzero varint as
                    // true.
                    this.d = Boolean.valueOf(input.readBool());
                    continue;
                default:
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
            // A negative a counts as 10 varint bytes after the tag, because int32 is
            // sign-extended.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
        }
        if (this.b != null) {
            // Counts the tag, the length prefix and the rz's own encoded size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.b);
        }
        if (this.c != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, this.c);
        }
        // a boolean takes one byte after its tag
        return this.d != null ? computeSerializedSize + (CodedOutputByteBufferNano.computeTagSize(4) + 1) : computeSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeInt32(1, this.a.intValue());
        }
        if (this.b != null) {
            output.writeMessage(2, this.b);
        }
        if (this.c != null) {
            output.writeMessage(3, this.c);
        }
        if (this.d != null) {
            // Written as a single byte, 1 or 0, matching the one byte counted in
            // computeSerializedSize.
            output.writeBool(4, this.d.booleanValue());
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ru)) {
            return false;
        }
        ru other = (ru) obj;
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
        // Folds a, b, c and d in that order with a factor of 31, null counting as 0; each rz
        // contributes through its own hashCode.
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        int hashCode2 = (this.a == null ? 0 : this.a.hashCode()) + hashCode;
        hashCode = (hashCode2 * 31) + (this.b == null ? 0 : this.b.hashCode());
        hashCode2 = (hashCode * 31) + (this.c == null ? 0 : this.c.hashCode());
        hashCode = (hashCode2 * 31) + (this.d == null ? 0 : this.d.hashCode());
        return hashCode;
    }
}
