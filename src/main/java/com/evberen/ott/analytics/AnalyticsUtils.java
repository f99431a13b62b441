/*
 * Collects app analytics events and user profiles and sends them to Firebase Analytics, CleverTap
 * and AppsFlyer through one shared instance. init records which back ends are enabled and fetches
 * their SDK handles, mostly from AnalyticsV2, so it must run on the instance from getInstance
 * before any tracking call sends data. Each trackEvent variant normalises attribute names and adds
 * common fields such as time-of-day bucket, country, city and user id before logging to its back
 * end. getAttributes builds that common map from stored preferences plus whatever Card, Banner,
 * ContentPage or header item the caller passes. updateProfileToCleverTap works out the display
 * name of the active profile, builds a profile map, and hands it to both CleverTap and Firebase.
 */
package com.evberen.ott.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Utility class to handle analytics events
 */
public class AnalyticsUtils {
    private static final String TAG = "AnalyticsUtils";
    /**
     * Filled by init from AnalyticsV2 only when Firebase is enabled; otherwise it stays null, and
     * the trackEvent variants and updateProfileToFirebase check for that before logging.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Filled by init only when CleverTap is enabled and used by trackEventForCleverTap; the
     * profile methods instead fetch CleverTap's default instance from the passed context.
     */
    private CleverTapAPI mCleverTapInstance;
    /**
     * Filled and started by init only when AppsFlyer is enabled; trackEventForAppsflyer needs it
     * non-null, while sendIdToAppsflyer goes through AppsFlyerLib.getInstance() instead.
     */
    private AppsFlyerLib mAppsFlyerLib;
    /**
     * Public page-view event names. A tracking method sends the string value, not the field name,
     * as the event name, so the text is what appears in the back ends.
     */
    public static String EVENT_PAGE_HOME = "Home_Page";
    public static String EVENT_PAGE_TV = "TV_Page";
    public static String EVENT_PAGE_MOVIES = "Movies_Page";
    public static String EVENT_PAGE_CATCHUP = "Catchup_Page";
    public static String EVENT_PAGE_KIDS = "Kids_Page";
    public static String EVENT_PAGE_VIDEOS = "Videos_Page";
    public static String EVENT_PAGE_FAVOURIES = "Favourites_Page";
    public static String EVENT_PAGE_VIDEO_QUALITY = "VideoQuality_Page";
    public static String EVENT_PAGE_WATCHLIST= "WatchList_Page";
    public static String EVENT_PAGE_HAMBURGER= "Hamburger_Page";
    public static String EVENT_PAGE_ACCOUNT= "Account_Page";
    public static String EVENT_PAGE_SETTINGS= "Settings_Page";
    public static String EVENT_PAGE_GUIDE = "Guide_Page";
    public static String EVENT_PAGE_MYLIBRARY = "My_Library_Page";
    public static String EVENT_PAGE_DEFAULT = "Default_Page";
    public static String EVENT_PAGE_AFTER_DARK = "AfterDark_Page";
    public static String EVENT_PAGE_DETAILS = "Details_Page";
    public static String EVENT_PAGE_DEBUT = "Debut_Page";
    public static String EVENT_PAGE_NETWORK = "Network_Page";
    public static String EVENT_PAGE_PROFILE = "Hamburger_Profile";
    public static String EVENT_PAGE_ON_DEMAND = "OnDemand_Page";

    /**
     * Menu-click event names, plus two further names in the same style.
     */
    public static String EVENT_MENU_HOME = "Home_Menu";
    public static String EVENT_MENU_TV = "TV_Menu";
    public static String EVENT_MENU_MOVIES = "Movies_Menu";
    public static String EVENT_MENU_VIDEOS = "Videos_Menu";
    public static String EVENT_MENU_FAVOURITES = "Favourites_Menu";
    public static String EVENT_MENU_HAMBURGER = "Hamburger_Menu";
    public static String EVENT_MENU_MYLIBRARY = "My_Library_Menu";
    public static String EVENT_MENU_SETTINGS = "Setting_Menu";
    public static String EVENT_HAMBURGER_CONTACT = "Hamburger>ContactUs";
    public static String EVENT_PAGE_MY_RECORDINGS = "My_Recordings_Page";

    /**
     * Player event names; each player type has a matching "_Recommendations" variant.
     */
    public static String EVENT_PLAYER = "Player_Page";
    public static String EVENT_PLAYER_LIVETV = "Live_TV_Player";
    public static String EVENT_PLAYER_CATCHUP = "Catchup_Player";
    public static String EVENT_PLAYER_MOVIES = "Movies_Player";
    public static String EVENT_PLAYER_VIDEOS = "Videos_Player";
    public static String EVENT_PLAYER_TVSHOW = "TV_Show_Player";
    public static String EVENT_PLAYER_RECOMMENDATIONS = "Player_Recommendations";
    public static String EVENT_PLAYER_LIVETV_RECOMMENDATIONS = "Live_TV_Player_Recommendations";
    public static String EVENT_PLAYER_CATCHUP_RECOMMENDATIONS = "Catchup_Player_Recommendations";
    public static String EVENT_PLAYER_MOVIES_RECOMMENDATIONS = "Movies_Player_Recommendations";
    public static String EVENT_PLAYER_VIDEOS_RECOMMENDATIONS = "Videos_Player_Recommendations";
    public static String EVENT_PLAYER_TVSHOW_RECOMMENDATIONS = "TV_Show_Player_Recommendations";

