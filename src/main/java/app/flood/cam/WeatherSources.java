/*
 * Holds a fixed two-entry list of weather links and the URL checks used with them. toSafeHttpsUri
 * decides whether a string is an acceptable https address, and isRidHost builds on it to recognise
 * the one host the web view client lets load in place.
 */
package app.flood.cam;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public abstract class WeatherSources {
    public static final List<WeatherSource> sources;

    public static final boolean isRidHost(String url) {
        URI uri = WeatherSources.toSafeHttpsUri(url);
        // The host must match exactly after the safety check, so http, a port such as 8443, or
        // user info before the host all give false even for that host name.
        return Objects.equals(uri != null ? uri.getHost() : null, "bigdata-swoc.rid.go.th");
    }

    // Returns the parsed URI only for https with a real host, no user info and the default port.
    public static final URI toSafeHttpsUri(String url) {
        URI parsed;
        try {
            parsed = new URI(url);
        } catch (Throwable e) {
            parsed = null;
        }
        URI result = null;
        if (parsed != null && "https".equalsIgnoreCase(parsed.getScheme())) {
            String host = parsed.getHost();
            if (host != null && !StringsKt.isBlank(host) && parsed.getUserInfo() == null
                    && Arrays.asList(new Integer[]{-1, 443}).contains(parsed.getPort())) {
                result = parsed;
            }
        }
        return result;
    }

    static {
        sources = Arrays.asList(new WeatherSource[]{new WeatherSource("rid", "ฝนตรวจวัด", "กรมชลประทาน · RID", "ดูแผนที่สถานี ปริมาณฝน และเลือกวันที่ในเว็บข้อมูลน้ำอัจฉริยะ เปิดเมื่อใช้งานเท่านั้น", "https://bigdata-swoc.rid.go.th/rainfall/all", true, null), new WeatherSource("meteologix", "ฝนคาดการณ์", "ECMWF / Meteologix", "ดูแผนที่ฝนสะสมจากแบบจำลอง ไม่ใช่ฝนที่วัดได้จริง เปิดในเบราว์เซอร์และเลือกเวลาพยากรณ์บนเว็บไซต์ต้นทาง", "https://meteologix.com/th/model-charts/euro/accumulated-precipitation.html", false, "https://meteologix.com/th/model-charts/euro/thailand/accumulated-precipitation/20260924-0000z.html")});
    }
}
