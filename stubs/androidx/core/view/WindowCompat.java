// Stand-in for AndroidX Core's WindowCompat (an AAR this build can't use), with only the members the
// app calls.
package androidx.core.view;

import android.view.Window;

public final class WindowCompat {
    private WindowCompat() {
    }

    /** false lets the content draw behind the system bars (edge to edge). */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        // Needs API 30, unlike AndroidX's older-release fallback.
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
