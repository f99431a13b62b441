/*
 * Holds app-wide feature switches, limits and keys as static fields with built-in defaults.
 * updateClientConfigurations overwrites them from the Configs that OttSDK has loaded. Only values
 * the server sent (non-null) replace defaults, except flexiPlanWebSiteUrl, which is always
 * replaced. Readers see whatever value is current, so values read before the update are the
 * defaults.
 */
package com.evberen.ott.utils;

import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.user.Configs;

public class Configurations {

    public static boolean showOTP = true;
    public static boolean verifyOTPWhileSubscription = true;
    public static String mobileSeriesRegex;

    public static final boolean FETCH_MOBILE_NUMBER_FROM_HEADER = false;
    public static final boolean ENABLE_DISPLAY_LANGUAGE = false;


    /**
     * Default expiry is 7 days: 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
     */
    public static long offlineDownloadExpiryDays = 7*24*60*60*1000;
    /**
     * Default is 24*60*60*1000 = 86,400,000 ms, the same millisecond unit the server value is
     * converted to.
     */
    public static long offlineDownloadExpiryTagInHours = 24*60*60*1000;
    public static int offlineDownloadMaxLimit = 10;
    public static boolean enableOfflineDownloads=false;

    public static boolean showAds = false;
    public static boolean showBannerAds = false;
    public static boolean showInterstitialAds = false;
    public static boolean showNativeAds = false;
    public static boolean isBannerAdLoaded = false;
    public static boolean showChromeCast=false;
    public static boolean showPlayerAds = false;
    public static final boolean ENABLE_GOOGLE_INAPPUPDATE = false;
    public static final boolean ENABLE_GDPR = true;
    public static boolean showMenuWebView=true;
    public static boolean showLocalAds = false;

    public static String appID = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";


    /**
     * Copies configuration values into the fields one at a time. A NullPointerException anywhere
     * is swallowed and skips the remaining steps, but fields already assigned keep their new
     * values.
     */
    public static void updateClientConfigurations(){

        try {
            OttSDK ottSDK = OttSDK.getInstance();
            if (ottSDK!=null && ottSDK.getApplicationManager()!=null && ottSDK.getApplicationManager().getAppConfigurations()!=null) {
                Configs configs = ottSDK.getApplicationManager().getAppConfigurations();

                if(configs.getValidMobileRegex()!=null){
                    mobileSeriesRegex = configs.getValidMobileRegex();
                }

                if(configs.getPackageOtpMandatory()!=null){
                    // Only the text "false", in any letter case, disables OTP verification;
                    // nothing here sets it back to true.
                    if(configs.getPackageOtpMandatory().equalsIgnoreCase("false")){
                        verifyOTPWhileSubscription=false;
                    }
                }

                if(configs.getOfflineDownloadExpiryDays()!=null){
                    // Example: "3" gives 3*24*60*60 = 259,200, then times 1000L = 259,200,000 ms.
                    offlineDownloadExpiryDays = Integer.parseInt(configs.getOfflineDownloadExpiryDays())*24*60*60*1000L; // Days to millis
                }

                if(configs.getOfflineContentExpiryTagInHours()!=null){
                    // Example: "12" gives 12*60*60 = 43,200, then times 1000L = 43,200,000 ms.
                    offlineDownloadExpiryTagInHours = Integer.parseInt(configs.getOfflineContentExpiryTagInHours())*60*60*1000L; // Hours to millis
                }

                if(configs.getOfflineDownloadsLimit()!=null){
                    offlineDownloadMaxLimit = Integer.parseInt(configs.getOfflineDownloadsLimit());
                }

                if(configs.getEnableOfflineDownloads()!=null){
                    enableOfflineDownloads = Boolean.parseBoolean(configs.getEnableOfflineDownloads());
                }

                if (configs.getParentalControlPinLength() != null) {
                    ParentalControlPinLength = Integer.parseInt(configs.getParentalControlPinLength());
                }

                if (configs.getParentalControlPopupMessage() != null) {
                    ParentalControlPopupMessage = configs.getParentalControlPopupMessage();
                }

                // Assigned even when the server value is null, which replaces any earlier value.
                flexiPlanWebSiteUrl = configs.getFlexiPlanWebSiteUrl();

            }
        }
        catch (NullPointerException e)
        {

        }

    }

    /**
     * Defaults to a four-digit PIN until the server sends a length.
     */
    public static int ParentalControlPinLength = 4;
    public static String ParentalControlPopupMessage = "";
    public static String flexiPlanWebSiteUrl;

}
