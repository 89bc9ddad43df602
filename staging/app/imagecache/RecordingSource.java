package app.imagecache;

import S1.H;

import java.io.IOException;

/** Keeps the last exception thrown while reading from the wrapped source. */
public final class RecordingSource extends S1.o_2 {

    public Exception lastException;

    @Override
    public final long t(S1.g_2 sink, long byteCount) throws IOException {
        try {
            return super.t(sink, byteCount);
        } catch (Exception e) {
            // Stored before rethrowing, so the failure can still be read after the read aborts.
            lastException = e;
            throw e;
        }
    }

    public RecordingSource(H delegate) {
        super(delegate);
    }
}
