package app.flood.cam;

public final class LifecycleDismisser implements androidx.lifecycle.d {
    public final ImageViewerDialog owner;

    public LifecycleDismisser(ImageViewerDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Dismisses the viewer without running its onDismissed listener.
     */
    @Override
    public void d(androidx.lifecycle.v_2 lifecycleOwner) {
        this.owner.dismiss(false);
    }
}
