package app.flood.cam;

/**
 * What ZoomImageView's sideways drag scrubs through while the photo is unzoomed. The viewer hands
 * one in while it shows the photo, and takes it back when it closes.
 */
public interface HistoryGestureListener {
}
