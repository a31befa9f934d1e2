/*
 * Defines a nested protobuf nano message with an optional integer (field 1), a string (field 2), a
 * repeated rk list (field 3), a boolean (field 4) and a single rl sub-message (field 5). Parsing
 * happens in b, which mergeFrom forwards to. It appends field-3 entries to the existing array and
 * merges field 5 into an existing rl instead of replacing it. computeSerializedSize and writeTo
 * visit the fields in the same ascending order under the same null checks. j_() supplies the
 * shared empty rj array that ri uses as its starting field-3 value.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rj extends MessageNano {
    /**
     * Shared empty array behind j_(), created lazily and only once.
     */
    private static volatile rj[] f;
    public rk[] c;
    public Boolean d;
    public Integer a;
    public String b;
    /**
     * Single nested message for field 5. Null means absent.
     */
    public rl e;

    public rj() {
        this.a = null;
        this.b = null;
        // Starts as the shared empty rk array, so parsing builds a fresh array whenever entries
        // arrive.
        this.c = rk.k_();
        this.d = null;
        this.e = null;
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
        if (this.c != null && this.c.length > 0) {
            for (int i = 0; i < this.c.length; i++) {
                rk item = this.c[i];
                if (item != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, item);
                }
            }
        }
        if (this.d != null) {
            this.d.booleanValue();
            // A boolean always encodes as one value byte, so only the tag size varies. For field 4
            // the tag is 32, which fits in one byte, giving 2 bytes in total.
            size += CodedOutputByteBufferNano.computeTagSize(4) + 1;
        }
        if (this.e != null) {
            // Field 5 is the last field, so its size is added and returned at once. The figure
            // includes rl's tag and length prefix as well as its body.
            return size + CodedOutputByteBufferNano.computeMessageSize(5, this.e);
        }
        return size;
    }

    public final rj b(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // Reads tagged fields until the end tag (0) is reached.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                // Tags 8 and 18 are fields 1 and 2. Tag 32 is field 4 as a varint (4*8+0), and tag
                // 42 is field 5 length-delimited (5*8+2).
                case 8:
                    this.a = Integer.valueOf(input.readRawVarint32());
                    continue;
                case 18:
                    // A later occurrence of field 2 replaces the earlier string.
                    this.b = input.readString();
                    continue;
                case 26:
                    // Repeated field: new entries are appended to the existing ones.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // A null array counts as zero existing entries, so a field set to null by hand
                    // is handled the same as the shared empty array.
                    int length = this.c == null ? 0 : this.c.length;
                    rk[] merged = new rk[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.c, 0, merged, 0, length);
                    }
                    // Each entry but the last is followed by an input.readTag() call. The last is left
                    // to the call at the top of the outer loop. For example, 1 kept entry and 2
                    // read gives new entries at indices 1 and 2.
                    while (length < merged.length - 1) {
                        merged[length] = new rk();
                        input.readMessage(merged[length]);
                        input.readTag();
                        length++;
                    }
                    merged[length] = new rk();
                    input.readMessage(merged[length]);
                    this.c = merged;
                    continue;
                case 32:
                    this.d = Boolean.valueOf(input.readBool());
                    continue;
                case 42:
                    // An existing rl is kept and readMessage merges the new bytes into it. Fields
                    // set by an earlier occurrence survive unless the new bytes overwrite them.
                    if (this.e == null) {
                        this.e = new rl();
                    }
                    input.readMessage(this.e);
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
     * Lazily creates the single zero-length rj array. The volatile field, rechecked under
     * InternalNano.LAZY_INIT_LOCK, makes every caller get the same instance.
     */
    public final static rj[] j_() {
        if (f == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (f == null) {
                    f = new rj[0];
                }
            }
        }
        return f;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null) {
            output.writeInt32(1, this.a.intValue());
        }
        if (this.b != null) {
            output.writeString(2, this.b);
        }
        if (this.c != null && this.c.length > 0) {
            for (int i = 0; i < this.c.length; i++) {
                rk item = this.c[i];
                if (item != null) {
                    output.writeMessage(3, item);
                }
            }
        }
        if (this.d != null) {
            // writeBool emits the one value byte that the +1 in computeSerializedSize accounts
            // for.
            output.writeBool(4, this.d.booleanValue());
        }
        if (this.e != null) {
            output.writeMessage(5, this.e);
        }
        // Fields are written in ascending number before super.writeTo(output). computeSerializedSize() adds the same sizes
        // under the same null checks.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rj)) {
            return false;
        }
        rj other = (rj) obj;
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
        // Field 3 is compared element by element through InternalNano.equals.
        if (!InternalNano.equals(this.c, other.c)) {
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
                // The last comparison sets result instead of returning, which gives the same
                // outcome as an early return.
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
        int hashCode = ((this.a == null ? 0 : this.a.hashCode()) + ((getClass().getName().hashCode() + 527) * 31)) * 31;
        int hashCode2 = this.b == null ? 0 : this.b.hashCode();
        // Multiplies by 31 between fields in the order a, b, c, d, e, matching equals. When every
        // field is null, only the class-name term and the array hash of c contribute.
        int combined = (((InternalNano.hashCode(this.c) + ((hashCode2 + hashCode) * 31)) * 31) + (this.d == null ? 0 : this.d.hashCode())) * 31;
        if (this.e != null) {
            i = this.e.hashCode();
        }
        return combined + i;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        // b returns this typed as rj. This override exposes it under the MessageNano return type.
        return b(input);
    }
}
