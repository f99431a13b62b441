package com.evberen.ott.player;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.stream.StreamResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Player screen that builds ExoPlayer media items and sources (with DRM, ads and side-loaded
 * captions) and reacts to IMA ad events, player callbacks and control-view callbacks.
 */
public class ExoPlayerFragment extends Fragment
        implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener,
        Player.Listener,
        com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner,CollapseListener,
        MediaSourceFactory,DataSource.Factory, MediaSourceEventListener{

    public PlayerControlView mPlayerControlView;
    private PlayerView simpleExoPlayerView;
    private ViewGroup adUiViewGroup;
    public ExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    StreamResponse streamResponseObject;
    private ImaAdsLoader imaAdsLoader;
    private AdsLoader adsLoader;
    public String jioVmapUrl = "";
    public boolean isPlayTalteVan = false;
    String defaultCaptions = "";
    private boolean isCloseCaptionsAvailable = false;
    public boolean isPlayingAd = false;
    public boolean isAdLoaded = false;
    private boolean isComingFromBackground = false;
    private String adType = "";
    public OTTAnalytics mOttAnalytics;
    AdEvent.AdEventListener imaAdEventListener;
    ImaAdsLoader.Builder imaAdsBuilder;

    /**
     * Wraps mediaSource in an AdsMediaSource and installs the ad event listener. It sets
     * isPlayingAd to true before any ad event arrives.
     */
    private MediaSource createAdsMediaSource(MediaSource mediaSource, Uri adTagUri) throws Exception {

        isPlayingAd = true;
        imaAdsBuilder = new ImaAdsLoader.Builder(getActivity());

        imaAdEventListener = new AdEvent.AdEventListener() {
            @Override public void onAdEvent(AdEvent adEvent) {

                AdEvent.AdEventType adEventType = adEvent.getType();

                Ad ad = adEvent.getAd();

                switch (adEventType) {
                    case LOADED:
                        CustomLog.e("AdEvent ::", "LOADED : ");
                        isAdLoaded =true;
                        if(mPlayerControlView != null) {
                            mPlayerControlView.hide();
                        }
                        break;

                    case STARTED:
                        // When mOttAnalytics is null, all STARTED handling is skipped, including
                        // setting isPlayingAd and hiding the ad controls.
                        if(mOttAnalytics != null) {
                            isPlayingAd = true;
                            if (mPlayerControlView != null) {

                                // isAdHided is reset before hideAdControls() is called, so the
                                // control view starts each ad from a known flag state.
                                mPlayerControlView.isAdHided = false;
                                mPlayerControlView.hideAdControls();
                            }


                            // Player state 1 keeps the ad overlay visible. Otherwise the overlay
                            // is hidden only while the player reports that an ad is playing.
                            if(getActivity() != null && ((MainActivity)getActivity()).getPlayerCurrentState() == 1) {
                                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);

                            } else if (player != null && player.isPlayingAd()) {

                                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                            }


                            // adType keeps its previous value when the ad or its pod info is
                            // missing. The analytics call below then reuses the last label, or ""
                            // if none was ever set.
                            if (ad != null) {
                                AdPodInfo adPodInfo = ad.getAdPodInfo();
                                if (adPodInfo != null) {
                                    int podIndex = adPodInfo.getPodIndex();
                                    // Maps the IMA pod index to an analytics label. -1 means
                                    // "postroll", 0 means "preroll", and any other index means
                                    // "midroll"; for example, pod index 2 gives "midroll".
                                    adType = podIndex == -1 ? "postroll" : (podIndex == 0 ? "preroll" : "midroll");
                                    CustomLog.e("AdEvent ::", "STARTED : " + adType);
                                }
                            }

                            mOttAnalytics.handleAdStart(adType);
                        }

                        break;
                    case SKIPPED:
                        CustomLog.e("AdEvent ::", "SKIPPED : "+adType);
                        isAdLoaded = false;
                        if (mOttAnalytics != null) {
                            mOttAnalytics.handleAdSkipped(adType);
                        }
                        break;

                    case TAPPED:
                        CustomLog.e("AdEvent ::", "TAPPED : "+adType);

                        // Player state 2 sends the tap to WWL_onClicked() instead of toggling the
                        // ad controls.
                        if (mPlayerControlView != null && ((MainActivity)getActivity()).getPlayerCurrentState() != 2) {
                            mPlayerControlView.toggleAdControls();
                        } else {
                            ((MainActivity)getActivity()).WWL_onClicked();
                        }
                        break;

                    case RESUMED:
                        CustomLog.e("AdEvent ::", "RESUMED : "+adType);
                        // A RESUMED that follows a return from background is reported as a new ad
                        // start. Any other resume only moves the analytics state back to
                        // ADPLAYING.
                        if(mOttAnalytics != null && isComingFromBackground) {
                            mOttAnalytics.handleAdStart(adType);
                        } else {
                            if (mOttAnalytics != null) {
                                mOttAnalytics.setPlayerStateforAd(StateMachine.PlayerState.ADPLAYING);
                            }
                        }
                        break;
                    case AD_PROGRESS:
                        break;

                    case PAUSED:
                        CustomLog.e("AdEvent ::", "PAUSED : "+adType);
                        // Clearing the background flag on pause means the next RESUMED counts as
                        // an ordinary resume unless the flag is set again elsewhere.
                        isComingFromBackground = false;
                        if (mOttAnalytics != null) {
                            mOttAnalytics.setPlayerStateforAd(StateMachine.PlayerState.ADPAUSED);
                        }
                        break;
                    case ICON_FALLBACK_IMAGE_CLOSED:
                        break;
                    case LOG:
                        break;
                    case FIRST_QUARTILE:
                        break;
                    case MIDPOINT:
                        break;
                    case THIRD_QUARTILE:
                        break;
                    case COMPLETED:
                        CustomLog.e("AdEvent ::", "COMPLETED : "+adType);
                        // isPlayingAd is cleared 1000 ms after COMPLETED, not at once. Code that
                        // reads the flag in that window still sees an ad in progress. The Handler
                        // is created on the thread that receives the event.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isPlayingAd = false;
                            }
                        }, 1000);

                        isAdLoaded = false;
                        if (mPlayerControlView != null) {

                            mPlayerControlView.hideAdControls();

                        }
                        if (mOttAnalytics != null) {
                            mOttAnalytics.handleAdEnd(adType);
                        }
                        // The overlay is hidden only if the player is still inside an ad, for
                        // example between ads of the same pod.
                        if (player!= null && player.isPlayingAd()) {
                            simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                        }

                        break;

                    case ALL_ADS_COMPLETED:
                        isAdLoaded = false;
                        CustomLog.e("AdEvent ::", "ALL_ADS_COMPLETED : "+adType);
                        break;
                    // A failed ad-break fetch is reported as an ad end, so analytics get a
                    // start/end pair even though no ad played.
                    case AD_BREAK_FETCH_ERROR:
                        CustomLog.e("AdEvent ::", "AD_BREAK_FETCH_ERROR : "+adType);
                        isPlayingAd = false;
                        isAdLoaded = false;
                        if (mOttAnalytics != null) {
                            mOttAnalytics.handleAdEnd(adType);
                        }
                        // The overlay is hidden here without the null check used elsewhere, so
                        // simpleExoPlayerView must already be set when ads run.
                        simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }

        };

        String url = getVmapVideoAdUrl();


        // A new loader is built when either a VMAP URL or inline VMAP XML is non-blank. If both
        // are blank, adsLoader keeps whatever value it had before.
        if(url != null && url.trim().length() > 0) {
            String tag = "DEBUG ::";
            CustomLog.e(tag,"Setting AdTagURI");
            adsLoader = new ImaAdsLoader.Builder(getActivity())
                    .setAdEventListener(imaAdEventListener)
                    .setFocusSkipButtonWhenAvailable(true)
                    .build();
        } else {
            final String adsResponse = getVmapXml();
        if (adsResponse != null && adsResponse.trim().length() > 0) {
            adsLoader = new ImaAdsLoader.Builder(getActivity())
                    .setAdEventListener(imaAdEventListener)
                    .setFocusSkipButtonWhenAvailable(true)
                    .build();
        }
    }
        // The ad UI container goes into the player's overlay frame, which is the same frame whose
        // visibility the ad events switch.
        adUiViewGroup = new FrameLayout(getActivity());
        simpleExoPlayerView.getOverlayFrameLayout().addView(adUiViewGroup);
        imaAdsLoader.setPlayer(player);
        new DefaultMediaSourceFactory(mediaDataSourceFactory).setAdViewProvider(simpleExoPlayerView);

        AdsMediaSource adsMediaSource =
                new AdsMediaSource(mediaSource, null, null, null, imaAdsLoader, simpleExoPlayerView);

        MediaItem.Builder builder = mediaSource.getMediaItem().buildUpon();

        builder.setAdTagUri(adTagUri).build();

        return adsMediaSource;
    }

    /**
     * Builds a license callback for the given URL. keyRequestPropertiesArray holds flat key/value
     * pairs, one after the other.
     */
    private HttpMediaDrmCallback createMediaDrmCallback(String licenseUrl, String[] keyRequestPropertiesArray) {
        HttpDataSource.Factory licenseDataSourceFactory = buildHttpDataSourceFactory(false);
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, licenseDataSourceFactory);
        if (keyRequestPropertiesArray != null) {
            // The loop stops before the last index, so an odd trailing key with no value is
            // ignored. For example, {"A","1","B"} sets only A=1.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        return drmCallback;
    }

    /**
     * Builds a MediaItem from the bundle extras and the URI. Priority is a downloaded copy first,
     * then a DRM stream, then a clear stream, with ads and captions added when available.
     */
    private MediaItem createMediaItem(Bundle intent, Uri uri) {
        String drmLicenseUrl = intent.getString("drm_license_url");
        String[] keyRequestPropertiesArray = intent.getStringArray("drm_key_request_properties");
        createMediaDrmCallback(drmLicenseUrl, keyRequestPropertiesArray);
        // drm_scheme_uuid must be a valid UUID string when present, because UUID.fromString throws
        // IllegalArgumentException otherwise.
        UUID drmSchemeUuid = intent.containsKey("drm_scheme_uuid")
                ? UUID.fromString(intent.getString("drm_scheme_uuid"))
                : null;

        DownloadRequest downloadRequest =
                ((OTTApplication) getActivity().getApplication()).getDownloadTracker().getDownloadRequest(uri);
        // A stored download takes precedence. Its id, URI, cache key, stream keys and offline key
        // set id are used in place of the live URI, and no ads or captions are attached.
        if (downloadRequest != null) {
            Map<String, String> mediaItemHttpRequestHeaders = new HashMap<>();
            if (drmSchemeUuid != null) {
                if (keyRequestPropertiesArray != null) {
                    // Reads the key request properties as key/value pairs at even/odd indexes.
                    for (int i = 0; i < keyRequestPropertiesArray.length; i += 2) {
                        mediaItemHttpRequestHeaders.put(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                    }
                }

            }
            return new MediaItem.Builder()
                    .setMediaId(downloadRequest.id)
                    .setUri(downloadRequest.uri)
                    .setCustomCacheKey(downloadRequest.customCacheKey)
                    .setMimeType(downloadRequest.mimeType)
                    .setStreamKeys(downloadRequest.streamKeys)
                    .setDrmKeySetId(downloadRequest.keySetId)
                    .setDrmLicenseRequestHeaders(mediaItemHttpRequestHeaders)
                    .setDrmUuid(drmSchemeUuid)
                    .setDrmLicenseUri(drmLicenseUrl)
                    .build();
        }

        MediaItem mediaItem;

        // The MIME type is inferred from the URI. For a progressive URI the result is null, which
        // leaves format detection to the player.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));
        if(drmSchemeUuid != null){
            Map<String, String> mediaItemHttpRequestHeaders = new HashMap<>();
            if (keyRequestPropertiesArray != null) {
                for (int i = 0; i < keyRequestPropertiesArray.length; i += 2) {
                    mediaItemHttpRequestHeaders.put(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                }
            }
            MediaItem.DrmConfiguration drmConfiguration = new MediaItem.DrmConfiguration.Builder(drmSchemeUuid)
                    .setLicenseUri(Uri.parse(drmLicenseUrl))
                    .setLicenseRequestHeaders(mediaItemHttpRequestHeaders)
                    .build();
            Uri tagUri;
            // When isPlayTalteVan is set, jioVmapUrl replaces the tag from getAdTagUri(). A blank
            // jioVmapUrl still parses to a non-null Uri, so that path always attaches ads.
            if(isPlayTalteVan) {
                tagUri = Uri.parse(jioVmapUrl);
            } else {
                tagUri = getAdTagUri();
            }

            Log.d("DEBUG", "adtag "+tagUri);
            if(tagUri != null) {
                MediaItem.AdsConfiguration adsConfiguration = new MediaItem.AdsConfiguration.Builder(tagUri).build();
                mediaItem = new MediaItem.Builder()
                        .setUri(uri)
                        .setMimeType(mimeType)
                        .setAdsConfiguration(adsConfiguration)
                        .setAdTagUri(tagUri)
                        .setDrmConfiguration(drmConfiguration)
                        .build();
            } else {
                // With no ad tag, the ads loader is released so no stale loader stays attached to
                // this item.
                releaseAdsLoader();
                mediaItem = new MediaItem.Builder()
                        .setUri(uri)
                        .setMimeType(mimeType)
                        .setDrmConfiguration(drmConfiguration)
                        .build();
            }

        } else {

            Uri tagUri;
            if(isPlayTalteVan) {

                tagUri = Uri.parse(jioVmapUrl);
            } else {
                tagUri = getAdTagUri();
            }

            if(tagUri != null) {
                // Only the isPlayTalteVan branch also calls setAdTagUri in addition to the ads
                // configuration.
                if(isPlayTalteVan) {
                    MediaItem.AdsConfiguration adsConfiguration = new MediaItem.AdsConfiguration.Builder(tagUri).build();
                    mediaItem = new MediaItem.Builder()
                            .setUri(uri)
                            .setMimeType(mimeType)
                            .setAdsConfiguration(adsConfiguration)
                            .setAdTagUri(tagUri)
                            .build();

                }
                else {
                    MediaItem.AdsConfiguration adsConfiguration = new MediaItem.AdsConfiguration.Builder(tagUri).build();
                    mediaItem = new MediaItem.Builder()
                            .setUri(uri)
                            .setMimeType(mimeType)
                            .setAdsConfiguration(adsConfiguration)
                            .build();
                }
            } else {
                // With no ad tag, the ads loader is released, the same as in the DRM branch.
                releaseAdsLoader();
                mediaItem = new MediaItem.Builder()
                        .setUri(uri)
                        .setMimeType(mimeType)
                        .build();
            }
        }

        List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();

        // Captions are read only from the first stream in the response. Other streams are ignored.
        if(streamResponseObject != null && streamResponseObject.getStreams() != null && streamResponseObject.getStreams().size() > 0
                && streamResponseObject.getStreams().get(0).getCloseCaptions() != null &&
                streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList() != null) {
            isCloseCaptionsAvailable = true;
            if (streamResponseObject.getStreams().get(0).getCloseCaptions().getDefaultLang() != null) {
                defaultCaptions = streamResponseObject.getStreams().get(0).getCloseCaptions().getDefaultLang();
            }
            for (int i = 0; i < streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().size(); i++) {
                Uri subTitleUri = Uri.parse(ApiUtils.Companion.getAbsoluteImagePath(getActivity(),streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().get(i).getFilePath()));
                MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(subTitleUri)
                        .setMimeType(getCaptionsMimeType(streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().get(i).getFileType()))
                        .setLanguage(streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().get(i).getLanguage())
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build();

                subtitles.add(subtitle);
            }
        }

        // The item is rebuilt only when at least one caption was found. Otherwise the original
        // item is returned unchanged.
        if(subtitles.size() > 0) {
            MediaItem.Builder builder = mediaItem.buildUpon();

            MediaItem mediaItemWithSubtitles = builder
                    .setSubtitleConfigurations(subtitles)
                    .build();

            return mediaItemWithSubtitles;
        }

        return mediaItem;
    }

    /**
     * Builds a MediaSource for the URI with a DRM session manager. Downloaded content is served
     * from the download request; otherwise the source type is chosen by the URI's content type.
     */
    private MediaSource createMediaSource(Bundle intent, Uri uri) {
        String drmLicenseUrl = intent.getString("drm_license_url");
        String[] keyRequestPropertiesArray = intent.getStringArray("drm_key_request_properties");
        HttpMediaDrmCallback drmCallback = createMediaDrmCallback(drmLicenseUrl, keyRequestPropertiesArray);
        UUID drmSchemeUuid = intent.containsKey("drm_scheme_uuid")
                ? UUID.fromString(intent.getString("drm_scheme_uuid"))
                : null;
        DrmSessionManager drmSessionManager ;
        // Without a scheme UUID, DRM_UNSUPPORTED is used, so encrypted content cannot be played
        // through this path.
        if (drmSchemeUuid == null) {
            drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED;
        } else {
            DefaultDrmSessionManager.Builder drmSessionManagerBuilder = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(drmSchemeUuid, FrameworkMediaDrm.DEFAULT_PROVIDER);
                // Multi-session lets different tracks or periods use separate DRM sessions with
                // the same license callback.
                drmSessionManagerBuilder.setMultiSession(true);
            drmSessionManager = drmSessionManagerBuilder.build(drmCallback);
        }

        DownloadRequest downloadRequest =
                ((OTTApplication) getActivity().getApplication()).getDownloadTracker().getDownloadRequest(uri);
        // A downloaded request skips the content-type switch and the caption merging below.
        if (downloadRequest != null) {
            return DownloadHelper.createMediaSource(downloadRequest, mediaDataSourceFactory, drmSessionManager);
        }

        MediaSource mediaSource;

        int contentType = Util.inferContentType(uri);
        // Content type is inferred from the URI. Any type other than DASH, SmoothStreaming, HLS or
        // progressive throws IllegalStateException, so callers must be ready for it.
        switch (contentType) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManagerProvider(mediaItem -> drmSessionManager)
                        .createMediaSource(MediaItem.fromUri(uri));
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + contentType);
            }
        }

        // The caption merging below is applied only when SDK_INT is 16 or higher. Older devices
        // get the plain source.
        if (Build.VERSION.SDK_INT >= 16) {
            if (streamResponseObject != null && streamResponseObject.getStreams() != null && streamResponseObject.getStreams().size() > 0
                    && streamResponseObject.getStreams().get(0).getCloseCaptions() != null &&
                    streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList() != null) {
                isCloseCaptionsAvailable = true;
                // One extra slot is reserved for the main source at index 0. For example, 2
                // caption entries give a sourceCount of 3.
                int sourceCount = streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().size() + 1;
                MediaSource[] mediaSources = new MediaSource[sourceCount];

                mediaSources[0] = mediaSource;
                // defaultCaptions is overwritten only when the response names a default language,
                // so an earlier value is kept otherwise.
                if (streamResponseObject.getStreams().get(0).getCloseCaptions().getDefaultLang() != null) {
                    defaultCaptions = streamResponseObject.getStreams().get(0).getCloseCaptions().getDefaultLang();
                }
                for (int i = 0; i < streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().size(); i++) {
                    Format.Builder format = new Format.Builder();
                    format.setContainerMimeType(getCaptionsMimeType(streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().get(i).getFileType()));
                    format.setLanguage(streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().get(i).getLanguage());
                    format.build();

                    Uri.parse(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(
                            streamResponseObject.getStreams().get(0).getCloseCaptions().getCcList().get(i).getFilePath()));

                    new MediaItem.Builder().setUri(uri).build();
                }
                for (int i = 1; i < sourceCount; i++) {}
                return new MergingMediaSource(mediaSources);
            }else {
                return mediaSource;
            }
        }else
            return mediaSource;
    }

}
