/*
 * Exposes a JioAdView through the AdViewData interface so that code working against that interface
 * can read and change the view's ad state. The adapter keeps no state besides adView: each getter
 * reads the matching view property on every call, and each setter writes straight onto the view. A
 * few members do more than forward a value. isDynamicDisplayAd and isReplayable test the ad type,
 * some ad spot getters turn a null id into an empty string, and getCurrentPosition reads the
 * mediation index counter. release only switches off vastEnabled.
 */
package com.galsavik.taltevan.adinterfaces

import android.content.Context
import android.view.ViewGroup
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.controller.AdRequestController

/**
 * adView is a public val, so callers can also use the view directly; getJioAdView returns this
 * same instance.
 */
class JioAdViewDataAdapter(val adView: JioAdView) : AdViewData {
    override fun getAdId(): String? = adView.adId

    override fun getContext(): Context = adView.context
    override fun getAdIndex(): Int = adView.adIndex
    override fun getRequestId(): String? = adView.requestId
    /**
     * This returns the view's dynamic display ad sizes, not a list of loaded ads.
     */
    override fun getAdList(): List<*> = adView.getDynamicDisplayAdSizes()
    override fun getRetryCount(): Int = adView.retryCount
    override fun getAdTag(): String? = adView.adTag
    override fun getExtras(): Array<Any>? = adView.extras
    override fun getAdType(): JioAdView.AD_TYPE? = adView.mAdType
    override fun getTalteVanMetaData(): TalteVanMetadata = adView.getTalteVanMetaData()
    override fun getVideoUrl(): String? = adView.mediaUrl
    /**
     * Both requested durations are passed on as they are, including null, with no default and no
     * check that min is at most max.
     */
    override fun getRequestedMaxAdDuration(): Int? = adView.requestedMaxAdDuration
    override fun getRequestedMinAdDuration(): Int? = adView.requestedMinAdDuration
    override fun isPgmCampaignAvailable(): Boolean = adView.isPgmCampaignAvailable
    
    override fun setPgmCampaignAvailable(value: Boolean) {
        adView.isPgmCampaignAvailable = value
    }
    override fun setRetryCount(value: Int) { 
        adView.retryCount = value
    }

    override fun setCtaFallbackUrl(nativeAdClickUrl: String) { 
        adView.setCTAFallbackUrl(nativeAdClickUrl)
    }
    override fun setCtaText(ctaText: String) { 
        adView.setCtaTextFormView(ctaText)
    }

    override fun setCtaBrandPage(cTABrandPage: String) { 
        adView.setCTABrandPage(cTABrandPage)
    }

    override fun setTitle(title: String) { 
        adView.setTitleFromAdView(title)
    }

    /**
     * Only the mAdState field is assigned; this adapter sends no listener or callback event for
     * the change.
     */
    override fun setAdState(state:  JioAdView.AdState) { 
        adView.mAdState = state
    }
    
