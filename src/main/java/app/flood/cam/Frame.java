package app.flood.cam;

/**
 * touchSlop is fixed at construction, while the offsets and state stay mutable.
 */
public final class Frame {
    public final float touchSlop;
    public float downX;
    public float downY;
    public LoadState state = LoadState.BLOCKED;

    public Frame(float touchSlop) {
        this.touchSlop = touchSlop;
    }
}
