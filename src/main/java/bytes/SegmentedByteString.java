/*
 * Presents bytes spread across the segment arrays of a Buffer as one ByteString, without copying
 * those arrays. The constructor keeps a reference to each segment's array and builds a directory.
 * The directory's first half holds each segment's cumulative end position, and its second half
 * holds each segment's start index within its array. getByte, rangeEquals, equals, hashCode and
 * write walk the arrays through that directory. The text, lowercase, substring and toString
 * methods first flatten everything into one contiguous ByteString.
 */
package bytes;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
	/**
	 * Arrays referenced from the Buffer's segments, in list order.
	 */
	final transient byte[][] segments;
	/**
	 * Holds twice as many entries as there are segments: entry i is the exclusive logical end of
	 * segment i, and entry segments.length + i is that segment's pos in its array.
	 */
	final transient int[] directory;

	SegmentedByteString(Buffer buffer, int byteCount) {
		super((byte[]) null);
		Util.checkOffsetAndCount((long) buffer.size, 0L, (long) byteCount);
		int offset = 0;
		int segmentCount = 0;

		Segment s;
		// The first pass only counts the segments needed to cover byteCount, so that both arrays
		// can be sized exactly.
		for (s = buffer.head; offset < byteCount; ++segmentCount) {
			if (s.limit == s.pos) {
				throw new AssertionError("s.limit == s.pos");
			}

			offset += s.limit - s.pos;
			s = s.next;
		}

		this.segments = new byte[segmentCount][];
		this.directory = new int[segmentCount * 2];
		s = buffer.head;
		int position = 0;

		for (int segmentIndex = 0; position < byteCount; ++segmentIndex) {
			this.segments[segmentIndex] = s.data;
			position += s.limit - s.pos;
			// Clamps the last end to byteCount. For segments of 3 bytes at pos 5 and 4 bytes at
			// pos 0 with byteCount 6, the directory becomes [3, 6, 5, 0].
			if (position > byteCount) {
				position = byteCount;
			}

			this.directory[segmentIndex] = position;
			this.directory[this.segments.length + segmentIndex] = s.pos;
			// This string now points into the segment's array, so the segment is flagged as
			// shared.
			s.shared = true;
			s = s.next;
		}

	}

	@Override
	public final String utf8() {
		return this.asByteString().utf8();
	}

	@Override
	public final String base64() {
		return this.asByteString().base64();
	}

	@Override
	public final String hex() {
		return this.asByteString().hex();
	}

	@Override
	public final ByteString toAsciiLowercase() {
		return this.asByteString().toAsciiLowercase();
	}

	@Override
	public final ByteString substring(int beginIndex, int endIndex) {
		return this.asByteString().substring(beginIndex, endIndex);
	}

	@Override
	public final byte getByte(int pos) {
		Util.checkOffsetAndCount((long) this.directory[this.segments.length - 1], (long) pos, 1L);
		// With directory [3, 6, 5, 0], pos 3 lands in segment 1 at array index 3 - 3 + 0 = 0, and
		// pos 2 lands in segment 0 at index 2 - 0 + 5 = 7.
		int segment = this.segmentIndex(pos);
		int segmentStartOffset = segment == 0 ? 0 : this.directory[segment - 1];
		int segmentOffset = this.directory[this.segments.length + segment];
		return this.segments[segment][pos - segmentStartOffset + segmentOffset];
	}

	private int segmentIndex(int pos) {
		// Searches for pos + 1 among the end positions only. An exact hit means pos is the last
		// byte of that segment; otherwise the insertion point ~i is the first segment ending after
		// pos.
		int i = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
		return i < 0 ? ~i : i;
	}

	@Override
	public final int size() {
		return this.directory[this.segments.length - 1];
	}

	@Override
	public final byte[] toByteArray() {
		byte[] result = new byte[this.directory[this.segments.length - 1]];
		int resultPos = 0;
		int segmentIndex = 0;

		for (int s = this.segments.length; segmentIndex < s; ++segmentIndex) {
			int segmentOffset = this.directory[s + segmentIndex];
			int nextSegmentOffset = this.directory[segmentIndex];
			// Each segment supplies the bytes between the previous end and its own end.
			int segmentSize = nextSegmentOffset - resultPos;
			System.arraycopy(this.segments[segmentIndex], segmentOffset, result, resultPos, segmentSize);
			resultPos = nextSegmentOffset;
		}

		return result;
	}

	@Override
	final void write(Buffer buffer) {
		int segmentIndex = 0;
		int i = 0;

		for (int s = this.segments.length; segmentIndex < s; ++segmentIndex) {
			int segmentOffset = this.directory[s + segmentIndex];
			int nextSegmentOffset = this.directory[segmentIndex];
			// Wraps the shared array without copying; the new segment's limit is its pos plus this
			// segment's length.
			Segment segment = new Segment(this.segments[segmentIndex], segmentOffset,
					segmentOffset + nextSegmentOffset - i);
			// An empty buffer gets a one-element ring; otherwise the segment is pushed after the
			// tail, head.prev.
			if (buffer.head == null) {
				segment.prev = segment.next = segment;
				buffer.head = segment;
			} else {
				buffer.head.prev.push(segment);
			}

			i = nextSegmentOffset;
		}

		// After the loop, i equals the last cumulative end, which is size().
		buffer.size += (long) i;
	}

	@Override
	public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// Out-of-range arguments return false rather than throwing.
		if (offset >= 0 && offset <= this.size() - byteCount && otherOffset >= 0
				&& otherOffset <= other.length - byteCount) {
			int segmentIndex = this.segmentIndex(offset);
			int segmentOffset = offset;

			for (; byteCount > 0; ++segmentIndex) {
				int segmentStartOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
				// Compares whichever is smaller: the bytes still to compare, or the bytes left in
				// the current segment past segmentOffset.
				int segmentSize = Math.min(byteCount, segmentStartOffset + (this.directory[segmentIndex]
						- segmentStartOffset) - segmentOffset);
				// Converts the logical offset into an index within the segment's own array.
				int segmentOffset2 = segmentOffset - segmentStartOffset
						+ this.directory[this.segments.length + segmentIndex];
				if (!Util.arrayRangeEquals(this.segments[segmentIndex], segmentOffset2, other, otherOffset,
						segmentSize)) {
					return false;
				}

				segmentOffset += segmentSize;
				otherOffset += segmentSize;
				byteCount -= segmentSize;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies every byte into one new array, so each delegating method pays a full copy per call.
	 */
	private ByteString asByteString() {
		return new ByteString(this.toByteArray());
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (o instanceof ByteString && ((ByteString) o).size() == this.size()) {
			ByteString byteString = (ByteString) o;
			int count = this.size();
			boolean result = false;
			if (this.size() - count >= 0) {
				int segmentIndex = this.segmentIndex(0);
				int segmentOffset = 0;
				int yOffset = 0;
				result = true;

				for (; count > 0; ++segmentIndex) {
					int segmentStartOffset = segmentIndex == 0 ? 0 : this.directory[segmentIndex - 1];
					int segmentSize = Math.min(count, segmentStartOffset + (this.directory[segmentIndex]
							- segmentStartOffset) - segmentOffset);
					int segmentOffset2 = segmentOffset - segmentStartOffset
							+ this.directory[this.segments.length + segmentIndex];
					// The roles are swapped here: each slice of this string's arrays is checked
					// through the other string's rangeEquals at the matching offset.
					if (!byteString.rangeEquals(yOffset, this.segments[segmentIndex], segmentOffset2, segmentSize)) {
						result = false;
						break;
					}

					segmentOffset += segmentSize;
					yOffset += segmentSize;
					count -= segmentSize;
				}
			}
			return result;
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Zero means the hash is not yet computed, so a string whose hash really is 0 recomputes
		// it on every call.
		int result = this.hashCode;
		if (result != 0) {
			return result;
		} else {
			result = 1;
			int segmentIndex = 0;
			int i = 0;

			for (int s = this.segments.length; segmentIndex < s; ++segmentIndex) {
				byte[] segment = this.segments[segmentIndex];
				int segmentOffset = this.directory[s + segmentIndex];
				int nextSegmentOffset = this.directory[segmentIndex];
				int end = segmentOffset + nextSegmentOffset - i;

				for (int j = segmentOffset; j < end; ++j) {
					// Uses the same formula as Arrays.hashCode applied to toByteArray(), starting
					// at 1 and multiplying by 31, without flattening the bytes.
					result = 31 * result + segment[j];
				}

				i = nextSegmentOffset;
			}

			this.hashCode = result;
			return result;
		}
	}

	@Override
	public final String toString() {
		return this.asByteString().toString();
	}
}
