/*
 * Turns a string map into JSON text with org.json and sends blocking GET requests, reducing each
 * answer to its status code.
 */
package com.evberen.analytics.plugin.utils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The plugin's JSON and HTTP helpers. They block, so they run on the plugin's own threads.
 */
public final class HttpUtils {
    private static final Logger LOG = Logger.getLogger(HttpUtils.class.getSimpleName());
    /**
     * Applies to both connecting and reading, so one request can run for about 20 seconds before
     * it fails.
     */
    private static final int TIMEOUT_MS = 10000;

    private HttpUtils() {
    }

    public static String writeValueAsString(Map<String, String> values) {
        // Example: a map of state to playing becomes {"state":"playing"}; key order is not
        // guaranteed.
        return new JSONObject(values).toString();
    }

    /**
     * Sends a GET and reads the answer; returns null when the server can't be reached.
     */
    public static Response httpGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Codes of 400 and above put their body on the error stream, which may be null.
            // Whichever body exists is read to the end and closed.
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (body != null) {
                body.readAllBytes();
                body.close();
            }
            // Any status code gives a Response, including 500. Only an I/O failure, such as a
            // malformed URL or a timeout, gives null.
            return new Response(code);
        } catch (IOException e) {
            // Logged at FINE, so failures stay out of the default log output.
            LOG.log(Level.FINE, "analytics request failed", e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike, releasing the connection.
                connection.disconnect();
            }
        }
    }
}
