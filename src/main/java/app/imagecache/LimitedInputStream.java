/*
 * Wraps an input stream so that available() returns a fixed large count until a read reports end
 * of stream. From then on it returns 0, while reads, skip and close pass straight through to the
 * wrapped stream.
 */
package app.imagecache;

import java.io.IOException;
import java.io.InputStream;

/** Reports a large available count until the wrapped stream reaches its end. */
public final class LimitedInputStream extends InputStream {
    public int remaining;
	public final InputStream wrapped;

    public LimitedInputStream(InputStream wrapped) {
		this.wrapped = wrapped;
        // 1073741824 is 2^30, so callers of available() see plenty of bytes pending until the
        // stream ends.
        this.remaining = 1073741824;
    }

    @Override
    public final int available() {
        return this.remaining;
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final int read() throws IOException {
        int value = this.wrapped.read();
        if (value == -1) {
            // Only the -1 end marker changes the count; a read of 0 or more bytes leaves it at its
            // large value.
            this.remaining = 0;
        }
        return value;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int count = this.wrapped.read(buffer);
        if (count == -1) {
            this.remaining = 0;
        }
        return count;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int count = this.wrapped.read(buffer, offset, length);
        if (count == -1) {
            this.remaining = 0;
        }
        return count;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        // Skipping is forwarded without touching remaining, so skipping to the end does not by
        // itself make available() return 0.
        return this.wrapped.skip(byteCount);
    }
}
