package app.flood.cam;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.internal.Intrinsics;
import org.renlevex.app.MainActivity;

/**
 * Recomputes header and footer padding on every insets pass.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final LinearLayout $headerLayout;
    public final LinearLayout $footerLayout;
    public final ImageViewerDialog panel;

    public InsetsPaddingListener(LinearLayout linearLayout, ImageViewerDialog imageViewerDialog, LinearLayout linearLayout2) {
        this.$headerLayout = linearLayout;
        this.panel = imageViewerDialog;
        this.$footerLayout = linearLayout2;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Intrinsics.checkNotNullParameter(view, "<unused var>");
        Insets insets = windowInsetsCompat.getInsetsIgnoringVisibility(135);
        Intrinsics.checkNotNullExpressionValue(insets, "getInsetsIgnoringVisibility(...)");
        MainActivity mainActivity = this.panel.activity;
        // Padding is rebuilt from fixed dp values plus insets, never added to the old padding, so
        // repeated passes do not build up. The header's bottom and the footer's top padding take
        // no inset.
        this.$headerLayout.setPadding(ViewUtils.dpToPx(mainActivity, 12) + insets.left, ViewUtils.dpToPx(mainActivity, 8) + insets.top, ViewUtils.dpToPx(mainActivity, 12) + insets.right, ViewUtils.dpToPx(mainActivity, 8));
        this.$footerLayout.setPadding(ViewUtils.dpToPx(mainActivity, 16) + insets.left, ViewUtils.dpToPx(mainActivity, 8), ViewUtils.dpToPx(mainActivity, 16) + insets.right, ViewUtils.dpToPx(mainActivity, 8) + insets.bottom);
        // Returns the insets unconsumed so other views still receive them.
        return windowInsetsCompat;
    }
}
