/*
 * Gathers the string keys and values that screens put into and read from intent extras and
 * fragment arguments, plus four int item types for lists. Each string's value is its constant's
 * name in lower case, and no two values repeat, so a key read through one constant never picks up
 * an extra written under another.
 */
package com.evberen.ott.utils;

/**
 * Names of the extras and arguments screens hand each other, the values of "where the user came
 * from" (NAV_FROM), and the item types of the lists.
 */
public final class NavigationConstants {

    /**
     * The constructor is private, so the class is never instantiated and only holds constants.
     */
    private NavigationConstants() {
    }

    // a favourites grid shown as GRID_ITEM has all its cards selected (the posters' view type 1)
    public static final int GRID_ITEM = 1;
    /**
     * LIST_ITEM, GRID_ITEM, ROW_ITEM and RELATIVE_ITEM are 0, 1, 2 and 3. Each number is used
     * once, so a switch over them tells them apart, and a new type needs a number not yet taken.
     */
    public static final int LIST_ITEM = 0;
    public static final int ROW_ITEM = 2;
    public static final int RELATIVE_ITEM = 3;

    /**
     * A Bundle finds an extra by exact string equality, so the writer and the reader must name the
     * same constant. What gets matched is a value's spelling, such as complaiance_report, not the
     * constant's name.
     */
    public static final String BANNER_HEADER_CODE = "banner_header_code";
    public static final String CANCELURL = "cancelurl";
    public static final String COMPLAIANCE_REPORT = "complaiance_report";
    public static final String CONTENT_PAGE = "content_page";
    public static final String CONTENT_PAGE_PATH_STRING = "content_page_path_string";
    public static final String CONTEXT = "context";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String EXPIRY_DATE = "expiry_date";
    public static final String FAQ = "faq";
    public static final String FILTERS_LIST = "filters_list";
    public static final String FILTERS_MULTISELECTION = "filters_multiselection";
    public static final String FILTERS_TYPE = "filters_type";
    public static final String FROM_INTRO = "from_intro";
    public static final String FROM_SIGNUP = "from_signup";
    public static final String GRIEVANCE_REDRESSAL = "grievance_redressal";
    public static final String HEADER_IMAGE_PREVIEW_URL = "header_image_preview_url";
    public static final String INPUT_STRING = "input_string";
    public static final String IS_OPTED_FOR_PROMOTIONS = "is_opted_for_promotions";
    public static final String ITEM = "item";
    public static final String LIST_TYPE = "list_type";
    public static final String MAIN_MENU_TARGET_PATH = "main_menu_target_path";
    public static final String MASTER_PACK_ID = "master_pack_id";
    public static final String MENU_ITEM_CODE = "menu_item_code";
    public static final String MENU_ITEM_POSITION = "menu_item_position";
    public static final String NAV_ABOUTUS = "nav_aboutus";
    public static final String NAV_ACCOUNT = "nav_account";
    public static final String NAV_ANONYMOUS_USER = "nav_anonymous_user";
    public static final String NAV_COMING_FROM = "nav_coming_from";
    /**
     * The name mixes case, but the value is lower case like all the others.
     */
    public static final String NAV_COMING_UpNext = "nav_coming_upnext";
    public static final String NAV_CONTACT_US = "nav_contact_us";
    public static final String NAV_COOKIE_POLICY = "nav_cookie_policy";
    public static final String NAV_FROM = "nav_from";
    public static final String NAV_FROM_CTAPPINBOX = "nav_from_ctappinbox";
    public static final String NAV_FROM_DETAILS = "nav_from_details";
    public static final String NAV_FROM_DISH = "nav_from_dish";
    public static final String NAV_FROM_HAMBURGER_CONTACT = "nav_from_hamburger_contact";
    public static final String NAV_FROM_HAMBURGER_FAQ = "nav_from_hamburger_faq";
    public static final String NAV_FROM_HAMBURGER_PRIVACY = "nav_from_hamburger_privacy";
    public static final String NAV_FROM_HAMBURGER_TERMS = "nav_from_hamburger_terms";
    public static final String NAV_FROM_HOME = "nav_from_home";
    public static final String NAV_FROM_MENU = "nav_from_menu";
    public static final String NAV_FROM_NOTIFICATION = "nav_from_notification";
    public static final String NAV_FROM_ONELINK = "nav_from_onelink";
    public static final String NAV_FROM_PATH = "nav_from_path";
    public static final String NAV_FROM_PAYMENT = "nav_from_payment";
    public static final String NAV_FROM_PLAYER = "nav_from_player";
    public static final String NAV_FROM_SETTINGS = "nav_from_settings";
    public static final String NAV_FROM_SUBSCRIBE = "nav_from_subscribe";
    public static final String NAV_HELP = "nav_help";
    public static final String NAV_INTERNAL_BROWSER = "nav_internal_browser";
    public static final String NAV_PDF = "nav_pdf";
    public static final String NAV_PLANS = "nav_plans";
    /**
     * NAV_PLAN_URL and NAV_PLANS differ, as do WEB_URL and WEB_URL_FROM_USER_PROFILES below.
     * Similar names here never share a value.
     */
    public static final String NAV_PLAN_URL = "nav_plan_url";
    public static final String NAV_PRIVACY_POLICY = "nav_privacy_policy";
    public static final String NAV_PRIVACY_TERMS = "nav_privacy_terms";
    public static final String NAV_TAKE_A_TEST = "nav_take_a_test";
    public static final String NAV_TARGET_PATH = "nav_target_path";
    public static final String NAV_WHOISWATCHING = "nav_whoiswatching";
    public static final String NEW_IDENTIFIER = "new_identifier";
    /**
     * ORDER_ID ("order_id") and ORDERID ("orderid") are separate keys, so an extra put under one
     * is not found under the other.
     */
    public static final String ORDER_ID = "order_id";
    public static final String OTP = "otp";
    public static final String OTP_SKIPPABLE = "otp_skippable";
    public static final String PACK_ID = "pack_id";
    /**
     * PAGEPATH, PAGE_TYPE and CONTENT_PAGE_PATH_STRING are three distinct keys.
     */
    public static final String PAGEPATH = "pagepath";
    public static final String PAGE_TYPE = "page_type";
    public static final String PAYMENT_AMAZON_INAPP = "payment_amazon_inapp";
    public static final String PAYMENT_CHANGE_PLAN = "payment_change_plan";
    public static final String PAYMENT_ROKU_INAPP = "payment_roku_inapp";
    public static final String PAYMENT_TYPE_INAPP = "payment_type_inapp";
    public static final String PAYMENT_UPGRADE_PLAN = "payment_upgrade_plan";
    public static final String PD_VALUE = "pd_value";
    public static final String PURCHASE_GATEWAY = "purchase_gateway";
    public static final String PURCHASE_IDS = "purchase_ids";
    public static final String PURCHASE_VALUE = "purchase_value";
    public static final String REFERENCE_KEY = "reference_key";
    public static final String REFERENCE_VAL_ID = "reference_val_id";
    public static final String SCREENSOURCE = "screensource";
    public static final String SCREEN_TYPE = "screen_type";
    public static final String SECTIONDATA = "sectiondata";
    public static final String SERVICES_TARGET_PATH = "services_target_path";
    public static final String TITLE = "title";
    public static final String TRANSACTIONALPACK = "transactionalpack";
    public static final String WEB_URL = "web_url";
    public static final String WEB_URL_FROM_USER_PROFILES = "web_url_from_user_profiles";

