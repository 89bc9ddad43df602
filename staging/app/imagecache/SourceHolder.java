package app.imagecache;

import F1.B_2;

import S1.t_2;

import app.compat.ViewCompatBase;
import app.reflect.Intrinsics;

/**
 * Wraps an already open buffered source plus its result metadata. close releases the source.
 */
public final class SourceHolder extends B_2 {

	public final ViewCompatBase resultMetadata;
	public final S1.i bufferedSource;
	public boolean closed;

	public SourceHolder(S1.i bufferedSource, ViewCompatBase resultMetadata) {
        this.resultMetadata = resultMetadata;
		this.bufferedSource = bufferedSource;
	}

	@Override
	public final synchronized void close() {
        // Once closed, e() throws even though bufferedSource is still held.
        this.closed = true;
        S1.i source = bufferedSource;
        if (source != null) {
            A0.f_2.a(source);
		}
	}

	@Override
	public final ViewCompatBase d() {
        return resultMetadata;
	}

	@Override
	public final synchronized S1.i e() {
        if (closed) {
            throw new IllegalStateException("closed".toString());
        }
		else {
            S1.i source = bufferedSource;
            if (source != null) {
                return source;
            }
            t_2 fileSystem = S1.m_2.a;
            Intrinsics.b(null);
            fileSystem.i(null);
            throw null;
        }
	}
}
