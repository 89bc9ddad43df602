/*
 * Pads a header and a footer row so their content clears the system bars and display cutout. The
 * header takes the left, top and right insets and the footer the left, right and bottom ones, each
 * added to a fixed base padding computed with the dialog's activity. The insets are returned
 * unchanged.
 */
package app.flood.cam;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import kotlin.jvm.internal.Intrinsics;
import org.renlevex.app.MainActivity;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final LinearLayout headerLayout;
    public final LinearLayout footerLayout;
    public final ImageViewerDialog panel;

    public InsetsPaddingListener(LinearLayout header, ImageViewerDialog dialog, LinearLayout footer) {
        this.headerLayout = header;
        this.panel = dialog;
        this.footerLayout = footer;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter(view, "<unused var>");
        // Insets ignoring visibility keep the padding the same while the bars are hidden, so
        // hiding or showing them does not shift the rows.
        Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsetsIgnoringVisibility(...)");
        MainActivity activity = this.panel.activity;
        // With a 24 px left inset the header's left padding is dpToPx(activity, 12) + 24; its
        // bottom edge gets no inset.
        this.headerLayout.setPadding(ViewUtils.dpToPx(activity, 12) + insets.left, ViewUtils.dpToPx(activity, 8) + insets.top, ViewUtils.dpToPx(activity, 12) + insets.right, ViewUtils.dpToPx(activity, 8));
        this.footerLayout.setPadding(ViewUtils.dpToPx(activity, 16) + insets.left, ViewUtils.dpToPx(activity, 8), ViewUtils.dpToPx(activity, 16) + insets.right, ViewUtils.dpToPx(activity, 8) + insets.bottom);
        return windowInsets;
    }
}
