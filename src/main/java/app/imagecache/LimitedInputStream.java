package app.imagecache;

import java.io.IOException;
import java.io.InputStream;

/** Reports a large available count until the wrapped stream reaches its end. */
public final class LimitedInputStream extends InputStream {
    public int remaining;
	public final InputStream wrapped;

    public LimitedInputStream(InputStream wrapped) {
		this.wrapped = wrapped;
        // Starts at 2^30, so available() reports data until a read returns -1.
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
        int n = this.wrapped.read();
        if (n == -1) {
            // Any read variant that hits end of stream drops available() to 0. Nothing raises it
            // again.
            this.remaining = 0;
        }
        return n;
    }

    @Override
    public final int read(byte[] byArray) throws IOException {
        int n = this.wrapped.read(byArray);
        if (n == -1) {
            this.remaining = 0;
        }
        return n;
    }

    @Override
    public final int read(byte[] byArray, int n, int n2) throws IOException {
        int n3 = this.wrapped.read(byArray, n, n2);
        if (n3 == -1) {
            this.remaining = 0;
        }
        return n3;
    }

    @Override
    public final long skip(long l) throws IOException {
        // skip leaves remaining unchanged, even when it reaches the end.
        return this.wrapped.skip(l);
    }
}
