/*
 * Holds a flat key-to-text map of app settings as Gson fills it: each private field takes the JSON
 * value whose key matches its @SerializedName exactly, case included. Nothing here converts,
 * validates or defaults a value, so every getter returns the received text, or null when the key
 * was absent. There are no setters, so after parsing an instance only changes if it is parsed
 * again. Callers that need a flag, number, link or pattern do that conversion themselves where
 * they read it.
 */
package com.evberen.ottsdk.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app configuration the server sends with the configuration data; every value is text.
 */
public class Configs {
    /**
     * Every field is String even where the key suggests a flag or a number; Gson's String mapping
     * turns a JSON true into "true" and 30 into "30", but an object or array value makes the whole
     * parse fail.
     */
    @SerializedName("allowedCountriesList")
    @Expose
    private String allowedCountriesList;
    /**
     * Message fields like this one and the plan texts below are kept verbatim; nothing here trims,
     * formats or fills placeholders in them.
     */
    @SerializedName("amazonPaymentUpgradeMessage")
    @Expose
    private String amazonPaymentUpgradeMessage;
    /**
     * The two ad unit ids differ only by the Player part of the key; mixing up the keys would swap
     * them silently, since both are plain text.
     */
    @SerializedName("bannerAdUnitIdAndroid")
    @Expose
    private String bannerAdUnitIdAndroid;
    @SerializedName("bannerAdUnitIdPlayerAndroid")
    @Expose
    private String bannerAdUnitIdPlayerAndroid;
    @SerializedName("basicPlanButtonText")
    @Expose
    private String basicPlanButtonText;
    @SerializedName("basicPlanMessageDescription")
    @Expose
    private String basicPlanMessageDescription;
    @SerializedName("basicPlanMessageText")
    @Expose
    private String basicPlanMessageText;
    /**
     * Kept as text, so leading zeros or a plus sign survive; parsing it as a number would lose
     * them.
     */
    @SerializedName("callingNumber")
    @Expose
    private String callingNumber;
    @SerializedName("channelRecommendationText")
    @Expose
    private String channelRecommendationText;
    /**
     * Link fields such as this one, siteURL and the other *Url keys are not checked; an empty or
     * relative value reaches the caller unchanged.
     */
    @SerializedName("cookiePolicyPageUrl")
    @Expose
    private String cookiePolicyPageUrl;
    /**
     * Flag-like fields (enable*, is*, show*, support*) arrive as text, so a reader must parse
     * them; for example Boolean.parseBoolean gives true only for "true" in any case, and false for
     * null, "1" or "yes".
     */
    @SerializedName("enableBitrateFeature")
    @Expose
    private String enableBitrateFeature;
    @SerializedName("enableClosedcaptions")
    @Expose
    private String enableClosedcaptions;
    @SerializedName("enableNdvr")
    @Expose
    private String enableNdvr;
    @SerializedName("enableOfflineDownloads")
    @Expose
    private String enableOfflineDownloads;
    /**
     * Numeric text such as this must be parsed by the reader: Integer.parseInt("300") gives 300,
     * while null or "" throws NumberFormatException, so readers need a fallback.
     */
    @SerializedName("externalBrowserValidityTimeInSec")
    @Expose
    private String externalBrowserValidityTimeInSec;
    @SerializedName("externalWebsiteUrl")
    @Expose
    private String externalWebsiteUrl;
    /**
     * Target paths are kept as text; nothing here checks them against any page path.
     */
    @SerializedName("favouritesTargetPath")
    @Expose
    private String favouritesTargetPath;
    /**
     * Two separate keys that differ only by WebSite; each is filled on its own, and either may be
     * null while the other is set.
     */
    @SerializedName("flexiPlanUrl")
    @Expose
    private String flexiPlanUrl;
    @SerializedName("flexiPlanWebSiteUrl")
    @Expose
    private String flexiPlanWebSiteUrl;
    /**
     * The value must arrive as a JSON string; an embedded object in this key would make the whole
     * Configs parse fail, and any structure inside the text is left for the reader to parse.
     */
    @SerializedName("helpJsonString")
    @Expose
    private String helpJsonString;
    @SerializedName("homePageTestUrl")
    @Expose
    private String homePageTestUrl;
    @SerializedName("homeTestButtonText")
    @Expose
    private String homeTestButtonText;
    @SerializedName("interstitialStaticPopup")
    @Expose
    private String interstitialStaticPopup;
    /**
     * The is* keys keep the prefix in their getters too, giving names like getIsCallSupported
     * rather than isCallSupported.
     */
    @SerializedName("isCallSupported")
    @Expose
    private String isCallSupported;
    @SerializedName("isFacebookLoginSupported")
    @Expose
    private String isFacebookLoginSupported;
    @SerializedName("isPictureInPictureEnabled")
    @Expose
    private String isPictureInPictureEnabled;
    @SerializedName("klikkVideoAnalyticsUrl")
    @Expose
    private String klikkVideoAnalyticsUrl;
    /**
     * maxBitRate and minBitrateAllowed differ in the capitalisation of Bitrate, and each key must
     * match exactly. Unlike VideoQualitySetting's Integer bitrates these are text, so comparing
     * them means parsing first: compared as text, "900" sorts after "1200".
     */
    @SerializedName("maxBitRate")
    @Expose
    private String maxBitRate;
    @SerializedName("minBitrateAllowed")
    @Expose
    private String minBitrateAllowed;
    /**
     * Numeric text with no unit in its type; the reader picks the unit when parsing.
     */
    @SerializedName("minDurationToShowUpnext")
    @Expose
    private String minDurationToShowUpnext;
    @SerializedName("moviePlayerRecommendationText")
    @Expose
    private String moviePlayerRecommendationText;
    @SerializedName("myPurchasesTargetPathMobiles")
    @Expose
    private String myPurchasesTargetPathMobiles;
    @SerializedName("noPlanButtonText")
    @Expose
    private String noPlanButtonText;
    @SerializedName("noPlanMessageDescription")
    @Expose
    private String noPlanMessageDescription;
    @SerializedName("noPlanMessageText")
    @Expose
    private String noPlanMessageText;
    /**
     * offlineContentExpiryTagInHours, offlineDownloadExpiryDays and offlineDownloadsLimit are all
     * numeric text with no default; an absent key gives null, not zero.
     */
    @SerializedName("offlineContentExpiryTagInHours")
    @Expose
    private String offlineContentExpiryTagInHours;
    @SerializedName("offlineDownloadExpiryDays")
    @Expose
    private String offlineDownloadExpiryDays;
    @SerializedName("offlineDownloadsLimit")
    @Expose
    private String offlineDownloadsLimit;
    /**
     * maxOTPLength and parentalControlPinLength are lengths held as text; a reader checking input
     * length must parse them first, so "6" gives 6, and must guard against null.
     */
    @SerializedName("maxOTPLength")
    @Expose
    private String maxOTPLength;
    @SerializedName("packageOtpMandatory")
    @Expose
    private String packageOtpMandatory;
    @SerializedName("parentalControlPinLength")
    @Expose
    private String parentalControlPinLength;
    @SerializedName("parentalControlPopupMessage")
    @Expose
    private String parentalControlPopupMessage;
    @SerializedName("playLastChannelOnLaunch")
    @Expose
    private String playLastChannelOnLaunch;
    @SerializedName("privacyPolicyPageUrl")
    @Expose
    private String privacyPolicyPageUrl;
    @SerializedName("rokuPaymentUpgradeMessage")
    @Expose
    private String rokuPaymentUpgradeMessage;
    /**
     * Held as one string; any list structure inside it is for the reader to split or parse.
     */
    @SerializedName("searchStaticMenus")
    @Expose
    private String searchStaticMenus;
    /**
     * An absent show* key gives null, which Boolean.parseBoolean reads as false, so a missing key
     * and an explicit "false" look the same to such a reader.
     */
    @SerializedName("showBannerPartnerIcon")
    @Expose
    private String showBannerPartnerIcon;
    @SerializedName("showBannerTitle")
    @Expose
    private String showBannerTitle;
    @SerializedName("showCtAppInbox")
    @Expose
    private String showCtAppInbox;
    @SerializedName("showPackages")
    @Expose
    private String showPackages;
    @SerializedName("showSignup")
    @Expose
    private String showSignup;
    @SerializedName("showStreamBitRate")
    @Expose
    private String showStreamBitRate;
    @SerializedName("signinPageInfo")
    @Expose
    private String signinPageInfo;
    @SerializedName("signinTitle")
    @Expose
    private String signinTitle;
    @SerializedName("signupTitle")
    @Expose
    private String signupTitle;
    /**
     * The key is siteURL with URL in capitals, unlike the *Url keys; Gson will not fill it from a
     * key spelled siteUrl.
     */
    @SerializedName("siteURL")
    @Expose
    private String siteURL;
    @SerializedName("supportAppleLogin")
    @Expose
    private String supportAppleLogin;
    @SerializedName("supportAppsFlyer")
    @Expose
    private String supportAppsFlyer;
    @SerializedName("supportCleverTap")
    @Expose
    private String supportCleverTap;
    @SerializedName("supportFirebase")
    @Expose
    private String supportFirebase;
    @SerializedName("supportGoogleLogin")
    @Expose
    private String supportGoogleLogin;
    @SerializedName("supportMoengage")
    @Expose
    private String supportMoengage;
    /**
     * Plural in name but a single string; a list, if any, is packed into the text.
     */
    @SerializedName("supportedVideoAnalytics")
    @Expose
    private String supportedVideoAnalytics;
    @SerializedName("swagUploadSupport")
    @Expose
    private String swagUploadSupport;
    @SerializedName("takeAtestButtonText")
    @Expose
    private String takeAtestButtonText;
    @SerializedName("termsConditionsPageUrl")
    @Expose
    private String termsConditionsPageUrl;
    @SerializedName("tvshowPlayerRecommendationText")
    @Expose
    private String tvshowPlayerRecommendationText;
    /**
     * Passed through as raw text and never compiled here, so a reader calling Pattern.compile must
     * handle null and a PatternSyntaxException from a bad pattern.
     */
    @SerializedName("validMobileRegex")
    @Expose
    private String validMobileRegex;
    @SerializedName("voucherCodeParams")
    @Expose
    private String voucherCodeParams;
    @SerializedName("waterMarkInfoOnPlayer")
    @Expose
    private String waterMarkInfoOnPlayer;
    /**
     * Fields from here on follow the same rules: exact key match, text value, null when absent.
     */
    @SerializedName("activeScreensTitleFromSettings")
    @Expose
    private String activeScreensTitleFromSettings;
    @SerializedName("adVmapId")
    @Expose
    private String adVmapId;
    /**
     * The JSON key is upper case and matched as written; the getter keeps the same spelling,
     * getDEMO_GATEWAY_ERROR_MESSAGE.
     */
    @SerializedName("DEMO_GATEWAY_ERROR_MESSAGE")
    @Expose
    private String DEMO_GATEWAY_ERROR_MESSAGE;
    @SerializedName("maxDvrDisplayText")
    @Expose
    private String maxDvrDisplayText;
    /**
     * The key is all lower case, maxdvrtime, unlike maxDvrDisplayText above; a key spelled
     * maxDvrTime would be ignored.
     */
    @SerializedName("maxdvrtime")
    @Expose
    private String maxdvrtime;
    @SerializedName("encryptStreamApi")
    @Expose
    private String encryptStreamApi;
    @SerializedName("startOverTextMessage")
    @Expose
    private String startOverTextMessage;
    @SerializedName("lmsApiUrl")
    @Expose
    private String lmsApiUrl;

