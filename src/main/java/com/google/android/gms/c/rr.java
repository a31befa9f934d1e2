/*
 * Holds a protobuf-nano message made of three optional scalars (a 64-bit varint, a string and a
 * 32-bit varint in fields 1 to 3) and three repeated message fields 4 to 6 of types rs, rq and ri.
 * Parsing happens in b, which appends to the repeated arrays and overwrites scalars; mergeFrom
 * hands its input straight to b. computeSerializedSize and writeTo walk the six fields in the same
 * order with the same null checks, so the counted size matches the bytes written. equals and
 * hashCode cover every field, and a null scalar is unequal to any set value.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rr extends MessageNano {
    /**
     * Null means field 1 is absent, so nothing is counted or written for it; a set value, even 0,
     * is emitted.
     */
    public Long a;
    public String b;
    public Integer c;
    /**
     * Starts as the shared empty array from rs.n_() rather than null; null elements placed in it
     * later are skipped by the serializers.
     */
    public rs[] d;
    /**
     * Parsing does not write into these starting arrays; it builds a new, longer array and assigns
     * it.
     */
    public rq[] e;
    public ri[] f;

    public rr() {
        // Scalars start null, so none of fields 1 to 3 is written until it is set.
        this.a = null;
        this.b = null;
        this.c = null;
        this.d = rs.n_();
        this.e = rq.m_();
        this.f = ri.i_();
        // -1 tells MessageNano that no size has been computed yet for this object.
        cachedSize = -1;
    }

    /**
     * Reads tags until tag 0, or until WireFormatNano.parseUnknownField returns false for an unmatched tag; either way the
     * same object is returned. A later scalar overwrites an earlier one, while repeated fields
     * grow.
     */
    public final rr b(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        int tag;
        while (true) {
            tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                // Each tag is field number times 8 plus wire type: 8 is field 1 as a varint, 18 is
                // field 2 length-delimited (2*8+2), and 24 is field 3 as a varint.
                case 8:
                    this.a = Long.valueOf(input.readRawVarint64());
                    continue;
                case 18:
                    this.b = input.readString();
                    continue;
                case 24:
                    this.c = Integer.valueOf(input.readRawVarint32());
                    continue;
                case 34:
                    // repeated fields: "tag" is reused as the index where new entries are appended
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    tag = this.d == null ? 0 : this.d.length;
                    // Example: if d holds 2 entries and 3 are counted, the new array has 5 slots;
                    // slots 0 and 1 are copied and slots 2 to 4 are read.
                    rs[] dEntries = new rs[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.d, 0, dEntries, 0, tag);
                    }
                    // Every entry but the last is followed by input.readTag() to consume the next
                    // repeated tag. The last is not, because the outer loop's input.readTag() reads
                    // whatever tag follows it.
                    while (tag < dEntries.length - 1) {
                        dEntries[tag] = new rs();
                        input.readMessage(dEntries[tag]);
                        input.readTag();
                        tag++;
                    }
                    // The count includes the tag just read, so at least one new slot exists for
                    // this final read.
                    dEntries[tag] = new rs();
                    input.readMessage(dEntries[tag]);
                    // d is replaced only after all entries parse, so an IOException partway
                    // through leaves d as it was.
                    this.d = dEntries;
                    continue;
                case 42:
                    // Fields 5 and 6 repeat the field-4 steps with tags 42 (5*8+2) and 50 (6*8+2).
                    count = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    tag = this.e == null ? 0 : this.e.length;
                    rq[] eEntries = new rq[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.e, 0, eEntries, 0, tag);
                    }
                    while (tag < eEntries.length - 1) {
                        eEntries[tag] = new rq();
                        input.readMessage(eEntries[tag]);
                        input.readTag();
                        tag++;
                    }
                    eEntries[tag] = new rq();
                    input.readMessage(eEntries[tag]);
                    this.e = eEntries;
                    continue;
                case 50:
                    count = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    tag = this.f == null ? 0 : this.f.length;
                    ri[] fEntries = new ri[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.f, 0, fEntries, 0, tag);
                    }
                    while (tag < fEntries.length - 1) {
                        fEntries[tag] = new ri();
                        input.readMessage(fEntries[tag]);
                        input.readTag();
                        tag++;
                    }
                    fEntries[tag] = new ri();
                    input.readMessage(fEntries[tag]);
                    this.f = fEntries;
                    continue;
                default:
                    // WireFormatNano.parseUnknownField skips the unknown tag's data; this class
                    // has no field to store it, so writeTo does not reproduce it.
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
        int i = 0;
        // Starts from the base class's count, so anything MessageNano adds is included before the
        // six fields.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.a != null) {
            // Example: a = 300 costs 1 tag byte plus 2 varint bytes, 3 in all.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.a.longValue());
        }
        if (this.b != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.b);
        }
        if (this.c != null) {
            // A negative c counts as 10 varint bytes after its tag, because int32 values are
            // sign-extended to 64 bits on the wire.
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.c.intValue());
        }
        // Each non-null element is a separate field-4 record with its own tag and length prefix;
        // null elements add nothing.
        if (this.d != null && this.d.length > 0) {
            for (int i2 = 0; i2 < this.d.length; i2++) {
                rs entry = this.d[i2];
                if (entry != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, entry);
                }
            }
        }
        if (this.e != null && this.e.length > 0) {
            for (int i3 = 0; i3 < this.e.length; i3++) {
                rq entry2 = this.e[i3];
                if (entry2 != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, entry2);
                }
            }
        }
        if (this.f != null && this.f.length > 0) {
            // The i declared as 0 at the top serves as the index for f.
            while (i < this.f.length) {
                ri entry3 = this.f[i];
                if (entry3 != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, entry3);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int i = 0;
        // Fields go out in field-number order, and the null checks match those in
        // computeSerializedSize.
        if (this.a != null) {
            output.writeInt64(1, this.a.longValue());
        }
        if (this.b != null) {
            output.writeString(2, this.b);
        }
        if (this.c != null) {
            output.writeInt32(3, this.c.intValue());
        }
        if (this.d != null && this.d.length > 0) {
            for (int i2 = 0; i2 < this.d.length; i2++) {
                rs entry = this.d[i2];
                if (entry != null) {
                    output.writeMessage(4, entry);
                }
            }
        }
        if (this.e != null && this.e.length > 0) {
            for (int i3 = 0; i3 < this.e.length; i3++) {
                rq entry2 = this.e[i3];
                if (entry2 != null) {
                    output.writeMessage(5, entry2);
                }
            }
        }
        if (this.f != null && this.f.length > 0) {
            while (i < this.f.length) {
                ri entry3 = this.f[i];
                if (entry3 != null) {
                    output.writeMessage(6, entry3);
                }
                i++;
            }
        }
        // Base-class output comes last, after field 6.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rr)) {
            return false;
        }
        rr other = (rr) obj;
        // Two nulls compare equal; a null and a set value do not.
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
        // The three arrays are compared through InternalNano.equals, and the chain stops at the
        // first pair that differs.
        return !InternalNano.equals(this.d, other.d) ? false : !InternalNano.equals(this.e, other.e) ? false : InternalNano.equals(this.f, other.f);
    }

    @Override
    public final int hashCode() {
        // 527 is 17*31 and seeds the hash with the class name; each later step multiplies by 31
        // and adds one field's hash, null counting as 0, in the order a, b, c, d, e, f, so equal
        // messages hash alike.
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        int hashCode2 = ((this.a == null ? 0 : this.a.hashCode()) + hashCode) * 31;
        hashCode = (this.b == null ? 0 : this.b.hashCode()) + hashCode2;
        hashCode *= 31;
        hashCode2 = this.c == null ? 0 : this.c.hashCode();
        return ((((((hashCode2 + hashCode) * 31) + InternalNano.hashCode(this.d)) * 31) + InternalNano.hashCode(this.e)) * 31) + InternalNano.hashCode(this.f);
    }
}
