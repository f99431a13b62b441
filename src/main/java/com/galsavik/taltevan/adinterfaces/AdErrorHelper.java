package com.galsavik.taltevan.adinterfaces;

public abstract class AdErrorHelper {
    /**
     * The factory argument is never read, because the error comes from the static createError
     * call.
     */
    public static JioAdError create(JioAdErrorFactory factory, JioAdError.JioAdErrorType errorType, String message) {
        JioAdError error = JioAdErrorFactory.createError(errorType);
        // The message becomes the error description, so null or empty text is kept exactly as
        // given.
        error.setErrorDescription$jio_ads_sdk_exo_2_18Location_21SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingCarouselRelease(message);
        return error;
    }
}
