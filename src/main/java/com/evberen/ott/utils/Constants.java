/*
 * Central string keys, codes and defaults shared across the app. These include bundle and
 * navigation names, preference keys, dialog argument names, chat JSON field names, server result
 * codes, environment names and fallback drawable ids. Most are final. The non-final statics, such
 * as IS_LAST_CHANNEL, IS_READY, the dialog keys and LICENSE_URL_NOT_REQUIRED, are mutable global
 * state that any code can change.
 */
package com.evberen.ott.utils;

import com.evberen.ott.R;
import com.evberen.ottsdk.enums.Device;

public class Constants {

    public static final String CAROUSAL_NAME = "carousal_name";
    public static final String CAROUSAL_POSITION = "carousal_position";
    public static final String CONTENT_POSITION = "content_position";
    public static final String NAVIGATION_FRAG = "navigation_fragment";
    public static final String NAVIGATION_PLAYER_FRAGMENT = "navigation_player_fragment";
    public static final String NAVIGATION_PLAYER_INFO = "navigation_player_info";
    public static final String NAVIGATION_TV_GUIDE = "navigation_tv_guide";
    public static final String ANDROID = "Android";
    public static final String SOURCE = "source";
    public static final String VALUE = "value";
    /**
     * Section identifiers that mark the continue-watching and last-watched rails.
     */
    public static final String SECITON_CONTINUE_WATCHING = "continue_watching";
    public static final String SECITON_RECENTLY_WATCHED = "last_watched";


    /**
     * Process-wide flag; a read sees the last value written anywhere in the app.
     */
    public static boolean NAVIGATE_TO_PLANS_FRAGMENT = false;

    public static Boolean IS_LAST_CHANNEL = false;

    /**
     * Profile cap, default 5; it is not final, so code can change it at runtime.
     */
    public static int MAX_PROFILES_LIMIT = 5;
    public static boolean IS_USER_PROFILES_SUPPORTED = false;

    public static final String ORIGIN_MEDIUM = "origin_medium";
    public static final String SOURCE_AUTOPLAY = "AutoPlay Banner";
    public static final String TRACKING_ID = "tracking_id";
    public static final String DEEPLINK_PATH = "deeplink";


    // Real-time chat
    public static final String CHAT_PUBLISH_KEY = "YOUR_CHAT_PUBLISH_KEY";
    public static final String CHAT_SUBSCRIBE_KEY = "YOUR_CHAT_SUBSCRIBE_KEY";

    /**
     * Field names inside chat JSON messages; the request id travels under "timetoken".
     */
    public static final String CHAT_JSON_TYPE = "type";
    public static final String CHAT_JSON_REQUEST_ID = "timetoken";
    public static final String CHAT_JSON_USER = "sender";
    public static final String CHAT_JSON_MESSAGE = "message";

    /**
     * Keys under which dialog arguments travel. Only these three are final; the dialog keys below
     * can be reassigned.
     */
    public static final String DIALOG_KEY_MESSAGE_TITLE = "dialog_key_message_title";
    public static final String DIALOG_KEY_TARGET_PATH = "dialog_key_target_path";
    public static final String DIALOG_TEMPLATE_CODE = "dialog_template_code";
    public static String DIALOG_TITLE = "dialog_title";
    public static String DIALOG_SUBTITLE = "dialog_subtitle";
    public static String DIALOG_SUBTITLE1 = "dialog_subtitle1";

    public static String DIALOG_MSG = "dialog_msg";
    public static String DIALOG_KEY_IMAGE_URL_PATH = "dialog_image_url_path";
    public static String DIALOG_BUTTON_LABEL1 = "dialog_button_label1";
    public static String DIALOG_BUTTON_LABEL2 = "dialog_button_label2";
    public static String DIALOG_BUTTON_LABEL3 = "dialog_button_label3";
    public static String DIALOG_TYPE = "dialog_type";

    // no recording taking place
    public static final String REC_NOT_STARTED = "REC_NOT_STARTED";
    // recording taking place on different channel
    public static final String REC_PROGRESS = "REC_PROGRESS";
    // recording taking place on same channel
    public static final String REC_ALREADY = "REC_ALREADY";
    // recording not supported - adhoc
    public static final String REC_NOT_SUPPORTED = "REC_NOT_SUPPORT";
    public static String MENU_MY_RECORDINGS = "my_recordings";

    /**
     * Notification keys; the values are the literal payload field names compared against.
     */
    public static final String NOTIFICATION_TYPE = "nt";
    public static final String NOTIFICATION_TYPE_CT = "ct";
    public static final String PARAM_CLEVERTAP_NOTIFICATION_WZRK_DEFAULT = "wzrk_default";
    public static final String PARAM_CLEVERTAP_NOTIFICATION_WZRK_PIVOT = "wzrk_pivot";

