// Stand-in for AndroidX Activity's OnBackPressedDispatcherOwner (an AAR this build can't use).
package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * Declares nothing, unlike AndroidX's getOnBackPressedDispatcher().
 */
public interface OnBackPressedDispatcherOwner extends LifecycleOwner {
}
