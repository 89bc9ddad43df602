/*
 * When run, cancels each call in the given list and, if closeConnections is set, then clears the
 * shared client's pool, so one task can stop a batch of network work.
 */
package app.flood.cam;

import java.util.List;

import okhttp3.Call;

public final class ConnectionCloser implements Runnable {
    public final List<Call> calls;
    public final boolean closeConnections;

    public ConnectionCloser(List<Call> calls, boolean closeConnections) {
        this.calls = calls;
        this.closeConnections = closeConnections;
    }

    @Override
    public void run() {
        for (Call call : this.calls) {
            call.cancel();
        }
        if (this.closeConnections) {
            // Closes pooled connections that carry no calls.
            NetworkConfig.client.connectionPool().evictAll();
        }
    }
}