    override fun setNativeAdClickUrl(nativeUrl: String) { 
        adView.setNativeAdClickUrl(nativeUrl)
    }
    override fun getJioAdView(): JioAdView = adView
    /**
     * The declared type is nullable, but the result is never null: a null mAdType compares unequal
     * and gives false.
     */
    override fun isDynamicDisplayAd(): Boolean? = adView.mAdType == JioAdView.AD_TYPE.DYNAMIC_DISPLAY
    override fun getAdContainer(): ViewGroup? = adView.parentContainer
    override fun isRefreshStarted(): Boolean = adView.isRefreshStarted
    override fun isAutoPlay(): Boolean? = adView.autoPlay
    /**
     * Both conditions must hold. When ijioAdView is null, the safe call yields null and "== true"
     * gives false. For example, a replayable creative whose mAdType is not DYNAMIC_DISPLAY also
     * gives false.
     */
    override fun isReplayable(): Boolean? = adView.ijioAdView?.replayable() == true && adView.mAdType == JioAdView.AD_TYPE.DYNAMIC_DISPLAY
    override fun isFromLoadCustomAd(): Boolean = adView.isFromLoadCustomAd()
    override fun isClickable(): Boolean = adView.isClickable
    override fun isVastEnabled(): Boolean = adView.vastEnabled
    override fun isFullScreen(): Boolean = adView.fullScreen
    override fun isCloseExpanded(): Boolean = adView.closeExpanded
    override fun getVolume(): Int = adView.volume
    override fun getCustomNativeContainer(): ViewGroup? = adView.getCustomNativeContainer()
    override fun getPlayerViewType(): JioAdView.VideoPlayerViewType? = adView.playerViewType
    /**
     * This returns the same jioAdCallback object as getAdCallbackHandler.
     */
    override fun getAdRequestHandler(): AdCallbackHandler? = adView.jioAdCallback
    override fun setStartTime(startTime: Long) {
        // The second argument of setStartTime is always null here.
        adView.setStartTime(startTime, null)
    }
    override fun isLive(): Boolean = adView.isLive
    override fun isSystemApp(): Boolean = adView.isSystemApp()
    override fun isOnAdFailedCalled(): Boolean = adView.isOnAdFailedCalled()
    override fun isReady(): Boolean = adView.isReady
    override fun isAdShowing(): Boolean = adView.adShowing
    override fun isAdReqCalledByRefresh(): Boolean = adView.mIsAdReqCalledByRefresh
    override fun isInterstitial(): Boolean = adView.interstitial
    override fun getMediationIndexCounter(): Int = adView.getMediationIndexCounter()
    override fun getDuration(): Int = adView.duration
    override fun getAdDuration(): Int? = adView.adDuration
    override fun getPosition(): Int = adView.position
    override fun getAdSlot(): Int? = adView.adSlot
    override fun getBreakPosition(): Int? = adView.breakPosition
    override fun getErrorCode(): Int = adView.errorCode
    override fun getAdState(): JioAdView.AdState? = adView.mAdState
    override fun getOrientation(): JioAdView.ORIENTATION_TYPE? = adView.orientation
    override fun getMediaType(): TalteVan.MediaType? = adView.mediaType
    override fun getVideoAdType(): JioAdView.VideoAdType? = adView.videoAdType
    override fun getAdListener(): JioAdListener? = adView.mAdListener
    /**
     * The !! throws NullPointerException when no controller is attached; getAdRequestController
     * returns the same field but as nullable.
     */
    override fun getAdController(): AdRequestController = adView.adRequestController!!
    /**
     * A null mAdspotId becomes "" here, as it does in getLogTag and getAdSpotId, while getAdUnit
     * returns the raw null.
     */
    override fun getAdspotId(): String = adView.mAdspotId ?: ""
    override fun getExtraParams(): HashMap<String, Any?> = adView.extraParams
    override fun getTimeout(): Int = adView.timeout
    override fun getAdPodVariant(): JioAdView.AdPodVariant? = adView.adPodVariant
    override fun getAdWidth(): Int = adView.adWidth
    override fun getAdHeight(): Int = adView.adHeight
    override fun getSdkDecidedDimensions(): IntArray? = adView.sdkDecidedDimensions
    override fun getCompanionId(): Int? = adView.companionId
    override fun getContentId(): Int? = adView.contentId
    override fun getCreativeId(): Int? = adView.creativeId
    /**
     * Only vastEnabled is reset. Ad data, the listener and the controller stay on the view, so
     * clearAdData is a separate call.
     */
    override fun release() { 
        adView.vastEnabled = false
    }
    override fun setRefreshStarted(value: Boolean) { 
        // This writes the same flag that isRefreshStarted reads.
        adView.isRefreshStarted = value
    }
    override fun getBitrates(): IntArray? = adView.bitrates

    override fun setSdkDecidedDimensions(array: IntArray) { 
        adView.sdkDecidedDimensions = array
    }

    override fun isPaused(): Boolean = adView.isPaused

    override fun isCompleted(): Boolean = adView.isCompleted

    override fun getAutoPlay(): Boolean? = adView.autoPlay

    override fun isSkipped(): Boolean = adView.isSkipped

    /**
     * This is not a playback position: it returns the mediation index counter, the same value as
     * getMediationIndexCounter. getPosition reads the view's position field instead.
     */
    override fun getCurrentPosition(): Int = adView.getMediationIndexCounter()

    override fun getMaxAds(): Int? = adView.maxAds

    override fun getMediaUrl(): String? = adView.mediaUrl

    /** Drops the shown ad's data (its id, tag, media and campaign). */
    override fun clearAdData() {
        // Only these four fields are nulled. requestId, dimensions, bitrates and the request
        // settings stay as they were, so a later read of getRequestId still returns the previous
        // request's id.
        adView.adId = null
        adView.adTag = null
        adView.mediaUrl = null
        adView.campaignId = null
    }

    override fun getAdRequestController(): AdRequestController? = adView.adRequestController

    override fun getMinDuration(): Int? = adView.minDuration

    override fun setPosition(position: Int) {
        adView.position = position
    }

    override fun setRequestTime(requestTime: Long) {
        adView.requestTime = requestTime
    }

    override fun setRequestId(requestId: String?) {
        adView.requestId = requestId
    }

    override fun setPaused(paused: Boolean) {
        adView.isPaused = paused
    }

    /**
     * A null array is stored as it is; getDimensions then returns null.
     */
    override fun setDimensions(dimensions: IntArray?) {
        adView.dimensions = dimensions
    }

    override fun getDimensions(): IntArray? = adView.dimensions

    override fun getAdParams(): Array<Any>? = adView.adParams

    /**
     * setAdId, setAdTag, setMediaUrl and setCampaignId write the same fields that clearAdData
     * resets.
     */
    override fun setAdId(adId: String?) {
        adView.adId = adId
    }

