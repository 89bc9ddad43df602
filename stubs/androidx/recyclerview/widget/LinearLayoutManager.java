// Stand-in for AndroidX RecyclerView's LinearLayoutManager (an AAR this build can't use), with only
// the members the app calls: the list's direction, and its scroll position saved and restored.
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored here; AndroidX lays items out from the end when it is true.
        this.orientation = orientation;
    }

    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        if (recyclerView != null) {
            state.putInt("scroll", orientation == HORIZONTAL ? recyclerView.getScrollX() : recyclerView.getScrollY());
        }
        return state;
    }

    /** Scrolls back to a saved position once the list has been laid out again. */
    public void onRestoreInstanceState(Parcelable state) {
        if (recyclerView != null && state instanceof Bundle) {
            int scroll = ((Bundle) state).getInt("scroll");
            recyclerView.post(() -> recyclerView.scrollBy(scroll - recyclerView.getScrollX(), scroll - recyclerView.getScrollY()));
        }
    }
}
