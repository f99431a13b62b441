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

public interface AdViewData {
    JioAdView.AdPodVariant getAdPodVariant();

    boolean isPaused();

    boolean isCompleted();

    Boolean getAutoPlay();

    List getAdList();

    boolean isSkipped();

    String getAdId();

    int getAdHeight();

    JioAdView getJioAdView();

    int getAdWidth();

    int getPosition();

    JioAdView.VideoAdType getVideoAdType();

    String getRequestId();

    Integer getAdSlot();

    JioAdListener getAdListener();

    int getAdIndex();

    int getCurrentPosition();

    Integer getMaxAds();

    int getAdDuration();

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

    void setDimensions(int[] dimensions);

    int[] getDimensions();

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

    HashMap getCustomParams();

    boolean isFullScreen();

    Integer getRefreshInterval();

    JioAdView.AD_TYPE getAdType();

    int[] getPlayerDimensions();

    boolean isMuted();

    boolean isBuffering();

    ViewGroup getPlayerContainer();

    boolean isInFocus();

    int getSkipOffset();

    TalteVanMetadata getAdsMetadata();

    Boolean getCompanionEnabled();
}