    /**
     * Names for other user actions: payment, banner, sign-in and sign-up outcomes, search,
     * section, favourites and downloads.
     */
    public static String EVENT_VIEW_ALL = "View_All>";
    public static String EVENT_PAYMENT = "Payment";
    public static String EVENT_PAYMENT_SUCCESS = "Payment_Success";
    public static String EVENT_BANNER = "Banners";
    public static String EVENT_BANNER_PARTNER = "Banner_";
    public static String EVENT_SIGN_IN = "signin";
    public static String EVENT_SIGN_IN_GUEST = "signin_guest";
    public static String EVENT_SIGN_IN_RESEND_OTP = "signin_resent_otp";
    public static String EVENT_SIGN_IN_INITIATED = "signin_initiated";
    public static String EVENT_PROFILE = "User_Profile";
    public static String EVENT_SEARCH_QUERY = "Search_Query";
    public static String EVENT_SEARCH_RESULTS = "Search_Results";
    public static String EVENT_SIGNIN_CLICKS = "Sign_in_Clicks";
    public static String EVENT_SIGNIN_SUCCESS = "Sign_in_Success";
    public static String EVENT_SIGNIN_FAILURE = "Sign_in_Failure";
    public static String EVENT_SIGNUP_CLICKS = "Sign_up_Clicks";
    public static String EVENT_SIGNUP_SUCCESS = "Sign_up_Success";
    public static String EVENT_SIGNUP_FAILURE = "Sign_up_Failure";
    public static String EVENT_SOCIAL_SIGNIN_SUCCESS = "Social_Sign_in_Success";
    public static String EVENT_SOCIAL_SIGNIN_FAILUR = "Social_Sign_in_Failure";
    public static String EVENT_SIGNOUT_SUCCESS = "Sign_Out_Success";
    public static String EVENT_SECTION = "Section";
    public static String EVENT_FAVOURITES = "Favourite_CTA";
    public static String EVENT_DOWNLOAD = "Offline_Downloads_CTA";
    public static String EVENT_MYDOWNLOAD = "My_Downloads_Page";
    public static String EVENT_PAYMENT_FAILED = "Payment_Failure";
    public static String EVENT_PAGE_PARTNERS_DETAILS = "Partner_";
    public static String EVENT_PAGE_PARTNERS_DETAILS_POSTFIX = "_Details_Page";
    public static String EVENT_PAGE_NETWORK_POSTFIX = "_Network_Page";
    public static String EVENT_COUPONS = "Coupons_Page";
    public static String EVENT_ORDER_SUMMARY = "Order_Summary";
    public static String EVENT_PACKAGES="Packages_Page";
    /**
     * Attribute Constants
     */

    private String ATTRIBUTE_COUNTRY = "Country";
    /**
     * Private keys for the common fields. Country, City, User_ID and TimeStamp are written by
     * every trackEvent variant that builds a Firebase bundle, and by getAttributes.
     */
    private String ATTRIBUTE_CITY = "City";
    private String ATTRIBUTE_USER_ID = "User_ID";
    private String ATTRIBUTE_TIMESTAMP = "TimeStamp";
    private String ATTRIBUTE_SOURCE = "Source";
    private String ATTRIBUTE_LANGUAGE = "Language";

    /**
     * Keys that getAttributes fills from the item it is given and from the screen type.
     */
    private String ATTRIBUTE_PARTNERS = "Partners";
    private String ATTRIBUTE_DESTINATION = "Destination";
    private String ATTRIBUTE_BANNER_ID = "Banner_ID";
    private String ATTRIBUTE_BANNER_NAME = "Banner_name";
    private String ATTRIBUTE_PLATFORM = "Platform";
    private String ATTRIBUTE_CONTENT_TYPE = "Content_Type";
    private String ATTRIBUTE_CONTENT_NAME = "Content_Name";
    private String ATTRIBUTE_LIVE_TV = "Live_TV";
    private String ATTRIBUTE_MOVIES = "Movies";
    private String ATTRIBUTE_CATCHUP = "Catchup";
    private String ATTRIBUTE_TV_SHOW = "TV_Show";
    private String ATTRIBUTE_VIDEOS = "Videos";
    private String ATTRIBUTE_SECTION_NAME = "Section_name";


    /**
     * getAttributes puts the content name under exactly one of these two keys, depending on
     * whether the card's pay type is "F".
     */
    private String ATTRIBUTE_FREE_CONTENT = "Free_Content";
    private String ATTRIBUTE_PAID_CONTENT = "Paid_Content";

    private String ATTRIBUTE_PAY_TYPE="Pay_Type";

    private String ATTRIBUTE_SUBTITLE = "Subtitle";
    private String ATTRIBUTE_FAVOURITES = "Favourites";

    /*
     *  Episode_Name: Name of the episode
        Content Type: Live / EPG / Movie / Grouplist
     * */
    public static String ATTRIBUTE_EPISODE_NAME = "Episode_Name";
    /**
     * Public attribute keys that callers can use when they build their own map for
     * trackEvent(String, Map) or the back-end-specific methods.
     */
    public static String ATTRIBUTE_BITRATE = "Bit_Rate";

    // CTA :
    public static String ATTRIBUTE_PAYMENT_TYPE = "Payment_Type";
    public static String ATTRIBUTE_PAYMENT_GATEWAY = "Payment_Gateway";

    public static String ATTRIBUTE_PACKAGE_NAME = "Package_Name";
    public static String ATTRIBUTE_PAYMENT_VALUE = "Payment_Value";

    public static String ATTRIBUTE_PACKAGE_DURATION = "Package_Duration";
    public static String ATTRIBUTE_PACKAGE_STATUS = "Payment_Status";


    public static String ATTRIBUTE_REASON = "Reason";

    // CTA profile :

    public static String ATTRIBUTE_USER_TYPE = "User_Type";
    public static String ATTRIBUTE_USER_PROFILE = "User_Profile";

    public static String ATTRIBUTE_PACKAGE_TYPE = "Package_Type";
    public static String ATTRIBUTE_RECOMMENDATIONS = "Recommendations";
    //CTA : Search
    public static String ATTRIBUTE_SOURCE_MENU = "Source_Menu";
    public static String ATTRIBUTE_SEARCH_QUERY = "Query";
    public static String ATTRIBUTE_SEARCH_SUGGESTIONS = "Suggestions";

    //CTA : Details Menu
    public static String ATTRIBUTE_MENU_NAME = "Menu_Name";


    // Player CTA :
    public static String ATTRIBUTE_ACTIONS = "Actions";
    public static String ATTRIBUTE_PLAYER_CONTROLS = "Player_Controls";
    public static String ATTRIBUTE_PLAYER_SPEED_CONTROL = "Player_Speed_Control";
    public static String ATTRIBUTE_DETAILS_CONTROLS = "Controls";


    /**
     * Placeholder value getAttributes writes when the user, content type, content name, partner or
     * pay type is missing.
     */
    public static String NOT_AVAILABLE = "Not_Available";

    private String ATTRIBUTE_VALUE_WATCH_TRAILER = "Watch_Trailer";
    private String ATTRIBUTE_VALUE_WATCH_NOW = "Watch_Now";
    private String ATTRIBUTE_VALUE_BUY_NOW = "Buy_Now";
    private String ATTRIBUTE_VALUE_RENT = "Rent";

