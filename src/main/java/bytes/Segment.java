package bytes;

/** A run of bytes data[pos..limit) in a Buffer's circular list. A shared segment's data is never written. */
final class Segment {
	static final int SIZE = 8192;
	final byte[] data;
	int pos;
	int limit;
	boolean shared;
	Segment next;
	Segment prev;

	Segment() {
		this.data = new byte[SIZE];
	}

	Segment(byte[] data, int pos, int limit) {
		this.data = data;
		this.pos = pos;
		this.limit = limit;
		this.shared = true;
	}

	/** Unlinks this segment and returns its successor, or null if it was the only one. */
	Segment pop() {
		Segment result = next != this ? next : null;
		prev.next = next;
		next.prev = prev;
		next = prev = null;
		return result;
	}

	/** Links segment after this one and returns it. */
	Segment push(Segment segment) {
		segment.prev = this;
		segment.next = next;
		next.prev = segment;
		next = segment;
		return segment;
	}
}
