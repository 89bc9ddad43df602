package app.flood.cam;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public abstract class NetworkConfig {
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Dispatcher dispatcher = new Dispatcher();
        // At most 4 calls run at once, 3 per host. The rest queue.
        dispatcher.setMaxRequests(4);
        dispatcher.setMaxRequestsPerHost(3);
        builder.dispatcher(dispatcher);
        builder.connectTimeout(12L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        // Caps the whole call, including retries and redirects, at 25 s.
        builder.callTimeout(25L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        client = builder.build();
    }
}
