/*
 * Wraps a byte array and renders it as UTF-8 text, Base64 or lowercase hex. substring,
 * toAsciiLowercase and toByteArray return fresh arrays, and write appends the bytes to a Buffer.
 * equals and hashCode go by content, and the hash is cached after its first use.
 */
package bytes;

import java.util.Arrays;
import java.util.Base64;

/** An immutable run of bytes. */
public class ByteString {
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
	final byte[] data;
	transient int hashCode;

	public ByteString(byte[] data) {
		this.data = data;
	}

	public String utf8() {
		return new String(data, Util.UTF_8);
	}

	public String base64() {
		return Base64.getEncoder().encodeToString(data);
	}

	public String hex() {
		char[] result = new char[data.length * 2];
		int c = 0;
		for (byte b : data) {
			// Each byte gives two digits, high nibble first. The mask drops the sign bits of the
			// shift, so byte -1 (0xff) gives "ff" and 0x3c gives "3c".
			result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
			result[c++] = HEX_DIGITS[b & 0xf];
		}
		return new String(result);
	}

	public ByteString toAsciiLowercase() {
		byte[] lowercase = data.clone();
		for (int i = 0; i < lowercase.length; i++) {
			if (lowercase[i] >= 'A' && lowercase[i] <= 'Z') {
				// 'a' - 'A' is 32, so 'Q' (81) becomes 'q' (113). Bytes outside A to Z, non-ASCII
				// ones included, are left as they are.
				lowercase[i] += 'a' - 'A';
			}
		}
		return new ByteString(lowercase);
	}

	public ByteString substring(int beginIndex, int endIndex) {
		if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
			throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex);
		}
		return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
	}

	public byte getByte(int pos) {
		return data[pos];
	}

	public int size() {
		return data.length;
	}

	public byte[] toByteArray() {
		return data.clone();
	}

	void write(Buffer buffer) {
		buffer.write(data, 0, data.length);
	}

	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		// The bounds are written as offset <= length - byteCount so that offset + byteCount cannot
		// overflow int.
		return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0
				&& otherOffset <= other.length - byteCount
				&& Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
	}

	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof ByteString && ((ByteString) o).size() == data.length
				&& ((ByteString) o).rangeEquals(0, data, 0, data.length);
	}

	@Override
	public int hashCode() {
		// 0 marks the hash as not yet computed, so content whose hash is 0 is hashed again on
		// every call.
		return hashCode != 0 ? hashCode : (hashCode = Arrays.hashCode(data));
	}

	@Override
	public String toString() {
		return "ByteString[size=" + data.length + " hex=" + hex() + "]";
	}
}
