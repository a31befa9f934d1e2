/*
 * Holds one protocol buffer message as nullable boxed scalars plus three repeated message arrays,
 * and converts it to and from the wire format through the protobuf nano library. writeTo emits the
 * set fields in ascending field number, and computeSerializedSize must sum exactly those bytes,
 * because the library sizes a message from it before writing it. b, also reached through
 * mergeFrom, reads tags back into the fields: it overwrites scalars and appends to the arrays.
 * equals and hashCode cover every field, placing g between f and h even though it travels on the
 * wire as field 26.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class ry extends MessageNano {
   /**
    * Cache behind r_. It is volatile so that a thread which sees it non-null also sees the
    * finished array.
    */
   private static volatile ry[] B;
   /**
    * Field 1, an int32 varint. A null boxed field is absent: it is neither sized nor written, and
    * in equals it matches only another null.
    */
   public Integer a = null;
   /**
    * Repeated field 2. Parsing appends to this array, and null elements are skipped when sizing
    * and writing.
    */
   public rv[] b = rv.p_();
   /**
    * Repeated field 3. It starts as the shared zero-length array from sa.s_().
    */
   public sa[] c = sa.s_();
   public Long d = null;
   public Long e = null;
   public Long f = null;
   /**
    * g is declared, compared and hashed between f and h, but it is sized and written as field 26
    * after y, and it is read from tag 208 = (26 << 3) | 0.
    */
   public Long g = null;
   public Long h = null;
   public String i = null;
   public String j = null;
   public String k = null;
   public String l = null;
   public Integer m = null;
   public String n = null;
   public String o = null;
   public String p = null;
   public Long q = null;
   public Long r = null;
   public String s = null;
   /**
    * Booleans t and z cost their tag plus one varint byte each.
    */
   public Boolean t = null;
   public String u = null;
   public Long v = null;
   public Integer w = null;
   public String x = null;
   public String y = null;
   public Boolean z = null;
   /**
    * Repeated field 29, the last own field written before super.writeTo.
    */
   public ru[] A = ru.o_();

   public ry() {
	  // -1 marks the size as not yet computed, so the library calls computeSerializedSize before
	  // it relies on cachedSize.
	  this.cachedSize = -1;
   }

   /**
    * Must count exactly what writeTo writes, under the same field numbers and skipping the same
    * nulls. The total starts from super.computeSerializedSize().
    */
   protected final int computeSerializedSize() {
	  // size and runningSize swap roles after each field. Each step copies the current total into
	  // one of them and adds the field's bytes only when the field is set, so an unset field
	  // carries the total over unchanged.
	  int runningSize = super.computeSerializedSize();
	  int size = runningSize;
	  if(this.a != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
	  }

	  // Used only by the loop over A at the end.
	  int extrasIndex = 0;
	  sumItems: {
		 // Null elements inside a repeated array add nothing, as in writeTo.
		 if(this.b != null) {
			runningSize = size;
			if(this.b.length > 0) {
			   int itemIndex = 0;

			   while(true) {
				  runningSize = size;
				  if(itemIndex >= this.b.length) {
					 break;
				  }

				  rv item = this.b[itemIndex];
				  runningSize = size;
				  if(item != null) {
					 // computeMessageSize adds the tag, the length varint and the element's own
					 // serialized size.
					 runningSize = size + CodedOutputByteBufferNano.computeMessageSize(2, item);
				  }

				  ++itemIndex;
				  size = runningSize;
			   }
			}
			break sumItems;
		 }

		 // Reached only when b is null, and then the total passes through unchanged.
		 runningSize = size;
	  }

	  size = runningSize;
	  if(this.c != null) {
		 size = runningSize;
		 if(this.c.length > 0) {
			int entryIndex = 0;

			while(true) {
			   size = runningSize;
			   if(entryIndex >= this.c.length) {
				  break;
			   }

			   sa entry = this.c[entryIndex];
			   int entrySize = runningSize;
			   if(entry != null) {
				  entrySize = runningSize + CodedOutputByteBufferNano.computeMessageSize(3, entry);
			   }

			   ++entryIndex;
			   runningSize = entrySize;
			}
		 }
	  }

	  runningSize = size;
	  if(this.d != null) {
		 // computeInt64Size counts the tag plus the value's varint. A negative long takes ten
		 // varint bytes, so d = -1 costs 11 bytes.
		 runningSize = size + CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
	  }

	  size = runningSize;
	  if(this.e != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeInt64Size(5, this.e.longValue());
	  }

	  runningSize = size;
	  if(this.f != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeInt64Size(6, this.f.longValue());
	  }

	  size = runningSize;
	  if(this.h != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeInt64Size(7, this.h.longValue());
	  }

	  runningSize = size;
	  if(this.i != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeStringSize(8, this.i);
	  }

	  size = runningSize;
	  if(this.j != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeStringSize(9, this.j);
	  }

	  runningSize = size;
	  if(this.k != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeStringSize(10, this.k);
	  }

	  size = runningSize;
	  if(this.l != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeStringSize(11, this.l);
	  }

	  runningSize = size;
	  if(this.m != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeInt32Size(12, this.m.intValue());
	  }

	  size = runningSize;
	  if(this.n != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeStringSize(13, this.n);
	  }

	  runningSize = size;
	  if(this.o != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeStringSize(14, this.o);
	  }

	  size = runningSize;
	  if(this.p != null) {
		 // Field 16 needs a two-byte tag, because any shifted tag above 127 spills into a second
		 // varint byte.
		 size = runningSize + CodedOutputByteBufferNano.computeStringSize(16, this.p);
	  }

	  runningSize = size;
	  if(this.q != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeInt64Size(17, this.q.longValue());
	  }

	  size = runningSize;
	  if(this.r != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeInt64Size(18, this.r.longValue());
	  }

	  runningSize = size;
	  if(this.s != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeStringSize(19, this.s);
	  }

	  size = runningSize;
	  if(this.t != null) {
		 this.t.booleanValue();
		 // Tag 160 = (20 << 3) | 0 takes two varint bytes, so a set t adds 3 bytes whatever its
		 // value.
		 size = runningSize + CodedOutputByteBufferNano.computeTagSize(20) + 1;
	  }

	  runningSize = size;
	  if(this.u != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeStringSize(21, this.u);
	  }

	  size = runningSize;
	  if(this.v != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeInt64Size(22, this.v.longValue());
	  }

	  runningSize = size;
	  if(this.w != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeInt32Size(23, this.w.intValue());
	  }

	  size = runningSize;
	  if(this.x != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeStringSize(24, this.x);
	  }

	  runningSize = size;
	  if(this.y != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeStringSize(25, this.y);
	  }

	  size = runningSize;
	  // g is counted under 26 here, after y, to match its place in writeTo.
	  if(this.g != null) {
		 // 208 is above 127, so g costs two tag bytes plus its varint.
		 size = runningSize + CodedOutputByteBufferNano.computeInt64Size(26, this.g.longValue());
	  }

	  runningSize = size;
	  if(this.z != null) {
		 this.z.booleanValue();
		 // Tag 224 = (28 << 3) | 0 also takes two bytes, so a set z adds 3.
		 runningSize = size + CodedOutputByteBufferNano.computeTagSize(28) + 1;
	  }

	  size = runningSize;
	  if(this.A != null) {
		 size = runningSize;
		 if(this.A.length > 0) {
			size = runningSize;

			while(true) {
			   size = runningSize;
			   if(extrasIndex >= this.A.length) {
				  break;
			   }

			   ru extra = this.A[extrasIndex];
			   size = runningSize;
			   if(extra != null) {
				  // Each non-null element adds the two-byte tag 234 = (29 << 3) | 2, its length
				  // varint and its own size.
				  size = runningSize + CodedOutputByteBufferNano.computeMessageSize(29, extra);
			   }

			   ++extrasIndex;
			   runningSize = size;
			}
		 }
	  }

	  // Only the count is returned. MessageNano's getSerializedSize is what stores it in
	  // cachedSize.
	  return size;
   }

   /**
    * Reads tags until tag 0 or until WireFormatNano.parseUnknownField returns false. Each tag is the field number shifted left
    * 3 bits, ORed with the wire type. For example, 18 = (2 << 3) | 2 and 130 = (16 << 3) | 2.
    */
   public final ry b(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
	  // Scalars read later overwrite earlier values, and repeated tags append to what the arrays
	  // already hold, so a second call merges another stream into the same object.
	  while(true) {
		 int tag = input.readTag();
		 int index;
		 rv[] newItems;
		 switch(tag) {
		 case 0:
			return this;
		 case 8:
			// 8 = (1 << 3) | 0, so field 1 is read as a varint.
			this.a = input.readRawVarint32();
			break;
		 case 18:
			// Counts how many consecutive fields with tag 18 follow, including the one just read,
			// then rewinds to where it started. The count is at least 1.
			index = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
			int length;
			// A null b is treated as empty.
			if(this.b == null) {
			   length = 0;
			} else {
			   length = this.b.length;
			}

			// Example: if b already holds 2 items and 3 tag-18 fields arrive in a row, newItems
			// has 5 slots and parsing fills indexes 2 to 4.
			newItems = new rv[length + index];
			index = length;
			if(length != 0) {
			   System.arraycopy(this.b, 0, newItems, 0, length);
			   index = length;
			}

			// After each element except the last, the next tag is consumed here. The last element
			// leaves that read to the outer loop's input.readTag().
			while(index < newItems.length - 1) {
			   newItems[index] = new rv();
			   input.readMessage(newItems[index]);
			   input.readTag();
			   ++index;
			}

			// The count of at least 1 guarantees that this last slot exists.
			newItems[index] = new rv();
			input.readMessage(newItems[index]);
			this.b = newItems;
			break;
		 case 26:
			// Same append pattern as tag 18, applied to field 3 with sa elements.
			index = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
			if(this.c == null) {
			   length = 0;
			} else {
			   length = this.c.length;
			}

			sa[] newEntries = new sa[length + index];
			index = length;
			if(length != 0) {
			   System.arraycopy(this.c, 0, newEntries, 0, length);
			   index = length;
			}

			while(index < newEntries.length - 1) {
			   newEntries[index] = new sa();
			   input.readMessage(newEntries[index]);
			   input.readTag();
			   ++index;
			}

			newEntries[index] = new sa();
			input.readMessage(newEntries[index]);
			this.c = newEntries;
			break;
		 case 32:
			this.d = input.readRawVarint64();
			break;
		 case 40:
			this.e = input.readRawVarint64();
			break;
		 case 48:
			this.f = input.readRawVarint64();
			break;
		 case 56:
			this.h = input.readRawVarint64();
			break;
		 // Tags whose low three bits are 2, such as 66 = (8 << 3) | 2, are length-delimited, and
		 // these are read as strings.
		 case 66:
			this.i = input.readString();
			break;
		 case 74:
			this.j = input.readString();
			break;
		 case 82:
			this.k = input.readString();
			break;
		 case 90:
			this.l = input.readString();
			break;
		 case 96:
			this.m = input.readRawVarint32();
			break;
		 case 106:
			this.n = input.readString();
			break;
		 case 114:
			this.o = input.readString();
			break;
		 case 130:
			this.p = input.readString();
			break;
		 case 136:
			this.q = input.readRawVarint64();
			break;
		 case 144:
			this.r = input.readRawVarint64();
			break;
		 case 154:
			this.s = input.readString();
			break;
		 case 160:
			// readBool treats any nonzero varint as true.
			this.t = input.readBool();
			break;
		 case 170:
			this.u = input.readString();
			break;
		 case 176:
			this.v = input.readRawVarint64();
			break;
		 case 184:
			this.w = input.readRawVarint32();
			break;
		 case 194:
			this.x = input.readString();
			break;
		 case 202:
			this.y = input.readString();
			break;
		 case 208:
			this.g = input.readRawVarint64();
			break;
		 case 224:
			this.z = input.readBool();
			break;
		 case 234:
			// 234 = (29 << 3) | 2. These elements are appended to A in the same way as b and c.
			index = WireFormatNano.getRepeatedFieldArrayLength(input, 234);
			if(this.A == null) {
			   length = 0;
			} else {
			   length = this.A.length;
			}

			ru[] newExtras = new ru[length + index];
			index = length;
			if(length != 0) {
			   System.arraycopy(this.A, 0, newExtras, 0, length);
			   index = length;
			}

			while(index < newExtras.length - 1) {
			   newExtras[index] = new ru();
			   input.readMessage(newExtras[index]);
			   input.readTag();
			   ++index;
			}

			newExtras[index] = new ru();
			input.readMessage(newExtras[index]);
			this.A = newExtras;
			break;
		 // Any other tag goes to WireFormatNano.parseUnknownField. When that returns false, parsing stops as if tag 0 had been
		 // read.
		 default:
			if(!WireFormatNano.parseUnknownField(input, tag)) {
			   return this;
			}
		 }
	  }
   }

   /**
    * Double-checked lazy initialisation. The lock is taken only while B is still null, and the
    * second check stops two threads from each creating an array. A zero-length array has nothing
    * to change, so one instance serves every caller.
    */
   public static ry[] r_() {
	  if(B == null) {
		 synchronized(InternalNano.LAZY_INIT_LOCK) {
			if(B == null) {
			   B = new ry[0];
			}
		 }
	  }

	  return B;
   }

   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
	  // Delegates to b, which returns this object after merging.
	  return this.b(input);
   }

   /**
    * Fields are written in ascending field number, so g goes out as 26. Null scalars and null
    * array elements are skipped, and super.writeTo(output) comes last.
    */
   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
	  if(this.a != null) {
		 output.writeInt32(1, this.a.intValue());
	  }

	  int index;
	  // An empty array writes nothing, the same as a null one.
	  if(this.b != null && this.b.length > 0) {
		 for(index = 0; index < this.b.length; ++index) {
			rv item = this.b[index];
			if(item != null) {
			   output.writeMessage(2, item);
			}
		 }
	  }

	  if(this.c != null && this.c.length > 0) {
		 for(index = 0; index < this.c.length; ++index) {
			sa entry = this.c[index];
			if(entry != null) {
			   output.writeMessage(3, entry);
			}
		 }
	  }

	  if(this.d != null) {
		 output.writeInt64(4, this.d.longValue());
	  }

	  if(this.e != null) {
		 output.writeInt64(5, this.e.longValue());
	  }

	  if(this.f != null) {
		 output.writeInt64(6, this.f.longValue());
	  }

	  if(this.h != null) {
		 output.writeInt64(7, this.h.longValue());
	  }

	  if(this.i != null) {
		 output.writeString(8, this.i);
	  }

	  if(this.j != null) {
		 output.writeString(9, this.j);
	  }

	  if(this.k != null) {
		 output.writeString(10, this.k);
	  }

	  if(this.l != null) {
		 output.writeString(11, this.l);
	  }

	  if(this.m != null) {
		 output.writeInt32(12, this.m.intValue());
	  }

	  if(this.n != null) {
		 output.writeString(13, this.n);
	  }

	  if(this.o != null) {
		 output.writeString(14, this.o);
	  }

	  if(this.p != null) {
		 output.writeString(16, this.p);
	  }

	  if(this.q != null) {
		 output.writeInt64(17, this.q.longValue());
	  }

	  if(this.r != null) {
		 output.writeInt64(18, this.r.longValue());
	  }

	  if(this.s != null) {
		 output.writeString(19, this.s);
	  }

	  if(this.t != null) {
		 output.writeBool(20, this.t.booleanValue());
	  }

	  if(this.u != null) {
		 output.writeString(21, this.u);
	  }

	  if(this.v != null) {
		 output.writeInt64(22, this.v.longValue());
	  }

	  if(this.w != null) {
		 output.writeInt32(23, this.w.intValue());
	  }

	  if(this.x != null) {
		 output.writeString(24, this.x);
	  }

	  if(this.y != null) {
		 output.writeString(25, this.y);
	  }

	  if(this.g != null) {
		 output.writeInt64(26, this.g.longValue());
	  }

	  if(this.z != null) {
		 output.writeBool(28, this.z.booleanValue());
	  }

	  if(this.A != null && this.A.length > 0) {
		 for(index = 0; index < this.A.length; ++index) {
			ru extra = this.A[index];
			if(extra != null) {
			   output.writeMessage(29, extra);
			}
		 }
	  }

	  super.writeTo(output);
   }

   /**
    * Every field is compared; arrays go through InternalNano.equals. A null field equals only a null field.
    */
   public final boolean equals(Object obj) {
	  // same stays true. Earlier mismatches return false directly, and only the final A comparison
	  // sets result.
	  boolean same = true;
	  boolean result;
	  // The same reference is equal at once. null and other classes fail the instanceof test.
	  if(obj == this) {
		 result = same;
	  } else if(!(obj instanceof ry)) {
		 result = false;
	  } else {
		 ry other = (ry)obj;
		 if(this.a == null) {
			if(other.a != null) {
			   return false;
			}
		 } else if(!this.a.equals(other.a)) {
			return false;
		 }

		 if(!InternalNano.equals(this.b, other.b)) {
			return false;
		 } else if(!InternalNano.equals(this.c, other.c)) {
			return false;
		 } else if(this.d == null) {
			if(other.d != null) {
			   return false;
			}
		 } else if(!this.d.equals(other.d)) {
			return false;
		 }

		 if(this.e == null) {
			if(other.e != null) {
			   return false;
			}
		 } else if(!this.e.equals(other.e)) {
			return false;
		 }

		 if(this.f == null) {
			if(other.f != null) {
			   return false;
			}
		 } else if(!this.f.equals(other.f)) {
			return false;
		 }

		 // g is checked here by declaration order rather than field number. The order decides only
		 // which mismatch returns first, not the result.
		 if(this.g == null) {
			if(other.g != null) {
			   return false;
			}
		 } else if(!this.g.equals(other.g)) {
			return false;
		 }

		 if(this.h == null) {
			if(other.h != null) {
			   return false;
			}
		 } else if(!this.h.equals(other.h)) {
			return false;
		 }

		 if(this.i == null) {
			if(other.i != null) {
			   return false;
			}
		 } else if(!this.i.equals(other.i)) {
			return false;
		 }

		 if(this.j == null) {
			if(other.j != null) {
			   return false;
			}
		 } else if(!this.j.equals(other.j)) {
			return false;
		 }

		 if(this.k == null) {
			if(other.k != null) {
			   return false;
			}
		 } else if(!this.k.equals(other.k)) {
			return false;
		 }

		 if(this.l == null) {
			if(other.l != null) {
			   return false;
			}
		 } else if(!this.l.equals(other.l)) {
			return false;
		 }

		 if(this.m == null) {
			if(other.m != null) {
			   return false;
			}
		 } else if(!this.m.equals(other.m)) {
			return false;
		 }

		 if(this.n == null) {
			if(other.n != null) {
			   return false;
			}
		 } else if(!this.n.equals(other.n)) {
			return false;
		 }

		 if(this.o == null) {
			if(other.o != null) {
			   return false;
			}
		 } else if(!this.o.equals(other.o)) {
			return false;
		 }

		 if(this.p == null) {
			if(other.p != null) {
			   return false;
			}
		 } else if(!this.p.equals(other.p)) {
			return false;
		 }

		 if(this.q == null) {
			if(other.q != null) {
			   return false;
			}
		 } else if(!this.q.equals(other.q)) {
			return false;
		 }

		 if(this.r == null) {
			if(other.r != null) {
			   return false;
			}
		 } else if(!this.r.equals(other.r)) {
			return false;
		 }

		 if(this.s == null) {
			if(other.s != null) {
			   return false;
			}
		 } else if(!this.s.equals(other.s)) {
			return false;
		 }

		 if(this.t == null) {
			if(other.t != null) {
			   return false;
			}
		 } else if(!this.t.equals(other.t)) {
			return false;
		 }

		 if(this.u == null) {
			if(other.u != null) {
			   return false;
			}
		 } else if(!this.u.equals(other.u)) {
			return false;
		 }

		 if(this.v == null) {
			if(other.v != null) {
			   return false;
			}
		 } else if(!this.v.equals(other.v)) {
			return false;
		 }

		 if(this.w == null) {
			if(other.w != null) {
			   return false;
			}
		 } else if(!this.w.equals(other.w)) {
			return false;
		 }

		 if(this.x == null) {
			if(other.x != null) {
			   return false;
			}
		 } else if(!this.x.equals(other.x)) {
			return false;
		 }

		 if(this.y == null) {
			if(other.y != null) {
			   return false;
			}
		 } else if(!this.y.equals(other.y)) {
			return false;
		 }

		 if(this.z == null) {
			if(other.z != null) {
			   return false;
			}
		 } else if(!this.z.equals(other.z)) {
			return false;
		 }

		 if(!InternalNano.equals(this.A, other.A)) {
			result = false;
		 } else {
			result = same;
		 }
	  }

	  return result;
   }

   public final int hashCode() {
	  int zHash = 0;
	  int nameHash = this.getClass().getName().hashCode();
	  // 527 is 17 * 31. The seed is (527 + class name hash) * 31 plus a's hash, and a null field
	  // contributes 0.
	  int hash = (this.a == null?0:this.a.hashCode()) + (nameHash + 527) * 31;
	  int bHash = InternalNano.hashCode(this.b);
	  int cHash = InternalNano.hashCode(this.c);
	  int dHash = this.d == null?0:this.d.hashCode();
	  int eHash = this.e == null?0:this.e.hashCode();
	  int fHash = this.f == null?0:this.f.hashCode();
	  // g is hashed between f and h, the same place equals checks it, so equal objects get equal
	  // hashes.
	  int gHash = this.g == null?0:this.g.hashCode();
	  int hHash = this.h == null?0:this.h.hashCode();
	  int iHash = this.i == null?0:this.i.hashCode();
	  int jHash = this.j == null?0:this.j.hashCode();
	  int kHash = this.k == null?0:this.k.hashCode();
	  int lHash = this.l == null?0:this.l.hashCode();
	  int mHash = this.m == null?0:this.m.hashCode();
	  int nHash = this.n == null?0:this.n.hashCode();
	  int oHash = this.o == null?0:this.o.hashCode();
	  int pHash = this.p == null?0:this.p.hashCode();
	  int qHash = this.q == null?0:this.q.hashCode();
	  int rHash = this.r == null?0:this.r.hashCode();
	  int sHash = this.s == null?0:this.s.hashCode();
	  int tHash = this.t == null?0:this.t.hashCode();
	  int uHash = this.u == null?0:this.u.hashCode();
	  int vHash = this.v == null?0:this.v.hashCode();
	  int wHash = this.w == null?0:this.w.hashCode();
	  int xHash = this.x == null?0:this.x.hashCode();
	  int yHash = this.y == null?0:this.y.hashCode();
	  if(this.z != null) {
		 zHash = this.z.hashCode();
	  }

	  // Read the nesting from the inside out. bHash is added first and A's hash last, and each
	  // level computes previous * 31 + next in the same field order as equals.
	  return InternalNano.hashCode(this.A) + (zHash + (yHash + (xHash + (wHash + (vHash + (uHash + (tHash + (sHash + (rHash + (qHash + (pHash + (oHash + (nHash + (mHash + (lHash + (kHash + (jHash + (iHash + (hHash + (gHash + (fHash + (eHash + (dHash + (cHash + (bHash + hash * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31) * 31;
   }
}
