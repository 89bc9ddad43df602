package app.flood.cam;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

/**
 * fetchJson's cancellation handler. The Throwable argument is ignored, and the call is cancelled on
 * the client's executor rather than the calling thread.
 */
public final class PhotoCleanupCallback implements Function1 {
    public final Call call;

    public PhotoCleanupCallback(Call call) {
        this.call = call;
    }

    @Override
    public final Object invoke(Object cause) {
        List calls = ViewUtils.singletonListOf(this.call);
        ExecutorService executor = NetworkConfig.client.dispatcher().executorService();
        executor.execute(new ConnectionCloser(calls, false));
        return Unit.INSTANCE;
    }
}
