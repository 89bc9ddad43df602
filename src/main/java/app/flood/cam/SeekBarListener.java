/*
 * Turns seek bar events into cursor moves for PhotoScrubberView. A touch drag makes the cursor
 * pending; after that, progress changes only update labels and queue a preview through pendingSeek
 * and advanceRunnable. Release commits the scrub and tells listener. Changes made outside a drag,
 * such as key presses, refresh the view and notify listener at once.
 */
package app.flood.cam;

import android.view.ViewParent;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoScrubberView owner;

    public SeekBarListener(PhotoScrubberView owner){
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CameraPhoto photo;
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Ignores progress set by refresh, changes not made by the user, a disabled view, and the
        // rest of a gesture that finishTracking already ended.
        if (this.owner.updating || this.owner.disabled || !fromUser || (this.owner.touching && this.owner.touchMoved)) return;
        this.owner.cursor.seekTo(progress);
        this.owner.updateLabels();
        if (this.owner.cursor.pending) {
            photo = this.owner.cursor.current();
            if (photo != null) {
                // The runnable is posted only when accept takes the photo, and clearPending
                // removes it again.
                if (this.owner.pendingSeek.accept(photo)) {
                    this.owner.postOnAnimation(this.owner.advanceRunnable);
                }
            }
            return;
        }
        this.owner.refresh();
        photo = this.owner.cursor.current();
        if (photo != null) {
            MainActionCallback listener = this.owner.listener;
            if (listener != null) listener.invoke(photo);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar){
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        if (this.owner.disabled || (this.owner.touching && this.owner.touchMoved)) return;
        PhotoCursor cursor = this.owner.cursor;
        boolean wasPending = cursor.pending;
        // Scrubbing only starts when there is more than one photo.
        if (cursor.photos.size() > 1 && !cursor.pending) {
            cursor.pendingPhoto = cursor.current();
            cursor.pending = true;
        }
        // Only the switch into pending clears stale seek state, stops the parent from taking the
        // drag, and fires onScrubStart; with a single photo none of this happens.
        if (!wasPending && cursor.pending) {
            this.owner.clearPending();
            ViewParent parent = seekBar.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            MainStateAction onScrubStart = this.owner.onScrubStart;
            if (onScrubStart != null) {
                onScrubStart.invoke();
            }
        }
        // Runs even when no new scrub began, so the arrows always reflect the pending flag.
        this.owner.updateButtons();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        if (this.owner.disabled) {
            return;
        }
        this.owner.clearPending();
        ViewParent parent = seekBar.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        // commit yields null when no scrub was pending, for example after finishTracking reverted
        // a cancelled gesture, so nothing is reported then.
        CameraPhoto committedPhoto = this.owner.cursor.commit();
        this.owner.refresh();
        if (committedPhoto != null) {
            MainActionCallback listener = this.owner.listener;
            if (listener != null) {
                listener.invoke(committedPhoto);
            }
        }
    }
}
