/*
 * Defines a protobuf nano message with four optional fields: an rn sub-message (field 1), an rl
 * sub-message (field 2), a boolean (field 3) and a string (field 4). mergeFrom reads tags until
 * the end tag or until parseUnknownField returns false. A repeated sub-message occurrence is
 * merged into the instance already held. computeSerializedSize and writeTo use the same ascending
 * order and null checks, so the length prefix a parent writes matches the bytes emitted. k_()
 * supplies the shared empty rk array that rj starts its repeated field from.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rk extends MessageNano {
    /**
     * Shared zero-length array handed out by k_().
     */
    private static volatile rk[] e;
    public Boolean c;
    public String d;
    /**
     * Nested messages: b is field 2 and a is field 1. Null means absent.
     */
    public rl b;
    public rn a;

    public rk() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = null;
        this.cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.a != null) {
            // computeMessageSize counts the tag, the length prefix and the nested rn's own size,
            // which in turn includes its string list.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.a);
        }
        if (this.b != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.b);
        }
        if (this.c != null) {
            this.c.booleanValue();
            // One byte for the boolean value is added on top of CodedOutputByteBufferNano.computeTagSize(3).
            size += CodedOutputByteBufferNano.computeTagSize(3) + 1;
        }
        if (this.d != null) {
            return size + CodedOutputByteBufferNano.computeStringSize(4, this.d);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                // Tags 10, 18 and 34 are length-delimited fields 1, 2 and 4 (n*8+2). Tag 24 is
                // field 3 as a varint (3*8+0).
                case 10:
                    // Reusing an existing rn makes a second occurrence merge into the first rather
                    // than replace it.
                    if (this.a == null) {
                        this.a = new rn();
                    }
                    input.readMessage(this.a);
                    continue;
                case 18:
                    if (this.b == null) {
                        this.b = new rl();
                    }
                    input.readMessage(this.b);
                    continue;
                case 24:
                    this.c = Boolean.valueOf(input.readBool());
                    continue;
                case 34:
                    // When field 4 repeats, the last string read wins.
                    this.d = input.readString();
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

    /**
     * Uses the same double-checked lazy creation as the other array getters, guarded by
     * InternalNano.LAZY_INIT_LOCK.
     */
    public final static rk[] k_() {
        if (e == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (e == null) {
                    e = new rk[0];
                }
            }
        }
        return e;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            // writeMessage writes the nested rn's length before its bytes, so that length must
            // agree with what rn.writeTo emits.
            output.writeMessage(1, this.a);
        }
        if (this.b != null) {
            output.writeMessage(2, this.b);
        }
        if (this.c != null) {
            output.writeBool(3, this.c.booleanValue());
        }
        if (this.d != null) {
            output.writeString(4, this.d);
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rk)) {
            return false;
        }
        rk other = (rk) obj;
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
                result = false;
            }
        } else if (!this.d.equals(other.d)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = ((this.a == null ? 0 : this.a.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        // Continues the 31-multiplier chain with b and c. d is then added last without a further
        // multiply.
        int hashCode2 = (((hashCode + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31;
        if (this.d != null) {
            i = this.d.hashCode();
        }
        return hashCode2 + i;
    }
}
