/*
 * Maps each context value of an event to the string key it is sent under, read through
 * getParamKey. The key text often differs from the constant's name in both wording and case:
 * CLIENT_IP sends "trueIPAddress", CONTENT_DELIVERY_NETWORK sends "deliveryNetwork" and AUTO_PLAY
 * sends "autoplay", so name() can't stand in for a key. Keys are case-sensitive, and the casing
 * varies: METADATA_ID sends "metadataID", while PARTNER_ID sends "partnerId".
 */
package com.evberen.plugin.vplayer.events;

/**
 * The keys of the values an analytics event or heartbeat carries.
 */
public enum ContextKeys {
    ANALYTICS_ID("analyticsId"),
    METADATA_ID("metadataID"),
    SESSION_KEY("sessionKey"),
    SEASON_NUMBER("seasonNumber"),
    SUB_CATEGORY("subCategory"),
    CHANNEL_ID("channelID"),
    EPISODE_NUMBER("episodeNumber"),
    PARTNER_ID("partnerId"),
    PARTNER_NAME("partnerName"),
    CONTENT_TYPE("contentType"),
    USER_ID("userID"),
    PROFILE_ID("profileID"),
    PROGRAM_ID("programID"),
    NAVIGATION_FROM("navigationFrom"),
    VENDOR_ID("vendorId"),
    IS_SUBSCRIBED("isSubscribed"),
    ATTRIBUTE1("attribute1"),
    ATTRIBUTE3("attribute3"),
    BOX_ID("boxId"),
    DEVICE_TYPE("deviceType"),
    DEVICE_ID("deviceID"),
    DEVICE_CLIENT("deviceClient"),
    AUTO_PLAY("autoplay"),
    CONTENT_DELIVERY_NETWORK("deliveryNetwork"),
    INTERNET_PROVIDER("internetProvider"),
    CLIENT_IP("trueIPAddress"),
    PRODUCT_NAME("productName"),
    STREAM_URL("streamUrl"),
    AD_TYPE("adType"),
    COUNTRY("country"),
    CITY("city"),
    STATE("state"),
    APP_VERSION("appVersion"),
    PLAYER_NAME("playerName"),
    PLAYER_VERSION("playerVersion"),
    PLAYER_STATE("playerState"),
    PLAYER_POSITION("playerPosition"),
    VIDEO_LENGTH("videoLength"),
    BIT_RATE("bitRate"),
    SEEK_START("seekStart"),
    SEEK_END("seekEnd"),
    ERROR_MESSAGE("errorMessage"),
    TIME_STAMP("timeStamp"),
    EVENT_COUNTER("eventCounter");

    /**
     * Fixed per constant when the enum is loaded; there is no setter.
     */
    private final String paramKey;

    ContextKeys(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamKey() {
        return paramKey;
    }
}
