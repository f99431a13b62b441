package com.evberen.analytics.plugin.intf;

import java.util.Map;

/**
 * The plugin as the app holds it: the content's metadata, the start of a viewing session and the
 * plugin's release.
 */
public interface VideoAnalyticsPlugin<K, V> {
    void setupMetaData(Map<K, V> metaData);

    void handleSessionInit();

    void deInitClient();
}
