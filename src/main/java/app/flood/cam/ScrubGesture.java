package app.flood.cam;

/**
 * touchSlop is fixed at construction, while the offsets and state stay mutable.
 */
public final class ScrubGesture {
    public final float touchSlop;
    public float downX;
    public float downY;
    public ScrubState state = ScrubState.BLOCKED;

    public ScrubGesture(float touchSlop) {
        this.touchSlop = touchSlop;
    }
}
