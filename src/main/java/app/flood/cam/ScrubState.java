package app.flood.cam;

/**
 * Scrub state of a ScrubGesture. A newly built ScrubGesture always starts at BLOCKED.
 */
public enum ScrubState {
    BLOCKED, PENDING, SCRUBBING
}
