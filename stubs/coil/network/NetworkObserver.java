// Stand-in for Coil 2's NetworkObserver (an AAR this build can't use): watches whether the device is
// online and tells its listener.
package coil.network;

public interface NetworkObserver {
    interface Listener {
        void onConnectivityChange(boolean isOnline);
    }
}
