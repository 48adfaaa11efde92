// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering from the in-memory Store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {
    /** A route handler; its result is sent as JSON unless it is a Raw. */
    public interface Handler { Object handle(Req r) throws Exception; }

    /** A response body sent as it is, with its own content type. */
    public static final class Raw {
        final byte[] bytes;
        final String type;
        int status = 200;
        public Raw(byte[] bytes, String type) { this.bytes = bytes; this.type = type; }
        /** The same body sent with another HTTP status (for instance 401 for a refused login). */
        public Raw status(int code) { status = code; return this; }
    }

    public static final String API = "/restfulbackend";
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Route {
        String method;
        String[] segs;
        Handler h;
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store = new Store();
    private final Path dataDir;
    private final Path filesDir;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() throws IOException {
        dataDir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        store.load(dataDir);
        filesDir = Files.createTempDirectory("stubserver-files");
    }

    /** Binds 127.0.0.1:port (0 = a free port), registers every area's routes and starts serving. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        AccountRoutes.register(s);
        ShopRoutes.register(s);
        CartOrderRoutes.register(s);
        InventoryRoutes.register(s);
        ShippingRoutes.register(s);
        HrRoutes.register(s);
        TopicEventRoutes.register(s);
        ResumeOwnerRoutes.register(s);
        s.seedFiles();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /** Stops serving and removes the uploaded and generated files. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> files = Files.walk(filesDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public Store store() { return store; }

    public static void main(String[] a) throws Exception {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server: " + s.baseUrl() + API + " (images and files at " + s.baseUrl() + "/)");
        Thread.currentThread().join();
    }

    /** Registers a GET route below /restfulbackend; {name} segments become path parameters. */
    public void get(String pattern, Handler h) { route("GET", API + pattern, h); }

    public void post(String pattern, Handler h) { route("POST", API + pattern, h); }

    /** Registers a route by its full path (for the few outside /restfulbackend). First match wins. */
    public void route(String method, String fullPattern, Handler h) {
        Route r = new Route();
        r.method = method;
        r.segs = trim(fullPattern).split("/");
        r.h = h;
        routes.add(r);
    }

    public static JsonObject ok(String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** A relative path made absolute on this server ("images/a.png" -> http://127.0.0.1:port/images/a.png). */
    public String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return baseUrl() + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Stores a file so that GET /files/{rel}, /restfulbackend/files/{rel} and /{rel} serve it. */
    public void saveFile(String rel, byte[] data) throws IOException {
        Path f = filesDir.resolve(rel.replace('\\', '/')).normalize();
        if (!f.startsWith(filesDir)) throw new IOException("bad path " + rel);
        Files.createDirectories(f.getParent());
        Files.write(f, data);
    }

    /** Stores an uploaded part under dir with a new name keeping its extension; returns the relative path. */
    public String saveUpload(String dir, Req.Part p) throws IOException {
        String fn = p.filename == null ? "" : p.filename;
        String rel = dir + "/" + Store.newId() + (fn.lastIndexOf('.') >= 0 ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
        saveFile(rel, p.data);
        return rel;
    }

    private static String trim(String p) {
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        Object result;
        int status = 200;
        try {
            String raw = ex.getRequestURI().getRawPath();
            String[] segs = trim(raw).split("/");
            StringBuilder path = new StringBuilder();
            for (int i = 0; i < segs.length; i++) {
                segs[i] = Req.decode(segs[i].replace("+", "%2B"));
                if (segs[i].chars().anyMatch(c -> c >= 0x80 && c <= 0xFF)) segs[i] = new String(segs[i].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                path.append(i == 0 ? "" : "/").append(segs[i]);
            }
            Req r = new Req(ex.getRequestMethod(), path.toString(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Authorization"), readAll(ex.getRequestBody()));
            result = null;
            boolean matched = false;
            for (Route rt : routes) {
                if (rt.method.equals(r.method) && match(rt.segs, segs, r.pathParams)) {
                    result = rt.h.handle(r);
                    matched = true;
                    break;
                }
            }
            if (!matched && r.method.equals("GET")) result = file(r.path);
            if (!matched && result == null) {
                status = 404;
                result = fail("No such path: " + r.method + " " + r.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = fail(String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (result instanceof Raw) {
            bytes = ((Raw) result).bytes;
            type = ((Raw) result).type;
            if (status == 200) status = ((Raw) result).status;
        } else {
            synchronized (store) { bytes = GSON.toJson(result).getBytes(StandardCharsets.UTF_8); }
            type = "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static boolean match(String[] pattern, String[] segs, Map<String, String> params) {
        if (pattern.length != segs.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.startsWith("{") && p.endsWith("}")) params.put(p.substring(1, p.length() - 1), segs[i]);
            else if (!p.equals(segs[i])) { params.clear(); return false; }
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Serves uploaded and seeded files for any GET path outside the API (and for /restfulbackend/files/). */
    private Raw file(String path) throws IOException {
        String rel;
        if (path.length() < 2) return null;
        if (path.startsWith(API + "/files/")) rel = path.substring(API.length() + 7);
        else if (path.startsWith(API)) return null;
        else rel = path.startsWith("/files/") ? path.substring(7) : path.substring(1);
        for (Path base : new Path[]{filesDir, dataDir.resolve("files").toAbsolutePath().normalize()}) {
            Path f = base.resolve(rel.replace('\\', '/')).normalize();
            if (f.startsWith(base) && Files.isRegularFile(f)) return new Raw(Files.readAllBytes(f), contentType(rel));
        }
        return null;
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** Writes a placeholder (solid 4x4 PNG, or a few bytes for a video) for every relative file path named in the seed data. */
    private void seedFiles() throws IOException {
        for (String t : store.tableNames())
            for (JsonObject row : store.all(t)) seedFiles(row);
    }

    private void seedFiles(JsonElement e) throws IOException {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) seedFiles(m.getValue());
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) seedFiles(x);
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String p : e.getAsString().split("###")) {
                String n = p.toLowerCase();
                if (n.startsWith("http") || n.contains("<") || !n.matches("[^ ]+\\.(png|jpg|jpeg|gif|mp4)")) continue;
                if (file("/" + p) != null) continue;
                saveFile(p, n.endsWith(".mp4") ? "stand-in video".getBytes(StandardCharsets.UTF_8) : png(p.hashCode() & 0xFFFFFF));
            }
        }
    }

    /** A 4x4 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        byte[] rows = new byte[4 * 13];
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++) {
                rows[y * 13 + 1 + x * 3] = (byte) (rgb >> 16);
                rows[y * 13 + 2 + x * 3] = (byte) (rgb >> 8);
                rows[y * 13 + 3 + x * 3] = (byte) rgb;
            }
        Deflater d = new Deflater();
        d.setInput(rows);
        d.finish();
        byte[] z = new byte[256];
        int zn = d.deflate(z);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
        byte[] idat = new byte[zn];
        System.arraycopy(z, 0, idat, 0, zn);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