    /**
     * Getters hand back the stored reference; Strings are immutable, so callers cannot change this
     * object through them.
     */
    public String getAllowedCountriesList() {
        return allowedCountriesList;
    }

    public String getAmazonPaymentUpgradeMessage() {
        return amazonPaymentUpgradeMessage;
    }

    public String getBannerAdUnitIdAndroid() {
        return bannerAdUnitIdAndroid;
    }

    public String getBannerAdUnitIdPlayerAndroid() {
        return bannerAdUnitIdPlayerAndroid;
    }

    public String getBasicPlanButtonText() {
        return basicPlanButtonText;
    }

    public String getBasicPlanMessageDescription() {
        return basicPlanMessageDescription;
    }

    public String getBasicPlanMessageText() {
        return basicPlanMessageText;
    }

    public String getCallingNumber() {
        return callingNumber;
    }

    public String getChannelRecommendationText() {
        return channelRecommendationText;
    }

    public String getCookiePolicyPageUrl() {
        return cookiePolicyPageUrl;
    }

    /**
     * Returns text such as "true" rather than a boolean, and null when the key was missing.
     */
    public String getEnableBitrateFeature() {
        return enableBitrateFeature;
    }

    public String getEnableClosedcaptions() {
        return enableClosedcaptions;
    }

