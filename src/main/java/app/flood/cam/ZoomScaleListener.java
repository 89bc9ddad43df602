/*
 * Applies pinch zoom to a ZoomImageView, holding currentScale between 1 and 4 and scaling around
 * the pinch focus.
 */
package app.flood.cam;

import android.view.ScaleGestureDetector;
import android.view.ViewParent;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomImageView view;

    public ZoomScaleListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // The parent must not take over touches mid-pinch, and returning false when no image is
        // set ends the gesture.
        ViewParent viewParent = this.view.getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
        return this.view.getDrawable() != null;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        ZoomImageView zoomImageView = this.view;
        float nextScale = zoomImageView.currentScale * detector.getScaleFactor();
        nextScale = nextScale < 1.0f ? 1.0f : (nextScale > 4.0f ? 4.0f : nextScale);
        // At scale 3.5 with factor 1.4 the target 4.9 is clamped to 4, so the matrix grows by
        // 4/3.5, about 1.14.
        float correction = nextScale / zoomImageView.currentScale;
        zoomImageView.currentScale = nextScale;
        zoomImageView.imageMatrix.postScale(correction, correction, detector.getFocusX(), detector.getFocusY());
        zoomImageView.clampTranslation();
        return true;
    }
}