    /**
     * Outcome values for attributes such as payment status.
     */
    public static String ATTRIBUTE_VALUE_FAILURE = "Failure";
    public static String ATTRIBUTE_VALUE_SUCCESS = "Success";

    /**
     * Fallback for Country and City when no IP info is stored; its text is the same as
     * NOT_AVAILABLE.
     */
    private String ATTRIBUTE_VALUE_DEFAULT = "Not_Available";

    public static String ATTRIBUTE_VALUE_SETTINGS = "Settings";
    public static String ATTRIBUTE_VALUE_FAVOURITES = "Favourites";
    public static String ATTRIBUTE_VALUE_OPERATOR = "Operator";
    public static String ATTRIBUTE_VALUE_NON_OPERATOR = "Non_Operator";

    /**
     * Values for player and detail actions that callers attach under keys such as Actions or
     * Player_Controls.
     */
    public static String ATTRIBUTE_VALUE_MUTE = "Mute";
    public static String ATTRIBUTE_VALUE_PAUSE = "Pause";
    public static String ATTRIBUTE_VALUE_PLAY= "Play";
    public static String ATTRIBUTE_VALUE_FORWARD = "10s_Forward";
    public static String ATTRIBUTE_VALUE_REWIND = "10s_Rewind";
    public static String ATTRIBUTE_VALUE_GOLIVE = "GoLive";
    public static String ATTRIBUTE_VALUE_STARTOVER = "StartOver";
    public static String ATTRIBUTE_VALUE_SEEK = "Seek";
    public static String ATTRIBUTE_VALUE_UPNEXT = "Up_Next";
    public static String ATTRIBUTE_VALUE_REPLAY = "Replay";
    public static String ATTRIBUTE_VALUE_SUBTITLES_ON = "Subtitles_On";
    public static String ATTRIBUTE_VALUE_SUBTITLES_OFF = "Subtitles_Off";
    public static String ATTRIBUTE_VALUE_PLAYER_SPEED = "Player_Speed";
    public static String ATTRIBUTE_VALUE_CHROMECAST = "Chromecast";
    public static String ATTRIBUTE_VALUE_DOCK = "Dock";
    public static String ATTRIBUTE_VALUE_FULL_SCREEN_EXPAND = "Full_Screen_Expand";
    public static String ATTRIBUTE_VALUE_FULL_SCREEN_COLLAPSE = "Full_Screen_Collapse";

    /**
     * Values for an Actions attribute describing whether an item was added to or removed from a
     * list.
     */
    public static String ATTRIBUTE_VALUE_ACTION_ADDED = "Added";
    public static String ATTRIBUTE_VALUE_ACTION_REMOVED = "Removed";

    public static String ATTRIBUTE_VALUE_RECOMMENDATIONS = "Recommendations";

    /*Source: Default / Account Page / Details Page / Search Page / Recommendations
              Home Page / TV Page / Kids / OnDemand / Videos / Catchup
              My Library / Favourites / PurchasedItems / WatchList / Hamburger
              GuideAfterDark / DebutMyRecordings;
    */
    public static String ATTRIBUTE_VALUE_SOURCE_DEFAULT = "Default";
    /**
     * Values callers pass as the source argument; getAttributes stores the value under Source only
     * when it is non-blank.
     */
    public static String ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE = "Account_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE = "Details_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_SEARCH_PAGE = "Search_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE = "Player_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_PLAYER_RECOMMENDATIONS_PAGE = "Recommendations_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_HOME_PAGE = "Home_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_TV_PAGE = "TV_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_KIDS_PAGE = "Kids_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_ONDEMAND_PAGE = "OnDemand_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_VIDEOS_PAGE = "Videos_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE = "Catchup_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_MOVIES_PAGE = "Movies_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_MYLIBRARY_PAGE = "MyLibrary_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE = "Favourites_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_PURCHASED_ITEMS_PAGE = "PurchasedItems_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_WATCHLIST_PAGE = "WatchList_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_SIGNIN = "SignIn";
    /**
     * This constant has the same text as ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE, so events using
     * either source carry an identical Source value.
     */
    public static String ATTRIBUTE_VALUE_SOURCE_NETWORK_PAGE = "Details_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_SIGNUP = "SignUp";
    public static String ATTRIBUTE_VALUE_SOURCE_AFTER_DARK = "AfterDark Page";
    public static String ATTRIBUTE_VALUE_SOURCE_GUIDE = "Tvguide";
    public static String ATTRIBUTE_VALUE_SOURCE_DEBUT_PAGE = "Debut_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_MYRECORDINGS_PAGE = "My_Recordings_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE = "Guide_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE = "Settings_Page";
    public static String ATTRIBUTE_VALUE_SOURCE_BOTTOM_OVERLAY = "Bottom_Overlay";


    /**
     * Set by init. getAttributes falls back to OTTApplication.context while it is null, but the
     * other methods use it directly to look up preferences or start AppsFlyer.
     */
    private Context mContext = null;

    /**
     * Back-end switches, all false until init sets them; while a switch is false, the methods that
     * check it send nothing to that back end.
     */
    private boolean mEnableLocalytics = false;
    private boolean mEnableFireBaseAnalytics = false;
    private boolean mEnableCleverTap = false;
    private boolean mEnableAppsFlyer = false;
    private boolean mEnableMoEngageAnalytics = false;

    /**
     * Lazily created single instance returned by getInstance.
     */
    private static AnalyticsUtils _self = null;


    private void AnalyticsUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. All flags,
     * SDK handles and the context live on it, so callers must run init through this instance for
     * tracking to reach any back end.
     */
    public static AnalyticsUtils getInstance() {
        if (_self == null)
            _self = new AnalyticsUtils();

        return _self;
    }

    public static String APPSFLYER_ATTRIBUTE = "Attributes";

