/*
 * Sends playback events and per-stream metadata to an analytics plugin built by
 * AndroidImplFactory. Nearly all state is static, so every instance shares one context, one SDK
 * handle, one plugin and one StateMachine, and the constructor only replaces the shared context.
 * setContentInfoMetadata builds a tag map from its arguments and the SDK's PreferenceManager,
 * creates the plugin if it is missing or not initialized, and then passes the map to it. The
 * handle* and seek methods forward to the StateMachine and do nothing while it is null, that is
 * before getPlayStateMachine creates it or after releaseStateMachine. deInitClient clears the
 * plugin, context and SDK but leaves the StateMachine in place.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.util.Log;

import com.evberen.analytics.plugin.impl.AndroidImplFactory;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.analytics.plugin.intf.InitCallBack;
import com.evberen.analytics.plugin.intf.VideoAnalyticsPlugin;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.plugin.vplayer.events.ContextKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class OTTAnalytics {

    private static final String TAG = "OTTAnalytics";
    private static final boolean DEBUG = false;
    public static final String CA_EXO_PLAYER = "ExoPlayer";
    public static final String CA_MOBILE = "AndroidMobile";
    public static final String CA_EXO_PLAYER_VERSION = "2.0.2";
    boolean isbufferStarted = false;

    /**
     * Never assigned in this class; instances come from the public constructor.
     */
    private static OTTAnalytics mInstance;
    /**
     * Written by the InitCallBack passed to initClient: true on success, false on error or after
     * deInitClient.
     */
    private static boolean initialized = false;
    private static VideoAnalyticsPlugin<String, String> _myYPlugin;
    private static StateMachine mStateMachine;
    private static Context mContext;
    private static OttSDK ottSdk;

    private Object playerObject;


    /**
     * Writes the static context, so creating a second instance replaces the context used by all
     * the static methods.
     */
    public OTTAnalytics(Context ctx) {
        mContext = ctx;
    }


    /**
     * Builds the key/value map for the plugin using the ContextKeys parameter names, with "-1" for
     * any value that is unknown. Returns null only when neither an SDK instance nor a context
     * exists. _streamUrl must be non-null because split is called on it further down.
     */
    private Map<String, String> createTags(String _metadataId, String _navigationFrom,
                                           String _streamUrl, String _Attribute1,
                                           String _isSubscribed, String _autoplay) {
        Map<String, String> tags = new HashMap<>();

        // Fetches the SDK lazily, since deInitClient sets ottSdk back to null.
        if (ottSdk == null) {
            if (mContext != null) {
                ottSdk = ApiUtils.Companion.getOTTSdkInstance(mContext);
            } else {
                return null;
            }
        }


        PreferenceManager preferenceManager = ottSdk.getPreferenceManager();
        // Each location field stays "-1" unless the IP info holds a non-empty value for it.
        String countryIp = "-1", countryCity = "-1", countryName = "-1", stateName = "-1";
        if (preferenceManager.getIpInfo() != null) {
            if (preferenceManager.getIpInfo().getTrueIP() != null && preferenceManager.getIpInfo().getTrueIP().length() > 0)
                countryIp = preferenceManager.getIpInfo().getTrueIP();
            if (preferenceManager.getIpInfo().getCountry() != null && preferenceManager.getIpInfo().getCountry().length() > 0)
                countryName = preferenceManager.getIpInfo().getCountry();
            if (preferenceManager.getIpInfo().getCity() != null && preferenceManager.getIpInfo().getCity().length() > 0)
                countryCity = preferenceManager.getIpInfo().getCity();
            if (preferenceManager.getIpInfo().getRegion() != null && preferenceManager.getIpInfo().getRegion().length() > 0)
                stateName = preferenceManager.getIpInfo().getRegion();
        }

        tags.put(ContextKeys.ANALYTICS_ID.getParamKey(), UiUtils.getPlayerAnalyticsClientId(mContext));
        tags.put(ContextKeys.METADATA_ID.getParamKey(), _metadataId);                                                //metadataID
        tags.put(ContextKeys.SESSION_KEY.getParamKey(), preferenceManager.getSessionId());                          //sessionKey
        tags.put(ContextKeys.SEASON_NUMBER.getParamKey(), "-1");                                                    //seasonNumber
        tags.put(ContextKeys.SUB_CATEGORY.getParamKey(), "-1");                                                     //subCategory
        tags.put(ContextKeys.CHANNEL_ID.getParamKey(), "-1");                                                       //channelID
        tags.put(ContextKeys.EPISODE_NUMBER.getParamKey(), "-1");                                                   //episodeNumber
        tags.put(ContextKeys.PARTNER_ID.getParamKey(), "-1");                                                       //partnerId
        tags.put(ContextKeys.PARTNER_NAME.getParamKey(), "-1");                                                     //partnerName
        tags.put(ContextKeys.CONTENT_TYPE.getParamKey(), "-1");                                                     //contentType
        // This "-1" is overwritten below when a logged-in user exists.
        tags.put(ContextKeys.USER_ID.getParamKey(), "-1");                                                          //userID
        tags.put(ContextKeys.PROGRAM_ID.getParamKey(), "-1");                                                       //programID
        tags.put(ContextKeys.NAVIGATION_FROM.getParamKey(), _navigationFrom);                                                                        //NavigationFrom
        tags.put(ContextKeys.VENDOR_ID.getParamKey(), preferenceManager.getTenantCode());                            //VendorId

        tags.put(ContextKeys.IS_SUBSCRIBED.getParamKey(), _isSubscribed);                                            //IsSubscribed
        tags.put(ContextKeys.ATTRIBUTE1.getParamKey(), _Attribute1);                                               //Attribute1
        tags.put(ContextKeys.BOX_ID.getParamKey(), preferenceManager.getDeviceUniqueId());
        if (preferenceManager.getLoggedUser() != null) {
            tags.put(ContextKeys.USER_ID.getParamKey(), "" + preferenceManager.getLoggedUser().getUserId());
            tags.put(ContextKeys.PROFILE_ID.getParamKey(), "" + preferenceManager.getLoggedUser().getProfileId());
        }


        tags.put(ContextKeys.DEVICE_TYPE.getParamKey(), "mobileapp");                                           //deviceType
        tags.put(ContextKeys.DEVICE_ID.getParamKey(), String.valueOf(Device.MOBILE.getValue()));                 //deviceID
        tags.put(ContextKeys.DEVICE_CLIENT.getParamKey(), "android");                                           //deviceClient
        tags.put(ContextKeys.DEVICE_ID.getParamKey(), String.valueOf(Device.MOBILE.getValue()));                //deviceID

        tags.put(ContextKeys.AUTO_PLAY.getParamKey(), _autoplay);                                                   //autoplay
        // The CDN name comes from the full URL, before the query is stripped below.
        tags.put(ContextKeys.CONTENT_DELIVERY_NETWORK.getParamKey(), getCDNName(_streamUrl));                                   //deliveryNetwork
        tags.put(ContextKeys.INTERNET_PROVIDER.getParamKey(), "-1");                                            //INTERNET_PROVIDER
        tags.put(ContextKeys.CLIENT_IP.getParamKey(), countryIp);                                            //trueIPAddress
        tags.put(ContextKeys.PRODUCT_NAME.getParamKey(), preferenceManager.getTenantCode());                     //productName
        // Strip the query part from the stream url
        String[] parts = _streamUrl.split(Pattern.quote("?"));
        if (parts.length > 1)
            _streamUrl = parts[0];
        // An empty URL is sent as "-1", the same placeholder used for other unknown fields.
        if (_streamUrl.equalsIgnoreCase(""))
            tags.put(ContextKeys.STREAM_URL.getParamKey(), "-1");//streamUrl
        else
            tags.put(ContextKeys.STREAM_URL.getParamKey(), _streamUrl);                                            //streamUrl
        tags.put(ContextKeys.AD_TYPE.getParamKey(), "-1");//adType

        tags.put(ContextKeys.COUNTRY.getParamKey(), countryName);
        tags.put(ContextKeys.CITY.getParamKey(), countryCity);
        tags.put(ContextKeys.STATE.getParamKey(), stateName);

        return tags;
    }


    /**
     * Requires a context. It initializes the plugin if it is missing or not initialized, then sets
     * the metadata on it, so setupMetaData depends on initClient having assigned _myYPlugin.
     */
    private static void initInternalAnalyticsMetaData(Map<String, String> playerMetadata) {

        if (mContext == null) {
            return;
        }

        StateMachine st = getPlayStateMachine();
        // Player name and player version are both set to the same constant.
        st.setPlayerName(CA_EXO_PLAYER);
        st.setPlayerVersion(CA_EXO_PLAYER);

        if ((null == _myYPlugin) || !initialized) {
            initClient(mContext, new InitCallBack() {
                @Override
                public void onError(String message) {
                    initialized = false;
                }

                @Override
                public void onSuccess() {
                    initialized = true;
                }
            });
        }
        // A null map, which createTags can return, skips the metadata step.
        if (playerMetadata != null)
            _myYPlugin.setupMetaData(playerMetadata);
    }

    /**
     * Creates the shared StateMachine on first use. The handle* methods depend on this, because
     * until it runs mStateMachine stays null and they do nothing.
     */
    public static StateMachine getPlayStateMachine() {
        if (mStateMachine == null) {
            mStateMachine = StateMachine.instance();
        }
        return mStateMachine;
    }

    /**
     * Always replaces the SDK handle and the plugin, even when they already exist. The plugin is
     * given the shared StateMachine, the player client id and the current session id, and the
     * callback decides the value of the initialized flag.
     */
    public static void initClient(final Context context, final InitCallBack callBack) {
        ottSdk = ApiUtils.Companion.getOTTSdkInstance(context);
        CustomLog.e(TAG, "analytics initclient getsessioinid : " + ottSdk.getPreferenceManager().getSessionId() + " true");
        _myYPlugin = AndroidImplFactory.initSDK(context, getPlayStateMachine(), true,
                UiUtils.getPlayerAnalyticsClientId(context), ottSdk.getPreferenceManager().getSessionId(), callBack);
    }


    /**
     * The next getPlayStateMachine call creates a new StateMachine; until then the event methods
     * do nothing.
     */
    public static void releaseStateMachine() {
        mStateMachine = null;
    }

    /**
     * The plugin is shut down before the reference is dropped. Context and SDK are cleared too, so
     * metadata setup returns early until a context is set again.
     */
    public static void deInitClient() {
        if (_myYPlugin != null)
            _myYPlugin.deInitClient();
        _myYPlugin = null;
        initialized = false;
        mContext = null;
        ottSdk = null;
    }

    public void handlePlayEndedByUser() {
        if (mStateMachine != null) {
            mStateMachine.handlePlayEndedByUser();
        }
    }

    public void handlePlayEnd() {
        if (mStateMachine != null) {
            mStateMachine.handlePlayEnd();
        }
    }

    /**
     * Goes to the plugin, not the StateMachine, so it does nothing before initClient or after
     * deInitClient.
     */
    public void handleSessionInit() {
        if (_myYPlugin != null)
            _myYPlugin.handleSessionInit();
    }

    public void handleAdSkipped(String adId) {
        if (mStateMachine != null) {
            mStateMachine.handleAdSkip(adId);
        }
    }

    public void handleAdEndedByUser(String adId) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEndedByUser(adId);
        }
    }

    public void handleAdEnd(String adID) {
        if (mStateMachine != null) {
            mStateMachine.handleAdEnd(adID);
        }
    }

    public void setPlayerStateforAd(StateMachine.PlayerState state) {
        if (mStateMachine != null)
            mStateMachine.updatePlayerstate(state);
    }

    public void setSeekStartDuration(long seekStart) {
        if (mStateMachine != null) {
            mStateMachine.setSeekStartDuration(seekStart);
        }
    }

    public void setSeekEndDuration(long seekEnd) {
        if (mStateMachine != null) {
            mStateMachine.setSeekEndDuration(seekEnd);
        }
    }

    /**
     * Sets the ADPLAYING state for any adType, but only "preroll", "midroll" and "postroll" also
     * start an ad, with ids "0", "1" and "3". adType must be non-null, since a switch on a null
     * String throws.
     */
    public void handleAdStart(String adType) {
        if (mStateMachine != null) {
            mStateMachine.setPlayerState(StateMachine.PlayerState.ADPLAYING);
            switch (adType) {
                case "preroll":
                    mStateMachine.handleAdStart("0");
                    break;
                case "midroll":
                    mStateMachine.handleAdStart("1");
                    break;
                case "postroll":
                    mStateMachine.handleAdStart("3");
                    break;
            }

        }
    }

    public void handleSeek() {
        if (mStateMachine != null) {
            mStateMachine.setPlayerState(StateMachine.PlayerState.SEEK);

        }
    }

    /**
     * Checks run in order and the first substring match wins, so "a.m3u8?x.mp4" gives "HLS". The
     * matching is case-sensitive.
     */
    public String getStreamProtocol(String url) {
        if (url == null) {
            return "others";
        } else if (url.contains(".f4m")) {
            return "HDS";
        } else if (url.contains(".m3u8")) {
            return "HLS";
        } else if (url.contains(".mp4")) {
            return "HTTP";
        } else if (url.contains(".mpd")) {
            return "MPEGDASH";
        }
        return "others";
    }

    /**
     * Case-sensitive substring match; any URL containing "lime" is reported as "limelight".
     */
    public String getCDNName(String url) {
        if (url == null) {
            return "others";
        } else if (url.contains("akamai")) {
            return "akamai";
        } else if (url.contains("lime")) {
            return "limelight";
        } else if (url.contains("bitgravity")) {
            return "bitgravity";
        }
        return "others";
    }

    public String getSessionTagsEmpty() {
        return "none";
    }

    /**
     * Compares without regard to case and returns any unknown type unchanged, so "VOD" gives
     * "catchup" and "live" stays "live". A null argument throws.
     */
    public String getAnalyticType(String yuppType) {
        if (yuppType.equalsIgnoreCase("vod")) {
            return "catchup";
        } else if (yuppType.equalsIgnoreCase("yuppflix")) {
            return "movie";
        } else if (yuppType.equalsIgnoreCase("yupptvshows")) {
            return "show";
        } else if (yuppType.equalsIgnoreCase("nw-video")) {
            return "bazaar";
        }
        return yuppType;
    }

    /**
     * Takes its arguments in a different order from createTags and reorders them for that call.
     */
    public void setContentInfoMetadata(String _streamUrl, String _navigationFrom,
                                       String _metadataId, String _Attribute1,
                                       String _isSubscribed, String _autoplay) {

        Map<String, String> tags = createTags(_metadataId, _navigationFrom, _streamUrl, _Attribute1,
                _isSubscribed, _autoplay);
        initInternalAnalyticsMetaData(tags);
    }


    /**
     * Any exception from the plugin is logged and not thrown on; with no plugin the call does
     * nothing.
     */
    public void createSession() {
        try {
            handleSessionInit();
        } catch (Exception e) {
            Log.d("DEBUG", " OTTAnalytics createsession " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Entry point for setting up analytics before any instance exists. It stores the context and
     * always creates the plugin again, even if one is already initialized.
     */
    public static class AnalyticsInitialization {
        public static void initAnalytics(Context mContext) {
            try {
                OTTAnalytics.mContext = mContext;
                OTTAnalytics.initClient(mContext, new InitCallBack() {
                    @Override
                    public void onError(String message) {
                        initialized = false;
                    }

                    @Override
                    public void onSuccess() {
                        initialized = true;
                    }
                });
            } catch (Exception ex) {
                // Exceptions from SDK lookup or plugin creation end up here, and initialized keeps
                // its earlier value.
                Log.e(TAG, "Failed to initialize LivePass");
                ex.printStackTrace();
            }
        }

    }

}
