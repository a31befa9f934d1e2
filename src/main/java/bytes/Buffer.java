package bytes;

/** Bytes held in a circular list of segments; moving bytes between buffers moves segments, not bytes. */
public final class Buffer implements Source, Sink {
	Segment head;
	long size;

	public long size() {
		return size;
	}

	public Buffer write(byte[] source, int offset, int byteCount) {
		Util.checkOffsetAndCount(source.length, offset, byteCount);
		int end = offset + byteCount;
		while (offset < end) {
			Segment tail = head == null ? null : head.prev;
			if (tail == null || tail.shared || tail.limit == Segment.SIZE) {
				tail = append(new Segment());
			}
			int n = Math.min(end - offset, Segment.SIZE - tail.limit);
			System.arraycopy(source, offset, tail.data, tail.limit, n);
			offset += n;
			tail.limit += n;
			size += n;
		}
		return this;
	}

	@Override
	public void write(Buffer source, long byteCount) {
		Util.checkOffsetAndCount(source.size, 0L, byteCount);
		while (byteCount > 0L) {
			Segment s = source.head;
			int n = s.limit - s.pos;
			if (byteCount < n) {
				// Both buffers now see the same array, so neither may write into it.
				n = (int) byteCount;
				s.shared = true;
				append(new Segment(s.data, s.pos, s.pos + n));
				s.pos += n;
			} else {
				source.head = s.pop();
				append(s);
			}
			source.size -= n;
			size += n;
			byteCount -= n;
		}
	}

	@Override
	public long read(Buffer sink, long byteCount) {
		if (size == 0L) {
			return -1L;
		}
		byteCount = Math.min(byteCount, size);
		sink.write(this, byteCount);
		return byteCount;
	}

	/** The first byteCount bytes as a ByteString that shares this buffer's segments. */
	public ByteString snapshot(int byteCount) {
		return byteCount == 0 ? new ByteString(new byte[0]) : new SegmentedByteString(this, byteCount);
	}

	private Segment append(Segment segment) {
		if (head == null) {
			head = segment.next = segment.prev = segment;
			return segment;
		}
		return head.prev.push(segment);
	}

	@Override
	public Timeout timeout() {
		return Timeout.NONE;
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
