/*
 * Holds two repeated unsigned 64-bit fields, a as field 1 and b as field 2, and moves them to and
 * from the wire format. The parser b accepts each field in unpacked form, one tag per value, and
 * in packed form, one length-prefixed run of varints, and in both cases appends to the values
 * already held. writeTo writes the unpacked form, and computeSerializedSize sizes that same form.
 * equals and hashCode compare and hash both arrays through InternalNano.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
public final class rz extends MessageNano {
   /**
    * Both arrays start as the library's empty long array. Parsing replaces them with new, longer
    * arrays instead of growing them in place.
    */
   public long[] a = WireFormatNano.EMPTY_LONG_ARRAY;
   public long[] b = WireFormatNano.EMPTY_LONG_ARRAY;

   public rz() {
      this.cachedSize = -1;
   }

   protected final int computeSerializedSize() {
	  int startIndex = 0;
	  int baseSize = super.computeSerializedSize();
	  int size = baseSize;
	  int totalSize;
	  if(this.a != null) {
		 size = baseSize;
		 if(this.a.length > 0) {
			// size serves as a scratch sum of varint bytes here, and is then added to baseSize.
			size = 0;

			int aIndex;
			for(aIndex = 0; aIndex < this.a.length; ++aIndex) {
			   long aValue = this.a[aIndex];
			   size += CodedOutputByteBufferNano.computeUInt64SizeNoTag(aValue);
			}

			// Each value costs its varint bytes plus one tag byte, since tag 8 fits in one byte.
			// Example: a = {1, 300} gives 1 + 2 varint bytes plus 2 tag bytes, 5 in all.
			size = baseSize + size + this.a.length * 1;
		 }
	  }

	  totalSize = size;
	  if(this.b != null) {
		 totalSize = size;
		 if(this.b.length > 0) {
			totalSize = 0;

			int bIndex;
			for(bIndex = startIndex; bIndex < this.b.length; ++bIndex) {
			   long bValue = this.b[bIndex];
			   totalSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(bValue);
			}

			// Tag 16 also fits in one byte, so the same one-byte-per-value term applies.
			totalSize = size + totalSize + this.b.length * 1;
		 }
	  }

	  return totalSize;
   }

   public final rz b(CodedInputByteBufferNano input) throws IOException {
	  while(true) {
		 int tag = input.readTag();
		 int count;
		 int length;
		 int position;
		 int limit;
		 int start;
		 long[] values;
		 switch(tag) {
		 case 0:
			return this;
		 case 8:
			count = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
			if(this.a == null) {
			   length = 0;
			} else {
			   length = this.a.length;
			}

			values = new long[length + count];
			position = length;
			if(length != 0) {
			   System.arraycopy(this.a, 0, values, 0, length);
			   position = length;
			}

			// Every value except the last is followed by a read of its next tag here. The last one
			// leaves that read to the outer loop.
			while(position < values.length - 1) {
			   values[position] = input.readRawVarint64();
			   input.readTag();
			   ++position;
			}

			values[position] = input.readRawVarint64();
			this.a = values;
			break;
		 case 10:
			// packed field: count the values first, then rewind and read them
			limit = input.readRawVarint32();
			// pushLimit returns the previous limit, which is kept so that popLimit can restore it
			// after the run.
			limit = input.pushLimit(limit);
			start = input.getPosition();

			// This first pass only counts varints up to the limit. Example: a 3-byte run holding 1
			// and 300 gives count 2, and an empty run gives 0 and appends nothing.
			for(count = 0; input.getBytesUntilLimit() > 0; ++count) {
			   input.readRawVarint64();
			}

			input.rewindToPosition(start);
			if(this.a == null) {
			   length = 0;
			} else {
			   length = this.a.length;
			}

			values = new long[count + length];
			position = length;
			if(length != 0) {
			   System.arraycopy(this.a, 0, values, 0, length);
			   position = length;
			}

			// The second pass fills the slots after the copied old values, reading exactly count
			// varints.
			while(position < values.length) {
			   values[position] = input.readRawVarint64();
			   ++position;
			}

			this.a = values;
			input.popLimit(limit);
			break;
		 case 16:
			count = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
			if(this.b == null) {
			   length = 0;
			} else {
			   length = this.b.length;
			}

			values = new long[length + count];
			position = length;
			if(length != 0) {
			   System.arraycopy(this.b, 0, values, 0, length);
			   position = length;
			}

			while(position < values.length - 1) {
			   values[position] = input.readRawVarint64();
			   input.readTag();
			   ++position;
			}

			values[position] = input.readRawVarint64();
			this.b = values;
			break;
		 case 18:
			// Packed form of field 2, handled exactly as tag 10 is for a.
			limit = input.readRawVarint32();
			limit = input.pushLimit(limit);
			start = input.getPosition();

			for(count = 0; input.getBytesUntilLimit() > 0; ++count) {
			   input.readRawVarint64();
			}

			input.rewindToPosition(start);
			if(this.b == null) {
			   length = 0;
			} else {
			   length = this.b.length;
			}

			values = new long[count + length];
			if(length != 0) {
			   System.arraycopy(this.b, 0, values, 0, length);
			}

			for(position = length; position < values.length; ++position) {
			   values[position] = input.readRawVarint64();
			}

			this.b = values;
			input.popLimit(limit);
			break;
		 default:
			if(!WireFormatNano.parseUnknownField(input, tag)) {
			   return this;
			}
		 }
	  }
   }

   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
      return this.b(input);
   }

   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
	  if(this.a != null && this.a.length > 0) {
		 for(int aIndex = 0; aIndex < this.a.length; ++aIndex) {
			long aValue = this.a[aIndex];
			// Each element is written as tag 8 followed by an unsigned varint, so a packed input
			// is written back unpacked.
			output.writeUInt64(1, aValue);
		 }
	  }

	  if(this.b != null && this.b.length > 0) {
		 for(int bIndex = 0; bIndex < this.b.length; ++bIndex) {
			long bValue = this.b[bIndex];
			output.writeUInt64(2, bValue);
		 }
	  }

	  super.writeTo(output);
   }

   public final boolean equals(Object obj) {
	  boolean same = true;
	  boolean result;
	  if(obj == this) {
		 result = same;
	  } else if(!(obj instanceof rz)) {
		 result = false;
	  } else {
		 rz other = (rz)obj;
		 if(!InternalNano.equals(this.a, other.a)) {
			result = false;
		 } else if(!InternalNano.equals(this.b, other.b)) {
			result = false;
		 } else {
			result = same;
		 }
	  }

	  return result;
   }

   public final int hashCode() {
	  int nameHash = this.getClass().getName().hashCode();
	  int bHash = InternalNano.hashCode(this.b);
	  // Equals ((527 + class name hash) * 31 + hash of a) * 31 + hash of b.
	  return (InternalNano.hashCode(this.a) + (nameHash + 527) * 31) * 31 + bHash;
   }
}
