package app.flood.cam;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;
import org.renlevex.app.MainActivity;

/**
 * Shows the image and timeline in a dialog. On dismiss, every view recorded in savedItems is
 * returned to its recorded parent.
 */
public final class ImageViewerDialog {
    public final MainActivity activity;
    public final ZoomImageView image;
    public final PhotoScrubberView timeline;
    public boolean dismissed;
    public Dialog dialog;
    public FrameLayout container;
    public LinearLayout topRow;
    public LinearLayout bottomRow;
    public Object savedItems;
    public boolean firstShow;
    public final boolean isLandscape;
    public String title;
    public String caption;
    public String status;
    public TextView titleView;
    public TextView captionView;
    public TextView statusView;
    public final LifecycleDismisser lifecycleObserver;
    public CharSequence contentDescription;
    public MainState onDismissed;

    public ImageViewerDialog(MainActivity activity, ZoomImageView image, PhotoScrubberView timeline, MainState onDismissed) {
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        this.activity = activity;
        this.image = image;
        this.timeline = timeline;
        this.savedItems = d1.q_2.f;
        this.onDismissed = onDismissed;
        this.firstShow = true;
        // 2 is Configuration.ORIENTATION_LANDSCAPE. The orientation is read once here and never
        // updated.
        this.isLandscape = activity.getResources().getConfiguration().orientation == 2;
        this.title = "\u0e20\u0e32\u0e1e\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e40\u0e15\u0e47\u0e21\u0e08\u0e2d";
        this.caption = "";
        this.status = "";
        this.lifecycleObserver = new LifecycleDismisser(this);
    }

