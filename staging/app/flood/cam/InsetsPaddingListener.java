package app.flood.cam;

import android.view.View;
import android.widget.LinearLayout;

import org.renlevex.app.MainActivity;

/**
 * Recomputes header and footer padding on every insets pass.
 */
public final class InsetsPaddingListener implements M.p_2 {
    public final LinearLayout $headerLayout;
    public final LinearLayout $footerLayout;
    public final ImageViewerDialog panel;

    public InsetsPaddingListener(LinearLayout linearLayout, ImageViewerDialog imageViewerDialog, LinearLayout linearLayout2) {
        this.$headerLayout = linearLayout;
        this.panel = imageViewerDialog;
        this.$footerLayout = linearLayout2;
    }

    @Override
    public final M.n0_2 n(View view, M.n0_2 windowInsetsCompat) {
        o1.g_2.e(view, "<unused var>");
        E.d insets = windowInsetsCompat.a.g(135);
        o1.g_2.d(insets, "getInsetsIgnoringVisibility(...)");
        MainActivity mainActivity = this.panel.activity;
        // Padding is rebuilt from fixed dp values plus insets, never added to the old padding, so
        // repeated passes do not build up. The header's bottom and the footer's top padding take
        // no inset.
        this.$headerLayout.setPadding(ViewUtils.dpToPx(mainActivity, 12) + insets.a, ViewUtils.dpToPx(mainActivity, 8) + insets.b, ViewUtils.dpToPx(mainActivity, 12) + insets.c, ViewUtils.dpToPx(mainActivity, 8));
        this.$footerLayout.setPadding(ViewUtils.dpToPx(mainActivity, 16) + insets.a, ViewUtils.dpToPx(mainActivity, 8), ViewUtils.dpToPx(mainActivity, 16) + insets.c, ViewUtils.dpToPx(mainActivity, 8) + insets.d);
        // Returns the insets unconsumed so other views still receive them.
        return windowInsetsCompat;
    }
}
