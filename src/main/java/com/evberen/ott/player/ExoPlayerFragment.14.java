package com.evberen.ott.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.mediarouter.app.MediaRouteButton;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.galsavik.taltevan.adinterfaces.JioAdError;
import com.galsavik.taltevan.adinterfaces.TalteVan;
import com.galsavik.taltevan.adinterfaces.TalteVanLoader;
import com.galsavik.taltevan.adinterfaces.TalteVanLoaderListener;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.player.audiofocus.AudioEventManager;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.MediaDownloadService;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Fragment hosting the ExoPlayer based player, with ads, analytics, casting
 * and offline download support.
 */
public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener, Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener, MediaSourceFactory, DataSource.Factory, MediaSourceEventListener {

    AudioEventManager audioEventManager;
    public TalteVanLoader talteVanLoader;
    public String jioVmapUrl = "";

    public String jioAdUrl = "";
    public long offset;
    public long interval;

    public OTTAnalytics mOttAnalytics;
    StreamResponse streamResponseObject;

    public PlayerControlView mPlayerControlView;

    FragmentManager fragmentManager;

    private Handler mainHandler;


    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    public ContentPage contentPageItem;
    public ExoPlayer player;
    private EventLogger eventLogger;
    private RenderersFactory renderersFactory;
    private boolean shouldAutoPlay;
    private PlayerView simpleExoPlayerView;
    private String mPath;
    private String mCode;

    JSONObject chromecastJson;
    View container;
    private CastStateListener mCastStateListener;
    private MediaRouteButton mMediaRouteButton;
    YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;
    private CastContext mc;
    List<MediaItem> mediaItems;
    String metaDataId = "";
    String navigationFrom = "";
    String isAutoPlay = "false";
    String customData = "-1";
    String isSubscribed = "-1";
    String mUrl = "";
    private String licenseUrl = "";
    boolean isdrm = false;
    boolean mForeground = false;
    boolean navigatoToDetailsPage = false;

    private Handler epgCheckHandler = new Handler();

    public void initAnalytics(ExoPlayer playerNew, boolean shouldInit) {

        chromecastJson = formCustomJsonForChromecast(customData, isAutoPlay);
        if (mOttAnalytics == null)
            mOttAnalytics = new OTTAnalytics(getActivity());

        // Analytics are set up only for a non-empty mUrl; an empty or null URL leaves any previous
        // analytics session untouched.
        if (mOttAnalytics != null && (mUrl != null && mUrl.length() != 0) && !mUrl.equalsIgnoreCase("")) {

            // The old interface is cleaned up before a new one is built, so two instances never
            // track the same player.
            if (mYuppExoAnalyticsInterface != null) {
                mYuppExoAnalyticsInterface.cleanup();
            }

            try {
                // navigationFrom keeps its earlier value when the host is not MainActivity.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    navigationFrom = ((MainActivity) getActivity()).navigationFrom;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            mOttAnalytics.setContentInfoMetadata(mUrl, navigationFrom, metaDataId, customData, isSubscribed, isAutoPlay);

            mYuppExoAnalyticsInterface = new YuppExoAnalyticsInterface(OTTAnalytics.getPlayStateMachine(), playerNew);
            mYuppExoAnalyticsInterface.updatePlayerInfo("2.18.3");
            mOttAnalytics.createSession();

            mYuppExoAnalyticsInterface.attachPlayer(playerNew);
            if (eventLogger != null) {
                eventLogger.setYuppExoPlayerAnalyticsInterface(mYuppExoAnalyticsInterface);
            }
            try {
                if (mYuppExoAnalyticsInterface != null && mYuppExoAnalyticsInterface.getmSeekListener() != null && mPlayerControlView != null) {
                    mPlayerControlView.setmOnSeekBarChangeListener(mYuppExoAnalyticsInterface.getmSeekListener());
                }
            } catch (NullPointerException e) {

            }
            // schedule the EPG check runnable

            if (epgCheckHandler == null)
                epgCheckHandler = new Handler();
            // Removing first keeps repeated calls from stacking several pending EPG checks; only
            // one runs, a second later.
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
            epgCheckHandler.postDelayed(epgCheckRunnable, 1000);


        }

    }

    public void loadJioMidrollAds(Bundle bundle) {
        talteVanLoader = new TalteVanLoader(jioAdUrl, getActivity(), new TalteVanLoaderListener() {
                                            @Override
                                            public void onAdsLoadingError(@Nullable JioAdError jioAdError) {
                                                CustomLog.d("onAdLoad", "onAdsUrlLoadingError");

                                                // On an ad load error, playback starts without ads,
                                                // but only while the fragment is still added and
                                                // visible. The success path starts the player
                                                // unconditionally.
                                                if (isAdded() && isVisible())
                                                    initializePlayer(bundle);
                                            }

                                            @Override
                                            public void onAdsUrlLoaded(@NonNull String s) {
                                                CustomLog.d("onAdLoad", s);
                                                // Stored before initializePlayer so the player setup
                                                // can read the loaded ad URL.
                                                jioVmapUrl = s;
                                                initializePlayer(bundle);
                                            }
                                        }
        );


        ArrayList<Long> cuePoints = new ArrayList<Long>();
        // Falls back to one hour, in seconds, when the stream status gives no duration above one
        // second.
        long contentDuration = 60 * 60;
        if (contentPageItem != null && contentPageItem.getStreamStatus() != null &&
                contentPageItem.getStreamStatus().getTotalDurationInMillis() != null && contentPageItem.getStreamStatus().getTotalDurationInMillis() > 1000)
            contentDuration = contentPageItem.getStreamStatus().getTotalDurationInMillis() / 1000;

        talteVanLoader.setContentVideoLength(contentDuration);
        if (interval > 0) {
            // Cue points start at offset and step by interval, kept only while offset is below the
            // content length. Example: 3600 s content, offset 600, interval 900 gives freqNo 4 and
            // cue points 600, 1500, 2400, 3300.
            long freqNo = contentDuration / interval;
            if (freqNo > 0) {
                for (int i = 0; i < freqNo; i++) {
                    if (contentDuration > offset)
                        cuePoints.add(offset);
                    // offset is the field itself, so it is left advanced past the last cue point;
                    // a second call starts where this one stopped.
                    offset += interval;
                }
            } else {
                cuePoints.add(offset);
            }
            talteVanLoader.setContentVideoCuePoint(cuePoints);
        }
        talteVanLoader.getVmap();
    }

    boolean isCastingEnabledForContent = true;


    @SuppressLint("NewApi")
    public void offlineDownload(String userId, String name, String subTitle, String siteUrl, String imageUrl, VideoDownloadCallBack videoDownloadCallBack, DownloadTracker downloadTracker) {

        // Falls back to the application's tracker; this needs the fragment to be attached to an
        // activity.
        if (downloadTracker == null) {
            downloadTracker = ((OTTApplication) getActivity().getApplication()).getDownloadTracker();
        }

        long contentDuration = 0;
        // Duration stays 0 unless the stream status reports a positive total in milliseconds.
        if (streamResponseObject != null && streamResponseObject.getStreamStatus() != null &&
                streamResponseObject.getStreamStatus().getTotalDurationInMillis() != null && streamResponseObject.getStreamStatus().getTotalDurationInMillis() > 0)
            contentDuration = streamResponseObject.getStreamStatus().getTotalDurationInMillis();
        // Expiry is the current time plus Configurations.offlineDownloadExpiryDays added directly
        // as milliseconds, with no unit conversion here.
        long expiryTime = System.currentTimeMillis() + Configurations.offlineDownloadExpiryDays;
        OfflineDownloadData offlineDownloadData = new OfflineDownloadData();
        offlineDownloadData.setTitle(name == null ? "" : name);
        offlineDownloadData.setSubTitle(subTitle);
        offlineDownloadData.setImageUrl(imageUrl);
        offlineDownloadData.setTargetPath(mUrl);
        offlineDownloadData.setPath(mPath);
        offlineDownloadData.setCode(mCode);
        offlineDownloadData.setSiteUrl(siteUrl);
        offlineDownloadData.setLicenseUrl(licenseUrl);
        offlineDownloadData.setUserId(userId);
        offlineDownloadData.setContentDuration(UiUtils.milliSec2String(contentDuration));
        offlineDownloadData.setIsDRM(isdrm);

        // The download data is registered for mUrl before toggleDownload, so the service can look
        // it up by that path.
        MediaDownloadService.setTargetPath(mUrl, offlineDownloadData);

        downloadTracker.toggleDownload(getActivity(), offlineDownloadData, Uri.parse(mUrl), "",
                mediaItems != null && mediaItems.size() > 0 ? mediaItems.get(0) : null, renderersFactory, videoDownloadCallBack);


        // A second copy of the same metadata goes to the local database, marked in progress, so
        // downloads can be listed without a connection.
        WithoutInternetOfflineDownloadsEntity downloadsEntity = new WithoutInternetOfflineDownloadsEntity();
        downloadsEntity.setUserId(userId);
        downloadsEntity.setTargetPath(mUrl);
        downloadsEntity.setImageUrl(imageUrl);
        downloadsEntity.setTitle(name == null ? "" : name);
        downloadsEntity.setSubTitle(subTitle);
        downloadsEntity.setPath(mPath);
        downloadsEntity.setCode(mCode);
        downloadsEntity.setSiteUrl(siteUrl);
        downloadsEntity.setLicenseUrl(licenseUrl);
        downloadsEntity.setIsdrm(isdrm);
        downloadsEntity.setExpiryTime(expiryTime);
        downloadsEntity.setContentDuration(UiUtils.milliSec2String(contentDuration));
        downloadsEntity.setDownloadInProgress(true);
        UiUtils.insertIntoWithOutInternetOfflineDB(getActivity(), downloadsEntity);
    }


    // Stops playback and shows the given error.
    @SuppressLint("ClickableViewAccessibility")
    public void offlineSubscription(String id) {
        try {
            if (player != null) {
                player.release();
            }
            // Cleared so onConfigurationChanged no longer resizes the player once it is released.
            mForeground = false;
            if (mPlayerControlView != null) {
                // Pending control callbacks are dropped and the listener detached so the released
                // player gets no more control events.
                mPlayerControlView.removeCallbacks();
                mPlayerControlView.hide();
                mPlayerControlView.setListener(null);
            }
            if (container != null) {
                container.setBackgroundColor(getResources().getColor(com.evberen.ott.R.color.black));
                // simpleExoPlayerView is only touched when container is set. Any exception in this
                // teardown is swallowed, and showError is then skipped.
                simpleExoPlayerView.setOnTouchListener(onTouchListener());
            }
            releaseAnalytics();
            showError(true, id);
        } catch (Exception e) {
        }
    }



    private FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept so later code such as the AudioEventManager setup has a context.
        if (getActivity() != null)
            mActivity = getActivity();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ad SDK is initialised here, before any ad loader is built in loadJioMidrollAds.
        new TalteVan().init(getActivity());
        TalteVan.Companion.getInstance().init(getActivity());
        TalteVan.Companion.getInstance().setLogLevel(TalteVan.LogLevel.DEBUG);

        {
            try {
                audioEventManager = new AudioEventManager(mActivity);
            } catch (Exception e) {
            }
        }

        if (getActivity() != null) {

            if (mOttAnalytics == null)
                mOttAnalytics = new OTTAnalytics(getActivity());


            // Casting is wired only when the global flag, the per-content flag and Play Services
            // all allow it; otherwise mc and mCastStateListener stay null.
            if (UiUtils.showChromeCast && isCastingEnabledForContent && Utils.checkPlayServices(getActivity())) {
                CastButtonFactory.setUpMediaRouteButton(getActivity(), mMediaRouteButton);
                mc = CastContext.getSharedInstance(getActivity());
                mCastStateListener = getCastStateListener();
                mc.addCastStateListener(mCastStateListener);
                mc.getCastOptions().getEnableReconnectionService();
            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen is updated only for a foreground, visible player that is not going to the
        // details page. That flag is cleared after every change, so it applies to a single
        // configuration change.
        if (!UiUtils.showLandscapePlayer && mForeground && isVisible() && !navigatoToDetailsPage) {
            updatePlayerScreen(false);
        }
        navigatoToDetailsPage = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldAutoPlay = true;
        fragmentManager = getFragmentManager();
        mainHandler = new Handler();
        // All HTTP connections in the process share one static cookie manager; it is set only when
        // a different one is the default.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }

}
