/*
 * Wires a new plugin to the process-wide StateMachine. It builds the session data sent with every
 * event and creates the plugin. Without a client id it reports an error and leaves the plugin
 * unbound; otherwise it records the analytics id, binds the plugin and reports success. The
 * callback runs on the caller's thread, before initSDK returns.
 */
package com.evberen.analytics.plugin.impl;

import android.content.Context;
import android.text.TextUtils;

import com.evberen.analytics.plugin.config.Configuration;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.analytics.plugin.utils.Utils;
import com.evberen.plugin.vplayer.events.ContextKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the plugin up for an Android app.
 */
public final class AndroidImplFactory {
    private AndroidImplFactory() {
    }

    /**
     * Makes a plugin that sends the state machine's events under the client's analytics id and
     * the session; with heartBeatEnabled it also sends heartbeats while content plays. Without an
     * analytics id the plugin is not bound: it sends nothing and the callback gets an error.
     */
    public static VideoAnalyticsPlugin<String, String> initSDK(Context context, StateMachine stateMachine,
                                                               boolean heartBeatEnabled, String clientId,
                                                               String sessionId, InitCallBack callBack) {
        Map<String, String> sessionData = new HashMap<>();
        sessionData.put(ContextKeys.ANALYTICS_ID.getParamKey(), clientId);
        sessionData.put(ContextKeys.SESSION_KEY.getParamKey(), sessionId);
        // A package that can't be read gives an empty app version; setup does not fail.
        sessionData.put(ContextKeys.APP_VERSION.getParamKey(), Utils.getAppversion(context));
        AndroidImpl plugin = new AndroidImpl(stateMachine, heartBeatEnabled, sessionData);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the plugin unbound.
        if (TextUtils.isEmpty(clientId)) {
            callBack.onError("No analytics id");
            return plugin;
        }
        Configuration.setAnalyticsId(clientId);
        // Binding replaces any plugin bound earlier, and that plugin sends nothing from then on.
        stateMachine.bind(plugin);
        callBack.onSuccess();
        return plugin;
    }
}
