/*
 * Holds app-wide feature switches and display settings as static fields that other classes read
 * directly. Fields marked final are compile-time constants, which Java inlines into the classes
 * that read them, so changing one requires rebuilding those classes. The non-final ones start with
 * the value shown and can be reassigned at run time. Every later reader in the process sees such a
 * change.
 */
package com.evberen.ott;

public class ClientConfiguration {
    
    /**
     * A mutable path that starts empty and can be assigned at run time.
     */
    public static String activateDeviceTargetPath = "";
    public static final boolean isShowAppSettings = false;
    public static final boolean ENABLE_MOENGAGE_ANALYTICS = false;
    public static final boolean ENABLE_FIREBASE_ANALYTICS = true;
    public static final boolean ENABLE_APPSFLYER_ANALYTICS = true;
    public static boolean isShowFavIconinPlayer = false;
    public static boolean isVideoGraphAnalyticsEnabled = false;

    public static final boolean isGuideShow24Hrs = false;
    public static final boolean isLaunchRecyclerEpg = false;
    public static final boolean isLaunchTestFragment = false;
    //scroll
    public static final boolean isHomeTabScrollable = false;
    public static final boolean isHomeTabSelected = false;
    public static boolean isShowVideoQualitySettings = true;

    /**
     * Non-final and starting false, so whatever code sets it must also reset it.
     */
    public static boolean isNavfromDetailspage=false;


    public static final boolean ENABLE_OFFLINE_DOWNLOADS = true;
    public static final boolean IS_SPLASH_SCREEN_FINISH_FROM_NOTIFICATION = false;
    /**
     * A string in #RRGGBB hex form, not a packed int color.
     */
    public static final String themeColor = "#eb3495";

    /**
     * The maximum-bitrate switch is a fixed constant, while the minimum one below is non-final and
     * can be turned on at run time.
     */
    public static final boolean ENABLE_SET_MAX_BITRATE = true;
    public static boolean ENABLE_SET_MIN_BITRATE = false;
    public static boolean isDayNightMode = false;

    // sign up page //
    public static boolean isShowEmailField = false;
    public static boolean isShowMobileField = false;
    public static boolean confirmPasswordFieldEnable = false;
    public static boolean SHOW_OTT_SMS_ID = false;

    // userDat api and Navigation variables //
    public static final boolean isUserAccountNav=false;
    public static final boolean isAccountSignoutBtn = false;
    public static final boolean isAccountWebNavg = true;

     public static final boolean isEnableToolbar = false;
    public static final boolean isEnableToolbarFromActivateDevice = true;
    public static final boolean Is_BottomMenuShowInPlansPage = false;
    public static final boolean isFocusCreateProfileBtn = false;
    public static final boolean isHeaderTextBoldUpperCase =false;//make headerTxt Bold and caps
    public static final boolean isShowVoucherCard = true;//show voucher card
    //Localization//
    public static final boolean isLocalizationSupported = false;
    public static final boolean IS_PAYMENT_SUPPORTED = true;



    public static boolean SHOW_FOOTER_MENU_IN_SETTINGS_SCREEN = true;

    public static final boolean IS_DOB_STARTS_WITH_MONTH_SIGNUP = false;


    /**
     * A constant, so the compiler can drop branches on it in the classes that read it when it is
     * false.
     */
    public static final boolean IS_PRODUCTION = true;

    //Dynamic Environment switch: Switch environments across app
    public static final boolean isDynamicEnvironmentSwitchSupported = false;

    public static final boolean navWebForPlans =true;
    public static final boolean SHOW_FIRST_LAST_NAMES_LAYOUT=false;

    // remove data from session when you logout
    public static final boolean isClearPlayerSavedObjects = true;
    public static final boolean showAddProfileInList = false;
    public static final boolean isToolbarSearchIconVisible = false;
    public static final boolean isShowForgotPin = false;
    public static final boolean isShowPlayerSettingBtn = true;

    public static final boolean isShowFavouriteTitleInToolbar = false;
    public static final boolean isShowToolbarAllMenus = false;
    public static final boolean isShowToolbarNavBar = false;
    //Subtitle and Multiple Audio support flag//
    public static final boolean isMultipleAudioAndSubTitles = true;
    public static final boolean isMultipleAudio = true;
    public static final boolean isInstallReferrer = true;
    public static final boolean isPromoCodeEnabled = true;
    public static final boolean ENABLE_GOOGLE_INAPPUPDATE = true;
    public static final boolean isShowArrowUserProfile = false;
    public static final boolean isNewConfigSiteUrlForWeb = true;
    public static final boolean isShowWelcomVideo = true;
    public static final boolean ENABLE_NEW_LOGIN_SCREEN = true;
    public static final boolean SHOW_LANDSCAPE_PLAYER = false;
    public static final boolean ENABLE_DISPLAY_LANGUAGE = false;
    public static final boolean isUpdateAds=false;

    public static final boolean IS_GDPR_ENABLED = true;
    public static final boolean SHOW_USER_SUBSCRIPTION_OFFER = true;
    public static boolean ENABLE_CLEVERTAP = false;
    public static final boolean doSearchWillHavePopularCategoriesOrRecentKeywords = true;
    public static boolean APPLY_SEARCH_HISTORY_BG = false;
    public static final boolean hideHeaderViewAllText = true;
    public static final boolean SET_BOTTOM_PADDING_FOR_SEARCH_ITEM = true;
    public static final boolean paddingForHomeViewpager = false;
    /**
     * isV2AnalyticsEnabled, isFromDeeplink and isPartnerDeeplinkingEnabled are non-final and start
     * false. Once set at run time, they stay set for the life of the process unless reset.
     */
    public static boolean isV2AnalyticsEnabled = false;
    public static boolean isFromDeeplink = false;
    public static boolean isPartnerDeeplinkingEnabled = false;

}
