// Stand-in for AndroidX Activity's OnBackPressedCallback (an AAR this build can't use), with only
// the members the app calls.
package androidx.activity;

public abstract class OnBackPressedCallback {
    /**
     * Fixed here, unlike AndroidX's settable flag.
     */
    private final boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public abstract void handleOnBackPressed();
}
