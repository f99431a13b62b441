/*
 * Shares one analytics event server across test classes and points the plugin at it. server()
 * starts the server on first use and sets the video.analytics.url property on every call.
 * initPlugin calls server() first, so the SDK is always initialised against the running server.
 * next() then takes events in arrival order and fails if none comes within 3 s or if the type
 * differs.
 */
package com.evberen.analytics.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evberen.analytics.plugin.impl.AndroidImplFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import analyticsserver.AnalyticsServer;

/**
 * Starts the analytics server stand-in once and points the plugin at it; inits the plugin and
 * reads the events the server got.
 */
public final class AnalyticsTestSupport {
    private static AnalyticsServer server;

    private AnalyticsTestSupport() {
    }

    /**
     * Synchronized so that two callers can't both see null and start two servers.
     */
    public static synchronized AnalyticsServer server() throws IOException {
        if (server == null) {
            server = AnalyticsServer.start(0);
        }
        // Set again on every call, so the property returns even after a test has cleared it.
        System.setProperty("video.analytics.url", server.url());
        return server;
    }

    /**
     * Inits the plugin on the state machine as the app does, for the session "s-1", with the
     * content "show-3"; init errors go to the list.
     */
    public static VideoAnalyticsPlugin<String, String> initPlugin(String clientId, boolean heartBeat,
                                                                  List<String> errors) throws IOException {
        server();
        VideoAnalyticsPlugin<String, String> plugin = AndroidImplFactory.initSDK(RuntimeEnvironment.getApplication(),
                StateMachine.instance(), heartBeat, clientId, "s-1", new InitCallBack() {
                    @Override
                    public void onError(String message) {
                        errors.add(message);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
        // Heartbeats then carry this content id as metadataID, as StateMachineTest checks.
        plugin.setupMetaData(Collections.singletonMap("metadataID", "show-3"));
        return plugin;
    }

    /** The next event the server got, which must be of this type. */
    public static JsonObject next(String eventType) throws Exception {
        JsonObject event = server().nextEvent(3000);
        assertNotNull("no " + eventType + " event", event);
        assertEquals(eventType, event.get("eventType").getAsString());
        return event;
    }
}
