/*
 * Image source wrapping an already opened buffered source plus its metadata. source() hands back
 * that same buffer until close, which marks the holder closed and closes the buffer quietly. Both
 * are synchronized on the instance.
 */
package app.imagecache;

import coil.decode.ImageSource;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.internal.Util;
import okio.BufferedSource;

public final class SourceHolder extends ImageSource {

	/**
	 * Returned as-is by getMetadata.
	 */
	public final Metadata resultMetadata;
	public final BufferedSource bufferedSource;
	public boolean closed;

	public SourceHolder(BufferedSource bufferedSource, Metadata resultMetadata) {
        this.resultMetadata = resultMetadata;
		this.bufferedSource = bufferedSource;
	}

	@Override
	public final synchronized void close() {
        // Once closed, source() throws even though bufferedSource is still held.
        this.closed = true;
        BufferedSource source = bufferedSource;
        if (source != null) {
            // closeQuietly drops checked exceptions from closing, so close does not report IO
            // failures.
            Util.closeQuietly(source);
		}
	}

	@Override
	public final Metadata getMetadata() {
        return resultMetadata;
	}

	@Override
	public final synchronized BufferedSource source() throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
		else {
            BufferedSource source = bufferedSource;
            if (source != null) {
                return source;
            }
            Intrinsics.checkNotNull(null);
            throw null;
        }
	}
}
