/*
 * Shows an existing ZoomImageView and PhotoScrubberView full screen by moving them out of the
 * activity's layout into a Dialog, then putting them back. show records where each view sat,
 * builds the container with its top and bottom rows, and registers a lifecycle observer. dismiss,
 * called directly or through onStop with false, undoes these steps and drops the references to the
 * dialog's views. updateText can be called at any time; its values are kept in fields and written
 * to the text views while those views exist. One instance runs a single show and dismiss cycle,
 * and once it is dismissed, show and updateText return at once.
 */
package app.flood.cam;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import androidx.core.view.ViewCompat;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.renlevex.app.MainActivity;
import ui.ViewerHolder;

public final class ImageViewerDialog {
    public final MainActivity activity;
    public final ZoomImageView image;
    public final PhotoScrubberView timeline;
    /**
     * Set by the first dismiss and never cleared.
     */
    public boolean dismissed;
    /**
     * Non-null only while the dialog is shown; together with dismissed, it makes a second call to
     * show a no-op.
     */
    public Dialog dialog;
    public FrameLayout container;
    public LinearLayout topRow;
    public LinearLayout bottomRow;
    /**
     * Holds OriginalLocation entries, one per moved view. It is EmptyList before show and after
     * dismiss, which is how dismiss tells whether anything needs putting back.
     */
    public List savedItems;
    public boolean barsShown;
    public final boolean isLandscape;
    public String title;
    public String caption;
    public String status;
    public TextView titleView;
    public TextView captionView;
    public TextView statusView;
    public final LifecycleDismisser lifecycleObserver;
    /**
     * The image's own description, saved by show and restored by dismiss, because updateText
     * replaces it in landscape.
     */
    public CharSequence contentDescription;
    public MainStateAction onDismissed;

    public ImageViewerDialog(MainActivity activity, ZoomImageView image, PhotoScrubberView timeline, MainStateAction onDismissed) {
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        this.activity = activity;
        this.image = image;
        this.timeline = timeline;
        this.savedItems = EmptyList.INSTANCE;
        this.onDismissed = onDismissed;
        this.barsShown = true;
        // The orientation is read once here and never updated.
        this.isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.title = "\u0e20\u0e32\u0e1e\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e40\u0e15\u0e47\u0e21\u0e08\u0e2d";
        this.caption = "";
        this.status = "";
        // Kept in a field so that dismiss can remove the same instance that show added.
        this.lifecycleObserver = new LifecycleDismisser(this);
    }

