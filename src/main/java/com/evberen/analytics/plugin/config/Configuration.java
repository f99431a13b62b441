/*
 * Holds the plugin's process-wide settings. The server address and heartbeat rate are read from
 * system properties on every call, so they can change while the app runs. The analytics id is set
 * when the SDK starts.
 */
package com.evberen.analytics.plugin.config;

/**
 * Where the plugin sends its events and heartbeats, and under which analytics id.
 */
public final class Configuration {
    // The analytics server; the system property video.analytics.url points it elsewhere (a local
    // server in tests and runs)
    private static final String SERVER_URL = "https://analytics.example/heartbeat";

    private static volatile String analyticsId = "";

    private Configuration() {
    }

    public static String getServerURL() {
        return System.getProperty("video.analytics.url", SERVER_URL);
    }

    /**
     * The heartbeat rate in seconds from the system property video.analytics.heartbeat.rate, or
     * null when it is not set (the heartbeat then uses its default).
     */
    public static Long getHeartBeatRate() {
        String rate = System.getProperty("video.analytics.heartbeat.rate");
        // Long.valueOf throws NumberFormatException for a value that is not a whole number, such
        // as "5s".
        return rate == null ? null : Long.valueOf(rate);
    }

    public static String getAnalyticsId() {
        return analyticsId;
    }

    public static void setAnalyticsId(String id) {
        // Null is stored as empty, so callers always get a string they can encode.
        analyticsId = id == null ? "" : id;
    }
}
