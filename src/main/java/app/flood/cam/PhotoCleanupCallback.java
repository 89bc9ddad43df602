package app.flood.cam;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Completion callback. The Throwable argument is ignored, and the source is closed on the client's
 * executor rather than the calling thread.
 */
public final class PhotoCleanupCallback implements n1.l_2 {
    public final J1.j_2 source;

    public PhotoCleanupCallback(J1.j_2 source) {
        this.source = source;
    }

    @Override
    public final Object h(Object p) {
        Throwable error = (Throwable)p;
        F1.u_2 httpClient = NetworkConfig.client;
        List closeable = ViewUtils.singletonListOf(this.source);
        ExecutorService executor = NetworkConfig.client.f.a();
        ((ThreadPoolExecutor)executor).execute(new ConnectionCloser(closeable, false));
        return c1.j_2.a;
    }
}
