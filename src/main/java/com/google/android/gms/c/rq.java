/*
 * Defines a small protobuf nano message with an optional string (field 1) and an optional boolean
 * (field 2). mergeFrom reads tags 10 and 16 into them, skips other tags through WireFormatNano and
 * stops at the end tag. computeSerializedSize and writeTo cover the same two fields in the same
 * order. m_() hands out a shared zero-length rq array, created once under
 * InternalNano.LAZY_INIT_LOCK.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rq extends MessageNano {
    /**
     * Backing field for m_(). It is volatile so the lazily created array is visible across
     * threads.
     */
    private static volatile rq[] c;
    public Boolean b;
    public String a;

    public rq() {
        this.a = null;
        this.b = null;
        this.cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.a != null) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.a);
        }
        // A null b adds nothing, matching writeTo, which writes field 2 only when b is set.
        if (this.b == null) {
            return size;
        }
        this.b.booleanValue();
        // The +1 counts the boolean value's single byte, added after CodedOutputByteBufferNano.computeTagSize(2).
        return size + (CodedOutputByteBufferNano.computeTagSize(2) + 1);
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    // Tag 10 is field 1 length-delimited (1*8+2). A repeat replaces the earlier
                    // string.
                    this.a = input.readString();
                    continue;
                case 16:
                    // Tag 16 is field 2 as a varint (2*8+0).
                    this.b = Boolean.valueOf(input.readBool());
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

    public final static rq[] m_() {
        if (c == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (c == null) {
                    c = new rq[0];
                }
            }
        }
        return c;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeString(1, this.a);
        }
        if (this.b != null) {
            output.writeBool(2, this.b.booleanValue());
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rq)) {
            return false;
        }
        rq other = (rq) obj;
        if (this.a == null) {
            if (other.a != null) {
                return false;
            }
        } else if (!this.a.equals(other.a)) {
            return false;
        }
        if (this.b == null) {
            if (other.b != null) {
                result = false;
            }
        } else if (!this.b.equals(other.b)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = ((this.a == null ? 0 : this.a.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        if (this.b != null) {
            i = this.b.hashCode();
        }
        // With both fields null, this is (className.hashCode() + 527) * 961, wrapping on int
        // overflow.
        return hashCode + i;
    }
}