    /**
     * Turns the current hour of the default-time-zone Calendar into a coarse label rather than a
     * real timestamp: 0–4 Mid Night, 5–8 Early Morning, 9–12 Morning, 13–16 Afternoon, 17–20
     * Evening, 21–23 Night. For example, at 13:40 HOUR_OF_DAY is 13, which fails the "<= 12" test,
     * passes "> 12 && <= 16", and returns "Afternoon".
     */
    private String getTimeStamp() {
        long millis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int timeInHour24 = calendar.get(Calendar.HOUR_OF_DAY);
        CustomLog.d(TAG, "#getTimeStamp#HOUR_OF_DAY" + timeInHour24);
        // Each branch's upper bound is inclusive, so hour 4 is still "Mid Night" and hour 5 begins
        // "Early Morning".
        if (timeInHour24 >= 0 && timeInHour24 <= 4) {
            return "Mid Night";
        } else if (timeInHour24 > 4 && timeInHour24 <= 8) {
            return "Early Morning";
        } else if (timeInHour24 > 8 && timeInHour24 <= 12) {
            return "Morning";
        } else if (timeInHour24 > 12 && timeInHour24 <= 16) {
            return "Afternoon";
        } else if (timeInHour24 > 16 && timeInHour24 <= 20) {
            return "Evening";
        }
        return "Night";
    }

    /**
     * Stores the enable flags and the context, then fetches an SDK handle for each enabled back
     * end. Calling it again replaces the flags and context, and refetches handles for back ends
     * that are still enabled.
     */
    public void init(
            Context context,
            boolean enableFireBaseAnalytics,
            boolean enableLocalytics,
            boolean enableCleverTap,
            boolean enableAppsFlyer,
            boolean enableMoEngageAnalytics) {
        mEnableLocalytics = enableLocalytics;
        mEnableFireBaseAnalytics = enableFireBaseAnalytics;
        mEnableCleverTap = enableCleverTap;
        mEnableAppsFlyer = enableAppsFlyer;
        mEnableMoEngageAnalytics = enableMoEngageAnalytics;
        mContext = context;
        if (mEnableFireBaseAnalytics) {
            // The Firebase handle comes from the AnalyticsV2 singleton, so both classes share one
            // FirebaseAnalytics object.
            mFirebaseAnalytics = AnalyticsV2.getInstance().getFireBaseInstance();

        }
        if (mEnableCleverTap) {
            mCleverTapInstance = AnalyticsV2.getInstance().getCleverTapInstance();
        }

        // Checks the handle rather than the flag, so a handle left over from an earlier init call
        // still gets device network info reporting turned on.
        if (mCleverTapInstance != null) {
            CustomLog.e("TAG", "Analyitcs V2#onCreate#if");
            mCleverTapInstance.enableDeviceNetworkInfoReporting(true);
        } else
            CustomLog.e("TAG", "Analyitcs V2#onCreate#else");

        // Passes UiUtils.getak() as the AppsFlyer dev key with no conversion listener, then starts
        // the SDK with the stored context.
        if (mEnableAppsFlyer) {
            mAppsFlyerLib = AnalyticsV2.getInstance().getAppsflyerInstance();
            mAppsFlyerLib.init(UiUtils.getak(), null, mContext);
            mAppsFlyerLib.start(mContext);
        }
    }