    public String getEnableNdvr() {
        return enableNdvr;
    }

    public String getEnableOfflineDownloads() {
        return enableOfflineDownloads;
    }

    public String getExternalBrowserValidityTimeInSec() {
        return externalBrowserValidityTimeInSec;
    }

    public String getExternalWebsiteUrl() {
        return externalWebsiteUrl;
    }

    public String getFavouritesTargetPath() {
        return favouritesTargetPath;
    }

    public String getFlexiPlanUrl() {
        return flexiPlanUrl;
    }

    public String getFlexiPlanWebSiteUrl() {
        return flexiPlanWebSiteUrl;
    }

    public String getHelpJsonString() {
        return helpJsonString;
    }

    public String getHomePageTestUrl() {
        return homePageTestUrl;
    }

    public String getHomeTestButtonText() {
        return homeTestButtonText;
    }

    public String getInterstitialStaticPopup() {
        return interstitialStaticPopup;
    }

    public String getIsCallSupported() {
        return isCallSupported;
    }

    public String getIsFacebookLoginSupported() {
        return isFacebookLoginSupported;
    }

    public String getIsPictureInPictureEnabled() {
        return isPictureInPictureEnabled;
    }

    public String getKlikkVideoAnalyticsUrl() {
        return klikkVideoAnalyticsUrl;
    }

