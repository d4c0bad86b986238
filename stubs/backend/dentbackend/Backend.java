/*
 * Stand-in for the app's own server: the REST API that ApiConfig.getBaseUrl() (app layer) and
 * ServerConfiguration.serverUrlString() (core layer) point at, and, under /eth, the Ethereum JSON-RPC
 * node that web3j calls. A small working replacement on com.sun.net.httpserver: it keeps its state
 * in memory (State) and computes every answer from that state and the request. Codes the real
 * server would send by SMS or e-mail are written to stdout and to the log file (dent.backend.log).
 *
 * Settings (system properties): dent.backend.port (default 8077, 0 = ephemeral),
 * dent.backend.log (default <tmpdir>/dent-backend.log).
 */
package dentbackend;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class Backend {

    /** Leaves out null values, in objects and maps alike: absent is how the app's models take "none". */
    static final ObjectMapper JSON = new ObjectMapper().setDefaultPropertyInclusion(
            JsonInclude.Value.construct(JsonInclude.Include.NON_NULL, JsonInclude.Include.NON_NULL));
    private static final ObjectMapper JSON_RPC = new ObjectMapper();
    /** Sent as a 2xx answer without any body. */
    static final Object EMPTY = new Object();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    enum Auth { NONE, OPTIONAL, REQUIRED }

    interface Handler { Object handle(Req r) throws Exception; }

    /** A body that is not JSON: text, HTML or an image. */
    record Raw(byte[] bytes, String contentType) {
        static Raw text(String s) { return new Raw(s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"); }
    }

    /** An error answer in the shape the app parses (ResponseErrorInfo / NetworkError). */
    static final class Fail extends RuntimeException {
        final int status;
        final String title;
        Fail(int status, String title, String message) { super(message); this.status = status; this.title = title; }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, body, base, token;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        List<String> params = new ArrayList<>();
        JsonNode json;
        State.Account user;

        String param(int i) { return params.get(i); }
        String str(String key) { JsonNode n = json == null ? null : json.get(key); return n == null || n.isNull() ? null : n.asText(); }
        double num(String key, double dflt) { JsonNode n = json == null ? null : json.get(key); return n == null || n.isNull() ? dflt : n.asDouble(dflt); }
        JsonNode node(String key) { return json == null ? null : json.get(key); }
        List<String> strings(String key) {
            List<String> out = new ArrayList<>();
            JsonNode n = node(key);
            if (n != null) n.forEach(e -> out.add(e.asText()));
            return out;
        }
        String header(String name) { return headers.get(name.toLowerCase()); }
    }

    private record Route(String method, Pattern pattern, Auth auth, Handler handler) { }

    private final List<Route> routes = new ArrayList<>();
    final State state = new State();
    private final EthNode eth = new EthNode();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final String logPath = System.getProperty("dent.backend.log",
            System.getProperty("java.io.tmpdir") + "/dent-backend.log");
    private HttpServer server;
    private ExecutorService executor;

    private Backend() {
        Accounts.routes(this);
        Market.routes(this);
        Payments.routes(this);
        Esim.routes(this);
        Rewards.routes(this);
        Wallets.routes(this);
        eth.onTransfer = (to, wei) -> { synchronized (state) { Payments.paid(state, to, wei); } };
        // The stand-in's own clock: the hours a test lets pass on the server (the machine's clock stays).
        post("/stand-in/clock", Auth.NONE, r -> {
            state.clockAhead += (long) (r.num("hours", 0) * 3_600_000L);
            return State.m("now", iso(state.now()));
        });
        // Videos: one short clip of one colour (onboarding.mp4 beside this file).
        route("GET", "/api/static/videos/.+", Auth.NONE, r -> new Raw(Backend.class.getResourceAsStream("onboarding.mp4").readAllBytes(), "video/mp4"));
        route("GET", "/api/static/.+", Auth.NONE, this::image);
        route("GET", "/api/tokenset/(option|currency)/icon/.+", Auth.NONE, this::image);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "dent-backend"); t.setDaemon(true); return t; });
        b.server.setExecutor(b.executor);
        b.server.createContext("/", b::exchange);
        b.server.start();
        b.log("Local server at " + b.baseUrl() + " (Ethereum node: " + b.baseUrl() + "/eth), codes are logged to " + b.logPath);
        b.log("Seed vouchers: " + String.join(", ", b.state.vouchers.keySet()));
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code sent by SMS or e-mail to a phone number or e-mail address, or null. */
    public String lastCode(String recipient) { return lastCodes.get(State.normalize(recipient)); }

    public static void main(String[] args) throws Exception {
        Backend b = start(Integer.getInteger("dent.backend.port", 8077));
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }

    // Routing

    void route(String method, String path, Auth auth, Handler h) {
        String regex = path.replaceAll("\\{[a-z]+}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), auth, h));
    }

    void get(String path, Auth auth, Handler h) { route("GET", path, auth, h); }

    void post(String path, Auth auth, Handler h) { route("POST", path, auth, h); }

    private void exchange(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.query.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        int status = 200;
        Object out;
        try {
            // Any path under /eth reaches the same node and the rest of the path is never checked,
            // whereas Infura takes its project key in the URL path and refuses a request that
            // lacks a valid one.
            if (r.path.equals("/eth") || r.path.startsWith("/eth/")) {
                // The body is handled as a single JSON-RPC request. A batch sent as a JSON array
                // gets one method-not-found error object in this stub, whereas Ethereum nodes
                // answer a batch with an array of responses. A body that is not JSON ends in the
                // 500 answer of the catch below instead of the JSON-RPC parse error -32700.
                synchronized (eth) { out = new Raw(JSON_RPC.writeValueAsBytes(eth.call(JSON.readTree(r.body))), "application/json"); }
            } else {
                out = dispatch(r);
            }
        } catch (Fail f) {
            status = f.status;
            out = State.m("type", r.path, "status", f.status, "title", f.title, "message", f.getMessage(), "actions", List.of());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = State.m("type", r.path, "status", 500, "title", "Server error", "message", String.valueOf(e), "actions", List.of());
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (out == EMPTY) bytes = new byte[0];
        else if (out instanceof Raw raw) { bytes = raw.bytes(); type = raw.contentType(); }
        else bytes = JSON.writeValueAsBytes(out);
        ex.getResponseHeaders().set("Content-Type", type);
        if (r.user != null) {
            State.Country c = state.countryOf(r.user.login);
            if (c != null) {
                ex.getResponseHeaders().set("Country-Code", c.code());
                ex.getResponseHeaders().set("Country-Code-ISO3", c.iso3());
            }
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object dispatch(Req r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(r.path);
            if (!route.method().equals(r.method) || !m.matches()) continue;
            for (int i = 1; i <= m.groupCount(); i++) r.params.add(decode(m.group(i)));
            r.json = parse(r.body);
            synchronized (state) {
                authenticate(r, route.auth());
                return route.handler().handle(r);
            }
        }
        throw new Fail(404, "Not found", "No endpoint " + r.method + " " + r.path);
    }

    private void authenticate(Req r, Auth auth) {
        String h = r.header("Authorization");
        if (h != null && h.startsWith("Bearer ")) {
            r.token = h.substring(7).trim();
            State.Session s = state.sessions.get(r.token);
            if (s == null || s.expires() < System.currentTimeMillis()) {
                throw new Fail(401, "Unauthorized", "The access token is invalid or has expired.");
            }
            r.user = state.accounts.get(s.accountId());
        }
        if (auth == Auth.REQUIRED && r.user == null) throw new Fail(401, "Unauthorized", "Sign in first.");
    }

    /** Bodies come as JSON, as "", or as hand-built JSON text; anything unreadable counts as none. */
    private static JsonNode parse(String body) {
        if (body == null || body.isBlank()) return null;
        try {
            return JSON.readTree(body);
        } catch (IOException e) {
            return null;
        }
    }

    private static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    static String iso(long millis) { return ISO.format(Instant.ofEpochMilli(millis)); }

    static long parseIso(String s, long dflt) {
        try {
            return s == null ? dflt : Instant.parse(s).toEpochMilli();
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    // What the real server would send by SMS or e-mail

    void send(String channel, String recipient, String code, String text) {
        if (code != null) lastCodes.put(State.normalize(recipient), code);
        log("[" + channel + " to " + recipient + "] " + text);
    }

    synchronized void log(String line) {
        String stamped = iso(System.currentTimeMillis()) + " " + line;
        System.out.println(stamped);
        try (PrintWriter w = new PrintWriter(new FileWriter(logPath, StandardCharsets.UTF_8, true))) {
            w.println(stamped);
        } catch (IOException e) {
            System.err.println("dent backend: cannot write " + logPath + ": " + e);
        }
    }

    // Static images: one solid square a path, its colour taken from the path

    private Object image(Req r) throws IOException {
        byte[] png = images.get(r.path);
        if (png == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((r.path.hashCode() & 0xffff) / 65535f, 0.55f, 0.8f);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(r.path, png);
        }
        return new Raw(png, "image/png");
    }
}
