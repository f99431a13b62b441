package analyticsserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the video analytics server the analytics plugin (com.evberen.analytics.plugin)
 * sends its events and heartbeats to: a real HTTP server on 127.0.0.1 that takes
 * GET ?data=<JSON object>&analytics_id=<id>, keeps each event it accepts in arrival order and
 * answers 200, or 400 when the id is missing or the data is not a JSON object.
 */
public class AnalyticsServer {
    private final HttpServer server;
    private final BlockingQueue<JsonObject> events = new LinkedBlockingQueue<>();

    private AnalyticsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on the port given (0 picks a free one). */
    public static AnalyticsServer start(int port) throws IOException {
        AnalyticsServer analytics = new AnalyticsServer(port);
        analytics.server.start();
        return analytics;
    }

    /** The URL the plugin sends to (its setting video.analytics.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/analytics";
    }

    /** The next event accepted, with its analytics id under "analytics_id"; null after the wait. */
    public JsonObject nextEvent(long timeoutMillis) throws InterruptedException {
        return events.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** Forgets the events not read yet. */
    public void clear() {
        events.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int code = 400;
        String id = query.get("analytics_id");
        if (id != null && !id.isEmpty() && query.get("data") != null) {
            try {
                JsonObject event = JsonParser.parseString(query.get("data")).getAsJsonObject();
                event.addProperty("analytics_id", id);
                events.add(event);
                code = 200;
            } catch (JsonSyntaxException | IllegalStateException e) {
                code = 400;
            }
        }
        byte[] body = (code == 200 ? "{\"status\":true}" : "{\"status\":false}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
