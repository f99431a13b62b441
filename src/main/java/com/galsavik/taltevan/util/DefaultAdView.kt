/*
 * Supplies AdViewData from constants and constructor values, while every write is discarded.
 * Nothing set through a setter is ever read back: after setVolume(50), getVolume() still returns
 * -1.
 */
package com.galsavik.taltevan.util

import android.content.Context
import android.view.ViewGroup
import com.galsavik.taltevan.adinterfaces.JioAdListener
import com.galsavik.taltevan.adinterfaces.JioAdView
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.adinterfaces.TalteVanMetadata
import com.galsavik.taltevan.common.AdViewData
import com.galsavik.taltevan.controller.AdCallbackHandler
import com.galsavik.taltevan.controller.AdRequestController

/**
 * Dynamic display ad data that only carries a context, an ad spot id (also its log tag) and a
 * list; every other value is a fixed default and every setter does nothing.
 */
class DefaultAdView(
    private val context: Context?,
    private val slotId: String?,
    private val adPods: List<*>?
) : AdViewData {

    /**
     * Returns the constructor list as given, so it is null when built with null; getAdList returns
     * null regardless.
     */
    override fun getTrackers() = adPods

    /**
     * Holds nothing to free; context and list stay referenced for as long as this object is.
     */
    override fun release() {}

    /**
     * Nullable Boolean getters here return null rather than false, so readers must handle the
     * null.
     */
    override fun getAutoPlay(): Boolean? = null

    override fun getReplayable(): Boolean? = null

    override fun getAdProductType(): Int? = null

    override fun isBuffering() = false

    /**
     * getTimeout, getErrorCode, getRequestTimeout and getMediaTimeout all return the same 20.
     */
    override fun getTimeout() = 20

    override fun getErrorCode() = 20

    override fun getMediaType(): TalteVan.MediaType? = null

    override fun getJioAdView(): JioAdView? = null

    override fun getAdController(): AdRequestController? = null

    override fun isInterstitial() = false

    override fun getAdId(): String? = null

    override fun getAdState(): JioAdView.AdState? = null

    override fun isFullScreen() = false

    override fun getAdRequestHandler(): AdCallbackHandler? = null

    override fun isReady() = false

    override fun getCurrentPosition() = 0

    override fun getPlayerViewType(): JioAdView.VideoPlayerViewType? = null

    /**
     * Size-like getters use -1, while position getters use 0.
     */
    override fun getDuration(): Int = -1

    override fun getPosition(): Int = 0

    override fun getMediaUrl(): String? = null

    override fun getPlayerContainer(): ViewGroup? = null

    override fun getOrientation(): JioAdView.ORIENTATION_TYPE? = null

    override fun getVolume(): Int = -1

    override fun isLoaded() = false

    override fun isClickable() = false

    override fun getRequestId(): String? = null

    override fun getSkipOffset(): Int? = null

    override fun isInFocus() = false

    override fun isCached() = false

    override fun getAdTag(): String? = null

    override fun getBitrates(): IntArray? = null

    override fun isSkipped() = false

    override fun getHeight(): Int = -1

    override fun getAdDuration(): Int? = null

    override fun isVastEnabled() = false

    override fun getBreakPosition(): Int? = null

    override fun getRetryCount(): Int = -1

    override fun getVideoAdType(): JioAdView.VideoAdType? = null

    override fun getAdListener(): JioAdListener? = null

    override fun isCompleted() = false

    override fun getDimensions(): IntArray? = null

    override fun isLive() = false

    override fun getAdContainer(): ViewGroup? = null

    override fun getExtraParams(): HashMap<Any, Any>? = null

    override fun getCompanionId(): Int? = null

    /**
     * Width is 5 but height is -1, and getDimensions and getAdSize return null, so the reported
     * size is not consistent across getters.
     */
    override fun getAdWidth(): Int = 5

    /**
     * Unlike every other nullable Boolean getter here, this one returns a non-null value.
     */
    override fun getSkipEnabled(): Boolean? = true

    override fun getAdsMetadata(): TalteVanMetadata? = null

    /**
     * Non-null NONE rather than null, so callers get a usable enum value.
     */
    override fun getAdPodVariant(): JioAdView.AdPodVariant = JioAdView.AdPodVariant.NONE

    override fun isPaused() = false

    override fun isAdShowing() = false

    /**
     * Fixed index of 30 whatever list was passed in.
     */
    override fun getAdIndex() = 30

    /**
     * getAdUnit, getLogTag, getAdSpotId and getAdspotId all return slotId.
     */
    override fun getAdUnit() = slotId

    override fun getContext() = context

    override fun getSkipDelay(): Int? = null

    /**
     * Always DYNAMIC_DISPLAY, although isDynamicDisplayAd returns null.
     */
    override fun getAdType() = JioAdView.AD_TYPE.DYNAMIC_DISPLAY

    override fun getAdCount(): Int? = null

    /**
     * Ignored; isMuted stays false.
     */
    override fun setMuted(isMuted: Boolean) {

    }

    override fun getContentId(): Int? = null

    override fun getCreativeId(): Int? = null

    override fun getExtras(): Array<Any>? = null

    override fun setCtaText(ctaText: String) {

    }

    override fun setNativeAdClickUrl(nativeAdClickUrl: String) {

    }

    override fun setNativeUrl(nativeUrl: String) {

    }

    override fun setTitle(title: String) {

    }

    override fun setCustomData(cTABrandPage: String) {

    }

    override fun setVolume(playerVolume: Int) {

    }

    /**
     * Ignored; getAdState stays null.
     */
    override fun setAdState(adState: JioAdView.AdState) {

    }

    override fun setStartTime(adPlaybackStartTime: Long) {

    }

    /**
     * Ignored; isPaused stays false.
     */
    override fun setPaused(paused: Boolean) {

    }

    override fun setBitrates(array: IntArray) {

    }

    override fun getAdList(): List<*>? = null

    override fun getAdHeight() = -1

    override fun getAdSlot(): Int? = null

    override fun getMaxAds(): Int? = null

    /**
     * No stored data exists to clear.
     */
    override fun clearAdData() {

    }

    override fun getAdRequestController(): AdRequestController? = null

    override fun getMinDuration(): Int? = null

    /**
     * Ignored; getPosition stays 0.
     */
    override fun setPosition(position: Int) {

    }

    override fun setRequestTime(requestTime: Long) {

    }

    /**
     * Ignored; getRequestId stays null.
     */
    override fun setRequestId(requestId: String?) {

    }

    override fun setDimensions(dimensions: IntArray?) {

    }

    override fun getAdParams(): Array<Any>? = null

    override fun setAdId(adId: String?) {

    }

    override fun getVideoPlayerViewType(): JioAdView.VideoPlayerViewType? = null

    override fun setAdTag(adTag: String?) {

    }

    override fun getMaxDuration(): Int? = null

    override fun setMediaUrl(mediaUrl: String?) {

    }

    /**
     * Same 20 as getTimeout, boxed as Int?.
     */
    override fun getRequestTimeout(): Int? = 20

    override fun setCampaignId(campaignId: String?) {

    }

    override fun getPodDuration(): Int? = null

    override fun getLogTag(): String? = slotId

    override fun getAdCallbackHandler(): AdCallbackHandler? = null

    /**
     * Pod size is 0 while getPodDuration is null.
     */
    override fun getPodSize() = 0

    override fun getCustomParams(): HashMap<Any?, Any?>? = null

    override fun getRefreshInterval(): Int? = null

    override fun getPlayerDimensions(): IntArray? = null

    override fun isMuted() = false

    override fun getCompanionEnabled(): Boolean? = null

    override fun getAdSpotId(): String? = slotId

    override fun getAdspotId(): String? = slotId

    override fun getAdSize(): IntArray? = null

    override fun getAdSizes(): List<*>? = null

    override fun getDynamicDisplaySize(): String? = null

    override fun getAdOrientation(): JioAdView.ORIENTATION_TYPE? = null

    override fun isAutoSizeEnabled(): Boolean? = null

    override fun isCustomDisplayEnabled(): Boolean? = null

    override fun getCustomLayoutId(): Int? = null

    override fun getCompanionContainerConfig(): Array<Any>? = null

    override fun getExtraRequestParams(): Map<Any?, Any?>? = null

    override fun getRequestExtras(): Map<Any?, Any?>? = null

    override fun getRequestedAdCount(): Int? = null

    override fun getMediaTimeout() = 20

    override fun setResponseType(responseType: Int) {

    }

    override fun isPgmAd() = false

    override fun isVmapRequest() = false

    /**
     * Returns -1L no matter what setStartTime received.
     */
    override fun getStartTime() = -1L

    override fun getRequestDuration(): Int? = null

    /**
     * Ignored; getRetryCount stays -1.
     */
    override fun setRetryCount(retryCount: Int) {

    }

    override fun getTalteVanMetaData(): TalteVanMetadata? = null

    override fun getVideoUrl(): String? = null

    override fun getRequestedMaxAdDuration(): Int? = null

    override fun getRequestedMinAdDuration(): Int? = null

    override fun isPgmCampaignAvailable() = false

    /**
     * Ignored; isPgmCampaignAvailable stays false.
     */
    override fun setPgmCampaignAvailable(pgmCampaignAvailable: Boolean) {

    }

    override fun isDynamicDisplayAd(): Boolean? = null

    override fun isRefreshStarted() = false

    /**
     * Ignored; isRefreshStarted stays false.
     */
    override fun setRefreshStarted(refreshStarted: Boolean) {

    }

    override fun isAdReqCalledByRefresh() = false

    override fun isAutoPlay(): Boolean? = null

    override fun isReplayable(): Boolean? = null

    override fun isFromLoadCustomAd() = false

    override fun isCloseExpanded() = false

    override fun isSystemApp() = false

    override fun isOnAdFailedCalled() = false

    /**
     * Counter is fixed at 0.
     */
    override fun getMediationIndexCounter() = 0

    override fun getCustomNativeContainer(): ViewGroup? = null

    override fun getSdkDecidedDimensions(): IntArray? = null

    /**
     * Ignored; getSdkDecidedDimensions stays null.
     */
    override fun setSdkDecidedDimensions(dimensions: IntArray?) {

    }

    override fun setCtaFallbackUrl(ctaFallbackUrl: String?) {

    }

    /**
     * Ignored like every other setter in this class.
     */
    override fun setCtaBrandPage(ctaBrandPage: String?) {

    }
}
