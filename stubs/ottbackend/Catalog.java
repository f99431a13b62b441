package ottbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in backend's catalogue, read from data/catalog.json: pages built from their content
 * and sections, paged section data, streams (for content the viewer may watch), concurrent stream
 * sessions with a limit per account, next videos, deep links, search suggestions and results,
 * recordings and downloads.
 */
final class Catalog {
    static final int NO_ACCESS = 402;
    static final int STREAM_LIMIT_REACHED = -4000;
    static final int STREAM_SESSION_ENDED = -4001;
    static final int MAX_STREAMS = 2;
    private static final int FIRST_CARDS = 10;
    private static final String FAVOURITES = "favourites";
    /** The cards a page shows of each of its sections; the rest come with "view all" or paging. */
    private static final int ROW_CARDS = 4;

    private final JsonObject pages;
    private final JsonObject sections;
    private final Users users;
    private final String baseUrl;
    private final Map<String, StreamSession> streams = new ConcurrentHashMap<>();
    private final List<JsonObject> recordings = new CopyOnWriteArrayList<>();
    private final JsonArray channels;
    private final JsonArray templates;

    private final AtomicLong streamsStarted = new AtomicLong();

    private static final class StreamSession {
        final String owner;
        final String deviceName;
        /** The order the sessions started in: those after an account's first MAX_STREAMS are over the limit. */
        final long order;

        StreamSession(String owner, String deviceName, long order) {
            this.owner = owner;
            this.deviceName = deviceName;
            this.order = order;
        }
    }

