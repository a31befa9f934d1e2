/*
 * Holds a protobuf-nano message with two optional string fields, 1 and 2. mergeFrom fills them
 * from tags 10 and 18, and writeTo emits them in that order when they are non-null.
 * computeSerializedSize counts the same fields under the same null checks. equals and hashCode
 * treat null as distinct from any string, including an empty one.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rs extends MessageNano {
    /**
     * Lazily created cache behind n_(); it is volatile so a thread that sees it non-null also sees
     * the finished array.
     */
    private static volatile rs[] c;
    public String a;
    public String b;

    public rs() {
        this.a = null;
        this.b = null;
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    /**
     * Returns one shared zero-length array for every caller. The volatile field and the second
     * null check under the InternalNano.LAZY_INIT_LOCK lock keep concurrent first calls from publishing different arrays.
     */
    public static rs[] n_() {
        if (c == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (c == null) {
                    c = new rs[0];
                }
            }
        }
        return c;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                // 10 is field 1 with wire type 2 (1*8+2); a second field-1 record overwrites the
                // earlier string, and tag 18 does the same for field 2.
                case 10:
                    this.a = input.readString();
                    continue;
                case 18:
                    this.b = input.readString();
                    continue;
                default:
                    // Unknown tags are skipped and not kept, so they are lost when the message is
                    // written again.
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
        // Example: a = "ab" with b null gives 1 tag byte + 1 length byte + 2 UTF-8 bytes = 4.
        return this.b != null ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.b) : computeSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeString(1, this.a);
        }
        if (this.b != null) {
            output.writeString(2, this.b);
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rs)) {
            return false;
        }
        rs other = (rs) obj;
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
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds with (name hash + 527) * 31, then folds in a and b with a factor of 31 between
        // them, null counting as 0.
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        int hashCode2 = (this.a == null ? 0 : this.a.hashCode()) + hashCode;
        hashCode = (hashCode2 * 31) + (this.b == null ? 0 : this.b.hashCode());
        return hashCode;
    }
}
