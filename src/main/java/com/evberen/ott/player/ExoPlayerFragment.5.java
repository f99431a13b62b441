package com.evberen.ott.player;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import androidx.fragment.app.Fragment;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.DeviceUtils;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener,
        AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener,
        PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {
    public static final String TAG = ExoPlayerFragment.class.getSimpleName();
    public ExoPlayer player;
    public ContentPage contentPageItem;
    public boolean isLive;
    public String streamType = "";
    public PlayerControlView mPlayerControlView;
    public OTTAnalytics mOttAnalytics;
    public boolean isPlayingAd = false;
    public boolean isAdLoaded = false;
    String navigationFrom = "";
    StreamResponse streamResponseObject;
    String isSubscribed = "-1";
    String mUrl = "";
    private AdsLoader adsLoader;
    private boolean playAds = true;
    private boolean isComingFromBackground = false;
    private String adType = "";
    private MediaSource mediaSource;
    private Uri loadedAdTagUri;
    private AdUrlResponse adUrlResponse;
    AdEvent.AdEventListener imaAdEventListener;

    /**
     * Builds the JSON payload sent to a Chromecast receiver, grouped into locationData,
     * playerMetaData, clientMetaData, contentMetaData, userMetaData, videoMetaData and
     * enabledAnalyticsServices. Any field without a value is filled with the string "-1". If there
     * is no PreferenceManager, an empty object is returned.
     */
    private JSONObject formCustomJsonForChromecast(String channelData, String autoPlay) {

        JSONObject jsonObject = new JSONObject();
        PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
        if (preferenceManager == null) {
            return jsonObject;
        }

        // A JSONException or NullPointerException thrown anywhere below is swallowed. The caller
        // then gets whatever sections were added before the failure, so the output can be partial
        // rather than an error. For example, if channelData is not valid JSON, the result is an
        // empty object.
        try {

            // URL CHECKING
            String mediaURL = mUrl;
            if (mUrl == null) {
                mediaURL = "-1";
            }
            String[] arrOfStr = mediaURL.split(Pattern.quote("?"), 0);
            if (arrOfStr.length > 1) {
                mediaURL = arrOfStr[0];
            }

            // channelData must be a JSON object string. Every optional field below is read from it
            // with has() before getString(), so a missing key gives "-1" instead of a throw.
            JSONObject jsonObject1 = new JSONObject(channelData);

            String grouplistName = "-1";
            if (streamResponseObject != null
                    && streamResponseObject.getPageAttributes() != null
                    && !TextUtils.isEmpty(streamResponseObject.getPageAttributes().getTvShowName())) {
                grouplistName = streamResponseObject.getPageAttributes().getTvShowName();
            } else {
                grouplistName = "-1";
            }

            String programName = "-1";

            if (contentPageItem != null && contentPageItem.getPageData() != null) {
                for (int i = 0; i < contentPageItem.getPageData().size(); i++) {
                    // The first page entry whose pane type is "content", compared without case,
                    // supplies the program name. A page entry with a null pane type throws here
                    // and ends the whole build through the catch block.
                    if (contentPageItem.getPageData().get(i).getPaneType().equalsIgnoreCase("content")) {
                        programName = contentPageItem.getPageData().get(i).getContent().getTitle();
                        break;
                    }
                }
            }

            LocationInfo.AnalyticsInfo analyticsInfo = null;
            LocationInfo.ProductInfo productInfo = null;
            LocationInfo.IpInfo ipInfo = null;

            if (preferenceManager.getLocationInfo() != null) {
                analyticsInfo = preferenceManager.getLocationInfo().getAnalyticsInfo();
                productInfo = preferenceManager.getLocationInfo().getProductInfo();
                ipInfo = preferenceManager.getLocationInfo().getIpInfo();
            }

            String productName = "-1";
            if (productInfo != null && productInfo.getParams() != null && productInfo.getParams().getProduct() != null) {
                productName = productInfo.getParams().getProduct();
            }
            /**
             * locationData
             */
            JSONObject locationData = new JSONObject();

            // Kept as Object so that a non-string value from getHbRateInMillis is stored with its
            // own JSON type rather than as text.
            Object HbRate = "-1";
            if (analyticsInfo != null && analyticsInfo.getHbRateInMillis() != null) {
                HbRate = analyticsInfo.getHbRateInMillis();
            }

            locationData.put("HbRate", HbRate);

            String clientId = preferenceManager.getDeviceUniqueId();
            locationData.put("clientId", clientId);

            String authkey = "-1";
            if (analyticsInfo != null && analyticsInfo.getAuthKey() != null) {
                authkey = analyticsInfo.getAuthKey();
            }

            locationData.put("authKey", authkey);

            String analyticsClientId = UiUtils.getPlayerAnalyticsClientId(getContext());

            locationData.put("analytics_id", analyticsClientId);

            String trueIp = "-1";
            if (ipInfo != null && ipInfo.getTrueIP() != null) {
                trueIp = ipInfo.getTrueIP();
            }
            locationData.put("trueIp", trueIp);

            String countryName = "-1";
            if (ipInfo != null && ipInfo.getCountry() != null) {
                countryName = ipInfo.getCountry();
            }
            locationData.put("countryName", countryName);
            String state = "-1";
            if (ipInfo != null && ipInfo.getRegion() != null) {
                state = ipInfo.getRegion();
            }

            locationData.put("state", state);
            String city = "-1";
            if (ipInfo != null && ipInfo.getCity() != null) {
                city = ipInfo.getCity();
            }

            locationData.put("city", city);

            String environment = UiUtils.getTenantBuildType(getContext());

            locationData.put("environment", environment);

            // Kept as Object for the same reason as HbRate, so the server time keeps its own type
            // in the JSON.
            Object timestamp = "-1";
            if (analyticsInfo != null && analyticsInfo.getServerTime() != null) {
                timestamp = analyticsInfo.getServerTime();
            }

            locationData.put("timeStamp", timestamp);

            String subCategory = "-1";
            if (jsonObject1.has("subCategory")) {
                subCategory = jsonObject1.getString("subCategory");
            }
            locationData.put("subCategory", subCategory);

            locationData.put("grouplistName", grouplistName);

            jsonObject.put("locationData", locationData);

// playerMetaData
            JSONObject playrMetaData = new JSONObject();

            String playerName = "ExoPlayer";
            playrMetaData.put("playerName", playerName);

            String plyerVersion = "2.18.3";
            playrMetaData.put("playerVersion", plyerVersion);

            jsonObject.put("playerMetaData", playrMetaData);

// clientMetaData

            JSONObject clientMetaData = new JSONObject();

            // connectionType is always "WIFI" here. The network is not inspected.
            String connectionType = "WIFI";

            clientMetaData.put("connectionType", connectionType);

            String trueIP = "-1";
            if (ipInfo != null && ipInfo.getTrueIP() != null) {
                trueIP = ipInfo.getTrueIP();
            }

            clientMetaData.put("clientIP", trueIP);

            String network_providerName = "";
            clientMetaData.put("NWProvider", network_providerName);

            String ISP_ProviderName = "";
            clientMetaData.put("ISProvider", ISP_ProviderName);

            String deviceType = "androidMobile";
            clientMetaData.put("deviceType", deviceType);

            String deviceClient = "Android Mobile";
            clientMetaData.put("deviceClient", deviceClient);

            // Falls back to "-1" if the MOBILE enum carries no value.
            String deviceId = Device.MOBILE.getValue() != null ? Device.MOBILE.getValue() : "-1";
            clientMetaData.put("deviceId", deviceId);

            String deviceOs = "Android";
            clientMetaData.put("deviceOS", deviceOs);

            String deviceOsVersion = DeviceUtils.os_version;
            clientMetaData.put("deviceOSVersion", deviceOsVersion);

            String deviceBrand = Build.BRAND;

            clientMetaData.put("deviceBrand", deviceBrand);

            String deviceModel = Build.MODEL;
            clientMetaData.put("deviceModel", deviceModel);


            jsonObject.put("clientMetaData", clientMetaData);


            /**
             * contentMetaData
             */

            JSONObject contentMetaData = new JSONObject();

            String channelId = "-1";

            if (jsonObject1.has("channelId")) {
                channelId = jsonObject1.getString("channelId");
            }
            contentMetaData.put("channelId", channelId);

            //channelName

            String channelName = "-1";
            if (jsonObject1.has("networkName")) {
                channelName = jsonObject1.getString("networkName");
            }
            contentMetaData.put("channelName", channelName);

            String programId = "-1";

            if (streamResponseObject != null && streamResponseObject.getAnalyticsInfo() != null) {
                // getId() is dereferenced without a null check, so a null id throws and is handled
                // by the catch block.
                programId = streamResponseObject.getAnalyticsInfo().getId().toString();
            }
            contentMetaData.put("programId", programId);

            contentMetaData.put("programName", programName);

            String contentType = "-1";
            // Unlike the grouplistName lookup above, this reads streamResponseObject and its page
            // attributes without a null check. If either is null, the build stops here, and the
            // sections already put on jsonObject are the ones returned.
            if (!TextUtils.isEmpty(streamResponseObject.getPageAttributes().getContentType())) {
                contentType = streamResponseObject.getPageAttributes().getContentType();
            }
            contentMetaData.put("contentType", contentType);

            subCategory = "-1";
            if (jsonObject1.has("subCategory")) {
                subCategory = jsonObject1.getString("subCategory");
            }
            contentMetaData.put("subCategory", subCategory);


            // genre, epgStartTime and epgEndTime are added only when page info exists. Otherwise
            // these keys are absent rather than "-1".
            if (contentPageItem != null && contentPageItem.getPageInfo() != null) {
                String genre = "-1";
                if (contentPageItem.getPageInfo().getAttributes().getGenre() != null) {
                    genre = contentPageItem.getPageInfo().getAttributes().getGenre();
                }
                contentMetaData.put("genre", genre);

                if (contentPageItem.getPageInfo().getAttributes().getStartTime() != null) {
                    contentMetaData.put("epgStartTime", contentPageItem.getPageInfo().getAttributes().getStartTime());
                } else {
                    contentMetaData.put("epgStartTime", "-1");
                }

                if (contentPageItem.getPageInfo().getAttributes().getEndTime() != null) {
                    contentMetaData.put("epgEndTime", contentPageItem.getPageInfo().getAttributes().getEndTime());
                } else {
                    contentMetaData.put("epgEndTime", "-1");
                }
            }


            if (streamResponseObject != null) {
                if (streamResponseObject.getAnalyticsInfo() != null) {

                    String dataCDNetworkaType = "-1";
                    if (streamResponseObject.getAnalyticsInfo().getDataType() != null) {

                        dataCDNetworkaType = streamResponseObject.getAnalyticsInfo().getDataType();
                    }
                    // The key is spelled "datCDNetworkaType" in the payload. A receiver that reads
                    // it must use that exact spelling.
                    contentMetaData.put("datCDNetworkaType", dataCDNetworkaType);

                    String dataKey = "-1";
                    if (streamResponseObject.getAnalyticsInfo().getDataKey() != null) {
                        dataKey = streamResponseObject.getAnalyticsInfo().getDataKey();
                    }
                    contentMetaData.put("dataKey", dataKey);

                }

                if (streamResponseObject.getPageAttributes() != null) {
                    String lang = "-1";
                    if (streamResponseObject.getPageAttributes().getLanguage() != null) {
                        lang = streamResponseObject.getPageAttributes().getLanguage();
                    }
                    contentMetaData.put("lang", lang);
                }
            }


            contentMetaData.put("grouplistName", grouplistName);

            contentMetaData.put("isSubscribed", isSubscribed);

            String CDNetwork = "-1";
            // streamType defaults to "", which maps to "-1" here. A null streamType would throw.
            if (!streamType.isEmpty()) {
                CDNetwork = streamType;
            }

            contentMetaData.put("CDNetwork", CDNetwork);


            contentMetaData.put("navigationFrom", navigationFrom);

            // The whole raw channelData string is forwarded unchanged as attribute1.
            contentMetaData.put("attribute1", channelData);

            contentMetaData.put("attribute2", "-1");

            contentMetaData.put("attribute3", "-1");

            jsonObject.put("contentMetaData", contentMetaData);

//            userMetaData

            JSONObject userMetaData = new JSONObject();

            if (preferenceManager.getLoggedUser() != null && preferenceManager.getLoggedUser().getUserId() != null) {
                userMetaData.put("userId", preferenceManager.getLoggedUser().getUserId());
            } else {
                userMetaData.put("userId", "-1");
            }

            userMetaData.put("boxId", preferenceManager.getDeviceUniqueId());


            String partnerId = "-1";
            if (jsonObject1.has("networkId")) {
                // partnerName below and channelName above both come from "networkName", so the two
                // always match.
                partnerId = jsonObject1.getString("networkId");
            }
            userMetaData.put("partnerId", partnerId);

            String partnerName = "-1";
            if (jsonObject1.has("networkName")) {
                partnerName = jsonObject1.getString("networkName");
            }
            userMetaData.put("partnerName", partnerName);

            jsonObject.put("userMetaData", userMetaData);

// videoMetaData
            JSONObject videoMetaData = new JSONObject();

            videoMetaData.put("autoplay", autoPlay);

            String videoList = "";
            videoMetaData.put("videoList", videoList);

            videoMetaData.put("productName", productName);

            videoMetaData.put("streamURL", mediaURL != null ? mediaURL : "-1");

            String seasonNumber = "-1";
            if (jsonObject1.has("seasonNumber")) {
                seasonNumber = jsonObject1.getString("seasonNumber");
            }
            videoMetaData.put("seasonNumber", seasonNumber);

            String episodeNumber = "-1";
            if (jsonObject1.has("episodeNumber")) {
                episodeNumber = jsonObject1.getString("episodeNumber");
            }
            videoMetaData.put("episodeNumber", episodeNumber);

            videoMetaData.put("isPromotional", "0");

            String vodnumber = "-1";
            // vodNumber is "1" for on-demand content and "-1" for live.
            if (!isLive)
                vodnumber = "1";

            videoMetaData.put("vodNumber", vodnumber);

            jsonObject.put("videoMetaData", videoMetaData);

//            enabledAnalyticsServices

            JSONObject enabledAnalyticsServices = new JSONObject();

            // These flags tell the receiver which analytics back ends to report to. They are read
            // from ClientConfiguration at the moment the payload is built.
            enabledAnalyticsServices.put("v2", ClientConfiguration.isV2AnalyticsEnabled);
            enabledAnalyticsServices.put("videograph", ClientConfiguration.isVideoGraphAnalyticsEnabled);

            jsonObject.put("enabledAnalyticsServices", enabledAnalyticsServices);

        } catch (JSONException | NullPointerException e) {
        }

        return jsonObject;
    }

    public static String generateRandomStringByUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Wraps the current mediaSource in an ads media source when ads are enabled and an ad response
     * exists. If no ad URL is available, the ads loader is released and mediaSource is left as it
     * was.
     */
    private void getAdInformation() {
        if (!playAds || adUrlResponse == null) {
            return;
        }
        String adUri = getVideoAdUrl();
        if (adUri != null) {
            Uri uri = Uri.parse(adUri);
            // A new ad tag drops the old loader, so getAdsLoader builds a fresh one instead of
            // reusing the ad state from the previous tag. Uri.equals returns false when
            // loadedAdTagUri is null, so the first call always takes this branch.
            if (!uri.equals(loadedAdTagUri)) {
                releaseAdsLoader();
                loadedAdTagUri = uri;
            }
            try {
                // A failure while building the ads source is ignored. In that case mediaSource
                // keeps its value from before the call.
                mediaSource = createAdsMediaSource(mediaSource, Uri.parse(getUpdatedAdTag(adUri)));
            } catch (Exception e) {
            }
        } else {
            releaseAdsLoader();
        }
    }

    /**
     * Resolves which ad tag to hand to the player, in this order of priority: a non-blank VMAP
     * URL, then inline VMAP XML, then the updated plain ad tag. Returns null when ads are off,
     * when there is no ad response, or when there is no ad URL.
     */
    private Uri getAdTagUri() {
        if (!playAds || adUrlResponse == null) {
            return null;
        }
        String adUri = getVideoAdUrl();
        if (adUri != null) {
            Uri uri = Uri.parse(adUri);
            // The same loader-reset rule as in getAdInformation. The comparison uses the plain ad
            // URL even when a VMAP source is the one returned.
            if (!uri.equals(loadedAdTagUri)) {
                releaseAdsLoader();
                loadedAdTagUri = uri;
            }
            String vmpUri = getVmapVideoAdUrl();
            if (vmpUri != null && vmpUri.trim().length() > 0) {
                return Uri.parse(vmpUri);
            } else {
                String vmapXml = getVmapXml();
                if (vmapXml != null && vmapXml.trim().length() > 0) {
                    Log.d("DEBUG", "vmap " + vmapXml);
                    // Inline VMAP XML is wrapped in a data: URI with the text/xml type, so the ads
                    // loader can read it like a remote tag.
                    return Util.getDataUriForString("text/xml", vmapXml);
                } else {
                    return Uri.parse(getUpdatedAdTag(adUri));
                }
            }
        } else {
            return null;
        }
    }

    /**
     * The adTagUri parameter is not read. One listener and one loader are created lazily and
     * reused until adsLoader is cleared. setPlayer runs on every call so the loader follows the
     * current player instance.
     */
    private AdsLoader getAdsLoader(MediaItem.AdsConfiguration adTagUri) {
        if (imaAdEventListener == null) {
            imaAdEventListener = new AdEvent.AdEventListener() {
                @Override
                public void onAdEvent(AdEvent adEvent) {
                    AdEvent.AdEventType eventType = adEvent.getType();
                    Ad ad = adEvent.getAd();
                    switch (eventType) {
                        case LOADED:
                            Log.d("DEBUG " + TAG, "Ad Loaded" + " index: " + adType);
                            CustomLog.e("AdEvent ::", "LOADED : ");
                            isAdLoaded = true;
                            if (mPlayerControlView != null) {
                                mPlayerControlView.hide();
                            }
                            break;
                        case STARTED:
                            Log.d("DEBUG " + TAG, "Ad Started");
                            // isPlayingAd, the control changes and handleAdStart all depend on
                            // analytics being present. Without mOttAnalytics, a started ad does
                            // not change this state.
                            if (mOttAnalytics != null) {
                                isPlayingAd = true;
                                if (mPlayerControlView != null) {
                                    mPlayerControlView.isAdHided = false;
                                    mPlayerControlView.hideAdControls();
                                }
                                if (ad != null) {
                                    AdPodInfo adPodInfo = ad.getAdPodInfo();
                                    if (adPodInfo != null) {
                                        // IMA pod index 0 means a preroll and -1 means a postroll.
                                        // Any other index is treated as a midroll, and adType is
                                        // then used to label the later pause, resume, end and skip
                                        // events.
                                        int podIndex = adPodInfo.getPodIndex();
                                        if (podIndex == -1) {
                                            adType = "postroll";
                                        } else if (podIndex == 0) {
                                            adType = "preroll";
                                        } else {
                                            adType = "midroll";
                                        }


                                        CustomLog.e("AdEvent ::", "STARTED : " + adType);
                                    }

                                }
                                mOttAnalytics.handleAdStart(adType);


                            }

                            break;
                        case PAUSED:
                            Log.d("DEBUG " + TAG, "Ad Paused");

                            CustomLog.e("AdEvent ::", "PAUSED : " + adType);
                            // A pause clears this flag, so the next RESUMED is reported as a state
                            // change unless something else sets the flag again before that.
                            isComingFromBackground = false;
                            if (mOttAnalytics != null) {
                                mOttAnalytics.setPlayerStateforAd(StateMachine.PlayerState.ADPAUSED);
                            }

                            break;
                        case RESUMED:
                            Log.d("DEBUG " + TAG, "Ad Resumed");
                            CustomLog.e("AdEvent ::", "RESUMED : " + adType);
                            // A resume after coming back from the background is reported as a new
                            // ad start. Otherwise it is reported only as a change of state to
                            // playing.
                            if (mOttAnalytics != null && isComingFromBackground) {
                                mOttAnalytics.handleAdStart(adType);
                            } else {
                                if (mOttAnalytics != null) {
                                    mOttAnalytics.setPlayerStateforAd(StateMachine.PlayerState.ADPLAYING);
                                }
                            }

                            break;
                        case COMPLETED:
                            Log.d("DEBUG " + TAG, "Ad Ended");
                            CustomLog.e("AdEvent ::", "COMPLETED : " + adType);
                            isPlayingAd = false;
                            isAdLoaded = false;
                            if (mPlayerControlView != null) {
                                mPlayerControlView.hideAdControls();
                            }
                            if (mOttAnalytics != null) {
                                mOttAnalytics.handleAdEnd(adType);
                            }

                            break;
                        case SKIPPED:
                            Log.d("DEBUG " + TAG, "Ad Skipped");
                            CustomLog.e("AdEvent ::", "SKIPPED : " + adType);
                            isPlayingAd = false;
                            isAdLoaded = false;
                            if (mOttAnalytics != null) {
                                mOttAnalytics.handleAdSkipped(adType);
                            }
                            break;
                        case TAPPED:
                            Log.d("DEBUG " + TAG, "Ad TAPPED");
                            CustomLog.e("AdEvent ::", "TAPPED : " + adType);
                            // Casts the host activity to MainActivity without checking. When the
                            // player state is 2, a tap goes to WWL_onClicked instead of toggling
                            // the ad controls. When mPlayerControlView is null, it also takes the
                            // else branch.
                            if (mPlayerControlView != null && ((MainActivity) getActivity()).getPlayerCurrentState() != 2
                            ) {
                                mPlayerControlView.toggleAdControls();
                            } else {
                                ((MainActivity) getActivity()).WWL_onClicked();
                            }
                            break;
                        case ALL_ADS_COMPLETED:
                            Log.d("DEBUG " + TAG, "All Ads completed");
                            isPlayingAd = false;
                            isAdLoaded = false;
                            CustomLog.e("AdEvent ::", "ALL_ADS_COMPLETED : " + adType);
                            break;
                        case AD_BREAK_FETCH_ERROR:
                            Log.d("DEBUG " + TAG, "Ad Error");
                            CustomLog.e("AdEvent ::", "AD_BREAK_FETCH_ERROR : " + adType);
                            isPlayingAd = false;
                            isAdLoaded = false;
                            // A failed ad-break fetch is reported as the end of an ad, using the
                            // last known adType.
                            if (mOttAnalytics != null) {
                                mOttAnalytics.handleAdEnd(adType);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }


        if (adsLoader == null) {
            ImaAdsLoader.Builder imaAdsLoaderBuilder = new ImaAdsLoader.Builder(getContext());
            imaAdsLoaderBuilder.setAdEventListener(imaAdEventListener);
            // The skip button is focused as soon as it can be skipped, so remote or keyboard input
            // lands on it.
            imaAdsLoaderBuilder.setFocusSkipButtonWhenAvailable(true);
            adsLoader = imaAdsLoaderBuilder.build();
        }
        adsLoader.setPlayer(player);
        return adsLoader;
    }

    /**
     * Maps a caption file extension to a MIME type. Any unknown extension falls back to SubRip. A
     * null extension throws, because switching on a null string throws.
     */
    private String getCaptionsMimeType(String fileExtension) {
        switch (fileExtension) {
            case "vtt":
                return MimeTypes.TEXT_VTT;
            case "x-ssa":
                return MimeTypes.TEXT_SSA;
            default:
                return MimeTypes.APPLICATION_SUBRIP;
        }
    }

    private String getFullContentUrl() {
        OttSDK ottSDK = OttSDK.getInstance();
        String fullUrl = "";
        if (ottSDK != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            if (configs != null && configs.getSiteURL() != null) {
                fullUrl = configs.getSiteURL();
                fullUrl = fullUrl + (!fullUrl.endsWith("/") ? "/" : "") + contentPageItem.getPageInfo().getPath();
            }
        }
        return fullUrl;
    }

}
