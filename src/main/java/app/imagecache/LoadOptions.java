/*
 * Immutable pair of an int and a boolean option; DEFAULT holds 0 and false.
 */
package app.imagecache;

public final class LoadOptions {

    public static final LoadOptions DEFAULT = new LoadOptions(0, false);
	public final int cacheable;
    public final boolean sampleSize;
	
	public LoadOptions(int cacheable, boolean sampleSize) {
        this.sampleSize = sampleSize;
        this.cacheable = cacheable;
	}
}