    /**
     * Preference keys. Each string is the stored key name, so changing a value orphans data
     * already saved under the old name.
     */
    public static final String PREF_TIME_ZONE = "timezone";
    public static final String PREF_KEY_GENRES = "pref_key_genres";
    public static final String STREAMBITRATEVALUE = "streamBitRateValue";
    public static final String CLEAR_EPG_FILTER_PREFERENCES = "CLEAR_EPG_FILTER_PREFERENCES";
    public static final String PREF_KEY_LOGIN_SUCCESS = "pref_key_login_success";
    public static final String PREF_KEY_FILTER_SELECTED_CONTENT_EPG = "pref_key_filter_selected_content_epg";
    public static final String PREF_KEY_FILTER_SELECTED_TIME = "pref_key_filter_selected_time";
    public static final String PREF_KEY_FILTER_SELECTED_CONTENT = "pref_key_filter_selected_content";
    public static final String PREF_KEY_CLOSED_CAPTION = "pref_key_closed_caption";
    public static final String PREF_KEY_FILTER_RELOAD = "pref_key_filter_reload";
    public static final String PREF_KEY_CATEGORY_POSITION = "pref_key_category_position";
    public static final String PREF_KEY_TV_GUIDE_RECORD = "pref_key_tv_guide_record";
    public static final String PREF_KEY_TV_GUIDE_RECORD_ACTION = "pref_key_tv_guide_record_action";
    public static final String PREF_KEY_PLAYER_START_RECORD = "pref_key_player_start_record";
    public static final String PREF_KEY_TV_GUIDE_NEED_REFRESH = "pref_key_tv_guide_refresh";
    public static final String PREF_KEY_TV_GUIDE_SERIES = "pref_key_tv_guide_series";
    /**
     * Environment names, alongside the preference key "ENVIRONMENT".
     */
    public static final String PREF_ENVIRONMENT = "ENVIRONMENT";
    public static final String PROD_ENVIRONMENT = "PROD";
    public static final String UAT_ENVIRONMENT = "UAT";
    public static final String UAT2_ENVIRONMENT = "UAT2";
    public static final String FUSION_ENVIRONMENT = "FUSION";
    public static final String BETA_ENVIRONMENT = "BETA";
    public static final String PREF_USRSUB_OFFER_POPUP_SHOWTIME = "USRSUB_OFFER_POPUP_SHOWTIME";
    /**
     * Negative result codes for the not-registered, invalid PIN, parental control and missing PIN
     * responses.
     */
    public static final int ERROR_CODE_NOT_REGISTERED = -1000;
    public static final int RES_S_INVALID_PIN = -823;
    public static final int RES_E_PARENTAL_CONTROL = -820;
    public static final int RES_E_USER_PIN_MISSING = -821;

    /**
     * OTP resend timers, in seconds (30 and 15), plus a default count of 9.
     */
    public static final long RESEND_OTP_TIMER_INSECS = 30;
    public static final long RESEND_OTP_DEFAULT_TIMER_INSECS = 15;
    public static final int RESEND_OTP_DEFAULT_COUNT = 9;

    /**
     * Page type selectors: 0 for all, 1 for SVOD, 2 for TVOD.
     */
    public static final int PAGE_TYPE_ALL = 0;
    public static final int PAGE_TYPE_SVOD = 1;
    public static final int PAGE_TYPE_TVOD = 2;

    /**
     * Marker that buildMediaInfo compares drmUrl against. It is not final, so its value can be
     * changed at runtime.
     */
    public static String LICENSE_URL_NOT_REQUIRED = "not_required";
    public static String INPUT_STRING = "inputString";

    /**
     * Action codes that tell a subscribe flow (0) from an upgrade flow (1).
     */
    public static final int SUBSCRIBE = 0;
    public static final int UPGRADE = 1;

    public static final String TARGET_PATH = "target_path";
    public static final String TAB_NAME = "tabName";

    public static final String IS_FIRST_TIME_APP_OPEN = "IS_FIRST_TIME_APP_OPEN";

    /**
     * Device type reported by this build: mobile.
     */
    public static final Device DEVICE_ID = Device.MOBILE;

    public static final int LOGIN_MODE_SOCIAL = 5;

    public static final String IS_PAYMENT_SUCCESS = "IS_PAYMENT_SUCCESS";
    public static final String PAYMENT_TRANSACTION_ID = "PAYMENT_TRANSACTION_ID";
    public static final String PAYMENT_SUCCESS_MESSAGE1 = "PAYMENT_SUCCESS_MESSAGE1";
    public static final String PAYMENT_SUCCESS_MESSAGE2 = "PAYMENT_SUCCESS_MESSAGE2";
    public static final String PAYMENT_SUCCESS_MESSAGE3 = "PAYMENT_SUCCESS_MESSAGE3";


    public static final String RECENT_SEARCH_KEYWORDS = "RECENT_SEARCH_KEYWORDS";
    public static final String SUBSCRIBED_CONTENT_PARTNERS = "SUBSCRIBED_CONTENT_PARTNERS";

    public static final String ak = "YOUR_AUTH_KEY";
    public static boolean IS_STATE_END = false;
    public static boolean IS_MAX_WWL = false;

    public static final String PREF_KEY_ADVERTISING_ID = "pref_key_advertising_id";

    public static final String PREF_KEY_APPSFLYER_OBJ = "pref_key_appsflyer_obj";
    /**
     * ChromeCastUtils writes this key: false when a load starts and true after stopChromecast
     * stops playback.
     */
    public static final String PREF_CHROMECAST_STOPPED = "chromecast_stopped";

    public static long afterDarkExpiryInSeconds = 24*60*60*1000; // one day in milliseconds

    public static int POSTER_MAX_LINES = 2;
    // Adapters
    public static int error_image = R.drawable.default_img;
    /**
     * Drawable ids shown when adapter images fail, as movie-poster and square-poster fallbacks.
     */
    public static int error_movie_poster = R.drawable.default_movie_poster;
    public static int error_square_poster = R.drawable.default_square_poster;
    public static final boolean IS_SHOW_PASSWORD_TOGGLE = true;
    public static boolean Social_Signup = false;

    /**
     * Global readiness flag that stays false until some code sets it.
     */
    public static boolean IS_READY = false;


}