    override fun setMuted(muted: Boolean) {
        adView.isMuted = muted
    }

    override fun getVideoPlayerViewType(): JioAdView.VideoPlayerViewType? = adView.playerViewType

    override fun setAdTag(adTag: String?) {
        adView.adTag = adTag
    }

    override fun isLoaded(): Boolean = adView.isLoaded

    override fun getMaxDuration(): Int? = adView.maxDuration

    override fun setMediaUrl(mediaUrl: String?) {
        adView.mediaUrl = mediaUrl
    }

    /**
     * This returns the same timeout field as getTimeout, but typed as nullable.
     */
    override fun getRequestTimeout(): Int? = adView.timeout

    override fun setCampaignId(campaignId: String?) {
        adView.campaignId = campaignId
    }

    override fun isCached(): Boolean = adView.isCached

    /**
     * The result is null when no ijioAdView is attached, so callers must handle three outcomes
     * rather than two.
     */
    override fun getSkipEnabled(): Boolean? = adView.ijioAdView?.skipEnabled()

    override fun getPodDuration(): Int? = adView.podDuration

    override fun getAdCount(): Int? = adView.adCount

    /**
     * When mAdspotId is null the log tag is "", not null.
     */
    override fun getLogTag(): String? = adView.mAdspotId ?: ""

    override fun getAdCallbackHandler(): AdCallbackHandler? = adView.jioAdCallback

    override fun getPodSize(): Int = adView.podSize

    override fun getCustomParams(): HashMap<Any?, Any?>? = adView.customParams

    override fun getRefreshInterval(): Int? = adView.refreshInterval

    override fun getPlayerDimensions(): IntArray? = adView.playerDimensions

    override fun isMuted(): Boolean = adView.isMuted

    override fun isBuffering(): Boolean = adView.isBuffering

    override fun getPlayerContainer(): ViewGroup? = adView.playerContainer

    override fun isInFocus(): Boolean = adView.isInFocus

    override fun getSkipOffset(): Int? = adView.skipOffset

    override fun getAdsMetadata(): TalteVanMetadata? = adView.adsMetadata

    override fun getCompanionEnabled(): Boolean? = adView.companionEnabled

    /**
     * This has the same fallback as getAdspotId but is declared nullable. With the fallback it
     * cannot return null.
     */
    override fun getAdSpotId(): String? = adView.mAdspotId ?: ""

    override fun getAdSize(): IntArray? = adView.adSize

    override fun getAdSizes(): List<*>? = adView.adSizes

    override fun getDynamicDisplaySize(): String? = adView.dynamicDisplaySize

    override fun getAdOrientation(): JioAdView.ORIENTATION_TYPE? = adView.adOrientation

    override fun isAutoSizeEnabled(): Boolean? = adView.isAutoSizeEnabled

    override fun isCustomDisplayEnabled(): Boolean? = adView.isCustomDisplayEnabled

    override fun getCustomLayoutId(): Int? = adView.customLayoutId

    override fun getCompanionContainerConfig(): Array<Any>? = adView.companionContainerConfig

    override fun getExtraRequestParams(): Map<Any?, Any?>? = adView.extraRequestParams

    override fun getRequestExtras(): Map<Any?, Any?>? = adView.requestExtras

    override fun getTrackers(): List<*>? = adView.trackers

    override fun getRequestedAdCount(): Int? = adView.requestedAdCount

    override fun getMediaTimeout(): Int = adView.mediaTimeout

    override fun setResponseType(responseType: Int) {
        adView.responseType = responseType
    }

    override fun isPgmAd(): Boolean = adView.isPgmAd

    override fun isVmapRequest(): Boolean = adView.isVmapRequest

    override fun getStartTime(): Long = adView.startTime

    override fun getRequestDuration(): Int? = adView.requestDuration

    /**
     * Unlike getAdspotId and getAdSpotId, this passes a null mAdspotId through unchanged.
     */
    override fun getAdUnit(): String? = adView.mAdspotId

    override fun getAdProductType(): Int? = adView.adProductType

    /**
     * This delegates to isReplayable, so the same two conditions apply and the result is never
     * null.
     */
    override fun getReplayable(): Boolean? = isReplayable()

    override fun setVolume(volume: Int) {
        adView.volume = volume
    }

    /**
     * height is the view's own height property, which can differ from adHeight returned by
     * getAdHeight.
     */
    override fun getHeight(): Int = adView.height

    override fun getSkipDelay(): Int? = adView.skipDelay

    /**
     * Null is accepted and stored, and getBitrates then returns null.
     */
    override fun setBitrates(bitrates: IntArray?) {
        adView.bitrates = bitrates
    }

    override fun setCustomData(customData: String?) {
        adView.customData = customData
    }

    override fun setNativeUrl(nativeUrl: String?) {
        adView.nativeUrl = nativeUrl
    }
}
