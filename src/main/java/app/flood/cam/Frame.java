package app.flood.cam;

/**
 * scale is fixed at construction, while the offsets and state stay mutable.
 */
public final class Frame {
    public final float scale;
    public float offsetX;
    public float offsetY;
    public LoadState state = LoadState.BLOCKED;

    public Frame(float scale) {
        this.scale = scale;
    }
}
