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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CameraParser {
    public static final CameraParser instance = new CameraParser();
    public static final CameraParser alternate = new CameraParser();
    public static OkHttpClient client;

    /**
     * Suspends until the request completes, using NetworkConfig.client rather than this class's
     * client field. The Cache-Control header asks for a fresh response on every call.
     */
    public static final Object fetchJson(String str, Continuation completion) {
        CancellableContinuationImpl continuation = new CancellableContinuationImpl(IntrinsicsKt.intercepted(completion), 1);
        continuation.initCancellability();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(str);
        requestBuilder.header("Accept", "application/json");
        requestBuilder.header("User-Agent", "RenleVex/1.5.0 (Android)");
        requestBuilder.header("Cache-Control", "no-cache");
        Request request = requestBuilder.build();
        Call connectionTask = NetworkConfig.client.newCall(request);
        // Registered with the continuation so the connection task is handed over when the
        // continuation is cancelled.
        PhotoCleanupCallback photoCleanupCallback = new PhotoCleanupCallback(connectionTask);
        continuation.invokeOnCancellation(photoCleanupCallback);
        connectionTask.enqueue(new FetchCallback(continuation));
        return continuation.getResult();
    }

    /**
     * Missing or JSON-null fields become empty strings, never null, so the Camera constructor's
     * null checks always pass.
     */
    public static Camera parseCamera(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        String optTrimmedString = optTrimmedString(json, "name");
        JSONObject optJSONObject = json.optJSONObject("location");
        String trim;
        if (optJSONObject == null) {
            trim = optTrimmedString(json, "location");
        } else {
            String optTrimmedString2 = optTrimmedString(optJSONObject, "latitude");
            String optTrimmedString3 = optTrimmedString(optJSONObject, "longitude");
            // Gives "lat, lon", e.g. "7.01, 100.47"; if either part is blank, the
            // location is empty.
            trim = (!StringsKt.isBlank(optTrimmedString2) && !StringsKt.isBlank(optTrimmedString3)) ? optTrimmedString2 + ", " + optTrimmedString3 : "";
        }
        // optInt yields 0 when cameraId is absent or not numeric.
        int optInt = json.optInt("cameraId");
        String optTrimmedString4 = optTrimmedString(json, "title");
        // The title falls back to the camera name.
        if (StringsKt.isBlank(optTrimmedString4)) {
            optTrimmedString4 = optTrimmedString;
        }
        String optTrimmedString5 = optTrimmedString(json, "atDate");
        String optTrimmedString6 = optTrimmedString(json, "statusMsg");
        String imageUrl = NetworkConfig.absoluteUrl(optTrimmedString(json, "photoUrl"));
        // The first non-empty source wins: photoUrl, then photo, then a URL built from the name.
        if (StringsKt.isBlank(imageUrl)) {
            imageUrl = NetworkConfig.absoluteUrl(optTrimmedString(json, "photo"));
        }
        if (StringsKt.isBlank(imageUrl)) {
            // No photo in the feed: build the latest-photo URL from the camera name
            Intrinsics.checkNotNullParameter(optTrimmedString, "name");
            HttpUrl baseUrl = null;
            try {
                baseUrl = HttpUrl.get(NetworkConfig.baseUrl());
            } catch (IllegalArgumentException e) {
            }
            // baseUrl is still null only if the builder threw; this then throws instead of
            // building on null.
            Intrinsics.checkNotNull(baseUrl);
            HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
            urlBuilder.addPathSegments("floodphoto/last");
            // Camera "A1" gives the segment "A1.jpg" under floodphoto/last. An empty name gives
            // ".jpg".
            String pathSegment = optTrimmedString.concat(".jpg");
            Intrinsics.checkNotNullParameter(pathSegment, "pathSegment");
            urlBuilder.addPathSegment(pathSegment);
            imageUrl = urlBuilder.build().toString();
        }
        String str = imageUrl;
        return new Camera(optInt, optTrimmedString, optTrimmedString4, optTrimmedString5, optTrimmedString6, str, trim);
    }

    /**
     * Returns the raw JSONObjects, not Camera values, in array order. Entries that are not objects
     * are skipped.
     */
    public static ArrayList<JSONObject> parseCameras(JSONArray jSONArray) {
        IntProgression until = ViewUtils.intRangeUntil(0, jSONArray.length());
        ArrayList arrayList = new ArrayList();
        Iterator it = until.iterator();
        while (it.hasNext()) {
            int index = (Integer) it.next();
            JSONObject optJSONObject = jSONArray.optJSONObject(index);
            if (optJSONObject != null) {
                arrayList.add(optJSONObject);
            }
        }
        return arrayList;
    }

    /**
     * isNull is true for absent keys as well as JSON null, so both give "". Non-string values go
     * through optString.
     */
    public static String optTrimmedString(JSONObject object, String key) {
        if (object.isNull(key)) {
            return "";
        }
        String optString = object.optString(key, "");
        Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
        return StringsKt.trim((CharSequence) optString).toString();
    }
}
