package ottbackend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the OTT backend the client SDK (com.evberen.ottsdk) talks to: a real HTTP server on
 * 127.0.0.1 that answers the SDK's endpoints from the data files in ottbackend/data and keeps
 * sessions in memory. Every answer is {"status": true, "response": ...} or
 * {"status": false, "error": {"code", "message"}}. The init data's base URLs point back at it.
 *
 * Run it alone with: java ottbackend.OttBackend [port]
 */
public class OttBackend {
    private static final Gson GSON = new Gson();
    private static final String API = "/service/api/v1/";
    private static final Map<String, String> SITE_PAGES = Map.of("", "OTT", "sso/manage", "My Account", "settings", "Settings",
            "help", "Help", "about-us", "About Us", "faq", "FAQ", "contact-us", "Contact Us",
            "terms-conditions", "Terms and Conditions", "privacy-policy", "Privacy Policy");

    private final HttpServer server;
    private final Map<String, Users.Session> sessions = new ConcurrentHashMap<>();
    /** Each device's (box id's) newest session. */
    private final Map<String, Users.Session> newestByBox = new ConcurrentHashMap<>();
    private final Users users = new Users(sessions);
    private final Catalog catalog;
    private final Payments payments;
    private final AtomicInteger deviceCounter = new AtomicInteger();
    /** The APIs whose next request fails, as a passing server fault would. */
    private final Set<String> failingOnce = ConcurrentHashMap.newKeySet();

