/*
 * Exposes one ad view's settings and state to controller and callback code. This covers request
 * options such as slot, size, timeouts and durations, along with playback flags, layout containers
 * and metadata. Setters cover values that change while a request runs. Several pairs return the
 * same type under near-identical names, and many values are boxed or raw collections, so handling
 * nulls and casts is left to the caller.
 */
package com.galsavik.taltevan.common;

import android.content.Context;
import android.view.ViewGroup;

import com.galsavik.taltevan.adinterfaces.JioAdListener;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.adinterfaces.TalteVan;
import com.galsavik.taltevan.adinterfaces.TalteVanMetadata;
import com.galsavik.taltevan.controller.AdCallbackHandler;
import com.galsavik.taltevan.controller.AdRequestController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AdViewData {
    JioAdView.AdPodVariant getAdPodVariant();

    boolean isPaused();

    boolean isCompleted();

    /**
     * This is a boxed Boolean, unlike isPaused, so an implementation can return null; unboxing a
     * null into a boolean throws NullPointerException.
     */
    Boolean getAutoPlay();

    /**
     * Raw List: the element type is not fixed here, so callers must cast each item.
     */
    List getAdList();

    boolean isSkipped();

    String getAdId();

    int getAdHeight();

    JioAdView getJioAdView();

    int getAdWidth();

    int getPosition();

    JioAdView.VideoAdType getVideoAdType();

    String getRequestId();

    /**
     * Integer rather than int, so it can be null, as can the other Integer getters here.
     */
    Integer getAdSlot();

    JioAdListener getAdListener();

    int getAdIndex();

    int getCurrentPosition();

    Integer getMaxAds();

    Integer getAdDuration();

    String getAdTag();

    String getMediaUrl();

    void clearAdData();

    int getTimeout();

    AdRequestController getAdRequestController();

    boolean isReady();

    Integer getMinDuration();

    void setPosition(int position);

    void setRequestTime(long requestTime);

    void setAdState(JioAdView.AdState adState);

    void setRequestId(String requestId);

    void setPaused(boolean paused);

    /**
     * The interface sets no array length; getDimensions also returns an int array.
     */
    void setDimensions(int[] dimensions);

    int[] getDimensions();

    /**
     * Untyped Object array, so the caller must know each element's position and type.
     */
    Object[] getAdParams();

    int getRetryCount();

    void setAdId(String adId);

    void setMuted(boolean muted);

    JioAdView.VideoPlayerViewType getVideoPlayerViewType();

    void setAdTag(String adTag);

    boolean isLoaded();

    Integer getMaxDuration();

    void setMediaUrl(String mediaUrl);

    boolean isAdShowing();

    JioAdView.ORIENTATION_TYPE getOrientation();

    Integer getRequestTimeout();

    void setCampaignId(String campaignId);

    boolean isCached();

    Boolean getSkipEnabled();

    Integer getPodDuration();

    boolean isInterstitial();

    Integer getAdCount();

    ViewGroup getAdContainer();

    boolean isLive();

    String getLogTag();

    AdCallbackHandler getAdCallbackHandler();

    JioAdView.AdState getAdState();

    int getPodSize();

    Context getContext();

    boolean isClickable();

    TalteVan.MediaType getMediaType();

    /**
     * Raw HashMap with no key or value types; getExtraParams returns the same type.
     */
    HashMap getCustomParams();

    boolean isFullScreen();

    Integer getRefreshInterval();

    JioAdView.AD_TYPE getAdType();

    int[] getPlayerDimensions();

    boolean isMuted();

    boolean isBuffering();

    ViewGroup getPlayerContainer();

    boolean isInFocus();

    Integer getSkipOffset();

    TalteVanMetadata getAdsMetadata();

    Boolean getCompanionEnabled();

    // Used by AdRequestController

    String getAdSpotId();

    /**
     * Differs from getAdSpotId only in letter case; Java treats them as two separate methods that
     * an implementation must both provide.
     */
    String getAdspotId();

    int[] getAdSize();

    List getAdSizes();

    String getDynamicDisplaySize();

    JioAdView.ORIENTATION_TYPE getAdOrientation();

    /**
     * Boolean despite the is prefix, so it may be null; check it before using it as a condition.
     */
    Boolean isAutoSizeEnabled();

    Boolean isCustomDisplayEnabled();

    Integer getCustomLayoutId();

    Object[] getCompanionContainerConfig();

    Map getExtraRequestParams();

    Map getRequestExtras();

    List getTrackers();

    Integer getRequestedAdCount();

    int getMediaTimeout();

    void setResponseType(int responseType);

    boolean isPgmAd();

    boolean isVmapRequest();

    long getStartTime();

    /**
     * Paired with getStartTime as a long; the interface does not fix the time unit.
     */
    void setStartTime(long startTime);

    Integer getRequestDuration();

    void setRetryCount(int retryCount);

    Integer getCompanionId();

    int[] getBitrates();

    // Given by its implementations (JioAdViewDataAdapter, DefaultAdView)

    AdRequestController getAdController();

    /**
     * Same return type as getAdCallbackHandler.
     */
    AdCallbackHandler getAdRequestHandler();

    /**
     * Same return type as getVideoPlayerViewType.
     */
    JioAdView.VideoPlayerViewType getPlayerViewType();

    /**
     * Same return type as getAdsMetadata.
     */
    TalteVanMetadata getTalteVanMetaData();

    Object[] getExtras();

    HashMap getExtraParams();

    String getVideoUrl();

    String getAdUnit();

    Integer getRequestedMaxAdDuration();

    Integer getRequestedMinAdDuration();

    boolean isPgmCampaignAvailable();

    void setPgmCampaignAvailable(boolean pgmCampaignAvailable);

    Boolean isDynamicDisplayAd();

    boolean isRefreshStarted();

    void setRefreshStarted(boolean refreshStarted);

    boolean isAdReqCalledByRefresh();

    Boolean isAutoPlay();

    /**
     * isReplayable and getReplayable both return a nullable Boolean, and neither is defined in
     * terms of the other.
     */
    Boolean isReplayable();

    Boolean getReplayable();

    boolean isFromLoadCustomAd();

    boolean isVastEnabled();

    boolean isCloseExpanded();

    boolean isSystemApp();

    boolean isOnAdFailedCalled();

    int getMediationIndexCounter();

    ViewGroup getCustomNativeContainer();

    int getVolume();

    void setVolume(int volume);

    int getDuration();

    int getHeight();

    Integer getBreakPosition();

    int getErrorCode();

    Integer getSkipDelay();

    int[] getSdkDecidedDimensions();

    /**
     * Setter counterpart of getSdkDecidedDimensions, taking an int array of unstated length.
     */
    void setSdkDecidedDimensions(int[] dimensions);

    Integer getContentId();

    Integer getCreativeId();

    void setBitrates(int[] bitrates);

    void setCtaText(String ctaText);

    void setCtaFallbackUrl(String ctaFallbackUrl);

    void setCtaBrandPage(String ctaBrandPage);

    void setCustomData(String customData);

    void setTitle(String title);

    void setNativeAdClickUrl(String nativeAdClickUrl);

    void setNativeUrl(String nativeUrl);

    void release();

    Integer getAdProductType();
}
