/*
 * Image source over a file on an okio FileSystem. It opens the file lazily on the first source()
 * call, hands the same buffered source to every later caller, and on close releases that source
 * together with an optional extra Closeable. Both methods are synchronized on the instance, so the
 * closed flag and cached source are seen consistently across threads.
 */
package app.imagecache;

import coil.decode.ImageSource;

import okio.Path;


import java.io.Closeable;
import java.io.IOException;

import okhttp3.internal.Util;
import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;

public final class FileSnapshotSource extends ImageSource {

	public final Path file;
	public final Closeable closeable;
	public final FileSystem fileSystem;
	public final String path;

	/**
	 * Null until the first source() call, and stays null if the file is never read.
	 */
	public BufferedSource cachedSource;
	public boolean closed;

	public FileSnapshotSource(Path file, FileSystem fileSystem, String path, Closeable closeable) {
        this.file = file;
        this.fileSystem = fileSystem;
		this.path = path;
		this.closeable = closeable;
	}

	@Override
	public final synchronized void close() {
        // Set before releasing, so later source() calls throw rather than reopen a source.
        this.closed = true;
        BufferedSource source = cachedSource;
        if (source != null) {
			Util.closeQuietly(source);
		}
        // The extra closeable may be null; when present it is closed even if the file was never
        // opened.
        if (this.closeable != null) {
			Util.closeQuietly(closeable);
        }
    }

	@Override
	public final Metadata getMetadata() {
        // File-backed sources carry no metadata.
        return null;
	}

	@Override
	public final synchronized BufferedSource source() throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
		else {
            BufferedSource source = cachedSource;
            if (source != null) {
                return source;
            } else {
                // Opening happens only here, so a source that is never read never touches the file
                // system.
                source = Okio.buffer(fileSystem.source(this.file));
                cachedSource =  source;
				return source;
            }
        }
	}
}
