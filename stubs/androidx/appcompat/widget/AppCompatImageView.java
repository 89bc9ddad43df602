// Stand-in for AndroidX AppCompat's AppCompatImageView (an AAR this build can't use).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }
}
