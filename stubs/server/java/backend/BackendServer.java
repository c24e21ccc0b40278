// Backend stand-in for the app's REST API: JDK HttpServer on the loopback address, state in memory (see Api for the routes).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class BackendServer {
    static final Logger LOG = Logger.getLogger("backend");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
        public JsonElement serialize(Double d, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) d.longValue() : d);
        }
    }).create();

    private final HttpServer http;
    final Db db = new Db();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger uploadCount = new java.util.concurrent.atomic.AtomicInteger();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    final Map<String, Long> smsSentAt = new ConcurrentHashMap<>();
    private final Api api;
    private final String root;

    private BackendServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        root = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        db.load(root);
        api = new Api(this);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            s.http.start();
            LOG.info("backend stand-in at " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return root + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Live records of a collection (e.g. "products", "orders", "locked-products"); the seed file lists the names. */
    public List<Map<String, Object>> collection(String name) {
        return db.all(name);
    }

    /** The last code texted to the mobile (also when already used). */
    public String lastSmsCode(String mobile) {
        return sentCodes.get(mobile);
    }

    void issueSms(String mobile, String code) {
        smsCodes.put(mobile, code);
        sentCodes.put(mobile, code);
        smsSentAt.put(mobile, System.currentTimeMillis());
        LOG.info("SMS code for " + mobile + ": " + code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
    }

    String saveUpload(String name, byte[] bytes) {
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".bin";
        String key = "u" + uploadCount.incrementAndGet() + ext;
        uploads.put(key, bytes);
        return root + "uploads/" + key;
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/+", "/");
        try {
            if (path.startsWith("/uploads/")) {
                serveUpload(ex, path.substring(9));
                return;
            }
            Req q = new Req(ex.getRequestMethod(), path.startsWith("/api/") ? path.substring(5) : path.substring(1));
            q.key = ex.getRequestHeaders().getFirst("X-API-KEY");
            parseForm(ex.getRequestURI().getRawQuery(), q.params);
            readBody(ex, q);
            res = api.handle(q);
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = Res.error(500, 500000, String.valueOf(e));
        }
        LOG.info(ex.getRequestMethod() + " " + path + " -> " + res.status);
        byte[] out = res.body == null ? new byte[0] : GSON.toJson(res.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(res.status, res.status == 204 || out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (res.status != 204) os.write(out);
        }
    }

    private void serveUpload(HttpExchange ex, String key) throws IOException {
        byte[] b = uploads.get(key);
        if (b == null && key.startsWith("seed")) uploads.put(key, b = placeholder(key));
        if (b == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static byte[] placeholder(String key) throws IOException {
        BufferedImage img = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 800, 800);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void readBody(HttpExchange ex, Req q) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            Object json = Db.normalize(GSON.fromJson(new String(body, StandardCharsets.UTF_8), Object.class));
            if (json instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) q.params.put(String.valueOf(e.getKey()), e.getValue());
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), q.params);
        }
    }

    @SuppressWarnings("unchecked")
    static void parseForm(String s, Map<String, Object> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            put(into, k, v);
        }
    }

    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> into, String k, Object v) {
        int b = k.indexOf('[');
        boolean many = b > 0 && k.endsWith("]") && k.substring(b + 1, k.length() - 1).matches("\\d*");
        if (b > 0 && k.endsWith("]") && !many) {
            Object sub = into.get(k.substring(0, b));
            if (!(sub instanceof Map)) into.put(k.substring(0, b), sub = new LinkedHashMap<String, Object>());
            ((Map<String, Object>) sub).put(k.substring(b + 1, k.length() - 1), v);
            return;
        }
        if (many) k = k.substring(0, b);
        Object old = into.get(k);
        if (old instanceof List) ((List<Object>) old).add(v);
        else if (old != null || many) {
            List<Object> l = new ArrayList<>();
            if (old != null) l.add(old);
            l.add(v);
            into.put(k, l);
        } else into.put(k, v);
    }

    private void parseMultipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) put(q.params, name, file == null ? new String(content, StandardCharsets.UTF_8) : saveUpload(file, content));
            if (file != null) q.files.add(name);
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) i = head.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = i + name.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static class Req {
        final String method, path;
        final String[] segs;
        String key;
        final Map<String, Object> params = new LinkedHashMap<>();
        final Map<String, String> vars = new LinkedHashMap<>();
        final List<String> files = new ArrayList<>();
        Map<String, Object> user;

        Req(String method, String path) {
            this.method = method;
            this.path = path.trim().replaceAll("/$", "");
            this.segs = this.path.split("/");
        }

        String p(String name) {
            Object v = vars.containsKey(name) ? vars.get(name) : params.get(name);
            return Db.str(v);
        }

        /** Request fields as a record: path variables and params, typed for the known numeric and boolean keys. */
        Map<String, Object> fields() {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : params.entrySet()) m.put(e.getKey(), type(e.getKey(), e.getValue()));
            for (Map.Entry<String, String> e : vars.entrySet()) if (!e.getKey().equals("id")) m.put(e.getKey(), type(e.getKey(), e.getValue()));
            return m;
        }
    }

    static final java.util.Set<String> NUMERIC = new java.util.HashSet<>(java.util.Arrays.asList("id", "price", "wholesaler_price", "budget",
            "amount", "points", "same_province_fee", "difference_province_fee", "length", "width", "height", "resell_price", "price_ratio",
            "wholesaler_discount", "min_price", "max_price", "bcid", "tuid", "uid", "fuid", "spec_ids", "product_ids"));
    static final java.util.Set<String> BOOLEAN = new java.util.HashSet<>(java.util.Arrays.asList("negotiable", "default_address", "def",
            "enabled", "read", "use_deposit", "booked", "locked"));

    @SuppressWarnings("unchecked")
    static Object type(String k, Object v) {
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object o : (List<Object>) v) l.add(type(k, o));
            return l;
        }
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) m.put(e.getKey(), type(e.getKey(), e.getValue()));
            return m;
        }
        if (!(v instanceof String)) return v;
        String s = ((String) v).trim();
        if ((k.endsWith("_id") || NUMERIC.contains(k)) && s.matches("-?\\d+(\\.\\d+)?")) return s.contains(".") ? (Object) Double.valueOf(s) : (Object) Long.valueOf(s);
        if (k.startsWith("is_") || BOOLEAN.contains(k)) return Db.bool(s);
        return v;
    }

    static class Res {
        final int status;
        final Object body;

        Res(int status, Object body) {
            this.status = status;
            this.body = body;
        }

        static Res error(int status, int ext, String message) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("code", status);
            e.put("message", message);
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("code", ext);
            e.put("extended", x);
            return new Res(status, java.util.Collections.singletonMap("error", e));
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
