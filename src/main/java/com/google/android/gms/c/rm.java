/*
 * Defines a protobuf nano message with an optional integer (field 1), a string (field 2) and an rk
 * sub-message (field 3). Parsing lives in b, which mergeFrom forwards to, and a repeated field 3
 * is merged into the rk already held. computeSerializedSize and writeTo emit fields 1 to 3 in
 * order under the same null checks. l_() supplies the shared empty rm array that ri uses as the
 * starting value of its field-2 list.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rm extends MessageNano {
    /**
     * Zero-length array shared through l_().
     */
    private static volatile rm[] d;
    /**
     * Nested rk for field 3. Null means absent.
     */
    public rk c;
    public Integer a;
    public String b;

    public rm() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.cachedSize = -1;
    }

    public final rm b(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    // When field 1 repeats, the last value read wins.
                    this.a = Integer.valueOf(input.readRawVarint32());
                    continue;
                case 18:
                    this.b = input.readString();
                    continue;
                case 26:
                    // An existing rk is reused, so a repeated field 3 merges into it instead of
                    // replacing it.
                    if (this.c == null) {
                        this.c = new rk();
                    }
                    input.readMessage(this.c);
                    continue;
                default:
                    // Tags other than 8, 18 and 26 go to parseUnknownField, which consumes them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    /**
     * Created at most once: the second null check under the lock stops a race from making two
     * arrays.
     */
    public final static rm[] l_() {
        if (d == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (d == null) {
                    d = new rm[0];
                }
            }
        }
        return d;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.a != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
        }
        if (this.b != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.b);
        }
        if (this.c != null) {
            // Field 3 is last, so its size is returned directly. writeTo writes the same three
            // fields in the same order.
            return size + CodedOutputByteBufferNano.computeMessageSize(3, this.c);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // b returns this typed as rm. This override exposes it under the MessageNano return type.
        return b(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeInt32(1, this.a.intValue());
        }
        if (this.b != null) {
            output.writeString(2, this.b);
        }
        if (this.c != null) {
            // The rk is written after a length prefix, so rk's computed size and its writeTo
            // output must agree.
            output.writeMessage(3, this.c);
        }
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rm)) {
            return false;
        }
        rm other = (rm) obj;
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
        // The final field sets result rather than returning early, which gives the same outcome.
        if (this.c == null) {
            if (other.c != null) {
                result = false;
            }
        } else if (!this.c.equals(other.c)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = ((this.a == null ? 0 : this.a.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        // With a, b and c all null, the hash is (className.hashCode() + 527) * 29791, that is
        // times 31 cubed, wrapping on int overflow.
        int hashCode2 = (hashCode + (this.b == null ? 0 : this.b.hashCode())) * 31;
        if (this.c != null) {
            i = this.c.hashCode();
        }
        return hashCode2 + i;
    }
}