    /**
     * Moves the photo and the timeline into a full-screen dialog: the photo fills it, a top row
     * holds the title and a close button, and a bottom row the caption, the status and the
     * timeline. savedItems records where each moved view sat, and dismiss puts it back there.
     */
    public final void show() {
        if (this.dismissed || this.dialog != null) {
            return;
        }
        ArrayList saved = new ArrayList<>();
        for (View view : new View[]{this.image, this.timeline}) {
            // A View can have only one parent, and addView throws if it already has one, so each
            // view is detached before the container takes it. A view without a parent is recorded
            // with index -1.
            ViewGroup parent = (ViewGroup) view.getParent();
            saved.add(new OriginalLocation(view, parent, parent != null ? parent.indexOfChild(view) : -1, view.getLayoutParams(), view.getVisibility()));
            if (parent != null) {
                parent.removeView(view);
            }
        }
        this.savedItems = saved;
        FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(Color.BLACK);
        // The photo is added first, so the rows added after it draw on top of it.
        container.addView(this.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout topRow = new LinearLayout(activity);
        topRow.setGravity(Gravity.CENTER_VERTICAL);
        topRow.setBackgroundColor(ThemeColors.surface);
        this.titleView = ViewUtils.createTextView(activity, "", 16.0f, ThemeColors.textPrimary, true);
        topRow.addView(this.titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        topRow.addView(activity.createButton("\u0e1b\u0e34\u0e14", new ToggleClickListener(this, 1)), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(activity, 44)));
        // Gravity TOP and BOTTOM pin the two rows to the edges, over the full-size photo.
        container.addView(topRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bottomRow = new LinearLayout(activity);
        bottomRow.setOrientation(LinearLayout.VERTICAL);
        bottomRow.setBackgroundColor(ThemeColors.surface);
        this.captionView = ViewUtils.createTextViewWithDefaults(activity, "", 12.0f, ThemeColors.textSecondary, false, 8);
        this.statusView = ViewUtils.createTextViewWithDefaults(activity, "", 13.0f, 0, false, 4);
        bottomRow.addView(this.captionView);
        bottomRow.addView(this.statusView);
        bottomRow.addView(this.timeline, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(bottomRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        this.container = container;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.contentDescription = this.image.getContentDescription();
        this.image.setOnClickListener(new ToggleClickListener(this, 0));
        this.image.setHistoryGestureListener(new ViewerHolder(this));
        ViewCompat.setOnApplyWindowInsetsListener(container, new InsetsPaddingListener(topRow, this, bottomRow));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(container);
        // dismiss clears this listener before it dismisses the dialog itself.
        dialog.setOnDismissListener(new PanelDismissListener(this));
        this.dialog = dialog;
        // LifecycleDismisser calls dismiss(false) on onStop, so the dialog closes with the
        // activity without notifying onDismissed.
        activity.getLifecycle().addObserver(this.lifecycleObserver);
        // The text views were created empty. This call writes in any title, caption and status
        // given before show, and in landscape it also sets the image's description.
        updateText(this.title, this.caption, this.status);
        dialog.show();
    }

    /**
     * Only the first call does anything. notifyListener decides whether onDismissed.invoke() runs.
     */
    public final void dismiss(boolean notifyListener) {
        if (this.dismissed) {
            return;
        }
        // Set before any teardown, so a call made during teardown, for example by a listener,
        // returns at the top.
        this.dismissed = true;
        Dialog dialog = this.dialog;
        this.dialog = null;
        if (dialog != null) {
            // With the listener removed, the dialog.dismiss() further down does not reach
            // PanelDismissListener.
            dialog.setOnDismissListener(null);
        }
        this.activity.getLifecycle().removeObserver(this.lifecycleObserver);
        // This list is empty when show never ran, so views are restored only if they were moved.
        if (!this.savedItems.isEmpty()) {
            image.setHistoryGestureListener(null);
            this.timeline.finishTracking();
            image.setContentDescription(this.contentDescription);
            this.contentDescription = null;
            image.setOnClickListener(null);
            // Every moved view leaves its dialog parent first, so none of them has a parent when
            // it is re-added below.
            Iterator detachIterator = this.savedItems.iterator();
            while (detachIterator.hasNext()) {
                OriginalLocation original = (OriginalLocation) detachIterator.next();
                View view = original.view;
                ViewParent parent = view.getParent();
                ViewGroup currentParent = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (currentParent != null) {
                    currentParent.removeView(view);
                }
            }
            // group the saved views by their original parent, keeping the order of first appearance
            LinkedHashMap byParent = new LinkedHashMap<>();
            Iterator itemIterator = this.savedItems.iterator();
            while (itemIterator.hasNext()) {
                Object item = itemIterator.next();
                ViewGroup originalParent = ((OriginalLocation) item).parent;
                Object group = byParent.get(originalParent);
                if (group == null) {
                    group = new ArrayList<>();
                    byParent.put(originalParent, group);
                }
                ((List) group).add(item);
            }
            // Within one parent, views are added in the order TimeComparator(1) gives. Each saved
            // index is passed through ViewUtils.coerceIn with bounds 0 and the parent's current
            // child count before addView, because that parent may have gained or lost children
            // while the dialog was up.
            for (Object siblings : byParent.values()) {
                Iterator iterator = CollectionsKt.sortedWith((List) siblings, new TimeComparator(1)).iterator();
                while (iterator.hasNext()) {
                    OriginalLocation original = (OriginalLocation) iterator.next();
                    View view = original.view;
                    // Visibility is restored for every saved view, whether or not it had an
                    // original parent.
                    view.setVisibility(original.visibility);
                    ViewGroup.LayoutParams layoutParams = original.layoutParams;
                    ViewGroup parent = original.parent;
                    if (parent != null) {
                        int index = original.index;
                        if (layoutParams != null) {
                            parent.addView(view, ViewUtils.coerceIn(index, 0, parent.getChildCount()), layoutParams);
                        } else {
                            parent.addView(view, ViewUtils.coerceIn(index, 0, parent.getChildCount()));
                        }
                    } else {
                        // A view that had no parent before show stays detached and only gets its
                        // saved layout params back.
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
            this.savedItems = EmptyList.INSTANCE;
        }
        FrameLayout container = this.container;
        if (container != null) {
            // The insets listener was built with both rows and this object, so removing it lets
            // the container drop them.
            ViewCompat.setOnApplyWindowInsetsListener(container, null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Once these are cleared, nothing here still points at the dialog's views.
        this.container = null;
        this.topRow = null;
        this.bottomRow = null;
        this.titleView = null;
        this.captionView = null;
        this.statusView = null;
        // The field is cleared before invoke() runs, so the listener can fire at most once.
        MainStateAction listener = this.onDismissed;
        this.onDismissed = null;
        if (notifyListener && listener != null) {
            // invoke runs only after the dialog is dismissed and the view references are cleared.
            listener.invoke();
        }
    }

    /**
     * The fields are updated before any view is checked, so values given before show are kept, and
     * show writes them out.
     */
    public final void updateText(String title, String caption, String status) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(caption, "caption");
        Intrinsics.checkNotNullParameter(status, "status");
        if (this.dismissed) {
            return;
        }
        this.title = title;
        this.caption = caption;
        this.status = status;
        TextView titleView = this.titleView;
        if (titleView != null) {
            // When StringsKt.isBlank holds for the title, the same fixed title set in the constructor is
            // shown instead.
            titleView.setText(StringsKt.isBlank(title) ? "\u0e20\u0e32\u0e1e\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e40\u0e15\u0e47\u0e21\u0e08\u0e2d" : title);
        }
        TextView captionView = this.captionView;
        if (captionView != null) {
            captionView.setText(caption);
            // The row is hidden in landscape or when StringsKt.isBlank holds for its text.
            captionView.setVisibility(isLandscape || StringsKt.isBlank(caption) ? View.GONE : View.VISIBLE);
        }
        TextView statusView = this.statusView;
        if (statusView != null) {
            statusView.setText(status);
            statusView.setVisibility(isLandscape || StringsKt.isBlank(status) ? View.GONE : View.VISIBLE);
        }
        if (isLandscape) {
            // the text rows are hidden in landscape, so their content goes into the image's description
            Iterable parts = CollectionsKt.listOf(new String[]{"\u0e20\u0e32\u0e1e\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e40\u0e15\u0e47\u0e21\u0e08\u0e2d \u0e25\u0e32\u0e01\u0e0b\u0e49\u0e32\u0e22\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e20\u0e32\u0e1e\u0e40\u0e01\u0e48\u0e32 \u0e25\u0e32\u0e01\u0e02\u0e27\u0e32\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e20\u0e32\u0e1e\u0e43\u0e2b\u0e21\u0e48 \u0e43\u0e0a\u0e49\u0e2a\u0e2d\u0e07\u0e19\u0e34\u0e49\u0e27\u0e2b\u0e23\u0e37\u0e2d\u0e41\u0e15\u0e30\u0e2a\u0e2d\u0e07\u0e04\u0e23\u0e31\u0e49\u0e07\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e0b\u0e39\u0e21 \u0e40\u0e21\u0e37\u0e48\u0e2d\u0e0b\u0e39\u0e21\u0e2d\u0e22\u0e39\u0e48\u0e43\u0e2b\u0e49\u0e25\u0e32\u0e01\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e40\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e20\u0e32\u0e1e",
                    title, caption, status});
            ArrayList nonBlankParts = new ArrayList<>();
            // Keeps the fixed first string, plus each of title, caption and status for which
            // isBlank is false, in that order.
            for (Object part : parts) {
                if (!StringsKt.isBlank((String) part)) {
                    nonBlankParts.add(part);
                }
            }
            // Uses the separator " · ", an empty prefix and postfix, and no limit (-1). For
            // example, title "A", a blank caption and status "B" give the fixed string followed by
            // " · A · B".
            String description = CollectionsKt.joinToString(nonBlankParts, " · ", "", "", -1, "...", null);
            // Replaces the description saved in show until dismiss restores it.
            this.image.setContentDescription(description);
        }
    }
}
