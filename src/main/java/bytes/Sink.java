/*
 * Receives bytes taken from a Buffer, with flushing, closing and a timeout.
 */
package bytes;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
	void write(Buffer source, long byteCount);

	@Override
	void flush();

	Timeout timeout();

	@Override
	void close();
}
