package com.evberen.analytics.plugin.intf;

/**
 * Tells the app whether the plugin could be set up.
 */
public interface InitCallBack {
    void onError(String message);

    void onSuccess();
}
