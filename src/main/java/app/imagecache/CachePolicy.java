package app.imagecache;

/**
 * Three cache policies. CachePolicyKey stores one next to a sized semaphore.
 */
public enum CachePolicy {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL
}
