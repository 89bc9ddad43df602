// Stand-in for AndroidX SavedState's SavedStateRegistryOwner (an AAR this build can't use): the app
// only names the type.
package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
 * Declares nothing, unlike AndroidX's getSavedStateRegistry().
 */
public interface SavedStateRegistryOwner extends LifecycleOwner {
}
