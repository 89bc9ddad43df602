package app.flood.cam;

/**
 * Load state of a Frame. A newly built Frame always starts at BLOCKED.
 */
public enum LoadState {
    BLOCKED, PENDING, SCRUBBING
}
