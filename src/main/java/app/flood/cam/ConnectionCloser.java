package app.flood.cam;

import java.util.List;

import okhttp3.Call;

/**
 * Cancels every listed call, then optionally clears the shared client's pool.
 */
public final class ConnectionCloser implements Runnable {
    public final List<Call> tasks;
    public final boolean closeConnections;

    public ConnectionCloser(List<Call> tasks, boolean closeConnections) {
        this.tasks = tasks;
        this.closeConnections = closeConnections;
    }

    @Override
    public void run() {
        for (Call task : this.tasks) {
            // Cancelling a call that already finished has no effect.
            task.cancel();
        }
        if (this.closeConnections) {
            // Closes pooled connections that carry no calls.
            NetworkConfig.client.connectionPool().evictAll();
        }
    }
}
