/*
 * Okio forwarding source that passes reads through unchanged and notes any exception a read throws
 * before rethrowing it to the caller.
 */
package app.imagecache;

import okio.Source;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;

/** Keeps the last exception thrown while reading from the wrapped source. */
public final class RecordingSource extends ForwardingSource {

    public Exception lastException;

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            // Overwritten on each failure, so only the most recent exception is kept; a later
            // successful read does not clear it.
            lastException = e;
            throw e;
        }
    }

    public RecordingSource(Source delegate) {
        super(delegate);
    }
}
