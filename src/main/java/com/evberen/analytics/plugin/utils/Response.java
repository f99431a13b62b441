/*
 * Holds only the status code; isOk accepts 2xx, so 204 passes and 304 does not.
 */
package com.evberen.analytics.plugin.utils;

/**
 * The analytics server's answer to a request.
 */
public final class Response {
    private final int code;

    public Response(int code) {
        this.code = code;
    }

    public boolean isOk() {
        return code >= 200 && code < 300;
    }
}
