package com.evberen.ott.player;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.common.collect.ImmutableList;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    public static final String TAG = ExoPlayerFragment.class.getSimpleName();
    private static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    List<MediaItem> mediaItems;
    public boolean isLive;
    boolean isRelay = false;

    public int currentSpeedIndex = 2, minVideoBitrate = 0;

    public OTTAnalytics mOttAnalytics;
    public PlayerControlView mPlayerControlView;
    YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;
    public ExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private CastContext mc;
    private CastStateListener mCastStateListener;
    private EventLogger eventLogger;
    private ImaAdsLoader imaAdsLoader;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private TrackSelectionHelper trackSelectionHelper;
    private DefaultTrackSelector trackSelector;
    private RenderersFactory renderersFactory;
    private StreamResponse.SessionInfo sessionInfo;
    private boolean playAdsError = false;
    private boolean playerNeedsSource;
    private boolean shouldAutoPlay;
    private boolean shouldRestorePosition;
    private long playerPosition;
    private int playerWindow;
    AdEvent.AdEventListener imaAdEventListener;
    public ImageView playerCaptionsBtn, playerMultipleAudioSubtitleTracksBtn;
    private static boolean preferExtensionDecoders;
    public List<VideoQualitySetting> videoQualityList;
    public String videoQuality = "";
    public String videoQualityName = "";
    public VideoQualitySetting videoQualitySetting;
    public ButtonType mButtonType = ButtonType.NONE;
    public int maxVideoBitrate = 0;
    public boolean isPlayingAd = false;
    public boolean isAdLoaded = false;
    private String[] playerSpeeds;
    private boolean isComingFromBackground = false;
    public boolean isOverlayStartOver = false;
    private Handler contentRatingHandler, streamPollHandler = new Handler();

    private String adType = "";

    /**
     * Builds the IMA ad event listener that keeps isAdLoaded, isPlayingAd, the overlay and
     * analytics in step with the ad lifecycle.
     */
    private void initAdsLoader() {

        imaAdEventListener = adEvent -> {
            AdEvent.AdEventType type = adEvent.getType();
            Ad ad = adEvent.getAd();

            switch (type) {
                case LOADED:
                    Log.d("DEBUG " + TAG , "Ad Loaded index:");
                    CustomLog.e("AdEvent ::", "LOADED : ");
                    isAdLoaded = true;
                    if(mPlayerControlView != null) {
                        mPlayerControlView.hide();
                    }
                    break;
                case STARTED:
                    Log.d("DEBUG " + TAG , "Ad Started");
                    if(mOttAnalytics != null) {
                        isPlayingAd = true;
                        if(mPlayerControlView != null) {
                            mPlayerControlView.isAdHided = false;
                            mPlayerControlView.hideAdControls();
                        }
                        if(getActivity() != null && ((MainActivity)getActivity()).getPlayerCurrentState() == 1){
                            simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);
                        } else {
                            if (player != null && player.isPlayingAd()){
                                simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                            }
                        }

                        if(ad != null) {
                            AdPodInfo adPodInfo = ad.getAdPodInfo();
                            if(adPodInfo != null){
                                int podIndex = adPodInfo.getPodIndex();
                                // IMA reports -1 as the pod index of a postroll and 0 for a
                                // preroll, so any other index is treated as a midroll; adType
                                // keeps its previous value when the ad or its pod info is null.
                                adType = (podIndex == -1 ? "postroll" : (podIndex == 0 ? "preroll" : "midroll"));
                                CustomLog.e("AdEvent ::", "STARTED : " + adType);
                            }
                        }

                        // This runs even when adType could not be derived for this ad, so
                        // analytics may receive the previous ad's type or the initial empty
                        // string.
                        mOttAnalytics.handleAdStart(adType);
                    }
                    break;
                case PAUSED:
                    Log.d("DEBUG " + TAG , "Ad Paused");
                    CustomLog.e("AdEvent ::", "PAUSED : " + adType);
                    isComingFromBackground = false;
                    if(mOttAnalytics != null){
                        mOttAnalytics.setPlayerStateforAd(StateMachine.PlayerState.ADPAUSED);
                    }
                    break;
                case RESUMED:
                    Log.d("DEBUG " + TAG , "Ad Resumed");
                    CustomLog.e("AdEvent ::", "RESUMED : " + adType);
                    // isComingFromBackground is cleared on every PAUSED event, so a RESUMED event
                    // restarts the ad in analytics only if the flag was set after the last pause.
                    if(mOttAnalytics != null && isComingFromBackground){
                        mOttAnalytics.handleAdStart(adType);
                    }
                    else{
                        if(mOttAnalytics != null){
                            mOttAnalytics.setPlayerStateforAd(StateMachine.PlayerState.ADPLAYING);
                        }
                    }
                    break;
                case COMPLETED:
                    Log.d("DEBUG " + TAG , "Ad Ended");
                    CustomLog.e("AdEvent ::", "COMPLETED : " + adType);
                    // isPlayingAd is cleared one second after completion rather than at once, so
                    // code that checks it right after an ad still sees the ad as playing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isPlayingAd = false;
                        }
                    }, 1000);
                    isAdLoaded = false;
                    if(mPlayerControlView != null) {
                        mPlayerControlView.hideAdControls();
                    }
                    if(mOttAnalytics != null)
                        mOttAnalytics.handleAdEnd(adType);
                    if (player != null && player.isPlayingAd()){
                        simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                    }
                    break;
                case SKIPPED:
                    Log.d("DEBUG " + TAG , "Ad Skipped");
                    CustomLog.e("AdEvent ::", "SKIPPED : " + adType);
                    isAdLoaded = false;
                    if(mOttAnalytics != null)
                        mOttAnalytics.handleAdSkipped(adType);
                    break;
                case TAPPED:
                    Log.d("DEBUG " + TAG , "Ad TAPPED");
                    CustomLog.e("AdEvent ::", "TAPPED : " + adType);
                    // When the player state is 2, a tap is passed to the activity instead of
                    // toggling the ad controls.
                    if(mPlayerControlView != null && ((MainActivity)getActivity()).getPlayerCurrentState() != 2) {
                        mPlayerControlView.toggleAdControls();
                    }else{
                        ((MainActivity) getActivity()).WWL_onClicked();
                    }
                    break;
                case ALL_ADS_COMPLETED:
                    Log.d("DEBUG " + TAG , "All Ads completed");
                    isAdLoaded = false;
                    CustomLog.e("AdEvent ::", "ALL_ADS_COMPLETED : " + adType);
                    break;
                case AD_BREAK_FETCH_ERROR:
                    Log.d("DEBUG " + TAG , "Ad Error");
                    CustomLog.e("AdEvent ::", "AD_BREAK_FETCH_ERROR : " + adType);
                    isPlayingAd = false;
                    isAdLoaded = false;
                    if(mOttAnalytics != null)
                        mOttAnalytics.handleAdEnd(adType);
                    simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        };

        // The loader is built only once; later calls replace the listener field but leave the
        // existing loader unchanged.
        if (imaAdsLoader == null) {
            imaAdsLoader = new ImaAdsLoader.Builder(getContext()).setAdEventListener(imaAdEventListener).setFocusSkipButtonWhenAvailable(true).build();
        }
    }

    /**
     * Builds the player only on the first call; later calls only reload the source when
     * playerNeedsSource is set. A null bundle returns before any work, and it also skips the cast
     * listener registration.
     */
    private void initializePlayer(Bundle bundle) {

        // This is reset on every call, including the early return for a null bundle.
        playAdsError = false;
        if (bundle == null) {
            return;
        }

        if(mc != null)
            mc.addCastStateListener(mCastStateListener);

        hideChromeCast();

        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            preferExtensionDecoders = bundle.getBoolean(PREFER_EXTENSION_DECODERS, false);

            // Extension renderers stay off unless the application enables them; when enabled, the
            // bundle flag chooses whether they are preferred over platform decoders.
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode = getActivity() == null || ((OTTApplication) getActivity().getApplication()) == null || !((OTTApplication) getActivity().getApplication()).useExtensionRenderers() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
                    : (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                    : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);

            renderersFactory = new DefaultRenderersFactory(getActivity()).setExtensionRendererMode(extensionRendererMode);

            // requireContext throws if the fragment is not attached, so this method must run only
            // while the fragment is attached to an activity.
            trackSelector = new DefaultTrackSelector(requireContext(),trackSelectionFactory);

            trackSelectionHelper =
                    new TrackSelectionHelper(getActivity(),trackSelector, trackSelectionFactory);

            //Setting the max video bit-rate for streaming

            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());

            if(configs != null && configs.getMaxBitRate() != null && configs.getMaxBitRate().trim().length() > 0){
                // Integer.parseInt throws NumberFormatException on non-numeric text; the blank
                // check above only guards against empty or whitespace-only values.
                maxVideoBitrate =  Integer.parseInt(configs.getMaxBitRate());
            }

            // The minimum bitrate is read only when ClientConfiguration.ENABLE_SET_MIN_BITRATE is
            // on.
            if(ClientConfiguration.ENABLE_SET_MIN_BITRATE && configs != null && configs.getMinBitrateAllowed() != null && configs.getMinBitrateAllowed().trim().length() > 0){
                minVideoBitrate = Integer.parseInt(configs.getMinBitrateAllowed());
            }

            CustomLog.e("bitrate ","maxVideoBitrate :" +  maxVideoBitrate);

            if(maxVideoBitrate > 0){
                // Config bitrates are multiplied by 1024 before being passed to the track
                // selector, which takes bits per second; a config value of 2000 becomes a cap of
                // 2,048,000.
                trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxVideoBitrate * 1024));
            }

            if(minVideoBitrate > 0){
                trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoBitrate(minVideoBitrate * 1024));
            }

            // minBitRate holds the chosen quality's maximum bitrate, and minBitRates holds its
            // minimum.
            int minBitRate = 0, selectedVideoIndex = -1;
            videoQualityName = "";
            videoQualitySetting = null;
            videoQuality  = Preferences.instance(getActivity()).getVideoQuality();
            videoQualityList = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getVideoQualitySettings();

            // Per-quality limits apply only when the enableBitrateFeature config is the text
            // "true", ignoring case and surrounding whitespace.
            if(videoQualityList != null && configs != null && configs.getEnableBitrateFeature() != null && configs.getEnableBitrateFeature().trim().equalsIgnoreCase("true")){
                if (trackSelectionHelper != null) {
                    trackSelectionHelper.enabledBitrateFeature = true;
                }

                // A saved quality of "auto", or no saved quality, keeps the config-wide limits set
                // above.
                if(videoQuality != null && !videoQuality.equalsIgnoreCase("auto")){

                    // Quality codes are matched ignoring case, and the first match wins.
                    for(int i=0;i<videoQualityList.size();i++){

                        if(videoQuality.equalsIgnoreCase(videoQualityList.get(i).getCode())){
                            selectedVideoIndex = i;
                            break;
                        }
                    }

                    int minBitRates = 0;
                    // Only a quality matching the saved preference limits the bitrate
                    if(selectedVideoIndex >= 0){
                        if(videoQualityList.get(selectedVideoIndex).getDisplayTitle() != null)
                            videoQualityName = videoQualityList.get(selectedVideoIndex).getDisplayTitle();

                        videoQualitySetting = videoQualityList.get(selectedVideoIndex);

                        if(videoQualityList.get(selectedVideoIndex).getMaxBitRate() != null)
                            minBitRate = videoQualityList.get(selectedVideoIndex).getMaxBitRate();

                        if(videoQualityList.get(selectedVideoIndex).getMinBitRate() != null)
                            minBitRates = videoQualityList.get(selectedVideoIndex).getMinBitRate();
                    }

                    if(minBitRate > 0){
                        CustomLog.e("Video BitRate ", "Selected Bitrate "+ (minBitRate * 1024));
                        new DefaultTrackSelector.ParametersBuilder(getActivity())
                                .setMaxVideoBitrate(minBitRate * 1024)
                                .setMinVideoBitrate(minBitRates * 1024).build();

                        if(minBitRate > 0){
                            // A quality selection overrides both the config-wide maximum and
                            // minimum set above; a quality with no minimum sets the minimum to 0.
                            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(minBitRate * 1024).setMinVideoBitrate(minBitRates * 1024));
                        }
                    }
                }
            }

            if (trackSelectionHelper != null) {
                lastSeenTrackGroupArray = null;
            }

            eventLogger = new EventLogger(trackSelector);

            // The ads loader is passed as a method reference, so it is looked up each time an ad
            // source is built, not captured now.
            ExoPlayerFragment galleryFragment = this;
            DefaultDrmSessionManagerProvider defaultDrmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            // DRM license requests use a data source factory built with false, while media
            // requests use one built with true.
            defaultDrmSessionManagerProvider.setDrmHttpDataSourceFactory(buildHttpDataSourceFactory(false));
            MediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(getActivity())
                    .setDataSourceFactory(buildDataSourceFactory(true))
                    .setDrmSessionManagerProvider(defaultDrmSessionManagerProvider)
                    .setLocalAdInsertionComponents(
                            galleryFragment::getAdsLoader,
                            simpleExoPlayerView);

            player = new ExoPlayer.Builder(getContext(), renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(headers()))
                    .setMediaSourceFactory(mediaSourceFactory)
                    .build();

            // Analytics are attached before the listeners are added and before any seek or
            // prepare, so they see the whole session.
            initAnalytics(player, false);

            // Playback pauses when audio output becomes noisy, for example when headphones are
            // unplugged.
            player.setHandleAudioBecomingNoisy(true);
            player.addListener(this);
            player.addListener(eventLogger);

            OttLog.error(TAG, "Intialize bundle" + isLive);
            if(!isLive){
                mPlayerControlView.goLiveButtonVisibility(false);
            }

            // playerSpeeds must be filled before this call; index 2 is the default entry.
            setPlayBackSpeed(Float.parseFloat(playerSpeeds[currentSpeedIndex]));

            simpleExoPlayerView.setPlayer(player);
            mPlayerControlView.updateController(player);

            try{
                if(mYuppExoAnalyticsInterface != null && mYuppExoAnalyticsInterface.getmSeekListener() != null && mPlayerControlView!= null)
                    mPlayerControlView.setmOnSeekBarChangeListener(mYuppExoAnalyticsInterface.getmSeekListener());
            }catch (NullPointerException e){

            }

            mPlayerControlView.setAutoPlayListener(this);
            mPlayerControlView.setNextVideoListener(this);
            mPlayerControlView.setListener(this);

            // Position is restored only when shouldRestorePosition is set. C.TIME_UNSET means no
            // saved position, so the window's default position is used, which is the live edge for
            // live streams.
            if(shouldRestorePosition){
                if(mButtonType != null && (mButtonType == ButtonType.START_OVER || mButtonType == ButtonType.RESUME)) {
                    if(mPlayerControlView != null)
                        mPlayerControlView.updateGoLiveButtonOnResume();
                    updateSurfaceView(true);
                }
                if(playerPosition == C.TIME_UNSET){
                    player.seekToDefaultPosition(playerWindow);
                } else {
                    if(mButtonType != null && mButtonType == ButtonType.START_OVER) {
                        isOverlayStartOver = true;
                    }
                    // A relay starts the saved window from zero and the flag is used up, so only
                    // one seek ignores the saved position.
                    if(isRelay){
                        isRelay = false;
                        player.seekTo(playerWindow, 0);
                    }else
                        player.seekTo(playerWindow, playerPosition);
                }
            }
            // playerNeedsSource is set only when the player is first created, so the source is
            // loaded once for each player instance.
            player.setPlayWhenReady(shouldAutoPlay);
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            // Without a "playerurl" entry the player stays without media, and playerNeedsSource
            // stays true for the next call; the button and watermark updates below are also
            // skipped.
            String mediaUrl = bundle.getString("playerurl");
            if(mediaUrl == null){
                return;
            }

            Uri[] uri = new Uri[]{Uri.parse(mediaUrl)};
            if(mediaItems == null){
                mediaItems = new ArrayList<>();
            }else {
                mediaItems.clear();
            }
            // This loop always builds exactly one media item from the single URL.
            for (int i=0; i< 1; i++) {
                MediaItem mediaItem = createMediaItem(bundle, uri[i]);
                mediaItems.add(mediaItem);
            }

            // resetPosition is false so that the seek done above is kept when the items are set.
            player.setMediaItems(mediaItems, /* resetPosition= */ false);

            if (player != null) {
                player.prepare();
            }
            playerNeedsSource = false;
        }
        playerMultipleAudioSubtitleTracksBtn.setVisibility(View.VISIBLE);
        playerCaptionsBtn.setVisibility(View.GONE);

        setWaterMarkVisibility();
    }

    /**
     * Publishes the poll key to MainActivity and schedules one poll after the session's interval.
     * Removing any pending callback first keeps repeated calls from stacking several polls.
     */
    private void intiateStreamPollHandler(){
        if(sessionInfo != null){
            if(getActivity() != null && getActivity() instanceof MainActivity){
                ((MainActivity)getActivity()).setStreamPollKey(sessionInfo.getStreamPollKey());
            }
            streamPollHandler.removeCallbacks(streamPollRunnable);
            streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis().intValue());
        }
    }


    /**
     * Walks the cause chain of a source error, because BehindLiveWindowException may be wrapped by
     * other exceptions.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Returns true when the device's natural orientation is landscape. At rotation 0 or 180 the
     * current orientation is the natural one; at 90 or 270 it is the opposite.
     */
    private boolean isDefaultLandscape(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        Configuration config = context.getResources().getConfiguration();
        return ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                config.orientation == Configuration.ORIENTATION_LANDSCAPE) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) &&
                        config.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void hideContentRating(){
        // Dropping the handler reference leaves any runnables already posted to it still queued.
        contentRatingHandler = null;
        setContentRatingVisibility(View.GONE);
    }

}