    /**
     * Logs an event to Firebase with only the common fields attached and no caller attributes.
     * Blank or null names are ignored, and nothing is sent unless Firebase is enabled and its
     * handle exists.
     */
    public void trackEvent(String eventName) {
        if (eventName != null && eventName.length() >= 1) {
            HashMap<String, String> attributes = new HashMap<>();
            PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);
            try {
                attributes.put(ATTRIBUTE_TIMESTAMP, getTimeStamp());
                if (preferenceManager != null && preferenceManager.getIpInfo() != null) {
                    attributes.put(ATTRIBUTE_COUNTRY, preferenceManager.getIpInfo().getCountryCode());
                    attributes.put(ATTRIBUTE_CITY, preferenceManager.getIpInfo().getCity());
                } else {
                    attributes.put(ATTRIBUTE_COUNTRY, ATTRIBUTE_VALUE_DEFAULT);
                    attributes.put(ATTRIBUTE_CITY, ATTRIBUTE_VALUE_DEFAULT);
                }
                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                    attributes.put(ATTRIBUTE_USER_ID, "" + preferenceManager.getLoggedUser().getUserId());
                }
            } catch (NullPointerException e) {
            }
            CustomLog.e(TAG, eventName);
            // The Firebase bundle is assembled directly from preferences: the time-of-day bucket,
            // country code and city from the stored IP info (or "Not_Available" when there is
            // none), and the user id only when a user is logged in.
            if (mEnableFireBaseAnalytics && mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(ATTRIBUTE_TIMESTAMP, getTimeStamp());
                if (preferenceManager != null && preferenceManager.getIpInfo() != null) {
                    CustomLog.e(TAG, "#Country :  " + preferenceManager.getIpInfo().getCountryCode());
                    CustomLog.e(TAG, "#CITY :  " + preferenceManager.getIpInfo().getCity());
                    bundle.putString(ATTRIBUTE_COUNTRY, preferenceManager.getIpInfo().getCountryCode());
                    bundle.putString(ATTRIBUTE_CITY, preferenceManager.getIpInfo().getCity());
                } else {
                    bundle.putString(ATTRIBUTE_COUNTRY, ATTRIBUTE_VALUE_DEFAULT);
                    bundle.putString(ATTRIBUTE_CITY, ATTRIBUTE_VALUE_DEFAULT);
                }
                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                    CustomLog.e(TAG, "#USERID :  " + preferenceManager.getLoggedUser().getUserId());
                    bundle.putString(ATTRIBUTE_USER_ID, "" + preferenceManager.getLoggedUser().getUserId());
                }
                mFirebaseAnalytics.logEvent(eventName, bundle);
            }
        }
    }

    /**
     * Sends a caller-supplied attribute map to Firebase. Attributes are copied first, then the
     * common fields are added on top. Only Firebase receives the event; CleverTap and AppsFlyer
     * are not touched here.
     */
    public void trackEvent(String eventName, Map<String, String> attributesMap) {
        if (eventName != null && eventName.length() >= 1) {
            CustomLog.e(TAG, eventName);
            CustomLog.e(TAG, eventName + " attributes " + attributesMap);
            if (mEnableFireBaseAnalytics && mFirebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                if (attributesMap != null && attributesMap.size() > 0) {
                    for (Map.Entry<String, String> entry : attributesMap.entrySet()) {
                        String attributeName = entry.getKey();
                        String attributeValue = entry.getValue();
                        // Keys containing spaces are trimmed and have their inner spaces replaced
                        // with underscores, so " Content Type " becomes "Content_Type". Keys that
                        // are empty after trimming are dropped.
                        if (attributeName.contains(" ")) {
                            attributeName = attributeName.trim();
                            attributeName = attributeName.replace(" ", "_");
                        }
                        if (attributeName != null && attributeName.trim().length() > 0) {
                            bundle.putString(attributeName, attributeValue);
                        }
                    }
                }
                // These common fields are written after the caller's entries, so a caller key
                // named TimeStamp, Country, City or User_ID is overwritten by the stored value.
                bundle.putString(ATTRIBUTE_TIMESTAMP, getTimeStamp());
                PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);
                if (preferenceManager != null && preferenceManager.getIpInfo() != null) {
                    CustomLog.e(TAG, "#Country :  " + preferenceManager.getIpInfo().getCountryCode());
                    CustomLog.e(TAG, "#CITY :  " + preferenceManager.getIpInfo().getCity());
                    bundle.putString(ATTRIBUTE_COUNTRY, preferenceManager.getIpInfo().getCountryCode());
                    bundle.putString(ATTRIBUTE_CITY, preferenceManager.getIpInfo().getCity());
                } else {
                    CustomLog.e(TAG, "#Country :  " + ATTRIBUTE_VALUE_DEFAULT);
                    CustomLog.e(TAG, "#CITY :  " + ATTRIBUTE_VALUE_DEFAULT);
                    bundle.putString(ATTRIBUTE_COUNTRY, ATTRIBUTE_VALUE_DEFAULT);
                    bundle.putString(ATTRIBUTE_CITY, ATTRIBUTE_VALUE_DEFAULT);
                }
                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                    CustomLog.e(TAG, "#USERID :  " + preferenceManager.getLoggedUser().getUserId());
                    bundle.putString(ATTRIBUTE_USER_ID, "" + preferenceManager.getLoggedUser().getUserId());
                }
                mFirebaseAnalytics.logEvent(eventName, bundle);
            }
        }
    }

    /**
     * Logs to Firebase after adding the generic user fields from
     * AnalyticsManager.generateGenericUserMap(null). Each value is sent through toString(), so
     * numbers and booleans arrive as text.
     */
    public void trackEventForFirebase(String eventName, Map<String, Object> attributesMap) {
        if (eventName != null && eventName.length() >= 1) {
            Bundle bundle = new Bundle();
            if (attributesMap != null) {
                // This merges into the caller's own map, so the caller sees the added keys
                // afterwards. Where a caller key has the same name as a generic field, the generic
                // value replaces it.
                attributesMap.putAll(AnalyticsManager.getInstance().generateGenericUserMap(null));
            }
            if (attributesMap != null && attributesMap.size() > 0) {
                for (Map.Entry<String, Object> entry : attributesMap.entrySet()) {
                    String attributeName = entry.getKey();
                    String attributeValue = entry.getValue().toString();
                    if (attributeName.contains(" ")) {
                        attributeName = attributeName.trim();
                        attributeName = attributeName.replace(" ", "_");
                    }
                    // Any key equal to "mobile_number", ignoring case, is left out of the bundle
                    // after name normalisation.
                    if (attributeName != null && attributeName.trim().length() > 0 && !attributeName.equalsIgnoreCase("mobile_number")) {
                        bundle.putString(attributeName, attributeValue);
                    }
                }
            }
            // A null map is logged with a null bundle, i.e. an event with no parameters. A
            // non-null map always has the generic fields merged in first.
            if (mEnableFireBaseAnalytics) {
                if (attributesMap != null && attributesMap.size() > 0) {
                    mFirebaseAnalytics.logEvent(eventName, bundle);
                } else {
                    mFirebaseAnalytics.logEvent(eventName, null);
                }
            }

        }
    }
        /**
         * Sends an event with string attributes to AppsFlyer when it is enabled, started and the
         * context is set. Keys are normalised as for Firebase and "mobile_number" is dropped. The
         * call is asynchronous, and only success is logged.
         */
        public void trackEventForAppsflyer(String eventName, Map<String, String> attributesMap){
            if (eventName != null && eventName.length() >= 1) {
                if(mEnableAppsFlyer && mAppsFlyerLib != null && mContext != null){
                    Map<String, Object> attribute_map = new HashMap<>();
                    if (attributesMap != null && attributesMap.size() > 0) {
                        for (Map.Entry<String, String> entry : attributesMap.entrySet()) {
                            CustomLog.e("eventDataCrossCheck","\n event name :"+eventName+" attributes: "+entry.getKey()+" / "+entry.getValue() +" \n");
                            String attributeName = entry.getKey();
                            String attributeValue = entry.getValue();
                            if (attributeName.contains(" ")) {
                                attributeName = attributeName.trim();
                                attributeName = attributeName.replace(" ", "_");
                            }
                            if (attributeName != null && attributeName.trim().length() > 0 && !attributeName.equalsIgnoreCase("mobile_number")) {
                                attribute_map.put(attributeName, attributeValue);
                            }
                            // This runs after every entry is processed, so once a key exactly
                            // "platform" (case-sensitive) is in the map, its value is forced to
                            // "Mobile App". For example, {platform: "android"} is sent as
                            // {platform: "Mobile App"}.
                            if(attribute_map.containsKey("platform")){
                                attribute_map.put("platform","Mobile App");
                            }
                        }
                    }
                    // The listener runs when AppsFlyer reports back; onError receives an error
                    // code and message but does nothing with them.
                    mAppsFlyerLib.logEvent(
                            mContext,
                            eventName,
                            attribute_map, new AppsFlyerRequestListener() {
                                @Override
                                public void onSuccess() {
                                    CustomLog.e("AppsflyerEvent ", "\n event name :"+eventName);

                                }

                                @Override
                                public void onError(int i, @NonNull String s) {

                                }
                            });

                }
            }
        }

    /**
     * Pushes the event to CleverTap, attaching the map only when it is non-empty, and then passes
     * the same event and map to trackEventForFirebase when Firebase is enabled.
     */
    public void trackEventForCleverTap(String eventName, Map<String, Object> attributesMap){
        if (eventName != null && eventName.length() >= 1) {
            if (mEnableCleverTap) {
                if (attributesMap != null && attributesMap.size() > 0) {
                    mCleverTapInstance.pushEvent(eventName, attributesMap);
                } else {
                    mCleverTapInstance.pushEvent(eventName);
                }
                CustomLog.d("testtt", "clever tap: " + eventName + " : " + attributesMap);
            }
            // The Firebase step runs after the CleverTap push and mutates the caller's map by
            // merging in the generic user fields, so the CleverTap push is made before those
            // fields are added.
            if (mEnableFireBaseAnalytics) {
                trackEventForFirebase(eventName, attributesMap);
            }
        }
    }

    public void updateProfileToLogOut(Context context) {
    }

    /**
     * Builds a profile map for the logged-in user and sends it to CleverTap's onUserLogin and to
     * Firebase user properties. Any exception, such as a user with no phone number, is caught and
     * printed, and in that case neither CleverTap nor Firebase receives the profile.
     */
    public void updateProfileToCleverTap(Context context, String selectedProfileName) {
        try {
            PreferenceManager prefs = ApiUtils.Companion.getUtilPreferenceManager(mContext);
            User user = prefs.getLoggedUser();

            if (user != null) {
                HashMap<String, Object> profileDetails = new HashMap<String, Object>();
                String userName = user.getName();
                String profileId = AnalyticsManager.getInstance().getSelectedProfileId();

                // With user profiles supported, the reported Name becomes the selected profile's
                // name rather than the account name.
                if (Constants.IS_USER_PROFILES_SUPPORTED) {
                    boolean isSuccessfullyRetrievedUserName = false;
                    // If either the stored profile id or the passed name is blank, the account
                    // name is used to start with, and the profile list is then searched for a
                    // better name. When both are present, the passed name is used unchanged.
                    if (profileId == null || profileId.trim().length() <= 0 || selectedProfileName == null
                            || selectedProfileName.trim().length() == 0) {
                        //Falling back to the user name if profile details are empty
                        selectedProfileName = userName;
                        isSuccessfullyRetrievedUserName = true;
                    }

                    if (isSuccessfullyRetrievedUserName) {
                        if (prefs.getLoggedUser() != null && prefs.getLoggedUser().getProfileParentalDetails() != null
                                && prefs.getLoggedUser().getProfileParentalDetails().size() > 0) {
                            List<User.ProfileParentalDetails> profiles = prefs.getLoggedUser().getProfileParentalDetails();
                            // Looks for a profile whose id matches the stored id, ignoring case,
                            // and stops at the first match. Until a match is found, every master
                            // profile with a non-empty name replaces the candidate name. For
                            // example, with no matching id and profiles [A (master), B], the name
                            // ends up as A's name.
                            for (int index = 0; index < profiles.size(); index++) {
                                if (profileId != null && profileId.trim().length() > 0 && profileId.equalsIgnoreCase(String.valueOf(profiles.get(index).getProfileId()))) {
                                    selectedProfileName = profiles.get(index).getName();//Setting user name to selected profile for which the analytics data should be collected
                                    break;
                                } else {
                                    if (profiles.get(index).getMasterProfile() != null && profiles.get(index).getMasterProfile()) {
                                        //matching profile not available, falling back to the master profile name
                                        if (!TextUtils.isEmpty(profiles.get(index).getName())) {
                                            selectedProfileName = profiles.get(index).getName();
                                        }
                                        if (!TextUtils.isEmpty(profiles.get(index).getProfileId().toString())) {
                                            profiles.get(index).getProfileId().toString();
                                        }

                                    }
                                }
                            }
                        }
                    }

                    // Whatever name was resolved above replaces the account name used for the Name
                    // field.
                    userName = selectedProfileName;
                }
                profileDetails.put("Name", userName);//String
                String userId = user.getUserId().toString();
                profileDetails.put("Identity", user.getUserId());
                String phoneNumber = user.getPhoneNumber();
                // Normalises the phone number: hyphens are removed, and a "+" is added to a
                // non-empty number that lacks one, so "1-555-0100" becomes "+15550100". An empty
                // number stays empty.
                if(user.getPhoneNumber().trim().length() > 0 && user.getPhoneNumber().trim().contains("-")){
                    phoneNumber =   phoneNumber.replace("-","");
                }
                if(phoneNumber.trim().length() > 0){
                    if(!phoneNumber.startsWith("+")){
                        phoneNumber = "+"+phoneNumber;
                    }
                }
                profileDetails.put("Phone", phoneNumber);
                profileDetails.put("Tz", TimeZone.getDefault().getDisplayName());
                profileDetails.put("MSG-push", true);//Enable push notification
                // ott_sms_id is only included when ClientConfiguration.SHOW_OTT_SMS_ID is set.
                if(ClientConfiguration.SHOW_OTT_SMS_ID){
                    profileDetails.put("ott_sms_id", AnalyticsManager.getInstance().getUserOTTSMSId());
                }
                profileDetails.put("platform",AnalyticsManager.getInstance().getDeviceType());
                // user_type, ar_status and subscription_status all use "-1" when there is no
                // value: an empty string for user_type, null for the other two.
                String usertypeData = AnalyticsManager.getInstance().getUserLoginMode(AnalyticsManager.getInstance().getUserCategory());
                profileDetails.put("user_type",
                                      (usertypeData.isEmpty()? "-1":usertypeData));
                String ar_status = AnalyticsManager.getInstance().getUserARStatus();
                profileDetails.put("ar_status", (ar_status!=null?ar_status:"-1"));
                String sub_status = AnalyticsManager.getInstance().getUserSubscriptionStatus();
                profileDetails.put("subscription_status", (sub_status!=null?sub_status:"-1"));

                // Uses CleverTap's default instance from the application context, not the handle
                // fetched in init, so this runs whether or not CleverTap tracking was enabled.
                CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
                if (clevertapDefaultInstance != null) {
                    clevertapDefaultInstance.onUserLogin(profileDetails);
                }
                // Firebase gets the same map, with the string form of the user id as its user id,
                // while the CleverTap Identity field keeps the original id object.
                updateProfileToFirebase(profileDetails, userId);
                CustomLog.e("profileIdentityDetails","profile details :"+profileDetails.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Sets the Firebase user id, then copies each entry as a user property using the value's
     * toString(), so a Boolean true becomes "true". Entries with a blank key or blank value are
     * skipped. Nothing happens when Firebase was never set up or the map is null or empty.
     */
    public void updateProfileToFirebase(HashMap<String, Object> attribute_map, String userId){
        if(mFirebaseAnalytics != null && attribute_map != null && attribute_map.size() > 0) {
            mFirebaseAnalytics.setUserId(userId);
            for (HashMap.Entry<String, Object> entry : attribute_map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                if(key != null && key.trim().length() > 0 && value != null && value.trim().length() > 0){
                    mFirebaseAnalytics.setUserProperty(key,value);
                    CustomLog.e("firebaseUserPropertyKeyValue", "key: "+key +" value: "+value);
                }
            }
        }
    }

    /**
     * Sends a single profile update whose Name field holds the passed profileId string, but only
     * while a user is logged in. All exceptions are swallowed, so a failure leaves no trace.
     */
    public void pushProfileToCleverTap(Context context, String profileId) {
        try {
            User user = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
            if(user != null){
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put("Name", profileId);   // String
                CleverTapAPI clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(context.getApplicationContext());
                if(clevertapDefaultInstance != null) {
                    clevertapDefaultInstance.pushProfile(profileUpdate);
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Attaches the id as additional AppsFlyer data under ott_sms_id through
     * AppsFlyerLib.getInstance(), without checking whether AppsFlyer was enabled in init.
     */
    public void sendIdToAppsflyer(Long id){
        HashMap<String, Object> HashMapValue = new HashMap<>();
        HashMapValue.put("ott_sms_id", id);
        AppsFlyerLib.getInstance().setAdditionalData(HashMapValue);
    }
    /**
     * Clears the Firebase user id by setting it to an empty string; this does nothing if Firebase
     * was never set up.
     */
    public void resetUserId(){
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setUserId("");
        }
    }



    /**
     * Adds the generated attributes to the caller's map, modifying it in place, and then sends the
     * event through trackEvent(String, Map), which reaches Firebase only. Generated values replace
     * caller values with the same key.
     */
    public void trackAnalyticsEvent(ScreenType screen, String action, Object item, Object itemDetail, String eventType, String source, Map<String,String> _attributes) {
        if(_attributes != null){
            _attributes.putAll(getAttributes(screen, item, source));
            CustomLog.e(TAG, "Event name : " + eventType + " Attributes " + _attributes);
        }
        // A null caller map leads to a send with only the generated attributes.
        trackEvent(eventType, _attributes == null ? getAttributes(screen, item, source) : _attributes);
    }

    /**
     * Same as the overload above, but without caller attributes: the event carries only what
     * getAttributes builds.
     */
    public void trackAnalyticsEvent(ScreenType screen, String action, Object item, Object itemDetail, String eventType, String source) {

        /*
        * screen - Page / Event where action is performed
        * action - Action performed by the user
        * item - Content details/ item on which action is performed
        * itemDetail - Additional details of the Action object like Seek value
        * eventType - if Event has to be triggered directly for actions like Navigation
        * */
        //build attribute list here for all events
        trackEvent(eventType, getAttributes(screen, item, source));
    }

    /**
     * Builds the attribute map: platform "Android", user id, country, city, time-of-day bucket,
     * item-derived fields, source and language. The item is examined by its runtime type; types
     * not listed add nothing item-specific.
     */
    private Map<String, String> getAttributes(ScreenType screen, Object item, String source) {
        Map<String, String> attributes = new HashMap<String, String>();
        PreferenceManager preferenceManager;
        // Falls back to the application-wide context so attributes can still be built before init
        // has stored one.
        if (mContext != null) {
            preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);
        } else {
            preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        }
        attributes.clear();
        String multiLanguageSelected = preferenceManager.getPreferedMultiLanguages();
        attributes.put(ATTRIBUTE_PLATFORM, "Android");
        CustomLog.e(TAG, "#ATTRIBUTE_PLATFORM :  " + "Android");
        try {
            // Sets User_ID to NOT_AVAILABLE when nobody is logged in. Any exception here is
            // swallowed and the key is simply left out.
            User user = preferenceManager.getLoggedUser();
            attributes.put(ATTRIBUTE_USER_ID, user != null ? "" + user.getUserId() : NOT_AVAILABLE);
            CustomLog.e(TAG, "#UserID :  " + (user != null ? "" + user.getUserId() : NOT_AVAILABLE));
        } catch (Exception e) {
        }

        // Country here comes from getCountry() on the stored IP info, while the trackEvent
        // variants use getCountryCode(). The log line just below prints the code.
        if (preferenceManager.getIpInfo() != null) {
            CustomLog.e(TAG, "#Country :  " + preferenceManager.getIpInfo().getCountryCode());
            CustomLog.e(TAG, "#CITY :  " + preferenceManager.getIpInfo().getCity());
            attributes.put(ATTRIBUTE_COUNTRY, preferenceManager.getIpInfo().getCountry());
            attributes.put(ATTRIBUTE_CITY, preferenceManager.getIpInfo().getCity());

        } else {
            attributes.put(ATTRIBUTE_COUNTRY, ATTRIBUTE_VALUE_DEFAULT);
            attributes.put(ATTRIBUTE_CITY, ATTRIBUTE_VALUE_DEFAULT);
        }
        attributes.put(ATTRIBUTE_TIMESTAMP, getTimeStamp());
        CustomLog.e(TAG, "#ATTRIBUTE_TIMESTAMP :  " + getTimeStamp());
        // A null item adds no content fields; the source and language rules below still apply.
        if (item != null) {
            if (item instanceof Card) {
                Card itemValue = (Card) item;
                String contentType = itemValue.getMetadata() != null && itemValue.getMetadata().getContentType() != null ? itemValue.getMetadata().getContentType().getValue() : NOT_AVAILABLE;
                String contentName = itemValue.getDisplay() != null && itemValue.getDisplay().getTitle() != null ? itemValue.getDisplay().getTitle() : NOT_AVAILABLE;
                attributes.put(ATTRIBUTE_CONTENT_TYPE, contentType);
                attributes.put(ATTRIBUTE_CONTENT_NAME, contentName);
                // Type-specific keys are added only on PLAYER and DETAILS screens. For example, a
                // "movie" card titled X adds Movies=X. The placeholder "Not_Available" passes the
                // length test but matches no branch, so it adds nothing.
                if (screen != null && (screen == ScreenType.PLAYER || screen==ScreenType.DETAILS) && contentType.trim().length() > 1) {
                    if (contentType.equalsIgnoreCase("live")) {
                        attributes.put(ATTRIBUTE_LIVE_TV, contentName);
                    } else if (contentType.equalsIgnoreCase("epg")) {
                        attributes.put(ATTRIBUTE_CATCHUP, contentName);
                    } else if (contentType.equalsIgnoreCase("movie")) {
                        attributes.put(ATTRIBUTE_MOVIES, contentName);
                    } else if (contentType.equalsIgnoreCase("grouplist")) {
                        attributes.put(ATTRIBUTE_TV_SHOW, contentName);
                    } else if (contentType.equalsIgnoreCase("video")) {
                        attributes.put(ATTRIBUTE_VIDEOS, contentName);
                    }
                }
                // Partner and pay type are added only when the screen is known and is neither
                // PLAYER nor SEARCH.
                if (itemValue.getMetadata() != null && screen != null && screen != ScreenType.PLAYER && screen != ScreenType.SEARCH) {
                    attributes.put(ATTRIBUTE_PARTNERS, itemValue.getMetadata().getPartnerName() != null ? itemValue.getMetadata().getPartnerName().getValue() : NOT_AVAILABLE);
                    attributes.put(ATTRIBUTE_PAY_TYPE,itemValue.getMetadata().getPayType() != null ? itemValue.getMetadata().getPayType().getValue() : NOT_AVAILABLE);
                    // Only pay type "F", ignoring case, counts as free. A card with any other pay
                    // type, or no pay type at all, is recorded under Paid_Content.
                    if (itemValue.getMetadata().getPayType() != null &&  itemValue.getMetadata().getPayType().getValue().equalsIgnoreCase("F")) {
                        attributes.put(ATTRIBUTE_FREE_CONTENT, contentName);
                    } else {
                        attributes.put(ATTRIBUTE_PAID_CONTENT, contentName);
                    }
                }
            } else if (item instanceof Banner) {
                // Banner id and title are read inside a try block, so a failure leaves out one or
                // both banner keys without stopping the event.
                try {
                    Banner bannerData = (Banner) item;
                    attributes.put(ATTRIBUTE_BANNER_ID, String.valueOf(bannerData.getId()));
                    attributes.put(ATTRIBUTE_BANNER_NAME, bannerData.getTitle());
                } catch (Exception e) {

                }

            } else if (item instanceof ContentPage) {
                // A content page provides a content type from its page info, a content name from
                // the first rail's content, and a list of the names of its "section" rails.
                ContentPage _contentPage = (ContentPage) item;
                PageInfo info = _contentPage.getPageInfo();
                List<PageData> rails = _contentPage.getPageData();
                List<Section> sections = new ArrayList<Section>();
                // Only rails whose pane type is "section", ignoring case, are kept for the
                // Recommendations value.
                for (int iCount = 0, iSize = rails.size(); iCount < iSize; iCount++) {
                    if (rails.get(iCount).getPaneType().equalsIgnoreCase("section")) {
                        sections.add(rails.get(iCount).getSection());
                    }
                }

                // The type-specific key (Live_TV, Catchup, Movies, TV_Show, Videos) is added only
                // when the page declares a content type; unlike the Card branch, this does not
                // depend on the screen.
                String contentTypeValue = info.getAttributes().getContentType();
                if (contentTypeValue != null) {
                    attributes.put(ATTRIBUTE_CONTENT_TYPE, contentTypeValue);
                    String contentName = rails.get(0).getContent() != null && rails.get(0).getContent().getTitle() != null ? rails.get(0).getContent().getTitle() : NOT_AVAILABLE;
                    if (contentTypeValue.equalsIgnoreCase("live")) {
                        attributes.put(ATTRIBUTE_LIVE_TV, contentName);
                    } else if (contentTypeValue.equalsIgnoreCase("epg")) {
                        attributes.put(ATTRIBUTE_CATCHUP, contentName);
                    } else if (contentTypeValue.equalsIgnoreCase("movie")) {
                        attributes.put(ATTRIBUTE_MOVIES, contentName);
                    } else if (contentTypeValue.equalsIgnoreCase("grouplist")) {
                        attributes.put(ATTRIBUTE_TV_SHOW, contentName);
                    } else if (contentTypeValue.equalsIgnoreCase("video")) {
                        attributes.put(ATTRIBUTE_VIDEOS, contentName);
                    }
                }
                // Joins section names with commas and strips the trailing comma, so sections
                // "Trending" and "Similar" give "Trending,Similar,", which becomes
                // "Trending,Similar". With no sections the string stays empty and the key is not
                // added.
                String recommendations = "";
                for (int iCount = 0, recCount = sections.size(); iCount < recCount; iCount++) {
                    recommendations = recommendations + sections.get(iCount).getSectionInfo().getName() + ",";
                }
                if (recommendations.endsWith(",")) {
                    recommendations = recommendations.substring(0, recommendations.length() - 1);
                }
                if (recommendations != null && recommendations.trim().length() > 0) {
                    attributes.put(ATTRIBUTE_RECOMMENDATIONS,recommendations);
                }

            } else if (item instanceof HeaderItemWithControls) {
                // A header item contributes only its name, under Section_name.
                HeaderItemWithControls headerItem = (HeaderItemWithControls) item;
                attributes.put(ATTRIBUTE_SECTION_NAME, headerItem.getName());
            }
        }

        // Source is added only for non-blank values, so passing null or whitespace leaves the key
        // out entirely.
        if (source != null && source.trim().length() > 0) {
            attributes.put(ATTRIBUTE_SOURCE, source);
        }
        // Language is added unless the screen is null or is SEARCH, SIGNIN, SIGNUP or HAMBURGER.
        // It uses the stored multi-language preference, or "ENG" when that is blank.
        if (screen != null && screen != ScreenType.SEARCH && screen!= ScreenType.SIGNIN &&  screen!=ScreenType.SIGNUP && screen!=ScreenType.HAMBURGER) {
            attributes.put(ATTRIBUTE_LANGUAGE, (multiLanguageSelected != null && multiLanguageSelected.trim().length()>0?multiLanguageSelected:"ENG"));
        }
        return attributes;
    }

}
