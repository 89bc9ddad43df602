package app.flood.cam;

/**
 * The scrubber's hand-off between a drag and its preview: the photo the drag asked for last, whether
 * an advance is already posted for it, and the photo last handed on.
 */
public final class PendingSeek {
    public CameraPhoto requested;
    public boolean scheduled;
    public CameraPhoto applied;

    /**
     * Records the photo as the latest wish. Returns true when an advance must be posted for it,
     * false when one is already waiting and will pick it up.
     */
    public boolean accept(CameraPhoto photo) {
        this.requested = photo;
        if (this.scheduled) {
            return false;
        }
        this.scheduled = true;
        return true;
    }
}
