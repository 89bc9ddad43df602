/*
 * Shows a camera image through its own matrix with pinch zoom, double-tap zoom and panning, and at
 * fit scale turns a sideways one-finger drag into scrubbing through a photo history. The history
 * is reached through historyListener, cast to ViewerHolder, whose viewer.timeline holds a
 * PhotoCursor over the photos. A gesture starts PENDING or BLOCKED on ACTION_DOWN, becomes
 * SCRUBBING once a drag passes the touch slop mostly sideways, seeks the cursor on each move in
 * proportion to the drag, and commits the chosen photo on ACTION_UP. cancelScrub ends a scrub
 * without committing on cancel, a second finger, detach or a listener change. Size changes and new
 * drawables refit the image unless a same-shape replacement can keep the zoom.
 */
package app.flood.cam;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.renlevex.app.MainActivity;
import ui.ViewerHolder;

public final class ZoomImageView extends AppCompatImageView {
    /**
     * The matrix the view draws with; pan, clamp, fit and replacement all edit this one instance
     * and then pass it to setImageMatrix.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * Scratch rectangle reused by clampTranslation to hold the drawable's on-screen bounds.
     */
    public final RectF imageBounds = new RectF();
    public float fitScale = 1.0f;
    /**
     * Zoom relative to fit: fitToView resets it to 1, and values above 1 make one-finger drags pan
     * and keep scrubbing from starting.
     */
    public float currentScale = 1.0f;
    /**
     * Pointer position at the previous event, used to turn moves into incremental pan offsets.
     */
    public float lastX;
    public float lastY;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    /**
     * The scrub and accessibility paths cast this to ViewerHolder, so any non-null listener must
     * be one; null disables scrubbing and the history accessibility actions.
     */
    public HistoryGestureListener historyListener;
    public final boolean zoomEnabled;
    /**
     * True only from a scrub's successful start until ACTION_UP or cancelScrub ends it.
     */
    public boolean scrubbing;

    public final ScrubGesture gestureState;

    public ZoomImageView(MainActivity activity) {
        super(activity);
        // Touch slop comes from the platform configuration so the scrub decision uses the system's
        // drag threshold.
        this.gestureState = new ScrubGesture(ViewConfiguration.get(activity).getScaledTouchSlop());
        this.scaleDetector = new ScaleGestureDetector(activity, new ZoomScaleListener(this));
        this.gestureDetector = new GestureDetector(activity, new ZoomDoubleTapListener(this));
        // MATRIX scale type is needed for setImageMatrix to control how the drawable is drawn.
        setScaleType(ImageView.ScaleType.MATRIX);
        setContentDescription("ภาพกล้อง ใช้สองนิ้วขยาย ลากเพื่อเลื่อน และแตะสองครั้งเพื่อซูม");
        // zoomEnabled is false until this line, so any setImageDrawable call made during super
        // construction skips the matrix work.
        this.zoomEnabled = true;
        setClickable(true);
    }

    public final void cancelScrub() {
        // BLOCKED keeps the rest of the current gesture from starting a scrub; finishTracking runs
        // only if a scrub was active, and no photo is committed here, unlike ACTION_UP.
        this.gestureState.state = ScrubState.BLOCKED;
        boolean wasScrubbing = this.scrubbing;
        this.scrubbing = false;
        if (wasScrubbing) {
            HistoryGestureListener historyListener = this.historyListener;
            if (historyListener != null) {
                ((ViewerHolder) historyListener).viewer.timeline.finishTracking();
            }
        }
    }

