/*
 * Static helpers for the bytes package: bounds checks, byte-order reversal, unchecked rethrowing
 * and array range comparison.
 */
package bytes;

import java.nio.charset.Charset;

final class Util {
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
		// (offset | count) < 0 catches a negative value in either argument with one test.
		// Comparing length - offset with count avoids overflow. For example, length 10, offset 8
		// and count 3 throws, because 2 < 3.
		if ((offset | count) < 0L || offset > arrayLength || arrayLength - offset < count) {
			throw new ArrayIndexOutOfBoundsException(
					String.format("size=%s offset=%s byteCount=%s", new Object[] { arrayLength, offset, count }));
		}
	}

	public static short reverseBytesShort(short s) {
		int i = s & '\uffff';
		// Swaps the two bytes, so 0x1234 becomes 0x3412.
		return (short) (('\uff00' & i) >>> 8 | (i & 255) << 8);
	}

	public static int reverseBytesInt(int i) {
		return (i & -16777216) >>> 24 | (i & 16711680) >>> 8 | (i & '\uff00') << 8 | (i & 255) << 24;
	}

	public static void sneakyRethrow(Throwable t) {
		// Type erasure makes the cast unchecked, and inferring T as RuntimeException spares
		// callers a throws clause for checked exceptions.
		Util.<RuntimeException>rethrow(t);
	}

	private static <T extends Throwable> void rethrow(Throwable t) throws T {
		throw (T) t;
	}

	public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
		// Does no bounds checks, so callers must keep both ranges inside their arrays.
		for (int i = 0; i < byteCount; ++i) {
			if (a[i + aOffset] != b[i + bOffset]) {
				return false;
			}
		}

		return true;
	}
}