    private OttBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        catalog = new Catalog(data("catalog.json").getAsJsonObject(), data("templates.json").getAsJsonArray(), users, baseUrl());
        payments = new Payments(data("packages.json").getAsJsonArray(), users, baseUrl());
    }

    /** Starts the backend on the port given (0 picks a free one). */
    public static OttBackend start(int port) throws IOException {
        OttBackend backend = new OttBackend(port);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL clients use, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/media/")) {
            media(exchange, exchange.getRequestURI().getPath());
            return;
        }
        // the site is this stand-in too: its home, account, settings and help pages, and a shared link's page
        String path = exchange.getRequestURI().getPath().substring(1);
        String title = SITE_PAGES.getOrDefault(path, catalog.pageTitle(path));
        if (title != null) {
            send(exchange, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>");
            return;
        }
        JsonObject answer;
        try {
            answer = route(exchange, exchange.getRequestURI().getPath(), query(exchange));
        } catch (ApiError e) {
            answer = error(e.code, e.getMessage());
            answer.getAsJsonObject("error").add("details", e.details);
        } catch (RuntimeException e) {
            answer = error(500, "Server error: " + e);
        }
        send(exchange, "application/json", GSON.toJson(answer));
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The streams' media: HLS playlists of short WebVTT segments (a text track, which the player
     * reads without a decoder). index.m3u8 is a finished VOD of three 2 s segments; live.m3u8 is a
     * live window whose segments move on every 2 s.
     */
    private static void media(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder body = new StringBuilder();
        if (name.endsWith(".m3u8")) {
            boolean live = name.startsWith("live");
            long first = live ? System.currentTimeMillis() / 2000 : 0;
            body.append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            for (long i = first; i < first + 3; i++) {
                body.append("#EXTINF:2.0,\nsegment").append(i).append(".vtt\n");
            }
            body.append(live ? "" : "#EXT-X-ENDLIST\n");
        } else if (name.endsWith(".vtt")) {
            body.append("WEBVTT\n\n00:00:00.000 --> 00:00:01.500\n").append(path.split("/")[2]).append('\n');
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, name.endsWith(".vtt") ? "text/vtt" : "application/vnd.apple.mpegurl", body.toString());
    }

    private JsonObject route(HttpExchange exchange, String path, Map<String, String> query) {
        switch (path) {
            case "/service/api/v1/init":
                return ok(init(query));
            case "/service/api/v1/session/new":
                return ok(newSession(required(query, "box_id")));
            case "/service/api/v1/config":
                requireSession(exchange);
                // the site is this stand-in, as the init data's base URLs are
                return ok(JsonParser.parseString(data("config.json").toString().replace("${site}", baseUrl().replaceFirst("/$", ""))));
            case "/service/api/v1/countries":
                requireSession(exchange);
                return ok(data("countries.json"));
            case "/service/location/api/v1/locationinfo":
                requireSession(exchange);
                return ok(locationInfo(exchange, query));
            case "/service/api/v1/msisdn": {
                String msisdn = exchange.getRequestHeaders().getFirst("x-msisdn");
                if (msisdn == null || msisdn.isEmpty()) {
                    throw new ApiError(-1001, "Mobile number not available on this network");
                }
                return ok(GSON.toJsonTree(msisdn));
            }
            case "/backend/pay":
                // the gateway's payment page: no payment gateway is here, so loading it pays nothing
                // (only a test's own call to pay does)
                required(query, "order_id");
                return ok(GSON.toJsonTree("The payment gateway is not available"));
            case "/backend/passcode":
                // the activation code a device (such as a TV) shows for its session
                return ok(GSON.toJsonTree(newPasscode(required(query, "box_id"))));
            case "/backend/otp": {
                // what the user reads in the SMS or mail the OTP was sent by
                String otp = users.latestOtp(required(query, "identifier"));
                if (otp == null) {
                    throw new ApiError(404, "No OTP sent to " + query.get("identifier"));
                }
                return ok(GSON.toJsonTree(otp));
            }
            default:
                if (path.startsWith(API)) {
                    Users.Session session = sessions.get(requireSession(exchange));
                    JsonObject body = body(exchange);
                    String api = path.substring(API.length());
                    if (failingOnce.remove(api)) {
                        throw new ApiError(500, "Server error, please try again");
                    }
                    JsonElement answer = catalog.handle(api, body, session, query);
                    if (answer == null) {
                        answer = payments.handle(api, body, session, query);
                    }
                    return ok(answer != null ? answer : users.handle(api, body, session, query));
                }
                throw new ApiError(404, "Unknown path " + path);
        }
    }

    /** Opens an activation session for a device and returns the code it shows. */
    public String newPasscode(String boxId) {
        sessions.put(UUID.randomUUID().toString(), new Users.Session(boxId));
        return users.newPasscode(boxId);
    }

    /** Pays the order: its package is granted to the account that opened it. */
    public void pay(String orderId) {
        payments.pay(orderId);
    }

    /** Answers the next request to this API (such as "otp/generate") with a server error. */
    public void failNext(String api) {
        failingOnce.add(api);
    }

    /** The code of the newest OTP sent to this email or mobile number. */
    public String latestOtp(String identifier) {
        return users.latestOtp(identifier);
    }

    /** The events of a kind ("click", "myreco", "referrer", "feedback") recorded so far. */
    public List<JsonObject> recorded(String kind) {
        return users.recorded(kind);
    }

    private static JsonObject body(HttpExchange exchange) {
        if (!"POST".equals(exchange.getRequestMethod())) {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (IOException | RuntimeException e) {
            throw new ApiError(400, "The request body must be a JSON object");
        }
    }

    private JsonObject init(Map<String, String> query) {
        String boxId = required(query, "box_id");
        required(query, "device_id");
        JsonObject initData = new JsonObject();
        for (String key : new String[]{"api", "search", "guideURL", "location", "otpURL", "paymentGateWayUrl",
                "referralURL", "allstates"}) {
            initData.addProperty(key, baseUrl());
        }
        JsonObject response = newSession(boxId);
        response.add("initData", initData);
        response.addProperty("tenantCode", "ott");
        response.addProperty("productCode", "ott-mobile");
        response.addProperty("deviceId", deviceCounter.incrementAndGet());
        return response;
    }

    /** A device's new session goes on with the viewer its newest one had (a restarted app stays signed in). */
    private JsonObject newSession(String boxId) {
        String sessionId = UUID.randomUUID().toString();
        Users.Session session = new Users.Session(boxId);
        Users.Session newest = newestByBox.put(boxId, session);
        if (newest != null) {
            session.userId = newest.userId;
            session.profileId = newest.profileId;
        }
        sessions.put(sessionId, session);
        JsonObject response = new JsonObject();
        response.addProperty("sessionId", sessionId);
        return response;
    }

    private String requireSession(HttpExchange exchange) {
        String sessionId = exchange.getRequestHeaders().getFirst("session-id");
        if (sessionId == null || !sessions.containsKey(sessionId)) {
            throw new ApiError(401, "Invalid session");
        }
        return sessionId;
    }

    /** Where the caller is: its address as the server sees it, in the country the data names. */
    private JsonObject locationInfo(HttpExchange exchange, Map<String, String> query) {
        JsonObject location = data("location.json").getAsJsonObject();
        JsonObject ipInfo = location.getAsJsonObject("ipInfo");
        ipInfo.addProperty("trueIP", exchange.getRemoteAddress().getAddress().getHostAddress());
        JsonObject clients = location.remove("clients").getAsJsonObject();
        String client = required(query, "client");
        if (!clients.has(client)) {
            throw new ApiError(400, "Unknown client " + client);
        }
        location.add("clientInfo", clients.get(client));
        JsonObject params = new JsonObject();
        params.addProperty("product", query.get("product"));
        JsonObject productInfo = new JsonObject();
        productInfo.add("params", params);
        location.add("productInfo", productInfo);
        location.getAsJsonObject("analyticsInfo").addProperty("serverTime", System.currentTimeMillis());
        return location;
    }

    private static JsonElement data(String name) {
        InputStream in = OttBackend.class.getResourceAsStream("data/" + name);
        if (in == null) {
            throw new ApiError(500, "Missing data file " + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new ApiError(500, e.getMessage());
        }
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, name + " is required");
        }
        return value;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                result.put(key, value);
            }
        }
        return result;
    }

    private static JsonObject ok(JsonElement response) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("response", response);
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.add("error", err);
        return answer;
    }

    static final class ApiError extends RuntimeException {
        final int code;
        /** What the client needs to go on (such as the identifier an OTP goes to), or null. */
        JsonObject details;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        OttBackend backend = start(port);
        System.out.println("OTT backend stand-in on " + backend.baseUrl());
    }
}