    // start
    public static final String CURRENCY = "currency";
    public static final String CURRENCY_SYMBOL = "currency_symbol";
    /**
     * FROM_DETAILS ("from_details") and NAV_FROM_DETAILS ("nav_from_details") are distinct
     * strings, so a check against one does not match the other.
     */
    public static final String FROM_DETAILS = "from_details";
    public static final String ITEM_CODE = "item_code";
    public static final String NAV_FROM_BANNER = "nav_from_banner";
    public static final String NAV_FROM_PAGETYPE_LIST = "nav_from_pagetype_list";
    public static final String ORDERID = "orderid";
    /**
     * PAYMENT_TYPE is distinct from PAYMENT_TYPE_INAPP, and the PURCHASE_* strings here are
     * distinct from PURCHASE_GATEWAY, PURCHASE_IDS and PURCHASE_VALUE above.
     */
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String PURCHASED_PACKAGES = "purchased_packages";
    public static final String PURCHASE_DURATION = "purchase_duration";
    public static final String PURCHASE_FREE_TRIAL = "purchase_free_trial";
    public static final String PURCHASE_FREE_TRIAL_EXPIRY = "purchase_free_trial_expiry";
    public static final String PURCHASE_FREE_TRIAL_TEXT = "purchase_free_trial_text";
    public static final String PURCHASE_ITEM = "purchase_item";
    public static final String PURCHASE_PACK_TYPE = "purchase_pack_type";
    public static final String TARGET_PAGE = "target_page";
}
