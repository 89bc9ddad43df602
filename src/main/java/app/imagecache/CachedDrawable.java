/*
 * Pairs a bitmap drawable with a flag saying whether it came from a cache, and gives the pair
 * value equality over both fields.
 */
package app.imagecache;

import android.graphics.drawable.BitmapDrawable;

public final class CachedDrawable {

    public final BitmapDrawable drawable;
    public final boolean fromCache;
	public CachedDrawable(BitmapDrawable drawable, boolean fromCache) {
        this.drawable = drawable;
        this.fromCache = fromCache;
	}

	@Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof CachedDrawable) {
            CachedDrawable otherDrawable = (CachedDrawable) other;
            // Relies on the drawable's own equals, so two wrappers match only as far as
            // BitmapDrawable.equals says their drawables do.
            return this.drawable.equals(otherDrawable.drawable)
				&& fromCache
                    == otherDrawable.fromCache;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the drawable hash with the flag by the usual multiply-by-31 step, matching the two
        // fields equals compares.
        int result = drawable.hashCode();
        return result * 31 + Boolean.hashCode(fromCache);
    }
}