    public String getMaxBitRate() {
        return maxBitRate;
    }

    public String getMinBitrateAllowed() {
        return minBitrateAllowed;
    }

    public String getMinDurationToShowUpnext() {
        return minDurationToShowUpnext;
    }

    public String getMoviePlayerRecommendationText() {
        return moviePlayerRecommendationText;
    }

    public String getMyPurchasesTargetPathMobiles() {
        return myPurchasesTargetPathMobiles;
    }

    public String getNoPlanButtonText() {
        return noPlanButtonText;
    }

    public String getNoPlanMessageDescription() {
        return noPlanMessageDescription;
    }

    public String getNoPlanMessageText() {
        return noPlanMessageText;
    }

    public String getOfflineContentExpiryTagInHours() {
        return offlineContentExpiryTagInHours;
    }

    public String getOfflineDownloadExpiryDays() {
        return offlineDownloadExpiryDays;
    }

    public String getOfflineDownloadsLimit() {
        return offlineDownloadsLimit;
    }

    public String getMaxOTPLength() {
        return maxOTPLength;
    }

    public String getPackageOtpMandatory() {
        return packageOtpMandatory;
    }

    public String getParentalControlPinLength() {
        return parentalControlPinLength;
    }

    public String getParentalControlPopupMessage() {
        return parentalControlPopupMessage;
    }

    public String getPlayLastChannelOnLaunch() {
        return playLastChannelOnLaunch;
    }

    public String getPrivacyPolicyPageUrl() {
        return privacyPolicyPageUrl;
    }

    public String getRokuPaymentUpgradeMessage() {
        return rokuPaymentUpgradeMessage;
    }

    public String getSearchStaticMenus() {
        return searchStaticMenus;
    }

    public String getShowBannerPartnerIcon() {
        return showBannerPartnerIcon;
    }

    public String getShowBannerTitle() {
        return showBannerTitle;
    }

    public String getShowCtAppInbox() {
        return showCtAppInbox;
    }

    public String getShowPackages() {
        return showPackages;
    }

    public String getShowSignup() {
        return showSignup;
    }

    public String getShowStreamBitRate() {
        return showStreamBitRate;
    }

    public String getSigninPageInfo() {
        return signinPageInfo;
    }

    public String getSigninTitle() {
        return signinTitle;
    }

    public String getSignupTitle() {
        return signupTitle;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public String getSupportAppleLogin() {
        return supportAppleLogin;
    }

    public String getSupportAppsFlyer() {
        return supportAppsFlyer;
    }

    public String getSupportCleverTap() {
        return supportCleverTap;
    }

    public String getSupportFirebase() {
        return supportFirebase;
    }

    public String getSupportGoogleLogin() {
        return supportGoogleLogin;
    }

    public String getSupportMoengage() {
        return supportMoengage;
    }

    public String getSupportedVideoAnalytics() {
        return supportedVideoAnalytics;
    }

    public String getSwagUploadSupport() {
        return swagUploadSupport;
    }

    public String getTakeAtestButtonText() {
        return takeAtestButtonText;
    }

    public String getTermsConditionsPageUrl() {
        return termsConditionsPageUrl;
    }

    public String getTvshowPlayerRecommendationText() {
        return tvshowPlayerRecommendationText;
    }

    public String getValidMobileRegex() {
        return validMobileRegex;
    }

    public String getVoucherCodeParams() {
        return voucherCodeParams;
    }

    public String getWaterMarkInfoOnPlayer() {
        return waterMarkInfoOnPlayer;
    }

    public String getActiveScreensTitleFromSettings() {
        return activeScreensTitleFromSettings;
    }

    public String getAdVmapId() {
        return adVmapId;
    }

    public String getDEMO_GATEWAY_ERROR_MESSAGE() {
        return DEMO_GATEWAY_ERROR_MESSAGE;
    }

    public String getMaxDvrDisplayText() {
        return maxDvrDisplayText;
    }

    public String getMaxdvrtime() {
        return maxdvrtime;
    }

    public String getEncryptStreamApi() {
        return encryptStreamApi;
    }

    public String getStartOverTextMessage() {
        return startOverTextMessage;
    }

    public String getLmsApiUrl() {
        return lmsApiUrl;
    }
}
