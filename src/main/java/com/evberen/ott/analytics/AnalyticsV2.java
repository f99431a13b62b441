/*
 * Provides one shared analytics object, reached through getInstance, that holds the event and
 * attribute name strings and sends events and screen views to Firebase Analytics. init must run
 * first: it stores the enable flags and the context, and creates the Firebase, CleverTap and
 * AppsFlyer handles only for SDKs whose flag is true, so until then every getter returns null and
 * tracking skips Firebase. Each trackEvent overload drops null or empty names, writes the name to
 * CustomLog and, when Firebase is on, logs it with a Bundle whose last entry is the country code
 * read from OttSDK's stored IP info. The screen trackers log the name, and the variant taking a
 * context also reports it to Firebase when that context is an Activity.
 */
package com.evberen.ott.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsV2 {


    /**
     * Tag passed to every CustomLog call in this class, so all event and screen names logged here
     * appear under it.
     */
    private static final String TAG = "AnalyticsV2";

    /**
     * Static instance of AnalyticsV2
     */
    private static AnalyticsV2 _self = null;

    // FireBase Instance
    private FirebaseAnalytics mFirebaseAnalytics;
    // CleverTap Instance
    private CleverTapAPI mCleverTapInstance;
    // AppsFlyer Instance
    private AppsFlyerLib appsFlyerLib;


    //attributes
    public static String ATTRIBUTE_TIMESTAMP ="Time Stamp";

    /**
     * ATTRIBUTE_CITY and ATTRIBUTE_USER_ID are private instance fields, unlike the public static
     * names around them, so code outside this class cannot read them.
     */
    private String ATTRIBUTE_CITY = "City";
    /**
     * The one key added to every Firebase bundle here; "Country" has no space, so the two-argument
     * trackEvent keeps it unchanged, and the final country entry replaces any caller entry with
     * the same key.
     */
    public static String ATTRIBUTE_COUNTRY= "Country";
    public static String ATTRIBUTE_LANGUAGE= "Languages";
    public static String ATTRIBUTE_NAME= "Name";
    private String ATTRIBUTE_USER_ID = "User_ID";
    /**
     * Keys with spaces, such as "Episode Name", reach Firebase as "Episode_Name" when passed
     * through the two-argument trackEvent, since that overload renames them.
     */
    public static String ATTRIBUTE_EPISODEID= "Episode ID";
    public static String ATTRIBUTE_EPISODENAME= "Episode Name";
    public static String ATTRIBUTE_MOVIEID= "Movie ID";
    public static String ATTRIBUTE_MOVIENAME= "Movie Name";
    public static String ATTRIBUTE_SEARCH_TAG= "Search Keywords";

    public static String ATTRIBUTE_TVSHOWID= "TV Show ID";
    public static String ATTRIBUTE_TVSHOWNAME= "TV Show Name";
    public static String ATTRIBUTE_TVSHOWLANGUAGE= "TV Show Language";
    public static String ATTRIBUTE_MOVIELANGUAGE= "Movie Language";
    public static String ATTRIBUTE_TVSHOWGENRE= "TV Show Genre";
    public static String ATTRIBUTE_MOVIEGENRE= "Movie Genre";
    public static String ATTRIBUTE_BANNERNAME= "Banner Name";
    public static String ATTRIBUTE_BANNERID= "Banner ID";
    public static String ATTRIBUTE_BANNERLANGUAGE= "Banner Language";

    public static String ATTRIBUTE_TVSHOW_EPISODENUMBER= "TV Show Episode Number";
    public static String ATTRIBUTE_USERID= "User Id";

    public static String ATTRIBUTE_SHOWNAME= "Show Name";
    public static String ATTRIBUTE_TAB = "Tab";
    public static String ATTRIBUTE_SOURCE= "Source";
    public static String ATTRIBUTE_FILTER_TYPE= "Filter Type";
    public static String ATTRIBUTE_FILTER_VALUES= "Filters";
    public static String ATTRIBUTE_PAYMENT_GATEWAY= "Gateway";
    public static String ATTRIBUTE_STATUS_MESSAGE= "Status";
    public static String ATTRIBUTE_PAYMENT_PACKAGES= "Packages";
    public static String ATTRIBUTE_PAYMENT_ID= "Packages Ids";


    //common Event Names
    public static String EVENT_DETAILS = "Details";
    public static String EVENT_FILTERS = "Filters";
    public static String EVENT_LANGUAGES = "languages";
    public static String EVENT_TAB = "Tab>";

    //valueStrings
    public static String VALUE_DELIMETER = ">";
    /**
     * Values starting with '>' carry the VALUE_DELIMETER separator at their front, e.g.
     * VALUE_MOVIE is '>' followed by "Movie".
     */
    public static String VALUE_EPISODE = ">Episode";
    public static String VALUE_TVSHOW = ">TV Show";
    public static String VALUE_MOVIE = ">Movie";
    public static String VALUE_MORE = ">More";
    public static String VALUE_SUCCESS = ">Success";
    public static String VALUE_FAILED = ">Failed";


    //event names
    public static String EVENT_SIGNIN = ">SignIn";
    /**
     * Some event names here begin with '>' and others, such as EVENT_TVSHOWS, EVENT_HOME and
     * EVENT_HAMBURGER, end with it; trackEvent passes any name to Firebase exactly as given.
     */
    public static String EVENT_SIGNUP = ">Create Account";
    public static String EVENT_PLAYER = "Player";
    public static String EVENT_PAYMENT_CARD = "Payment>CardPayment";
    public static String EVENT_PAYMENT_OTP = "Payment>OTP";
    public static String EVENT_PAYMENT_SUBSCRIBE = "Payment>Pay";
    public static String EVENT_PLAYERTAB = "PlayerTab";
    public static String EVENT_DETAILSTAB = "DetailsTab";
    public static String EVENT_MOVIE = "Movies";
    public static String EVENT_TVSHOWS = "Tv Shows>";
    public static String EVENT_TVSHOW_CATEGORIES = "TV Shows>Categories";
    public static String EVENT_TVSHOW_DETAILS = "TV Shows Details Page";
    public static String EVENT_TVSHOW_GENRES = "TV Shows>Genres";
    public static String EVENT_TVSHOW_SORT = "TV Shows>Sort>";
    public static String EVENT_MOVIE_CATEGORIES = "Movies>Categories";
    public static String EVENT_MOVIE_GENRES = "Movies>Genres";
    public static String EVENT_MOVIE_SORT = "Movies>Sort>";
    //landing page
    public static String EVENT_HOME_MORE = "home_more";
    public static String EVENT_HOME_CALL = "Home>Call";
    public static String EVENT_HOME_PAY = "Home>Pay";
    public static String EVENT_HOME = "Home>";
    public static String EVENT_HOME_BANNER = "Home>Banner";
    public static String EVENT_BANNER_PAY = "Banner>Pay";
    public static String EVENT_BANNER_SIGNIN = "Banner>Signin";
    public static String EVENT_BANNER_REGISTER = "Banner>Register";
    public static String EVENT_CONTENT_SIGNIN = "Contentpane>Signin";
    public static String EVENT_CONTENT_REGISTER = "Contentpane>Register";
    public static String EVENT_CONTENT_SUBSCRIBE = "Contentpane>Subscribe";
    public static String EVENT_HAMBURGER = "Hamburger>";
    //hamburger menu
    public static String EVENT_HAMBURGER_PROFILE = "Hamburger>PROFILE";
    public static String EVENT_HAMBURGER_LANGUAGES = "Hamburger>Languages";
    public static String EVENT_HAMBURGER_PAY = "Hamburger>Pay";
    public static String EVENT_HAMBURGER_FAVORITES = "Hamburger>Favorites";
    public static String EVENT_HAMBURGER_REGISTER = "Hamburger>Register";
    public static String EVENT_HAMBURGER_SIGNIN = "Hamburger>Signin";
    public static String EVENT_HAMBURGER_CONTACT = "Hamburger>ContactUs";
    public static String EVENT_HAMBURGER_ABOUTUS = "Hamburger>Aboutus";
    public static String EVENT_HAMBURGER_FAQ = "Hamburger>FAQ's";
    public static String EVENT_HAMBURGER_HELP = "Hamburger>Help";
    public static String EVENT_HAMBURGER_PRIVACY = "Hamburger>PrivacyPolicy";
    public static String EVENT_HAMBURGER_TERMS = "Hamburger>TermsConditions";
    public static String EVENT_HAMBURGER_SIGNOUT = "Hamburger>Signout";

    public static String EVENT_ACCOUNT = "Account>";
    public static String EVENT_ACCOUNT_EDITPROFILE = "Account>EditProfile>";
    public static String EVENT_ACCOUNT_ACCOUNTSETTINGS = "Account>AccountSettings>";
    public static String EVENT_ACCOUNT_PREFERENCES_LANGUAGES = "Account>Preferences>Languages";
    public static String EVENT_ACCOUNT_PREFERENCES_GENRES = "Account>Preferences>Genres";
    //intro
    public static String EVENT_INTRO_SIGNIN ="Intro>Signin";
    public static String EVENT_INTRO_REGISTER="Intro>Register";
    public static String EVENT_INTRO_BROWSECATALOGUE="Intro>See More";

//Payment

    public static String EVENT_PAYMENT_SIGNIN = "Payment>Sign in";
    public static String EVENT_PAYMENT_REGISTER = "Payment>Register";

    //Launch
    public static String EVENT_DISPlAY_LANGUAGE = "Launch>DisplayLanguage>";

    public static String EVENT_HAMBURGER_DISPlAY_LANGUAGE = "Hamburger>DisplayLanguage>";

//Signin
    public static String EVENT_SIGNIN_PRIVACYPOLICY = ">PrivacyPolicy";
//Signup
    public static String EVENT_SIGNUP_PRIVACYPOLICY = ">PrivacyPolicy";
    public static String EVENT_SIGNUP_PREFERENCES_LANGUAGES = "Signup>Preferences>Languages";
    public static String EVENT_SIGNUP_PREFERENCES_GENRES = "Signup>Preferences>Genres";

    //Player
    public static String EVENT_PLAYER_SIGNIN = "Player>Sign in";
    public static String EVENT_PLAYER_REGISTER = "Player>Register";
    public static String EVENT_PLAYER_SUBSCRIBE = "Player>Subscribe";
    public static String EVENT_PLAYER_CAPTIONS = "Player>Captions";
    public static String EVENT_PLAYER_OTP = "Player>OTP";
    public static String EVENT_PLAYER_MINIMIZE = "Player>Minimize Screen";
    public static String EVENT_PLAYER_MAXIMIZE = "Player>Full Screen";
    public static String EVENT_PLAYER_SHARE = "Player>Share";
    public static String EVENT_PLAYER_DOCKARROW = "Player>Dock arrow";
    public static String EVENT_PLAYER_BANDWIDTH = "Player>Settings";

    //EDIT PROFILE
    public static String EVENT_LANGUAGE_TAB = "LanguageTab>";

    public static String EVENT_OTP_SUCCESS = ">OTP Success";
    public static String EVENT_OTP_FAILED = ">OTP Failed";
    public static String EVENT_OTP = ">OTP";
    public static String EVENT_GENERATE_OTP_SUCCESS = ">Generate OTP Success";
    public static String EVENT_GENERATE_OTP_FAILED = ">Generate OTP Failed";
    public static String EVENT_OTP_RESEND = ">Resend OTP";
    public static String EVENT_OTP_RESEND_SUCCESS = ">Resend OTP Success";
    public static String EVENT_OTP_RESEND_FAILED = ">Resend OTP Failed";
    public static String EVENT_OTP_VERIFY = ">OTP Verify";

    public static String EVENT_VIEWALL ="More>";
    public static String EVENT_JOINFREETRAIL = "Join FreeTrial";
    public static String EVENT_OTP_VERIFICATION = "OTP Verification";
    public static String EVENT_CREDITCARD_SUCCESS = "CreditCard Success";
    public static String EVENT_CREDITCARD_FAILED = "CreditCard Failed";
    public static String EVENT_CREDITCARD_VERIFICATION = "CreditCard Verification";
    public static String EVENT_OPERATORBILLING_VERIFICATION = "OperatorBilling Verification";
    public static String EVENT_SEARCH = "Search";

    public static String EVENT_LANGUAGE = "Selected Language";
    //custom user interactions
    private boolean mEnableLocalytics = false;
    /**
     * These flags are set only by init and the enable methods; among the tracking methods, only
     * the Firebase flag is read, by trackEvent and the context variant of trackScreen.
     */
    private boolean mEnableFireBaseAnalytics = false;
    private boolean mEnableCleverTap = false;
    private boolean mEnableAppsFlyer = false;
    private boolean mMoEngageAnalytics = false;

    /**
     * Context that required to initialize Analytics
     */
    private Context mContext = null;

    /**
     * Get instance of Analytics
     *
     * @return Instance of Analytics
     */
    public static AnalyticsV2 getInstance() {
        // Creates the shared instance on the first call; every later call returns that same
        // object.
        if (_self == null) {
            _self = new AnalyticsV2();
        }
        return _self;
    }

    private void AnalyticsV2() {
    }

    /**
     * Enables localytics
     *
     * @param enable
     */
    public void enableLocalytics(boolean enable) {
        // Changes only the flag; no SDK handle is created or released here.
        mEnableLocalytics = enable;
    }

    /**
     * Enables fireBase Analytics.
     *
     * @param enable
     */
    public void enableFirebaseAnalytics(boolean enable) {
        // Changes only the flag: if init did not create the Firebase handle, trackEvent still
        // skips Firebase because it also checks that handle for null.
        mEnableFireBaseAnalytics = enable;
    }

    /**
     * Initialize the analytics
     *
     * @param context Context to be passed
     */
    public void init(Context context, boolean firebase, boolean locals, boolean cleverTap, boolean appsFlyer, boolean moEngage) {
        // Every flag is overwritten from the arguments, so a second init call replaces the earlier
        // choices instead of adding to them.
        mEnableLocalytics = locals;
        mEnableFireBaseAnalytics = firebase;
        mEnableCleverTap = cleverTap;
        mEnableAppsFlyer = appsFlyer;
        mMoEngageAnalytics = moEngage;

        // Stored before the SDK blocks because the Firebase and AppsFlyer calls below read
        // mContext.
        mContext = context;
        if (mEnableFireBaseAnalytics) {
            // The Firebase handle comes from the stored context, and collection is then switched
            // on explicitly so events logged later are sent.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
            if (mFirebaseAnalytics != null) {
                //starts collecting the events to firebase server
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            }
        }

        if (mEnableCleverTap) {
            // The context is cast to OTTApplication, so when cleverTap is true the caller must
            // pass the application object; any other Context type throws ClassCastException here.
            mCleverTapInstance = CleverTapAPI.getDefaultInstance((OTTApplication) context);
            if (mCleverTapInstance != null) {
                //reports device network info to Clevertap
                mCleverTapInstance.enableDeviceNetworkInfoReporting(true);
            }
        }

        if (mEnableAppsFlyer) {
            //AppsFlyer
            appsFlyerLib = AppsFlyerLib.getInstance();
            // UiUtils.getak() is passed as the first argument of AppsFlyer's init with no
            // conversion listener, and the same stored context is used for start.
            appsFlyerLib.init(UiUtils.getak(), null, mContext);
            // Set before start so the option is already in effect when start runs.
            appsFlyerLib.waitForCustomerUserId(true);
            appsFlyerLib.start(mContext);
        }

    }

    public void trackCustomerId(String appsFlyerId) {
    }

    /**
     * Returns null unless init ran with appsFlyer true; the CleverTap and Firebase getters below
     * likewise return null unless their SDK was enabled in init.
     */
    public AppsFlyerLib getAppsflyerInstance() {
        return appsFlyerLib;
    }

    public CleverTapAPI getCleverTapInstance() {
        return mCleverTapInstance;
    }

    /**
     * Get the Firebase instance
     *
     * @return
     */
    public FirebaseAnalytics getFireBaseInstance() {
        return mFirebaseAnalytics;
    }

    /**
     * Walks from OttSDK to the stored IP info; a null at any step throws NullPointerException,
     * which is caught so the method returns null instead, e.g. when getIpInfo() returns null.
     */
    private String getCountryCode() {
        try {
            return OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode();
        } catch (NullPointerException e) {
            return null;
        }
    }


    /**
     * Tracks Event.
     *
     * @param eventName Event Name to be tracked.
     */
    public void trackEvent(String eventName) {
        // A null or empty name returns before any logging or Firebase call.
        if (eventName == null || eventName.length() < 1) {
            return;
        }

           /* Add common parameters */
        final Map<String, String> attributes = new HashMap<String, String>();
        try {
            attributes.put(ATTRIBUTE_TIMESTAMP, "" + System.currentTimeMillis());
            attributes.put(ATTRIBUTE_USERID, "" + OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId());
            attributes.put(ATTRIBUTE_COUNTRY, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
        } catch (NullPointerException e) {
        }

        // The name is logged here whether or not Firebase is enabled.
        CustomLog.e(TAG, eventName);
        if (mEnableFireBaseAnalytics) {
            // Both the flag and the handle are checked, because turning Firebase on through
            // enableFirebaseAnalytics after init leaves the handle null.
            if (mFirebaseAnalytics != null) {
                Bundle props = new Bundle();
                // A missing IP info leaves the country value null.
                props.putString(ATTRIBUTE_COUNTRY,
                        getCountryCode());
                // This overload takes no caller attributes, so the bundle holds only the country
                // entry.
                mFirebaseAnalytics.logEvent(eventName, props);
            }
        }
    }

    /**
     * Tracks Screen.
     *
     * @param screenName Screen Name to be tracked.
     */
    public void trackScreen(String screenName) {

        // Same null-or-empty guard as trackEvent; this overload only logs the name and sends
        // nothing to Firebase.
        if (screenName == null || screenName.length() < 1) {
            return;
        }

        CustomLog.e(TAG, screenName);
    }

    public void trackScreen(String screenName, Context context) {

        if (screenName == null || screenName.length() < 1) {
            return;
        }

        // setCurrentScreen needs an Activity, so Firebase gets the screen only for an Activity
        // context with Firebase enabled; other contexts just have the name logged.
        if (mEnableFireBaseAnalytics && context != null && context instanceof Activity) {
            mFirebaseAnalytics.setCurrentScreen(((Activity) context), screenName, null);
        }

        CustomLog.e(TAG, screenName);
    }

    /**
     * Trackable event with event name and attributes
     *
     * @param eventName  Event name.
     * @param attributes Attributes that properties to be attached with given
     *                   event name.
     */
    public void trackEvent(final String eventName, final Map<String, String> attributes) {

        // Same guard as the single-argument overload: null or empty names are dropped before
        // logging.
        if (eventName == null || eventName.length() < 1)
            return;

        CustomLog.e(TAG, eventName);
        // The map is printed through string concatenation, so a null map appears as "null" in the
        // log.
        CustomLog.e(TAG, eventName + " attributes " + attributes);

        if (mEnableFireBaseAnalytics) {
            if (mFirebaseAnalytics != null) {
                Bundle props = new Bundle();
                // A null or empty map skips the loop, so the bundle then holds only the country
                // entry.
                if (attributes != null && attributes.size() > 0) {
                    for (Map.Entry<String, String> entry : attributes.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Keys containing spaces are trimmed and every remaining space becomes an
                        // underscore, e.g. " Movie Name " becomes "Movie_Name".
                        if (key.contains(" ")) {
                            key = key.trim().replace(" ", "_");
                        }
                        // Keys that end up empty are dropped: a key of " " trims to "" and is
                        // never put into the bundle; values are copied as given, including null.
                        if (key != null && key.trim().length() > 0) {
                            props.putString(key, value);
                        }
                    }
                }
                // Country is always added last, overwriting any caller entry keyed "Country". Keys
                // with spaces are renamed earlier, so they cannot be overwritten this way. As in
                // the single-argument overload, a missing IP info leaves the country value null.
                props.putString(ATTRIBUTE_COUNTRY,
                        getCountryCode());
                // The event name is sent unmodified; only attribute keys are rewritten.
                mFirebaseAnalytics.logEvent(eventName, props);
            }
        }
    }

}
