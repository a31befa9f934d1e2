/*
 * Holds one message of five optional fields, two int64s, two strings and a float, and moves it to
 * and from the wire format. mergeFrom reads tags into the fields and overwrites any earlier value.
 * writeTo writes the set fields in order 1 to 5, and computeSerializedSize must count exactly
 * those bytes. s_ returns one shared zero-length array, which ry uses as the starting value of its
 * field c.
 */
package com.google.android.gms.c;

import java.io.IOException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import java.io.UnsupportedEncodingException;

public final class sa extends MessageNano {
   /**
    * Cache behind s_. It is volatile so that the double-checked initialisation publishes a
    * finished array.
    */
   private static volatile sa[] f;
   public Long a = null;
   public String b = null;
   public String c = null;
   public Long d = null;
   /**
    * Field 5, carried as a fixed 32-bit value.
    */
   public Float e = null;

   public sa() {
      this.cachedSize = -1;
   }

   protected final int computeSerializedSize() {
	  int runningSize = super.computeSerializedSize();
	  int size = runningSize;
	  if(this.a != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeInt64Size(1, this.a.longValue());
	  }

	  runningSize = size;
	  if(this.b != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeStringSize(2, this.b);
	  }

	  size = runningSize;
	  if(this.c != null) {
		 size = runningSize + CodedOutputByteBufferNano.computeStringSize(3, this.c);
	  }

	  runningSize = size;
	  if(this.d != null) {
		 runningSize = size + CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
	  }

	  size = runningSize;
	  if(this.e != null) {
		 this.e.floatValue();
		 // A float costs its tag plus exactly 4 bytes. Tag 45 fits in one byte, so a set e adds 5.
		 size = runningSize + CodedOutputByteBufferNano.computeTagSize(5) + 4;
	  }

	  return size;
   }

   public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException, UnsupportedEncodingException {
	  while(true) {
		 int tag = input.readTag();
		 switch(tag) {
		 case 0:
			return this;
		 case 8:
			this.a = input.readRawVarint64();
			break;
		 case 18:
			this.b = input.readString();
			break;
		 case 26:
			this.c = input.readString();
			break;
		 case 32:
			this.d = input.readRawVarint64();
			break;
		 case 45:
			// 45 = (5 << 3) | 5, and wire type 5 is fixed 32-bit. The little-endian bits are
			// reinterpreted as a float, the reverse of writeFloat.
			this.e = Float.intBitsToFloat(input.readRawLittleEndian32());
			break;
		 default:
			if(!WireFormatNano.parseUnknownField(input, tag)) {
			   return this;
			}
		 }
	  }
   }

   public static sa[] s_() {
	  // The lock is taken only while f is still null, and the second check stops two threads from
	  // each creating an array.
	  if(f == null) {
		 synchronized(InternalNano.LAZY_INIT_LOCK) {
			if(f == null) {
			   f = new sa[0];
			}
		 }
	  }

	  return f;
   }

   public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
	  if(this.a != null) {
		 output.writeInt64(1, this.a.longValue());
	  }

	  if(this.b != null) {
		 output.writeString(2, this.b);
	  }

	  if(this.c != null) {
		 output.writeString(3, this.c);
	  }

	  if(this.d != null) {
		 output.writeInt64(4, this.d.longValue());
	  }

	  if(this.e != null) {
		 output.writeFloat(5, this.e.floatValue());
	  }

	  super.writeTo(output);
   }

   public final boolean equals(Object obj) {
	  boolean same = true;
	  boolean result;
	  if(obj == this) {
		 result = same;
	  } else if(!(obj instanceof sa)) {
		 result = false;
	  } else {
		 sa other = (sa)obj;
		 if(this.a == null) {
			if(other.a != null) {
			   return false;
			}
		 } else if(!this.a.equals(other.a)) {
			return false;
		 }

		 if(this.b == null) {
			if(other.b != null) {
			   return false;
			}
		 } else if(!this.b.equals(other.b)) {
			return false;
		 }

		 if(this.c == null) {
			if(other.c != null) {
			   return false;
			}
		 } else if(!this.c.equals(other.c)) {
			return false;
		 }

		 if(this.d == null) {
			if(other.d != null) {
			   return false;
			}
		 } else if(!this.d.equals(other.d)) {
			return false;
		 }

		 if(this.e == null) {
			if(other.e != null) {
			   result = false;
			} else {
			   result = same;
			}
		 } else {
			// Float.equals compares bit patterns, so NaN equals NaN while 0.0f and -0.0f differ.
			result = this.e.equals(other.e);
		 }
	  }

	  return result;
   }

   public final int hashCode() {
	  int eHash = 0;
	  int nameHash = this.getClass().getName().hashCode();
	  int aHash;
	  if(this.a == null) {
		 aHash = 0;
	  } else {
		 aHash = this.a.hashCode();
	  }

	  int bHash;
	  if(this.b == null) {
		 bHash = 0;
	  } else {
		 bHash = this.b.hashCode();
	  }

	  int cHash;
	  if(this.c == null) {
		 cHash = 0;
	  } else {
		 cHash = this.c.hashCode();
	  }

	  int dHash;
	  if(this.d == null) {
		 dHash = 0;
	  } else {
		 dHash = this.d.hashCode();
	  }

	  if(this.e != null) {
		 eHash = this.e.hashCode();
	  }

     // The same 31-multiplier chain as ry, seeded with 527 plus the class name hash, with 0 for
     // each null field.
     return eHash + (dHash + (cHash + (bHash + (aHash + (nameHash + 527) * 31) * 31) * 31) * 31) * 31;
   }
}
