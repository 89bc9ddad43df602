// Stand-in for AndroidX Fragment's FragmentManager (an AAR this build can't use): the app only names
// the type, for the back callback a fragment manager owns.
package androidx.fragment.app;

public abstract class FragmentManager {
}