    Catalog(JsonObject data, JsonArray templates, Users users, String baseUrl) {
        this.templates = templates;
        this.pages = data.getAsJsonObject("pages");
        this.sections = data.getAsJsonObject("sections");
        this.channels = data.getAsJsonArray("channels");
        this.users = users;
        this.baseUrl = baseUrl;
        // a reel's preview comes from the stand-in's media, as the streams do
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            for (JsonElement card : section.getValue().getAsJsonObject().getAsJsonArray("cards")) {
                JsonObject metadata = card.getAsJsonObject().getAsJsonObject("metadata");
                if (metadata != null && metadata.has("previewUrl")) {
                    JsonObject preview = metadata.getAsJsonObject("previewUrl");
                    preview.addProperty("value", baseUrl + preview.get("value").getAsString());
                }
            }
        }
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
                return poll(Users.stringOf(body, "poll_key"));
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
            case "search/results":
                return searchResults(query.get("query"), count(query.get("offset"), -1), count(query.get("count"), FIRST_CARDS));
            case "time":
                return new JsonPrimitive(String.valueOf(System.currentTimeMillis()));
            case "epg/channels":
                return epgChannels(query.get("filters"));
            case "epg/programs":
                return epgPrograms(query);
            case "epg/user":
                return userPrograms(owner(session), query);
            case "bottom/templates":
                return templates;
            case "bottom/template/info":
                return templateInfo(query.get("code"), query.get("path"), session);
            case "bottom/form":
                return form(query.get("path"));
            case "offline/download":
                return new JsonPrimitive("Download updated");
            case "recording":
                if (Users.stringOf(body, "programId") == null) {
                    throw new OttBackend.ApiError(400, "programId is required");
                }
                body.addProperty("owner", owner(session));
                recordings.add(body);
                return new JsonPrimitive("Recording saved");
            default:
                return null;
        }
    }

    /** The title of the page at this path, or null when there is none. */
    String pageTitle(String path) {
        return pages.has(path) ? pages.getAsJsonObject(path).get("title").getAsString() : null;
    }

    private JsonObject pageData(String path) {
        if (path == null || !pages.has(path)) {
            throw new OttBackend.ApiError(404, "Page not found: " + path);
        }
        return pages.getAsJsonObject(path);
    }

    private JsonElement page(String path, Users.Session session) {
        if (FAVOURITES.equals(path)) {
            return favouritesPage(session);
        }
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
                section.add("sectionData", slice(code.getAsString(), -1, ROW_CARDS));
                JsonObject controls = new JsonObject();
                controls.addProperty("showViewAll", sections.getAsJsonObject(code.getAsString()).getAsJsonArray("cards").size() > ROW_CARDS);
                controls.addProperty("viewAllTargetPath", listPageOf(code.getAsString(), path));
                section.add("sectionControls", controls);
                JsonObject pane = new JsonObject();
                pane.addProperty("paneType", "section");
                pane.add("section", section);
                panes.add(pane);
            }
        }
        page.add("pageData", panes);
        // every page has its banner list, empty when it has none
        page.add("banners", data.has("banners") ? data.get("banners") : new JsonArray());
        if (data.has("filters")) {
            page.add("filters", data.get("filters"));
        }
        if (data.has("shareInfo")) {
            page.add("shareInfo", data.get("shareInfo"));
        }
        // every page has its tabs info (the player reads it unchecked), no tabs when it names none
        page.add("tabsInfo", data.has("tabsInfo") ? data.get("tabsInfo") : JsonParser.parseString("{\"showTabs\":false}"));
        if (data.has("pageEventInfo")) {
            page.add("pageEventInfo", data.get("pageEventInfo"));
        }
        if (data.has("adUrlResponse")) {
            // an ad URL names the ad server by the ad SDK's own setting (the address changes every run)
            page.add("adUrlResponse", JsonParser.parseString(data.get("adUrlResponse").toString()
                    .replace("${taltevan.ad.url}", System.getProperty("taltevan.ad.url", ""))));
        }
        if (data.has("streams")) {
            JsonObject buttons = new JsonObject();
            buttons.addProperty("showFavouriteButton", true);
            buttons.addProperty("isFavourite", users.favourites(session).contains(path));
            // what is not live can be downloaded
            JsonObject downloadable = new JsonObject();
            downloadable.addProperty("showDownload", !data.getAsJsonObject("pageInfo").getAsJsonObject("attributes").get("isLive").getAsBoolean());
            downloadable.addProperty("message", "");
            buttons.add("download", downloadable);
            page.add("pageButtons", buttons);
            page.add("streamStatus", streamStatus(data, session));
        }
        return page;
    }

    /** The list page of just this section (where its "view all" goes), else the page at path. */
    private String listPageOf(String code, String path) {
        for (Map.Entry<String, JsonElement> page : pages.entrySet()) {
            JsonObject data = page.getValue().getAsJsonObject();
            if ("list".equals(data.getAsJsonObject("pageInfo").get("pageType").getAsString()) && data.has("sections")
                    && data.getAsJsonArray("sections").size() == 1
                    && code.equals(data.getAsJsonArray("sections").get(0).getAsString())) {
                return page.getKey();
            }
        }
        return path;
    }

    /**
     * The viewer's library: a list page of the contents they made favourites, latest last; a
     * guest gets the page with its error.
     */
    private JsonElement favouritesPage(Users.Session session) {
        JsonArray cards = new JsonArray();
        for (String path : users.favourites(session)) {
            JsonObject card = cardOf(path);
            if (card != null) {
                card.addProperty("cardType", "sheet_poster");
                cards.add(card);
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("code", FAVOURITES);
        info.addProperty("name", "Favourites");
        info.addProperty("dataType", "content");
        JsonObject section = new JsonObject();
        section.add("sectionInfo", info);
        section.add("sectionData", slice(FAVOURITES, cards, -1, -1));
        JsonObject pane = new JsonObject();
        pane.addProperty("paneType", "section");
        pane.add("section", section);
        JsonArray panes = new JsonArray();
        panes.add(pane);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("code", FAVOURITES);
        pageInfo.addProperty("path", FAVOURITES);
        pageInfo.addProperty("pageType", "list");
        JsonObject page = new JsonObject();
        page.addProperty("title", "My Library");
        page.add("pageInfo", pageInfo);
        page.add("pageData", panes);
        page.add("banners", new JsonArray());
        if (session.userId == null) {
            JsonObject details = new JsonObject();
            details.addProperty("description", "Sign in to see your favourites");
            JsonObject error = new JsonObject();
            error.addProperty("code", 401);
            error.addProperty("message", "Sign in");
            error.add("details", details);
            page.add("error", error);
        }
        return page;
    }

    /** A copy of the first card of the sections that opens this path, or null. */
    private JsonObject cardOf(String path) {
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            for (JsonElement card : section.getValue().getAsJsonObject().getAsJsonArray("cards")) {
                if (path.equals(card.getAsJsonObject().getAsJsonObject("target").get("path").getAsString())) {
                    return card.deepCopy().getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject streamStatus(JsonObject page, Users.Session session) {
        JsonObject status = new JsonObject();
        boolean access = hasAccess(page, session);
        status.addProperty("hasAccess", access);
        if (!access) {
            status.addProperty("errorCode", NO_ACCESS);
        }
        status.addProperty("seekPositionInMillis", 0);
        if (page.has("totalDurationInMillis")) {
            status.add("totalDurationInMillis", page.get("totalDurationInMillis"));
        }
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
        return slice(code, sections.getAsJsonObject(code).getAsJsonArray("cards"), lastIndex, count);
    }

    private static JsonObject slice(String code, JsonArray all, int lastIndex, int count) {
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

    /**
     * The named sections' cards after lastIndex; a filter naming a section (such as
     * "movies:drama,family", as a list page's filter dialog saves it) keeps its cards of those genres.
     */
    private JsonElement sectionData(Map<String, String> query) {
        pageData(query.get("path"));
        String codes = query.get("code");
        if (codes == null || codes.isEmpty()) {
            throw new OttBackend.ApiError(400, "code is required");
        }
        int lastIndex = count(query.get("offset"), -1);
        int count = count(query.get("count"), FIRST_CARDS);
        Map<String, String> genres = new HashMap<>();
        for (String filter : query.getOrDefault("filters", "").split(";")) {
            if (filter.contains(":")) {
                genres.put(filter.substring(0, filter.indexOf(':')), "," + filter.substring(filter.indexOf(':') + 1) + ",");
            }
        }
        JsonArray result = new JsonArray();
        for (String code : codes.split(",")) {
            String picked = genres.get(code.trim());
            result.add(picked == null || picked.equals(",,") ? slice(code.trim(), lastIndex, count)
                    : slice(code.trim(), ofGenres(code.trim(), picked), lastIndex, count));
        }
        return result;
    }

    /** The section's cards of the contents whose genre is among the picked ones (",drama,family,"). */
    private JsonArray ofGenres(String code, String picked) {
        if (!sections.has(code)) {
            throw new OttBackend.ApiError(404, "Unknown section " + code);
        }
        JsonArray cards = new JsonArray();
        for (JsonElement card : sections.getAsJsonObject(code).getAsJsonArray("cards")) {
            JsonElement page = pages.get(card.getAsJsonObject().getAsJsonObject("target").get("path").getAsString());
            JsonObject attributes = page == null ? null : page.getAsJsonObject().getAsJsonObject("pageInfo").getAsJsonObject("attributes");
            if (attributes != null && attributes.has("genre")
                    && picked.contains("," + attributes.get("genre").getAsString().toLowerCase(Locale.ROOT) + ",")) {
                cards.add(card);
            }
        }
        return cards;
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
        String pollKey = UUID.randomUUID().toString();
        streams.put(pollKey, new StreamSession(owner(session), "Device " + session.boxId, streamsStarted.incrementAndGet()));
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
        analytics.addProperty("dataKey", page.getAsJsonObject("pageInfo").get("code").getAsString());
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

    /**
     * A stream session's poll: ended once it was removed; over the limit while the account has
     * MAX_STREAMS sessions that started before it.
     */
    private JsonElement poll(String pollKey) {
        StreamSession polled = pollKey == null ? null : streams.get(pollKey);
        if (polled == null) {
            throw new OttBackend.ApiError(STREAM_SESSION_ENDED, "This stream session has ended");
        }
        long earlier = streams.values().stream().filter(s -> s.owner.equals(polled.owner) && s.order < polled.order).count();
        if (earlier >= MAX_STREAMS) {
            throw new OttBackend.ApiError(STREAM_LIMIT_REACHED, "You are watching on too many screens");
        }
        return new JsonPrimitive("ok");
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

    /** The cards after the content with this path or code, in the first section that holds it. */
    private JsonElement nextVideos(String code, int count) {
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            JsonArray cards = section.getValue().getAsJsonObject().getAsJsonArray("cards");
            for (int i = 0; i < cards.size(); i++) {
                String path = cards.get(i).getAsJsonObject().getAsJsonObject("target").get("path").getAsString();
                if (path.equals(code) || path.endsWith("/" + code)) {
                    return slice(section.getKey(), i, count);
                }
            }
        }
        throw new OttBackend.ApiError(404, "Unknown content " + code);
    }

    /** A shared link such as https://host/movie/the-river opens the page movie/the-river, of its streams' partner. */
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
        if (page.has("streams")) {
            info.add("partnerCode", page.getAsJsonArray("streams").get(0).getAsJsonObject()
                    .getAsJsonObject("attributes").get("partnerCode"));
        }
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

    /**
     * The sections' cards whose titles hold the query, each content once, as search cards: count of
     * them after the one at lastIndex.
     */
    private JsonElement searchResults(String query, int lastIndex, int count) {
        JsonArray found = new JsonArray();
        Set<String> paths = new HashSet<>();
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        for (Map.Entry<String, JsonElement> section : sections.entrySet()) {
            for (JsonElement element : section.getValue().getAsJsonObject().getAsJsonArray("cards")) {
                JsonObject card = element.getAsJsonObject();
                String title = card.getAsJsonObject("display").get("title").getAsString();
                if (!needle.isEmpty() && title.toLowerCase(Locale.ROOT).contains(needle)
                        && paths.add(card.getAsJsonObject("target").get("path").getAsString())) {
                    JsonObject result = card.deepCopy();
                    result.addProperty("cardType", "common_poster");
                    found.add(result);
                }
            }
        }
        return slice("search", found, lastIndex, count);
    }

    /**
     * What a template shows for a page: its texts, favourite and share state, and the buttons the
     * viewer may use (watch, or subscribe when the page needs a package).
     */
    private JsonElement templateInfo(String code, String path, Users.Session session) {
        boolean known = false;
        for (JsonElement template : templates) {
            known |= template.getAsJsonObject().get("code").getAsString().equals(code);
        }
        if (!known) {
            throw new OttBackend.ApiError(404, "Unknown template " + code);
        }
        JsonObject page = pageData(path);
        JsonObject content = page.has("content") ? page.getAsJsonObject("content") : new JsonObject();
        String title = page.get("title").getAsString();
        boolean canWatch = page.has("streams") && hasAccess(page, session);
        JsonObject data = new JsonObject();
        data.addProperty("id", path);
        data.addProperty("path", path);
        data.addProperty("title", title);
        JsonObject attributes = page.getAsJsonObject("pageInfo").getAsJsonObject("attributes");
        data.addProperty("title1", attributes != null && attributes.has("genre") ? attributes.get("genre").getAsString() : "");
        data.addProperty("description", content.has("description") ? content.get("description").getAsString() : "");
        data.addProperty("message", title);
        data.addProperty("image", content.has("posterImage") ? baseUrl + content.get("posterImage").getAsString() : "");
        data.addProperty("isFavourite", String.valueOf(users.favourites(session).contains(path)));
        data.addProperty("signedIn", String.valueOf(session.userId != null));
        data.addProperty("canWatch", String.valueOf(canWatch));
        data.addProperty("needsPackage", String.valueOf(page.has("streams") && !canWatch));
        data.addProperty("textual", true);
        data.addProperty("watchList_show", session.userId != null);
        data.addProperty("target_item_watchlist", path);
        data.addProperty("share_show", true);
        data.addProperty("shareName", title);
        data.addProperty("shareDescription", "Watch " + title);
        JsonObject share = new JsonObject();
        share.addProperty("share_text", "Share");
        data.add("shareInfo", share);
        JsonObject applicable = new JsonObject();
        applicable.addProperty("code", page.getAsJsonObject("pageInfo").get("pageType").getAsString());
        JsonArray applicableList = new JsonArray();
        applicableList.add(applicable);
        data.add("applicable", applicableList);
        JsonObject rating = new JsonObject();
        rating.addProperty("value", "13");
        data.add("ageRating", rating);
        JsonObject button = new JsonObject();
        button.addProperty("id", 0);
        button.addProperty("elementCode", canWatch ? "watchnow:Watch Now" : "subscribe:Subscribe");
        button.addProperty("elementSubtype", canWatch ? "watchnow" : "subscribe");
        // no title: the app takes a button's title as the target that overrides the card's path
        button.addProperty("targetPath", canWatch ? path : "plans/list");
        JsonArray buttons = new JsonArray();
        buttons.add(button);
        JsonObject form = new JsonObject();
        form.add("form_1_button_list", buttons);
        form.add("form_1_select_list", new JsonArray());
        data.add("form_1List", form);
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    /** The form records of a page: its content rows' texts, one record each. */
    private JsonElement form(String path) {
        JsonObject page = pageData(path);
        JsonArray records = new JsonArray();
        if (page.has("content")) {
            int id = 0;
            for (JsonElement row : page.getAsJsonObject("content").getAsJsonArray("dataRows")) {
                for (JsonElement element : row.getAsJsonObject().getAsJsonArray("elements")) {
                    JsonObject record = new JsonObject();
                    record.addProperty("id", id++);
                    record.add("elementCode", element.getAsJsonObject().get("elementSubtype"));
                    record.add("title", element.getAsJsonObject().get("data"));
                    record.addProperty("targetPath", path);
                    records.add(record);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        return result;
    }

    /**
     * The channels whose language and genre the filters (such as "langCode:en,hi;genreCode:news;")
     * name (a viewer with no languages sends "langCode:null" or "langCode:"; the genre "all"
     * names every genre), and the day tabs.
     */
    private JsonElement epgChannels(String filters) {
        String languages = null;
        String genre = null;
        if (filters != null) {
            for (String filter : filters.split(";")) {
                if (filter.startsWith("langCode:") && !filter.equals("langCode:null") && !filter.equals("langCode:")) {
                    languages = "," + filter.substring("langCode:".length()) + ",";
                } else if (filter.startsWith("genreCode:")) {
                    genre = filter.substring("genreCode:".length());
                }
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject();
            if (languages != null && !languages.contains("," + channel.get("language").getAsString() + ",")
                    || genre != null && !"all".equals(genre) && !genre.equals(channel.get("genre").getAsString())) {
                continue;
            }
            JsonObject display = new JsonObject();
            display.add("title", channel.get("title"));
            display.addProperty("imageUrl", baseUrl + channel.get("imageUrl").getAsString());
            JsonObject target = new JsonObject();
            target.add("path", channel.get("path"));
            target.addProperty("pageType", "player");
            JsonObject json = new JsonObject();
            json.add("id", channel.get("channelId"));
            json.add("channelId", channel.get("channelId"));
            json.add("display", display);
            json.add("target", target);
            data.add(json);
        }
        long today = System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1) * TimeUnit.DAYS.toMillis(1);
        JsonArray tabs = new JsonArray();
        String[] titles = {"Yesterday", "Today", "Tomorrow"};
        for (int i = 0; i < titles.length; i++) {
            JsonObject tab = new JsonObject();
            long start = today + (i - 1) * TimeUnit.DAYS.toMillis(1);
            tab.addProperty("title", titles[i]);
            tab.addProperty("subtitle", new java.text.SimpleDateFormat("dd MMM", Locale.ROOT).format(new java.util.Date(start)));
            tab.addProperty("startTime", start);
            tab.addProperty("endTime", start + TimeUnit.DAYS.toMillis(1) - 1);
            tabs.add(tab);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("tabs", tabs);
        return result;
    }

    /** Hour-long programmes of each channel, from the hour the window starts in to its end. */
    private JsonElement epgPrograms(Map<String, String> query) {
        long start = time(query.get("start_time"));
        long end = time(query.get("end_time"));
        if (end <= start || end - start > TimeUnit.DAYS.toMillis(3)) {
            throw new OttBackend.ApiError(400, "The window must end after it starts and span at most three days");
        }
        long hour = TimeUnit.HOURS.toMillis(1);
        JsonArray data = new JsonArray();
        for (JsonObject channel : channelsNamed(query.get("channel_ids"))) {
            JsonArray shows = channel.getAsJsonArray("shows");
            JsonArray programs = new JsonArray();
            for (long slot = start / hour * hour; slot < end; slot += hour) {
                JsonObject markers = new JsonObject();
                markers.add("startTime", value(String.valueOf(slot)));
                markers.add("endTime", value(String.valueOf(slot + hour)));
                JsonObject display = new JsonObject();
                display.add("title", shows.get((int) (slot / hour % shows.size())));
                display.add("markers", markers);
                JsonObject target = new JsonObject();
                // a programme that has ended leads to its channel's catch-up page, where it has one
                boolean ended = slot + hour <= System.currentTimeMillis() && channel.has("catchupPath");
                target.add("path", channel.get(ended ? "catchupPath" : "path"));
                JsonObject program = new JsonObject();
                program.addProperty("id", channel.get("channelId").getAsString() + "-" + slot);
                program.add("display", display);
                program.add("target", target);
                programs.add(program);
            }
            JsonObject json = new JsonObject();
            json.add("id", channel.get("channelId"));
            json.add("channelId", channel.get("channelId"));
            json.add("programs", programs);
            json.add("banners", new JsonArray());
            data.add(json);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    /** The programmes of these channels the viewer set to record. */
    private JsonElement userPrograms(String owner, Map<String, String> query) {
        JsonArray data = new JsonArray();
        for (JsonObject channel : channelsNamed(query.get("channel_ids"))) {
            String prefix = channel.get("channelId").getAsString() + "-";
            JsonArray programs = new JsonArray();
            for (JsonObject recording : recordings) {
                String id = recording.get("programId").getAsString();
                if (owner.equals(recording.get("owner").getAsString()) && id.startsWith(prefix)) {
                    JsonObject program = new JsonObject();
                    program.addProperty("id", id);
                    programs.add(program);
                }
            }
            JsonObject channelPrograms = new JsonObject();
            channelPrograms.add("channelId", channel.get("channelId"));
            channelPrograms.add("programs", programs);
            data.add(channelPrograms);
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private List<JsonObject> channelsNamed(String ids) {
        if (ids == null || ids.isEmpty()) {
            throw new OttBackend.ApiError(400, "channel_ids is required");
        }
        List<JsonObject> result = new CopyOnWriteArrayList<>();
        for (String id : ids.split(",")) {
            boolean found = false;
            for (JsonElement element : channels) {
                if (element.getAsJsonObject().get("channelId").getAsString().equals(id.trim())) {
                    result.add(element.getAsJsonObject());
                    found = true;
                }
            }
            if (!found) {
                throw new OttBackend.ApiError(404, "Unknown channel " + id);
            }
        }
        return result;
    }

    private static JsonObject value(String value) {
        JsonObject json = new JsonObject();
        json.addProperty("value", value);
        return json;
    }

    private static long time(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new OttBackend.ApiError(400, "Not a time: " + value);
        }
    }

    private static int count(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new OttBackend.ApiError(400, "Not a number: " + value);
        }
    }
}
