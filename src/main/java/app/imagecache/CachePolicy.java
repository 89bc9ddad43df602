package app.imagecache;

/**
 * Three cache policies. CachePolicyKey stores one next to a size key.
 */
public enum CachePolicy {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL
}
