/*
 * Reads up to byteCount bytes into a Buffer, with a timeout and close.
 */
package bytes;

import java.io.Closeable;
import java.io.InterruptedIOException;

public interface Source extends Closeable {
	long read(Buffer sink, long byteCount) throws InterruptedIOException;

	Timeout timeout();

	@Override
	void close();
}
