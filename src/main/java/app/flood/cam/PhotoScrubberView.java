/*
 * Lets the user pick one photo from a history list with a seek bar and previous and next buttons,
 * and shows the selected photo's time and position. A PhotoCursor holds the list and index. Seek
 * bar progress mirrors the cursor index, and refresh pushes the cursor state back into the bar,
 * labels and buttons. A touch drag starts a pending scrub through SeekBarListener; during it,
 * incoming lists are parked and the arrows are disabled. Release commits the scrubbed photo, while
 * cancel or detach reverts it through finishTracking.
 */
package app.flood.cam;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import media.Photos;
import org.renlevex.app.MainActivity;
import tasks.ProgressTimeoutRunnable;

public final class PhotoScrubberView extends LinearLayout {
    public final TextView titleView;
    public final TextView countView;
    public final TouchAwareSeekBar seekBar;
    public final Button prevButton;
    public final Button nextButton;
    /**
     * Shared with SeekBarListener, which moves it during drags; it starts empty with index -1,
     * meaning no photo.
     */
    public final PhotoCursor cursor;
    /**
     * Called with the chosen photo after an arrow step, a seek outside a drag, or a committed
     * scrub, never while a scrub is pending.
     */
    public MainActionCallback listener;
    public MainActionCallback previewListener;
    /**
     * Run by SeekBarListener when a scrub becomes pending.
     */
    public MainStateAction onScrubStart;
    /**
     * Run only from finishTracking, and only when a scrub was pending there; a release handled by
     * SeekBarListener's commit does not call it.
     */
    public MainStateAction onScrubEnd;
    /**
     * Holds seek state from a drag; SeekBarListener posts advanceRunnable when accept takes a
     * photo, and clearPending empties it.
     */
    public final PendingSeek pendingSeek;
    public int swipeStartIndex;
    /**
     * Posted on the animation frame by SeekBarListener and removed in clearPending.
     */
    public final ProgressTimeoutRunnable advanceRunnable;
    /**
     * When true, setPhotos, syncTo, step and finishTracking do nothing, and refresh leaves the bar
     * and both arrows disabled.
     */
    public boolean disabled;
    /**
     * True only inside refresh, so SeekBarListener ignores progress changes that refresh itself
     * causes.
     */
    public boolean updating;
    public boolean touching;
    /**
     * Set by finishTracking while a finger is still down; SeekBarListener then ignores the rest of
     * that gesture until TouchAwareSeekBar clears it on the next ACTION_DOWN.
     */
    public boolean touchMoved;

