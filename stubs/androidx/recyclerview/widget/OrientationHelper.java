// Stand-in for AndroidX RecyclerView's OrientationHelper (an AAR this build can't use), with only the
// members the app calls.
package androidx.recyclerview.widget;

import android.view.View;

public abstract class OrientationHelper {
    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();
}
