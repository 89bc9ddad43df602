/*
 * Runs one of two delayed actions, chosen by kind, against the object in target. The rain-map
 * branch ends loading only while the page is not loaded and its web view is still set. The
 * scrubber branch takes the scrubber's PendingSeek request and passes the photo to
 * previewListener.
 */
package tasks;

import app.flood.cam.MainActionCallback;
import app.flood.cam.PendingSeek;
import app.flood.cam.PhotoScrubberView;
import app.flood.cam.CameraPhoto;
import org.renlevex.app.WeatherActivity;

/**
 * Delayed step posted by a screen. Kind 5 is the rain map's load timeout: a page that has not
 * finished by then ends its loading with a notice. Kind 4 is the scrubber's advance: the photo the
 * drag reached last is handed to the preview listener, once per frame.
 */
public final class ProgressTimeoutRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ProgressTimeoutRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (this.kind == 5) {
            WeatherActivity activity = (WeatherActivity) this.target;
            if (!activity.loaded && activity.webView != null) {
                WeatherActivity.endLoading(activity, "ต้นทางตอบช้าเกิน 25 วินาที · กดลองใหม่หรือเปิดผ่านเบราว์เซอร์");
            }
            return;
        }
        // Any kind other than 5 takes this branch, so target must then be a PhotoScrubberView or
        // the cast throws.
        PhotoScrubberView scrubber = (PhotoScrubberView) this.target;
        PendingSeek pendingSeek = scrubber.pendingSeek;
        CameraPhoto photo = pendingSeek.requested;
        // Both fields are cleared before the checks, so the next drag can schedule a new step even
        // when this one previews nothing.
        pendingSeek.scheduled = false;
        pendingSeek.requested = null;
        // Only a scrub still in progress previews, and a photo already shown is not asked again.
        if (photo == null || !scrubber.cursor.pending || photo.equals(pendingSeek.applied)) {
            return;
        }
        // The photo is recorded before the listener runs, so a later step for the same photo stops
        // at the applied check.
        pendingSeek.applied = photo;
        MainActionCallback listener = scrubber.previewListener;
        if (listener != null) {
            listener.invoke(photo);
        }
    }
}
