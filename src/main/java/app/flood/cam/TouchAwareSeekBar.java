/*
 * Seek bar that records touch state on its PhotoScrubberView. ACTION_DOWN starts a gesture,
 * ACTION_CANCEL reverts the scrub before normal handling, and touching is cleared once the gesture
 * ends.
 */
package app.flood.cam;

import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import kotlin.jvm.internal.Intrinsics;
import org.renlevex.app.MainActivity;

public final class TouchAwareSeekBar extends AppCompatSeekBar {
    public final PhotoScrubberView owner;

    public TouchAwareSeekBar(MainActivity context, PhotoScrubberView owner){
        super(context, null);
        this.owner = owner;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int actionMasked = event.getActionMasked();
        PhotoScrubberView scrubber = this.owner;
        // A new gesture starts with touchMoved cleared.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            scrubber.touching = true;
            scrubber.touchMoved = false;
        }
        // The scrub reverts before the superclass handles the event.
        if (actionMasked == MotionEvent.ACTION_CANCEL) {
            scrubber.finishTracking();
        }
        boolean handled = super.onTouchEvent(event);
        // A handled release also counts as a click.
        if (handled && actionMasked == MotionEvent.ACTION_UP) {
            // performClick lets accessibility services see the release as a click.
            super.performClick();
        }
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            // Cleared only after super has run, so callbacks raised while this last event is
            // handled still see the gesture as in progress.
            scrubber.touching = false;
        }
        return handled;
    }
}