    public PhotoScrubberView(MainActivity context, MainActionCallback listener){
        super(context);
        PhotoCursor cursor = new PhotoCursor();
        cursor.photos = EmptyList.INSTANCE;
        // Index -1 with an empty list is the no-photo state that current maps to null.
        cursor.index = -1;
        this.cursor = cursor;
        this.listener = listener;
        this.pendingSeek = new PendingSeek();
        this.swipeStartIndex = -1;
        this.advanceRunnable = new ProgressTimeoutRunnable(4, this);
        // These are the same texts updateLabels uses when no photo is selected, so the view reads
        // the same before and after the first refresh.
        this.titleView = ViewUtils.createTextViewWithDefaults(context, "\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e21\u0e35\u0e20\u0e32\u0e1e\u0e22\u0e49\u0e2d\u0e19\u0e2b\u0e25\u0e31\u0e07", 14.0f, 0, true, 4);
        this.countView = ViewUtils.createTextViewWithDefaults(context, "0 \u0e20\u0e32\u0e1e", 12.0f, ThemeColors.textSecondary, false, 8);
        this.seekBar = new TouchAwareSeekBar(context, this);
        this.prevButton = createButton("\u2039", "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e20\u0e32\u0e1e\u0e17\u0e35\u0e48\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e01\u0e48\u0e2d\u0e19\u0e2b\u0e19\u0e49\u0e32");
        this.nextButton = createButton("\u203a", "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e20\u0e32\u0e1e\u0e17\u0e35\u0e48\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e16\u0e31\u0e14\u0e44\u0e1b");
        setOrientation(LinearLayout.VERTICAL);
        addView(this.titleView);
        
        LinearLayout.LayoutParams countLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countLayoutParams.topMargin = ViewUtils.dpToPx(context, 2);
        addView(this.countView, countLayoutParams);

        seekBar.setMinimumHeight(ViewUtils.dpToPx(context, 48));
        int primary = ThemeColors.primary;
        seekBar.setProgressTintList(ColorStateList.valueOf(primary));
        seekBar.setThumbTintList(ColorStateList.valueOf(primary));
        // One key press moves one photo, because progress equals the photo index.
        seekBar.setKeyProgressIncrement(1);
        seekBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        seekBar.setContentDescription("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e40\u0e27\u0e25\u0e32\u0e02\u0e2d\u0e07\u0e20\u0e32\u0e1e\u0e22\u0e49\u0e2d\u0e19\u0e2b\u0e25\u0e31\u0e07");
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        LinearLayout controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        // Forces left-to-right, so the previous button stays left of the bar in every locale.
        controls.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        controls.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams prevLayoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 48), ViewUtils.dpToPx(context, 48));
        controls.addView(this.prevButton, prevLayoutParams);

        LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(0, ViewUtils.dpToPx(context, 48), 1.0f);
        controls.addView(this.seekBar, seekBarLayoutParams);

        LinearLayout.LayoutParams nextLayoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 48), ViewUtils.dpToPx(context, 48));
        controls.addView(this.nextButton, nextLayoutParams);

        LinearLayout.LayoutParams controlsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        controlsLayoutParams.topMargin = ViewUtils.dpToPx(context, 4);
        addView(controls, controlsLayoutParams);

        this.prevButton.setOnClickListener(new StepClickListener(this, 0));
        this.nextButton.setOnClickListener(new StepClickListener(this, 1));

        // With no photos this sets max 1 and progress 0, and disables the bar.
        refresh();
    }

    public final void setPhotos(List<CameraPhoto> photos){
        Intrinsics.checkNotNullParameter(photos, "photos");
        if (this.disabled) {
            return;
        }
        List copy = Photos.copyOf(photos);
        // During a scrub the list is parked rather than applied, so the index under the user's
        // finger doesn't shift; a later list replaces an earlier parked one.
        if (cursor.pending) {
            // Applied once scrubbing ends.
            cursor.pendingPhotos = copy;
        } else {
            // Keeps the current photo selected if the new list still has it, matched by key;
            // otherwise the newest is chosen.
            cursor.reset(copy, cursor.current());
        }
        // Skipped during a scrub, because it would move the bar's progress mid-drag.
        if (!cursor.pending) {
            refresh();
        }
    }

    public final void syncTo(CameraPhoto photo){
        if (this.disabled) {
            return;
        }
        // Ignored during a scrub; a photo not in the list selects the newest.
        if (!cursor.pending) {
            cursor.reset(cursor.photos, photo);
            refresh();
        }
    }

    public final void refresh(){
        this.updating = true;
        // Max is the last index but at least 1: five photos give 4, while one or zero photos give
        // 1, and the bar is disabled in that case.
        this.seekBar.setMax(Math.max(1, CollectionsKt.getLastIndex(this.cursor.photos)));
        // Index -1 shows as progress 0.
        this.seekBar.setProgress(Math.max(0, this.cursor.index));
        this.seekBar.setEnabled(!this.disabled && this.cursor.photos.size() > 1);
        updateLabels();
        updateButtons();
        this.updating = false;
    }

    public final void updateButtons(){
        // Index 0 disables previous, with three photos index 2 disables next, and -1 disables
        // both; both arrows are off while a scrub is pending.
        this.prevButton.setEnabled(!this.disabled && !this.cursor.pending && this.cursor.index > 0);
        this.nextButton.setEnabled(!this.disabled && !this.cursor.pending && this.cursor.index >= 0 && this.cursor.index < CollectionsKt.getLastIndex(this.cursor.photos));
    }

    public final void updateLabels(){
        CameraPhoto photo = this.cursor.current();
        if (photo == null) {
            this.titleView.setText("\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e21\u0e35\u0e20\u0e32\u0e1e\u0e22\u0e49\u0e2d\u0e19\u0e2b\u0e25\u0e31\u0e07");
            this.countView.setText("0 \u0e20\u0e32\u0e1e");
            this.seekBar.setContentDescription("\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e21\u0e35\u0e20\u0e32\u0e1e\u0e22\u0e49\u0e2d\u0e19\u0e2b\u0e25\u0e31\u0e07\u0e43\u0e2b\u0e49\u0e40\u0e25\u0e37\u0e2d\u0e01");
        } else {
            String timestamp = TimeAgo.formatTimestamp(photo.capturedAt);
            // The position is one-based: index 2 of five photos shows 3 and 5.
            String countText = "\u0e20\u0e32\u0e1e\u0e17\u0e35\u0e48 " + (this.cursor.index + 1) + " \u0e08\u0e32\u0e01 " + this.cursor.photos.size() + " \u0e20\u0e32\u0e1e";
            this.titleView.setText(timestamp);
            // The suffix differs while a scrub is pending.
            String hint = this.cursor.pending ? " \u00b7 \u0e1b\u0e25\u0e48\u0e2d\u0e22\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e20\u0e32\u0e1e\u0e04\u0e21\u0e0a\u0e31\u0e14" : " \u00b7 \u0e25\u0e32\u0e01\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e20\u0e32\u0e1e";
            this.countView.setText(countText + hint);
            this.seekBar.setContentDescription("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e20\u0e32\u0e1e\u0e19\u0e34\u0e48\u0e07\u0e22\u0e49\u0e2d\u0e19\u0e2b\u0e25\u0e31\u0e07 \u0e08\u0e32\u0e01\u0e40\u0e01\u0e48\u0e32\u0e2a\u0e38\u0e14\u0e17\u0e32\u0e07\u0e0b\u0e49\u0e32\u0e22\u0e44\u0e1b\u0e43\u0e2b\u0e21\u0e48\u0e2a\u0e38\u0e14\u0e17\u0e32\u0e07\u0e02\u0e27\u0e32 " + countText + " " + timestamp + " \u0e25\u0e32\u0e01\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e20\u0e32\u0e1e \u0e1b\u0e25\u0e48\u0e2d\u0e22\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e20\u0e32\u0e1e\u0e04\u0e21\u0e0a\u0e31\u0e14");
        }
    }

    public final void step(int delta){
        if (this.disabled) {
            return;
        }
        if (this.cursor.pending) {
            return;
        }
        // With fewer than two photos there is nowhere to step.
        if (this.cursor.photos.size() <= 1) {
            return;
        }
        int previousIndex = this.cursor.index;
        CameraPhoto photo = this.cursor.seekTo(this.cursor.index + delta);
        refresh();
        // Reports only when the index actually changed, so a step that leaves it in place notifies
        // nobody.
        if (this.cursor.index != previousIndex) {
            if (photo != null) {
                MainActionCallback listener = this.listener;
                if (listener != null) {
                    listener.invoke(photo);
                }
            }
        }
    }

    public final Button createButton(String label, String contentDescription){
        Button button = new Button(getContext());
        button.setText(label);
        button.setTextSize(28.0f);
        button.setAllCaps(false);
        button.setPadding(0, 0, 0, 0);
        Context context = button.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Both minimum heights are set because TextView's setMinHeight and View's setMinimumHeight
        // are separate limits.
        button.setMinHeight(ViewUtils.dpToPx(context, 48));
        button.setMinimumHeight(ViewUtils.dpToPx(context, 48));
        button.setContentDescription(contentDescription);
        button.setBackgroundTintList(ColorStateList.valueOf(ThemeColors.primaryLight));
        // Enabled buttons use primary, disabled ones textSecondary.
        int[][] tintStates = new int[][] { new int[] { android.R.attr.state_enabled }, new int[0] };
        int[] tintColors = new int[] { ThemeColors.primary, ThemeColors.textSecondary };
        button.setTextColor(new ColorStateList(tintStates, tintColors));
        // Null removes the default press elevation animation.
        button.setStateListAnimator(null);
        return button;
    }

    public final void clearPending(){
        // Removing the runnable keeps a queued advance from running after the scrub is over.
        removeCallbacks(this.advanceRunnable);
        pendingSeek.requested = null;
        pendingSeek.scheduled = false;
        pendingSeek.applied = null;
    }

    public final void finishTracking(){
        if (this.disabled) {
            return;
        }
        // Captured before the cursor is cleared, to decide at the end whether onScrubEnd runs.
        boolean wasPending = this.cursor.pending;
        this.swipeStartIndex = -1;
        if (this.touching) {
            // Stops the rest of a gesture still in progress from scrubbing again.
            this.touchMoved = true;
        }
        clearPending();
        if (!this.cursor.pending) {
            // With no scrub pending, any parked list is dropped.
            this.cursor.pendingPhotos = null;
        } else {
            CameraPhoto selectedAtStart = this.cursor.pendingPhoto;
            this.cursor.pending = false;
            this.cursor.pendingPhoto = null;
            List photos = this.cursor.pendingPhotos;
            if (photos == null) {
                photos = this.cursor.photos;
            }
            // Reverts to the photo selected when the scrub started, inside the parked list if one
            // came in; if that photo is missing, the newest is selected. The listener is not told
            // of this revert.
            this.cursor.reset(photos, selectedAtStart);
            this.cursor.pendingPhotos = null;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // Hands touch interception back to the parent, which onStartTrackingTouch had turned
            // off.
            parent.requestDisallowInterceptTouchEvent(false);
        }
        refresh();
        if (wasPending) {
            MainStateAction onScrubEnd = this.onScrubEnd;
            if (onScrubEnd != null) {
                onScrubEnd.invoke();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow(){
        // Ends any scrub first, so the posted runnable is removed and the parent regains touch
        // interception before the view leaves.
        finishTracking();
        super.onDetachedFromWindow();
    }
}
