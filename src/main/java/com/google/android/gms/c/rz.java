package com.google.android.gms.c;

/**
 * Two repeated 64-bit fields, numbered 1 and 2. Each is accepted either one value per tag (8, 16)
 * or packed (10, 18).
 */
public final class rz extends tb {
   public long[] a = te.b;
   public long[] b = te.b;

   public rz() {
      this.S = -1;
   }

   protected final int a() {
	  int startIndex = 0;
	  int baseSize = super.a();
	  int size = baseSize;
	  int totalSize;
	  if(this.a != null) {
		 size = baseSize;
		 if(this.a.length > 0) {
			size = 0;

			int aIndex;
			for(aIndex = 0; aIndex < this.a.length; ++aIndex) {
			   long aValue = this.a[aIndex];
			   size += st.b(aValue);
			}

			// `length * 1` adds one tag byte per element, because tags 8 and 16 each fit in one
			// byte. Three elements add 3 bytes of tags.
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
			   totalSize += st.b(bValue);
			}

			totalSize = size + totalSize + this.b.length * 1;
		 }
	  }

	  return totalSize;
   }

   public final rz b(ss input) throws ta {
	  while(true) {
		 int tag = input.a();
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
			// One value per tag. Values read are appended after any already held.
			count = te.b(input, 8);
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

			// The tag after each value except the last is consumed here; the outer loop reads the
			// last one.
			while(position < values.length - 1) {
			   values[position] = input.f();
			   input.a();
			   ++position;
			}

			values[position] = input.f();
			this.a = values;
			break;
		 case 10:
			// packed field: count the values first, then rewind and read them
			limit = input.e();
			limit = input.b(limit);
			start = input.i();

			for(count = 0; input.h() > 0; ++count) {
			   input.f();
			}

			input.d(start);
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

			while(position < values.length) {
			   values[position] = input.f();
			   ++position;
			}

			this.a = values;
			input.c(limit);
			break;
		 case 16:
			count = te.b(input, 16);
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
			   values[position] = input.f();
			   input.a();
			   ++position;
			}

			values[position] = input.f();
			this.b = values;
			break;
		 // Packed form of field 2: count the values first, then rewind and read them. They are
		 // appended after any already held.
		 case 18:
			limit = input.e();
			limit = input.b(limit);
			start = input.i();

			for(count = 0; input.h() > 0; ++count) {
			   input.f();
			}

			input.d(start);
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
			   values[position] = input.f();
			}

			this.b = values;
			input.c(limit);
			break;
		 default:
			if(!te.a(input, tag)) {
			   return this;
			}
		 }
	  }
   }

   public final tb a(ss input) throws ta {
      return this.b(input);
   }

   /**
    * Always written one tag per value, never packed, even when the data was read packed.
    */
   public final void a(st output) throws su {
	  if(this.a != null && this.a.length > 0) {
		 for(int aIndex = 0; aIndex < this.a.length; ++aIndex) {
			long aValue = this.a[aIndex];
			output.a(1, aValue);
		 }
	  }

	  if(this.b != null && this.b.length > 0) {
		 for(int bIndex = 0; bIndex < this.b.length; ++bIndex) {
			long bValue = this.b[bIndex];
			output.a(2, bValue);
		 }
	  }

	  super.a(output);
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
		 if(!sz.a(this.a, other.a)) {
			result = false;
		 } else if(!sz.a(this.b, other.b)) {
			result = false;
		 } else {
			result = same;
		 }
	  }

	  return result;
   }

   /**
    * Hash of a, then b, each with a factor of 31 on top of the 527-based seed.
    */
   public final int hashCode() {
	  int nameHash = this.getClass().getName().hashCode();
	  int bHash = sz.a(this.b);
	  return (sz.a(this.a) + (nameHash + 527) * 31) * 31 + bHash;
   }
}
