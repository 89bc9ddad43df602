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

    /** Command line: CameraServer <dataDir> - starts, prints the base URL, serves until killed. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) throw new IllegalArgumentException("usage: CameraServer <dataDir>");
        System.out.println(start(Path.of(args[0])).baseUrl());
        Thread.currentThread().join();
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                fail(ex, 405, "method not allowed");
            } else if (path.equals("/api/flood/cams")) {
                Object root = readCameras();
                for (Object cam : items(root)) addLast(ex, cam);
                send(ex, 200, JSON, json(root));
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

    private void camera(HttpExchange ex) throws IOException {
        long id;
        try {
            id = Long.parseLong(queryParam(ex.getRequestURI().getRawQuery(), "id"));
        } catch (NumberFormatException e) { // also a missing id (null)
            fail(ex, 400, "bad id");
            return;
        }
        for (Object o : items(readCameras())) {
            if (!(o instanceof Map) || !sameId(((Map<?, ?>) o).get("cameraId"), id)) continue;
            @SuppressWarnings("unchecked") Map<String, Object> cam = (Map<String, Object>) o;
            addLast(ex, cam);
            String name = cam.get("name") instanceof String ? (String) cam.get("name") : "";
            List<Object> realtime = new ArrayList<>();
            for (Path p : photos(name.isEmpty() ? null : under("floodphoto", "realtime", name))) {
                realtime.add(obj("photo", p.getFileName().toString(), "time", time(p)));
            }
            List<Object> archive = new ArrayList<>();
            String base = url(ex, "floodphoto", "archive", name, "");
            for (Path p : photos(name.isEmpty() ? null : under("floodphoto", "archive", name))) {
                String file = p.getFileName().toString();
                Path thumb = p.resolveSibling(file.substring(0, file.length() - 4) + "-th.jpg");
                archive.add(obj("photoUrl", base + seg(file),
                        "thumbUrl", Files.isRegularFile(thumb) ? base + seg(thumb.getFileName().toString()) : "",
                        "atDate", time(p)));
            }
            cam.put("realtimePhoto", realtime);
            cam.put("photos", archive);
            send(ex, 200, JSON, json(cam));
            return;
        }
        fail(ex, 404, "not found");
    }

    private Object readCameras() throws IOException {
        return new Parser(Files.readString(data.resolve("cameras.json"))).document();
    }

    /** The "items" array of cameras.json, or an empty list when there is none. */
    private static List<?> items(Object root) {
        Object items = root instanceof Map ? ((Map<?, ?>) root).get("items") : null;
        return items instanceof List ? (List<?>) items : List.of();
    }

    /** Adds photoUrl and atDate from floodphoto/last/<name>.jpg when that file exists. */
    private void addLast(HttpExchange ex, Object o) throws IOException {
        if (!(o instanceof Map) || !(((Map<?, ?>) o).get("name") instanceof String)) return;
        @SuppressWarnings("unchecked") Map<String, Object> cam = (Map<String, Object>) o;
        String name = (String) cam.get("name");
        Path last = under("floodphoto", "last", name + ".jpg");
        if (last == null || !Files.isRegularFile(last)) return;
        cam.putIfAbsent("photoUrl", url(ex, "floodphoto", "last", name + ".jpg"));
        cam.putIfAbsent("atDate", time(last));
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
        send(ex, code, JSON, json(Map.of("error", message)));
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes); // closed with the exchange
    }

    // ---- JSON ----

    /** A JSON number, kept as its original text so it is passed through unchanged. */
    private record Num(String text) {
        @Override public String toString() { return text; }
    }

    private static Map<String, Object> obj(Object... kv) { // keys and values, alternating
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String json(Object v) {
        return write(v, new StringBuilder()).toString();
    }

    private static StringBuilder write(Object v, StringBuilder sb) {
        if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map;
            sb.append(map ? '{' : '[');
            int n = 0;
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                if (n++ > 0) sb.append(',');
                if (map) write(((Map.Entry<?, ?>) o).getKey().toString(), sb).append(':');
                write(map ? ((Map.Entry<?, ?>) o).getValue() : o, sb);
            }
            return sb.append(map ? '}' : ']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            return sb.append('"');
        }
        return sb.append(v); // Num, Boolean or null
    }

    /** Minimal recursive-descent JSON reader: objects, arrays, strings, numbers, true/false/null. */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) { this.s = s; }

        Object document() {
            Object v = value();
            return skip() < s.length() ? error() : v;
        }

        private int skip() { // skips whitespace, returns the new position
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i;
        }

        private boolean next(char c) { // consumes c if it comes next
            boolean found = skip() < s.length() && s.charAt(i) == c;
            if (found) i++;
            return found;
        }

        private void expect(char c) {
            if (!next(c)) error();
        }

        private Object value() {
            if (next('{')) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (!next('}')) {
                    do {
                        String key = string();
                        expect(':');
                        m.put(key, value());
                    } while (next(','));
                    expect('}');
                }
                return m;
            }
            if (next('[')) {
                List<Object> l = new ArrayList<>();
                if (!next(']')) {
                    do l.add(value()); while (next(','));
                    expect(']');
                }
                return l;
            }
            if (skip() < s.length() && s.charAt(i) == '"') return string();
            for (String word : new String[] {"true", "false", "null"}) {
                if (!s.startsWith(word, i)) continue;
                i += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            return num.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?") ? new Num(num) : error();
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c = at(i++); c != '"'; c = at(i++)) {
                char e = c == '\\' ? at(i++) : 0;
                int k = "bfnrt".indexOf(e);
                if (c != '\\') sb.append(c);
                else if (k >= 0) sb.append("\b\f\n\r\t".charAt(k));
                else if (e != 'u') sb.append(e); // \" \\ \/
                else if (i + 4 > s.length()) error();
                else sb.append((char) Integer.parseInt(s.substring(i, i += 4), 16));
            }
            return sb.toString();
        }

        private char at(int k) {
            return k < s.length() ? s.charAt(k) : error();
        }

        private <T> T error() {
            throw new IllegalArgumentException("bad JSON in cameras.json at offset " + i);
        }
    }
}
