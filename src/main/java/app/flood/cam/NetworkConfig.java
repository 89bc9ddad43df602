package app.flood.cam;

import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public abstract class NetworkConfig {
    public static final OkHttpClient client;

    /**
     * Scheme and host of the camera API and its photos, without a trailing slash. The system
     * property renlevex.baseUrl points the app at another server, such as the stand-in in stubs/.
     */
    public static String baseUrl() {
        return System.getProperty("renlevex.baseUrl", "https://hatyaicityclimate.org");
    }

    /**
     * Resolves a photo address from the feed against baseUrl, so a path such as
     * "/floodphoto/last/A1.jpg" becomes a full URL. Blank or unusable values give "".
     */
    public static String absoluteUrl(String value) {
        HttpUrl resolved = StringsKt.isBlank(value) ? null : HttpUrl.get(baseUrl()).resolve(value);
        return resolved == null ? "" : resolved.toString();
    }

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
