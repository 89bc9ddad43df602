// Stand-in for Coil 2's EmptyNetworkObserver (an AAR this build can't use): watches nothing.
package coil.network;

public final class EmptyNetworkObserver implements NetworkObserver {
}
