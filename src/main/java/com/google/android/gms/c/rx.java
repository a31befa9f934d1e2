/*
 * Wraps a single repeated message field 1 holding ry entries as a protobuf-nano message. mergeFrom
 * appends each run of tag-10 records to a. computeSerializedSize and writeTo emit one
 * length-delimited field-1 record per non-null entry under the same null checks, so size and
 * output agree. equals and hashCode depend on a alone, compared and hashed through InternalNano.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class rx extends MessageNano {
    /**
     * Holds the result of ry.r_() after construction until parsing replaces it with a longer
     * array.
     */
    public ry[] a;

    public rx() {
        this.a = ry.r_();
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    // repeated field: "tag" is reused as the index where new entries are appended
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    tag = this.a == null ? 0 : this.a.length;
                    // Example: with 0 entries held and 3 counted, no copy is made and slots 0 to 2
                    // are read.
                    ry[] entries = new ry[(count + tag)];
                    if (tag != 0) {
                        System.arraycopy(this.a, 0, entries, 0, tag);
                    }
                    while (tag < entries.length - 1) {
                        entries[tag] = new ry();
                        input.readMessage(entries[tag]);
                        // Consumes the next field-1 tag, which the count has already accounted
                        // for.
                        input.readTag();
                        tag++;
                    }
                    entries[tag] = new ry();
                    input.readMessage(entries[tag]);
                    // Assigned after all new entries parse; an IOException partway through leaves
                    // a unchanged.
                    this.a = entries;
                    continue;
                default:
                    // A false result from WireFormatNano.parseUnknownField ends parsing just as tag 0 does.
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
        // Each non-null entry adds its tag, its length prefix and its own size; nulls add nothing,
        // as in writeTo.
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                ry entry = this.a[i];
                if (entry != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(1, entry);
                }
            }
        }
        return computeSerializedSize;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                ry entry = this.a[i];
                if (entry != null) {
                    output.writeMessage(1, entry);
                }
            }
        }
        // Base-class output follows the field-1 records.
        super.writeTo(output);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof rx)) {
            return false;
        }
        rx other = (rx) obj;
        // Equality rests wholly on InternalNano.equals over the two arrays.
        if (InternalNano.equals(this.a, other.a)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // (name hash + 527) * 31 plus the array's InternalNano hash; equal arrays give equal
        // hashes, which keeps hashCode consistent with equals.
        return ((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.a);
    }
}
