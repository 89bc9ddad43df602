/*
 * Result type carrying a single integer index, built on ViewCompatBase.
 */
package app.imagecache;

import app.compat.ViewCompatBase;

public final class IndexedResult extends ViewCompatBase {
	public final int index;
    public IndexedResult(int index) {
        this.index = index;
	}
}
