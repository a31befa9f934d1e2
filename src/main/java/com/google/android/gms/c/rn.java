package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

/**
 * Fields: 1 Integer limited to 0 to 6 when parsed, 2 String, 3 Boolean, 4 repeated String, which
 * starts as WireFormatNano.EMPTY_STRING_ARRAY.
 */
public final class rn extends MessageNano {
    public Boolean c;
    public Integer a;
    public String[] d;
    public String b;

    public rn() {
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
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
            this.c.booleanValue();
            size += CodedOutputByteBufferNano.computeTagSize(3) + 1;
        }
        // A null or empty d adds nothing.
        if (this.d == null || this.d.length <= 0) {
            return size;
        }
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < this.d.length; i3++) {
            String str = this.d[i3];
            if (str != null) {
                i2++;
                i += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
            }
        }
        // Each non-null string adds one byte for its field 4 tag, since 4*8+2 = 34 fits in one
        // byte, plus CodedOutputByteBufferNano.computeStringSizeNoTag of the string. Two strings add 2 plus both CodedOutputByteBufferNano.computeStringSizeNoTag values. Null entries add
        // nothing, matching writeTo, which skips them too.
        return (size + i) + (i2 * 1);
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    int value = input.readRawVarint32();
                    // Values outside the known range are ignored.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.a = Integer.valueOf(value);
                            continue;
                        // Dropping the value leaves field 1 as it was, either null or an earlier
                        // accepted value.
                        default:
                            continue;
                    }
                case 18:
                    this.b = input.readString();
                    continue;
                case 24:
                    this.c = Boolean.valueOf(input.readBool());
                    continue;
                case 34:
                    // Repeated field: new entries are appended to the existing ones.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int length = this.d == null ? 0 : this.d.length;
                    String[] merged = new String[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.d, 0, merged, 0, length);
                    }
                    // Strings need no new object, so each entry is assigned straight from
                    // input.readString(). Every entry but the last is followed by input.readTag(), and the last
                    // is left to the call at the top of the outer loop.
                    while (length < merged.length - 1) {
                        merged[length] = input.readString();
                        input.readTag();
                        length++;
                    }
                    merged[length] = input.readString();
                    this.d = merged;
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
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeInt32(1, this.a.intValue());
        }
        if (this.b != null) {
            output.writeString(2, this.b);
        }
        if (this.c != null) {
            output.writeBool(3, this.c.booleanValue());
        }
        if (this.d != null && this.d.length > 0) {
            for (int i = 0; i < this.d.length; i++) {
                String str = this.d[i];
                if (str != null) {
                    output.writeString(4, str);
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
        if (!(obj instanceof rn)) {
            return false;
        }
        rn other = (rn) obj;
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
        if (!InternalNano.equals(this.d, other.d)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = ((this.a == null ? 0 : this.a.intValue()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        int hashCode2 = this.b == null ? 0 : this.b.hashCode();
        int hashCode3 = (hashCode2 + hashCode) * 31;
        if (this.c != null) {
            i = this.c.hashCode();
        }
        // a is folded in by intValue(), which equals its hashCode(). The array d is folded in
        // last, through InternalNano.hashCode.
        return ((hashCode3 + i) * 31) + InternalNano.hashCode(this.d);
    }
}
