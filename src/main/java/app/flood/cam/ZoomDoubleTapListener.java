/*
 * Handles taps on a ZoomImageView: a double tap toggles between fit-to-view and 2.5x zoom centred
 * on the tap, and a confirmed single tap becomes a click.
 */
package app.flood.cam;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomImageView view;

    public ZoomDoubleTapListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture so the detector keeps sending the later tap events.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ZoomImageView zoomImageView = this.view;
        zoomImageView.cancelScrub();
        if (zoomImageView.currentScale > 1.05f) {
            zoomImageView.fitToView();
        } else {
            zoomImageView.currentScale = 2.5f;
            zoomImageView.imageMatrix.postScale(2.5f, 2.5f, e.getX(), e.getY());
            zoomImageView.clampTranslation();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.view.performClick();
        return true;
    }
}
