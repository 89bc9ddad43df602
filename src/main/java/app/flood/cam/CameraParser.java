/*
 * Fetches the camera feed over HTTP and maps its JSON into Camera objects. fetchJson turns an
 * OkHttp asynchronous call into a suspending coroutine call. The call goes to PhotoCleanupCallback
 * when the coroutine is cancelled, and the reply is delivered through FetchCallback, which holds
 * the continuation. jsonObjects keeps only the object entries of an array, and parseCamera turns
 * one of them into a Camera. optTrimmedString gives every string field a trimmed, non-null value.
 */
package app.flood.cam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CameraParser {
    /**
     * Suspends until the request completes, using NetworkConfig.client. The Cache-Control header
     * asks for a fresh response on every call.
     */
    public static final Object fetchJson(String url, Continuation completion) {
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        continuation.initCancellability();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("User-Agent", "RenleVex/1.5.0 (Android)");
        requestBuilder.header("Cache-Control", "no-cache");
        Request request = requestBuilder.build();
        Call call = NetworkConfig.client.newCall(request);
        PhotoCleanupCallback cancelHandler = new PhotoCleanupCallback(call);
        // The cancellation handler is registered before enqueue, so a cancellation that arrives
        // while the request is in flight still reaches it.
        continuation.invokeOnCancellation(cancelHandler);
        call.enqueue(new FetchCallback(continuation));
        // Returns the coroutine suspension marker while the request is pending, or the result at
        // once if the continuation was already resumed.
        return continuation.getResult();
    }

    /**
     * Title falls back to name when blank. The image URL is tried first from "photoUrl", then from
     * "photo", and finally built from the base URL and the camera name.
     */
    public static Camera parseCamera(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        String name = optTrimmedString(json, "name");
        JSONObject coordinates = json.optJSONObject("location");
        String location;
        if (coordinates == null) {
            location = optTrimmedString(json, "location");
        } else {
            String latitude = optTrimmedString(coordinates, "latitude");
            String longitude = optTrimmedString(coordinates, "longitude");
            // Gives "lat, lon", e.g. "7.01, 100.47"; if either part is blank, the
            // location is empty.
            location = (!StringsKt.isBlank(latitude) && !StringsKt.isBlank(longitude)) ? latitude + ", " + longitude : "";
        }
        // optInt gives 0 when "cameraId" is missing or is not numeric.
        int cameraId = json.optInt("cameraId");
        String title = optTrimmedString(json, "title");
        if (StringsKt.isBlank(title)) {
            title = name;
        }
        String updatedAt = optTrimmedString(json, "atDate");
        String statusMessage = optTrimmedString(json, "statusMsg");
        String imageUrl = NetworkConfig.absoluteUrl(optTrimmedString(json, "photoUrl"));
        if (StringsKt.isBlank(imageUrl)) {
            imageUrl = NetworkConfig.absoluteUrl(optTrimmedString(json, "photo"));
        }
        if (StringsKt.isBlank(imageUrl)) {
            // No photo in the feed: build the latest-photo URL from the camera name
            HttpUrl baseUrl = null;
            try {
                // HttpUrl.get throws IllegalArgumentException on a malformed base URL. baseUrl
                // then stays null, and the checkNotNull below throws NullPointerException.
                baseUrl = HttpUrl.get(NetworkConfig.baseUrl());
            } catch (IllegalArgumentException e) {
            }
            Intrinsics.checkNotNull(baseUrl);
            HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
            urlBuilder.addPathSegments("floodphoto/last");
            // addPathSegment encodes the name as a single segment. For example, name "cam01" gives
            // "<base>/floodphoto/last/cam01.jpg", and a "/" inside the name is percent-encoded.
            urlBuilder.addPathSegment(name.concat(".jpg"));
            imageUrl = urlBuilder.build().toString();
        }
        return new Camera(cameraId, name, title, updatedAt, statusMessage, imageUrl, location);
    }

    /**
     * Entries that are not JSON objects, such as numbers, strings or nulls, are skipped. An empty
     * array gives an empty list, and indices run from 0 to length-1.
     */
    public static ArrayList<JSONObject> jsonObjects(JSONArray array) {
        IntProgression indices = ViewUtils.intRangeUntil(0, array.length());
        ArrayList objects = new ArrayList();
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int index = (Integer) it.next();
            JSONObject entry = array.optJSONObject(index);
            if (entry != null) {
                objects.add(entry);
            }
        }
        return objects;
    }

    /**
     * isNull is true both for a missing key and for a JSON null, and both give "". optString turns
     * non-string values such as the number 7.01 into their text "7.01" before trimming.
     */
    public static String optTrimmedString(JSONObject object, String key) {
        if (object.isNull(key)) {
            return "";
        }
        String value = object.optString(key, "");
        Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
        return StringsKt.trim(value).toString();
    }
}
