// Stand-in for Coil 2's RealNetworkObserver (an AAR this build can't use): reports the default
// network coming and going.
package coil.network;

import android.net.ConnectivityManager;
import android.net.Network;

public final class RealNetworkObserver implements NetworkObserver {
    public RealNetworkObserver(ConnectivityManager connectivityManager, Listener listener) {
        // Forwards each default-network event; Coil's rechecks all networks for internet.
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                listener.onConnectivityChange(true);
            }

            @Override
            public void onLost(Network network) {
                listener.onConnectivityChange(false);
            }
        });
    }
}
