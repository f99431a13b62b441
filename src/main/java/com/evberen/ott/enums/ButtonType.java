/*
 * Lists the action button kinds, each with its string key, and builds a map from key back to
 * constant once, when the enum is initialized. getType matches keys exactly and returns null for
 * any key not listed.
 */
package com.evberen.ott.enums;

import java.util.HashMap;
import java.util.Map;

public enum ButtonType {
    WATCH_NOW("watch_now"),
    START_OVER("start_over"),
    RECORD("record"),
    RESUME("resume"),
    TRAILER("trailer"),
    STOP_RECORDING("stop_recording"),
    BROWSE_EPISODES("browse_episodes"),
    WATCH_EPISODE("watch_episode"),
    DELETE_RECORD("delete_record"),
    DELETE_RECORD_FROM_VIEWALL("delete_record_from_viewall"),
    EXTEND_EXPIRY("extend_expiry"),
    UPGRADE("upgrade"),
    SUBSCRIBE("subscribe"),
    SIGNIN("signin"),
    NONE("none"),
    RENT("rent");

    String value = "";
    private static Map<String, ButtonType> map = new HashMap<>();
    ButtonType(String value) {
        this.value = value;
    }
    static {
        // Runs after all constants and the map exist, so every key is present before getType can
        // be called.
        for (ButtonType screenType : ButtonType.values()) {
            map.put(screenType.getValue(), screenType);
        }
    }
    public static ButtonType getType(String value) {
        return (ButtonType)map.get(value);
    }

    public String getValue() {
        return value;
    }
}
