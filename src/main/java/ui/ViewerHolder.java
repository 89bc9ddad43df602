/*
 * Wraps an ImageViewerDialog so it can be passed wherever a HistoryGestureListener is expected,
 * with the viewer fixed at construction.
 */
package ui;

import app.flood.cam.HistoryGestureListener;
import app.flood.cam.ImageViewerDialog;

/**
 * The full-screen viewer as seen by the photo's history gestures: they scrub its timeline.
 */
public final class ViewerHolder implements HistoryGestureListener {
    public final ImageViewerDialog viewer;

    public ViewerHolder(ImageViewerDialog viewer) {
        this.viewer = viewer;
    }
}
