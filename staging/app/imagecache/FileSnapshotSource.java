package app.imagecache;

import F1.B_2;

import S1.x_2;

import app.compat.ViewCompatBase;

import java.io.Closeable;

public final class FileSnapshotSource extends B_2 {

	public final x_2 source;
	public final Closeable closeable;
	public final S1.m_2 metadata;
	public final String path;

	public S1.B_2 cachedSource;
	public boolean closed;

	public FileSnapshotSource(x_2 source, S1.m_2 metadata, String path, Closeable closeable) {
        this.source = source;
        this.metadata = metadata;
		this.path = path;
		this.closeable = closeable;
	}

	@Override
	public final synchronized void close() {
        // Set before releasing, so later e() calls throw rather than reopen a source.
        this.closed = true;
        S1.B_2 source = cachedSource;
        if (source != null) {
			A0.f_2.a(source);
		}
        if (this.closeable != null) {
			A0.f_2.a(closeable);
        }
    }

	@Override
	public final ViewCompatBase d() {
        // This source carries no result metadata.
        return null;
	}

	@Override
	public final synchronized S1.i e() {
        if (closed) {
            throw new IllegalStateException("closed".toString());
        }
		else {
            S1.B_2 source = cachedSource;
            if (source != null) {
                return source;
            } else {
                // Opened lazily and cached, so later calls return the same buffered source until
                // close.
                source = N1.l_2.g(metadata.i(this.source));
                cachedSource =  source;
				return source;
            }
        }
	}
}