    public final void clampTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's full rectangle through the matrix to get where it currently appears
        // on screen.
        RectF bounds = this.imageBounds;
        bounds.set(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = this.imageMatrix;
        matrix.mapRect(bounds);
        float dx = 0.0f;
        // Per axis, an image no larger than the view is centred, otherwise a gap at one edge is
        // closed. With a 1000 px wide view: an 800 px image centred at 300 moves by 200; a 1500 px
        // image with left edge at 50 moves by -50; one with right edge at 900 moves by 100.
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() / 2.0f) - bounds.centerX();
        } else if (bounds.left > 0.0f) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        float dy = 0.0f;
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() / 2.0f) - bounds.centerY();
        } else if (bounds.top > 0.0f) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    public final void fitToView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Skipped before layout and for drawables without a positive intrinsic size, which would
        // divide by zero or give a negative scale.
        if (getWidth() <= 0 || getHeight() <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        this.currentScale = 1.0f;
        float scaleX = (float) getWidth() / drawable.getIntrinsicWidth();
        float scaleY = (float) getHeight() / drawable.getIntrinsicHeight();
        // The smaller ratio fits the whole image. A 1080x1920 view and a 4000x3000 image give 0.27
        // and 0.64, so 0.27; the scaled 1080x810 image is shifted down by (1920 - 810) / 2 = 555
        // to centre it.
        float scale = Math.min(scaleX, scaleY);
        this.fitScale = scale;
        Matrix matrix = this.imageMatrix;
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - (drawable.getIntrinsicWidth() * scale)) / 2.0f, (getHeight() - (drawable.getIntrinsicHeight() * scale)) / 2.0f);
        setImageMatrix(matrix);
    }

    @Override
    public void onDetachedFromWindow() {
        // Ends any running scrub so the timeline is not left tracking after the view leaves the
        // window.
        cancelScrub();
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        Intrinsics.checkNotNullParameter(info, "info");
        super.onInitializeAccessibilityNodeInfo(info);
        // History actions are offered only while a listener is set.
        if (this.historyListener != null) {
            info.setScrollable(true);
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, "ภาพก่อนหน้า"));
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, "ภาพถัดไป"));
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Refitting on every size change resets any zoom, for example after rotation.
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // With no image and no scrub in progress, default handling applies and none of the zoom or
        // scrub logic runs.
        if (getDrawable() == null && !this.scrubbing) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        int pointerIndex = 0;
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture first ends any scrub left from the last one; scrubbing is then allowed
            // only with a history listener and no zoom.
            cancelScrub();
            boolean canScrub = this.historyListener != null && this.currentScale <= 1.0f;
            ScrubGesture gesture = this.gestureState;
            gesture.downX = event.getX();
            gesture.downY = event.getY();
            gesture.state = canScrub ? ScrubState.PENDING : ScrubState.BLOCKED;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_CANCEL) {
            cancelScrub();
        }
        // The scale detector sees every event; the tap detector is kept out of scrubs so a drag is
        // not read as a tap or double tap.
        this.scaleDetector.onTouchEvent(event);
        if (!this.scrubbing) {
            this.gestureDetector.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = event.getX();
                this.lastY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // When zoomed, the parent is kept from intercepting so panning is not taken
                    // over; at fit scale it may intercept until a scrub starts.
                    parent.requestDisallowInterceptTouchEvent(this.currentScale > 1.0f);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean wasScrubbing = this.scrubbing;
                this.scrubbing = false;
                this.gestureState.state = ScrubState.BLOCKED;
                if (wasScrubbing) {
                    HistoryGestureListener listener = this.historyListener;
                    if (listener != null) {
                        PhotoScrubberView timeline = ((ViewerHolder) listener).viewer.timeline;
                        // swipeStartIndex is reset to -1 before committing, so the commit runs
                        // once per scrub; the listener is called only when commit returns a photo.
                        if (!timeline.disabled && timeline.swipeStartIndex >= 0) {
                            timeline.swipeStartIndex = -1;
                            timeline.clearPending();
                            CameraPhoto committed = timeline.cursor.commit();
                            timeline.refresh();
                            if (committed != null) {
                                MainActionCallback mainActionCallback = timeline.listener;
                                if (mainActionCallback != null) {
                                    mainActionCallback.invoke(committed);
                                }
                            }
                        }
                    }
                }
                parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves act only with one finger and no pinch in progress.
                if (!this.scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    if (this.currentScale > 1.0f) {
                        float dx = event.getX() - this.lastX;
                        float dy = event.getY() - this.lastY;
                        this.imageMatrix.postTranslate(dx, dy);
                        // Pans by the offset since the previous event, then clamps so no gap opens
                        // at the edges.
                        clampTranslation();
                    } else {
                        float x = event.getX();
                        float y = event.getY();
                        Float scrubDelta = null;
                        ScrubState state = this.gestureState.state;
                        if (state != ScrubState.BLOCKED) {
                            // The offset is measured from the down point, not the previous event,
                            // so each move gives a position relative to the scrub's start index.
                            float deltaX = x - this.gestureState.downX;
                            if (state == ScrubState.PENDING) {
                                float deltaY = y - this.gestureState.downY;
                                // Decide once the finger has moved past the touch slop: horizontal scrubs, vertical blocks.
                                if (!(Math.abs(deltaX) <= this.gestureState.touchSlop) || !(Math.abs(deltaY) <= this.gestureState.touchSlop)) {
                                    // Ties go to blocking. With a slop of 16: a move of 20 across
                                    // and 5 down starts scrubbing; 10 across and 30 down blocks;
                                    // 10 and 10 stays undecided.
                                    if (Math.abs(deltaX) <= Math.abs(deltaY)) {
                                        this.gestureState.state = ScrubState.BLOCKED;
                                    } else {
                                        this.gestureState.state = ScrubState.SCRUBBING;
                                        scrubDelta = Float.valueOf(deltaX);
                                    }
                                }
                            } else {
                                scrubDelta = Float.valueOf(deltaX);
                            }
                        }
                        if (scrubDelta != null) {
                            float value = scrubDelta.floatValue();
                            if (!this.scrubbing) {
                                HistoryGestureListener listener = this.historyListener;
                                boolean started = false;
                                if (listener != null) {
                                    PhotoScrubberView timeline = ((ViewerHolder) listener).viewer.timeline;
                                    if (!timeline.disabled) {
                                        PhotoCursor cursor = timeline.cursor;
                                        // A scrub starts only on an enabled timeline whose cursor
                                        // is not already pending and holds more than one photo; it
                                        // marks the cursor pending, remembers the current photo
                                        // and start index, and fires onScrubStart.
                                        if (!cursor.pending && cursor.photos.size() > 1) {
                                            cursor.pendingPhoto = cursor.current();
                                            cursor.pending = true;
                                            timeline.swipeStartIndex = cursor.index;
                                            timeline.clearPending();
                                            MainStateAction mainStateAction = timeline.onScrubStart;
                                            if (mainStateAction != null) {
                                                mainStateAction.invoke();
                                            }
                                            timeline.updateButtons();
                                            started = true;
                                        }
                                    }
                                }
                                this.scrubbing = started;
                                if (started) {
                                    // Cancel the gesture detector so the scrub is not also seen as a tap.
                                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                    this.gestureDetector.onTouchEvent(cancelEvent);
                                    cancelEvent.recycle();
                                    parent = getParent();
                                    if (parent != null) {
                                        parent.requestDisallowInterceptTouchEvent(true);
                                    }
                                } else {
                                    // A refused start blocks the rest of the gesture so the start
                                    // is not retried on every move.
                                    this.gestureState.state = ScrubState.BLOCKED;
                                }
                            }
                            if (this.scrubbing) {
                                HistoryGestureListener listener = this.historyListener;
                                if (listener != null) {
                                    int width = getWidth();
                                    PhotoScrubberView timeline = ((ViewerHolder) listener).viewer.timeline;
                                    if (!timeline.disabled) {
                                        int basePosition = timeline.swipeStartIndex;
                                        if (basePosition >= 0) {
                                            PhotoCursor cursor = timeline.cursor;
                                            if (cursor.pending) {
                                                int lastIndex = CollectionsKt.getLastIndex(cursor.photos);
                                                int target = -1;
                                                if (lastIndex >= 0) {
                                                    target = ViewUtils.coerceIn(basePosition, 0, lastIndex);
                                                    // A drag across the full view width spans the whole history.
                                                    if (width > 0 && !Float.isInfinite(value) && !Float.isNaN(value)) {
                                                        // With 11 photos (lastIndex 10), a 1000 px wide
                                                        // view, start index 4 and a drag of 420 px: 4.2 + 4
                                                        // = 8.2, rounded to 8; a 900 px drag gives 13,
                                                        // clamped to 10.
                                                        target = ViewUtils.coerceIn(ViewUtils.roundToInt((double) value * lastIndex / width + target), 0, lastIndex);
                                                    }
                                                }
                                                // The cursor moves only when the target index
                                                // changes; when pendingSeek accepts the new photo,
                                                // advanceRunnable is posted for the next animation
                                                // frame.
                                                if (target != cursor.index) {
                                                    cursor.seekTo(target);
                                                    timeline.refresh();
                                                    CameraPhoto current = cursor.current();
                                                    if (current != null && timeline.pendingSeek.accept(current)) {
                                                        timeline.postOnAnimation(timeline.advanceRunnable);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Updated after every move, scrubs included, so a later pan starts from the latest
                // position.
                this.lastX = event.getX();
                this.lastY = event.getY();
                return true;
            case MotionEvent.ACTION_CANCEL:
                parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_OUTSIDE:
            default:
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                parent = getParent();
                if (parent != null) {
                    // A second finger keeps the parent from intercepting during the pinch.
                    parent.requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When the pointer leaving is index 0, tracking continues from index 1, otherwise
                // from index 0, so the next pan offset comes from a finger still down.
                if (event.getActionIndex() == 0) {
                    pointerIndex = 1;
                }
                if (pointerIndex < event.getPointerCount()) {
                    this.lastX = event.getX(pointerIndex);
                    this.lastY = event.getY(pointerIndex);
                    return true;
                }
                return true;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        HistoryGestureListener listener = this.historyListener;
        if (listener != null && (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) {
            // Backward steps the timeline by -1, forward by +1; the action is reported handled
            // whatever the step does.
            int step = action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD ? -1 : 1;
            ((ViewerHolder) listener).viewer.timeline.step(step);
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public boolean performClick() {
        // Reports the click as handled whatever super returns.
        super.performClick();
        return true;
    }

    public final void setHistoryGestureListener(HistoryGestureListener listener) {
        // Any scrub running against the old listener is ended before the swap.
        cancelScrub();
        this.historyListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable currentDrawable = getDrawable();
        boolean replacing = drawable != currentDrawable;
        int oldWidth = currentDrawable != null ? currentDrawable.getIntrinsicWidth() : 0;
        int oldHeight = currentDrawable != null ? currentDrawable.getIntrinsicHeight() : 0;
        int newWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
        int newHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
        // The zoom is kept only while zoomed with a history listener and when old and new aspect
        // ratios differ by less than 0.01; sizes are read before super replaces the drawable.
        boolean preserveOnReplace = this.zoomEnabled && this.historyListener != null && this.currentScale > 1.0f && oldWidth > 0 && oldHeight > 0 && newWidth > 0 && newHeight > 0 && Math.abs((((float) oldWidth) / ((float) oldHeight)) - (((float) newWidth) / ((float) newHeight))) < 0.01f;
        super.setImageDrawable(drawable);
        if (this.zoomEnabled && replacing) {
            if (preserveOnReplace) {
                // Scaling by the old-to-new size ratio keeps the new image on the same screen
                // area: replacing 4000x3000 with 1600x1200 pre-scales by 2.5 on both axes, then
                // fitScale is recomputed for the new size and the result clamped.
                this.imageMatrix.preScale(oldWidth / (float) newWidth, oldHeight / (float) newHeight);
                this.fitScale = Math.min(getWidth() / (float) newWidth, getHeight() / (float) newHeight);
                clampTranslation();
                return;
            }
            // Otherwise a changed drawable is refitted, which resets the zoom; a null drawable
            // leaves the matrix untouched.
            fitToView();
        }
    }
}
