/*
 * Holds one AdServer for the whole test JVM, created on first request.
 */
package com.galsavik.taltevan;

import java.io.IOException;
import java.io.UncheckedIOException;

import adserver.AdServer;

/** The ad server stand-in the ad tests share: started once, on a free port, for the whole run. */
public final class AdServerSupport {
    private static AdServer server;

    private AdServerSupport() {
    }

    public static synchronized AdServer server() {
        if (server == null) {
            try {
                server = AdServer.start(0);
            } catch (IOException e) {
                // The field stays null on failure, so the next call tries again.
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }
}
