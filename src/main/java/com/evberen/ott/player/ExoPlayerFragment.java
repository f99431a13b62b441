package com.evberen.ott.player;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.common.collect.ImmutableList;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.adinterfaces.TalteVanLoader;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.controllers.GridController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.fragments.ActionBottomSheetDialogFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.models.UserWatchData;
import com.evberen.ott.player.audiofocus.AudioEventManager;
import com.evberen.ott.player.cast.CollapseListener;
import com.evberen.ott.player.cast.ExpandedControlsFragment;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.player.offlinedownload.TrackSelectionDialog;
import com.evberen.ott.utils.GridSpacingItemDecoration;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageEventInfo;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.ShareInfo;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.ads.AdUrlType;
import com.evberen.ottsdk.model.stream.StreamResponse;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.evberen.playerinterface.YuppExoAnalyticsInterface;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Implements the player, control-view, casting and adapter callbacks, plus MediaSourceFactory and
 * DataSource.Factory, so this one fragment can be handed to the player wherever a listener or a
 * source or data factory is expected.
 */
public class ExoPlayerFragment extends Fragment implements PlayerControlView.NextVideoListener, AdapterCallbacks, PlayerControlView.AutoPlayListener,
        Player.Listener, com.google.android.exoplayer2.ui.PlayerControlView.VisibilityListener, PlayerControlView.Listner, CollapseListener,
        MediaSourceFactory, DataSource.Factory
        , MediaSourceEventListener {

    /**
     * Uses the simple class name, so the tag has no package prefix.
     */
    public static final String TAG = ExoPlayerFragment.class.getSimpleName();
    public static final String EXTENSION_EXTRA = "extension";
    public static final String URI_LIST_EXTRA = "uri_list";
    public static final String PLAYER_URL = "playerurl";
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    public static final String EXTENSION_LIST_EXTRA = "extension_list";
    public static final String DRM_LICENSE_URL = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    public static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    public static final String ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    /**
     * Upper bound of the watched share, in percent, used for continue-watching. Boxed Integer, so
     * compare values with equals or after unboxing rather than with ==.
     */
    public static final Integer CONTINUE_WATCH_MAX_PERCENTAGE = 98;
    /**
     * Lower bound of the same percentage range, 1 to 98 inclusive of these two constants.
     */
    public static final Integer CONTINUE_WATCH_MIN_PERCENTAGE = 1;
    /**
     * Both flags start false. Only showCC is set explicitly, and the other takes the Java default.
     */
    public boolean isLiveFromPageAttributrs, showCC = false;
    /**
     * Milliseconds, so 10000 is 10 seconds.
     */
    private static final int SHOW_HIDE_CONTROLS_DURATION_10S = 10000;
    /**
     * Milliseconds, so 5000 is 5 seconds.
     */
    private static final int SHOW_HIDE_CONTROLS_DURATION_5S = 5000;
    /**
     * Counted in seconds, unlike the millisecond constants around it. Multiply by 1000 before
     * passing it to anything that takes milliseconds.
     */
    private static final int NEXTVIDEO_DURATION_10S = 10;
    /**
     * Milliseconds written as 5 * 1000, so 5 seconds.
     */
    private static final int CONTENT_RATING_VISIBLE_DURATION = 5 * 1000;
    /**
     * Static, so one bandwidth meter is shared by every instance of this fragment and keeps its
     * estimate across playbacks.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Static, so one cookie store is shared by every instance of this fragment.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    /**
     * Static, so a value set by one fragment instance is seen by all later instances in the same
     * process.
     */
    private static boolean preferExtensionDecoders;
    public ImageView mPlayButton, mPauseButton, mReplayButton, mPlayerHeaderIcon, errorWarningImg;
    public JioAdView dynamicDisplayAdView;
    public RecyclerView relatedVideosRecyclerView;
    public LinearLayout relatedVideos_layout;
    public TextView error_text_view;
    public AppCompatButton retry_button;
    public AppCompatButton verify_button;
    public FrameLayout timerFrame, watchCreditsFrameLayout;
    public TextView timerTextIndicatorForUpNext, watchCreditsTv;
    public CircularProgressIndicator timerProgressIndicatorForUpNext;
    public AppCompatButton player_replay, skipIntroButton;
    public ImageView playerChatBtn, playerRecordBtn, adPlayPauseIv;
    public ImageView playerInfoBtn, playerFavouriteBtn, playerShareBtn, playerCaptionsBtn, playerSettingsBtn, playerSpeedSettingsBtn, playerMultipleAudioSubtitleTracksBtn;
    LinearLayout mNextVideoReplay;
    ImageView mNextVideoImage, mNextVideoPlayIcon, mNextVideoCloseIcon;
    TextView mNextVideoDescription, mNextVideoGoLive, mReplayGoLive;
    AppCompatButton btnZoomin;
    public AppCompatButton ad_info;
    public TextView mPlayerHeaderMarker, mPlayerHeaderTitle, mPlayerHeaderSubTitle;
    public RelativeLayout mPlayerHeaderLayout;
    public ImageView mCloseButton;
    public LinearLayoutManager linearLayoutManager;
    public ProgressBar miniPlayerLoader;
    PageInfo pageInfo;
    PageEventInfo pageEventInfo;
    public StreamResponse lastStreamResponse;
    public TalteVanLoader talteVanLoader;
    public RelativeLayout autoPlay_layout;
    private RelativeLayout player_header_controller, firstchild_controller;
    public ImageView ivImage;
    public long interval;
    public long offset;
    VideoListener mVideoListener;
    public View mMiniControlsContainer;
    public boolean isAdStartedPlaying;
    public PlayerControlView mPlayerControlView;
    JSONObject chromecastJson;
    public boolean isLive;
    public ContentPage lastItemObject;
    public OTTAnalytics mOttAnalytics;
    YuppExoAnalyticsInterface mYuppExoAnalyticsInterface;
    boolean isCastingEnabledForContent = true;
    int paddingLeft;
    boolean mIsError = false;
    AnalyticsManager analyticsManager;
    private ImageView mPlayerRecommendationsIcon, waterMark;
    private TextView mCurrentText, mEndText, mNextVideoText, mNextVideoTimerText;
    private SeekBar mSeekBar;
    ImageView mPlayerRecommendationsRightArrow;
    boolean isRelay = false;
    private CastStateListener mCastStateListener;
    View container;
    AppCompatButton takeTestButton;
    /**
     * Index into the playback speed choices. It starts at 2, and every change to the speed list
     * must keep index 2 valid.
     */
    public int currentSpeedIndex = 2;
    /**
     * Playback rate multipliers, where 1f is normal speed. 0.5f plays at half speed and 2f at
     * double speed.
     */
    float SPEED_SLOW = 0.5f, SPEED_NORMAL = 1f, SPEED_MEDIUM = 1.5f, SPEED_HIGH = 2f;
    public String videoQuality = "";
    public String videoQualityName = "";
    public String jioVmapUrl = "";
    public String jioAdUrl = "";
    public String maxcount = "";
    public boolean isPlayTalteVan = false;
    public boolean jioBanner = false;
    /**
     * Pre-roll ads start enabled, while banner and mid-roll ads start disabled until set
     * otherwise.
     */
    public boolean jioPreroll = true;
    public boolean jioMidroll = false;
    public String streamType = "";
    public boolean isChromeCastStop = false;
    public ButtonType mButtonType = ButtonType.NONE;
    private FragmentHost mFragmentHost;
    private String carousalName;
    public ContentPage contentPageItem;
    String isAutoPlay = "false";
    String customData = "-1";
    String isSubscribed = "-1";
    String mUrl = "";
    String mAesToken = "";
    String mAesSession = "";
    String mUrlPlayReady = "";
    Object itemObject;
    Section.SectionData mNextVideoObject = null;
    String artURl = "";
    String defaultCaptions = "";
    /**
     * Preferred audio language starts as the "en" code.
     */
    String defaultAudio = "en";
    public int maxVideoBitrate = 0;
    public List<VideoQualitySetting> videoQualityList;
    public VideoQualitySetting videoQualitySetting;
    FragmentTransaction castingtransaction;
    private ExpandedControlsFragment chromecast_fragment;
    List<MediaItem> mediaItems;
    AudioEventManager audioEventManager;
    private PlayerView simpleExoPlayerView;
    private RelativeLayout playerController, playerMultipleAudioSubtitleTracksLayout, waterMarkRelativeLayout;
    private FragmentActivity mActivity;
    private DefaultTrackSelector trackSelector;
    private boolean shouldAutoPlay;
    private TrackSelectionHelper trackSelectionHelper;
    private DebugTextViewHelper debugViewHelper;
    private TrackSelectionDialog trackSelectionDialog;
    private LinearLayout debugRootView;
    private TextView debugTextView;
    private DataSource.Factory mediaDataSourceFactory;
    public ExoPlayer player;
    private long playerPosition;
    GridSpacingItemDecoration gridSpacingItemDecoration;
    private RecyclerView autoPlayRecyclerView;
    /**
     * Created once per fragment, so recycler views that share this pool can reuse each other's
     * view holders.
     */
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    private String playTargetPath;
    private CheckedTextView[] playbackSpeedViews;
    private String[] playerSpeeds, playerSpeedsList;
    private CountDownTimer timer;
    private Uri loadedAdTagUri;
    private ImaAdsLoader imaAdsLoader;
    private boolean needRetrySource;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private int playerWindow;
    ImaSdkSettings imaSdkSettings;
    private StreamResponse.SessionInfo sessionInfo;
    private int playBackState;
    private boolean playerNeedsSource;
    private Handler mainHandler;
    private DefaultMediaSourceFactory.AdsLoaderProvider adsLoaderProvider;
    private RenderersFactory renderersFactory;
    private long playerCurrentPosition;
    private CastContext mc;
    private FrameLayout mCastLayout;
    private MediaRouteButton mMediaRouteButton;
    TextView mTitleView;
    TextView mSubTitleView;
    RelativeLayout mNextVideoLayout;
    private CountDownTimer countDownTimer;
    private boolean isReplayClicked;
    private boolean mNextVideoTimerExpired = false;
    /**
     * -1 marks that no next-video countdown has run yet. A real count is never negative.
     */
    private int nextvideo_time_left_in_seconds = -1;
    private GridController mGridAdapter;
    private Bundle mPlayerBundle;
    public ImageView mPlayerHeaderBackIcon;
    private ImageView relatedvideos_closeimg;
    ImageView player_settings_icon;
    private TextView relatedvideotext_id;
    private String mTitle = "";
    private String mBackgroundImage = "";
    private String mSubTitle = "";
    private boolean playAds = true;
    public boolean isAdLoaded = false;
    private OfflineDownloadData offlineData;
    private boolean isPlayerAutoPaused = false;
    private boolean isPauseByUser = false;
    private boolean isComingFromBackground = false;

    TextView maturityRatingDesc, maturityRatingTitle;
    RelativeLayout maturityRatingLayout;
    public boolean isOverlayStartOver = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. It
     * throws if that thread has no looper, so construct this fragment on a looper thread such as
     * the main thread.
     */
    private Handler streamPollHandler = new Handler();
    public boolean isVOD = false;
    private boolean isRecorded = false;
    private boolean navigationToPackage = false;
    public boolean isFromBackground = false;
    private OttSDK mOttSDK;
    private boolean isParentControlDialogDismissed = true;
    private String parentalPassCode = "";
    private boolean isPlayerError = false;
    public boolean isStartOverClicked = false;
    private String adType = "";
    private UserWatchData mUserWatchData;
    private String mPath;
    private long totalPlaytime;
    private String klikkAnalyticsAssetId = "";
    private String klikkAnalyticsPartnerId = "";
    private String klikkAnalyticsUrl = "";
    private String klikkAnalyticsSessionId = "";
    private boolean isKlikVideoViewSent = false;
    private boolean isKlikVideoImpressionSent = false;
    private Handler contentRatingHandler;
    private Preferences preference;
    TextView mComingUpText, mComingUpTextTitle;
    private String tabName;
    private String pagePath = "";
    public boolean isFromShare = false;

    Dialog dialog;
    FragmentManager fragmentManager;
    private ShareInfo shareInfo;
    FrameLayout mFrameLayout;
    /**
     * Counts retries and starts at 0.
     */
    private int count_of_retry = 0;
    private boolean playAdsError = false;
    private int contentPosition;
    private int carousalPosition;
    private int streamPosition = 0;
    String metaDataId = "";
    String navigationFrom = "";
    String goLivePath = "";
    String testURL = "";
    String takeTestButtonText = "";
    /**
     * Boxed Long starting at 0L. Unboxing is safe while it keeps a non-null value.
     */
    private Long testStartTime = 0L;
    private long sessionStartTime;

    boolean isdrm = false;

    boolean isFill = true;
    private AppCompatButton retryButton;

    private ViewGroup adUiViewGroup;
    private AdUrlResponse adUrlResponse;
    private List<AdUrlType> adUrlTypesList;
    private AdsLoader adsLoader;
    private EventLogger eventLogger;
    AdEvent.AdEventListener imaAdEventListener;
    ImaAdsLoader.Builder imaAdsBuilder;
    AppCompatButton mBottomButton1;
    AppCompatButton mBottomButton2;
    AppCompatButton mBottomButton3;
    ActionBottomSheetDialogFragment mBottomSheetDialog;
    private String mCode;
    public Dialog mDialog;
    private ArrayList mStreamList;
    private MediaSource mediaSource;
    PlaybackParameters playbackParameters;
    List<Card> recommendationCards;
    private long resumePosition;
    private int resumeWindow;
    private boolean shouldRestorePosition;
    StreamResponse streamResponseObject;
    public int minVideoBitrate = 0;
    private boolean isPlayerInitiated = false;
    private boolean NEXT_VIDEO = false;
    /**
     * Bound to the constructing thread's looper in the same way as streamPollHandler. Being final,
     * it stays the same handler for the fragment's lifetime, so callbacks posted to it can be
     * removed through this field.
     */
    private final Handler mHandler = new Handler();
    private int defaultSpanSize = 1;
    public boolean CCEnabled = false;
    private boolean initialOTPVerify = true;
    private boolean updateSections = false;
    private boolean isTVShow = false;
    private boolean isCloseCaptionsAvailable = false;
    private boolean isInitPlay = true;
    public boolean isNextVideoFetchInProgress = false;
    public boolean isSkipIntoClicked = false;
    public String contentId = "";
    private boolean isFANAdPlaying = false;
    private String licenseUrl = "";
    private String licensePlayReadyUrl = "";
    private int previewDuration = 0;
    private long seekPosition = 0L;
    public boolean isPlayingAd = false;
    /**
     * Keyed by Integer, so map lookups box int keys.
     */
    Map<Integer, String> jioMap = new HashMap<>();
    boolean showGoLive = false;
    boolean showNextVideo = false;

    /**
     * Abstract but with empty default bodies, so a subclass overrides only the callbacks it needs.
     * Calling a method that was not overridden does nothing.
     */
    public abstract static class VideoListener {
        public void onVideoStarted() {
        }

        public void onVideoStopped() {
        }
    }

}
