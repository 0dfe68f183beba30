/*
 * Stands in for the app's backend servers (the HTTP API that ApiService calls and the TCP link that
 * CoreService's TcpClient keeps). Runs on 127.0.0.1 with free ports, keeps its state in memory and
 * computes each answer from the request. Each area of the API registers its routes from its own
 * class (see Area); later parts add areas.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Backend {

    /** One part of the API: registers its routes on start. */
    public interface Area {
        void register(Backend backend);
    }

    public interface Handler {
        Response handle(Request request);
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> pathParams;
        public final HttpExchange exchange;
        public final String body;

        Request(String method, String path, Map<String, String> query, Map<String, String> pathParams, HttpExchange exchange, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.pathParams = pathParams;
            this.exchange = exchange;
            this.body = body;
        }

        public String header(String name) {
            String v = exchange.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The body as a JSON object; an empty or non-object body gives an empty object. */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    public static final class Response {
        public final int status;
        public final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Response ok(JsonElement json) {
            return new Response(200, json.toString());
        }

        /** A stored file's bytes (an uploaded picture or clip); a file that isn't there: 404. */
        public byte[] bytes;

        /** A 16 by 16 square of one colour as a PNG (the placeholder art that the backend serves: envelope style and game icons). */
        public static Response solidPng(int rgb) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, rgb);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(img, "png", png);
            } catch (IOException e) {
                return error(500, 500, e.toString());
            }
            Response res = new Response(200, "");
            res.bytes = png.toByteArray();
            return res;
        }

        public static Response file(java.io.File f) {
            try {
                Response r = new Response(200, "");
                r.bytes = java.nio.file.Files.readAllBytes(f.toPath());
                return r;
            } catch (IOException e) {
                return error(404, 404, "no file " + f.getName());
            }
        }

        /** The error shape that ApiErrorObserver reads from an HTTP error's body. */
        public static Response error(int status, int code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            return new Response(status, o.toString());
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = strip(pattern).split("/");
            this.handler = handler;
        }
    }

    public final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    private int literalRoutes;
    private final List<String> log = new ArrayList<>();
    private HttpServer http;
    private TcpServer tcp;

    /** Starts the HTTP and TCP sides with the given areas, or with the start's areas when none are given. */
    public static Backend start(Area... areas) throws IOException {
        Backend b = new Backend();
        if (areas.length == 0) areas = new Area[]{new SysArea(), new AccountArea(), new AccountJobsArea(), new MomentsArea(), new LivePkArea(new LiveArea()), new MainArea(), new ChatArea(), new SettingsArea(), new SettingScreensArea(), new LordanorArea(), new UserArea(), new CallArea(), new UserArea.Profiles(), new SyncArea(), new RedEnvelopeArea(), new ChatRoomArea(), new LivePluginsArea(), new BackpackArea()};
        for (Area a : areas) a.register(b);
        b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.http.createContext("/", b::serve);
        b.http.start();
        b.tcp = new TcpServer(b);
        b.tcp.start();
        for (Area a : areas) if (a instanceof CallArea) ((CallArea) a).registerTcp(b, b.tcp);
        for (Area a : areas) if (a instanceof ChatArea) ((ChatArea) a).registerTcp(b.tcp);
        return b;
    }

    private static Backend shared;

    /**
     * One backend for the whole run, started on first use: the app's ApiManager reads the base URL
     * only once per process, so tests and the start command share this one (and its state).
     */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) shared = start();
        return shared;
    }

    /** Routes without a {placeholder} come first, so that a literal path such as v1/lives/history isn't taken for v1/lives/{liveId}. */
    public void route(String method, String pattern, Handler handler) {
        if (pattern.contains("{")) routes.add(new Route(method, pattern, handler));
        else routes.add(literalRoutes++, new Route(method, pattern, handler));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Where the backend serves an uploaded file (route files/{key}). */
    public String fileUrl(String key) {
        return baseUrl() + "files/" + key;
    }

    /** An upload's key as the address it is served at; an address, or nothing, stays as it is. */
    public String servedUrl(String keyOrUrl) {
        return keyOrUrl.isEmpty() || keyOrUrl.startsWith("http") ? keyOrUrl : fileUrl(keyOrUrl);
    }

    /** The TCP side, for areas that push packets to a user. */
    public TcpServer tcp() {
        return tcp;
    }

    public int tcpPort() {
        return tcp.port();
    }

    /** Logs a request served on the TCP link beside the HTTP ones. */
    synchronized void logged(String line) {
        log.add(line);
    }

    /** "METHOD path status" for each request served, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (tcp != null) tcp.stop();
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = strip(ex.getRequestURI().getRawPath());
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String body = readAll(ex.getRequestBody());
        Response res = null;
        for (Route r : routes) {
            Map<String, String> params = match(r, method, path);
            if (params == null) continue;
            try {
                res = r.handler.handle(new Request(method, path, query, params, ex, body));
            } catch (RuntimeException e) {
                res = Response.error(500, 10001, String.valueOf(e));
            }
            break;
        }
        if (res == null) res = Response.error(404, 404, "no route " + method + " /" + path);
        synchronized (this) {
            log.add(method + " /" + path + " " + res.status);
        }
        byte[] out = res.bytes != null ? res.bytes : res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.bytes != null ? "application/octet-stream" : res.body.startsWith("<html>") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> match(Route r, String method, String path) {
        if (!r.method.equals(method)) return null;
        String[] p = path.split("/");
        if (p.length != r.parts.length) return null;
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < p.length; i++) {
            String want = r.parts[i];
            if (want.startsWith("{") && want.endsWith("}")) params.put(want.substring(1, want.length() - 1), decode(p[i]));
            else if (!want.equals(p[i])) return null;
        }
        return params;
    }

    static String strip(String path) {
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) q.put(decode(kv), "");
            else q.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toString(StandardCharsets.UTF_8);
    }
}