    /**
     * Only the first call does anything. notifyListener decides whether onDismissed.create() runs.
     */
    public final void dismiss(boolean notifyListener) {
        if (this.dismissed) {
            return;
        }
        this.dismissed = true;
        // The field is cleared and the listener removed before dialog.dismiss() below, so that
        // dismissal fires no listener.
        Dialog dialog = this.dialog;
        this.dialog = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        LifecycleDismisser observer = this.lifecycleObserver;
        a.j_2 lifecycleActivity = this.activity;
        lifecycleActivity.f.c(observer);
        // An empty savedItems means no views were recorded, so there is nothing to restore.
        if (!((Collection) this.savedItems).isEmpty()) {
            ZoomImageView image = this.image;
            image.setHistoryGestureListener$app_release(null);
            this.timeline.finishTracking();
            image.setContentDescription(this.contentDescription);
            this.contentDescription = null;
            image.setOnClickListener(null);
            // Every saved view is detached first. That way none still has a parent when addView
            // runs below, which throws if the child already has one.
            Iterator it = ((Iterable) this.savedItems).iterator();
            while (it.hasNext()) {
                OriginalLocation original = (OriginalLocation) it.next();
                View view = original.view;
                ViewParent parent = view.getParent();
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                }
            }
            // group the saved views by their original parent, keeping the order of first appearance
            LinkedHashMap byParent = new LinkedHashMap<>();
            Iterator itemIterator = ((Iterable) this.savedItems).iterator();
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
            for (Object itemList : byParent.values()) {
                Iterator iterator = ((List) d1.h.S((List) itemList, new ZoomTransformListener(1))).iterator();
                while (iterator.hasNext()) {
                    OriginalLocation original2 = (OriginalLocation) iterator.next();
                    View view2 = original2.view;
                    // Visibility is restored even when the view has no parent to return to.
                    view2.setVisibility(original2.visibility);
                    ViewGroup.LayoutParams layoutParams = original2.layoutParams;
                    ViewGroup viewGroup2 = original2.parent;
                    if (viewGroup2 != null) {
                        int indexOfChild = original2.index;
                        if (layoutParams != null) {
                            // The saved index is clamped to the current child count. For example,
                            // index 5 in a parent that now has 3 children inserts at 3, the end.
                            viewGroup2.addView(view2, ViewUtils.coerceIn(indexOfChild, 0, viewGroup2.getChildCount()), layoutParams);
                        } else {
                            viewGroup2.addView(view2, ViewUtils.coerceIn(indexOfChild, 0, viewGroup2.getChildCount()));
                        }
                    } else {
                        // With no recorded parent, only the layout params are restored and the
                        // view stays detached.
                        view2.setLayoutParams(layoutParams);
                    }
                }
            }
            this.savedItems = d1.q_2.f;
        }
        FrameLayout frame = this.container;
        if (frame != null) {
            WeakHashMap weakMap = M.O_2.a;
            M.G_2.l(frame, null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // These views belonged to the dismissed dialog and are no longer referenced.
        this.container = null;
        this.topRow = null;
        this.bottomRow = null;
        this.titleView = null;
        this.captionView = null;
        this.statusView = null;
        // The field is cleared before create() runs, so the listener can fire at most once.
        MainState state = this.onDismissed;
        this.onDismissed = null;
        if (notifyListener && state != null) {
            state.create();
        }
    }

    /**
     * The text is stored even when the text views do not exist yet. After dismiss this does
     * nothing.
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
            // When w1.e_2.s0 holds for the title, the same fixed title set in the constructor is
            // shown instead.
            titleView.setText(w1.e_2.s0(title) ? "\u0e20\u0e32\u0e1e\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e40\u0e15\u0e47\u0e21\u0e08\u0e2d" : title);
        }
        TextView captionView = this.captionView;
        boolean isLandscape = this.isLandscape;
        if (captionView != null) {
            captionView.setText(caption);
            // 8 is View.GONE and 0 is View.VISIBLE. The row is hidden in landscape or when
            // w1.e_2.s0 holds for its text.
            captionView.setVisibility(isLandscape || w1.e_2.s0(caption) ? 8 : 0);
        }
        TextView statusView = this.statusView;
        if (statusView != null) {
            statusView.setText(status);
            statusView.setVisibility(isLandscape || w1.e_2.s0(status) ? 8 : 0);
        }
        if (isLandscape) {
            // the text rows are hidden in landscape, so their content goes into the image's description
            Iterable parts = d1.i.H(new String[]{"\u0e20\u0e32\u0e1e\u0e01\u0e25\u0e49\u0e2d\u0e07\u0e40\u0e15\u0e47\u0e21\u0e08\u0e2d \u0e25\u0e32\u0e01\u0e0b\u0e49\u0e32\u0e22\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e20\u0e32\u0e1e\u0e40\u0e01\u0e48\u0e32 \u0e25\u0e32\u0e01\u0e02\u0e27\u0e32\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e14\u0e39\u0e20\u0e32\u0e1e\u0e43\u0e2b\u0e21\u0e48 \u0e43\u0e0a\u0e49\u0e2a\u0e2d\u0e07\u0e19\u0e34\u0e49\u0e27\u0e2b\u0e23\u0e37\u0e2d\u0e41\u0e15\u0e30\u0e2a\u0e2d\u0e07\u0e04\u0e23\u0e31\u0e49\u0e07\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e0b\u0e39\u0e21 \u0e40\u0e21\u0e37\u0e48\u0e2d\u0e0b\u0e39\u0e21\u0e2d\u0e22\u0e39\u0e48\u0e43\u0e2b\u0e49\u0e25\u0e32\u0e01\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e40\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e20\u0e32\u0e1e",
                    title, caption, status});
            ArrayList nonBlankParts = new ArrayList<>();
            for (Object part : parts) {
                if (!w1.e_2.s0((String) part)) {
                    nonBlankParts.add(part);
                }
            }
            // Parts are joined with " · ". For example, the fixed text, "A", a dropped caption and
            // "B" give "<fixed> · A · B".
            String description = d1.h.O(nonBlankParts, " · ", null, null, null, 62);
            this.image.setContentDescription(description);
        }
    }
}
