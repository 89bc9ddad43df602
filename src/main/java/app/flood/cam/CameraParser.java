package app.flood.cam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CameraParser {
    public static final CameraParser instance = new CameraParser();
    public static final CameraParser alternate = new CameraParser();
    public static p0.j_2 client;

    /**
     * Suspends until the request completes, using NetworkConfig.client rather than this class's
     * client field. The Cache-Control header asks for a fresh response on every call.
     */
    public static final Object fetchJson(String str, h1.g_2 completion) {
        x1.f_2 continuation = new x1.f_2(1, V.g_2.C(completion));
        continuation.r();
        F1.w_2 requestBuilder = new F1.w_2(0);
        requestBuilder.r(str);
        requestBuilder.l("Accept", "application/json");
        requestBuilder.l("User-Agent", "RenleVex/1.5.0 (Android)");
        requestBuilder.l("Cache-Control", "no-cache");
        F1.x_2 request = requestBuilder.b();
        J1.j_2 connectionTask = new J1.j_2(NetworkConfig.client, request);
        // Registered with the continuation so the connection task is handed over when the
        // continuation is cancelled.
        PhotoCleanupCallback photoCleanupCallback = new PhotoCleanupCallback(connectionTask);
        continuation.t(new x1.d(0, photoCleanupCallback));
        connectionTask.e(new E.g_2(17, continuation));
        return continuation.q();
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
            // Gives "lat, lon", e.g. "7.01, 100.47"; if either part fails the s0 check, the
            // location is empty.
            trim = (!w1.e_2.s0(optTrimmedString2) && !w1.e_2.s0(optTrimmedString3)) ? optTrimmedString2 + ", " + optTrimmedString3 : "";
        }
        // optInt yields 0 when cameraId is absent or not numeric.
        int optInt = json.optInt("cameraId");
        String optTrimmedString4 = optTrimmedString(json, "title");
        // The title falls back to the camera name.
        if (w1.e_2.s0(optTrimmedString4)) {
            optTrimmedString4 = optTrimmedString;
        }
        String optTrimmedString5 = optTrimmedString(json, "atDate");
        String optTrimmedString6 = optTrimmedString(json, "statusMsg");
        String imageUrl = N1.l_2.S(optTrimmedString(json, "photoUrl"));
        // The first non-empty source wins: photoUrl, then photo, then a URL built from the name.
        if (w1.e_2.s0(imageUrl)) {
            imageUrl = N1.l_2.S(optTrimmedString(json, "photo"));
        }
        if (w1.e_2.s0(imageUrl)) {
            // No photo in the feed: build the latest-photo URL from the camera name
            Intrinsics.checkNotNullParameter(optTrimmedString, "name");
            F1.q_2 baseUrl = null;
            try {
                F1.p_2 parser = new F1.p_2();
                parser.d(null, "https://hatyaicityclimate.org");
                baseUrl = parser.b();
            } catch (IllegalArgumentException e) {
            }
            // baseUrl is still null only if the builder threw; this then throws instead of
            // building on null.
            Intrinsics.checkNotNull(baseUrl);
            F1.p_2 urlBuilder = baseUrl.f();
            urlBuilder.a("floodphoto/last");
            // Camera "A1" gives the segment "A1.jpg" under floodphoto/last. An empty name gives
            // ".jpg".
            String pathSegment = optTrimmedString.concat(".jpg");
            Intrinsics.checkNotNullParameter(pathSegment, "pathSegment");
            urlBuilder.e(pathSegment, 0, pathSegment.length(), false, false);
            imageUrl = urlBuilder.b().h;
        }
        String str = imageUrl;
        return new Camera(optInt, optTrimmedString, optTrimmedString4, optTrimmedString5, optTrimmedString6, str, trim);
    }

    /**
     * Returns the raw JSONObjects, not Camera values, in array order. Entries that are not objects
     * are skipped.
     */
    public static ArrayList parseCameras(JSONArray jSONArray) {
        t1.a_2 until = ViewUtils.intRangeUntil(0, jSONArray.length());
        ArrayList arrayList = new ArrayList();
        Iterator it = until.iterator();
        while (((t1.b_2) it).h) {
            t1.b_2 progression = (t1.b_2) it;
            int index = progression.i;
            if (index == progression.g) {
                if (!progression.h) {
                    throw new NoSuchElementException();
                }
                progression.h = false;
            } else {
                progression.i = progression.f + index;
            }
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
        return w1.e_2.C0(optString).toString();
    }
}
