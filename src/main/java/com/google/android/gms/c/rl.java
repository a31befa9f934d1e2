/*
 * Defines a flat protobuf nano message of five optional scalar fields. These are an integer
 * restricted on parse to 0 through 4 (field 1), a boolean (field 2) and three strings (fields 3 to
 * 5). With no sub-messages or lists, mergeFrom only overwrites fields, so a later occurrence
 * replaces an earlier one. computeSerializedSize mirrors writeTo field by field, and equals and
 * hashCode cover all five fields in the same order.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rl extends MessageNano {
    public Boolean b;
    public String e;
    public String c;
    public String d;
    /**
     * Field 1. mergeFrom stores only 0 to 4, but writeTo sends whatever value has been assigned
     * directly.
     */
    public Integer a;

    public rl() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = null;
        this.e = null;
        this.cachedSize = -1;
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.a != null) {
            // Any value from 0 to 4 takes one varint byte, so field 1 then costs two bytes
            // including its tag.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
        }
        if (this.b != null) {
            this.b.booleanValue();
            // One byte for the boolean value is added on top of CodedOutputByteBufferNano.computeTagSize(2).
            size += CodedOutputByteBufferNano.computeTagSize(2) + 1;
        }
        if (this.c != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.c);
        }
        if (this.d != null) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.d);
        }
        if (this.e != null) {
            // Field 5 closes the chain, so its size is added and returned directly.
            return size + CodedOutputByteBufferNano.computeStringSize(5, this.e);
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
                // Tags 8 and 16 are fields 1 and 2 as varints. Tags 26, 34 and 42 are the strings
                // in fields 3, 4 and 5 (n*8+2).
                case 8:
                    int value = input.readRawVarint32();
                    // Values outside the known range are ignored.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.a = Integer.valueOf(value);
                            // This continue jumps to the outer while loop, because the inner
                            // switch is not a loop.
                            continue;
                        // An out-of-range value such as 7 leaves a as it was, either null or an
                        // earlier accepted value. It is not handed to parseUnknownField either.
                        default:
                            continue;
                    }
                case 16:
                    this.b = Boolean.valueOf(input.readBool());
                    continue;
                case 26:
                    this.c = input.readString();
                    continue;
                case 34:
                    this.d = input.readString();
                    continue;
                case 42:
                    this.e = input.readString();
                    continue;
                default:
                    // parseUnknownField consumes fields with other tags. A false result ends the
                    // loop and returns this.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeInt32(1, this.a.intValue());
        }
        if (this.b != null) {
            output.writeBool(2, this.b.booleanValue());
        }
        if (this.c != null) {
            output.writeString(3, this.c);
        }
        if (this.d != null) {
            output.writeString(4, this.d);
        }
        if (this.e != null) {
            output.writeString(5, this.e);
        }
        // No known fields come after e, so super.writeTo is the final step.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rl)) {
            return false;
        }
        rl other = (rl) obj;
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
        if (this.e == null) {
            if (other.e != null) {
                result = false;
            }
        } else if (!this.e.equals(other.e)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // a is folded in through intValue(), which equals Integer.hashCode. The chain then
        // multiplies by 31 before adding each of b, c, d and e.
        int hashCode = ((this.a == null ? 0 : this.a.intValue()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        int hashCode2 = (((((hashCode + (this.b == null ? 0 : this.b.hashCode())) * 31) + (this.c == null ? 0 : this.c.hashCode())) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31;
        if (this.e != null) {
            i = this.e.hashCode();
        }
        return hashCode2 + i;
    }
}
