/*
 * Frame layout whose height always follows its width at 16:9, whatever height the parent offers.
 */
package app.flood.cam;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    // Height is fixed to 9/16 of the measured width
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped. For example, a width of 1080 px gives 1080*9/16 =
        // 607 px, since integer division drops the .5, and that height is passed as EXACTLY.
        super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, View.MeasureSpec.EXACTLY)
        );
    }
}
