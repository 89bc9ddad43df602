/*
 * Names four places a loaded image can be reported as coming from.
 */
package app.imagecache;

public enum DataSource {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK
}
