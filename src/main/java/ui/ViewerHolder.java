package ui;

import app.flood.cam.HistoryGestureListener;

/**
 * The full-screen viewer as seen by the photo's history gestures: they scrub its timeline.
 */
public final class ViewerHolder implements HistoryGestureListener {
    public final Object viewer;

    public ViewerHolder(Object viewer) {
        this.viewer = viewer;
    }
}
