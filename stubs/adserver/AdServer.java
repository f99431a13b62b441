package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the ad server of the ad SDK (com.galsavik.taltevan): a plain HTTP server on
 * 127.0.0.1 that answers from adserver/data/ads.json.
 * GET /master?package=      the app's master config: the settings of each ad spot (its ad type),
 *                            kept for "exp" minutes.
 * GET|POST /ad?adspot=       the ad of an ad view's request (query or form body): the spot's VAST
 *                            ad as /vast gives it, or for a mediated spot no ad of its own and the
 *                            partner network's entry in the jio-data header ("med"); an unknown
 *                            ad spot gets no fill ({"success":false}).
 * GET /vmap?adspot=&vl=&cp=  a VMAP playlist: a preroll and one break a cue point (seconds) below
 *                            the content length, each pointing at /vast; an unknown ad spot gets
 *                            a playlist without breaks (no fill).
 * GET /vast?adspot=&break=   a VAST 4 inline ad of the spot (its ads in turn by break), with
 *                            impression, quartile and click trackers pointing at /track: a linear
 *                            ad (video or audio, with the audio's companion image), an image, or
 *                            an HTML page (an "html" spot's, as an interstitial shows it).
 * GET /media/NAME            the ad's media: PNG images drawn in one colour; video and audio as
 *                            HLS playlists (NAME.m3u8) of 2 s WebVTT segments, as long as the ad,
 *                            which a player reads without a decoder.
 * GET /track?ad=&event=      records a tracking call (see {@link #trackedEvents()}).
 * Its address reaches the SDK through the ad URL the caller hands it (see baseUrl()).
 */
public class AdServer {
    private final HttpServer server;
    private final JsonObject data;
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<>());

    private AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        try (InputStreamReader reader = new InputStreamReader(
                AdServer.class.getResourceAsStream("data/ads.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts the server on the port given (0 picks a free one). */
    public static AdServer start(int port) throws IOException {
        AdServer adServer = new AdServer(port);
        adServer.server.start();
        return adServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The tracking calls received, as "ad:event", in order. */
    public List<String> trackedEvents() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        query.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        try {
            if (path.equals("/master")) {
                send(exchange, 200, "application/json", master().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/ad")) {
                ad(exchange, query.getOrDefault("adspot", ""));
            } else if (path.equals("/vmap")) {
                send(exchange, 200, "application/xml", vmap(query).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/vast")) {
                send(exchange, 200, "application/xml", vast(query).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path.substring("/media/".length())));
            } else if (path.startsWith("/media/") && path.endsWith(".m3u8")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist(path.substring("/media/".length())));
            } else if (path.startsWith("/media/") && path.endsWith(".vtt")) {
                send(exchange, 200, "text/vtt", ("WEBVTT\n\n00:00:00.000 --> 00:00:01.500\n" + path + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/track")) {
                tracked.add(query.get("ad") + ":" + query.get("event"));
                send(exchange, 204, null, null);
            } else {
                send(exchange, 404, "text/plain", ("Not served: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private String master() {
        JsonObject spots = new JsonObject();
        for (Map.Entry<String, JsonElement> spot : data.getAsJsonObject("adspots").entrySet()) {
            JsonObject config = new JsonObject();
            config.addProperty("at", spot.getValue().getAsJsonObject().get("type").getAsString());
            JsonObject slot = new JsonObject();
            slot.add("config", config);
            spots.add(spot.getKey(), slot);
        }
        JsonObject master = new JsonObject();
        master.addProperty("exp", 60);
        master.add("config", new JsonObject());
        master.add("asi", spots);
        return master.toString();
    }

    private void ad(HttpExchange exchange, String adspot) throws IOException {
        JsonObject spot = data.getAsJsonObject("adspots").getAsJsonObject(adspot);
        if (spot != null && spot.has("mediation")) {
            JsonArray networks = new JsonArray();
            networks.add(spot.get("mediation"));
            JsonObject jioData = new JsonObject();
            jioData.addProperty("med", networks.toString());
            exchange.getResponseHeaders().set("jio-data", jioData.toString());
        }
        if (spot == null || spot.has("mediation")) {
            send(exchange, 200, "application/json", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/xml", vast(Map.of("adspot", adspot)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String vmap(Map<String, String> query) {
        String adspot = query.getOrDefault("adspot", "");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n");
        if (data.getAsJsonObject("adspots").has(adspot)) {
            long length = parseLong(query.get("vl"), Long.MAX_VALUE);
            List<String> offsets = new ArrayList<>();
            offsets.add("start");
            String cuePoints = query.get("cp");
            if (cuePoints != null && !cuePoints.isEmpty()) {
                for (String cuePoint : cuePoints.split(",")) {
                    long seconds = parseLong(cuePoint.trim(), -1);
                    if (seconds > 0 && seconds < length) {
                        offsets.add(String.format("%02d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60, seconds % 60));
                    }
                }
            }
            for (int i = 0; i < offsets.size(); i++) {
                String tag = baseUrl() + "vast?adspot=" + adspot + "&break=" + i;
                xml.append("  <vmap:AdBreak timeOffset=\"").append(offsets.get(i))
                        .append("\" breakType=\"linear\" breakId=\"").append(i == 0 ? "preroll" : "midroll-" + i).append("\">\n")
                        .append("    <vmap:AdSource id=\"break-").append(i).append("\" allowMultipleAds=\"false\" followRedirects=\"true\">\n")
                        .append("      <vmap:AdTagURI templateType=\"vast4\"><![CDATA[").append(tag).append("]]></vmap:AdTagURI>\n")
                        .append("    </vmap:AdSource>\n  </vmap:AdBreak>\n");
            }
        }
        return xml.append("</vmap:VMAP>\n").toString();
    }

    private String vast(Map<String, String> query) {
        JsonObject spot = data.getAsJsonObject("adspots").getAsJsonObject(query.getOrDefault("adspot", ""));
        if (spot == null || !spot.has("ads")) {
            return "<VAST version=\"4.0\"/>";
        }
        JsonArray ads = spot.getAsJsonArray("ads");
        String adId = ads.get((int) (parseLong(query.get("break"), 0) % ads.size())).getAsString();
        JsonObject ad = data.getAsJsonObject("ads").getAsJsonObject(adId);
        String track = baseUrl() + "track?ad=" + adId + "&event=";
        int duration = ad.has("duration") ? ad.get("duration").getAsInt() : 0;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"4.0\">\n")
                .append("  <Ad id=\"").append(adId).append("\" sequence=\"1\">\n    <InLine>\n")
                .append("      <AdSystem>adserver stand-in</AdSystem>\n")
                .append("      <AdTitle>").append(ad.get("title").getAsString()).append("</AdTitle>\n")
                .append("      <Impression><![CDATA[").append(track).append("impression]]></Impression>\n")
                .append("      <Error><![CDATA[").append(track).append("error]]></Error>\n")
                .append("      <Creatives>\n        <Creative id=\"").append(adId).append("-creative\" sequence=\"1\">\n");
        String mediaUrl = baseUrl() + "media/" + ad.get("media").getAsString();
        if (duration > 0) {
            xml.append("          <Linear").append(ad.has("skipOffset") ? " skipoffset=\"" + clock(ad.get("skipOffset").getAsInt()) + "\"" : "").append(">\n")
                    .append("            <Duration>").append(clock(duration)).append("</Duration>\n")
                    .append("            <TrackingEvents>\n");
            for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip"}) {
                xml.append("              <Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event).append("]]></Tracking>\n");
            }
            xml.append("            </TrackingEvents>\n")
                    .append("            <VideoClicks>\n              <ClickThrough><![CDATA[").append(ad.get("click").getAsString()).append("]]></ClickThrough>\n")
                    .append("              <ClickTracking><![CDATA[").append(track).append("click]]></ClickTracking>\n            </VideoClicks>\n")
                    .append("            <MediaFiles>\n              <MediaFile delivery=\"streaming\" type=\"application/x-mpegURL\" width=\"").append(ad.get("width").getAsInt())
                    .append("\" height=\"").append(ad.get("height").getAsInt()).append("\"><![CDATA[").append(mediaUrl).append("]]></MediaFile>\n")
                    .append("            </MediaFiles>\n          </Linear>\n");
        }
        if (duration == 0 || ad.has("companion")) {
            String image = duration == 0 ? mediaUrl : baseUrl() + "media/" + ad.get("companion").getAsString();
            String resource = "html".equals(spot.get("type").getAsString())
                    ? "<HTMLResource><![CDATA[<a href=\"" + ad.get("click").getAsString() + "\"><img src=\"" + image + "\"></a>]]></HTMLResource>"
                    : "<StaticResource creativeType=\"image/png\"><![CDATA[" + image + "]]></StaticResource>";
            xml.append("          <CompanionAds>\n            <Companion id=\"").append(adId).append("\" width=\"").append(ad.get("width").getAsInt())
                    .append("\" height=\"").append(ad.get("height").getAsInt()).append("\">\n")
                    .append("              <TrackingEvents><Tracking event=\"creativeView\"><![CDATA[").append(track).append("creativeView]]></Tracking></TrackingEvents>\n")
                    .append("              ").append(resource).append("\n")
                    .append("              <CompanionClickThrough><![CDATA[").append(ad.get("click").getAsString()).append("]]></CompanionClickThrough>\n")
                    .append("              <CompanionClickTracking><![CDATA[").append(track).append("click]]></CompanionClickTracking>\n")
                    .append("            </Companion>\n          </CompanionAds>\n");
        }
        return xml.append("        </Creative>\n      </Creatives>\n    </InLine>\n  </Ad>\n</VAST>\n").toString();
    }

    /** The HLS playlist of the linear ad whose media is NAME: 2 s WebVTT segments, as long as the ad. */
    private byte[] playlist(String name) {
        int duration = 0;
        for (Map.Entry<String, JsonElement> ad : data.getAsJsonObject("ads").entrySet()) {
            if (name.equals(ad.getValue().getAsJsonObject().get("media").getAsString())) {
                duration = ad.getValue().getAsJsonObject().get("duration").getAsInt();
            }
        }
        StringBuilder body = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int start = 0; start < duration; start += 2) {
            body.append("#EXTINF:").append(Math.min(2, duration - start)).append(".0,\n").append(name, 0, name.length() - 5).append('-').append(start / 2).append(".vtt\n");
        }
        return body.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 16x16 PNG in a colour taken from the name, so each image differs. */
    private static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        int size = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        byte[] idat = new byte[size];
        System.arraycopy(buffer, 0, idat, 0, size);
        chunk(png, "IDAT", idat);
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.writeBytes(typeBytes);
        out.writeBytes(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static long parseLong(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Ad server stand-in at " + adServer.baseUrl());
    }
}
