package ottbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in backend's catalogue, read from data/catalog.json: pages built from their content
 * and sections, paged section data, streams (for content the viewer may watch), concurrent stream
 * sessions with a limit per account, next videos, deep links, search suggestions, recordings and
 * downloads.
 */
final class Catalog {
    static final int NO_ACCESS = 402;
    static final int STREAM_LIMIT_REACHED = -4000;
    static final int STREAM_SESSION_ENDED = -4001;
    static final int MAX_STREAMS = 2;
    private static final int FIRST_CARDS = 10;

    private final JsonObject pages;
    private final JsonObject sections;
    private final Users users;
    private final String baseUrl;
    private final Map<String, StreamSession> streams = new ConcurrentHashMap<>();
    private final List<JsonObject> recordings = new ArrayList<>();

    private static final class StreamSession {
        final String owner;
        final String deviceName;

        StreamSession(String owner, String deviceName) {
            this.owner = owner;
            this.deviceName = deviceName;
        }
    }

    Catalog(JsonObject data, Users users, String baseUrl) {
        this.pages = data.getAsJsonObject("pages");
        this.sections = data.getAsJsonObject("sections");
        this.users = users;
        this.baseUrl = baseUrl;
    }

    JsonElement handle(String path, JsonObject body, Users.Session session, Map<String, String> query) {
        switch (path) {
            case "page/content":
                return page(query.get("path"), session);
            case "section/data":
                return sectionData(query);
            case "stream":
                return stream(body, session);
            case "stream/poll":
                if (!streams.containsKey(Users.stringOf(body, "poll_key"))) {
                    throw new OttBackend.ApiError(STREAM_SESSION_ENDED, "This stream session has ended");
                }
                return new JsonPrimitive("ok");
            case "stream/session/remove":
                streams.remove(Users.stringOf(body, "poll_key"));
                return new JsonPrimitive("Stream session removed");
            case "stream/sessions":
                return activeStreams(owner(session));
            case "next/video":
                return nextVideos(query.get("id"), count(query.get("count"), 1));
            case "deeplink":
                return deeplink(query.get("url"));
            case "search/suggestions":
                return suggestions(query.get("query"));
            case "time":
                return new JsonPrimitive(String.valueOf(System.currentTimeMillis()));
            case "offline/download":
                return new JsonPrimitive("Download updated");
            case "recording":
                synchronized (recordings) {
                    recordings.add(body);
                }
                return new JsonPrimitive("Recording saved");
            default:
                return null;
        }
    }

    private JsonObject pageData(String path) {
        if (path == null || !pages.has(path)) {
            throw new OttBackend.ApiError(404, "Page not found: " + path);
        }
        return pages.getAsJsonObject(path);
    }

    private JsonElement page(String path, Users.Session session) {
        JsonObject data = pageData(path);
        JsonObject page = new JsonObject();
        page.addProperty("title", data.get("title").getAsString());
        page.add("pageInfo", data.get("pageInfo"));
        JsonArray panes = new JsonArray();
        if (data.has("content")) {
            JsonObject pane = new JsonObject();
            pane.addProperty("paneType", "content");
            pane.add("content", data.get("content"));
            panes.add(pane);
        }
        if (data.has("sections")) {
            for (JsonElement code : data.getAsJsonArray("sections")) {
                JsonObject section = new JsonObject();
                section.add("sectionInfo", sections.getAsJsonObject(code.getAsString()).get("sectionInfo"));
                section.add("sectionData", slice(code.getAsString(), -1, FIRST_CARDS));
                JsonObject pane = new JsonObject();
                pane.addProperty("paneType", "section");
                pane.add("section", section);
                panes.add(pane);
            }
        }
        page.add("pageData", panes);
        if (data.has("banners")) {
            page.add("banners", data.get("banners"));
        }
        if (data.has("shareInfo")) {
            page.add("shareInfo", data.get("shareInfo"));
        }
        if (data.has("streams")) {
            JsonObject buttons = new JsonObject();
            buttons.addProperty("showFavouriteButton", true);
            buttons.addProperty("isFavourite", users.favourites(session).contains(path));
            page.add("pageButtons", buttons);
            page.add("streamStatus", streamStatus(data, session));
        }
        return page;
    }

    private JsonObject streamStatus(JsonObject page, Users.Session session) {
        JsonObject status = new JsonObject();
        boolean access = hasAccess(page, session);
        status.addProperty("hasAccess", access);
        if (!access) {
            status.addProperty("errorCode", NO_ACCESS);
        }
        status.addProperty("seekPositionInMillis", 0);
        return status;
    }

    /** Free content plays for everyone, the rest needs an active package of the signed-in user. */
    private boolean hasAccess(JsonObject page, Users.Session session) {
        return page.get("free").getAsBoolean() || users.hasActivePackage(session);
    }

