/*
 * Builds the key/value maps that the app passes to its analytics calls, one builder per user
 * action such as sign-in, details, search, banners, playback, sharing, favourites and
 * registration. Each builder reads the logged-in user from the stored preferences at call time,
 * then adds the caller's arguments, and most of them replace a blank value with "-1". A single
 * shared instance also keeps screen context (header button, media type, genre, partner, series,
 * episode and season) that callers store through setters before a builder copies it into a map. An
 * eventsFor selector, compared with the EVENTS_FOR_* strings, chooses between slightly different
 * key sets for different destinations.
 */
package com.evberen.ott.analytics;

import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsManager {
    /**
     * These are the key names and fixed labels written into the event maps. Some keys share a
     * string: ANALYTIC_HEADER_BUTTON and ANALYTIC_RAIL_HEADER_BUTTON are both header_button, and
     * ANALYTIC_PLAYER_RECOMMENDATIONS and RECOMMENDATIONS are both Recommendations. A map that
     * uses either constant of a pair therefore writes to the same entry.
     */
    public static final String ANALYTICS_AR_STATUS = "ar_status";
    public static final String ANALYTICS_DEVICE_PLATFORM = "Android";
    public static final String ANALYTICS_DEVICE_PLATFORM_APPSFLYER = "Mobile App";
    public static final String ANALYTICS_DEVICE_TYPE = "Android";
    public static final String ANALYTICS_PLAY_BUTTON_CLICKED = "play_button_clicked";
    public static final String ANALYTICS_SUBSCRIPTION_STATUS = "subscription_status";
    public static final String ANALYTICS_VIDEO_PAUSE = "video_pause";
    public static final String ANALYTICS_VIDEO_PLAY = "video_play";
    public static final String ANALYTIC_ACCOUNT_MENU = "Account Settings";
    public static final String ANALYTIC_ACTIONS = "Actions";
    public static final String ANALYTIC_ACTIVATE_TV_COMPLETED = "activate_TV_completed";
    public static final String ANALYTIC_ACTIVATE_TV_INITIATED = "activate_TV_initiated";
    public static final String ANALYTIC_ADD_PROFILE_NAME = "add_profile_name";
    public static final String ANALYTIC_ASSET_TITLE = "asset_title";
    public static final String ANALYTIC_BANNER_ID = "Banner_Id";
    public static final String ANALYTIC_BANNER_NAME = "Banner_Name";
    public static final String ANALYTIC_BANNER_REDIRECTION = "redirection_link";
    public static final String ANALYTIC_BANNER_TITLE = "banner_title";
    public static final String ANALYTIC_BOTTOM_FOOTER_BUTTON = "footer_button";
    public static final String ANALYTIC_BOTTOM_PANEL_CLICKED = "bottom_panel_clicked";
    public static final String ANALYTIC_CAROUSEL_CLICKED = "carousel_clicked";
    public static final String ANALYTIC_CATCH_UP = "Catch_Up";
    public static final String ANALYTIC_CHANNEL_PARTNER = "channel_partner";
    public static final String ANALYTIC_CHANNEL_PARTNER_FILTER = "filter_channel_partner";
    public static final String ANALYTIC_CHANNEL_PARTNER_FILTER_SELECT = "filter_channel_partner_select";
    public static final String ANALYTIC_CONTENT_NAME = "Content_Name";
    public static final String ANALYTIC_DETAILS_EPISODE_NO = "Episode_Number";
    public static final String ANALYTIC_DETAILS_FAVORITE_NAME = "Favorite";
    public static final String ANALYTIC_DETAILS_FAVOURITES = "favourites";
    public static final String ANALYTIC_DETAILS_SEASON_NAME = "season_name";
    public static final String ANALYTIC_DETAILS_SEASON_NUMBER = "Season_Number";
    public static final String ANALYTIC_EPISODE_NUMBER = "episode_number";
    public static final String ANALYTIC_FAQ = "faq";
    public static final String ANALYTIC_FREE_CONTENT = "free_content";
    public static final String ANALYTIC_GENRE = "genre";
    public static final String ANALYTIC_HEADER_BUTTON = "header_button";
    public static final String ANALYTIC_HELP_AND_SUPPORT = "help_support";
    public static final String ANALYTIC_HOME_TOP_MENU_CLICK = "home_top_navigation";
    public static final String ANALYTIC_LANGUAGE = "Language";
    public static final String ANALYTIC_LIVE_TV = "Live_TV";
    public static final String ANALYTIC_MEDIA_TYPE = "media_type";
    public static final String ANALYTIC_MEDIA_TYPE_TITLE = "Media_Type_Title";
    public static final String ANALYTIC_MOBILE_NUMBER = "mobile_number";
    public static final String ANALYTIC_MOVIE = "Movie";
    public static final String ANALYTIC_OFFER_BANNER_HOME = "offer_banner_home";
    public static final String ANALYTIC_OFFER_BANNER_HOME_RESPONSE = "response";
    public static final String ANALYTIC_OFFER_BANNER_HOME_RESPONSE_CANCEL = "cancel";
    public static final String ANALYTIC_PAID_CONTENT = "paid_content";
    public static final String ANALYTIC_PAY_TYPE = "pay_type";
    public static final String ANALYTIC_PLAN_AMOUNT = "plan_amount";
    public static final String ANALYTIC_PLAN_DURATION = "plan_duration";
    public static final String ANALYTIC_PLAN_END_DATE = "end_date";
    public static final String ANALYTIC_PLAN_ID = "plan_id";
    public static final String ANALYTIC_PLAN_NAME = "plan_name";
    public static final String ANALYTIC_PLAN_START_DATE = "start_date";
    public static final String ANALYTIC_PLATFORM = "platform";
    public static final String ANALYTIC_PLAYER_BITRATE = "Bit_Rate";
    public static final String ANALYTIC_PLAYER_CONTROLS = "Player_Controls";
    public static final String ANALYTIC_PLAYER_RECOMMENDATIONS = "Recommendations";
    public static final String ANALYTIC_PLAYER_SUBTITLE = "Subtitle";
    public static final String ANALYTIC_PROFILE_CHILDREN = "profile_children";
    public static final String ANALYTIC_PROFILE_LANGUAGE = "profile_language";
    public static final String ANALYTIC_PROFILE_NAME = "profile_name";
    public static final String ANALYTIC_RAIL_BANNER_CLICKED = "rail_banner_clicked";
    public static final String ANALYTIC_RAIL_HEADER_BUTTON = "header_button";
    public static final String ANALYTIC_RAIL_NAME = "rail_name";
    public static final String ANALYTIC_RAIL_VIEW_ALL = "rail_view_all";
    /**
     * ANALYTIC_SCREEN_SOURCE is lower-case "source" and ANALYTIC_SEARCH_SOURCE is "Source".
     * HashMap keys are case-sensitive, so the two are separate entries, and each builder picks one
     * or the other.
     */
    public static final String ANALYTIC_SCREEN_SOURCE = "source";
    public static final String ANALYTIC_SEARCH = "search";
    public static final String ANALYTIC_SEARCH_BUTTON = "search_button";
    public static final String ANALYTIC_SEARCH_QUERY = "Search_Query";
    public static final String ANALYTIC_SEARCH_RESULTS = "Search_Results";
    public static final String ANALYTIC_SEARCH_SOURCE = "Source";
    public static final String ANALYTIC_SEARCH_SUGGESTIONS = "Search_Suggestions";
    public static final String ANALYTIC_SEASON_NUMBER = "season_number";
    public static final String ANALYTIC_SECTION_NAME = "section_name";
    public static final String ANALYTIC_SELECT_PROFILE = "select_profile";
    public static final String ANALYTIC_SERIES_NAME = "series_name";
    public static final String ANALYTIC_SHARE = "Share";
    public static final String ANALYTIC_SIGNOUT = "signout";
    public static final String ANALYTIC_SIGN_IN_FAILURE_REASON = "reason";
    public static final String ANALYTIC_TV_SHOW = "Tv_Show";
    public static final String ANALYTIC_USER_SMS_ID = "ott_sms_id";
    public static final String ANALYTIC_USER_TYPE = "user_type";
    public static final String ANALYTIC_VIDEO = "Video";
    public static final String ANALYTIC_VIDEO_PLAY_DURATION = "video_play_duration";
    public static final String ANALYTIC_VIEW_ALL = "view_all";
    /**
     * The numeric login modes are the values that getUserCategory returns and getUserLoginMode
     * turns into labels. -1 is also what getUserCategory reports when there is no logged user or
     * no category, so -1 means anonymous everywhere in this class.
     */
    public static final int ANONYMOUS_LOGIN_MODE = -1;
    public static final String ANONYMOUS_LOGIN_MODE_LABEL = "Anonymous";
    public static final String ANONYMOUS_USER_LOGIN_MODE_LABEL = "Anonymous User";
    public static final String APPSFLYER_DEFAULT = "-1";
    public static final String APPSFLYER_FREE_TEXT = "Free";
    public static final String APPSFLYER_PAID_TEXT = "Paid";
    public static final String AUTO_RENEW_STATUS = "auto_renew_status";
    public static final String BANNERS = "Banners";
    public static final int D2H_LOGIN_MODE = 2;
    public static final String D2H_LOGIN_MODE_LABEL = "D2H";
    public static final String DETAILS_PAGE = "Details_Page";
    public static final int DISHTV_LOGIN_MODE = 1;
    public static final String DISHTV_LOGIN_MODE_LABEL = "DishTv";
    public static final String FAVOURITES_CLICKS = "Favourites_CTA";
    public static final String FIRST_TIME_REGISTER = "first_time_register";
    public static final String HOME_PAGE_CONTENT = "home_page_content";
    public static final String MOVIES_PAGE_CONTENT = "movies_page_content";
    public static final String MY_FAVOURITES_MENU = "my_favorites";
    public static final String MY_FAVOURITES_PAGE = "My_Favourites_Page";
    public static final String PAGE_CONTENT = "_page_content";
    public static final String PLAYER_PAGE = "Player_Page";
    public static final String RECOMMENDATIONS = "Recommendations";
    public static final String SIGN_IN_COMPLETE = "signin_completed";
    public static final String SIGN_IN_CTA_CLICKS = "Sign_in_Clicks";
    public static final String SIGN_IN_FAILURE = "Sign_in_Failure";
    public static final String SIGN_IN_FROM_BOTTOM_OVERLAY = "bottom_overlay";
    public static final String SIGN_IN_FROM_DEEPLINK = "deep_link";
    public static final String SIGN_IN_FROM_DETAILS = "details";
    public static final String SIGN_IN_FROM_PLAYER = "player";
    public static final String SIGN_IN_FROM_SETTINGS = "settings";
    public static final String SIGN_IN_FROM_SWAG = "swag";
    public static final String SIGN_IN_SUCCESS = "Sign_in_Success";
    public static final int SITI_LOGIN_MODE = 4;
    public static final String SITI_LOGIN_MODE_LABEL = "Siti";
    public static final String TV_PAGE_CONTENT = "tv_page_content";
    public static final String VIDEO_PLAY_CONTENT = "Video_Play_Content";
    public static final String VIDEO_PLAY_CONTENT_1_MIN = "Video_Play_Content_1_min";
    public static final String VIDEO_PLAY_CONTENT_2_MIN = "Video_Play_Content_2_min";
    public static final String VIDEO_PLAY_CONTENT_3_MIN = "Video_Play_Content_3_min";
    public static final String VIDEO_PLAY_CONTENT_4_MIN = "Video_Play_Content_4_min";
    public static final String VIDEO_PLAY_CONTENT_5_MIN = "Video_Play_Content_5_min";
    public static final int WATCHO_LOGIN_MODE = 3;
    public static final String WATCHO_LOGIN_MODE_LABEL = "Watcho";
    /**
     * Episode and season numbers start empty. The carousel, video, share and favourite builders
     * add episode_number or season_number only after a setter has stored a non-blank value other
     * than "-1".
     */
    public String episodeSequenceNo = "";
    public String seasonSequenceNo = "";
    public String SIGN_IN_SCREEN_SOURCE = "";
    public String VIDEO_PLAY_CONTENT_SECTION_NAME = "";
    public String VIDEO_PLAY_CONTENT_ASSET_TITLE = "";
    public String VIDEO_PLAY_CONTENT_MEDIA_TYPE = "";
    /**
     * These fields start as a single space, not an empty string. The trim-based checks in the
     * builders treat the space as blank and write "-1". generateRailViewAllMap copies the header
     * button as it is, so it can emit the space.
     */
    public String VIDEO_PLAY_CONTENT_HEADER_BUTTON = " ";
    public String EPISODE_SEQUENCE_NO = " ";
    public String SEASON_SEQUENCE_NO = " ";
    public String VIDEO_PLAY_CONTENT_FREE_CONTENT = "";
    public String VIDEO_PLAY_CONTENT_PAID_CONTENT = "";
    public String VIDEO_PLAY_CONTENT_PAY_TYPE = "";
    public String VIDEO_PLAY_CONTENT_VIEW_ALL = "";
    public String VIDEO = "";
    public String TV_SHOW = "";
    public String MOVIES = "";
    public String LIVE_TV = "";
    public String CATCH_UP = "";
    public String ACTION = "";
    public String SOURCE = "";
    public String PLAYER_CONTROLS = "";
    public String PLAYER_RECOMMENDATIONS = "";
    public String BITRATE = "";
    public String SUBTITLE = "";
    public String SEARCH_QUERY = "";
    public String SEARCH_SOURCE = "";
    public String SEARCH_SUGGESTIONS = "";
    public String PARTNER_NAME = "";
    public String FAVORITE = "";
    public String SERIES_NAME = "";
    public String HEADER_BUTTON = " ";
    /**
     * An empty selected profile id is normalised to "-1" in checkUserProfileType, which means no
     * profile is selected and the result stays "-1".
     */
    public String selectedProfileId="";
    public String genre = "";

    /**
     * These selectors are matched against a caller's eventsFor with equalsIgnoreCase.
     * EVENTS_FOR_ALL or any unmatched value takes the non-specific branch of each builder.
     */
    public static String EVENTS_FOR_ALL="all";
    public static String EVENTS_FOR_CLEVERTAP="clevertap";
    public static String EVENTS_FOR_APPS_FLYER="appsflyer";
    public static String EVENTS_FOR_MOENGAGE="moengage";
    public static String EVENTS_FOR_FIREBASE="firebase";

    /**
     * Holds the one shared instance returned by getInstance. The setters and builders rely on it
     * so that context stored on one screen is visible on another.
     */
    private static AnalyticsManager instance = null;
    private OttSDK ottSDK;

    /**
     * Takes the SDK singleton. generatePlansDataMap and generateUserDataMap read the logged user
     * through this SDK's preference manager, while the other methods read it through ApiUtils.
     */
    public AnalyticsManager() {
        if(ottSDK==null)
            ottSDK = OttSDK.getInstance();
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards. The
     * constructor is public, so an instance made with new has its own separate context fields.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null)
            instance = new AnalyticsManager();
        return instance;
    }
    public String getDeviceType() {
        return "Android";
    }
    /**
     * Holds the last result of checkUserProfileType as the string "-1", "false" or "true", not as
     * a boolean.
     */
    String isChildren="-1";
    /**
     * @param eventsFor - EVENTS_FOR_ALL,EVENTS_FOR_CLEVERTAP,
     *                  EVENTS_FOR_APPS_FLYER,
     *                  EVENTS_FOR_MOENGAGE,
     *                  EVENTS_FOR_FIREBASE
     */
    public HashMap<String,Object> generateMapForSignInInit(String mobileNumber,String eventsFor)
    {
        // Always holds the mobile number, stored as given even when it is null. The platform and
        // user-type entries are added only for an anonymous user, that is, when the category is
        // -1.
        HashMap<String,Object> map=new HashMap<>();
            map.put(ANALYTIC_MOBILE_NUMBER,mobileNumber);
            if (getUserCategory() == -1){
                // eventsFor is read only in this anonymous branch, so it must be non-null only
                // when nobody is logged in. EVENTS_FOR_CLEVERTAP gets just the platform from
                // getDeviceType. Every other selector also gets user_type "Anonymous" and the
                // platform from getDevicePlatform.
                if(eventsFor.equalsIgnoreCase(EVENTS_FOR_CLEVERTAP)){
                    map.put(ANALYTIC_PLATFORM,getDeviceType());
                }else{
                    map.put(ANALYTIC_USER_TYPE, ANONYMOUS_LOGIN_MODE_LABEL);
                    map.put(ANALYTIC_PLATFORM, getDevicePlatform());
                }
            }
          return map;
    }

    /**
     * check user profile type 
     */
    public String checkUserProfileType() {
        // Resets the shared instance's flag to "-1" first, so a call with no logged user, no
        // profiles or no selected profile reports "-1" rather than a stale earlier result.
        AnalyticsManager.getInstance().isChildren = "-1";
        PreferenceManager preferenceManager1 = ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        User user = preferenceManager1.getLoggedUser();
        // Continues only for a logged user with a non-blank user id and a non-empty profile list.
        // Otherwise the "-1" reset stands.
        if (user != null && user.getUserId().toString().trim().length() > 0) {

            if (user.getProfileParentalDetails() != null && user.getProfileParentalDetails().size() > 0) {
                String profileId = getSelectedProfileId();
                // A null or blank selected id is turned into "-1", which skips the lookup below.
                if (profileId == null || profileId.trim().length() <= 0)
                    profileId = "-1";
                if (!profileId.equalsIgnoreCase("-1")) {
                    // Parses the stored id again without trimming it. The id must be a plain
                    // integer string such as "12", because a non-numeric value or padded spaces
                    // make Integer.parseInt throw NumberFormatException.
                    int selectedProfileId = Integer.parseInt(getSelectedProfileId());
                    List<User.ProfileParentalDetails> apiList = user.getProfileParentalDetails();
                    // Sets the result to "false" once a profile is selected. It becomes "true"
                    // only when the matching profile has a non-null, true children flag. The loop
                    // stops at the first such profile, and a match whose flag is false lets the
                    // scan continue.
                    AnalyticsManager.getInstance().isChildren = "false";
                    for (int i = 0; i < apiList.size(); i++) {
                        if (apiList.get(i).getProfileId() == selectedProfileId) {
                            if (apiList.get(i).getChildren() != null && apiList.get(i).getChildren()) {
                                AnalyticsManager.getInstance().isChildren = "true";
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Returns this instance's field while the lines above write the shared instance's field.
        // The two are the same object when the method is called through getInstance.
        return isChildren;
    }

    public String getDevicePlatform() {
        return "Android";
    }

    /**
     * @param eventsFor - EVENTS_FOR_ALL,EVENTS_FOR_CLEVERTAP,
     *                  EVENTS_FOR_APPS_FLYER,
     *                  EVENTS_FOR_MOENGAGE,
     *                  EVENTS_FOR_FIREBASE
     */
    public HashMap<String, Object> generateSignInClick(String source,String eventsFor) {
        // A logged user gets user_type from getUserLoginMode and nothing else. The source argument
        // does not reach the map.
        HashMap<String, Object> map = new HashMap<>();
              if (getUserCategory() != -1) {
                map.put(ANALYTIC_USER_TYPE, getUserLoginMode(getUserCategory()));
            } else {
                // For an anonymous user, EVENTS_FOR_CLEVERTAP gets the longer label "Anonymous
                // User" with getDeviceType. Other selectors get "Anonymous" with
                // getDevicePlatform. Both helpers currently return "Android".
                if(eventsFor.equalsIgnoreCase(EVENTS_FOR_CLEVERTAP)){
                    map.put(ANALYTIC_USER_TYPE, ANONYMOUS_USER_LOGIN_MODE_LABEL);
                    map.put(ANALYTIC_PLATFORM, getDeviceType());
                }else{
                    map.put(ANALYTIC_USER_TYPE, ANONYMOUS_LOGIN_MODE_LABEL);
                    map.put(ANALYTIC_PLATFORM, getDevicePlatform());
                }
            }

        return map;
    }

    public HashMap<String, String> generateSignInCTA(String source) {
        HashMap map = new HashMap<>();
        // getUserLoginMode returns a non-empty label for every category, so user_type is always a
        // label such as "Anonymous". The map is a raw HashMap returned as HashMap<String, String>.
        map.put(ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        // The SMS id entry appears only when ClientConfiguration.SHOW_OTT_SMS_ID is on.
        // getUserOTTSMSId already returns "-1" when there is no user or external id.
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }
        // source must be non-null because trim is called on it. A blank source such as "  " is
        // reported as "-1".
        map.put(ANALYTIC_SCREEN_SOURCE, !source.trim().isEmpty() ? source : "-1");
        map.put(ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        CustomLog.d("testtt", "map" + ": " + map);

        return map;
    }

    public HashMap<String, String> generateSignInSuccess(String source) {
        // As a side effect, stores SIGN_IN_FROM_PLAYER as the shared sign-in screen source before
        // building. This happens whatever source was passed, and it overwrites any earlier value.
        AnalyticsManager.getInstance().setSignInScreenCTA(SIGN_IN_FROM_PLAYER);
        HashMap map = new HashMap<>();
        map.put(ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).trim().isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }
        map.put(ANALYTIC_SCREEN_SOURCE, !source.trim().isEmpty() ? source : "-1");
        map.put(ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        // The mobile number is not defaulted here. getUserMobileNumber returns "" when there is no
        // user or no phone number, so that is what this entry carries.
        map.put(ANALYTIC_MOBILE_NUMBER, getUserMobileNumber());
        CustomLog.d("testtt", "mapsignin" + ": " + map);

        return map;
    }

    public HashMap<String, String> generateSignInFailure(String source, String reason) {
        HashMap map = new HashMap<>();
        map.put(ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).trim().isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            // Unlike the other sign-in builders, this check uses equals("") without trimming, so
            // an external id made only of spaces is kept as it is.
            map.put(ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().equals("") ? getUserOTTSMSId() : "-1");
        }
        map.put(ANALYTIC_SCREEN_SOURCE, !source.trim().isEmpty() ? source : "-1");
        map.put(ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        map.put(ANALYTIC_MOBILE_NUMBER, getUserMobileNumber());
        // reason must be non-null. A blank reason becomes "-1" so that the failure entry is always
        // present.
        map.put(ANALYTIC_SIGN_IN_FAILURE_REASON, !reason.trim().isEmpty() ? reason : "-1");
        CustomLog.d("testtt", "mapsigninfail" + ": " + map);
        return map;
    }

    /**
     * Builds the details-page event. It adds the user fields, then each argument under its own key
     * with "-1" for blanks, then places value under a key chosen from mediaType. Every String
     * argument must be non-null because each one is trimmed.
     */
    public HashMap<String, String> generateDetailsEvent(String partnerName, String value, String seasonNo, String fav, String assetTitle, String episodeNumber, String freeOrPaid, String mediaType, String sectionName, String screenSource) {
        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, !partnerName.trim().isEmpty() ? partnerName : "-1");
        // getUserProfileLanguage can return null, for example when profiles are off and the user
        // has no languages. The null case is stored as "", and an empty language is stored as
        // "All".
        if (getUserProfileLanguage() != null) {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, !getUserProfileLanguage().isEmpty() ? getUserProfileLanguage() : "All");
        } else {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, "");
        }
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, !assetTitle.trim().isEmpty() ? assetTitle : "-1");
        map.put(AnalyticsManager.ANALYTIC_SECTION_NAME, !sectionName.trim().isEmpty() ? sectionName : "-1");
        map.put(AnalyticsManager.ANALYTIC_SCREEN_SOURCE, !screenSource.trim().isEmpty() ? screenSource : "-1");
        map.put(AnalyticsManager.ANALYTIC_DETAILS_SEASON_NUMBER, !seasonNo.trim().isEmpty() ? seasonNo : "-1");
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, !mediaType.trim().isEmpty() ? mediaType : "-1");
        map.put(AnalyticsManager.ANALYTIC_DETAILS_FAVORITE_NAME, !fav.trim().isEmpty() ? fav : "-1");
        // pay_type is "Free" when freeOrPaid is "F" in any case, "Paid" for any other non-blank
        // value, and "-1" when it is blank. For example, "f" gives "Free", "P" gives "Paid" and
        // "X" also gives "Paid".
        map.put(AnalyticsManager.ANALYTIC_PAY_TYPE, !freeOrPaid.trim().isEmpty() ? (freeOrPaid.equalsIgnoreCase("F") ? "Free" : "Paid") : "-1");
        map.put(AnalyticsManager.ANALYTIC_DETAILS_EPISODE_NO, !episodeNumber.trim().isEmpty() ? episodeNumber : "-1");
        // The media type selects the key that value goes under: live or epg go to Live_TV, catchup
        // to Catch_Up, movie to Movie, and tvshowdetails or tvshowepisode to Tv_Show. For example,
        // mediaType "EPG" with value "News" adds Live_TV=News.
        if (!mediaType.isEmpty() && (mediaType.equalsIgnoreCase("live") || mediaType.equalsIgnoreCase("epg"))) {
            map.put(AnalyticsManager.ANALYTIC_LIVE_TV, !value.trim().isEmpty() ? value : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("catchup")) {
            map.put(AnalyticsManager.ANALYTIC_CATCH_UP, !value.trim().isEmpty() ? value : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("movie")) {
            map.put(AnalyticsManager.ANALYTIC_MOVIE, !value.trim().isEmpty() ? value : "-1");
        } else if (!mediaType.isEmpty() && (mediaType.equalsIgnoreCase("tvshowdetails") || mediaType.equalsIgnoreCase("tvshowepisode"))) {
            map.put(AnalyticsManager.ANALYTIC_TV_SHOW, !value.trim().isEmpty() ? value : "-1");
        } else {
            // For any other media type, the media type string itself becomes the key. An empty
            // mediaType therefore stores value under the key "".
            map.put(mediaType, !value.trim().isEmpty() ? value : "-1");
        }
        CustomLog.d("testtt", "details" + ": " + map);
        return map;
    }


    /**
     * Always adds user_type, the optional SMS id and channel_partner. After that, it either adds
     * only profile_language or, when the language is null, adds the full set of action fields
     * below.
     */
    public HashMap<String, String> generateFavCTA(String source, String partnerName, String value, String mediaType, String pageType) {

        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).trim().isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, !partnerName.trim().isEmpty() ? partnerName : "-1");
        // When getUserProfileLanguage returns a non-null value, only the language is added here.
        // In that case platform, media type, source, actions and the media-specific value are all
        // left out of the map.
        if (getUserProfileLanguage() != null) {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, !getUserProfileLanguage().trim().isEmpty() ? getUserProfileLanguage() : "All");
        } else if (getDevicePlatform() != null && mediaType != null && source != null && pageType != null && value != null) {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, "");
            map.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
            map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, !mediaType.trim().isEmpty() ? mediaType : "-1");
            map.put(AnalyticsManager.ANALYTIC_SCREEN_SOURCE, !source.trim().isEmpty() ? source : "-1");
            map.put(AnalyticsManager.ANALYTIC_ACTIONS, !pageType.trim().isEmpty() ? pageType : "-1");
            if (!mediaType.isEmpty() && (mediaType.equalsIgnoreCase("live") || mediaType.equalsIgnoreCase("epg"))) {
                map.put(AnalyticsManager.ANALYTIC_LIVE_TV, !value.trim().isEmpty() ? value : "-1");
            } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("catchup")) {
                map.put(AnalyticsManager.ANALYTIC_CATCH_UP, !value.trim().isEmpty() ? value : "-1");
            } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("movie")) {
                map.put(AnalyticsManager.ANALYTIC_MOVIE, !value.trim().isEmpty() ? value : "-1");
            } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("tvshowdetails") || mediaType.equalsIgnoreCase("tvshowepisode")) {
                map.put(AnalyticsManager.ANALYTIC_TV_SHOW, !value.trim().isEmpty() ? value : "-1");
            } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("videos") || mediaType.equalsIgnoreCase("vod")) {
                // The Video entry stores value without the blank-to-"-1" fallback used by the
                // other branches, so a blank value is sent as it is.
                map.put(AnalyticsManager.ANALYTIC_VIDEO, value);
            } else {
                map.put(mediaType, !value.trim().isEmpty() ? value : "-1");
            }

            CustomLog.d("testtt", "favCTA" + ": " + map);
        }

        return map;
    }

    /**
     * Builds the search-query event from the four arguments, the profile language and the
     * platform. It adds no user type or SMS id. All four arguments are trimmed, so none may be
     * null.
     */
    public HashMap<String, String> generateSearchQuery(String query, String source, String searchSuggestions, String assetTitle) {
        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_SEARCH_QUERY, !query.trim().isEmpty() ? query : "-1");
        map.put(AnalyticsManager.ANALYTIC_SEARCH_SOURCE, !source.trim().isEmpty() ? source : "-1");
        if (getUserProfileLanguage() != null) {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, !getUserProfileLanguage().isEmpty() ? getUserProfileLanguage() : "All");
        } else {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, "");
        }

        map.put(AnalyticsManager.ANALYTIC_SEARCH_SUGGESTIONS, !searchSuggestions.trim().isEmpty() ? searchSuggestions : "-1");
        map.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, !assetTitle.trim().isEmpty() ? assetTitle : "-1");
        CustomLog.d("testtt", "search" + ": " + map);

        return map;
    }

    /**
     * Carries the same five keys as generateSearchSuggestions, each argument defaulting to "-1"
     * when blank. The source goes under the capitalised "Source" key.
     */
    public HashMap<String, String> generateSearchResults(String mediaType, String assetTitle, String source, String contentName) {
        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, !mediaType.trim().isEmpty() ? mediaType : "-1");
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, !assetTitle.trim().isEmpty() ? assetTitle : "-1");
        map.put(AnalyticsManager.ANALYTIC_SEARCH_SOURCE, !source.trim().isEmpty() ? source : "-1");
        map.put(AnalyticsManager.ANALYTIC_CONTENT_NAME, !contentName.trim().isEmpty() ? contentName : "-1");
        map.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        CustomLog.d("testtt", "search res" + ": " + map);
        return map;
    }

    /**
     * Produces the same key set as generateSearchResults, in a different order. Only the log label
     * differs, so callers tell the two events apart by the event name they send.
     */
    public HashMap<String, String> generateSearchSuggestions(String assetTitle, String mediaType, String source, String contentName) {

        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, !assetTitle.trim().isEmpty() ? assetTitle : "-1");
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, !mediaType.trim().isEmpty() ? mediaType : "-1");
        map.put(AnalyticsManager.ANALYTIC_SEARCH_SOURCE, !source.trim().isEmpty() ? source : "-1");
        map.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        map.put(AnalyticsManager.ANALYTIC_CONTENT_NAME, !contentName.trim().isEmpty() ? contentName : "-1");
        CustomLog.d("testtt", "search res" + ": " + map);
        return map;
    }

    /**
     * Puts the user fields and media_type first. It then stores valueOfSectionName under the
     * media-specific key, using the same live, catchup, movie and tvshow mapping as
     * generateDetailsEvent, plus Video for videos and vod.
     */
    public HashMap<String, String> generateRecommendations(String channelPartner, String valueOfSectionName,String mediaType) {
        HashMap map;
        map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).trim().isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, !mediaType.trim().isEmpty() ? mediaType : "-1");
        if (!mediaType.isEmpty() && (mediaType.equalsIgnoreCase("live") || mediaType.equalsIgnoreCase("epg"))) {
            map.put(AnalyticsManager.ANALYTIC_LIVE_TV, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("catchup")) {
            map.put(AnalyticsManager.ANALYTIC_CATCH_UP, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("movie")) {
            map.put(AnalyticsManager.ANALYTIC_MOVIE, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("tvshowdetails") || mediaType.equalsIgnoreCase("tvshowepisode")) {
            map.put(AnalyticsManager.ANALYTIC_TV_SHOW, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("videos") || mediaType.equalsIgnoreCase("vod")) {
            map.put(AnalyticsManager.ANALYTIC_VIDEO, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else {
            map.put(mediaType, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        }
        // The channelPartner argument is written under the lower-case source key, not under
        // channel_partner.
        map.put(AnalyticsManager.ANALYTIC_SCREEN_SOURCE, !channelPartner.trim().isEmpty() ? channelPartner : "-1");
        CustomLog.d("testtt", "rec" + ": " + map);
        return map;
    }


    /**
     * Builds the banner-click event. It adds the user fields, the banner id and name, the partner,
     * the profile language and platform, then the content fields, with "-1" for each blank
     * argument.
     */
    public HashMap<String, String> generateBannerEvent(String bannerId, String assetTitle, String bannerName,String mediaType,String seriesName,String source,String channelPartner,String language) {
        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }
        map.put(AnalyticsManager.ANALYTIC_BANNER_ID, !bannerId.trim().isEmpty() ? bannerId : "-1");
        map.put(AnalyticsManager.ANALYTIC_BANNER_NAME, !bannerName.trim().isEmpty() ? bannerName : "-1");
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, !channelPartner.trim().isEmpty() ? channelPartner : "-1");
        if (getUserProfileLanguage() != null) {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, !getUserProfileLanguage().trim().isEmpty() ? getUserProfileLanguage() : "All");
        } else {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, "");
        }
        map.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, !mediaType.trim().isEmpty() ? mediaType : "-1");
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, !assetTitle.trim().isEmpty() ? assetTitle : "-1");
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, !seriesName.trim().isEmpty() ? seriesName : "-1");
        // Uses the capitalised "Source" key, so this entry does not collide with the lower-case
        // source key that other builders use.
        map.put(AnalyticsManager.ANALYTIC_SEARCH_SOURCE, !source.trim().isEmpty() ? source : "-1");
        // The language argument is stored unchecked. It may be null, which HashMap accepts, and it
        // may differ from the profile_language entry above.
        map.put(AnalyticsManager.ANALYTIC_LANGUAGE,language);
        CustomLog.d("testtt", "banner" + ": " + map);

        return map;
    }

    /**
     * Builds the player event. It adds the user fields, then pay_type and free or paid content,
     * then valueOfSectionName under a key chosen from mediaType.
     */
    public HashMap<String, String> generatePlayerEvent(String valueOfSectionName, String mediaType, String sectionName, String source, String payType, String viewAll) {
        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).trim().isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }
        if (getUserProfileLanguage() != null) {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, !getUserProfileLanguage().isEmpty() ? getUserProfileLanguage() : "All");
        } else {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, "");
        }
        map.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        map.put(AnalyticsManager.ANALYTIC_SECTION_NAME, !sectionName.trim().isEmpty() ? sectionName : "-1");
        map.put(AnalyticsManager.ANALYTIC_SCREEN_SOURCE, !source.trim().isEmpty() ? source : "-1");
        // mediaType is stored as given, with no "-1" fallback. It must still be non-null, because
        // isEmpty is called on it below.
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, mediaType);
        map.put(AnalyticsManager.ANALYTIC_PAY_TYPE, !payType.trim().isEmpty() ? (payType.equalsIgnoreCase("F") ? "Free" : "Paid") : "-1");

        // viewAll goes under free_content when payType is "F" and under paid_content when it is
        // "P", ignoring case. Any other non-blank payType, such as "X", yields pay_type "Paid" but
        // neither content key.
        if (!payType.isEmpty() && payType.equalsIgnoreCase("F")) {
            map.put(AnalyticsManager.ANALYTIC_FREE_CONTENT, !viewAll.trim().isEmpty() ? viewAll : "-1");
        } else if (!payType.isEmpty() && payType.equalsIgnoreCase("P")) {
            map.put(AnalyticsManager.ANALYTIC_PAID_CONTENT, !viewAll.trim().isEmpty() ? viewAll : "-1");
        }


        // Same key mapping as the other media-type chains, checked in a different order. live and
        // epg end up under Live_TV, and an unmatched type is used as its own key.
        if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("catchup")) {
            map.put(AnalyticsManager.ANALYTIC_CATCH_UP, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("movie")) {
            map.put(AnalyticsManager.ANALYTIC_MOVIE, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("tvshowdetails") || mediaType.equalsIgnoreCase("tvshowepisode")) {
            map.put(AnalyticsManager.ANALYTIC_TV_SHOW, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && (mediaType.equalsIgnoreCase("live") || mediaType.equalsIgnoreCase("epg"))) {
            map.put(AnalyticsManager.ANALYTIC_LIVE_TV, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else if (!mediaType.isEmpty() && mediaType.equalsIgnoreCase("videos") || mediaType.equalsIgnoreCase("vod")) {
            map.put(AnalyticsManager.ANALYTIC_VIDEO, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        } else {
            map.put(mediaType, !valueOfSectionName.trim().isEmpty() ? valueOfSectionName : "-1");
        }
        CustomLog.d("testtt", "player" + ": " + map);
        return map;
    }


    /**
     * Builds the video-play event. Unlike generatePlayerEvent, it records header button, asset
     * title and series name, and it places no media-specific value key.
     */
    public HashMap<String, String> generateVideoPlayContent(String channelPartner, String headerButton, String sectionName, String mediaType, String assetTitle, String seriesName, String viewAll, String payType, String screenSource) {
        HashMap map = new HashMap<>();
        map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).trim().isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, !getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1");
        }

        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, !channelPartner.trim().isEmpty() ? channelPartner : "-1");
        if (getUserProfileLanguage() != null) {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, !getUserProfileLanguage().isEmpty() ? getUserProfileLanguage() : "All");
        } else {
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, "");
        }
        map.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, !headerButton.trim().isEmpty() ? headerButton : "-1");
        map.put(AnalyticsManager.ANALYTIC_SECTION_NAME, !sectionName.trim().isEmpty() ? sectionName : "-1");
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, !mediaType.trim().isEmpty() ? mediaType : "-1");
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, !assetTitle.trim().isEmpty() ? assetTitle : "-1");
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, !seriesName.trim().isEmpty() ? seriesName : "-1");
        map.put(AnalyticsManager.ANALYTIC_PAY_TYPE, !payType.trim().isEmpty() ? ((payType.equalsIgnoreCase("F") ? "Free" : "Paid")) : "-1");
        // The view_all entry takes screenSource, checked with isEmpty and without trimming, so a
        // value of spaces passes through. The viewAll argument is used only for the free or paid
        // content entry below.
        map.put(AnalyticsManager.ANALYTIC_VIEW_ALL, screenSource.isEmpty() ? "-1" : screenSource);
        // Same free and paid rule as in generatePlayerEvent. For example, payType "F" with viewAll
        // "rail-1" adds free_content=rail-1.
        if (!payType.isEmpty() && payType.equalsIgnoreCase("F")) {
            map.put(AnalyticsManager.ANALYTIC_FREE_CONTENT, !viewAll.trim().isEmpty() ? viewAll : "-1");
        } else if (!payType.isEmpty() && payType.equalsIgnoreCase("P")) {
            map.put(AnalyticsManager.ANALYTIC_PAID_CONTENT, !viewAll.trim().isEmpty() ? viewAll : "-1");
        }

        CustomLog.d("testtt", "mapvideo" + ": " + map);
        return map;
    }

    /**
     * Builds the carousel-click event from the arguments and the shared context. target and
     * deepLink are stored unchecked. series_name is always "-1" and media_type is always "".
     */
    public HashMap<String, Object> generateCarouselClickedMap(String title, String target, String deepLink) {
        HashMap<String, Object> HashMap1 = new HashMap<>();

        HashMap1.put(ANALYTIC_ASSET_TITLE, title != null && title.trim().length() > 0 ? title : "-1");
        HashMap1.put(ANALYTIC_CHANNEL_PARTNER, target);
        // Reads the stored header button, so the caller must set it before this call. The default
        // single space becomes "-1".
        HashMap1.put(ANALYTIC_HEADER_BUTTON, getHeaderButton() != null && getHeaderButton().trim().length() > 0 ? getHeaderButton() : "-1");
        HashMap1.put(ANALYTIC_BANNER_REDIRECTION, deepLink);
        HashMap1.put(ANALYTIC_SERIES_NAME, "-1");
        HashMap1.put(ANALYTIC_MEDIA_TYPE, "");
        HashMap1.put(ANALYTIC_GENRE, getGenre() != null && getGenre().trim().length() > 0 ? getGenre() : "-1");

        // The episode and season numbers come from the shared context and are added only when set,
        // non-blank and not "-1". A screen that leaves an earlier value in place will repeat it in
        // later events.
        if (getEpisodeSequenceNo() != null && getEpisodeSequenceNo().trim().length() > 0 && !getEpisodeSequenceNo().equalsIgnoreCase("-1"))
            HashMap1.put(ANALYTIC_EPISODE_NUMBER, getEpisodeSequenceNo());

        if (getSeasonSequenceNo() != null && getSeasonSequenceNo().trim().length() > 0 && !getSeasonSequenceNo().equalsIgnoreCase("-1"))
            HashMap1.put(ANALYTIC_SEASON_NUMBER, getSeasonSequenceNo() != null && getSeasonSequenceNo().trim().length() > 0 ? getSeasonSequenceNo() : "-1");

        return HashMap1;
    }

    /**
     * The accessors below read and write the per-instance context fields. On the shared instance
     * they are how one screen's values, such as media type, genre or partner name, reach the
     * builders that run later.
     */
    public String getAssetTitle() {
        return VIDEO_PLAY_CONTENT_ASSET_TITLE;
    }

    public void setAssetTitle(String name) {
        VIDEO_PLAY_CONTENT_ASSET_TITLE = name;
    }

    public String getMediaType() {
        return VIDEO_PLAY_CONTENT_MEDIA_TYPE;
    }

    public void setMediaType(String name) {
        VIDEO_PLAY_CONTENT_MEDIA_TYPE = name;
    }




    public String getSectionName() {
        return VIDEO_PLAY_CONTENT_SECTION_NAME;
    }


    public void setSectionName(String name) {
        VIDEO_PLAY_CONTENT_SECTION_NAME = name;
    }


    public String getHeaderButton() {
        return VIDEO_PLAY_CONTENT_HEADER_BUTTON;
    }

    public void setHeaderButton(String name) {
        VIDEO_PLAY_CONTENT_HEADER_BUTTON = name;
    }

    public String getEpisodeSequenceNo() {
        return episodeSequenceNo;
    }

    public void setEpisodeSequenceNo(String name) {
        this.episodeSequenceNo = name;
    }

    public String getSeasonSequenceNo() {
        return seasonSequenceNo;
    }

    public void setSeasonSequenceNo(String name) {
        this.seasonSequenceNo = name;
    }

    public String getSelectedProfileId() {
        return selectedProfileId;
    }

    public void setSelectedProfileId(String selectedProfileId) {
        this.selectedProfileId = selectedProfileId;
    }

    public String getFreeContent() {
        return VIDEO_PLAY_CONTENT_FREE_CONTENT;
    }


    public void setFreeContent(String FreeContent) {
        VIDEO_PLAY_CONTENT_FREE_CONTENT = FreeContent;
    }


    public String getPaidContent() {
        return VIDEO_PLAY_CONTENT_PAID_CONTENT;
    }


    public void setPaidContent(String PaidContent) {
        VIDEO_PLAY_CONTENT_PAID_CONTENT = PaidContent;
    }


    public String getPayType() {
        return VIDEO_PLAY_CONTENT_PAY_TYPE;
    }


    public void setPayType(String PayType) {
        VIDEO_PLAY_CONTENT_PAY_TYPE = PayType;
    }


    public String getViewAll() {
        return VIDEO_PLAY_CONTENT_VIEW_ALL;
    }


    public void setViewAll(String ViewAll) {
        VIDEO_PLAY_CONTENT_VIEW_ALL = ViewAll;
    }


    public String getSignInScreenCTA() {
        return SIGN_IN_SCREEN_SOURCE;
    }

    public void setSignInScreenCTA(String name) {
        SIGN_IN_SCREEN_SOURCE = name;
    }

    public String getVideo() {
        return VIDEO;
    }


    public void setVideo(String Value) {
        VIDEO = Value;
    }


    public String getTvShow() {
        return TV_SHOW;
    }


    public void setTvShow(String Value) {
        TV_SHOW = Value;
    }


    public String getMovies() {
        return MOVIES;
    }


    public void setMovies(String Value) {
        MOVIES = Value;
    }


    public String getLiveTv() {
        return LIVE_TV;
    }


    public void setLiveTv(String Value) {
        LIVE_TV = Value;
    }

    public String getCatchUp() {
        return CATCH_UP;
    }


    public void setCatchUp(String Value) {
        CATCH_UP = Value;
    }

    public String getAction() {
        return ACTION;
    }


    public void setAction(String Value) {
        ACTION = Value;
    }

    public String getSource() {
        return SOURCE;
    }


    public void setSource(String Value) {
        SOURCE = Value;
    }

    public String getPlayerControls() {
        return PLAYER_CONTROLS;
    }


    public void setPlayerControls(String Value) {
        PLAYER_CONTROLS = Value;
    }

    public String getPlayerRecommendations() {
        return PLAYER_RECOMMENDATIONS;
    }


    public void setPlayerRecommendations(String Value) {
        PLAYER_RECOMMENDATIONS = Value;
    }

    public String getBitrate() {
        return BITRATE;
    }


    public void setBitrate(String Value) {
        BITRATE = Value;
    }

    public String getSubtitle() {
        return SUBTITLE;
    }


    public void setSubtitle(String Value) {
        SUBTITLE = Value;
    }

    public String getSearchQuery() {
        return SEARCH_QUERY;
    }


    public void setSearchQuery(String Value) {
        SEARCH_QUERY = Value;
    }

    public String getSearchSource() {
        return SEARCH_SOURCE;
    }


    public void setSearchSource(String Value) {
        SEARCH_SOURCE = Value;
    }

    public String getSearchSuggestions() {
        return SEARCH_SUGGESTIONS;
    }


    public void setSearchSuggestions(String Value) {
        SEARCH_SUGGESTIONS = Value;
    }

    public String getPartnerName() {
        return PARTNER_NAME;
    }


    public void setPartnerName(String Value) {
        PARTNER_NAME = Value;
    }

    public String getContentPartnerName() {
        return "";
    }


    public String getFavorite() {
        return FAVORITE;
    }


    public void setFavorite(String Value) {
        FAVORITE = Value;
    }

    public String getSeriesName() {
        return SERIES_NAME;
    }


    public void setSeriesName(String Value) {
        SERIES_NAME = Value;
    }

    public String getGenre() {
        return genre;
    }


    public void setGenre(String Value) {
        genre = Value;
    }

    /**
     * Reads the logged user's phone number at each call. It returns "" when there is no user or no
     * number, rather than "-1".
     */
    public String getUserMobileNumber() {
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        User user = preferenceManager.getLoggedUser();
        String mobileNumber = "";
        if (user != null && user.getPhoneNumber() != null) {
            mobileNumber = user.getPhoneNumber();
            // Keeps at most the last ten characters. A 13-character value such as "+00 123456789"
            // becomes its final 10 characters, and values of 10 or fewer characters after trimming
            // are returned unchanged.
            if (mobileNumber != null)
                mobileNumber = mobileNumber.trim().length() > 10 ? mobileNumber.substring(mobileNumber.length() - 10) : mobileNumber;
            else
                mobileNumber = "-1";
            return mobileNumber;
        } else {
            return mobileNumber;
        }
    }

    /**
     * Returns the logged user's external id as a string, or "-1" when there is no user or the id
     * is null. Builders use it for the ott_sms_id entry.
     */
    public String getUserOTTSMSId() {
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        User user = preferenceManager.getLoggedUser();
        String externalUserId = "-1";
        if (user != null && user.getExternalUserId() != null) {
            externalUserId = user.getExternalUserId().toString();
            return externalUserId;
        } else {
            return externalUserId;
        }
    }

    /**
     * Starts from "All" and narrows it to a stored language list. The result can be null in the
     * branches that copy a stored value directly.
     */
    public String getUserProfileLanguage() {
        String langs = "All";
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
            if (Constants.IS_USER_PROFILES_SUPPORTED) {
                User loggedUser = preferenceManager.getLoggedUser();
                List<User.ProfileParentalDetails> profileParentalDetailsList = loggedUser.getProfileParentalDetails();
                // With profiles supported, this uses the languages of the profile whose id equals
                // the logged user's profile id. It keeps "All" when the list or the id is missing,
                // or when no profile matches or the match has no languages.
                if (profileParentalDetailsList != null && loggedUser.getProfileId() != null) {
                    int selectedProfileId = loggedUser.getProfileId();
                    for (User.ProfileParentalDetails profileParentalDetails : loggedUser.getProfileParentalDetails()) {
                        // The loop does not stop at a match, so if two entries share the id, the
                        // last one with non-null languages wins.
                        if (profileParentalDetails.getProfileId() == selectedProfileId) {
                            if (profileParentalDetails.getLangs() != null)
                                langs = profileParentalDetails.getLangs();
                        }

                    }
                }

            } else {
                // Without profile support, this returns the user's own languages, which may be
                // null. Callers handle that by storing "".
                langs = preferenceManager.getLoggedUser().getLanguages();
            }

        } else {
            // When no user is logged in, this tries the multi-language preference first and falls
            // back to the single preferred language when the first is null or blank.
            langs = preferenceManager.getPreferedMultiLanguages();
            if (langs == null || langs.trim().length() == 0)
                langs = preferenceManager.getPreferedeLanguages();
        }

        return langs;
    }

    /**
     * Returns the string "true" only for a logged user with a non-blank id and at least one
     * package. Every other case, including no user, gives "false".
     */
    public String getUserSubscriptionStatus() {
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        if (preferenceManager != null
                && preferenceManager.getLoggedUser() != null && preferenceManager.getLoggedUser().getUserId() != null && preferenceManager.getLoggedUser().getUserId().toString().trim().length() > 0) {
            User loggedUser = preferenceManager.getLoggedUser();
            if (loggedUser == null || loggedUser.getPackages() == null || loggedUser.getPackages().size() <= 0) {
                return "false";
            } else
                return "true";
        } else {
            return "false";
        }
    }

    /**
     * Returns "true" only when the logged user has a non-blank id and the first package's
     * recurrence status is "A", ignoring case. Later packages are not examined.
     */
    public String getUserARStatus() {
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        User user = preferenceManager.getLoggedUser();
        if (user != null && user.getUserId() != null && user.getUserId().toString().trim().length() > 0 && (user.getPackages() != null && user.getPackages().size() > 0 && user.getPackages().get(0).getRecurrenceStatus() != null && user.getPackages().get(0).getRecurrenceStatus().equalsIgnoreCase("A"))) {
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * Returns the stored category of the logged user, or -1 when there is no user or no category.
     * The builders compare against -1 to detect an anonymous user.
     */
    public int getUserCategory()  {
        PreferenceManager preferenceManager =  ApiUtils.Companion.getUtilPreferenceManager(OTTApplication.context);
        User loggedUser = preferenceManager.getLoggedUser();
        if (loggedUser!=null&&loggedUser.getUserCategory()!=null) {
            return loggedUser.getUserCategory();
        } else return -1;
    }


    /**
     * Maps the category to a label. For example, 3 matches WATCHO_LOGIN_MODE and gives its label,
     * while 0, 5 or -1 fall through the switch and keep ANONYMOUS_LOGIN_MODE_LABEL.
     */
    public String getUserLoginMode(int userCategory) {
        String loginMode = ANONYMOUS_LOGIN_MODE_LABEL;
        switch (userCategory) {

            case DISHTV_LOGIN_MODE:
                loginMode = DISHTV_LOGIN_MODE_LABEL;
                break;
            case D2H_LOGIN_MODE:
                loginMode = D2H_LOGIN_MODE_LABEL;
                break;
            case WATCHO_LOGIN_MODE:
                loginMode = WATCHO_LOGIN_MODE_LABEL;
                break;
            case SITI_LOGIN_MODE:
                loginMode = SITI_LOGIN_MODE_LABEL;
                break;
        }
        return loginMode;
    }

    /**
     * Returns one of two shapes. EVENTS_FOR_APPS_FLYER gets user_type, platform and source, and
     * any other selector gets only the mobile number. eventsFor must be non-null.
     */
    public Map<String, Object> firstTimeRegistrationEvent(String source,String eventsFor) {
        HashMap<String, Object> map = new HashMap<>();
        if(eventsFor.equalsIgnoreCase(EVENTS_FOR_APPS_FLYER)) {
            map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
            map.put(AnalyticsManager.ANALYTIC_PLATFORM, getDevicePlatform());
            // The source is compared with equals("") and not trimmed, so only an exactly empty
            // string becomes "-1".
            map.put(AnalyticsManager.ANALYTIC_SCREEN_SOURCE, source.equals("") ? "-1" : source);
        }else{
            map.put(AnalyticsManager.ANALYTIC_MOBILE_NUMBER, getUserMobileNumber());
        }
        CustomLog.d("testtt", "register" + ": " + map);

        return map;
    }

    /**
     * Same branching as firstTimeRegistrationEvent, but the EVENTS_FOR_APPS_FLYER shape also
     * carries the SMS id when SHOW_OTT_SMS_ID is on.
     */
    public HashMap<String, String> generateFirstTimeRegistration(String source,String eventsFor) {
        HashMap map = new HashMap<>();
        if(eventsFor.equalsIgnoreCase(EVENTS_FOR_APPS_FLYER)) {
            map.put(AnalyticsManager.ANALYTIC_USER_TYPE, !getUserLoginMode(getUserCategory()).isEmpty() ? getUserLoginMode(getUserCategory()) : "-1");
            if (ClientConfiguration.SHOW_OTT_SMS_ID) {
                // Stores the SMS id without the blank check used elsewhere. It is "-1" only when
                // getUserOTTSMSId itself returns "-1".
                map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, getUserOTTSMSId());
            }
            map.put(AnalyticsManager.ANALYTIC_PLATFORM, getDevicePlatform());
            map.put(AnalyticsManager.ANALYTIC_SCREEN_SOURCE, source.equals("") ? "-1" : source);
        }else{
            map.put(AnalyticsManager.ANALYTIC_MOBILE_NUMBER, getUserMobileNumber());
        }
        CustomLog.d("testtt", "register" + ": " + map);

        return map;
    }

    /**
     * Builds the play event. It starts from the plan fields with dates, adds the generic user
     * fields, then the content context and watch percentage, and finally the auto-renew status.
     */
    public HashMap<String,Object> generateVideoContentPlayMap(long videoWatchedPercent,String videoName){
        HashMap<String,Object>map=generatePlansDataMap(true);
        // The plan keys and the generic user keys (platform, ott_sms_id, user_type) do not
        // overlap, so putAll only adds entries here.
        map.putAll(generateGenericUserMap(null));
        // The banner title comes from MyRecoManager's content title, with "-1" when that title is
        // null or blank.
        map.put(AnalyticsManager.ANALYTIC_BANNER_TITLE, (MyRecoManager.getInstance().getContentTitle() != null && MyRecoManager.getInstance().getContentTitle().trim().length() > 0) ? MyRecoManager.getInstance().getContentTitle() : "-1");
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, videoName );
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, getSeriesName() != null && getSeriesName().trim().length() > 0 ? getSeriesName() : "-1");
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, (getMediaType() != null && getMediaType().trim().length() > 0) ? getMediaType() : "-1");
        map.put(AnalyticsManager.ANALYTIC_GENRE, (getGenre() != null && getGenre().trim().length() > 0) ? getGenre() : "-1");
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, (getPartnerName() != null && getPartnerName().trim().length() > 0) ? getPartnerName() : "-1");
        // The duration is the percentage with a "%" suffix. For example, 42 becomes "42%" and 0
        // becomes "0%", while any negative value such as -1 becomes "-1".
        map.put(AnalyticsManager.ANALYTIC_VIDEO_PLAY_DURATION, videoWatchedPercent>-1 ? videoWatchedPercent+"%":"-1");
        map.put(AnalyticsManager.ANALYTICS_AR_STATUS,getUserARStatus());

        // The episode and season numbers are taken from the shared context under the same set,
        // non-blank and not "-1" rule as the carousel map.
        if (getEpisodeSequenceNo() != null && getEpisodeSequenceNo().trim().length() > 0 && !getEpisodeSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_EPISODE_NUMBER, getEpisodeSequenceNo());

        if (getSeasonSequenceNo() != null && getSeasonSequenceNo().trim().length() > 0 && !getSeasonSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_SEASON_NUMBER, (getSeasonSequenceNo() != null && getSeasonSequenceNo().trim().length() > 0) ? getSeasonSequenceNo() : "-1");
        return map;
    }

    /**
     * Holds the same fields as the play map, except that it leaves out ar_status and adds
     * header_button at the end.
     */
    public HashMap<String,Object> generateVideoContentPauseMap(long videoWatchedPercent,String videoName){
        HashMap<String,Object> map=generatePlansDataMap(true);
        map.putAll(generateGenericUserMap(null));
        map.put(AnalyticsManager.ANALYTIC_BANNER_TITLE, (MyRecoManager.getInstance().getContentTitle() != null && MyRecoManager.getInstance().getContentTitle().trim().length() > 0) ? MyRecoManager.getInstance().getContentTitle() : "-1");
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE, videoName );
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, getSeriesName() != null && getSeriesName().trim().length() > 0 ? getSeriesName() : "-1");
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, (getMediaType() != null && getMediaType().trim().length() > 0) ? getMediaType() : "-1");
        map.put(AnalyticsManager.ANALYTIC_GENRE, (getGenre() != null && getGenre().trim().length() > 0) ? getGenre() : "-1");
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, (getPartnerName() != null && getPartnerName().trim().length() > 0) ? getPartnerName() : "-1");
        map.put(AnalyticsManager.ANALYTIC_VIDEO_PLAY_DURATION, videoWatchedPercent>-1 ? videoWatchedPercent+"%":"-1");


        if (getEpisodeSequenceNo() != null && getEpisodeSequenceNo().trim().length() > 0 && !getEpisodeSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_EPISODE_NUMBER, getEpisodeSequenceNo());

        if (getSeasonSequenceNo() != null && getSeasonSequenceNo().trim().length() > 0 && !getSeasonSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_SEASON_NUMBER, (getSeasonSequenceNo() != null && getSeasonSequenceNo().trim().length() > 0) ? getSeasonSequenceNo() : "-1");

        // The stored header button is added with "-1" when it is null or blank, including the
        // default single space.
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, getHeaderButton()!=null && getHeaderButton().trim().length()>0? getHeaderButton() : "-1");
        return map;
    }

    /**
     * Holds only rail_name and header_button. The rail title and stored header button are copied
     * unchecked, so either may be null or the default single space.
     */
    public HashMap<String,Object> generateRailViewAllMap(int railPos, String railTitle,String contentTitle){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put(AnalyticsManager.ANALYTIC_RAIL_NAME, railTitle );
        String headerButton = getHeaderButton();
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, headerButton );
        return map;
    }

    /**
     * As a side effect, stores the card's network name as the shared partner name when it is
     * non-blank. Later builders that read getPartnerName then report it, and a card without one
     * leaves the earlier partner in place.
     */
    public HashMap<String,Object> generateRailBannerClickMap(String railTitle, Card cardDetails){
        if(cardDetails!=null){
            if(cardDetails.getTarget()!=null && cardDetails.getTarget().getPageAttributes()!=null){
                if(cardDetails.getTarget().getPageAttributes().getNetworkName()!= null && cardDetails.getTarget().getPageAttributes().getNetworkName().trim().length()>0){
                    setPartnerName(cardDetails.getTarget().getPageAttributes().getNetworkName());
                }
            }
        }

        HashMap<String,Object> map=new HashMap<String,Object>();
        // A null card is allowed. Its title and partner entries become "-1", as do a null or blank
        // rail title.
        map.put(AnalyticsManager.ANALYTIC_RAIL_NAME, railTitle!=null && railTitle.trim().length()>0? railTitle : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_BANNER_TITLE, (cardDetails!=null && cardDetails.getDisplay()!=null && cardDetails.getDisplay().getTitle()!=null && cardDetails.getDisplay().getTitle().trim().length()>0)?cardDetails.getDisplay().getTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, (cardDetails!=null && cardDetails.getTarget()!=null &&cardDetails.getTarget().getPageAttributes()!=null &&cardDetails.getTarget().getPageAttributes()!=null&&cardDetails.getTarget().getPageAttributes().getNetworkName()!=null&&cardDetails.getTarget().getPageAttributes().getNetworkName().trim().length()>0) ? cardDetails.getTarget().getPageAttributes().getNetworkName() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, getHeaderButton()!=null && getHeaderButton().trim().length()>0? getHeaderButton() : "-1"  );
        return map;
    }

    /**
     * Fills everything except the asset title from the shared context and MyRecoManager, with "-1"
     * for null or blank values. It is used when the caller has no per-item details.
     */
    public HashMap<String,Object> generateShareMap(String assetTitle){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put(AnalyticsManager.ANALYTIC_RAIL_NAME, MyRecoManager.getInstance().getCarouselTitle()!=null && MyRecoManager.getInstance().getCarouselTitle().trim().length()>0 ? MyRecoManager.getInstance().getCarouselTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, getHeaderButton()!=null && getHeaderButton().trim().length()>0? getHeaderButton() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_BANNER_TITLE, (MyRecoManager.getInstance().getContentTitle()!=null && MyRecoManager.getInstance().getContentTitle().trim().length()>0)?MyRecoManager.getInstance().getContentTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE,assetTitle );
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, getSeriesName()!=null && getSeriesName().trim().length()>0 ? getSeriesName() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, getMediaType()!=null && getMediaType().trim().length()>0 ? getMediaType() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_GENRE, getGenre()!=null && getGenre().trim().length()>0 ? getGenre() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, getPartnerName()!=null && getPartnerName().trim().length()>0? getPartnerName() : "-1" );



        if(getEpisodeSequenceNo()!=null && getEpisodeSequenceNo().trim().length()>0 &&!getEpisodeSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_EPISODE_NUMBER, getEpisodeSequenceNo() );

        if(getSeasonSequenceNo()!=null && getSeasonSequenceNo().trim().length()>0 &&!getSeasonSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_SEASON_NUMBER, getSeasonSequenceNo()!=null && getSeasonSequenceNo().trim().length()>0 ? getSeasonSequenceNo() : "-1"  );

        return map;
    }

    /**
     * Uses the caller's values for series, media type, genre and partner exactly as given, with no
     * "-1" fallback. Only the episode and season numbers are filtered: they are added when
     * non-blank and not "-1".
     */
    public HashMap<String,Object> generateShareMap(String assetTitle, String channelPartner, String mediaType, String genre, String episodeNo, String seasonNo, String seriesName){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put(AnalyticsManager.ANALYTIC_RAIL_NAME, MyRecoManager.getInstance().getCarouselTitle()!=null && MyRecoManager.getInstance().getCarouselTitle().trim().length()>0 ? MyRecoManager.getInstance().getCarouselTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, getHeaderButton()!=null && getHeaderButton().trim().length()>0? getHeaderButton() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_BANNER_TITLE, (MyRecoManager.getInstance().getContentTitle()!=null && MyRecoManager.getInstance().getContentTitle().trim().length()>0)?MyRecoManager.getInstance().getContentTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE,assetTitle );
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, seriesName );
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, mediaType );
        map.put(AnalyticsManager.ANALYTIC_GENRE, genre );
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, channelPartner );

        if(episodeNo!=null && episodeNo.trim().length()>0 &&!episodeNo.equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_EPISODE_NUMBER, episodeNo );

        if(seasonNo!=null && seasonNo.trim().length()>0 &&!seasonNo.equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_SEASON_NUMBER, seasonNo );

        return map;
    }

    /**
     * Fills the same keys from the same sources as the one-argument generateShareMap.
     */
    public HashMap<String,Object> generateFavouriteMap(String assetTitle){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put(AnalyticsManager.ANALYTIC_RAIL_NAME, MyRecoManager.getInstance().getCarouselTitle()!=null && MyRecoManager.getInstance().getCarouselTitle().trim().length()>0 ? MyRecoManager.getInstance().getCarouselTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, getHeaderButton()!=null && getHeaderButton().trim().length()>0? getHeaderButton() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_BANNER_TITLE, (MyRecoManager.getInstance().getContentTitle()!=null && MyRecoManager.getInstance().getContentTitle().trim().length()>0)?MyRecoManager.getInstance().getContentTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE,assetTitle );
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, getSeriesName()!=null && getSeriesName().trim().length()>0 ? getSeriesName() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, getMediaType()!=null && getMediaType().trim().length()>0 ? getMediaType() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_GENRE, getGenre()!=null && getGenre().trim().length()>0 ? getGenre() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, getPartnerName()!=null && getPartnerName().trim().length()>0? getPartnerName() : "-1" );



        if(getEpisodeSequenceNo()!=null && getEpisodeSequenceNo().trim().length()>0 &&!getEpisodeSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_EPISODE_NUMBER, getEpisodeSequenceNo() );

        if(getSeasonSequenceNo()!=null && getSeasonSequenceNo().trim().length()>0 &&!getSeasonSequenceNo().equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_SEASON_NUMBER, getSeasonSequenceNo()!=null && getSeasonSequenceNo().trim().length()>0 ? getSeasonSequenceNo() : "-1"  );

        return map;
    }

    /**
     * Fills the same keys from the same sources as the seven-argument generateShareMap, with
     * caller values stored as given.
     */
    public HashMap<String,Object> generateFavouriteMap(String assetTitle, String channelPartner, String mediaType, String genre, String episodeNo, String seasonNo, String seriesName){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put(AnalyticsManager.ANALYTIC_RAIL_NAME, MyRecoManager.getInstance().getCarouselTitle()!=null && MyRecoManager.getInstance().getCarouselTitle().trim().length()>0 ? MyRecoManager.getInstance().getCarouselTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, getHeaderButton()!=null && getHeaderButton().trim().length()>0? getHeaderButton() : "-1"  );
        map.put(AnalyticsManager.ANALYTIC_BANNER_TITLE, (MyRecoManager.getInstance().getContentTitle()!=null && MyRecoManager.getInstance().getContentTitle().trim().length()>0)?MyRecoManager.getInstance().getContentTitle() : "-1" );
        map.put(AnalyticsManager.ANALYTIC_ASSET_TITLE,assetTitle );
        map.put(AnalyticsManager.ANALYTIC_SERIES_NAME, seriesName );
        map.put(AnalyticsManager.ANALYTIC_MEDIA_TYPE, mediaType );
        map.put(AnalyticsManager.ANALYTIC_GENRE, genre );
        map.put(AnalyticsManager.ANALYTIC_CHANNEL_PARTNER, channelPartner );

        if(episodeNo!=null && episodeNo.trim().length()>0 &&!episodeNo.equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_EPISODE_NUMBER, episodeNo );

        if(seasonNo!=null && seasonNo.trim().length()>0 &&!seasonNo.equalsIgnoreCase("-1"))
            map.put(AnalyticsManager.ANALYTIC_SEASON_NUMBER, seasonNo );

        return map;
    }

    /**
     * Adds the generic user fields to a fresh map, then the clicked tab name as header_button. A
     * null or blank name becomes "-1".
     */
    public HashMap<String,Object> generateTopMenuCTA(String clickedTabName){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map=generateGenericUserMap(map);
        map.put(AnalyticsManager.ANALYTIC_HEADER_BUTTON, clickedTabName==null || clickedTabName.trim().isEmpty()? "-1" : clickedTabName  );
        CustomLog.d("testtt", "map" + ": " + map);
        return map;
    }

    /**
     * profile_children comes from checkUserProfileType as the string "-1", "false" or "true". The
     * selected language is stored unchecked.
     */
    public HashMap<String, Object> generateProfileNameWithLanguageMap(String selectedLanguage){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, selectedLanguage);
        map.put(AnalyticsManager.ANALYTIC_PROFILE_CHILDREN, checkUserProfileType());

        return map;
    }

    /**
     * Adds the profile language only when isLoginOnAppStart is true and the language is non-blank.
     * profile_children is stored as a Boolean here, not as a string.
     */
    public HashMap<String, Object> generateProfileNameMap(boolean isChild,boolean isLoginOnAppStart){
        HashMap<String, Object> map=new HashMap<String, Object>();
        String language = getUserProfileLanguage();
        if(language!=null && language.trim().length()>0 && isLoginOnAppStart)
            map.put(AnalyticsManager.ANALYTIC_PROFILE_LANGUAGE, language);
        map.put(AnalyticsManager.ANALYTIC_PROFILE_CHILDREN, isChild);


        return map;
    }

    /**
     * Builds the sign-in success event variant that uses getDeviceType for the platform and adds
     * the subscription and auto-renew statuses as "true" or "false" strings.
     */
    public HashMap<String, Object> generateSignInSuccessCleverTap(String source){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put(AnalyticsManager.ANALYTIC_USER_TYPE, (!getUserLoginMode(getUserCategory()).isEmpty() ? getUserLoginMode(getUserCategory()) : "-1"));
        map.put(AnalyticsManager.ANALYTIC_MOBILE_NUMBER,getUserMobileNumber());

        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            map.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, (!getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1"));
        }
        map.put(AnalyticsManager.ANALYTIC_PLATFORM,getDeviceType());
        map.put(AnalyticsManager.ANALYTICS_SUBSCRIPTION_STATUS,getUserSubscriptionStatus());
        map.put(AnalyticsManager.ANALYTICS_AR_STATUS,getUserARStatus());
        return map;

    }

    /**
     * Reads the logged user through the SDK preference manager and returns one of three shapes.
     * The shape depends on whether a package exists, whether the user exists without packages, or
     * whether the SDK, preference manager or user is missing.
     */
    public HashMap<String,Object> generatePlansDataMap(boolean includeLocalDate) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (ottSDK != null) {
            if (ottSDK.getPreferenceManager() != null) {
                User user = ottSDK.getPreferenceManager().getLoggedUser();
                if (user != null) {
                    if (user.getPackages() != null && user.getPackages().size() > 0) {
                        // Uses only the first package. A null package id or a blank name becomes
                        // "-1". When includeLocalDate is true, start and end dates are formatted
                        // by UiUtils.getDateFormat, with "-1" for a null date.
                        User.UserPackage userPackage = user.getPackages().get(0);
                        map.put(AnalyticsManager.ANALYTIC_PLAN_ID, userPackage.getId() != null ? userPackage.getId() : "-1");
                        map.put(AnalyticsManager.ANALYTIC_PLAN_NAME, (userPackage.getName() != null && userPackage.getName().trim().length() > 0) ? userPackage.getName() : "-1");
                        // Duration and amount are not derived from the package. They are always
                        // "-1".
                        map.put(AnalyticsManager.ANALYTIC_PLAN_DURATION, "-1");
                        map.put(AnalyticsManager.ANALYTIC_PLAN_AMOUNT, "-1");
                        if (includeLocalDate) {
                            map.put(AnalyticsManager.ANALYTIC_PLAN_START_DATE, userPackage.getEffectiveFrom() != null ? (UiUtils.getDateFormat(userPackage.getEffectiveFrom())) : "-1");
                            map.put(AnalyticsManager.ANALYTIC_PLAN_END_DATE, userPackage.getExpiryDate() != null ? (UiUtils.getDateFormat(userPackage.getExpiryDate())) : "-1");
                        }
                        return map;
                    }
                    // a logged-in user without packages gets no plan fields
                    return map;
                }
            }
        }


        // Reached when the SDK, its preference manager or the logged user is null. Every plan key
        // is then "-1", and the two date keys are added only when includeLocalDate is true.
        map.put(AnalyticsManager.ANALYTIC_PLAN_ID, "-1");
        map.put(AnalyticsManager.ANALYTIC_PLAN_NAME, "-1");
        map.put(AnalyticsManager.ANALYTIC_PLAN_DURATION, "-1");
        map.put(AnalyticsManager.ANALYTIC_PLAN_AMOUNT, "-1");
        if (includeLocalDate) {
            map.put(AnalyticsManager.ANALYTIC_PLAN_START_DATE, "-1");
            map.put(AnalyticsManager.ANALYTIC_PLAN_END_DATE, "-1");
        }
        return map;
    }

    /**
     * Fills the given map, or a new one when the argument is null, and returns it. A non-null
     * argument is changed in place.
     */
    public HashMap<String, Object> generateUserDataMap(HashMap<String, Object> userMap, boolean includePlanDates) {
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        String userCategory = "-1";
        User user = null;
        String ottSMS = "-1";
        String mobileNumber = "-1";
        if (ottSDK != null) {
            if (ottSDK.getPreferenceManager() != null) {
                user = ottSDK.getPreferenceManager().getLoggedUser();
                if (user != null) {
                    // Each user field keeps its "-1" default unless the logged user supplies a
                    // value. The category is turned into a label through getUserLoginMode.
                    userCategory = (user.getUserCategory() != null) ? getUserLoginMode(user.getUserCategory()) : "-1";
                    ottSMS = user.getExternalUserId() != null ? (user.getExternalUserId().toString()) : "-1";
                    mobileNumber = user.getPhoneNumber() != null ? user.getPhoneNumber() : "-1";
                    // Keeps the last ten characters of a longer number, the same rule as
                    // getUserMobileNumber, but the default here is "-1" instead of "".
                    if (mobileNumber != null)
                        mobileNumber = mobileNumber.trim().length() > 10 ? mobileNumber.substring(mobileNumber.length() - 10) : mobileNumber;
                    else
                        mobileNumber = "";
                }
            }
        }
        userMap.put(AnalyticsManager.ANALYTIC_USER_TYPE, userCategory);
        userMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, ottSMS.trim().isEmpty() ? "-1" : ottSMS);
        userMap.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDevicePlatform().trim().isEmpty() ? getDevicePlatform() : "-1");
        userMap.put(AnalyticsManager.ANALYTIC_MOBILE_NUMBER, mobileNumber);
        // Plan id, name and dates are added only when includePlanDates is true and the user has a
        // package. Unlike generatePlansDataMap, no duration or amount keys are written.
        if (includePlanDates && user != null && user.getPackages() != null && user.getPackages().size() > 0) {
            User.UserPackage userPackage = user.getPackages().get(0);
            userMap.put(AnalyticsManager.ANALYTIC_PLAN_ID, userPackage.getId() != null ? userPackage.getId() : "-1");
            userMap.put(AnalyticsManager.ANALYTIC_PLAN_NAME, (userPackage.getName() != null && userPackage.getName().trim().length() > 0) ? userPackage.getName() : "-1");
            userMap.put(AnalyticsManager.ANALYTIC_PLAN_START_DATE, userPackage.getEffectiveFrom() != null ? (UiUtils.getDateFormat(userPackage.getEffectiveFrom())) : "-1");
            userMap.put(AnalyticsManager.ANALYTIC_PLAN_END_DATE, userPackage.getExpiryDate() != null ? (UiUtils.getDateFormat(userPackage.getExpiryDate())) : "-1");
        }
        CustomLog.d("AnalyticsManager", "userDataMap: " + userMap);
        return userMap;
    }

    /**
     * Wraps one key and value in a new Object-typed map. The caller's key is used as given.
     */
    public HashMap<String, Object> generateSingleValueHashMap(String key, String value) {
        HashMap<String, Object> userMap = new HashMap<>();
        userMap.put(key, value);
        return userMap;
    }

    /**
     * Adds platform, the optional SMS id and user_type to the given map, or to a new map when it
     * is null, and returns that same map. Existing entries with these keys are overwritten.
     */
    public HashMap<String, Object> generateGenericUserMap(HashMap<String, Object> userMap) {
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        // Uses getDeviceType where most String-typed builders use getDevicePlatform. Both
        // currently return "Android".
        userMap.put(AnalyticsManager.ANALYTIC_PLATFORM, !getDeviceType().trim().isEmpty() ? getDeviceType() : "-1");
        if (ClientConfiguration.SHOW_OTT_SMS_ID) {
            userMap.put(AnalyticsManager.ANALYTIC_USER_SMS_ID, (!getUserOTTSMSId().trim().isEmpty() ? getUserOTTSMSId() : "-1"));
        }
        userMap.put(AnalyticsManager.ANALYTIC_USER_TYPE, (!getUserLoginMode(getUserCategory()).isEmpty() ? getUserLoginMode(getUserCategory()) : "-1"));
        return userMap;
    }

    /**
     * Combines the generic user fields with the plan fields without dates, then adds the query.
     * Both helper maps come from the shared instance, even when this method is called on another
     * instance.
     */
    public HashMap<String, Object> generateSearchMap(String query) {
        HashMap<String, Object> HashMap1 = getInstance().generateGenericUserMap(null);
        HashMap<String, Object> HashMap2 = getInstance().generatePlansDataMap(false);
        HashMap1.putAll(HashMap2);

        // The key is lower-cased, so "Search_Query" becomes "search_query". It is therefore a
        // different entry from the mixed-case key that generateSearchQuery writes.
        HashMap1.put(AnalyticsManager.ANALYTIC_SEARCH_QUERY.toLowerCase(), query);

        return HashMap1;
    }
}
