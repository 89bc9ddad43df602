// Stand-in for the flood camera web API (hatyaicityclimate.org), which can't be reached from here:
// serves the camera list, one camera with its photo history, and the photo files, all read from a
// data folder. Used by the tests and the start command.
// Layout: cameras.json, floodphoto/{last/<name>.jpg, realtime/<name>/*.jpg, archive/<name>/*.jpg}
// (thumbnails end in -th.jpg). Read afresh on every request; a photo's time is its file's mtime.
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class CameraServer implements Closeable {
    private static final String JSON = "application/json; charset=utf-8";
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Bangkok"));

    private final HttpServer server;
    private final ExecutorService pool;
    private final Path data;

    private CameraServer(Path dataDir) throws IOException {
        data = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 on a free port, serving the given data folder. */
    public static CameraServer start(Path dataDir) throws IOException {
        return new CameraServer(dataDir);
    }

    /** "http://127.0.0.1:<port>" with no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server at once. */
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                fail(ex, 405, "method not allowed");
            } else if (path.equals("/api/flood/cams")) {
                Object root = readCameras();
                JSONArray items = items(root);
                for (int i = 0; i < items.length(); i++) addLast(ex, items.opt(i));
                send(ex, 200, JSON, String.valueOf(root));
            } else if (path.equals("/api/flood/cam")) {
                camera(ex);
            } else if (path.startsWith("/floodphoto/")) {
                Path file = data.resolve(path.substring(1)).normalize();
                boolean ok = file.startsWith(data.resolve("floodphoto")) && Files.isRegularFile(file);
                if (ok) send(ex, 200, "image/jpeg", Files.readAllBytes(file));
                else fail(ex, 404, "not found");
            } else {
                fail(ex, 404, "not found");
            }
        } catch (Exception e) { // unreadable cameras.json and the like
            fail(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void camera(HttpExchange ex) throws IOException, JSONException {
        long id;
        try {
            id = Long.parseLong(queryParam(ex.getRequestURI().getRawQuery(), "id"));
        } catch (NumberFormatException e) { // also a missing id (null)
            fail(ex, 400, "bad id");
            return;
        }
        JSONArray items = items(readCameras());
        for (int i = 0; i < items.length(); i++) {
            JSONObject cam = items.optJSONObject(i);
            if (cam == null || !sameId(cam.opt("cameraId"), id)) continue;
            addLast(ex, cam);
            String name = cam.opt("name") instanceof String ? (String) cam.opt("name") : "";
            JSONArray realtime = new JSONArray();
            for (Path p : photos(name.isEmpty() ? null : under("floodphoto", "realtime", name))) {
                realtime.put(new JSONObject().put("photo", p.getFileName().toString()).put("time", time(p)));
            }
            JSONArray archive = new JSONArray();
            String base = url(ex, "floodphoto", "archive", name, "");
            for (Path p : photos(name.isEmpty() ? null : under("floodphoto", "archive", name))) {
                String file = p.getFileName().toString();
                Path thumb = p.resolveSibling(file.substring(0, file.length() - 4) + "-th.jpg");
                archive.put(new JSONObject().put("photoUrl", base + seg(file))
                        .put("thumbUrl", Files.isRegularFile(thumb) ? base + seg(thumb.getFileName().toString()) : "")
                        .put("atDate", time(p)));
            }
            cam.put("realtimePhoto", realtime);
            cam.put("photos", archive);
            send(ex, 200, JSON, cam.toString());
            return;
        }
        fail(ex, 404, "not found");
    }

    private Object readCameras() throws IOException, JSONException {
        return new JSONTokener(Files.readString(data.resolve("cameras.json"))).nextValue();
    }

    /** The "items" array of cameras.json, or an empty array when there is none. */
    private static JSONArray items(Object root) {
        JSONArray items = root instanceof JSONObject ? ((JSONObject) root).optJSONArray("items") : null;
        return items != null ? items : new JSONArray();
    }

    /** Adds photoUrl and atDate from floodphoto/last/<name>.jpg when that file exists. */
    private void addLast(HttpExchange ex, Object o) throws IOException, JSONException {
        if (!(o instanceof JSONObject) || !(((JSONObject) o).opt("name") instanceof String)) return;
        JSONObject cam = (JSONObject) o;
        String name = cam.getString("name");
        Path last = under("floodphoto", "last", name + ".jpg");
        if (last == null || !Files.isRegularFile(last)) return;
        if (cam.isNull("photoUrl")) cam.put("photoUrl", url(ex, "floodphoto", "last", name + ".jpg"));
        if (cam.isNull("atDate")) cam.put("atDate", time(last));
    }

    /** Photo files (not -th.jpg thumbnails) in the folder, newest first; empty when it is missing. */
    private static List<Path> photos(Path dir) throws IOException {
        if (dir == null || !Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> {
                String n = p.getFileName().toString().toLowerCase();
                return n.endsWith(".jpg") && !n.endsWith("-th.jpg") && Files.isRegularFile(p);
            }).sorted(Comparator.comparing((Path p) -> p.toFile().lastModified())
                    .thenComparing(p -> p.getFileName().toString()).reversed()).collect(Collectors.toList());
        }
    }

    /** The path under the data folder, or null when the parts would lead outside it. */
    private Path under(String... parts) {
        Path p = data.resolve(String.join("/", parts)).normalize();
        return p.startsWith(data) ? p : null;
    }

    private static String time(Path p) throws IOException {
        return TIME.format(Files.getLastModifiedTime(p).toInstant());
    }

    /** Absolute URL built from the Host the client used, each part encoded as one path segment. */
    private String url(HttpExchange ex, String... segments) {
        String host = ex.getRequestHeaders().getFirst("Host");
        StringBuilder sb = new StringBuilder(host == null || host.isBlank() ? baseUrl() : "http://" + host);
        for (String s : segments) sb.append('/').append(seg(s));
        return sb.toString();
    }

    private static String seg(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(UTF_8)) {
            char c = (char) (b & 0xff);
            if (Character.isLetterOrDigit(c) && c < 128 || "-._~".indexOf(c) >= 0) sb.append(c);
            else sb.append(String.format("%%%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static String queryParam(String rawQuery, String key) {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), UTF_8).trim();
        }
        return null;
    }

    private static boolean sameId(Object value, long id) { // a number, or a numeric string
        try {
            return value != null && new BigDecimal(value.toString().trim()).compareTo(BigDecimal.valueOf(id)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, JSON, "{\"error\":" + JSONObject.quote(message) + "}");
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes); // closed with the exchange
    }
}