    private JsonObject slice(String code, int lastIndex, int count) {
        if (!sections.has(code)) {
            throw new OttBackend.ApiError(404, "Unknown section " + code);
        }
        JsonArray all = sections.getAsJsonObject(code).getAsJsonArray("cards");
        int from = Math.max(lastIndex + 1, 0);
        int to = count < 0 ? all.size() : Math.min(all.size(), from + count);
        JsonArray cards = new JsonArray();
        for (int i = from; i < to; i++) {
            cards.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("section", code);
        data.add("cards", cards);
        data.addProperty("lastIndex", to - 1);
        data.addProperty("hasMoreData", to < all.size());
        return data;
    }

    private JsonElement sectionData(Map<String, String> query) {
        pageData(query.get("path"));
        String codes = query.get("code");
        if (codes == null || codes.isEmpty()) {
            throw new OttBackend.ApiError(400, "code is required");
        }
        int lastIndex = count(query.get("offset"), -1);
        int count = count(query.get("count"), FIRST_CARDS);
        JsonArray result = new JsonArray();
        for (String code : codes.split(",")) {
            result.add(slice(code.trim(), lastIndex, count));
        }
        return result;
    }

    private JsonElement stream(JsonObject body, Users.Session session) {
        String path = Users.stringOf(body, "path");
        JsonObject page = pageData(path);
        if (!page.has("streams")) {
            throw new OttBackend.ApiError(400, "Nothing to play on " + path);
        }
        if (!hasAccess(page, session)) {
            throw new OttBackend.ApiError(NO_ACCESS, "Subscribe to watch " + page.get("title").getAsString());
        }
        String owner = owner(session);
        if (activeStreams(owner).size() >= MAX_STREAMS) {
            throw new OttBackend.ApiError(STREAM_LIMIT_REACHED, "You are watching on too many screens");
        }
        String pollKey = UUID.randomUUID().toString();
        streams.put(pollKey, new StreamSession(owner, "Device " + session.boxId));
        JsonArray list = new JsonArray();
        for (JsonElement element : page.getAsJsonArray("streams")) {
            JsonObject stream = element.deepCopy().getAsJsonObject();
            stream.addProperty("url", baseUrl + stream.get("url").getAsString());
            list.add(stream);
        }
        JsonObject sessionInfo = new JsonObject();
        sessionInfo.addProperty("streamPollKey", pollKey);
        sessionInfo.addProperty("pollIntervalInMillis", 60000);
        JsonObject analytics = new JsonObject();
        analytics.addProperty("id", Math.abs(path.hashCode()));
        analytics.addProperty("contentType", page.getAsJsonObject("pageInfo").getAsJsonObject("attributes").get("contentType").getAsString());
        analytics.addProperty("dataType", "content");
        JsonObject attributes = new JsonObject();
        attributes.addProperty("assetId", page.getAsJsonObject("pageInfo").get("code").getAsString());
        attributes.addProperty("contentType", analytics.get("contentType").getAsString());
        JsonObject response = new JsonObject();
        response.add("streams", list);
        response.add("streamStatus", streamStatus(page, session));
        response.add("sessionInfo", sessionInfo);
        response.add("analyticsInfo", analytics);
        response.add("pageAttributes", attributes);
        response.addProperty("maxBitrateAllowed", 4000);
        return response;
    }

    /** Who a stream counts against: the signed-in account, or the device for a guest. */
    private static String owner(Users.Session session) {
        return session.userId != null ? "user:" + session.userId : "box:" + session.boxId;
    }

    private JsonArray activeStreams(String owner) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, StreamSession> entry : streams.entrySet()) {
            if (entry.getValue().owner.equals(owner)) {
                JsonObject json = new JsonObject();
                json.addProperty("streamPollKey", entry.getKey());
                json.addProperty("deviceName", entry.getValue().deviceName);
                list.add(json);
            }
        }
        return list;
    }

    /** The cards after the content with this code, in the first section that holds it. */
    private JsonElement nextVideos(String code, int count) {
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            JsonArray cards = section.getValue().getAsJsonObject().getAsJsonArray("cards");
            for (int i = 0; i < cards.size(); i++) {
                String path = cards.get(i).getAsJsonObject().getAsJsonObject("target").get("path").getAsString();
                if (path.endsWith("/" + code)) {
                    return slice(section.getKey(), i, count);
                }
            }
        }
        throw new OttBackend.ApiError(404, "Unknown content " + code);
    }

    /** A shared link such as https://host/movie/the-river opens the page movie/the-river. */
    private JsonElement deeplink(String url) {
        if (url == null) {
            throw new OttBackend.ApiError(400, "url is required");
        }
        String path = url.replaceFirst("^[a-z]+://[^/]+/", "").replaceFirst("[?#].*$", "");
        JsonObject page = pageData(path);
        JsonObject info = new JsonObject();
        info.addProperty("url", url);
        info.addProperty("contentCode", page.getAsJsonObject("pageInfo").get("code").getAsString());
        info.addProperty("contentType", page.getAsJsonObject("pageInfo").getAsJsonObject("attributes") != null
                ? page.getAsJsonObject("pageInfo").getAsJsonObject("attributes").get("contentType").getAsString() : "list");
        info.add("pageInfo", page.get("pageInfo"));
        return info;
    }

    private JsonElement suggestions(String query) {
        JsonArray list = new JsonArray();
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        if (needle.isEmpty()) {
            return list;
        }
        for (Map.Entry<String, JsonElement> page : pages.entrySet()) {
            String title = page.getValue().getAsJsonObject().get("title").getAsString();
            if (page.getValue().getAsJsonObject().has("streams") && title.toLowerCase(Locale.ROOT).contains(needle)) {
                list.add(title);
            }
        }
        return list;
    }

    private static int count(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new OttBackend.ApiError(400, "Not a number: " + value);
        }
    }
}
