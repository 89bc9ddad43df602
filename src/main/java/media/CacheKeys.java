package media;

import kotlin.text.StringsKt;
import okhttp3.HttpUrl;

/**
 * Image cache keys. A key is also the URL an image is requested from, so it must load the same
 * image: the capture time rides along as a query parameter, and a new capture of the same file
 * name gets a new key instead of a stale cached image.
 */
public abstract class CacheKeys {
    /** Returns url unchanged when it is not an http(s) URL or the time is blank. */
    public static String keyFor(String url, String capturedAt) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || StringsKt.isBlank(capturedAt)) {
            return url;
        }
        return parsed.newBuilder().setQueryParameter("t", capturedAt.trim()).build().toString();
    }
}
