/*
 * Copies three fields from the notification JSON once, at construction. optString gives "" for a
 * missing key, so the getters return empty text rather than null, and mireTix tests the URL with
 * isEmpty.
 */
package com.miretix;

import org.json.JSONObject;

/**
 * A received notification, read from the JSON the push service delivers.
 */
public final class Payload {
    private final String id;
    private final String title;
    private final String landingUrl;

    Payload(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        landingUrl = json.optString("url");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLandingUrl() {
        return landingUrl;
    }
}
