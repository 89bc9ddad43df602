/*
 * Dismisses the owning ImageViewerDialog when the observed lifecycle reaches onStop, passing false
 * so that its onDismissed listener is not invoked.
 */
package app.flood.cam;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleDismisser implements DefaultLifecycleObserver {
    public final ImageViewerDialog owner;

    public LifecycleDismisser(ImageViewerDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        this.owner.dismiss(false);
    }
}
