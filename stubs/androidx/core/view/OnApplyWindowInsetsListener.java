// Stand-in for AndroidX Core's OnApplyWindowInsetsListener (an AAR this build can't use).
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
