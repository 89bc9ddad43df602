package app.flood.cam;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

/**
 * Completion callback. The Throwable argument is ignored, and the source is closed on the client's
 * executor rather than the calling thread.
 */
public final class PhotoCleanupCallback implements Function1 {
    public final Call source;

    public PhotoCleanupCallback(Call source) {
        this.source = source;
    }

    @Override
    public final Object invoke(Object p) {
        Throwable error = (Throwable)p;
        List closeable = ViewUtils.singletonListOf(this.source);
        ExecutorService executor = NetworkConfig.client.dispatcher().executorService();
        ((ThreadPoolExecutor)executor).execute(new ConnectionCloser(closeable, false));
        return Unit.INSTANCE;
    }
}
