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
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.gms.cast.framework.CastState;
import com.evberen.ott.MainActivity;
import com.evberen.ott.R;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.user.Configs;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.enums.ConcurrentStreamStatus;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import java.net.CookiePolicy;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.evberen.analytics.plugin.impl.StateMachine;
import com.evberen.ott.utils.CustomLog;
import java.util.UUID;
import android.text.TextUtils;
import com.google.android.exoplayer2.util.MimeTypes;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.LocationInfo;
import com.evberen.ottsdk.utils.DeviceUtils;
import java.util.regex.Pattern;
import org.json.JSONException;
import android.graphics.Bitmap;
import android.os.Environment;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.evberen.ottsdk.utils.OttLog;
import android.content.Intent;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Configurations;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.StreamStatus;
import com.evberen.ottsdk.model.stream.AnalyticsInfo;
import com.evberen.ottsdk.model.stream.Stream;
import android.view.MotionEvent;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.galsavik.taltevan.adinterfaces.TalteVan;
import com.evberen.ott.player.audiofocus.AudioEventManagerCallbackListener;
import com.evberen.ottsdk.managers.User.UserManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import com.evberen.ott.enums.ListType;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.google.android.exoplayer2.ParserException;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ott.utils.DateUtils;
import com.evberen.ottsdk.model.User;
import java.util.Formatter;
import java.util.Locale;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import android.annotation.SuppressLint;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.galsavik.taltevan.adinterfaces.JioAdError;
import com.galsavik.taltevan.adinterfaces.TalteVanLoaderListener;
import com.evberen.ott.database.WithoutInternetOfflineDownloadsEntity;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.MediaDownloadService;
import com.evberen.ott.utils.Utils;
import java.net.CookieHandler;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.utils.NetworkUtils;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import android.text.Html;
import com.evberen.ott.player.cast.PlayCompletionListenr;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.widget.Button;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ott.player.detail.MetaInfoFragment;
import android.app.Activity;
import android.text.style.ImageSpan;
import android.view.SurfaceView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoSize;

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
    private static final DefaultBandwidthMeter BANDWIDTH_METER = DefaultBandwidthMeter.getSingletonInstance(OTTApplication.getInstance());


    private static final CookieManager DEFAULT_COOKIE_MANAGER;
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
    public boolean isChromeCastStop = false; //to handle the force stopping/releasing player while chromecast is connected
    public ButtonType mButtonType = ButtonType.NONE; //get intent type from details page whether if its start over/resume/play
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
     * Default audio language handed to the track selection helper whenever captions are turned on
     * or the track dialog is prepared.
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
    /**
     * Position the retry button seeks back to after re-preparing the player.
     */
    private long playerCurrentPosition;
    private CastContext mc;

	/**
	 * Cast layout
	 */
	private FrameLayout mCastLayout;
    private MediaRouteButton mMediaRouteButton;
    TextView mTitleView;
    TextView mSubTitleView;
    RelativeLayout mNextVideoLayout;
    private CountDownTimer countDownTimer;
    private boolean isReplayClicked;
    private boolean mNextVideoTimerExpired = false;
    /**
     * -1 means no up-next countdown is running; every path that dismisses the next-video layout
     * resets it to -1.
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
    /**
     * Reset to false on every view creation, so a freshly inflated player never restores an old
     * position by itself.
     */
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
   * Maps ad kind (1 pre, 2 post, 3 mid) to its URL. Entries are only ever added, so a later match
   * of the same kind replaces the earlier one.
   */
  Map<Integer,String> jioMap=new HashMap<>();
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
    private String description = "";
    private String imageUrl = "";
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isStartOverClicked = false;
            if (getActivity() != null) {
                MainActivity mainActivity = (MainActivity) getActivity();

                //avoid multiple click scenario using a flag
                if (!mainActivity.isClicked()) {
                    //lock clicks for a second unless the mini controls are showing while the player state is not 1
                    if (mMiniControlsContainer == null || mMiniControlsContainer.getVisibility() != View.VISIBLE ||
                            ((MainActivity) getActivity()).getPlayerCurrentState() == MainActivity.PLAYER_STATE_MAXIMIZED) {
                        mainActivity.setClicked(true);
                        // The runnable posted here is what clears the click flag again after 1000
                        // ms; without it every later click would be ignored.
                        mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);
                    }
                    switch (v.getId()) {
                        case R.id.ad_info:
                            final Dialog adInfoDialog = new Dialog(getActivity());
                            adInfoDialog.setCanceledOnTouchOutside(false);
                            adInfoDialog.setContentView(R.layout.ad_info_layout);
                            adInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                            int width = ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getWidth();
                            int height = ((MainActivity) getActivity()).getWindowManager().getDefaultDisplay().getHeight();
                            // dialogMarginWidth is computed as half the display width but is not
                            // used further in this branch.
                            int dialogMarginWidth = (int) (width / 2);

                            AppCompatTextView ad_url = adInfoDialog.findViewById(R.id.ad_url);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            // Entries with a null URL are skipped; an empty or null list leaves
                            // the dialog text blank rather than failing.
                            if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
                                for (int i = 0; i < adUrlTypesList.size(); i++) {
                                    if (adUrlTypesList.get(i).getUrl() != null) {
                                        builder.append(adUrlTypesList.get(i).getUrl());
                                        builder.append("\n");
                                    }
                                }
                            }

                            ad_url.setText(builder);
                            ImageView close_dialog = adInfoDialog.findViewById(R.id.close_dialog);
                            // The dialog is shown before the close listener is attached; the
                            // listener only dismisses this dialog instance.
                            adInfoDialog.show();

                            close_dialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adInfoDialog.dismiss();
                                }
                            });

                            break;
                        case R.id.next_video_layout:
                        case R.id.btnNextEpisode:
                            playNextVideo();
                            break;
                        case R.id.btn_next_startover:
                            // Set before the dialog opens so the start-over flow can read it;
                            // every click resets it to false at the top of onClick.
                            isStartOverClicked = true;
                            showStartOverDialog();
                            if (getActivity() != null) {
                                // Toggles the activity's button type: if this fragment is
                                // currently in START_OVER mode the activity switches to WATCH_NOW,
                                // otherwise to START_OVER.
                                if (mButtonType != null && mButtonType == ButtonType.START_OVER)
                                    ((MainActivity) getActivity()).setButtonType(ButtonType.WATCH_NOW);
                                else
                                    ((MainActivity) getActivity()).setButtonType(ButtonType.START_OVER);
                            }

                            break;
                        case R.id.btnZoomin:

                            // isFill starts true, so the first tap switches to zoom and relabels
                            // the button as "original"; each further tap alternates between zoom
                            // and fit.
                            if (isFill) {
                                isFill = false;
                                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                                btnZoomin.setText(getActivity().getResources().getString(R.string.original));
                            } else {
                                isFill = true;
                                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                btnZoomin.setText(getActivity().getResources().getString(R.string.zoom_to_fill));
                            }
                            break;
                        case R.id.play_button:
                            // Analytics are skipped while an ad is playing or before the duration
                            // is known.
                            if ((player != null) && (player.getDuration() != 0) && player.isPlayingAd() == false) {
                                if (!isLive) {
                                    // Progress is the percentage of the duration already played,
                                    // e.g. position 30000 ms of 120000 ms gives 30. The multiply
                                    // happens in long arithmetic before the divide, so the result
                                    // is already truncated and Math.round only narrows it to an
                                    // int. Guarded above against a zero duration, which would
                                    // otherwise throw on division.
                                    int progressTime = Math.round((player.getCurrentPosition() * 100) / player.getDuration());
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(progressTime, mTitle));
                                } else {
                                    // Live streams have no meaningful duration, so -1 is sent as
                                    // the progress value instead of a percentage.
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                                }
                            }
                            // Pause is applied only when the player exists and playWhenReady is
                            // false; the inner null test never changes the result because the
                            // outer test already requires a non-null player. Play, pause and
                            // replay buttons are kept mutually exclusive: exactly one of the three
                            // is visible after each branch that changes them.
                            if ((player != null) && (((player == null) || player.getPlayWhenReady()) == false)) {
                                player.setPlayWhenReady(true);
                                mPauseButton.setVisibility(View.VISIBLE);
                                mPlayButton.setVisibility(View.GONE);
                                mReplayButton.setVisibility(View.GONE);
                                if (isLive) {
                                    mPlayerControlView.updateGoLiveButtonOnSeek();
                                }
                            }
                            break;
                        case R.id.btn_last_ch:
                            playLastChannel();
                            break;
                        case R.id.pause_button:
                            // Same analytics rule as play: no event during ads or with a zero
                            // duration.
                            if ((player != null) && (player.getDuration() != 0) && player.isPlayingAd() == false) {
                                if (!isLive) {
                                    int progressTime = Math.round((player.getCurrentPosition() * 100) / player.getDuration());
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(progressTime, mTitle));
                                } else {
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                                }
                            }
                            // Pause takes effect only when playback is currently requested, so
                            // repeated pause taps do not re-toggle the buttons.
                            if ((player != null) && (((player == null) || player.getPlayWhenReady()))) {
                                player.setPlayWhenReady(false);
                                mPauseButton.setVisibility(View.GONE);
                                mPlayButton.setVisibility(View.VISIBLE);
                                mReplayButton.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.skipIntroButton:
                            if (mPlayerControlView != null) {
                                // Seeks to the stored intro end time and records the skip so the
                                // skip button is not offered again for this playback.
                                mPlayerControlView.seekTo(mPlayerControlView.introEndTime);
                                skipIntroButton.setVisibility(View.GONE);
                                isSkipIntoClicked = true;
                            }

                            break;
                        case R.id.watchCreditsFrameLayout:
                            if (watchCreditsFrameLayout != null && watchCreditsFrameLayout.getVisibility() == View.VISIBLE) {
                                watchCreditsFrameLayout.setVisibility(View.GONE);
                            }
                            // Hiding the credits overlay also hides the next-video layout,
                            // returning the user to the credits.
                            updateNextVideoLayoutVisibility(false);
                            break;
                        case R.id.replay_button:
                            if (mPlayerControlView != null) {
                                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_REPLAY);
                            }
                            // With a connected cast session the item is restarted through
                            // startPlay from seekPosition; while still connecting, control is
                            // handed back to the local player unless the session is ending; in
                            // every other case, including no cast context, the video replays
                            // locally after the next-video timer is cancelled.
                            if (mc != null && isAdded()) {
                                if (mc.getCastState() == CastState.CONNECTED) {
                                    isReplayClicked = true;
                                    startPlay(itemObject, seekPosition, ButtonType.NONE);
                                } else if (getActivity() != null && mc.getCastState() == CastState.CONNECTING && !((MainActivity) getActivity()).isSessionEnding) {
                                    ((MainActivity) getActivity()).updateLocalPlayer();
                                } else {
                                    updateNextVideoLayoutVisibility(false);
                                    cancelNextVideoTimer();
                                    replayVideo();
                                }
                            } else {
                                updateNextVideoLayoutVisibility(false);
                                cancelNextVideoTimer();
                                replayVideo();
                            }
                            // These button updates run for every replay branch, including the cast
                            // and connecting ones.
                            mPauseButton.setVisibility(View.VISIBLE);
                            mPlayButton.setVisibility(View.GONE);
                            mReplayButton.setVisibility(View.GONE);
                            break;
                        case R.id.playend_goliveButton:
                        case R.id.nextlayout_goliveButton:
                            // Go-live navigation needs both the content page's event info and this
                            // fragment's pageEventInfo with a target path; otherwise the click
                            // does nothing.
                            if (contentPageItem != null && contentPageItem.getPageEventInfo() != null && pageEventInfo != null && pageEventInfo.getTargetPath() != null) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                                // Checked again after onBackPressed, because going back may have
                                // detached or finished the activity.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    ((MainActivity) getActivity()).closePlayer();
                                    NavigationUtils.performItemClickNavigation(getActivity(), pageEventInfo.getTargetPath());
                                    // The local player is stopped after navigating so the new
                                    // target can take over playback.
                                    stopPlayer();
                                }

                            }
                            break;
                        case R.id.close_button:
                            if (player != null && player.getDuration() != 0 && player.isPlayingAd() == false) {
                                if (!isLive) {
                                    int progressTime = Math.round((player.getCurrentPosition() * 100) / player.getDuration());
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(progressTime, mTitle));
                                } else {
                                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                                }
                            }
                            if (getActivity() != null) {
                                // Closing resets playback speed to the default index 2, the same
                                // value the field starts with.
                                currentSpeedIndex = 2;
                                ((MainActivity) getActivity()).mWatchWhileLayout.slideHorizontal(true);
                                ((MainActivity) getActivity()).updateUI(0);
                            }
                            break;
                        case R.id.favourite_icon:
                            // A logged-out user gets the sign-in prompt and the method returns
                            // before favourites are updated.
                            if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null && (getActivity() != null || !getActivity().isFinishing())) {
                                showSigninSignupPopup();
                                return;
                            }
                            updateFavourites();
                            break;

                        case R.id.player_settings_icon:

                            if (mPlayerControlView != null)
                                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_SETTINGS);
                            // The quality dialog needs mapped track info, which is only available
                            // once tracks have been selected.
                            if (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null && getActivity() != null) {
                                if (videoQualitySetting != null) {
                                    videoQualityName = videoQualitySetting.getDisplayTitle();
                                    // Bitrate choices are enabled in the selection dialog only
                                    // when a video quality setting is present.
                                    trackSelectionHelper.enabledBitrateFeature = true;
                                }
                                // Track type index 0 is passed for the "Video" selection dialog.
                                trackSelectionHelper.showSelectionCustomDialog(getActivity(), ExoPlayerFragment.this, "Video", trackSelector, 0, true);
                            }
                            break;

                        case R.id.player_info_icon:
                            mPlayerControlView.hide();
                            // Defaults to "false" so the bitrate line is hidden when the configs
                            // are missing.
                            String showStreamBitRate = "false";
                            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                            if (configs != null)
                                showStreamBitRate = configs.getShowStreamBitRate();

                            HashMap<String, String> infoDialogValues = new HashMap<>();
                            infoDialogValues.put(Constants.DIALOG_TITLE, mTitle);
                            infoDialogValues.put(Constants.DIALOG_SUBTITLE, mSubTitle);
                            infoDialogValues.put(Constants.DIALOG_MSG, description);
                            infoDialogValues.put(Constants.DIALOG_KEY_IMAGE_URL_PATH, imageUrl);
                            infoDialogValues.put("navigation_player_info", "true");
                            // The bitrate line is added only when the config flag is "true" (any
                            // case) and the event logger has seen a positive bitrate.
                            if (getActivity() != null && showStreamBitRate != null && showStreamBitRate.equalsIgnoreCase("true") && eventLogger != null && eventLogger.bitrate > 0)
                                infoDialogValues.put("streamBitRateValue", String.format(getActivity().getResources().getString(R.string.show_bitrate), eventLogger.bitrate + ""));
                            if (getActivity() != null) {
                                mBottomSheetDialog = NavigationUtils.showInfoDialog(getActivity(), DialogType.DIALOG_PLAYER_BOTTOM_RENDERING, infoDialogValues, null,
                                        new BottomButtonsActionListener() {
                                            @Override
                                            public void onButtonClicked(AppCompatButton button, Object itemObj, ButtonType buttonType) {

                                            }

                                            @Override
                                            public void onDismiss() {

                                            }
                                        });
                            }
                            break;
                        case R.id.chat_icon:
                        case R.id.player_back_button:
                            // Both the chat icon and the back button collapse the player rather
                            // than closing it.
                            CO_doCollapse();
                            break;
                        case R.id.player_record_icon:
                            // The record button only logs its tag here; the tag is expected to
                            // hold a String status.
                            String recordStatus = (String) playerRecordBtn.getTag();
                            Log.e("recordStatus", "+++++++++++++" + recordStatus);
                            break;

                        case R.id.takeTest_button:

                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, null, null, takeTestButtonText, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, null);
                            if (getActivity() != null) {
                                NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_TAKE_A_TEST, testURL, takeTestButtonText);
                            }
                            break;
                    }
                }
            }
        }
    };

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // This cookie manager accepts cookies only from the server that set them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    boolean mForeground =false;

    boolean navigatoToDetailsPage = false;
    // 1 until the START status has been sent, 2 afterwards
    private int streamStatus = 1;
    /**
     * Runs once per post. The first run sends START and flips streamStatus to 2, and every later
     * run sends POLL. Any rescheduling has to happen in the code that posts it.
     */
    private Runnable streamPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (streamStatus == 1) {
                sendStreamPlayerStatus(ConcurrentStreamStatus.START);
                streamStatus = 2;
            } else {
                sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
            }
        }
    };
    private Handler epgCheckHandler = new Handler();
    /**
     * Checks the EPG once a second. It removes pending copies before reposting so that at most one
     * callback is queued. Removing epgCheckRunnable from epgCheckHandler stops the loop.
     */
    private Runnable epgCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkRequestEPG();
            if (epgCheckHandler != null) {
                epgCheckHandler.removeCallbacks(epgCheckRunnable);
                epgCheckHandler.postDelayed(epgCheckRunnable, 1000);
            }
        }
    };

    private long programEndTime = 0;
    private long programStartTime = 0;

    private DialogListener dialogListener = new DialogListener() {
        @Override
        public void itemClicked(boolean status, int ageCode, HashMap kidsJsonObject) {
            if (status) {
                // An ageCode of 1 means the user asked to reset the PIN, so it opens the
                // forgot-PIN screen with request code 9 instead of playing. Any other value is
                // kept as the pass code, and playback restarts from seekPosition with the same
                // button type.
                if (ageCode == 1) {
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.FORGOT_PIN, NavigationConstants.NAV_FROM_PLAYER, "", 9, false, false);
                } else {
                    parentalPassCode = String.valueOf(ageCode);
                    startPlay(itemObject, seekPosition, mButtonType);
                }
            } else {
                // On cancel, the pass code is cleared so a later attempt has to ask again. With an
                // activity the player collapses and goes back. Without one, the activity is
                // launched afresh.
                parentalPassCode = "";
                if (getActivity() != null) {
                    CO_doCollapse();
                    ((MainActivity) getActivity()).goBackFromPlayer();
                } else {
                    launchActivity();
                }
            }
        }

        @Override
        public void itemClicked(boolean status, int ageCode, int screenCode) {

        }
    };
    MediaCatalogManager.MediaCatalogCallback<StreamResponse> mediaCatalogCallback = new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
        @Override
        public void onSuccess(StreamResponse section) {
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
        }
    };
    MediaCatalogManager.MediaCatalogCallback<Section.SectionData> mMediaCatalogCallback = new MediaCatalogManager.MediaCatalogCallback<Section.SectionData>() {
        @Override
        public void onSuccess(Section.SectionData sectiondata) {
            // The callback can arrive after the screen is gone. Touching views or Glide with a
            // finishing activity would fail, so it returns early.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (sectiondata != null && sectiondata.getCards() != null && sectiondata.getCards().size() > 0) {
                showNextVideo = true;
                mNextVideoObject = sectiondata;
                // Only the first card is shown as the up-next item. Its image falls back to
                // default_banner when it fails to load.
                Glide.with(getActivity()).load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), mNextVideoObject.getCards().get(0).getDisplay().getImageUrl())).error(R.drawable.default_banner).into(mNextVideoImage);

                // The title is preferred and subtitle1 is used only when the title is null or
                // blank. If both are blank, the previous text stays.
                if (mNextVideoObject != null && mNextVideoObject.getCards() != null && mNextVideoObject.getCards().get(0) != null && mNextVideoObject.getCards().get(0).getDisplay() != null && mNextVideoObject.getCards().get(0).getDisplay().getTitle() != null && mNextVideoObject.getCards().get(0).getDisplay().getTitle().trim().length() > 0) {
                    mComingUpText.setText(mNextVideoObject.getCards().get(0).getDisplay().getTitle());
                } else if (mNextVideoObject != null && mNextVideoObject.getCards() != null && mNextVideoObject.getCards().get(0) != null && mNextVideoObject.getCards().get(0).getDisplay() != null && mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1() != null && mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1().trim().length() > 0) {
                    mComingUpText.setText(mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1());
                }

                // contentPageItem is read without a null check here, so it has to be set before
                // recommendations are requested.
                PageInfo pageInfo = contentPageItem.getPageInfo();
                if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getRecommendationText() != null) {
                    mComingUpTextTitle.setText(pageInfo.getAttributes().getRecommendationText());
                } else {
                    mComingUpTextTitle.setText(getActivity().getResources().getString(R.string.ccl_mini_upnext));
                }
            } else {
                mNextVideoObject = null;
                showNextVideo = false;
            }
            // Live content never shows the next button.
            if (mNextVideoObject != null && !isLive) {
                // The next button defaults to shown when the page gives no showNextButton value.
                // Only the exact string "true" shows it, and it still needs a non-blank title.
                // When that value is anything other than "true", the button's visibility is left
                // unchanged.
                String sShowNextButton = "true";
                PageInfo pageInfo = contentPageItem.getPageInfo();
                if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getShowNextButton() != null) {
                    sShowNextButton = String.valueOf(pageInfo.getAttributes().getShowNextButton());
                }
                if (sShowNextButton.equals("true")) {
                    if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getNextButtonTitle() != null && pageInfo.getAttributes().getNextButtonTitle().trim().length() > 0) {
                        mBottomButton3.setVisibility(View.VISIBLE);
                        mBottomButton3.setText(contentPageItem.getPageInfo().getAttributes().getNextButtonTitle());
                    } else {
                        mBottomButton3.setVisibility(View.GONE);
                    }
                }
            } else {
                mBottomButton3.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(com.evberen.ottsdk.model.Error error) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // On failure, any previously fetched next video is dropped so a stale item is not
            // offered.
            mNextVideoObject = null;
            showNextVideo = false;
        }
    };


    private void LaunchResumeOrStartOverDialog(Long seekPosition, String nextPath) {
        // A positive seekPosition always becomes the restore point. A zero or negative value is
        // used only for RESUME or START_OVER, so other button types keep the earlier
        // playerPosition.
        if (seekPosition > 0) {
            playerPosition = seekPosition;
        } else if ((mButtonType != null) && (mButtonType == ButtonType.RESUME || mButtonType == ButtonType.START_OVER))
            playerPosition = seekPosition;
        shouldRestorePosition = true;
        updateSurfaceView(true);
        // The player setup is posted to the handler so it runs after the current message, once
        // updateSurfaceView has taken effect.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBundle.putString("playerurl", mUrl);
                if (getActivity() != null) {
                    shouldAutoPlay = true;
                    getAdUrlResponseData();
                    // When mid-roll ads apply, the ad loader is expected to start playback, so
                    // initializePlayer is called directly only when they don't.
                    if (playAds && isPlayTalteVan) {
                        loadJioMidrollAds(mPlayerBundle);
                    } else {
                        initializePlayer(mPlayerBundle);
                    }
                    if (contentPageItem != null) {
                        fetchRecommendations(contentPageItem.getPageData());
                    }
                    showReplayButton(false);
                    // Clearing mNextVideoObject before the request stops the up-next UI from
                    // showing the old item while the new one loads.
                    if (nextPath != null) {
                        mNextVideoObject = null;
                        getNextVideo(nextPath);
                    }
                }
            }
        });
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // The AES-aware factory is used only when both session and token are non-blank. Otherwise
        // the plain factory is used.
        if (mAesSession != null && mAesSession.trim().length() > 0)
            if (mAesToken != null && mAesToken.trim().length() > 0)
                return ((OTTApplication) getActivity().getApplication()).buildDataSourceFactory(mAesSession, mAesToken);
        return ((OTTApplication) getActivity().getApplication()).buildDataSourceFactory();
    }

    private DataSource.Factory buildHttpDataSourceFactory() {
        return ((OTTApplication) getActivity().getApplication()).getHttpDataSourceFactory(getActivity());
    }

    private View buildView(LayoutInflater inflater, Context context) {
        View view = inflater.inflate(R.layout.playback_speed_selection, null);
        ViewGroup root = view.findViewById(R.id.root);
        paddingLeft = (int) context.getResources().getDimension(R.dimen.screen_content_margin);
        // There is one row per entry in playerSpeedsList. The row's index is stored as its tag and
        // used to index playerSpeeds, so both arrays must have the same order and length.
        playbackSpeedViews = new CheckedTextView[playerSpeedsList.length];
        for (int i = 0; i < playerSpeedsList.length; i++) {
            CheckedTextView view1 = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, root, false);
            view1.setPadding(paddingLeft, 0, paddingLeft, 0);
            view1.setText(playerSpeedsList[i]);
            view1.setTextColor(mActivity.getResources().getColor(R.color.manatee));
            view1.setFocusable(true);
            view1.setTag(i);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSpeedIndex = (Integer) v.getTag();
                    // Float.parseFloat throws if the playerSpeeds entry is not numeric, for
                    // example "1.5" parses but "1.5x" does not.
                    setPlayBackSpeed(Float.parseFloat(playerSpeeds[currentSpeedIndex]));
                    mDialog.dismiss();
                }
            });
            playbackSpeedViews[i] = view1;
            root.addView(view1);
        }
        updateViews();
        return view;
    }

    private Long checkLocallyAndFetchSeekPosition(Long seekPosition, String positionAPIUrl) {
        // Any value from 0 up, including 0, is returned unchanged. Only a negative value goes on
        // to the logged-user lookup. That lookup discards the user id, so the input is returned
        // either way.
        if (seekPosition > -1)
            return seekPosition;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { //Check only for higher api only
            // Creates the SDK instance on demand so the preference lookup below has something to
            // read.
            if (OttSDK.getInstance() == null)
                OttSDK.getNewInstance(getActivity(), Device.MOBILE);
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null &&
                    OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null &&
                    OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId() != null) {
                OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId();
            }
        }
        return seekPosition;
    }

    private void clearResumePosition() {
        // These unset markers tell the player there is no saved window or position, so the next
        // initialisation starts from the default instead of resuming.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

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
                            if(getActivity() != null && ((MainActivity)getActivity()).getPlayerCurrentState() == MainActivity.PLAYER_STATE_MAXIMIZED) {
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
                        if (mPlayerControlView != null && ((MainActivity)getActivity()).getPlayerCurrentState() != MainActivity.PLAYER_STATE_MINIMIZED) {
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
                            if (mPlayerControlView != null && ((MainActivity) getActivity()).getPlayerCurrentState() != MainActivity.PLAYER_STATE_MINIMIZED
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

    /**
     * Writes the bitmap as a PNG under the app's external Pictures directory and returns a file
     * Uri for it, or null when the file cannot be opened. The millisecond timestamp in the name
     * gives each call its own file. PNG is lossless, so Android ignores the quality value of 90.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bmpUri = Uri.fromFile(file);
        } catch (FileNotFoundException e) {
        }
        return bmpUri;
    }

    /**
     * Loads the page for the activity's current target path and starts playback from position 0.
     * If the load fails, playback falls back to the item already held in itemObject.
     */
    private void getPageInfo() {
        if (getActivity() == null) {
            return;
        }
        // The cast assumes the hosting activity is MainActivity.
        String currentItemTargetPath = ((MainActivity) getActivity()).currentItemtargerPath;
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(currentItemTargetPath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage result) {
                startPlay(result, 0, ButtonType.NONE);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                startPlay(itemObject, 0, ButtonType.NONE);
            }
        });
    }

    public static boolean getPreferedExtension() {
        return preferExtensionDecoders;
    }

    private String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
    }


    private void getStreamInfo() {
        if (getActivity() == null) {
            return;
        }


        // Refreshes the item, the chat fragment and the program window from the current page. A
        // failure leaves all of them unchanged.
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(((MainActivity) getActivity()).currentItemtargerPath, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage result) {
                imageUrl = "";
                ContentPage content = result;
                updateItem(result);
                ((MainActivity) getActivity()).updateChatFragment(content);
                pageInfo = result.getPageInfo();
                contentPageItem = result;
                // The page info is dereferenced without a null check. Only missing attributes are
                // skipped.
                PageInfo.Attributes attributes = result.getPageInfo().getAttributes();
                if (attributes != null) {
                    String endTime = attributes.getEndTime();
                    if ((endTime != null) && (!endTime.equalsIgnoreCase(""))) {
                        // The times must be numeric strings, because Long.parseLong throws on any
                        // other non-empty value. Empty or missing times leave the previous window
                        // as it was.
                        setProgramEndTime(Long.parseLong(endTime));
                    }
                    String startTime = attributes.getStartTime();
                    if ((startTime != null) && (!startTime.equalsIgnoreCase(""))) {
                        setProgramStartTime(Long.parseLong(startTime));
                    }
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    private String getTimeInHHMMSS(int value) {
        // The value is in seconds and is formatted as HH:MM:SS; for example, 3725 gives
        // "01:02:05". The value * 1000 step is done in int arithmetic, so inputs must stay below
        // 2,147,483 seconds.
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(value * 1000), TimeUnit.MILLISECONDS.toMinutes(value * 1000) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(value * 1000)), TimeUnit.MILLISECONDS.toSeconds(value * 1000) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(value * 1000)));
    }

    private String getUpdatedAdTag(String adUrl) {
        if (adUrl != null) {
            if (adUrl.trim().length() > 0) {
                PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
                // Every macro check below replaces all "[INSERT_MACRO]" text in the tag, not just
                // the one after its own key. The first key that matches fills every such slot, and
                // the later checks find nothing left to replace. The order of these checks
                // therefore decides which value appears.
                if (adUrl.contains("userAgent=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", System.getProperty("http.agent"));
                }
                if (adUrl.contains("appBundle=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", "com.ott.reeldrama");
                }
                if (adUrl.contains("playerSize=[HARDCODED]")) {
                    String vidsize = "640x480";
                    adUrl = adUrl.replace("[HARDCODED]", vidsize);
                }
                if (adUrl.contains("appName=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", getResources().getString(R.string.AppName));
                }
                if (adUrl.contains("appStoreUrl=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", getStoreUrl());
                }
                if (adUrl.contains("appVersion=[HARDCODED_OR_INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[HARDCODED_OR_INSERT_MACRO]", "2.4");
                }
                if (adUrl.contains("deviceIfa=[INSERT_MACRO]")) {
                    adUrl = adUrl.replace("[INSERT_MACRO]", Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id"));
                }
                // Lookup failures for the IP, such as missing IP info, are swallowed. The tag then
                // keeps its IP placeholder.
                try {
                    if (adUrl.contains("ip=[INSERT_MACRO]")) {
                        adUrl = adUrl.replace("[INSERT_MACRO]", preferenceManager.getIpInfo().getTrueIP() + "");
                    }
                } catch (Exception ignored) {
                }

                // The current time fills the cache-buster, so every request for the same tag has a
                // different URL.
                if (adUrl.contains("{{CACHEBUSTER}}")) {
                    adUrl = adUrl.replace("{{CACHEBUSTER}}", System.currentTimeMillis() + "");
                }
                if (adUrl.contains("{{APP_NAME}}")) {
                    adUrl = adUrl.replace("{{APP_NAME}}", getResources().getString(R.string.AppName));
                }
                if (adUrl.contains("{{APP_STORE_URL}}")) {
                    adUrl = adUrl.replace("{{APP_STORE_URL}}", getStoreUrl());
                }
                if (adUrl.contains("{{DEVICE_ID}}")) {
                    adUrl = adUrl.replace("{{DEVICE_ID}}", Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id"));
                }
                try {
                    if (adUrl.contains("{{IP}}")) {
                        adUrl = adUrl.replace("{{IP}}", preferenceManager.getIpInfo().getTrueIP() + "");
                    }
                } catch (Exception ignored) {
                }
                if (adUrl.contains("[placeholder]")) {
                    adUrl = adUrl.replace("[placeholder]", getFullContentUrl());
                }
                // Only an empty correlator gets a timestamp, for example "correlator=&" becomes
                // "correlator=1700000000000&". A templated "correlator={...}" is left for its own
                // substitution.
                if (adUrl.contains("correlator=") && !adUrl.contains("correlator={")) {
                    adUrl = adUrl.replace("correlator=", "correlator=" + System.currentTimeMillis());
                }

                // This runs after the {{DEVICE_ID}} substitution above. The parameter is appended
                // whenever that placeholder is no longer in the tag, which includes the case where
                // it was just filled. A blank or whitespace-only tag skips all of this and is
                // returned unchanged.
                if (!adUrl.contains("{{DEVICE_ID}}")) {
                    adUrl += "&DEVICE_ID=" + Preferences.instance(getActivity()).getStringPreference("pref_key_advertising_id");
                }
                CustomLog.e(TAG, "updated AdTag :: " + adUrl);
            }
        }
        return adUrl;

    }

    /**
     * Returns the first entry with a non-blank URL, whatever its type. The URL is returned without
     * macro substitution.
     */
    private String getVideoAdUrl() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                if (adUrlTypesList.get(i).getUrl() != null && adUrlTypesList.get(i).getUrl().trim().length() > 0) {
                    return adUrlTypesList.get(i).getUrl();
                }
            }
        }
        return null;
    }

    private String getVmapMidXml(String midTag, String offset, int index) {
        String xml = "" +
                "<vmap:AdBreak timeOffset=\"yupp_mid_offset\" breakType=\"linear\" breakId=\"midroll-1\">\n" +
                "<vmap:AdSource id=\"midroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_midroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";

        // A blank tag leaves the "yupp_midroll" token in place as the ad URI.
        if (midTag != null && midTag.trim().length() > 0) {
            xml = xml.replace("yupp_midroll", midTag);
        }

        // An index of -1 or below keeps the default ids "midroll-1" and "midroll-ad-1". The
        // replace order matters: "midroll-ad-1" must be replaced before "midroll-1", because the
        // shorter pattern is not a substring of the longer one but would otherwise be applied
        // first.
        if (index > -1) {
            xml = xml.replace("midroll-ad-1", "midroll-ad-" + index).replace("midroll-1", "midroll-" + index);
        }

        if (offset != null) {
            if (offset.trim().length() > 0) {
                try {
                    // A non-numeric offset leaves the "yupp_mid_offset" token in the break's
                    // timeOffset.
                    xml = xml.replace("yupp_mid_offset", getTimeInHHMMSS(Integer.parseInt(offset)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return xml;
    }

    private String getVmapPostXml(String postTag) {
        String xml = "" +
                "<vmap:AdBreak timeOffset=\"end\" breakType=\"linear\" breakId=\"postroll\">\n" +
                "<vmap:AdSource id=\"postroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_postroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";

        // A null or blank post-roll tag keeps the "yupp_postroll" token in the URI.
        if (postTag != null) {
            if (postTag.trim().length() > 0) {
                xml = xml.replace("yupp_postroll", postTag);
            }
        }
        return xml;
    }

    private String getVmapPreXml(String preTag) {
        String xml = "" +
                "<vmap:AdBreak timeOffset=\"start\" breakType=\"linear\" breakId=\"preroll\">\n" +
                "<vmap:AdSource id=\"preroll-ad-1\" allowMultipleAds=\"false\" followRedirects=\"true\">\n" +
                "<vmap:AdTagURI templateType=\"vast3\"><![CDATA[yupp_preroll]]></vmap:AdTagURI>\n" +
                "</vmap:AdSource>\n" +
                "</vmap:AdBreak>\n";

        // A null or blank pre-roll tag keeps the "yupp_preroll" token in the URI.
        if (preTag != null) {
            if (preTag.trim().length() > 0) {
                xml = xml.replace("yupp_preroll", preTag);
            }
        }
        return xml;
    }


    /**
     * The first entry marked as VMAP, by urlType "vmapurl" or by adTag "vmap", decides the result.
     * If that entry's URL is blank, null is returned without looking at later entries.
     */
    private String getVmapVideoAdUrl() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                if (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("vmapurl")) {
                    if (adUrlTypesList.get(i).getUrl() != null && adUrlTypesList.get(i).getUrl().trim().length() > 0) {
                        return getUpdatedAdTag(adUrlTypesList.get(i).getUrl());
                    } else {
                        return null;
                    }
                } else if (adUrlTypesList.get(i).getAttributes() != null && adUrlTypesList.get(i).getAttributes().getAdTag() != null && adUrlTypesList.get(i).getAttributes().getAdTag().equalsIgnoreCase("vmap")) {
                    if (adUrlTypesList.get(i).getUrl() != null && adUrlTypesList.get(i).getUrl().trim().length() > 0) {
                        return getUpdatedAdTag(adUrlTypesList.get(i).getUrl());
                    } else {
                        return null;
                    }
                }
            }
        }
        return null;
    }


    private String getVmapXml() {
        adUrlTypesList = adUrlResponse.getAdUrlTypes();
        if (adUrlTypesList != null && adUrlTypesList.size() > 0) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">\n";
            for (int i = 0; i < adUrlTypesList.size(); i++) {
                // Builds one VMAP document from every pre-, post- and mid-roll entry, in list
                // order. Each entry's URL is trimmed and run through the ad-tag macro substitution
                // first. The result is null when the response has no ad types.
                if ((adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("preurl")) || (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("prerollurl"))) {
                    xml = xml + getVmapPreXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()));
                } else if ((adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("posturl")) || (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("postrollurl"))) {
                    xml = xml + getVmapPostXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()));
                } else if (!isLive && (adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midurl") || adUrlTypesList.get(i).getUrlType().equalsIgnoreCase("midrollurl"))) {
                    String intervalString = adUrlTypesList.get(i).getPosition().getInterval();
                    String offsetString = adUrlTypesList.get(i).getPosition().getOffset();
                    String maxCountString = adUrlTypesList.get(i).getPosition().getMaxCount();
                    if (streamResponseObject != null) {
                        streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("live");
                    }
                    int offset = 0;
                    try {
                        if (offsetString != null) {
                            offset = Integer.parseInt(offsetString);
                        }
                    } catch (NumberFormatException ignored) {
                    }

                    int interval = 0;
                    try {
                        if (intervalString != null) {
                            interval = Integer.parseInt(intervalString);
                        }
                    } catch (NumberFormatException ignored) {
                    }

                    int maxCount = 0;
                    try {
                        if (maxCountString != null) {
                            maxCount = Integer.parseInt(maxCountString);
                        }
                    } catch (NumberFormatException ignored) {
                    }


                    // Offset and interval are in seconds. A missing or non-numeric value counts as
                    // 0, and 0 disables that kind of break.
                    if (offset > 0) {
                        xml = xml + getVmapMidXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()), offsetString, 0);
                    }

                    if (interval > 0) {
                        // content length in seconds, one hour when unknown
                        long bySeconds = 60 * 60;
                        // The item's own duration replaces the one-hour default only when it is
                        // known and longer than one second. Milliseconds are truncated to whole
                        // seconds.
                        if (contentPageItem != null && contentPageItem.getStreamStatus() != null && contentPageItem.getStreamStatus().getTotalDurationInMillis() != null && contentPageItem.getStreamStatus().getTotalDurationInMillis() > 1000) {
                            bySeconds = contentPageItem.getStreamStatus().getTotalDurationInMillis() / 1000;
                        }
                        long numberOfMidRolls = bySeconds / interval;
                        if (maxCount > 0 && numberOfMidRolls > maxCount) {
                            numberOfMidRolls = maxCount;
                        }
                        // Mid-roll breaks are spread at fixed intervals after the first offset.
                        // For example, a 3600-second item with an interval of 600 gives 6 slots.
                        // The loop starts at j = 1, so it adds breaks at offset+600 through
                        // offset+3000 with ids 1 to 5. The break at the offset itself, id 0, is
                        // added only when offset > 0. A positive maxCount caps the slot count.
                        for (int j = 1; j < numberOfMidRolls; j++) {
                            offset = offset + interval;
                            xml = xml + getVmapMidXml(getUpdatedAdTag(adUrlTypesList.get(i).getUrl().trim()), offset + "", j);
                        }
                    }
                }
            }
            xml = xml + "</vmap:VMAP>";

            return xml;
        } else {
            return null;
        }
    }

    /**
     * The sent flags are set before any request is made. This means they mark an attempt even when
     * the configuration or ids are missing and nothing goes out.
     */
    private void handleKlikkAnalytics(String event) {
        if (event == null || event.trim().length() == 0) {
            return;
        }

        if (event.equalsIgnoreCase("video_impression")) {
            isKlikVideoImpressionSent = true;
        }

        if (event.equalsIgnoreCase("video_view")) {
            isKlikVideoViewSent = true;
        }


        // The configured URL, when it is non-blank, replaces the stored template on each call.
        // Placeholders are substituted into the klikkAnalyticsUrl field itself. Without a fresh
        // configured URL, a later event reuses the already-filled URL and its earlier event name.
        if ((ApiUtils.Companion.getUtilApplicationConfigs(getActivity()) != null)) {
            Configs utilApplicationConfigs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            if (utilApplicationConfigs != null) {
                if (utilApplicationConfigs.getKlikkVideoAnalyticsUrl() != null && utilApplicationConfigs.getKlikkVideoAnalyticsUrl().trim().length() > 0 && !utilApplicationConfigs.getKlikkVideoAnalyticsUrl().trim().equalsIgnoreCase("")) {
                    klikkAnalyticsUrl = utilApplicationConfigs.getKlikkVideoAnalyticsUrl();
                }
            }

            if (event != null && event.trim().length() > 0) {
                // Nothing is sent unless the asset id, the partner id and a URL are all non-blank.
                if (klikkAnalyticsAssetId != null && klikkAnalyticsAssetId.trim().length() > 0) {
                    if (klikkAnalyticsPartnerId != null && klikkAnalyticsPartnerId.trim().length() > 0) {
                        if (klikkAnalyticsUrl != null && klikkAnalyticsUrl.trim().length() > 0) {

                            if (klikkAnalyticsUrl.contains("{{event}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{event}}", event);
                            }

                            if (klikkAnalyticsUrl.contains("{{uuid}}")) {
                                // With no session id, the {{uuid}} placeholder stays in the URL
                                // that is sent.
                                if (klikkAnalyticsSessionId != null && klikkAnalyticsSessionId.trim().length() > 0) {
                                    klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{uuid}}", klikkAnalyticsSessionId);
                                }
                            }

                            if (klikkAnalyticsUrl.contains("{{deviceOS}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{deviceOS}}", "android");
                            }

                            if (klikkAnalyticsUrl.contains("{{assetId}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{assetId}}", klikkAnalyticsAssetId);
                            }

                            if (klikkAnalyticsUrl.contains("{{epochTime}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{epochTime}}", System.currentTimeMillis() + "");
                            }

                            if (klikkAnalyticsUrl.contains("{{deviceType}}")) {
                                klikkAnalyticsUrl = klikkAnalyticsUrl.replace("{{deviceType}}", "mobile");
                            }

                            CustomLog.e("klickAnalyticsUrl", " url: " + klikkAnalyticsUrl);
                            ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).sendKlikkCPStreamEvents(klikkAnalyticsUrl, new MediaCatalogManager.MediaCatalogCallback<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    CustomLog.e("klickAnalyticsUrl", " jsonObject: " + jsonObject);
                                    // A success sets the same flags again. A failure is only
                                    // logged and does not clear them.
                                    if (event.equalsIgnoreCase("video_impression")) {
                                        isKlikVideoImpressionSent = true;
                                    }

                                    if (event.equalsIgnoreCase("video_view")) {
                                        isKlikVideoViewSent = true;
                                    }
                                }

                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    if (error != null && error.getMessage() != null) {
                                        CustomLog.e("klickAnalyticsUrl", " error: " + error.getMessage());
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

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
                        if(getActivity() != null && ((MainActivity)getActivity()).getPlayerCurrentState() == MainActivity.PLAYER_STATE_MAXIMIZED){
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
                    if(mPlayerControlView != null && ((MainActivity)getActivity()).getPlayerCurrentState() != MainActivity.PLAYER_STATE_MINIMIZED) {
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


    /**
     * Handles a failed stream response: shows the error and suggestions and disables replay, then
     * opens a parental PIN dialog for codes -820, -821 and -823 or OTP verification for -14 and
     * -15. Any other code clears the stored PIN.
     */
    private void mHandleStreamResponseErrorResponse(Object streamappObject, com.evberen.ottsdk.model.Error error) {
        if (getActivity() == null) {
            return;
        }
        // The last-channel flag is cleared before relaunching so that only one stream error
        // relaunches the main activity; later errors fall through to the normal handling.
        if (Constants.IS_LAST_CHANNEL) {
            Constants.IS_LAST_CHANNEL = false;
            launchActivity();
            return;
        }
        showError(true, error.getMessage());
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSuggestionsLayout(streamappObject);
        }
        showReplayButton(false);

        if (mPlayerControlView != null) {
            mPlayerControlView.setListener(this);

        }
        // The error flag is set before any dialog opens, so code that runs while a dialog is
        // showing already sees the error state.
        isPlayerError = true;
        HashMap map = new HashMap<>();
        map.put("errorMsg", error.getMessage());
        map.put("PIN", parentalPassCode);
        // A configured popup message is used when it has visible text; otherwise the title string
        // is formatted with the PIN length.
        if (Configurations.ParentalControlPopupMessage!=null && Configurations.ParentalControlPopupMessage.trim().length()>0)
            map.put("msg1", Configurations.ParentalControlPopupMessage);
        else
            map.put("msg1", String.format(getActivity().getResources().getString(R.string.parental_control_popup_title), Configurations.ParentalControlPinLength));


        switch (error.getCode()) {

            case -823:
            case -821:
            case -820:
                // The overlay is hidden only while a player exists, though the dialog opens either
                // way.
                if (player != null) {
                    simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                }
                NavigationUtils.showDialog(getActivity(), DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, map, dialogListener);
                break;
            case -15:
            case -14:
                if (verify_button != null) {
                    verify_button.setVisibility(View.VISIBLE);
                }
                // The OTP screen opens once per fragment instance; later OTP errors only show the
                // message. Request code 9 identifies this result.
                if (initialOTPVerify) {
                    initialOTPVerify = false;
                    AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_OTP);
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.OTP_VERIFY, NavigationConstants.NAV_FROM_PLAYER, null, 9);
                } else {
                    showError(true, error.getMessage());
                }
                break;
            default:
                parentalPassCode = "";
                break;
        }

        // Hiding the cast controls is best effort, and any exception there is swallowed so it
        // cannot stop error handling.
        try {
            if (mCastLayout != null) {
                hideChromeCast();
                mCastLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Restarts the main activity as a launcher entry in a fresh task, clearing the current back
     * stack. It needs an attached activity.
     */
    private void launchActivity() {
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(i);
    }


    private void loadChromeCast() {
        OttLog.error("loadChromeCast", "loadChromeCast");
        // Falls back to the metadata id when the content id is blank, so casting always sends some
        // id.
        contentId = contentId.trim().length() > 0 ? contentId : metaDataId;

        // A stream list takes precedence over a single URL; with neither, only an error is shown.
        if (mStreamList != null && mStreamList.size() > 0) {
            long currentPosition = 0l;
            // Resumes from the local player position when it is positive, else from the start.
            if (player != null && player.getCurrentPosition() > 0) {
                currentPosition = player.getCurrentPosition();

            }
            ChromeCastUtils.loadRemoteMediaQueue(mc.getSessionManager().getCurrentCastSession(), mStreamList, mBackgroundImage, currentPosition, mTitle, mSubTitle, streamPosition, previewDuration, licenseUrl, itemObject, contentId, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
            showOverLayLayoutIfAny();
        } else if (mUrl != null && mUrl.length() > 0) {
            long currentPosition = 0l;
            if (player != null && player.getCurrentPosition() > 0) {
                currentPosition = player.getCurrentPosition();

            }
            ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(), mUrl, mBackgroundImage, currentPosition, mTitle, mSubTitle, previewDuration, licenseUrl, itemObject, contentId, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
            showOverLayLayoutIfAny();
        } else {
            showError(true, "Unable to play");
        }
        // The cast state listener is removed after one load, so later cast state changes do not
        // reload media.
        mc.removeCastStateListener(mCastStateListener);
        if (mFragmentHost != null) mFragmentHost.exitMiniPlayer();
    }

    private void loadChromeCastFromStart(Object playCallbackObject, long playingPosition, String contentKey) {

        OttLog.error("loadChromeCastFromStart", "loadChromeCastFromStart");
        CustomLog.e("loadChromeCastFromStart ", "contentId :" + contentId);
        CustomLog.e("loadChromeCastFromStart", "contentKey :" + contentKey);

        // Casting restarts only when the cast content differs from this content or a stop was
        // recorded; for the same content it resends only after a replay click, and otherwise does
        // nothing.
        if (!contentId.equalsIgnoreCase(contentKey) || Preferences.instance(getActivity()).getBooleanPreference("chromecast_stopped")) {
            if (mStreamList != null && mStreamList.size() > 0) {
                // A pending package navigation is consumed once and only polls the stream status,
                // so returning from the package screen does not reload the cast media.
                if (navigationToPackage) {
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                } else {
                    intiateStreamPollHandler();
                    // playingPosition is multiplied by 1000 for the queue call but passed unscaled
                    // to the single-URL call, so the two paths read it in different units; with
                    // 30, the queue call gets 30000.
                    ChromeCastUtils.loadRemoteMediaQueue(mc.getSessionManager().getCurrentCastSession(), mStreamList, mBackgroundImage, playingPosition * 1000, mTitle, mSubTitle, streamPosition, previewDuration, licenseUrl, itemObject, contentId, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
                }
            } else if (mUrl != null && mUrl.length() > 0) {
                // For a single URL the field contentId takes the key being cast, so the next call
                // with the same key lands in the replay branch.
                this.contentId = contentKey;
                intiateStreamPollHandler();
                if (navigationToPackage) {
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                } else {
                    ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(), mUrl, mBackgroundImage, playingPosition, mTitle, mSubTitle, previewDuration, licenseUrl, playCallbackObject, contentKey, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
                }
            } else {
                showError(true, "Unable to play");
            }
        } else {
            if (isReplayClicked) {
                if (mUrl != null && mUrl.length() > 0) {
                    intiateStreamPollHandler();
                    ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(), mUrl, mBackgroundImage, 0l, mTitle, mSubTitle, previewDuration, licenseUrl, playCallbackObject, contentKey, licensePlayReadyUrl, mUrlPlayReady, chromecastJson);
                    // Reset after loading so a second call with the same key does not restart from
                    // zero again.
                    isReplayClicked = false;


                } else {
                    showError(true, "Unable to play");
                }
            }
        }
    }

    /**
     * Applies a stream response: picks the playback URL and DRM license, records analytics and
     * session data, then starts playback in one of three ways: on the cast device, through the
     * resume or start-over dialog, or locally. The local start goes through a posted handler task.
     * streamResponse is null-checked only at the top; from the session-info lines on it is
     * dereferenced directly, so a null response still throws.
     */
    private void mHandleStreamResponseSuccessResponse(final StreamResponse streamResponse, final Object item, List<PageData> pageData, final PageInfo pageinfo, StreamStatus streamStatus) {

        if (streamResponse != null && streamResponse.getStreams() != null) {

            if ( streamResponse.getPageAttributes() != null && streamResponse.getPageAttributes().getAssetId()!= null && streamResponse.getPageAttributes().getAssetId().trim().length() > 0 && ! streamResponse.getPageAttributes().getAssetId().trim().equalsIgnoreCase("") )
                klikkAnalyticsAssetId = streamResponse.getPageAttributes().getAssetId();

            int streamSize = streamResponse.getStreams().size();

            // The parental passcode is cleared for every new response, so a code entered for the
            // previous content is never reused.
            this.parentalPassCode = "";

            if (streamSize > 0) {
                mUrl = (streamResponse.getStreams().get(0).getUrl() != null) ? streamResponse.getStreams().get(0).getUrl() : "";
                if (streamResponse.getStreams().get(0).getAttributes() != null && streamResponse.getStreams().get(0).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(0).getAttributes().getPartnerCode().trim().length() > 0 )
                    klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(0).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(0).getAttributes().getPartnerCode() : "";
                streamType = "";

                // Later entries overwrite mUrl and streamType, so the last non-widevine stream
                // wins. A widevine entry ends the scan at once, so it takes priority over any
                // stream listed after it. Note the final else branch also runs for entries with a
                // null URL, which can set mUrl to null before the token replacement below.
                for (int i = 0; i < streamSize; i++) {
                    if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("widevine")) {
                        CustomLog.e("Widevine", "DRM Stream");
                        streamType = "widevine";
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                        // Assumes a widevine stream always carries stream keys. A null
                        // getStreamKeys() here throws, and no catch covers it.
                        licenseUrl = streamResponse.getStreams().get(i).getStreamKeys().getLicenseKey();
                        updateDrmLicense(licenseUrl);
                        // The player view is rebuilt only for widevine, after the license has been
                        // updated.
                        setPlayerView(container);
                        break;
                    } else if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("akamai")) {
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        streamType = "akamai";
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                    } else if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("dishaes")) {
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        streamType = "dishaes";
                        Stream.StreamParams streamParamsList = streamResponse.getStreams().get(i).getParams();
                        if (streamParamsList != null && streamParamsList.getSessionid() != null && streamParamsList.getSessionid().trim().length() > 0) {
                            mAesSession = streamParamsList.getSessionid().trim();
                        }

                        if (streamParamsList != null && streamParamsList.getToken() != null && streamParamsList.getToken().trim().length() > 0) {
                            mAesToken = streamParamsList.getToken().trim();
                        }
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";

                    } else {
                        streamType = streamResponse.getStreams().get(i).getStreamType();
                        mUrl = streamResponse.getStreams().get(i).getUrl();
                        if (streamResponse.getStreams().get(i).getAttributes() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null && streamResponse.getStreams().get(i).getAttributes().getPartnerCode().trim().length() > 0 )
                            klikkAnalyticsPartnerId = ( streamResponse.getStreams().get(i).getAttributes().getPartnerCode() != null ) ? streamResponse.getStreams().get(i).getAttributes().getPartnerCode() : "";
                    }
                }

                // The URL template tokens are filled in after stream selection, so they apply to
                // whichever stream won. {{cb}} becomes the current time in milliseconds, {{ua}}
                // the encoded http.agent property, and {{did}} the device unique id, or "" when
                // none is stored.
                if (mUrl.contains("{{cb}}")) {
                    mUrl = mUrl.replace("{{cb}}", System.currentTimeMillis() + "");
                }
                if (mUrl.contains("{{ua}}")) {
                    String agent = System.getProperty("http.agent");
                    mUrl = mUrl.replace("{{ua}}", UiUtils.encode(agent));
                }
                if (mUrl.contains("{{did}}")) {
                    PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mActivity);
                    String deviceId = "";
                    if (preferenceManager != null && preferenceManager.getDeviceUniqueId() != null)
                        deviceId = preferenceManager.getDeviceUniqueId();
                    mUrl = mUrl.replace("{{did}}", deviceId);
                }
            }


            // This is a separate pass for the PlayReady URL. A "playReady" entry ends the scan,
            // while an "akamai" entry is kept but can be replaced by a later one. Any exception on
            // an entry falls back to stream 0's URL and license, and that fallback can itself
            // throw if stream 0 has no keys.
            for (int i = 0; i < streamSize; i++) {

                try {
                    if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("playReady")) {
                        mUrlPlayReady = streamResponse.getStreams().get(i).getUrl();
                        licensePlayReadyUrl = streamResponse.getStreams().get(i).getStreamKeys().getLicenseKey();
                        break;
                    } else if (streamResponse.getStreams().get(i).getUrl() != null && streamResponse.getStreams().get(i).getStreamType() != null && streamResponse.getStreams().get(i).getStreamType().equalsIgnoreCase("akamai")) {
                        mUrlPlayReady = streamResponse.getStreams().get(i).getUrl();
                        licensePlayReadyUrl = streamResponse.getStreams().get(i).getStreamKeys().getLicenseKey();
                    }
                } catch (Exception e) {
                    mUrlPlayReady = (streamResponse.getStreams().get(0).getUrl() != null) ? streamResponse.getStreams().get(0).getUrl() : "";
                    licensePlayReadyUrl = (streamResponse.getStreams().get(0).getStreamKeys().getLicenseKey() != null) ? streamResponse.getStreams().get(0).getStreamKeys().getLicenseKey() : "";
                }
            }
            if (streamResponse.getPageAttributes() != null && !TextUtils.isEmpty(streamResponse.getPageAttributes().getPgRatingTitle())) {
                setContentRating(streamResponse.getPageAttributes().getPgRatingTitle(), streamResponse.getPageAttributes().getPgRatingSubtitle());
            }
        }
        // The active session of the previous stream is removed before sessionInfo is overwritten
        // with the new response's value further down.
        if(sessionInfo!=null){
            removedStreamActiveSession();
        }
        if (streamResponse != null && streamResponse.getAnalyticsInfo() != null) {
            AnalyticsInfo pageAnalyticsInfo = streamResponse.getAnalyticsInfo();

            // "-1" marks custom data as absent. Blank custom data also maps to "-1".
            customData = (pageAnalyticsInfo.getCustomData() != null && pageAnalyticsInfo.getCustomData().trim().length() > 0) ? pageAnalyticsInfo.getCustomData() : "-1";

            String packageType = (pageAnalyticsInfo.getPackageType() != null) ? pageAnalyticsInfo.getPackageType() : "";
            // Only the "regular" and "promo" package types count as subscribed ("1"). Anything
            // else, including a missing type, gives "0". isSubscribed stays "-1" when there is no
            // analytics info.
            if (packageType.equalsIgnoreCase("regular") || packageType.equalsIgnoreCase("promo")) {
                isSubscribed = "1";
            } else isSubscribed = "0";
        }
        sessionInfo = streamResponse.getSessionInfo();
        if (sessionInfo != null) {
            OttLog.error("getStreamContent", "sessionInfo : " + sessionInfo.getStreamPollKey());
        }
        // maxVideoBitrate keeps its previous value when the response has no limit.
        if (streamResponse.getMaxBitrateAllowed() != null) {
            maxVideoBitrate = streamResponse.getMaxBitrateAllowed().intValue();
        }

        // Remember the previous live channel when switching to different content
        if (lastItemObject != null && lastItemObject.getPageInfo().getPath().equalsIgnoreCase(contentPageItem.getPageInfo().getPath()) == false && lastStreamResponse != null) {
            // When moving to a different path, the previous item is saved as "lastchannel" only if
            // its stream was live. This requires the previous response to carry analytics info.
            if (lastStreamResponse.getAnalyticsInfo().getContentType() != null && lastStreamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live")) {
                Preferences.instance(getActivity()).setStringPreference("lastchannel", lastItemObject.getPageInfo().getPath());
            }


        } else if (Preferences.instance(getActivity()).getStringPreference("lastchannel").trim().length() > 0 && streamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live") && !Preferences.instance(getActivity()).getStringPreference("lastchannel").equalsIgnoreCase(contentPageItem.getPageInfo().getPath())) {
            mBottomButton1.setVisibility(View.GONE);
        } else {
            mBottomButton1.setVisibility(View.GONE);
        }
        // These must be updated after the comparison above, which reads the old values.
        lastItemObject = contentPageItem;
        lastStreamResponse = streamResponse;

        OttLog.error("streamResponseObject", "+++++++++" + streamResponse.toString());
        OttLog.error("streamResponseObject", "mUrl : " + mUrl);
        OttLog.error("streamResponseObject", "getContentType : " + streamResponse.getAnalyticsInfo().getContentType());
        streamResponseObject = streamResponse;
        if (streamResponse.getAnalyticsInfo() != null) {
            metaDataId = streamResponseObject.getAnalyticsInfo().getDataKey();
            AnalyticsInfo analyticsInfo = streamResponseObject.getAnalyticsInfo();
            if (analyticsInfo.getContentType() != null && analyticsInfo.getContentType().equalsIgnoreCase("live")) {
                isLive = true;
            } else {
                isLive = false;
            }
        }
        if (getActivity() != null)
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.showSuggestionsLayout(item);
        }

        //Seek

        Long positionInMillis = 0L;

        if (streamResponseObject.getStreamStatus() != null && streamResponseObject.getStreamStatus().getSeekPositionInMillis() != null) {
            positionInMillis = streamResponseObject.getStreamStatus().getSeekPositionInMillis();
        }

        // The result of this call is discarded.
        ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser();

        if (mc != null && mc.getCastState() == CastState.CONNECTED) {

            // The listener is removed before casting starts, so cast state changes during this
            // handoff don't re-enter the flow.
            mc.removeCastStateListener(mCastStateListener);

            shouldAutoPlay = true;
            showReplayButton(false);
            stateChangedOnCastConnected();
            showOverLayLayoutIfAny();
            final PageInfo pageInfo = pageinfo;

            CastSession mCastSession = mc.getSessionManager().getCurrentCastSession();
            if (mCastSession != null) {
                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    MediaInfo mInfo = remoteMediaClient.getMediaInfo();
                    if (mInfo != null) {
                        try {
                            // contentId is taken from the media already loaded on the receiver.
                            // Malformed custom JSON leaves it empty.
                            contentId = ChromeCastUtils.getCustomMetaDataJson(mInfo);
                        } catch (JSONException e) {
                            contentId = "";
                        }
                    }
                }
            }

            long pos = 0;
            final long seekpos;

            // This local shadows the isLive field. It is recomputed from the current response and
            // used only for the cast seek position.
            boolean isLive = false;

            if (streamResponseObject != null) {
                if (streamResponseObject.getAnalyticsInfo() != null) {
                    if (streamResponseObject.getAnalyticsInfo().getContentType() != null) {
                        String contentType = streamResponseObject.getAnalyticsInfo().getContentType();
                        if (contentType.equalsIgnoreCase("live"))
                            isLive = true;
                    }
                }
            }
            if (isLive) {
                // For live content on a cast device, the position is the stored seekPosition plus
                // one hour (60 * 60 * 1000 = 3,600,000 ms). With seekPosition 0 this sends
                // 3,600,000.
                pos = seekPosition + 60 * 60 * 1000;
            } else {
                // For non-live content a stored position is used only when it is positive.
                // Otherwise casting starts at 0.
                if (streamResponseObject.getStreamStatus() != null && streamResponseObject.getStreamStatus().getSeekPositionInMillis() != null) {
                    if (streamResponseObject.getStreamStatus().getSeekPositionInMillis() > 0)
                        pos = streamResponseObject.getStreamStatus().getSeekPositionInMillis();
                }
            }
            seekpos = pos;
            // Nothing is cast when the fragment is detached from its activity.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadChromeCastFromStart(item, seekpos, metaDataId);
                        mNextVideoObject = null;
                        if (NEXT_VIDEO) {
                            // This assumes pageinfo is non-null whenever NEXT_VIDEO is set.
                            getNextVideo(pageInfo.getPath());
                        }
                    }
                });

        } else if (streamStatus != null && streamStatus.getSeekPositionInMillis() != null && (isChromeCastStop || positionInMillis > 0)) {

            if (!isChromeCastStop) {
                // Start-over only forces position 0 for non-live content. Live content is always
                // offered the saved position.
                if (mButtonType == ButtonType.START_OVER && !isLive) {
                    LaunchResumeOrStartOverDialog(0l, pageinfo.getPath());
                } else {
                    LaunchResumeOrStartOverDialog(positionInMillis, pageinfo.getPath());
                }
            } else {

                // Returning from cast resumes locally at the position the cast device had reached.
                updateSurfaceView(true);
                playerPosition = seekPosition;
                if (streamResponseObject != null && streamResponseObject.getAnalyticsInfo() != null) {
                    if (streamResponseObject.getAnalyticsInfo().getContentType() != null) {
                        String contentType = streamResponseObject.getAnalyticsInfo().getContentType();
                        if (contentType.equalsIgnoreCase("live"))
                            playerPosition = -9223372036854775807L;
                    }
                }
                shouldRestorePosition = true;
                final PageInfo pageInfo = pageinfo;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This assumes mPlayerBundle was already created. Unlike the branch below,
                        // it is not initialised here.
                        mPlayerBundle.putString("playerurl", mUrl);
                        if (getActivity() != null) {
                            shouldAutoPlay = true;
                            initializePlayer(mPlayerBundle);
                            fetchRecommendations(pageData);
                            showReplayButton(false);
                            if (pageInfo.getPath() != null) {
                                mNextVideoObject = null;
                                getNextVideo(pageInfo.getPath());
                            }

                        }
                    }
                });
            }
            // The flag is reset so that only the first response after a cast stop takes the
            // restore path.
            isChromeCastStop = false;
        } else {

            // Records whether the overlay should offer start over. This is read elsewhere, not in
            // this method.
            if (mButtonType != null && mButtonType == ButtonType.START_OVER) {
                isOverlayStartOver = true;
            } else {
                isOverlayStartOver = false;
            }

            updateSurfaceView(true);

            // Player initialisation is posted to the handler, so it runs after the current message
            // completes, and it is skipped if the fragment has since detached.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mPlayerBundle == null) {
                        mPlayerBundle = new Bundle();
                    }
                    mPlayerBundle.putString("playerurl", mUrl);
                    if (getActivity() != null) {
                        shouldAutoPlay = true;

                        // jioVmapUrl is cleared before each start, so the ad path never reuses an
                        // earlier ad URL.
                        jioVmapUrl = "";
                        CustomLog.d("testtt", "1");

                        if (isPlayTalteVan) {
                            CustomLog.d("testtt", "11");
                            loadJioMidrollAds(mPlayerBundle);
                        } else
                            initializePlayer(mPlayerBundle);
                        fetchRecommendations(pageData);
                        showReplayButton(false);
                        mNextVideoObject = null;
                        if (pageinfo.getPath() != null) {
                            getNextVideo(pageinfo.getPath());
                        }
                    }
                }
            });
        }
    }

    @NonNull
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(relatedVideos_layout != null && relatedVideos_layout.getVisibility() == View.VISIBLE){
                    return true;
                }
                CustomLog.e("Ads ::", "onTouch playing ad" + isPlayingAd);
                if (isPlayingAd) {
                    CustomLog.e("Ads ::", "onTouch playing ad" + player.isPlayingAd());
                    if (mPlayerControlView != null) {
                        mPlayerControlView.hide();
                        return true;
                    }
                }
                // Only ACTION_DOWN toggles the controls and the action bar, so one tap toggles
                // once rather than once per event in the gesture. This also assumes the host
                // activity is an AppCompatActivity with a support action bar.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && player_replay.getVisibility() != View.VISIBLE) {
                    if (mPlayerControlView.isVisible()) {
                        mPlayerControlView.hide();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
                    } else {
                        mPlayerControlView.show();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
                    }
                }
                // With the replay button visible, the options are shown for 10000 ms on every
                // touch instead of toggling.
                if (player_replay.getVisibility() == View.VISIBLE) {
                    mPlayerControlView.showOptions(10000);
                }
                return true;
            }
        };
    }


    /**
     * A blank or missing stored channel id does nothing. On success, the host activity must be
     * MainActivity.
     */
    private void playLastChannel(){
        String lastChannelId=Preferences.instance(getActivity()).getStringPreference("lastchannel");
        if (lastChannelId != null && lastChannelId.trim().length() > 0) {
            ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(lastChannelId, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error responseError) {
                    // The error toast is skipped once the activity is gone or finishing.
                    if(getActivity() !=null && !getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), responseError.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onSuccess(ContentPage response) {
                    ((MainActivity) getActivity()).setButtonType(ButtonType.NONE);
                    ((MainActivity)getActivity()).goToDetail(response);
                }
            });
        }
    }

    /**
     * Sends the path as plain text through a chooser. The bitmap is not used.
     */
    private void prepareShareIntent(Bitmap bitmap, String path) {
        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }
    /**
     * The manager is created once and reused. A new callback listener is registered on every call.
     */
    private void registerAudioFocus() {
        if(audioEventManager == null) {
            audioEventManager = new AudioEventManager(mActivity);
        }
        audioEventManager.register(new AudioEventManagerCallbackListener() {
            @Override
            public void CommandPause() {
                CustomLog.e("registerAudioFocus","CommandPause");
                if(player != null) {
                    player.setPlayWhenReady(false);
                    if(mPauseButton != null && mPlayButton != null) {
                        mPlayButton.setVisibility(View.VISIBLE);
                        mPauseButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void CommandVolume(float duckingVolume) {
                CustomLog.e("registerAudioFocus","CommandVolume");
            }

            @Override
            public void CommandCreate() {

            }

            @Override
            public void CommandPlay() {
                // Resumes only if playWhenReady is still true, so focus regain never restarts a
                // playback the user had paused.
                if(player!=null && player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                    if(mPlayButton != null && mPauseButton != null) {
                        mPlayButton.setVisibility(View.GONE);
                        mPauseButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void CommandRelease(boolean isAudioFocusLoss) {
                CustomLog.e("registerAudioFocus","CommandRelease");
                if(player != null) {
                    player.setPlayWhenReady(false);
                }
            }
        });
    }


    /**
     * Runs only when ads are enabled and a loader exists. The TalteVan instance and the overlay ad
     * views are released with it, so the next playback starts with no ad state.
     */
    private void releaseAdsLoader() {
        isComingFromBackground = false;
        if (playAds) {
            if (adsLoader != null) {
                isPlayingAd = false;
                isAdLoaded = false;
                adsLoader.release();
                adsLoader = null;
                loadedAdTagUri = null;
                TalteVan.Companion.getInstance().release();
                if(simpleExoPlayerView!=null && simpleExoPlayerView.getOverlayFrameLayout()!=null) {
                    simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
                }
            }
        }
    }
    /**
     * Ends the session as stopped by the user, reporting an ad end first if an ad was on screen.
     * It also stops the EPG check. The analytics object is dropped, so a second call reports
     * nothing.
     */
    private void releaseAnalytics() {
        if (isPlayingAd && mOttAnalytics != null) {
            mOttAnalytics.handleAdEndedByUser(adType);
        }
        if(epgCheckHandler!=null) epgCheckHandler.removeCallbacks(epgCheckRunnable);
        if (mOttAnalytics != null) {
            mOttAnalytics.handlePlayEndedByUser();
        }
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.cleanup();
        }
        mOttAnalytics = null;
    }
    /**
     * Like releaseAnalytics, but reports a natural play end and leaves the EPG check running.
     */
    private void releaseAnalyticsAuto() {
        if (isPlayingAd && mOttAnalytics!=null) {
            mOttAnalytics.handleAdEndedByUser(adType);
        }
        if (mOttAnalytics != null) {
            mOttAnalytics.handlePlayEnd();
        }
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.cleanup();
        }
        mOttAnalytics = null;
    }
    /**
     * Tears down one playback. The ads loader is detached before the player is released, so it
     * never touches a released player. The current playWhenReady is read into shouldAutoPlay
     * first, because player is nulled further down. Call releaseAnalytics or releaseAnalyticsAuto
     * before this method: releaseAdsLoader clears isPlayingAd, and after that the pending ad-end
     * event would no longer be reported.
     */
    private void releasePlayer() {
        if (adsLoader != null) {
            adsLoader.setPlayer(null);
        }
        if (player != null) {
            adType = "";
            jioAdUrl = "";
            jioVmapUrl = "";
            // Read before release so a later re-create can resume in the same play or pause state.
            shouldAutoPlay = player.getPlayWhenReady();
            // After an ad error the restore flag is kept, so the next start can still seek back to
            // where the content was.
            if (!playAdsError) {
                shouldRestorePosition = false;
            }
            // Ad state and the ad overlay views go before the player itself is released.
            releaseAdsLoader();
            player.seekTo(0);
            player.clearVideoSurface();
            updateResumePosition();
            if(player != null) {
                player.release();
            }
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            renderersFactory = null;
            eventLogger = null;
            if (preference != null) {
                preference.setTargetPath("");
            }
        }
        // Runs even when there was no player, so a stream session left from an earlier start is
        // still cleared.
        removedStreamActiveSession();
        if (mPlayerControlView != null) {
            mPlayerControlView.removeCallbacks();
        }
        isPauseByUser = false;
    }
    /**
     * Clears per-content state so the next item does not inherit live flags, DRM tokens or URLs.
     */
    private void resetValues() {
        isTVShow = false;
        isLive = false;
        isLiveFromPageAttributrs = false;
        isInitPlay = true;
        mAesToken = "";
        mAesSession = "";
        mUrl = "";
        mUrlPlayReady = "";

        testURL = "";
        testStartTime = Long.valueOf(0);
    }

    /**
     * Polls the concurrent-stream session and reschedules itself. Only one poll stays pending,
     * because every reschedule removes the previous callback before posting the new one. A
     * pollIntervalInMillis of zero or less stops polling after the current call.
     */
    private void sendStreamPlayerStatus(ConcurrentStreamStatus status) {
        if (sessionInfo != null)
        OttSDK.getInstance().getUserManager().doStreamPoll(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error responseError) {
                CustomLog.e("service/api/v1/stream/poll ", "onFailure");
                OttLog.error("poll error", "++++++" + responseError.toString());
                // While casting, a failed poll also stops the cast session, whatever the error
                // code is.
                if(mc != null && mc.getCastState() == CastState.CONNECTED) {
                    ChromeCastUtils.stopChromecast(mc.getSessionManager().getCurrentCastSession());
                    removedStreamActiveSession();
                }
                // The dialog needs a live, attached fragment and a session. A session nulled by an
                // earlier response makes this callback do nothing.
                if(getActivity() != null && isAdded() && sessionInfo != null) {
                    streamStatus = 1;
                    HashMap convertedParams = new HashMap<>();
                    convertedParams.put(Constants.DIALOG_TITLE, responseError.getMessage());
                    if (responseError.getDetails() != null) {
                        convertedParams.put(Constants.DIALOG_MSG, responseError.getDetails().getDescription());
                    } else {
                        convertedParams.put(Constants.DIALOG_MSG, "");
                    }
                    // Each listed code stops playback, shows a dialog with its own buttons and the
                    // poll key, then nulls sessionInfo. That ends polling for this session. The
                    // poll key must be read before the null assignment.
                    switch (responseError.getCode()) {
                        case -4000:
                            stopPlayer();
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL2, getResources().getString(R.string.view_active_screens));
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL1, getResources().getString(R.string.upgrade_plan));
                            showDialogPopup(convertedParams, NavigationConstants.PAYMENT_UPGRADE_PLAN, sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        case -4001:
                            stopPlayer();

                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL2, getString(R.string.view_active_screens));

                            showDialogPopup(convertedParams, "", sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        case -4402:
                            stopPlayer();
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL3, getString(R.string.close_screen));
                            showDialogPopup(convertedParams, "", sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        case -4401:
                            stopPlayer();
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL3, getString(R.string.close_screen));
                            convertedParams.put(Constants.DIALOG_BUTTON_LABEL1, getString(R.string.upgrade_plan));
                            showDialogPopup(convertedParams, NavigationConstants.PAYMENT_UPGRADE_PLAN, sessionInfo.getStreamPollKey());
                            sessionInfo = null;
                            break;
                        // Any other error is treated as transient and the poll is simply
                        // rescheduled.
                        default:
                            if (sessionInfo.getPollIntervalInMillis() > 0) {
                                streamPollHandler.removeCallbacks(streamPollRunnable);
                                streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                            }
                            break;
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                CustomLog.e("service/api/v1/stream/poll ", "onSuccess");
                // An interval of 1500 posts the next poll 1.5 s after this response, not on a
                // fixed clock.
                if (sessionInfo.getPollIntervalInMillis() > 0) {
                    streamPollHandler.removeCallbacks(streamPollRunnable);
                    streamPollHandler.postDelayed(streamPollRunnable, sessionInfo.getPollIntervalInMillis());
                }
            }
        });
    }

    /**
     * Ignored when there is no player. The parameters are kept in a field but are not reapplied
     * here to a new player.
     */
    private void setPlayBackSpeed(float speed) {
        if (player != null) {
            playbackParameters = new PlaybackParameters(speed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * The view work is posted to the UI thread and skipped when the fragment is detached.
     * container must not be null. Any earlier PlayerView is removed first, so the frame holds only
     * one. The view is inflated with attachToRoot set to false, then added to mFrameLayout by
     * hand.
     */
    private void setPlayerView(@Nullable View container) {
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFrameLayout = container.findViewById(R.id.player_view);
                    if (mFrameLayout.getChildCount() > 0) {
                        mFrameLayout.removeAllViews();
                    }
                    if(isdrm){
                        simpleExoPlayerView = (PlayerView) LayoutInflater.from(getActivity()).inflate(R.layout.exo_surface, (ViewGroup) container, false);
                    }else{
                        simpleExoPlayerView = (PlayerView) LayoutInflater.from(getActivity()).inflate(R.layout.exo_surface, (ViewGroup) container, false);
                    }

                    miniPlayerLoader = simpleExoPlayerView.findViewById(R.id.mini_player_loader);
                    errorWarningImg = simpleExoPlayerView.findViewById(R.id.error_warning_img);
                    simpleExoPlayerView.requestFocus();
                    simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    // The built-in controller is turned off; touches are handled by the listener
                    // from onTouchListener and the custom PlayerControlView.
                    simpleExoPlayerView.setUseController(false);
                    simpleExoPlayerView.setKeepScreenOn(true);
                    mFrameLayout.addView(simpleExoPlayerView);
                }
            });
        }
    }

    /**
     * A missing or empty list, or a span count of 0 for the first card, falls back to 2. For
     * example, an empty list gives 2 and a first card reporting 3 gives 3. linearLayoutManager
     * must be set before this is called.
     */
    private void setSpanCount(List<Card> cards) {

        defaultSpanSize = (cards!=null && !cards.isEmpty() && UiUtils.getSpanCount(cards.get(0),getActivity())!=0)?UiUtils.getSpanCount(cards.get(0),getActivity()):2;
        // The layout manager is set again and a layout is requested so the list redraws.
        relatedVideosRecyclerView.setLayoutManager(linearLayoutManager);
        relatedVideosRecyclerView.postInvalidate();
        linearLayoutManager.requestLayout();
    }
    /**
     * Does nothing without shareInfo. contentPageItem and its page info must be set when shareInfo
     * is set.
     */
    private void share() {
        if (shareInfo != null) {
            trackEvent(AnalyticsV2.EVENT_PLAYER_SHARE);

            OttSDK ottsdk = OttSDK.getInstance();
            String appSiteUrl = "";
            if (ottsdk != null) {
                Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                if (configs != null && configs.getSiteURL() != null) {
                    appSiteUrl = configs.getSiteURL();
                }
            }

            // The link is added only when the site URL is longer than one character, and a slash
            // is inserted only if missing. For example, "site.com" and path "movie/x" give
            // "site.com/movie/x". Otherwise the text is the description followed by a space.
            UiUtils.prepareShareIntent(getActivity(), null, shareInfo.getDescription() + " " + (appSiteUrl.length() > 1 ? (appSiteUrl + (appSiteUrl.endsWith("/") ? "" : "/") + contentPageItem.getPageInfo().getPath()) : ""));
        }
    }

    /**
     * Durations under one second are ignored, so no timer starts and the button keeps its current
     * text; the previous countDownTimer is not cancelled here, so callers should call stopTimer
     * first.
     */
    private void startTimer(Long milliseconds) {
        if (milliseconds<1000){
            return;
        }
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override

            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into minutes and seconds, e.g. 125000 ms gives 2
                // minutes and 5 seconds, shown as "02:05".
                int minutes = (int) (millisUntilFinished / 60000);
                int seconds = (int) ((millisUntilFinished % 60000) / 1000);
                // Minutes above 9 are printed as they are; below that a leading zero keeps the
                // two-digit form, and seconds are padded the same way.
                if (minutes > 9) {
                    takeTestButton.setText("Test will be enabled in " + minutes + ":" + (seconds > 9 ? seconds : "0" + seconds));
                } else {
                    takeTestButton.setText("Test will be enabled in 0" + minutes + ":" + (seconds > 9 ? seconds : "0" + seconds));
                }


            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets back the text saved in
                // takeTestButtonText and the focused background.
                takeTestButton.setText(takeTestButtonText);
                takeTestButton.setBackground(getResources().getDrawable(R.drawable.action_background_onfocus));
            }
        }.start();
    }

    /**
     * Safe to call before any timer was started, because a null timer is skipped.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * The mini controls only switch to replay when they are already visible and the activity's
     * player state is not 1.
     */
    private void showReplayButton(boolean showReplay) {
        if (showReplay) {
            if (mMiniControlsContainer.getVisibility() == View.VISIBLE && ((MainActivity) getActivity()).getPlayerCurrentState() != MainActivity.PLAYER_STATE_MAXIMIZED) {
                mMiniControlsContainer.setVisibility(View.VISIBLE);
                // In player state 2 only the mini replay icon is shown, and the full replay button
                // stays as it was.
                if (((MainActivity) getActivity()).getPlayerCurrentState() != MainActivity.PLAYER_STATE_MINIMIZED)
                    this.player_replay.setVisibility(View.VISIBLE);
                mPauseButton.setVisibility(View.GONE);
                mPlayButton.setVisibility(View.GONE);
                miniPlayerLoader.setVisibility(View.GONE);
                mReplayButton.setVisibility(View.VISIBLE);
            } else {
                // When the mini controls are not showing, or the state is 1, the full controller
                // is hidden and only the replay button is toggled.
                mPlayerControlView.hide();
                mMiniControlsContainer.setVisibility(View.GONE);
                if (this.player_replay != null) {
                    this.player_replay.setVisibility(showReplay ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            if (this.player_replay != null) {
                this.player_replay.setVisibility(showReplay ? View.VISIBLE : View.GONE);
            }

        }
        // Both branches hide mReplayGoLive, so the go-live replay label ends up gone whatever
        // showGoLive is.
        if (showGoLive && mReplayGoLive != null && ((MainActivity) getActivity()).getPlayerCurrentState() != MainActivity.PLAYER_STATE_MINIMIZED) {
            mReplayGoLive.setVisibility(View.GONE);
        } else if (mReplayGoLive != null) {
            mReplayGoLive.setVisibility(View.GONE);
        }
    }

    private void showToast(int id) {
        showToast(getString(id));
    }

    /**
     * Simple radio-list version of the speed picker; currentSpeedIndex starts at 2 and picks the
     * preselected entry.
     */
    private void showPlaybackSpeedsSelection1() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Speed");
        // add a radio button list
        builder.setSingleChoiceItems(playerSpeedsList, currentSpeedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // playerSpeedsList holds the labels and playerSpeeds the values, so both arrays
                // must have matching order and length for the index to map to the right speed.
                currentSpeedIndex = which;
                setPlayBackSpeed(Float.parseFloat(playerSpeeds[currentSpeedIndex]));
                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_PLAYER_SPEED_CONTROL, "" + Float.parseFloat(playerSpeeds[currentSpeedIndex]));
                // user checked an item
                dialog.dismiss();
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the custom speed dialog only while attached to an activity, because the dialog and
     * inflater need its context.
     */
    private void showPlaybackSpeedsSelection() {
        if (getActivity() != null) {
            mDialog = new Dialog(getActivity(), R.style.Theme_AppCompat_DayNight_Dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = buildView(LayoutInflater.from(mDialog.getContext()), getActivity());
            mDialog.setContentView(view);
            mDialog.show();
        }
    }

    private void showConnectCastPlayer() {
        // The transaction is only started and given fade animations; it is never committed here,
        // and the cast layout is shown directly.
        castingtransaction = fragmentManager.beginTransaction();

        // Uses the non-short-circuit '&', so isAdded() is evaluated even when there is no
        // activity.
        if (getActivity() != null & isAdded()) {
            castingtransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        mCastLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Chooses between jumping to the live edge and restarting the current programme, based on
     * startOver and the button type.
     */
    private void showStartOverDialog() {
        if (mPlayerControlView != null) {
            // The second part of the condition can only be true when startOver is true, so this
            // branch runs exactly when startOver is false.
            if (!mPlayerControlView.startOver && !(mPlayerControlView.startOver && mButtonType == ButtonType.START_OVER)) {
                // With a network, going to live means seeking to the live edge; offline, playback
                // restarts from position 0.
                if (UiUtils.isNetworkConnected(getActivity()) && mPlayerControlView != null) {
                    mPlayerControlView.seekToLive();
                    mPlayerControlView.updateGoLiveButton();
                } else if (player != null) {
                    player.seekTo(0);
                }
            } else if (contentPageItem != null && contentPageItem.getPageInfo() != null) {
                if (contentPageItem.getPageInfo().getAttributes() != null) {
                    if (contentPageItem.getPageInfo().getAttributes().getIsLive() != null && contentPageItem.getPageInfo().getAttributes().getIsLive() && contentPageItem.getPageInfo().getAttributes().getStartTime() != null) {
                        String startTime = contentPageItem.getPageInfo().getAttributes().getStartTime();
                        // These two configuration reads discard their results.
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxdvrtime();
                        OttSDK.getInstance().getApplicationManager().getAppConfigurations().getMaxDvrDisplayText();
                        String mesg = ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getStartOverTextMessage();
                        // The allowed rewind window is the live window duration when playing live,
                        // otherwise the configured maximum DVR time.
                        try {
                            long proStartTime = player != null && player.isCurrentWindowLive() ? player.getDuration() : Long.parseLong(ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getMaxdvrtime());
                            long starttime = Long.parseLong(startTime);
                            long currentTime = System.currentTimeMillis();
                            // If the programme began longer ago than the rewind window, playback
                            // can only start from the window's oldest point. For example, with the
                            // current time at 10,000,000, start at 2,000,000 and a window of
                            // 3,600,000, the start becomes 6,400,000, and the user is asked to
                            // confirm first.
                            if (currentTime - starttime > proStartTime) {
                                boolean playerwhenReady = player != null && player.getPlayWhenReady();
                                long programstarttime = currentTime - proStartTime;
                                // Playback is paused while the dialog is open and resumed
                                // afterwards only if it was playing before.
                                if (playerwhenReady) {
                                    player.setPlayWhenReady(false);
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put("msg2", mesg == null ? "" : mesg);
                                map.put("msg1", "");
                                boolean finalPlayerwhenReady = playerwhenReady;
                                NavigationUtils.showDialog(getActivity(), DialogType.STARTOVER_DIALOG, map, new DialogListener() {
                                    @Override
                                    public void itemClicked(boolean contentSelected, int itemSelected, HashMap<String, String> data) {
                                        // In the start-over dialog, item 1 confirms the restart
                                        // from the clamped start time and item 0 cancels and
                                        // resumes playback.
                                        if (itemSelected == 1) {
                                            // With no player yet and a Start Over button, the
                                            // restart is handed to the resume-or-start-over flow
                                            // for this page path.
                                            if (mButtonType == ButtonType.START_OVER && player == null) {
                                                LaunchResumeOrStartOverDialog(programstarttime, contentPageItem.getPageInfo().getPath());
                                            } else if (mPlayerControlView.startOver) {
                                                mPlayerControlView.setProgramStartTime(programstarttime);
                                                mPlayerControlView.startProgramFromStart();
                                                mPlayerControlView.updateGoLiveButton();
                                                if (finalPlayerwhenReady && player != null) {
                                                    player.setPlayWhenReady(true);
                                                }
                                            }
                                        } else if (itemSelected == 0) {
                                            if (finalPlayerwhenReady && player != null) {
                                                player.setPlayWhenReady(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void itemClicked(boolean contentSelected, int itemSelected, int rating) {

                                    }
                                });

                            } else {
                                // Programme is still inside the rewind window, so it can restart
                                // from its real start time without asking.
                                if (mButtonType == ButtonType.START_OVER && player == null) {
                                    LaunchResumeOrStartOverDialog(starttime, contentPageItem.getPageInfo().getPath());
                                } else if (mPlayerControlView.startOver) {
                                    mPlayerControlView.setProgramStartTime(starttime);
                                    mPlayerControlView.startProgramFromStart();
                                    mPlayerControlView.updateGoLiveButton();
                                }
                            }

                        } catch (NumberFormatException e) {
                            mPlayerControlView.startProgramFromStart();
                        }
                    } else if (mPlayerControlView.startOver) {
                        mPlayerControlView.setProgramStartTime(0);
                        mPlayerControlView.startProgramFromStart();
                    } else if (mButtonType == ButtonType.START_OVER) {
                        LaunchResumeOrStartOverDialog(0L, contentPageItem.getPageInfo().getPath());
                    }
                }

            } else if (player != null) {
                player.seekTo(0);
            }
        }

    }

    private void showDialogPopup(HashMap<String, String> data, String paymentType, String streamPollKey) {
        // Any open bottom sheet is closed first so the active-screens dialog is not stacked on top
        // of it.
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        if (player != null) {
            simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
        }
        NavigationUtils.showDialog(getActivity(), DialogType.PLAYER_ACTIVE_SCREEN_DIALOG, data, new DialogListener() {
            @Override
            public void itemClicked(boolean contentSelected, int itemSelected, HashMap<String, String> data) {
                Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
                String mRokuGatewayUpgradeMessage = configs.getRokuPaymentUpgradeMessage();
                String mAmazonGatewayUpgradeMessage = configs.getAmazonPaymentUpgradeMessage();
                if (itemSelected == 0) {
                    // Item 0 upgrades the plan. The active packages decide whether the purchase is
                    // blocked because it was billed through another store's in-app gateway.
                    OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // If the package lookup fails, the user goes to the generic payments
                            // screen instead of being blocked.
                            navigationToPackage = true;
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, 9, "", "");
                        }

                        @Override
                        public void onSuccess(List<ActivePackagesResponse> activePackagesResponse) {
                            if (activePackagesResponse.size() > 0) {
                                int count = activePackagesResponse.size();
                                // Every package is checked, so several matches can open several
                                // dialogs or payment screens in a row.
                                for (int i = 0; i < count; i++) {
                                    if (activePackagesResponse.get(i).getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)) {
                                        if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                            // A configured upgrade message that is blank after
                                            // trimming falls back to the built-in string resource.
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), mRokuGatewayUpgradeMessage.trim().length() > 0 ? mRokuGatewayUpgradeMessage : getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                                        } else {
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_roku));
                                        }
                                    } else if (activePackagesResponse.get(i).getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                                        if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), mAmazonGatewayUpgradeMessage.trim().length() > 0 ? mAmazonGatewayUpgradeMessage : getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                                        } else {
                                            showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_amazon));
                                        }
                                    } else {
                                        navigationToPackage = true;
                                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, 9, NavigationConstants.PAYMENT_UPGRADE_PLAN, "");
                                    }
                                }
                            } else {
                                // With no active packages, the payments screen opens without
                                // setting navigationToPackage.
                                NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_PLAYER, 9, "", "");
                            }
                        }
                    });
                } else if (itemSelected == 1) {
                    navigationToPackage = true;
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.ACTIVE_SCREEN, null, NavigationConstants.NAV_FROM_PLAYER, 9, streamPollKey);
                } else if (itemSelected == 2) {
                    // Item 2 collapses the player and then, after 50 ms so the collapse can start,
                    // slides the watch-while layout sideways with its state set to 2.
                    CO_doCollapse();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (((MainActivity) getActivity()).mWatchWhileLayout != null) {
                                ((MainActivity) getActivity()).mWatchWhileLayout.mState = 2;
                                ((MainActivity) getActivity()).mWatchWhileLayout.slideHorizontal(true);
                            }
                        }
                    }, 50);

                }
            }

            @Override
            public void itemClicked(boolean contentSelected, int itemSelected, int rating) {

            }
        });

    }

    private void showGatewayBlockDialog(String title, String message) {
        // The dialog is 90% of the screen width and wraps its content height; the height value is
        // not used.
        int widthOfScreen = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int heightOfScreen = getResources().getDisplayMetrics().heightPixels;
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(widthOfScreen, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close the dialog, so the "no" button is the only way out and always
        // collapses the player.
        dialog.setCanceledOnTouchOutside(false);
        TextView header = (TextView) dialog.findViewById(R.id.headerTitle);
        TextView des = (TextView) dialog.findViewById(R.id.cancel_description);
        // Blank titles or messages keep whatever text the layout already defines.
        if (title.trim().length() > 0) {
            header.setText(title);
        }
        if (message.trim().length() > 0) {
            des.setText(message);
        }

        AppCompatButton no = (AppCompatButton) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();

                CO_doCollapse();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).mWatchWhileLayout.slideHorizontal(true);
                    }
                }, 50);
            }
        });

        dialog.show();

    }

    private void showSigninSignupPopup() {
        // Shown only to signed-out users, and at most once at a time through the activity's
        // signinPopupVisible flag.
        if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
            if (getActivity() == null || getActivity().isFinishing() || ((MainActivity) getActivity()).signinPopupVisible)
                return;
            HashMap<String, String> map = new HashMap<>();
            map.put("msg1", getResources().getString(R.string.player_signin_popup_title));
            map.put("msg2", getResources().getString(R.string.player_signin_popup_subtitle));

            analyticsManager.setSignInScreenCTA("player");
            ((MainActivity) getActivity()).signinPopupVisible = true;
            NavigationUtils.showDialog(getActivity(), DialogType.SIGNIN_SIGNUP_INFO_DIALOG, map, new DialogListener() {
                @Override
                public void itemClicked(boolean contentSelected, int contentPosition, HashMap<String, String> data) {
                    ((MainActivity) getActivity()).signinPopupVisible = false;
                    // Position 0 only dismisses, 1 opens sign-in and 2 opens sign-up, both passing
                    // pagePath back with request code 9.
                    if (contentPosition == 0) {
                        return;
                    } else if (contentPosition == 1) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNIN, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9);
                    } else if (contentPosition == 2) {
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.SIGNUP2, NavigationConstants.NAV_FROM_PLAYER, pagePath, 9);
                    }
                }

                @Override
                public void itemClicked(boolean contentSelected, int itemSelected, int rating) {
                    ((MainActivity) getActivity()).signinPopupVisible = false;
                }

            });
        }

    }

    public void callRecoEvent() {
        // Nothing is reported without a player or once playback has ended.
        if (player == null || player.getPlaybackState() == Player.STATE_ENDED)
            return;
        player.getCurrentPosition();
        HashMap<String, String> recoeventsdata = new HashMap<>();
        // Any running session is folded into totalPlaytime first and its start is cleared, so the
        // same interval is never counted twice across calls.
        if (sessionStartTime > 0) {
            totalPlaytime += System.currentTimeMillis() - sessionStartTime;
            sessionStartTime = 0;
        }
        // Playtime under one second truncates to zero and sends no event.
        long partial_dur = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
        if (partial_dur > 0) {
            recoeventsdata.put("value", String.valueOf(partial_dur));
            NavigationUtils.sendRecoEvents((AppCompatActivity) mActivity, recoeventsdata);
        }
    }

    public void fetchData(String currentItemtargerPath, long seekPosition, CardItemCallback cardItemCallback,
            ButtonType type) {
        // A null button type is stored as NONE.
        mButtonType = type == null ? ButtonType.NONE : type;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).currentItemtargerPath = currentItemtargerPath;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).clearPlayerData();
        }
        // On success playback starts before the callback is updated; on failure the callback
        // receives null.
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getPageContent(currentItemtargerPath,
                new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            public void onSuccess(ContentPage contentPage) {
                startPlay(contentPage, seekPosition, mButtonType);
                cardItemCallback.updateData(contentPage);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The toast is skipped while the activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (cardItemCallback != null) {
                    cardItemCallback.updateData(null);
                }
            }
        });
    }

    private void updateDrmLicense(String url) {
        isdrm = true;
        // The license URL, the scheme UUID and an empty request property array are stored in the
        // player bundle for the DRM session.
        mPlayerBundle.putString("drm_license_url", url);
        // The Widevine UUID is stored first so the scheme is still set if UiUtils.getDrmUuid
        // throws ParserException.
        mPlayerBundle.putString("drm_scheme_uuid", C.WIDEVINE_UUID.toString());
        try {
            mPlayerBundle.putString("drm_scheme_uuid", UiUtils.getDrmUuid("widevine").toString());
        } catch (ParserException e) {
            e.printStackTrace();
        }
        mPlayerBundle.putStringArray("drm_key_request_properties", new String[]{});
        mPlayerBundle.putString("drm_license_url", url);
    }

    @Override
    public void CO_doCollapse() {
        if (mFragmentHost != null) {
            mFragmentHost.onVideoCollapse();
            if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                relatedVideos_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void CO_doFullscreen(boolean isFullscreen) {
        if (mFragmentHost != null) {
            mFragmentHost.onVideoFullscreen(isFullscreen);
        }
    }

    public String convertMillisecondstoTime(long millis) {
        // An unknown duration or position is shown as zero instead of a large negative time.
        if (millis == C.TIME_UNSET) {
            millis = 0;
        }
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);

        // Adding 500 before the integer division rounds to the nearest second, so 1499 ms gives 1
        // s and 1500 ms gives 2 s.
        long totalSeconds = (millis + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // The hour field appears only from 3600 s upward, so 3725000 ms formats as "1h:02m:05s"
        // and 125000 ms as "02m:05s".
        if (hours > 0) {
            return mFormatter.format("%dh:%02dm:%02ds", hours, minutes, seconds)
                    .toString();
        }
        return mFormatter.format("%02dm:%02ds", minutes, seconds).toString();
    }

    private void updateViews() {
        // Exactly one speed entry, at currentSpeedIndex, is drawn checked; playbackSpeedViews must
        // hold at least as many views as playerSpeedsList.
        for (int i = 0; i < playerSpeedsList.length; i++) {
            if (i == currentSpeedIndex) {
                playbackSpeedViews[i].setChecked(true);
                playbackSpeedViews[i].setBackgroundColor(mActivity.getResources().getColor(R.color.home_bg_color));
                playbackSpeedViews[i].setCheckMarkDrawable(R.drawable.lang_check_image);
                playbackSpeedViews[i].setTextColor(getResources().getColor(R.color.selected_track_text_color));
            } else {
                playbackSpeedViews[i].setBackgroundColor(mActivity.getResources().getColor(R.color.home_bg_color));
                playbackSpeedViews[i].setChecked(false);
                playbackSpeedViews[i].setCheckMarkDrawable(R.drawable.app_lang_uncheck);
                playbackSpeedViews[i].setTextColor(getResources().getColor(R.color.track_text_color));
            }
        }
    }

    /**
     * The record button has four states kept in its tag: REC_ALREADY, REC_PROGRESS,
     * REC_NOT_STARTED and REC_NOT_SUPPORT.
     */
    private void updateRecordButton(final PageInfo item) {
        // A null or empty isRecorded attribute hides the button without touching its tag or
        // isRecorded.
        if (item.getAttributes().getIsRecorded() != null && !item.getAttributes().getIsRecorded().equalsIgnoreCase("")) {
            if (item.getAttributes().getIsRecorded().equalsIgnoreCase("true")) {
                playerRecordBtn.setVisibility(View.VISIBLE);
                isRecorded = true;
                // The end time must parse as a long; a recorded program that has not ended yet is
                // marked in progress and asks MainActivity to refresh the EPG.
                if (DateUtils.isPastProgram(Long.parseLong(item.getAttributes().getEndTime()))) {
                    playerRecordBtn.setTag("REC_ALREADY");
                    playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.recorded_btn));
                } else {
                    ((MainActivity) getActivity()).doEPGRefreshOnChangeInPlayer = true;
                    playerRecordBtn.setTag("REC_PROGRESS");
                    playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.rec_sche_btn));
                }
            } else if (item.getAttributes().getIsRecordingAllowed() != null &&
                    item.getAttributes().getIsRecordingAllowed().equalsIgnoreCase("true")) {
                playerRecordBtn.setVisibility(View.VISIBLE);
                isRecorded = false;
                playerRecordBtn.setTag("REC_NOT_STARTED");
                playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.record_not_started));
            } else {
                playerRecordBtn.setTag("REC_NOT_SUPPORT");
                playerRecordBtn.setVisibility(View.GONE);
            }
        } else {
            playerRecordBtn.setVisibility(View.GONE);
        }
    }

    public void checkPlayingSameContent(String path, OfflinePlayingCallBack callBack) {
        // Same content means the same path and offline data already loaded; a null path never
        // matches.
        if (path != null && path.equals(mPath) && offlineData != null) {
            callBack.onPlayingSameContent(true);
        } else {
            callBack.onPlayingSameContent(false);
        }
    }

    public void cancelNextVideoTimer() {
        // Safe to call before any timer was created.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void trackEvent(String event){
        try{
            AnalyticsV2.getInstance().trackEvent(event);
        }catch (NullPointerException e){}
    }

    private void updatePlayerScreen(boolean isDirect) {
        // Posted to the handler so view changes run on the handler's thread after the current work
        // finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int orientation;
                // Without an attached activity portrait is assumed, leaving the player out of
                // fullscreen.
                if (getActivity() != null)
                    orientation = getActivity().getResources().getConfiguration().orientation;
                else
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                Log.e("TAG", "orientdd : " + orientation);

                // Portrait hides the player header and recommendations, landscape shows them in fullscreen.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (relatedVideos_layout != null && relatedVideos_layout.getVisibility() == View.VISIBLE) {
                        relatedVideos_layout.setVisibility(View.GONE);
                        mPlayerRecommendationsRightArrow.setVisibility(View.GONE);
                    }
                    if (mPlayerHeaderLayout != null) {
                        mPlayerHeaderLayout.setVisibility(View.GONE);
                    }
                    // The recommendations icon is toggled only when there are recommendation
                    // cards.
                    if (recommendationCards != null && recommendationCards.size() > 0) {
                        mPlayerRecommendationsIcon.setVisibility(View.GONE);
                        CustomLog.e("orientation ", "recommend");
                    }
                    if (mFragmentHost != null) {
                        mFragmentHost.onVideoFullscreen(false);
                    }
                    // Portrait always clears direct fullscreen; landscape takes it from isDirect.
                    mPlayerControlView.setDirectFullScreen(false);
                } else {
                    if (mPlayerHeaderLayout != null) {
                        mPlayerHeaderLayout.setVisibility(View.VISIBLE);
                    }
                    if (recommendationCards != null && recommendationCards.size() > 0) {
                        mPlayerRecommendationsIcon.setVisibility(View.VISIBLE);
                        CustomLog.e("orientation ", "recommend");
                    }
                    if (mFragmentHost != null) {
                        mFragmentHost.onVideoFullscreen(true);
                    }
                    mPlayerControlView.setDirectFullScreen(isDirect);
                }
            }
        });
    }

    private void updateNextVideoLayoutVisibility(boolean status) {
        if (mNextVideoLayout != null) {
            mNextVideoLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        }
    }

    private void toggleShareVisibility() {
        // Share info is kept only when sharing is allowed, so shareInfo may hold an earlier item's
        // value otherwise.
        if (contentPageItem.getShareInfo().getIsSharingAllowed()) {
            playerShareBtn.setVisibility(View.VISIBLE);
            shareInfo = contentPageItem.getShareInfo();
        } else {
            if ((this.playerShareBtn != null)) {
                playerShareBtn.setVisibility(View.GONE);
            }
        }
    }


    private void toggleCastButton() {
        // The cast button is hidden when no cast devices exist; otherwise its icon follows the
        // connected, not connected or connecting state.
        if (mc != null && mc.getCastState() == CastState.NO_DEVICES_AVAILABLE) {
            mMediaRouteButton.setVisibility(View.GONE);
        } else {
            // Without a cast context or activity the button keeps its current visibility and icon.
            if (mc != null && mActivity != null) {

                if (mc.getCastState() == CastState.CONNECTED)
                    mMediaRouteButton.setRemoteIndicatorDrawable(mActivity.getResources().getDrawable(R.drawable.quantum_ic_cast_connected_white_24));
                else if (mc.getCastState() == CastState.NOT_CONNECTED)
                    mMediaRouteButton.setRemoteIndicatorDrawable(mActivity.getResources().getDrawable(R.drawable.us_chromcast_vd));
                else
                    mMediaRouteButton.setRemoteIndicatorDrawable(mActivity.getResources().getDrawable(R.drawable.mr_button_connecting_dark));

                mMediaRouteButton.setVisibility(View.VISIBLE);
            }
        }
    }


    private void updateFavourites() {
        if (null != contentPageItem && contentPageItem.getPageButtons() != null) {
            // The favourite state is read once before the request and flipped only after the
            // server confirms, so a failure leaves it unchanged.
            final boolean isfavourite = contentPageItem.getPageButtons().getIsFavourite();
            if (isfavourite) {
                OttSDK.getInstance().getUserManager().removeUserFavourite(contentPageItem.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // The callback can arrive after the fragment is detached, so nothing is
                        // updated then.
                        if (getActivity() == null)
                            return;
                        contentPageItem.getPageButtons().setIsFavourite(!isfavourite);
                        updateFavouritesIcon();
                        trackEvents(AnalyticsUtils.EVENT_FAVOURITES,0,contentPageItem);
                        ((MainActivity)getActivity()).mUpNextFragment.metaInfoFragment.updateFavouritesIcon();
                        Fragment mfragment = ((MainActivity)getActivity()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
                        // A visible home screen is refreshed so its lists reflect the new
                        // favourite state.
                        if( mfragment instanceof HomeFragment){
                            ((HomeFragment) mfragment).refreshData(true);
                        }
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_removed_success), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() == null)
                            return;
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                OttSDK.getInstance().getUserManager().addUserFavourite(contentPageItem.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String value) {
                        if (getActivity() == null)
                            return;
                        contentPageItem.getPageButtons().setIsFavourite(!isfavourite);
                        updateFavouritesIcon();
                        trackEvents(AnalyticsUtils.EVENT_FAVOURITES,1,contentPageItem);
                        ((MainActivity)getActivity()).mUpNextFragment.metaInfoFragment.updateFavouritesIcon();

                        Fragment mfragment = ((MainActivity)getActivity()).getSupportFragmentManager().findFragmentById(R.id.contentframe);
                        if( mfragment instanceof HomeFragment){
                            ((HomeFragment) mfragment).refreshData(true);
                        }
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.favourite_add_success), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        if (getActivity() == null)
                            return;
                        CustomLog.e("Content not available", error.getMessage());
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private void trackEvents(String action, int favState, ContentPage contentPage) {
        try {
            HashMap<String,String> attributes = new HashMap<>();
            // A favState of 0 is reported as removed and any other value as added.
            attributes.put(AnalyticsUtils.ATTRIBUTE_ACTIONS,favState==0?AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED:AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + favState);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, contentPage, null, action, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, attributes);
        } catch (NullPointerException e) {}
    }


    private void updateResumePosition() {
        if (player != null) {
            resumeWindow = player.getCurrentWindowIndex();
            // An unseekable window stores C.TIME_UNSET instead of a position; a negative position
            // is clamped to 0.
            resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                    : C.TIME_UNSET;
        }
    }

    private void unRegisterAudioFocus() {
        if (audioEventManager != null)
            audioEventManager.unregister();
    }

    public void checkRequestEPG() {

        // Content that is not live never shows the test button.
        if (isLive) {
            // The program has ended: refresh the stream info.
            if (programEndTime > 0 && System.currentTimeMillis() / 1000 - 60 >= programEndTime / 1000) {
                getStreamInfo();
                takeTestButton.setVisibility(View.GONE);
            } else if (testURL != null && testURL.trim().length() > 0 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                User user = ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser();
                // Without a logged user carrying a non-blank LMS user name the test button stays
                // hidden, whatever the timing.
                if(user == null || user.getAttributes() == null ||
                        user.getAttributes().getLms_user_name() == null ||
                        user.getAttributes().getLms_user_name().trim().length() <= 0) {
                    takeTestButton.setVisibility(View.GONE);
                    return;
                }

                // The button is enabled from one minute after testStartTime up to programEndTime;
                // both are epoch milliseconds reduced to seconds.
                if (System.currentTimeMillis() / 1000 - 60 >= testStartTime / 1000 && System.currentTimeMillis() / 1000 <= programEndTime / 1000) {
                    stopTimer();
                    takeTestButton.setBackground(getResources().getDrawable(R.drawable.action_background_onfocus));
                    takeTestButton.setEnabled(true);
                    takeTestButton.setText(takeTestButtonText);
                    takeTestButton.setVisibility(View.VISIBLE);
                } else if (System.currentTimeMillis() / 1000 >= programStartTime / 1000 && System.currentTimeMillis() / 1000 <= testStartTime / 1000) {
                    startTimer(testStartTime - System.currentTimeMillis());
                    takeTestButton.setBackground(getResources().getDrawable(R.drawable.action_background_offfocus));
                    takeTestButton.setEnabled(false);
                    takeTestButton.setVisibility(View.VISIBLE);
                }
            } else {
                takeTestButton.setVisibility(View.GONE);
            }
        } else {
            takeTestButton.setVisibility(View.GONE);
        }
    }


  public void fetchRecommendations(List<PageData> pageDataList) {
    if(contentPageItem !=null) {
      Section sectionItem = null;
      for (int i = 0; i < pageDataList.size(); i++) {
        // Take the first "section" pane with a non-blank name, skipping any whose name contains
        // "cast" or "crew" in any letter case; later matches are ignored.
        if (pageDataList.get(i).getPaneType().equalsIgnoreCase("section")
            && pageDataList.get(i).getSection()!=null
            && pageDataList.get(i).getSection().getSectionInfo()!=null
            && pageDataList.get(i).getSection().getSectionInfo().getName()!=null
            && pageDataList.get(i).getSection().getSectionInfo().getName().trim().length()>0
            && !pageDataList.get(i).getSection().getSectionInfo().getName().trim().
            toLowerCase().contains("cast")
            && !pageDataList.get(i).getSection().getSectionInfo().getName().trim().
            toLowerCase().contains("crew")
        ) {
          sectionItem = pageDataList.get(i).getSection();
          break;
        }
      }

      // With no usable section, the icon is hidden and the cards are cleared, so getPlayerView
      // will not show the icon again.
      if (sectionItem!=null && sectionItem.getSectionData()!=null) {
        recommendationCards = sectionItem.getSectionData().getCards();
        if (recommendationCards != null && recommendationCards.size() > 0) {
          // In portrait the icon is never made visible here, only left as it was.
          if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            mPlayerRecommendationsIcon.setVisibility(View.VISIBLE);
          }
          CustomLog.e("orientation ", "recommend");
        } else {
          mPlayerRecommendationsIcon.setVisibility(View.GONE);
        }
        mGridAdapter.setFilterDuplicates(false);

        mGridAdapter.setData(recommendationCards, NavigationConstants.RELATIVE_ITEM, false);
        // If the adapter holds exactly one model more than there are cards (for example 5 cards
        // and 6 models), the same data is set a second time.
        if (recommendationCards != null && (recommendationCards.size() + 1) == mGridAdapter.getAdapter().getCopyOfModels().size()) {
          mGridAdapter.setData(recommendationCards, NavigationConstants.RELATIVE_ITEM, false);
        }
        setAdapter(mGridAdapter);
      }else {
        mPlayerRecommendationsIcon.setVisibility(View.GONE);
        recommendationCards = null;
      }
    }
  }

  /**
   * Builds the ad URL and flags from the content's ad entries. Each match overwrites jioAdUrl, so
   * the last match wins unless the VMAP lookup below replaces it.
   */
  public void getAdUrlResponseData() {
    if (contentPageItem != null && contentPageItem.getAdUrlResponse() != null) {
      List<AdUrlType> adUrlTypes = contentPageItem.getAdUrlResponse().getAdUrlTypes();
      String adTag = "";
      if (adUrlTypes != null && adUrlTypes.size() > 0) {
        for (int i = 0; i < adUrlTypes.size(); i++) {
          // adTag keeps the tag of the last entry that has one, and that tag decides isPlayTalteVan.
          if(adUrlTypes.get(i).getAttributes()!=null && adUrlTypes.get(i).getAttributes().getAdTag()!=null)
            adTag = adUrlTypes.get(i).getAttributes().getAdTag();
          // getUrlType must be non-null for every entry, because isEmpty is called on it before
          // any other check.
          if (!adUrlTypes.get(i).getUrlType().isEmpty() &&
              (adUrlTypes.get(i).getUrlType().equalsIgnoreCase("preUrl") ||
                  adUrlTypes.get(i).getUrlType().equalsIgnoreCase("prerollurl")) && adUrlTypes.get(i).getUrl() != null) {
            jioAdUrl = adUrlTypes.get(i).getUrl();
            // jioMap keys the ad kind: 1 is pre-roll, 3 is mid-roll and 2 is post-roll.
            jioMap.put(1,jioAdUrl);
            // Pre-roll resets adType rather than appending to it, so a pre-roll listed after a
            // mid-roll leaves just "pre".
            adType = "pre";

          } else if (!isLive && !adUrlTypes.get(i).getUrlType().isEmpty() &&
              (adUrlTypes.get(i).getUrlType().equalsIgnoreCase("midurl") ||
                  adUrlTypes.get(i).getUrlType().equalsIgnoreCase("midrollurl"))
              && adUrlTypes.get(i).getUrl() != null) {
            jioAdUrl = adUrlTypes.get(i).getUrl();
            jioMap.put(3,jioAdUrl);
            if (!adType.isEmpty()) {
              // adType joins the kinds in the order the entries appear. Entries ordered pre, mid,
              // post give "premidpost", which is the key used in the VMAP JSON below.
              adType = adType + "mid";
            } else {
              adType = "mid";
            }
            // getPosition must be non-null for a mid-roll entry.
            if (adUrlTypes.get(i).getPosition().getInterval() != null) {
              // interval and offset must be decimal strings, because Long.parseLong throws
              // NumberFormatException otherwise. They keep their earlier values when absent.
              interval = Long.parseLong(adUrlTypes.get(i).getPosition().getInterval());
            }
            if (adUrlTypes.get(i).getPosition().getMaxCount() != null) {
              maxcount = adUrlTypes.get(i).getPosition().getMaxCount();
            }
            if (adUrlTypes.get(i).getPosition().getOffset() != null) {
              offset = Long.parseLong(adUrlTypes.get(i).getPosition().getOffset());
            }

          } else if (!adUrlTypes.get(i).getUrlType().isEmpty() &&
              (adUrlTypes.get(i).getUrlType().equalsIgnoreCase("posturl") ||
                  adUrlTypes.get(i).getUrlType().equalsIgnoreCase("postrollurl")) &&
              adUrlTypes.get(i).getUrl() != null) {
            jioAdUrl = adUrlTypes.get(i).getUrl();
            jioMap.put(2,jioAdUrl);
            if (!adType.isEmpty()) {
              adType = adType + "post";
            } else {
              adType = "post";
            }
          }
        }
      }

      if (adTag != null && adTag.equalsIgnoreCase("jio")) {
        isPlayTalteVan = true;
      } else {
        isPlayTalteVan = false;
      }
      // The SDK is created here on demand so that the app configuration can be read.
      if(mOttSDK == null){
        mOttSDK = OttSDK.getNewInstance(getActivity(), com.evberen.ottsdk.enums.Device.MOBILE);
      }
      if (mOttSDK != null) {
        // getAdVmapId is parsed as a JSON object keyed by adType. A key such as "premid" replaces
        // jioAdUrl with that entry's value.
        String vip = mOttSDK.getApplicationManager().getAppConfigurations().getAdVmapId();

        try {
          if (vip != null) {
            JSONObject jsonObject = new JSONObject(vip);
            if (jsonObject.has(adType)) {
              jioAdUrl = jsonObject.get(adType).toString();
            } else {
              // If the key is missing or there is no VMAP string, the URL of the first ad entry is
              // used whatever its type.
              if (adUrlTypes != null && adUrlTypes.size() > 0 && adUrlTypes.get(0).getUrl() != null) {
                jioAdUrl = adUrlTypes.get(0).getUrl();
              }
            }
          } else {
            if (adUrlTypes != null && adUrlTypes.size() > 0 && adUrlTypes.get(0).getUrl() != null) {
              jioAdUrl = adUrlTypes.get(0).getUrl();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @NonNull
  public CastStateListener  getCastStateListener(){
    return new CastStateListener() {
      @Override
      public void onCastStateChanged(int state) {
        // The listener does nothing once the fragment is detached or the cast context is gone.
        if (mc != null && isAdded()) {
          if (mc.getCastState() == CastState.CONNECTED) {
            // Playback is handed to the cast device only when a URL is loaded and the fragment is
            // visible.
            if (mUrl != null && mUrl.length() > 0) {
              if(isVisible()){
                tooglePlayer(false);

                // The steps are posted so that they run after the current callback, once the
                // player has been toggled off. After them isPlayerInitiated is false, so local
                // playback must be set up again.
                new Handler().post(new Runnable() {
                  @Override
                  public void run() {
                    pausePlayer();
                    releaseAnalytics();
                    loadChromeCast();
                    isPlayerInitiated = false;
                    isChromeCastStop = true;
                  }
                });
              }
            }
          } else if (mc.getCastState() == CastState.NOT_CONNECTED) {
            if(isVisible()) {
              mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.quantum_ic_cast_connected_white_24));
              shouldAutoPlay = true;
              // On disconnect, local playback resumes only if neither the user nor the app had
              // paused it.
              if(isPauseByUser || isPlayerAutoPaused)
                tooglePlayer(false);
              else
                tooglePlayer(true);
            }
          } else if (mc.getCastState() == CastState.CONNECTING) {
            tooglePlayer(false);
            OttLog.error("connecting state", "+++++++++++" + ((MainActivity) getActivity()).mWatchWhileLayout.mState);
            // The mini-player is exited for states 2 and 0, with a different loading flag for
            // each. Any other state shows the overlay instead.
            if (((MainActivity) getActivity()).mWatchWhileLayout.mState == 2) {
              ((MainActivity) getActivity()).exitMiniPlayer();
              ((MainActivity) getActivity()).showChromecastLoading(true);
            } else if (((MainActivity) getActivity()).mWatchWhileLayout.mState == 0) {
              ((MainActivity) getActivity()).exitMiniPlayer();
              ((MainActivity) getActivity()).showChromecastLoading(false);
            } else {
              showOverLayLayoutIfAny();
            }
            mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.mr_button_connecting_dark));
          }
        }
      }

    };
  }

  public Object getCurrentPlayingItem() {
    return itemObject;
  }

  public void getNextVideo(String currentVideoId) {


    // This makes sure an SDK instance exists before the catalog manager is asked for the next
    // item.
    if (OttSDK.getInstance() == null)
      OttSDK.getNewInstance(getActivity(), Device.MOBILE);
    if (OttSDK.getInstance() != null && streamResponseObject != null) {
      // On-demand items whose data type is "epg" use the EPG lookup. Everything else uses the
      // plain next-video lookup.
      if (streamResponseObject.getAnalyticsInfo() != null && streamResponseObject.getAnalyticsInfo().
          getContentType() != null && streamResponseObject.getAnalyticsInfo().getDataType() != null &&
          streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("vod") &&
          streamResponseObject.getAnalyticsInfo().getDataType().equalsIgnoreCase("epg")) {
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getNextEPGVideo(currentVideoId, 1, -1,
            mMediaCatalogCallback);
      } else {
        ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getNextVideo(currentVideoId, 1, "", mMediaCatalogCallback);

      }


    }
  }

  public void getPlayerView(boolean isFullscreen) {
    if(player!=null && player.getVideoFormat() !=null)
      CustomLog.e("Playing ", "Bitrate : "+player.getVideoFormat().bitrate);
    // The favourite button shows only in fullscreen, when the client flag is on and the page asks
    // for it.
    if (isFullscreen ) {
      if(ClientConfiguration.isShowFavIconinPlayer){
        if(contentPageItem!=null && contentPageItem.getPageButtons()!=null &&
            contentPageItem.getPageButtons().getShowFavouriteButton()){
          playerFavouriteBtn.setVisibility(View.VISIBLE);
        }else {
          playerFavouriteBtn.setVisibility(View.GONE);
        }
      }else {
        playerFavouriteBtn.setVisibility(View.GONE);
      }
    } else {
      {playerFavouriteBtn.setVisibility(View.GONE);
      }
    }
    // Recommendations and their icon are considered only in fullscreen, when online, and never for
    // offline downloads.
    if (isFullscreen  && UiUtils.isNetworkConnected(getActivity()) && offlineData==null) {
      if (streamResponseObject != null) {
        // The content-type check here has no effect; its result is discarded.
        streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("live");
      }
      CustomLog.e("Playing ", "recommend");
      if (recommendationCards != null && recommendationCards.size() > 0) {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
          mPlayerRecommendationsIcon.setVisibility(View.VISIBLE);
        }
        CustomLog.e("orientation ", "recommend");
      } else {
        mPlayerRecommendationsIcon.setVisibility(View.GONE);
      }
    } else {
      // Outside fullscreen, when offline, or for downloaded content, the chat, recommendations and
      // test buttons are all hidden.
      playerChatBtn.setVisibility(View.GONE);
      mPlayerRecommendationsIcon.setVisibility(View.GONE);
      takeTestButton.setVisibility(View.GONE);
    }
    // In every path that reaches the end of this block, captions stay hidden and the multi-track
    // button is shown.
    if (playerCaptionsBtn != null) {
      if (showCC) {
        if (isCloseCaptionsAvailable) {
          playerCaptionsBtn.setVisibility(View.GONE);
          return;
        }
        // renderer index 2 holds the text tracks
        if (trackSelector != null
            && trackSelector.getCurrentMappedTrackInfo() != null
            && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2) != null
            && trackSelector.getCurrentMappedTrackInfo().getTrackGroups(2).length > 0) {
          playerCaptionsBtn.setVisibility(View.GONE);
          return;
        }
      }
      playerCaptionsBtn.setVisibility(View.GONE);
      playerMultipleAudioSubtitleTracksBtn.setVisibility(View.VISIBLE);
    } else {
      playerMultipleAudioSubtitleTracksBtn.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Every request from the returned factory carries these session and token headers.
   */
  public DataSource.Factory headers() {
    Map<String, String> headers = new HashMap<>();
    headers.put("sessionid","<SESSION_ID>");
    headers.put("token","<TOKEN>");
    return new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
  }

  public void hideChromeCast() {
    if (mCastLayout != null && mCastLayout.getVisibility() == View.VISIBLE) {
      mCastLayout.setVisibility(View.GONE);
    }
  }

  public void hideControls() {
    if (mPlayerControlView != null) {
      mPlayerControlView.hide();
      errorWarningImg.setVisibility(View.GONE);
    }
    // Hiding the controls swaps which loader shows. A visible full-size loader moves to the mini
    // loader, and the reverse.
    if (mPlayerControlView.player_loading.getVisibility() == View.VISIBLE) {
      mPlayerControlView.player_loading.setVisibility(View.GONE);
      miniPlayerLoader.setVisibility(View.VISIBLE);
    } else if (miniPlayerLoader.getVisibility() == View.VISIBLE) {
      mPlayerControlView.player_loading.setVisibility(View.VISIBLE);
      miniPlayerLoader.setVisibility(View.GONE);
    }
    if (error_text_view != null && error_text_view.getVisibility() == View.VISIBLE) {
      // The error is marked and collapsed to the warning icon rather than removed, so it can be
      // restored later.
      mIsError=true;
      error_text_view.setVisibility(View.GONE);
      errorWarningImg.setVisibility(View.VISIBLE);
      if (retry_button != null && retry_button.getVisibility() == View.VISIBLE) {
        retry_button.setVisibility(View.GONE);
      }
    }
    if (waterMark != null && waterMark.getVisibility() == View.VISIBLE) {
      waterMark.setVisibility(View.GONE);
    }
  }

  public void hideControlsWithoutAnim() {
    if (mPlayerControlView != null)
      mPlayerControlView.hidewithoutAnimation();
    setContentRatingVisibility(View.GONE);
    if (chromecast_fragment != null && chromecast_fragment.getFragmentView() != null &&
        chromecast_fragment.getFragmentView().getVisibility() == View.VISIBLE) {
      chromecast_fragment.getFragmentView().setVisibility(View.INVISIBLE);
    }
    if (player != null) {
      player.isPlayingAd();
    }
  }

  public void hideDocPlayer() {
    mMiniControlsContainer.setVisibility(View.GONE);
  }

  @Override
  public void hideNextVideo() {
    if (mNextVideoLayout != null && mNextVideoLayout.getVisibility() == View.VISIBLE) {
      mNextVideoLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Clears every overlay and dialog before entering picture-in-picture. trackSelectionHelper must
   * already be set here.
   */
  public void hidePipControles() {
    if (skipIntroButton != null && skipIntroButton.getVisibility() == View.VISIBLE) {
      skipIntroButton.setVisibility(View.GONE);
    }
    if (watchCreditsFrameLayout != null && watchCreditsFrameLayout.getVisibility() == View.VISIBLE) {
      watchCreditsFrameLayout.setVisibility(View.GONE);
    }

    hideNextVideo();
    hideControls();

    if (relatedVideos_layout != null && relatedVideos_layout.getVisibility() == View.VISIBLE) {
      relatedVideos_layout.setVisibility(View.GONE);
      mPlayerRecommendationsRightArrow.setVisibility(View.GONE);
    }
    if (mDialog != null && mDialog.isShowing())
      mDialog.dismiss();
    if (trackSelectionHelper.mDialog != null && trackSelectionHelper.mDialog.isShowing()) {
      trackSelectionHelper.mDialog.dismiss();
    }
  }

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
            if (Configurations.showChromeCast && isCastingEnabledForContent && Utils.checkPlayServices(getActivity())) {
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


    @SuppressLint("CommitTransaction")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because every view lookup below goes through it. The local
        // parameter of the same name shadows the field, so the field must be reached through
        // "this.".
        this.container = inflater.inflate(R.layout.exoplayer, container, false);
        setHasOptionsMenu(true);
        // The bundle starts empty on every view creation; the offline replay path hands this same
        // bundle to initializePlayer.
        mPlayerBundle = new Bundle();
        setPlayerView(this.container);
        playerController = (RelativeLayout) this.container.findViewById(R.id.parent_controller);
        error_text_view = (TextView) this.container.findViewById(R.id.error_text_view);
        retry_button = (AppCompatButton) this.container.findViewById(R.id.retry_button);
        waterMark = (ImageView) this.container.findViewById(R.id.water_mark);
        waterMarkRelativeLayout = (RelativeLayout) this.container.findViewById(R.id.waterMarkRelativeLayout);
        firstchild_controller = (RelativeLayout) this.container.findViewById(R.id.firstchild_controller);
        player_header_controller = (RelativeLayout) this.container.findViewById(R.id.player_header_controller);
        chromecastJson=new JSONObject();
        mCastLayout = (FrameLayout) this.container.findViewById(R.id.chromecast_fragment);
        mMediaRouteButton = (MediaRouteButton) this.container.findViewById(R.id.media_route_button);
        // The route button starts hidden; toggleCastButton decides its visibility when the
        // controls show or hide.
        mMediaRouteButton.setVisibility(View.GONE);

        // Calling getSharedInstance initializes the cast framework early. Any failure is
        // swallowed, for example on a device without Play services, so the player still opens
        // without cast.
        try {
            if (getActivity() != null) {
                CastContext.getSharedInstance(getActivity());
            }
        } catch (Exception e) {

        }

        analyticsManager = AnalyticsManager.getInstance();
        shouldRestorePosition = false;
        mNextVideoGoLive = (TextView) this.container.findViewById(R.id.nextlayout_goliveButton);
        mReplayGoLive = (TextView) this.container.findViewById(R.id.playend_goliveButton);
        // Many buttons share the single onclick listener, which must tell them apart by view.
        mNextVideoGoLive.setOnClickListener(onclick);
        mReplayGoLive.setOnClickListener(onclick);
        mNextVideoLayout = (RelativeLayout) this.container.findViewById(R.id.next_video_layout);
        mNextVideoImage = (ImageView) this.container.findViewById(R.id.next_video_image);
        mComingUpText = (TextView) this.container.findViewById(R.id.next_video_title);
        mComingUpTextTitle = (TextView) this.container.findViewById(R.id.comingup_text);
        timerProgressIndicatorForUpNext = this.container.findViewById(R.id.timerProgressIndicatorForUpNext);
        timerTextIndicatorForUpNext = this.container.findViewById(R.id.timerTextView);
        timerFrame = this.container.findViewById(R.id.timerFrame);
        mNextVideoDescription = this.container.findViewById(R.id.autoPlayDescription);
        mNextVideoPlayIcon = (ImageView) this.container.findViewById(R.id.playImage);
        mNextVideoReplay = (LinearLayout) this.container.findViewById(R.id.autoplay_replay);
        mNextVideoTimerText = (TextView) this.container.findViewById(R.id.nextvideotimer);
        mNextVideoCloseIcon = (ImageView) this.container.findViewById(R.id.nextvideo_close);
        mNextVideoLayout.setOnClickListener(onclick);
        mNextVideoLayout.setVisibility(View.GONE);
        mNextVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The layout is hidden and the countdown is stopped first, so
                // the timer cannot fire autoplay while navigation is already running.
                updateNextVideoLayoutVisibility(false);
                cancelNextVideoTimer();
                nextvideo_time_left_in_seconds = -1;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    List<Card> cards = new ArrayList<>();
                    // The card list defaults to empty, so a missing next item, or one with no
                    // cards, falls through to the replay button instead of navigating.
                    if (mNextVideoObject != null) {
                        cards = mNextVideoObject.getCards();
                    }
                    if (mNextVideoObject != null && cards != null && mNextVideoObject.getCards().size() > 0) {
                        NavigationUtils.performItemClickNavigation(getActivity(),
                                ((Card) cards.get(0)).getTarget().getPath());
                    } else {
                        showReplayButton(true);
                    }
                }
            }
        });
        mNextVideoReplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateNextVideoLayoutVisibility(false);
                cancelNextVideoTimer();
                nextvideo_time_left_in_seconds = -1;
                if (mPlayerControlView != null)
                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_REPLAY);
                // mc is read without a null check here, unlike the close and replay handlers. This
                // handler assumes the cast context was set before the layout can be shown.
                if (mc.getCastState() == CastState.CONNECTED) {
                    isReplayClicked = true;
                    // While casting, replay means starting the same item again on the receiver.
                    // isReplayClicked marks that this start came from replay.
                    startPlay(itemObject, seekPosition, ButtonType.NONE);
                } else {
                    replayVideo();
                }

            }
        });
        mNextVideoCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled first so the countdown cannot trigger autoplay after the
                // up-next card is dismissed.
                if (timer != null) {
                    timer.cancel();
                }
                showNextVideo = false;
                hideNextVideo();
                // When casting, closing the up-next card returns to the cast controls with the
                // replay option showing.
                if (mc!=null && mc.getCastState() == CastState.CONNECTED) {
                    showChromeCast();
                    showReplayButton(true);
                }
            }
        });

        ivImage = this.container.findViewById(R.id.temp);

        playerSpeedSettingsBtn = (ImageView) this.container.findViewById(R.id.player_speed_icon);
        playerSpeedSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerControlView != null)
                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_PLAYER_SPEED);
                showPlaybackSpeedsSelection();
            }
        });
        playerCaptionsBtn = (ImageView) this.container.findViewById(R.id.player_captions_icon);
        playerMultipleAudioSubtitleTracksLayout = (RelativeLayout) this.container.findViewById(R.id.lay_player_multiple_audio_subtitle_tracks);
        playerMultipleAudioSubtitleTracksBtn = (ImageView) this.container.findViewById(R.id.player_multiple_audio_subtitle_tracks);
        ad_info = (AppCompatButton) this.container.findViewById(R.id.ad_info);
        playerSettingsBtn = (ImageView) this.container.findViewById(R.id.player_settings_icon);
        playerSettingsBtn.setVisibility(View.VISIBLE);

        playerFavouriteBtn = (ImageView) this.container.findViewById(R.id.favourite_icon);
        playerChatBtn = (ImageView) this.container.findViewById(R.id.chat_icon);
        playerRecordBtn = (ImageView) this.container.findViewById(R.id.player_record_icon);
        playerInfoBtn = (ImageView) this.container.findViewById(R.id.player_info_icon);
        takeTestButton = (AppCompatButton) this.container.findViewById(R.id.takeTest_button);
        // The configs come from application settings. A missing or invalid analytics JSON leaves
        // the global ClientConfiguration flags at their previous values.
        Configs configurations = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
        if (configurations.getSupportedVideoAnalytics() != null && !configurations.getSupportedVideoAnalytics().isEmpty()) {
            try {
                JSONObject videoAnalytics = new JSONObject(configurations.getSupportedVideoAnalytics());
                // Each flag is written only when its key is present, so a partial JSON changes
                // only the flags it names.
                if (videoAnalytics.has("isV2AnalyticsSupport"))
                    ClientConfiguration.isV2AnalyticsEnabled = videoAnalytics.getBoolean("isV2AnalyticsSupport");
                if (videoAnalytics.has("isVideoGraphAnalyticsSupport"))
                    ClientConfiguration.isVideoGraphAnalyticsEnabled = videoAnalytics.getBoolean("isVideoGraphAnalyticsSupport");
            } catch (JSONException e) {
            }
        }
        // A null config text falls back to the literal label "Take a Test".
        takeTestButtonText = (configurations.getTakeAtestButtonText() != null) ? configurations.getTakeAtestButtonText() : "Take a Test";
        takeTestButton.setOnClickListener(onclick);
        playerRecordBtn.setOnClickListener(onclick);
        playerInfoBtn.setOnClickListener(onclick);
        playerSettingsBtn.setOnClickListener(onclick);
        playerFavouriteBtn.setOnClickListener(onclick);
        playerChatBtn.setOnClickListener(onclick);
        playerCaptionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(AnalyticsV2.EVENT_PLAYER_CAPTIONS);
                if (trackSelector != null) {
                    // When captions are already available, a tap only refreshes the preferred
                    // languages and does not toggle state. The toggle below runs only when
                    // isCloseCaptionsAvailable is false.
                    if (isCloseCaptionsAvailable) {
                        try {
                            if (trackSelector.getCurrentMappedTrackInfo() != null) {
                                trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                                trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // CCEnabled mirrors the caption state shown by the icon. It is set to true
                        // only if enableCC succeeds, so a failed enable leaves the icon showing
                        // off.
                        if (CCEnabled) {
                            trackSelectionHelper.disableCC();
                            CCEnabled = false;
                            if (mPlayerControlView != null)
                                mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_SUBTITLES_OFF);
                            playerCaptionsBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_cc_off));
                        } else {
                            trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                            trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                            if (trackSelectionHelper.enableCC(trackSelector.getCurrentMappedTrackInfo())) {
                                // The enabled choice is saved to preferences, but turning captions
                                // off does not clear it here.
                                Preferences.instance(getActivity()).enableCC("enableCC", true);
                                CCEnabled = true;
                                if (mPlayerControlView != null)
                                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_SUBTITLES_ON);
                                playerCaptionsBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_player_cc_on));
                                // The literal 2 is passed through to the helper unchanged, along
                                // with the "text" track type.
                                trackSelectionHelper.showSelectionDialog(getActivity(), ExoPlayerFragment.this, "text", trackSelector, 2, true);
                            }
                        }
                    }
                }
            }
        });
        playerMultipleAudioSubtitleTracksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(AnalyticsV2.EVENT_PLAYER_CAPTIONS);
                // Both the helper and the selector must exist, because this button can be tapped
                // before the player has been built.
                if (trackSelectionHelper != null && trackSelector != null) {
                    trackSelectionHelper.showSelectionDialog(getActivity(), ExoPlayerFragment.this, "text", trackSelector, 2, true);
                }
            }
        });

        mPlayerRecommendationsIcon = (ImageView) this.container.findViewById(R.id.player_recommendations_icon);
        mPlayerRecommendationsIcon.setVisibility(View.GONE);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The error UI is cleared first. Then prepare is called before
                // seekTo, because re-preparing a failed player resets its state, and the seek
                // restores the saved position. A null player makes retry only hide the error.
                showError(false, "");
                if (player != null) {
                    if (error_text_view != null)
                        error_text_view.setVisibility(View.GONE);
                    retry_button.setVisibility(View.GONE);
                    Log.e("pausedPosition", "playerCurrentPosition" + playerCurrentPosition);
                    player.prepare();
                    player.setPlayWhenReady(true);
                    player.seekTo(playerCurrentPosition);

                }
            }
        });

        mPlayerRecommendationsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relatedVideos_layout != null) {
                    if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                        relatedVideos_layout.setVisibility(View.GONE);
                        mPlayerRecommendationsRightArrow.setVisibility(View.GONE);
                    } else {
                        relatedVideos_layout.setVisibility(View.VISIBLE);
                        mPlayerRecommendationsRightArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        playerShareBtn = (ImageView) this.container.findViewById(R.id.player_share_icon);

        playerShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    MainActivity mainActivity = ((MainActivity) getActivity());
                    // A shared click flag throttles sharing; the activity clears it through
                    // isClickedRunnable after 1000 ms, so repeated taps within a second run share
                    // only once.
                    if (!mainActivity.isClicked()) {
                        mainActivity.setClicked(true);
                        mainActivity.clickHandler.postDelayed(mainActivity.isClickedRunnable, 1000);
                        share();
                    }
                }
            }
        });
        verify_button = (AppCompatButton) this.container.findViewById(R.id.verifyButton);
        verify_button.setVisibility(View.GONE);
        verify_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_OTP);
                if (getActivity() != null) {
                    // The literal 9 is the request code for the OTP screen, so the result must be
                    // matched against that same value in the activity.
                    NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.OTP_VERIFY, NavigationConstants.NAV_FROM_PLAYER, null, 9);
                }
            }
        });
        mMiniControlsContainer = this.container.findViewById(R.id.mini_controls_container);
        // The mini controls are looked up inside their own container, not the root, so their ids
        // are resolved only within that container.
        mPlayButton = (ImageView) mMiniControlsContainer.findViewById(R.id.play_button);
        mPlayButton.setOnClickListener(onclick);
        mPauseButton = (ImageView) mMiniControlsContainer.findViewById(R.id.pause_button);
        mPauseButton.setOnClickListener(onclick);
        mReplayButton = (ImageView) mMiniControlsContainer.findViewById(R.id.replay_button);
        mReplayButton.setOnClickListener(onclick);
        mCloseButton = (ImageView) mMiniControlsContainer.findViewById(R.id.close_button);
        mCloseButton.setOnClickListener(onclick);
        ad_info.setOnClickListener(onclick);
        mPlayerHeaderLayout = (RelativeLayout) this.container.findViewById(R.id.player_header_layout);
        mPlayerHeaderBackIcon = (ImageView) this.container.findViewById(R.id.player_back_button);
        mPlayerHeaderIcon = (ImageView) this.container.findViewById(R.id.player_header_content_icon);
        mPlayerHeaderTitle = (TextView) this.container.findViewById(R.id.player_header_title);
        mPlayerHeaderSubTitle = (TextView) this.container.findViewById(R.id.player_header_subtitle);
        mPlayerHeaderMarker = (TextView) this.container.findViewById(R.id.player_marker_tag);
        mPlayerHeaderBackIcon.setOnClickListener(onclick);
        mPlayerRecommendationsRightArrow = (ImageView) this.container.findViewById(R.id.player_recommendations_right_arrow);
        mPlayerRecommendationsRightArrow.setVisibility(View.GONE);

        relatedVideosRecyclerView = (RecyclerView) this.container.findViewById(R.id.relatedvideosrecyclerview);
        // Fixed size is off because the related list changes length as sections load.
        relatedVideosRecyclerView.setHasFixedSize(false);
        // A pool owned by the fragment lets item views be reused across adapter updates.
        relatedVideosRecyclerView.setRecycledViewPool(recycledViewPool);
        relatedVideosRecyclerView.setNestedScrollingEnabled(true);

        // Without an activity the layout manager stays null, and the recycler below gets a null
        // layout manager.
        if (getActivity() != null) {
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        // This scroll listener exists only on API 23 and above. Its body is empty.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            relatedVideosRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });

        relatedVideosRecyclerView.setLayoutManager(linearLayoutManager);

        mGridAdapter = new GridController(this);
        // Duplicates are kept, so related items repeated across sections all show.
        mGridAdapter.setFilterDuplicates(false);

        relatedVideos_layout = (LinearLayout) this.container.findViewById(R.id.relatedvideos_layout);
        relatedVideos_layout.setVisibility(View.GONE);


        // This looks up the same view id as mPlayerRecommendationsRightArrow, so both fields point
        // to one view. Its click listener replaces any set earlier on that view.
        relatedvideos_closeimg = (ImageView) this.container.findViewById(R.id.player_recommendations_right_arrow);
        relatedvideos_closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                    relatedVideos_layout.setVisibility(View.GONE);
                }
            }
        });

        mNextVideoText = (TextView) this.container.findViewById(R.id.nextvideotext_id);
        player_replay = (AppCompatButton) this.container.findViewById(R.id.player_replay);
        player_replay.setVisibility(View.GONE);
        player_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRelay is set on every tap, before the branch chooses how to replay.
                isRelay = true;
                if (mPlayerControlView != null)
                    mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER, AnalyticsUtils.ATTRIBUTE_VALUE_REPLAY);
                if (mc!=null && (ExoPlayerFragment.this).isAdded() ) {
                    if (mc.getCastState() == CastState.CONNECTED) {
                        isReplayClicked = true;
                        startPlay(itemObject, seekPosition, ButtonType.NONE);
                    } else {
                        // With no cast connection and no session currently ending, the activity
                        // rebuilds the local player itself. The fragment's own replay runs only in
                        // the other non-connected cast states.
                        if (getActivity() != null && mc.getCastState()== CastState.NOT_CONNECTED && !((MainActivity) getActivity()).isSessionEnding) {
                            ((MainActivity) getActivity()).updateLocalPlayer();
                        }
                        else if (UiUtils.isNetworkConnected(getActivity())) {
                            updateNextVideoLayoutVisibility(false);
                            cancelNextVideoTimer();
                            replayVideo();
                        } else {
                            if (player_replay != null)
                                player_replay.setVisibility(View.GONE);
                            initializePlayer(mPlayerBundle);
                        }
                    }
                } else {
                    if (UiUtils.isNetworkConnected(getActivity())) {
                        updateNextVideoLayoutVisibility(false);
                        cancelNextVideoTimer();
                        replayVideo();
                    } else {
                        if (player_replay != null)
                            player_replay.setVisibility(View.GONE);
                        initializePlayer(mPlayerBundle);
                    }
                }
            }
        });
        // The control view is only built when there is an activity, but it is used right below
        // without a null check.
        if (getActivity() != null)
            mPlayerControlView = new PlayerControlView(getActivity(), playerController, this);
        mPlayerControlView.setListener(this);
        mPlayerControlView.hide();
        mPlayerControlView.setVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onStartTracking() {
                // Starting a seek hides the replay button, so it does not stay over content that
                // is playing again.
                if (player_replay.getVisibility() == View.VISIBLE)
                    player_replay.setVisibility(View.GONE);
            }

            @Override
            public void onVisibilityChange(int visibility) {
                toggleCastButton();
            }
        });


        mTitleView = (TextView) this.container.findViewById(R.id.li_title);
        mSubTitleView = (TextView) this.container.findViewById(R.id.li_subtitle);
        mBottomButton1 = (AppCompatButton) this.container.findViewById(R.id.btn_last_ch);
        mBottomButton2 = (AppCompatButton) this.container.findViewById(R.id.btn_next_startover);
        skipIntroButton = (AppCompatButton) this.container.findViewById(R.id.skipIntroButton);
        watchCreditsFrameLayout = (FrameLayout) this.container.findViewById(R.id.watchCreditsFrameLayout);
        watchCreditsTv = (TextView) this.container.findViewById(R.id.watchCreditsTv);

        maturityRatingLayout = (RelativeLayout) this.container.findViewById(R.id.maturity_rating_layout);
        maturityRatingTitle = (TextView) this.container.findViewById(R.id.content_rating_title);
        maturityRatingDesc = (TextView) this.container.findViewById(R.id.content_rating_desc);
        mBottomButton3 = (AppCompatButton) this.container.findViewById(R.id.btnNextEpisode);
        btnZoomin = (AppCompatButton) this.container.findViewById(R.id.btnZoomin);
        mBottomButton1.setOnClickListener(onclick);
        mBottomButton2.setOnClickListener(onclick);
        mBottomButton3.setOnClickListener(onclick);
        skipIntroButton.setOnClickListener(onclick);
        watchCreditsFrameLayout.setOnClickListener(onclick);
        btnZoomin.setOnClickListener(onclick);
        // The root starts invisible; it is made visible once playback setup shows it, so
        // half-ready views are not seen.
        this.container.setVisibility(View.INVISIBLE);
        // Two parallel arrays: the labels and the speed values must have the same length and
        // order, because the speed selection pairs them by position.
        playerSpeedsList = getResources().getStringArray(R.array.player_speeds);
        playerSpeeds = getResources().getStringArray(R.array.player_speed_values);
        // Both analytics flags are reset for each new view, so each player view sends its events
        // again.
        isKlikVideoViewSent = false;
        isKlikVideoImpressionSent = false;
        return this.container;
    }

    @Override
    public void onDestroy() {
        // The ads loader is released before the superclass teardown. Audio focus and the stream
        // session are cleared afterwards.
        releaseAdsLoader();
        super.onDestroy();
        unRegisterAudioFocus();
        removedStreamActiveSession();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with the view because the fragment can outlive its view.
        releasePlayer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onDismissChromeCast(){
        // This acts only when the cast overlay is showing, the fragment is attached and visible,
        // and the local player has not been started. Otherwise the dismissal is just logged.
        if (getActivity() != null && isAdded() && mCastLayout.getVisibility() == View.VISIBLE && isVisible() && !isPlayerInitiated) {
            // A visible replay button means playback already ended, so local playback is not
            // restarted when casting is dismissed.
            if (player_replay != null && player_replay.getVisibility() == View.VISIBLE) {
                return;
            }
            // The active stream session is removed before local playback restarts from the saved
            // seek position, so the new start can open its own session.
            removedStreamActiveSession();
            Log.e("TAG", "onDismissChromeCast if: " + isPlayerInitiated);
            hideChromeCast();
            mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.quantum_ic_cast_connected_white_24));
            shouldAutoPlay = true;
            tooglePlayer(true);
            startPlay(itemObject, seekPosition, ButtonType.NONE);

        }else {
            Log.e("TAG", "onDismissChromeCast else: " + isPlayerInitiated);

        }
    }


    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onDownstreamFormatChanged");
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.onPlayerStateChanged(isPlaying, playBackState);
        }

        // Report the current video bitrate to the analytics interface
        if(isPlaying) {
            if(player!=null) {
                if(player.getVideoFormat() != null) {
                    // Converts the format bitrate (bits per second) to millions, then scales by
                    // 1024; for example, 2,500,000 gives 2.5, and 2.5 × 1024 rounds to 2560. A
                    // format that reports no bitrate gives a negative value here, which is still
                    // passed on.
                    float b = player.getVideoFormat().bitrate / 1000000f;
                    int as = Math.round(1024 * b);

                    if(mYuppExoAnalyticsInterface != null) {
                        mYuppExoAnalyticsInterface.updateBitrate(as);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClicked(Object obj, int pos) {
        if(obj instanceof Card) {
            Card card = (Card)obj;
            if(card != null){
                // Tapping the item that is already playing only closes the related-videos panel
                // and does not navigate.
                if(card.getTarget().getPath().equalsIgnoreCase(((MainActivity)getActivity()).currentItemtargerPath)){
                    if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
                        relatedVideos_layout.setVisibility(View.GONE);
                    }
                    return ;
                }
                // This flag keeps the loading spinner hidden below, because navigation goes to a
                // details page rather than straight into playback.
                if (card.getTarget().getPageType().equalsIgnoreCase("details")) {
                    navigatoToDetailsPage = true;
                }

                analyticsManager.setSource("Recommendations");
                // When the target has no content type, the media type is recorded as "-1"; a
                // missing title is handled the same way below.
                if(null != card.getTarget() && null != card.getTarget().getPageAttributes())
                    analyticsManager.setMediaType(null != card.getTarget().getPageAttributes().getMediaContentType() ? card.getTarget().getPageAttributes().getMediaContentType() :
                            "-1");

                AnalyticsUtils.getInstance().trackEventForAppsflyer("Recommendations",
                        analyticsManager.generateRecommendations(analyticsManager.getSource(),
                                null != card.getDisplay() && null != card.getDisplay().getTitle() ? card.getDisplay().getTitle() : "-1", analyticsManager.getMediaType()
                        ));
            }
        }

        mPlayerControlView.trackEvents(AnalyticsUtils.EVENT_PLAYER_RECOMMENDATIONS, AnalyticsUtils.ATTRIBUTE_VALUE_RECOMMENDATIONS, obj);
        if(!navigatoToDetailsPage) {
            mPlayerControlView.player_loading.setVisibility(View.VISIBLE);
        }
        ((MainActivity) getActivity()).setPlayerScreenSource(AnalyticsUtils.ATTRIBUTE_VALUE_RECOMMENDATIONS);
        ((MainActivity) getActivity()).setButtonType(ButtonType.NONE);
        ((MainActivity) getActivity()).goToDetail(obj);
        if (relatedVideos_layout.getVisibility() == View.VISIBLE) {
            relatedVideos_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onLoadCanceled");
    }

    @Override
    public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onLoadCompleted");
    }

    @Override
    public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        CustomLog.e("Ads ::", "onLoadError");
    }

    @Override
    public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onLoadStarted");
    }

    @Override
    public void onPause() {
        super.onPause();
        // This only runs on API 23 and below, and only once the activity reports that playback has
        // started (state above 0). It records whether the user had already paused before the app
        // went to the background.
        if(isAdded() && Util.SDK_INT <= 23 && getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0){
            isComingFromBackground = false;
            isPauseByUser = false;
            if(player != null){
                // If playWhenReady was already false, the pause came from the user, not from the
                // lifecycle. This flag lets resume logic leave a user-paused stream paused.
                if(!player.getPlayWhenReady())
                    isPauseByUser = true;
            }
            isPlayerAutoPaused = true;
            tooglePlayer(false);
            releaseAnalytics();
            if (timer != null) {
                timer.cancel();
            }
            // The timer is dropped after cancelling so that a later start builds a new one instead
            // of reusing a cancelled instance.
            timer = null;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Log.d("PlayerSession", "onPlayWhenReadyChanged " + playBackState);
        if(playWhenReady)
        {
            registerAudioFocus();
        }

        if (playBackState == Player.STATE_READY) {
            if (playWhenReady) {
                Log.d("PlayerSession", "onPlayWhenReadyChanged " + playWhenReady );
                // Marks the start of a play span only while the player is READY. The span is
                // closed in the pause branch below, so the two stay paired across play/pause
                // toggles.
                sessionStartTime = System.currentTimeMillis();
                Log.d("PlayerSession", "play " + TimeUnit.MILLISECONDS.toSeconds(totalPlaytime));
            } else {
                Log.d("PlayerSession", "onPlayWhenReadyChanged " + playWhenReady);
                // A zero start time means no open span, so a second pause in a row adds nothing.
                // Resetting to zero after adding keeps each span from being counted twice.
                if (sessionStartTime > 0) {
                    long playtime = System.currentTimeMillis() - sessionStartTime;
                    totalPlaytime += playtime;
                    sessionStartTime = 0;
                    Log.d("PlayerSession", "pause " +TimeUnit.MILLISECONDS.toSeconds(totalPlaytime));
                }
            }
        }
        if(mYuppExoAnalyticsInterface != null) {
            mYuppExoAnalyticsInterface.onPlayerStateChanged(playWhenReady, playBackState);
        }
        // In picture-in-picture mode, any pause is reported to the video listener as a stop.
        if (MainActivity.enterPIPMode && !playWhenReady) {
            if (mVideoListener != null)
                mVideoListener.onVideoStopped();
        }
        if(reason == Player.STATE_ENDED) {
            if(MainActivity.enterPIPMode) {
                ((MainActivity) getActivity()).moveTaskToBack(false);
            }
            updateSections = false;
            if (showNextVideo && NEXT_VIDEO) {
                isAutoPlay = "true";
                playNextVideo();
            }
            else
                showReplayLayout();

        }

        if (reason == Player.STATE_READY) {
            // Activity player state 0 becomes 1 here, and the guard keeps that change one-way. The
            // onPause handling above depends on this state being above 0.
            if (getActivity() != null && getActivity() instanceof MainActivity)
                if (((MainActivity) getActivity()).getPlayerCurrentState() == MainActivity.PLAYER_STATE_HIDED) {
                    ((MainActivity) getActivity()).setPlayerCurrentState(MainActivity.PLAYER_STATE_MAXIMIZED);
                }
            CustomLog.e("Stream Testing", "player started");

            if (player != null){
                CustomLog.e(TAG, "Max dvr time " + player.getDuration());
            }
            Constants.IS_LAST_CHANNEL = false;
            isAutoPlay = "false";
            if (isStartOverClicked)
                isStartOverClicked = false;


            // The start-over dialog is shown only once per overlay request, because the flag is
            // cleared before the dialog opens.
            if (mButtonType != null && mButtonType == ButtonType.START_OVER && isOverlayStartOver) {
                isOverlayStartOver = false;
                showStartOverDialog();
            }


            // The live label is set only on the first READY of this fragment. Later READY events,
            // such as after seeking, leave it unchanged.
            if(isInitPlay) {
                isInitPlay = false;
                OttLog.error("isInitPlay", "++++++"+isLive);
                mPlayerControlView.showLiveText(isLive);
            }


            waterMark.setVisibility(View.GONE);

            if (trackSelectionHelper != null) {
                // Saved caption and audio preferences are applied only when captions were on. The
                // button icon changes only if enabling actually found a caption track.
                if (CCEnabled) {
                    trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                    trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                    boolean ccEnabled = trackSelectionHelper.enableCC(trackSelector.getCurrentMappedTrackInfo());
                    if (ccEnabled) {
                        CCEnabled = true;
                        if (getActivity() != null && !getActivity().isFinishing())
                            playerCaptionsBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_player_cc_on));
                    }
                } else {
                    trackSelectionHelper.disableCC();
                    CCEnabled = false;
                    playerCaptionsBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_player_cc_off));
                }
            }
            // Stream polling runs only for streams that came with session info. Returning from the
            // package flow first sends one immediate poll status.
            if(sessionInfo != null) {
                if(navigationToPackage){
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                }
                intiateStreamPollHandler();
            }


            // While the sign-in popup is showing, the player is paused as soon as it becomes
            // ready.
            if(getActivity() != null && ((MainActivity)getActivity()).signinPopupVisible)
                tooglePlayer(false);

        }

        // Button visibilities are refreshed on every call, whatever the reason.
        updateButtonVisibilities();

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        this.playBackState = playbackState;
        // A new analytics session id is generated on every state change, including ENDED and
        // BUFFERING, before the impression check below runs.
        klikkAnalyticsSessionId = generateRandomStringByUUID();
        // Impressions are withheld while an ad plays, so the impression belongs to the content and
        // not the ad.
        if (!isPlayingAd && !isKlikVideoImpressionSent) {
            handleKlikkAnalytics("video_impression");
        }

        Log.d("PlayerStateLog", "onPlaybackStateChanged " + playBackState);
        if (playbackState == com.google.android.exoplayer2.Player.STATE_ENDED) {
            Constants.IS_STATE_END = true;
            Constants.IS_READY = false;
            HashMap<String, String> recoEventMap = new HashMap<>();
            // A sessionStartTime of 0 means no play span is open. The open span is folded into
            // totalPlaytime and then closed, so it is never counted twice.
            if (sessionStartTime > 0) {
                long sessionTime = System.currentTimeMillis() - sessionStartTime;
                totalPlaytime = totalPlaytime + sessionTime;
                sessionStartTime = 0;
            }
            long seconds = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
            recoEventMap.put("value", String.valueOf(seconds));
            // The reco event is sent only when at least one whole second was played. For example,
            // 900 ms converts to 0 seconds and sends nothing.
            if (seconds > 0) {
                NavigationUtils.sendRecoEvents((MainActivity) mActivity, recoEventMap);
            }
            if (player != null && !player.isPlayingAd()) {
                if (!isLive) {
                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                            analyticsManager.generateVideoContentPlayMap(Math.round((player.getCurrentPosition() * 100) / player.getDuration()), mTitle));
                } else {
                    AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                            analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                }
            }
            if (player != null && this.mYuppExoAnalyticsInterface != null)
                mYuppExoAnalyticsInterface.onPlayerStateChanged(player.isPlaying(), playbackState);
            // In picture-in-picture the task is sent to the back when playback ends.
            if (MainActivity.enterPIPMode) {
                ((MainActivity) getActivity()).moveTaskToBack(false);
            }
            updateSections = false;
            // Auto-advancing to the next video needs both flags. Otherwise the replay layout is
            // shown.
            if (showNextVideo && NEXT_VIDEO) {
                isAutoPlay = "true";
                playNextVideo();
            } else {
                showReplayLayout();
            }
        }
        if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
            OttLog.error("PlayerStateLog", "STATE READY");
            long seconds = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
            boolean playWhenReady = (player != null) && player.getPlayWhenReady();

            carousalName = MyRecoManager.getInstance().getCarouselTitle();
            carousalPosition = MyRecoManager.getInstance().getCarouselPosition();
            contentPosition = MyRecoManager.getInstance().getContentPosition();
            playTargetPath = MyRecoManager.getInstance().getTargetPath();
            tabName = MyRecoManager.getInstance().getTAB_NAME();
            // A play span opens only if playback will actually run. A READY state reached while
            // paused starts no timing.
            if (playWhenReady) {
                sessionStartTime = System.currentTimeMillis();
            }

            if (player != null)
                CustomLog.e(TAG, "Max dvr time " + player.getDuration());

            // "-1" is the placeholder used for every missing analytics attribute.
            AnalyticsManager.getInstance().setSectionName(MyRecoManager.getInstance().getCarouselTitle() != null ? MyRecoManager.getInstance().getCarouselTitle() : "-1");
            // pageInfo keeps its previous value when the current content item carries none.
            if (contentPageItem != null && contentPageItem.getPageInfo() != null) {
                pageInfo = contentPageItem.getPageInfo();
            }
            if (pageInfo != null && pageInfo.getAttributes() != null) {
                analyticsManager.setSeriesName(pageInfo.getAttributes().getTvShowName() != null ? pageInfo.getAttributes().getTvShowName() : "-1");
                analyticsManager.setMediaType(pageInfo.getAttributes().getMediaContentType() != null ? pageInfo.getAttributes().getMediaContentType() : "-1");
                analyticsManager.setPayType(pageInfo.getAttributes().getPayType() != null ? pageInfo.getAttributes().getPayType() : "-1");
                analyticsManager.setGenre(pageInfo.getAttributes().getGenre() != null ? pageInfo.getAttributes().getGenre() : "-1");
                analyticsManager.setSeasonSequenceNo(pageInfo.getAttributes().getSeasonSeqNo() != null ? pageInfo.getAttributes().getSeasonSeqNo() : "-1");
                analyticsManager.setEpisodeSequenceNo(pageInfo.getAttributes().getEpisodeSeqNo() != null ? pageInfo.getAttributes().getEpisodeSeqNo() : "-1");
            } else {
                analyticsManager.setMediaType("-1");
                analyticsManager.setPayType("-1");
                analyticsManager.setSeriesName("-1");
                analyticsManager.setGenre("-1");
                analyticsManager.setEpisodeSequenceNo("-1");
                analyticsManager.setSeasonSequenceNo("-1");
            }
            analyticsManager.setAssetTitle(mTitle != null ? mTitle : "-1");


            // The Appsflyer and CleverTap play events are skipped while an ad is playing.
            if (player != null) {
                if (!player.isPlayingAd()) {
                    AnalyticsUtils.getInstance().trackEventForAppsflyer("Player_Page",
                            analyticsManager.generatePlayerEvent(analyticsManager.getAssetTitle(), analyticsManager.getMediaType(), analyticsManager.getSectionName(),
                                    analyticsManager.getSource(), analyticsManager.getPayType(), analyticsManager.getAssetTitle()));

                    AnalyticsUtils.getInstance().trackEventForAppsflyer("Video_Play_Content",
                            analyticsManager.generateVideoPlayContent(analyticsManager.getPartnerName(), analyticsManager.getHeaderButton(), analyticsManager.getSectionName(), analyticsManager.getMediaType(),
                                    analyticsManager.getAssetTitle(), analyticsManager.getSeriesName(), analyticsManager.getAssetTitle(), analyticsManager.getPayType(), analyticsManager.getSectionName()));


                    if (!isLive) {
                        // This uses the same truncating percentage as the ENDED branch. Here it
                        // feeds both the play event and the play-button event.
                        long percentage = Math.round((player.getCurrentPosition() * 100) / player.getDuration());

                        AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                                analyticsManager.generateVideoContentPlayMap(percentage, mTitle));
                        AnalyticsUtils.getInstance().trackEventForCleverTap("play_button_clicked",
                                analyticsManager.generateVideoContentPauseMap(percentage, mTitle));

                    } else {
                        AnalyticsUtils.getInstance().trackEventForCleverTap("video_play",
                                analyticsManager.generateVideoContentPlayMap(-1, mTitle));
                        AnalyticsUtils.getInstance().trackEventForCleverTap("play_button_clicked",
                                analyticsManager.generateVideoContentPauseMap(-1, mTitle));

                    }
                }

            }


            Constants.IS_LAST_CHANNEL = false;
            // Auto-play is reset once playback is ready, so a later ENDED decides afresh.
            isAutoPlay = "false";
            if (isStartOverClicked) {
                isStartOverClicked = false;
            }
            // The start-over dialog is shown once per overlay request, because isOverlayStartOver
            // is cleared first.
            if (mButtonType != null) {
                if (mButtonType == ButtonType.START_OVER && isOverlayStartOver) {
                    isOverlayStartOver = false;
                    showStartOverDialog();
                }

            }

            // The live label and the content rating are shown only on the first READY of this
            // fragment.
            if (isInitPlay) {
                isInitPlay = false;
                OttLog.error("isInitPlay", "++++++" + isLive);
                mPlayerControlView.showLiveText(isLive);
                startShowingContentRating();
            }
            waterMark.setVisibility(View.GONE);

            // Caption state is re-applied on every READY, because the mapped track info can change
            // after a source is prepared. The default caption and audio languages must be set
            // before enableCC reads the tracks.
            if (CCEnabled) {
                if (trackSelectionHelper != null) {
                    trackSelectionHelper.setDefaultCaptionsLanguage(defaultCaptions);
                    trackSelectionHelper.setDefaultAudioLanguage(defaultAudio);
                    // The button switches to the CC-on icon only when enableCC reports success and
                    // the activity is still alive.
                    if (trackSelectionHelper.enableCC(trackSelector.getCurrentMappedTrackInfo())) {
                        CCEnabled = true;

                        if (getActivity() != null && !getActivity().isFinishing())
                            playerCaptionsBtn.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_player_cc_on));
                    }
                }
            } else {
                // When captions are off they are disabled explicitly, so a new source does not
                // bring back previously selected text tracks.
                trackSelectionHelper.disableCC();
                CCEnabled = false;
                playerCaptionsBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_player_cc_off));
            }
            // Stream polling runs only for streams that carry session info. Returning from the
            // package screen first sends an immediate POLL status.
            if (sessionInfo != null) {

                if (navigationToPackage) {
                    navigationToPackage = false;
                    sendStreamPlayerStatus(ConcurrentStreamStatus.POLL);
                }
                intiateStreamPollHandler();

            }


            // Playback stays paused while the sign-in popup is showing, even though the player
            // reached READY.
            if (getActivity() != null && ((MainActivity) getActivity()).signinPopupVisible) {
                tooglePlayer(false);

            }
            // The view event is sent at most once and never for an ad.
            if (!isPlayingAd && !isKlikVideoViewSent) {
                handleKlikkAnalytics("video_view");
            }
        }
        if (playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
            Log.d("PlayerStateLog", "buffering " + TimeUnit.MILLISECONDS.toSeconds(totalPlaytime));
            boolean playWhenReady = (player != null) && player.getPlayWhenReady();
            // Buffering closes the open play span only while playback is intended, so stalled time
            // is not counted as play time.
            if (sessionStartTime > 0) {
                if (playWhenReady) {
                    long sessionTime = System.currentTimeMillis() - sessionStartTime;
                    totalPlaytime = totalPlaytime + sessionTime;
                    sessionStartTime = 0;
                }
            }
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onPlayerError(PlaybackException eError) {
        // The analytics interface is told about every error before any classification happens.
        if (mYuppExoAnalyticsInterface != null)
            mYuppExoAnalyticsInterface.updateError(eError.getCause().getMessage());

        // The error is classified by its cause message. A lost connection shows a retry button and
        // returns early, which skips the reco event and the player reset below.
        if (getActivity() != null && eError.getCause() != null && eError.getCause().getMessage() != null) {
            playerCurrentPosition = player.getCurrentPosition();
            if (!NetworkUtils.isConnected(getActivity())) {
                showError(true, getActivity().getResources().getString(R.string.unable_to_connect_to_internet));
                retry_button.setVisibility(View.VISIBLE);
                return;
            } else if (eError.getCause().getMessage().contains("http") || eError.getCause().getMessage().contains("NullPointerException")) {
                showError(true, getActivity().getResources().getString(R.string.unable_to_connect_stream));

            } else
                showError(true, eError.getCause().getMessage());
        }
        // Any open play span is closed on error, and the accumulated seconds are reported even
        // when they are zero.
        HashMap<String, String> recoEventMap = new HashMap<>();
        if (sessionStartTime > 0) {
            long sessionTime = System.currentTimeMillis() - sessionStartTime;
            totalPlaytime = totalPlaytime + sessionTime;
            sessionStartTime = 0;
        }
        long seconds = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
        recoEventMap.put("value", String.valueOf(seconds));
        NavigationUtils.sendRecoEvents((MainActivity) mActivity, recoEventMap);

        if (player != null && player.isPlayingAd()) {
        }
        ExoPlaybackException error = (ExoPlaybackException) eError;
        // Falling behind the live window is recovered by jumping to the live edge and re-preparing
        // the same source. It returns before the player is discarded.
        if (isBehindLiveWindow(error) && mediaSource != null) {
            player.seekToDefaultPosition();
            player.prepare(mediaSource);
            return;
        } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = error.getRendererException();

            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.diagnosticInfo == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        String errorreason = requireContext().getResources().getString(R.string.error_querying_decoders);

                    } else if (decoderInitializationException.secureDecoderRequired) {
                        String errorreason = requireContext().getResources().getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);

                    } else {
                        String errorreason = requireContext().getResources().getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                        // On API 30 and above, a missing decoder triggers one retry without ads
                        // from the saved position. count_of_retry caps this at a single attempt.
                        // The method returns here even when no retry is made, so the reset below
                        // is skipped.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            // Retry once without ads, restoring the current position
                            playAdsError = true;
                            shouldRestorePosition = true;
                            playerPosition = mPlayerControlView.playerPosition;
                            if (mPlayerBundle != null && count_of_retry <= 0) {
                                count_of_retry++;
                                playAds = false;

                                initializePlayer(mPlayerBundle);

                            }
                            return;
                        }

                    }

                } else {
                    String errorreason = requireContext().getResources().getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.diagnosticInfo);
                }

            }
        }
        // The generic path resets the controls, saves the resume position and drops the player
        // reference. needRetrySource marks that a retry must rebuild the source.
        if (mPlayerControlView != null) {
            mPlayerControlView.resetSeekbar();
            mPlayerControlView.removeCallbacks();
            mPlayerControlView.updateFwdRewindViews(false, false);
        }
        updateResumePosition();
        updateButtonVisibilities();
        showControls();
        player = null;
        needRetrySource = true;
        try {
            if (mCastLayout != null) {
                hideChromeCast();
                mCastLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // The resume position is refreshed only while a retry is pending.
        if (needRetrySource) {
            // Keep the resume position current while in the error state, so a retry resumes from it.
            updateResumePosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAudioFocus();
        if (isAdded()) {
            // Resume handling is split by API level. On API 23 and below, or when no player
            // exists, it runs here. On API 24 and above onStart does it, because the fragment can
            // stay visible while paused in multi-window mode.
            if (((Util.SDK_INT <= 23 || player == null)) && getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0) {
                isComingFromBackground = true;
                isPlayerAutoPaused = false;
                // The user's own pause is honoured on return. Otherwise playback restarts.
                if (isPauseByUser)
                    tooglePlayer(false);
                else
                    tooglePlayer(true);

                if (mPlayerControlView != null)
                    mPlayerControlView.updateGoLiveButtonOnResume();

                if (mOttAnalytics == null)
                    mOttAnalytics = new OTTAnalytics(getActivity());

                initAnalytics(player, true);

                updateNextVideo();
                // With no player, no prior error and no earlier restart, a logged-in user who did
                // not arrive from a share is sent back through the splash screen with the task
                // cleared. isFromBackground makes this happen only once.
                if (player==null&&getActivity() != null && !isFromBackground && !isPlayerError) {
                    isFromBackground = true;
                    if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && !isFromShare) {
                        Intent selProfileIntent = new Intent(getActivity(), SplashScreenActivity.class);
                        selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(selProfileIntent);
                        getActivity().finish();
                    } else {
                        // A shared-link or logged-out launch only clears the share flag. onResume
                        // then returns before the slider menu update.
                        isFromShare = false;
                        return;
                    }
                }
            }
            mFragmentHost.updateSliderMenu();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // This mirrors the onResume branch for API 24 and above. A positive player state on the
        // host activity is required.
        if (isAdded() && (Util.SDK_INT > 23) && getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0) {
            isComingFromBackground = true;
            isPlayerAutoPaused = false;
            if (isPauseByUser)
                tooglePlayer(false);
            else
                tooglePlayer(true);
            if (mPlayerControlView != null)
                mPlayerControlView.updateGoLiveButtonOnResume();
            if (mOttAnalytics == null)
                mOttAnalytics = new OTTAnalytics(getActivity());

            initAnalytics(player, true);

            updateNextVideo();
            if (player==null&&getActivity() != null && !isFromBackground && !isPlayerError) {
                isFromBackground = true;
                if (OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null && !isFromShare) {
                    Intent selProfileIntent = new Intent(getActivity(), SplashScreenActivity.class);
                    selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    selProfileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(selProfileIntent);
                    getActivity().finish();
                } else {
                    isFromShare = false;
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isAdded()) {


            // Stopping on API 24 and above records whether the user had paused, so onStart can
            // restore that state. It then auto-pauses, releases analytics and drops the timer.
            if ((Util.SDK_INT > 23) && getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() > 0) {
                isComingFromBackground = false;
                isPauseByUser = false;
                if (player != null && !player.getPlayWhenReady()) {
                    isPauseByUser = true;
                }
                isPlayerAutoPaused = true;
                tooglePlayer(false);

                releaseAnalytics();

                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
            }

            // For live content the last channel path is persisted when the fragment stops. With no
            // saved item or stream, the bottom button is hidden instead.
            if (lastItemObject != null && lastStreamResponse != null) {
                if (lastStreamResponse.getAnalyticsInfo().getContentType() != null && lastStreamResponse.getAnalyticsInfo().getContentType().equalsIgnoreCase("live") && lastItemObject != null) {
                    Preferences.instance(getActivity()).setStringPreference("lastchannel", lastItemObject.getPageInfo().getPath());
                }
            } else {
                mBottomButton1.setVisibility(View.GONE);
            }

        }
    }


    public void setVideoListener(@Nullable VideoListener mVideoListener) {
        this.mVideoListener = mVideoListener;

    }

    public void setAdapter(GridController mGridController) {
        // The shared view pool is cleared before the adapter is swapped, so views built for the
        // old adapter's view types are not reused by the new one.
        recycledViewPool.clear();
        if(relatedVideosRecyclerView!=null)
        {
            // The adapter is set to null first so the RecyclerView lets go of the old adapter's
            // views before the new one is attached.
            relatedVideosRecyclerView.setAdapter(null);
            relatedVideosRecyclerView.setAdapter(mGridController.getAdapter());
        }

    }

    public void resetFlags() {
        showGoLive = false;
        showNextVideo = false;
        showReplayButton(false);
    }

    public void resetPlayerPosition() {
        shouldRestorePosition = false;
        playerPosition = 0;
    }

    public void pausePlayer() {
        if (player != null) {
            boolean playWhenReady = player.getPlayWhenReady();
            // The stop callback fires only on an actual change from playing to paused, never for a
            // player that was already paused.
            if (playWhenReady) {
                player.setPlayWhenReady(false);
                if (mVideoListener != null)
                    mVideoListener.onVideoStopped();
            }
        }
    }

    public void resumePlayer() {
        if (player != null) {
            // Unlike pausing, resuming always notifies the listener, even if the player was
            // already set to play.
            player.setPlayWhenReady(true);
            if (mVideoListener != null)
                mVideoListener.onVideoStarted();
        }
    }

    public void performRecordAction() {
        if (contentPageItem == null) {
            return;
        }

        pageInfo = contentPageItem.getPageInfo();
        if (pageInfo == null) {
            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
            return;
        }

        PageInfo.Attributes attributes = pageInfo.getAttributes();
        if (attributes == null) {
            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
            return;
        }

        String isRecorded = attributes.getIsRecorded();


        // A recording is offered only when the attribute is exactly "false", ignoring case; null
        // or any other value falls through to the error toast.
        if (isRecorded != null && isRecorded.equalsIgnoreCase("false")) {
            String targetPath = pageInfo.getPath();
            final HashMap dataToSend = new HashMap();
            dataToSend.put("dialog_template_code", attributes.getRecordingForm());
            dataToSend.put("dialog_key_target_path", targetPath);
            dataToSend.put("dialog_key_message_title", mTitle);
            dataToSend.put(Constants.DIALOG_KEY_IMAGE_URL_PATH, imageUrl);
            dataToSend.put("navigation_fragment", "navigation_player_fragment");
            mBottomSheetDialog = NavigationUtils.showInfoDialog(getActivity(), DialogType.DIALOG_PLAYER_BOTTOM_RENDERING, dataToSend, null, new BottomButtonsActionListener() {
                @Override
                public void onButtonClicked(AppCompatButton appCompatButton, Object object, ButtonType subscribe) {
                    if (subscribe == ButtonType.RECORD) {
                        OttLog.error("onButtonClicked", "For Record player action");
                        Preferences preferences = Preferences.instance(getActivity());
                        // The preference is read and then cleared, so the record button state is
                        // updated once for each recording request.
                        boolean isRecording = preferences.getBooleanPreference("pref_key_player_start_record");
                        if (isRecording) {
                            preferences.setBooleanPreference("pref_key_player_start_record", false);
                            // Long.parseLong throws NumberFormatException on a null or non-numeric
                            // end time, and nothing here catches it.
                            long endTime = Long.parseLong(pageInfo.getAttributes().getEndTime());


                            // A program that has already ended shows as recorded; one still to
                            // come or in progress shows as scheduled. The tag string records which
                            // state the button is in.
                            if (DateUtils.isPastProgram(endTime)) {
                                playerRecordBtn.setTag("REC_ALREADY");
                                playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.recorded_btn));
                            } else {
                                playerRecordBtn.setTag("REC_PROGRESS");
                                playerRecordBtn.setImageDrawable(getResources().getDrawable(R.drawable.rec_sche_btn));
                            }
                        }
                    } else if (subscribe == ButtonType.SUBSCRIBE) {
                        ((MainActivity) getActivity()).getActivePackage("", NavigationConstants.NAV_FROM_PLAYER, 10);
                    } else if (subscribe == ButtonType.UPGRADE) {
                        ((MainActivity) getActivity()).getActivePackage(NavigationConstants.PAYMENT_UPGRADE_PLAN, NavigationConstants.NAV_FROM_PLAYER, 10);
                    }
                }

                @Override
                public void onDismiss() {

                }

            });
        } else {
            Toast.makeText(getActivity(), "Something went wrong!!", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void playNextVideo() {
        // Guards against a second navigation while one is already under way; the flag is cleared
        // here only when there is no next item, so a successful navigation leaves it set until
        // something else resets it.
        if (isNextVideoFetchInProgress) {
            return;
        }
        isNextVideoFetchInProgress = true;
        // The flag has already been set, so returning here leaves further calls blocked while the
        // activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        List<Card> nextItem = new ArrayList<>();
        if (mNextVideoObject != null) {
            nextItem = mNextVideoObject.getCards();
        }

        // With no next card to play, playback ends on the replay button, and the flag is cleared
        // so a later call can try again.
        if (nextItem == null || nextItem.size() == 0) {
            isNextVideoFetchInProgress = false;
            showReplayButton(true);
        } else {
            ((MainActivity) getActivity()).minimizePlayer();
            // Only the first card of the next-video section is used as the target.
            NavigationUtils.performItemClickNavigation(getActivity(), nextItem.get(0).getTarget().getPath());
        }
    }

    public void showArtwork(String artWorkUrl) {
        if (artWorkUrl == null)
            artWorkUrl = "";

        ApiUtils.Companion.getOTTSdkInstance(getActivity());

        showError(false, "");
        container.setVisibility(View.VISIBLE);
        if (mPlayerControlView != null)
            mPlayerControlView.showPlayerLoader();
        showReplayButton(false);

        // The SDK resolves relative image paths when it is available. Without it, only an absolute
        // http or https URL is kept, and anything else becomes empty so Glide gets no usable path.
        if (OttSDK.getInstance() != null)
            artURl = OttSDK.getInstance().getMediaManager().getImageAbsolutePath(artWorkUrl);
        else if (artWorkUrl.length() > 0 && artWorkUrl.startsWith("http"))
            artURl = artWorkUrl;
        else
            artURl = "";
        // Marks the player as needing a new media source, so the artwork shown here is a
        // placeholder until that source is set.
        playerNeedsSource = true;
        mForeground = true;
        Glide.with(getActivity()).asDrawable().load(artURl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The surface is updated before the artwork is set so the artwork is shown and not
                // hidden behind the video surface.
                updateSurfaceView(true);
                simpleExoPlayerView.setDefaultArtwork(resource);
            }

        });


    }

    public void setProgramEndTime(long programEndTime) {
        this.programEndTime = programEndTime;
    }

    public void setProgramStartTime(long programStartTime) {
        this.programStartTime = programStartTime;
    }

    public void setContentRating(String rating, String title) {
        if (maturityRatingTitle != null && maturityRatingDesc != null) {
            maturityRatingTitle.setText(rating);
            if (title != null)
                maturityRatingDesc.setText(title);
        }
    }

    public void setContentRatingVisibility(int visibility) {
        if (maturityRatingLayout != null) {
            maturityRatingLayout.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                // Starting from transparent and 50 px to the left lets the animation below slide
                // the rating in while fading it up.
                maturityRatingLayout.setAlpha(0f); // Set initial alpha to 0 for transparency
                maturityRatingLayout.setX(-50f); // Set initial position slightly off to the left

                // Start animation to make the object appear sliding from left to right
                maturityRatingLayout.animate()
                        .translationX(0)
                        .alpha(1f) // Fade in
                        .setDuration(500); // Animation duration in milliseconds
            }
        }

    }

    public void replayVideo() {
        // Parental-controlled content with no passcode entered yet stops here and asks for the
        // PIN; replay goes on only after a passcode is present.
        if (parentalPassCode.isEmpty() && (contentPageItem != null && contentPageItem.getStreamStatus() != null && contentPageItem.getStreamStatus().getParentControlled() != null && contentPageItem.getStreamStatus().getParentControlled() == true)) {
            // Marks the session as an error state so the loader and the player do not carry on as
            // if playback were starting.
            isPlayerError = true;
            if (mPlayerControlView.player_loading.getVisibility() == View.VISIBLE)
                mPlayerControlView.player_loading.setVisibility(View.GONE);
            HashMap dataToSend = new HashMap();
            if (Configurations.ParentalControlPopupMessage != null && Configurations.ParentalControlPopupMessage.trim().length() > 0)
                dataToSend.put("msg1", Configurations.ParentalControlPopupMessage);
            else
                dataToSend.put("msg1", String.format(getActivity().getResources().getString(R.string.parental_control_popup_title), Configurations.ParentalControlPinLength));
            NavigationUtils.showDialog(getActivity(), DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, dataToSend, dialogListener);
            return;
        }

        // Dropping the old timer and resetting the countdown to -1 means the next-video countdown
        // starts afresh on the replayed stream.
        timer = null;
        if (getActivity() != null)
            mOttAnalytics = new OTTAnalytics(getActivity());
        // The next-video prompt is armed again only when a next-video section exists.
        if (mNextVideoObject != null) {
            showNextVideo = true;
            mNextVideoTimerExpired = false;
        }
        nextvideo_time_left_in_seconds = -1;
        getPageInfo();
        showReplayButton(false);
    }

    public void setWaterMarkVisibility() {
        try {
            waterMark.setVisibility(View.GONE);
            waterMarkRelativeLayout.setVisibility(View.GONE);
            // Every path that does not end in a matched content type hides the watermark, which
            // matches the GONE state set at the top of this method.
            if (ApiUtils.Companion.getUtilApplicationConfigs(getActivity()) != null && this.streamResponseObject != null && this.streamResponseObject.getAnalyticsInfo() != null) {
                if (this.streamResponseObject.getAnalyticsInfo().getContentType() != null && this.streamResponseObject.getAnalyticsInfo().getContentType().trim().length() > 0 && !this.streamResponseObject.getAnalyticsInfo().getContentType().trim().equalsIgnoreCase("")) {
                    Configs configs = (ApiUtils.Companion.getUtilApplicationConfigs(mActivity));
                    String imagePath = "";
                    // This dereferences the logged user without a null check; any resulting
                    // exception is caught below and hides the watermark.
                    int subscriptionType = (ApiUtils.Companion.getUtilPreferenceManager(mActivity).getLoggedUser().getUserCategory());
                    if (configs != null && configs.getWaterMarkInfoOnPlayer() != null && !configs.getWaterMarkInfoOnPlayer().equalsIgnoreCase("") && !configs.getWaterMarkInfoOnPlayer().isEmpty()) {
                        String streamList = configs.getWaterMarkInfoOnPlayer();
                        JSONObject jsonObject = new JSONObject(streamList);

                        if (jsonObject.has("supportedContentTypes")) {
                            String supportedContentTypes = jsonObject.getString("supportedContentTypes");
                            boolean isSupportedContentType = false;
                            String streamingContentType = this.streamResponseObject.getAnalyticsInfo().getContentType();
                            if (supportedContentTypes != null && supportedContentTypes.trim().length() > 0 && !supportedContentTypes.trim().equalsIgnoreCase("")) {
                                // Entries are compared exactly after splitting on commas, so a
                                // space after a comma stops that content type from matching.
                                if (supportedContentTypes.contains(",")) {
                                    String supportedContentTypeArray[] = supportedContentTypes.split(",");
                                    for (int i = 0; i < supportedContentTypeArray.length; i++) {
                                        if (supportedContentTypeArray[i].equalsIgnoreCase(streamingContentType)) {
                                            isSupportedContentType = true;
                                        }
                                    }
                                } else {
                                    if (supportedContentTypes.equalsIgnoreCase(streamingContentType)) {
                                        isSupportedContentType = true;
                                    }
                                }
                                if (isSupportedContentType) {
                                    // defaultImagePath, when non-blank, is applied last and
                                    // overrides the category-specific paths; user category 1 and 2
                                    // choose between the two named image keys.
                                    if (jsonObject.has("dishtvImagePath") && jsonObject.getString("dishtvImagePath").trim().length() > 0 && subscriptionType == 1)
                                        imagePath = jsonObject.getString("dishtvImagePath");
                                    if (jsonObject.has("d2hImagePath") && jsonObject.getString("d2hImagePath").trim().length() > 0 && subscriptionType == 2)
                                        imagePath = jsonObject.getString("d2hImagePath");
                                    if (jsonObject.has("defaultImagePath") && jsonObject.getString("defaultImagePath").trim().length() > 0)
                                        imagePath = jsonObject.getString("defaultImagePath");
                                    Glide.with(getContext()).load(ApiUtils.Companion.getAbsoluteImagePath(getContext(),imagePath)).into(waterMark);
                                    waterMark.setVisibility(View.VISIBLE);
                                    waterMarkRelativeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    if (waterMark != null) {
                                        waterMark.setVisibility(View.GONE);
                                        waterMarkRelativeLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                waterMark.setVisibility(View.GONE);
                                waterMarkRelativeLayout.setVisibility(View.GONE);
                            }
                        } else {
                            waterMark.setVisibility(View.GONE);
                            waterMarkRelativeLayout.setVisibility(View.GONE);
                        }
                    } else {
                        waterMark.setVisibility(View.GONE);
                        waterMarkRelativeLayout.setVisibility(View.GONE);
                    }
                } else {
                    waterMark.setVisibility(View.GONE);
                    waterMarkRelativeLayout.setVisibility(View.GONE);
                }
            } else {
                waterMark.setVisibility(View.GONE);
                waterMarkRelativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomLog.e("waterMarkVisibilityException", " " + e.getMessage());
            waterMark.setVisibility(View.GONE);
            waterMarkRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void removedStreamActiveSession() {
        /**
         * Remove from stream active session
         */
        if (sessionInfo != null && getActivity() != null) {
            ((MainActivity) getActivity()).setStreamPollKey("");
            if (OttSDK.getInstance() != null && OttSDK.getInstance().getUserManager() != null) {
                OttSDK.getInstance().getUserManager().removedStreamActiveSession(sessionInfo.getStreamPollKey(), new UserManager.UserCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Polling stops on both success and failure, so a failed removal never
                        // leaves the poll running.
                        streamPollHandler.removeCallbacks(streamPollRunnable);
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        streamPollHandler.removeCallbacks(streamPollRunnable);
                    }
                });
            }
        }
    }

    public void removeFromContinueWatchList(String contentId, String streamType) {
        // A null content id, or a platform older than API 15, exits before the SDK is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                || contentId == null) {

            return;
        }


        // Creates the SDK instance when it is missing, so the logged-user lookup below has an
        // instance to read from.
        if (OttSDK.getInstance() == null)
            OttSDK.getNewInstance(getActivity(), Device.MOBILE);

        // If user is not logged in return
        if (ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser() == null || ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser().getUserId() == null)
            return;

        OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId();
    }

    public void sendPlayPauseAnalytic() {
        // Analytics are skipped while an ad is playing and when the duration is zero, which also
        // keeps the percentage division below from dividing by zero.
        if (player != null && player.getDuration() != 0 && !player.isPlayingAd()) {
            if (!isLive) {
                // Integer division happens before Math.round, so the percentage is truncated
                // toward zero; a position of 59,999 ms in a 100,000 ms item gives 5,999,900 /
                // 100,000 = 59, not 60. The duration check above only excludes zero, so an unknown
                // duration (C.TIME_UNSET, a negative value) still reaches this division.
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(Math.round(((player.getCurrentPosition() * 100) / player.getDuration())), mTitle));
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(Math.round(((player.getCurrentPosition() * 100) / player.getDuration())), mTitle));
            } else {
                // Live streams have no meaningful fraction watched, so -1 is sent in place of a
                // percentage.
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_pause", analyticsManager.generateVideoContentPlayMap(-1L, mTitle));
                AnalyticsUtils.getInstance().trackEventForCleverTap("video_play", analyticsManager.generateVideoContentPlayMap(-1L, mTitle));

            }
        }
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
        ImmutableList<Tracks.Group> trackGroups = tracks.getGroups();
        updateButtonVisibilities();
        // This compares references, not contents: a new list holding equal groups still counts as
        // a change, so the unsupported-track toasts can repeat whenever the player hands over a
        // fresh list.
        if (trackGroups != lastSeenTrackGroupArray) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null
                            ? trackSelector.getCurrentMappedTrackInfo()
                            : null;
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio);
                }
            }
            // Remembering the last list seen stops the same track groups from raising the
            // unsupported-track toasts twice.
            lastSeenTrackGroupArray = trackGroups;
        }
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        CustomLog.e("Ads ::", "onUpstreamDiscarded");
    }

	public void showChromeCast() {

		OttLog.error("stateChangedOnCastConnected","showChromeCast");
		// The transaction is started before the attached check, so when the fragment is detached
		// it is simply never committed.
		castingtransaction = fragmentManager.beginTransaction();
		if (getActivity() != null & isAdded()) {
			castingtransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

			if (chromecast_fragment == null) {
				chromecast_fragment = new ExpandedControlsFragment();
			}

			chromecast_fragment.setItemObject(itemObject);

			chromecast_fragment.setListener(this);


			// The completion listener is registered and the fragment committed only on first
			// attach, so repeated calls reuse the same cast fragment without stacking listeners.
			if (!chromecast_fragment.isAdded()) {
				chromecast_fragment.setPlayCompletionListener(new PlayCompletionListenr() {
					@Override
					public void onPlayBackCompleted() {
						// Clearing the content id and the countdown on cast completion keeps the
						// next item from being treated as the one that just ended.
						contentId = "";
						nextvideo_time_left_in_seconds = -1;
						OttLog.error("chromecast", "onPlayBackCompleted : " + showNextVideo);
						// Autoplay of the next item needs both the up-next flag and the show flag;
						// otherwise the replay button is offered.
						if (showNextVideo && NEXT_VIDEO) {


							showNextVideo();
							if (getActivity() != null) {
								((MainActivity) getActivity()).maximizePlayer();
							}
							updateSurfaceView(true);
							removedStreamActiveSession();
							playNextVideo();
						} else {
							 showReplayButton(true);
						}
					}
				});

				castingtransaction.replace(R.id.chromecast_fragment, chromecast_fragment);
				// State loss is allowed because cast state changes can arrive after the activity
				// has saved its state.
				castingtransaction.commitAllowingStateLoss();
			}
		}

		mCastLayout.setVisibility(View.VISIBLE);
		chromecast_fragment.hideChromeCastErrorView();
		// An error already shown by the local controls is carried over to the cast screen so the
		// user still sees it.
		if (mPlayerControlView!=null
				&& mPlayerControlView.getError_text_view()!=null
				&& mPlayerControlView.getError_text_view().getVisibility()==View.VISIBLE){
			chromecast_fragment.showError(mPlayerControlView.getError_text_view().getText().toString());
		}
	}

	@Override
	public void showNextVideo() {
		if (streamResponseObject != null&&streamResponseObject.getPageAttributes()!=null
				&& streamResponseObject.getPageAttributes().getCreditsLabel() != null
				&& streamResponseObject.getPageAttributes().getCreditsLabel().trim().length() > 0
				&& streamResponseObject.getPageAttributes().getCreditsStartTime() != null
				&& streamResponseObject.getPageAttributes().getCreditsStartTime().trim().length() > 0
				&& streamResponseObject.getPageAttributes().getCreditsDuration() != null
				&& streamResponseObject.getPageAttributes().getCreditsDuration().trim().length() > 0) {
			// The credits path runs only in player state 1 and outside picture-in-picture mode.
			if (((MainActivity) getContext()).getPlayerCurrentState() == MainActivity.PLAYER_STATE_MAXIMIZED
					&& !MainActivity.enterPIPMode) {
				long durationInSeconds_l = player == null ? 0 : player.getDuration();
				long currentPos = player == null ? 0 : player.getCurrentPosition();
				String label = streamResponseObject.getPageAttributes().getCreditsLabel();
				// Credits start time is given in seconds and compared with player positions in
				// milliseconds, so it is scaled by 1000; e.g. "300" becomes 300000 ms.
				long startTimeInMilliSeconds_l = Long.parseLong(streamResponseObject.getPageAttributes().getCreditsStartTime())*1000;
				long duration_l = Long.parseLong(streamResponseObject.getPageAttributes().getCreditsDuration());

				// The up-next card shows only while playback sits between the credits start and
				// the end of the stream; the remaining seconds are (duration - position) / 1000,
				// e.g. (1800000 - 1790000) / 1000 = 10 sec.
				if (startTimeInMilliSeconds_l<=currentPos&&currentPos<=durationInSeconds_l) {
					watchCreditsFrameLayout.setVisibility(View.GONE);
					watchCreditsTv.setText(label);
					mNextVideoLayout.setVisibility(View.VISIBLE);
					mNextVideoLayout.setVisibility(View.VISIBLE);
					mComingUpTextTitle.setText(getContext().getResources().getString(R.string.upnext_in) + " " + (durationInSeconds_l - currentPos) / 1000 + " sec");
					mComingUpText.setText("" + mNextVideoObject.getCards().get(0).getDisplay().getSubtitle1());
					RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) watchCreditsFrameLayout.getLayoutParams();
					if (mPlayerControlView != null&& mPlayerControlView.isVisible()) {
						mLayoutParams.setMargins(0, 0, 20, (int) getContext().getResources().getDimension(R.dimen.skip_intro_bottom_margin));
					} else {
						mLayoutParams.setMargins(0, 0, 20, (int) getContext().getResources().getDimension(R.dimen.margin_default_5));
					}

					watchCreditsFrameLayout.setLayoutParams(mLayoutParams);
				} else {
					watchCreditsFrameLayout.setVisibility(View.GONE);
					mNextVideoLayout.setVisibility(View.GONE);
				}
			}
		} else if (mNextVideoLayout != null) {
			mNextVideoLayout.setVisibility(View.GONE);
			Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
			if (!isLive) {
				if (mNextVideoObject != null && !isPlayingAd && (player == null || !player.isPlayingAd())) {
					if (getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() == MainActivity.PLAYER_STATE_MINIMIZED) {
						mNextVideoLayout.setVisibility(View.GONE);
					} else {
						if (NEXT_VIDEO) {
							mNextVideoLayout.setVisibility(View.VISIBLE);
						} else if (configs != null
								&& configs.getMinDurationToShowUpnext() != null
								&& (((player == null ? 0 : player.getDuration()) + 500) / 1000) > Integer.parseInt(configs.getMinDurationToShowUpnext())) {

							mNextVideoLayout.setVisibility(View.VISIBLE);
						} else
							mNextVideoLayout.setVisibility(View.GONE);
					}
				}

			}
		}
	}
	public void showOverLayLayoutIfAny() {
		OttLog.error("showOverLayLayoutIfAny","showOverLayLayoutIfAny");
		if (streamResponseObject == null)
			return;

		// Posting with zero delay runs the overlay and cast checks after the current message has
		// finished, rather than inline.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (player != null  && (player.isPlayingAd() || isFANAdPlaying)) {
					try {
						simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.getMessage();
					}
				}
				if(mc!=null&&mc.getCastState()== CastState.CONNECTED){
					try {
						if(chromecast_fragment!=null&&chromecast_fragment.getFragmentView()!=null)
							chromecast_fragment.getFragmentView().setVisibility(View.VISIBLE);
						stateChangedOnCastConnected();
						mMediaRouteButton.setRemoteIndicatorDrawable(getResources().getDrawable(R.drawable.mr_button_connecting_dark));

					}catch (Exception ex){

					}
				}
			}
		}, 0);
	}

	public void showError(boolean status, String message) {
		// An error on the last channel launches another activity and skips the error view
		// entirely.
		if (status && Constants.IS_LAST_CHANNEL) {
			Constants.IS_LAST_CHANNEL = false;
			launchActivity();
			return;
		}
		if (error_text_view != null) {
			error_text_view.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
			error_text_view.setText(message);
			mIsError = status;
			// In player state 2 the message text is replaced by the warning icon, except once
			// playback has ended.
			if (status&&((MainActivity) getActivity()).getPlayerCurrentState() == MainActivity.PLAYER_STATE_MINIMIZED && playBackState != Player.STATE_ENDED) {
				error_text_view.setVisibility(View.INVISIBLE);
				errorWarningImg.setVisibility(View.VISIBLE);
			}
		}
		if (mPlayerControlView != null) {
			if (status) {
				mPlayerControlView.hideLoadingBar();
			}
		}
		if (waterMark != null) {
			waterMark.setVisibility(View.GONE);
		}
	}

	public void showHideForwardRewindLayout(boolean status) {
		mPlayerControlView.showHideForwardRewindLayout(status);
	}

	/**
	 * The player is released before the replay button is shown, so replay has to build a new
	 * player.
	 */
	public void showReplayLayout() {
		releaseAnalyticsAuto();
		releasePlayer();
		showReplayButton(true);
		mPlayerControlView.hideLoadingBar();
		mPlayerControlView.hide();
		waterMark.setVisibility(View.GONE);
	}


	public void startNextVideoTimer(int position) {
		hideChromeCast();
		// The position argument is taken as seconds and turned into milliseconds for the
		// countdown; afterwards onTick stores whole seconds in the same field, so its unit depends
		// on whether the timer has ticked.
		nextvideo_time_left_in_seconds = position * 1000;
		// A timer that already exists is left running, so a second call does not restart the
		// countdown with the new position.
		if (timer == null) {
			CustomLog.e("cancel timer ", "null");
			mNextVideoTimerExpired = false;
			// Ticks arrive once per second and drive the visible countdown text.
			timer = new CountDownTimer(nextvideo_time_left_in_seconds, 1000) {
				@Override
				public void onFinish() {
					CustomLog.e("cancel timer ", "finished");
					mNextVideoTimerExpired = true;
					// If the up-next card was hidden before the countdown ended, the timer only
					// records that it expired and does not navigate.
					if (mNextVideoLayout.getVisibility() != View.VISIBLE) return;
					nextvideo_time_left_in_seconds = -1;
					if (getActivity() != null && !getActivity().isFinishing()) {
						// Navigation goes to the first card of the next item; with no cards the
						// replay button is shown instead.
						if (mNextVideoObject != null && mNextVideoObject.getCards() != null && mNextVideoObject.getCards().size() > 0) {
							NavigationUtils.performItemClickNavigation(getActivity(), mNextVideoObject.getCards().get(0).getTarget().getPath());
						} else {
							if (null != player_replay) {
								player_replay.setVisibility(View.VISIBLE);
							}
						}
						mNextVideoLayout.setVisibility(View.GONE);
						// Cancelling at the end lets a later call create a fresh timer, as long as
						// cancelNextVideoTimer clears the field.
						cancelNextVideoTimer();
					}
				}

				@Override
				public void onTick(long millisUntilFinished) {
					hideChromeCast();
					nextvideo_time_left_in_seconds = (int) (millisUntilFinished / 1000);
					CustomLog.e("Exoplayer", "NExt Video in seconds : " + nextvideo_time_left_in_seconds);
					String time = millisUntilFinished / 1000 + " seconds";
					mNextVideoTimerText.setText(Html.fromHtml(time));
				}
			}.start();
		} else {
			CustomLog.e("cancel timer ", "not null");
			mNextVideoLayout.getVisibility();
		}

	}

    /**
     * Resets the player state for a new item and starts playback: a ContentPage requests its
     * stream, an OfflineDownloadData plays locally or on a connected cast device.
     */
    public void startPlay(final Object item, long seekPosition, ButtonType buttonType) {
        Constants.IS_STATE_END = false;
        if (getActivity() == null || getActivity().isFinishing())
            return;


        CustomLog.e("player_dev", "session started");

        HashMap<String, String> map = new HashMap<>();
        // A non-zero sessionStartTime means an earlier item was playing, so its watch time is
        // reported before the counters are cleared for the new item.
        if (sessionStartTime > 0) {
            // Adds the time since the session started to the running total, in milliseconds.
            long diff = System.currentTimeMillis() - sessionStartTime;
            totalPlaytime = totalPlaytime + diff;
            // The total is whole seconds, so 1500 ms becomes 1; under one second gives 0, and no
            // event is sent.
            long time = TimeUnit.MILLISECONDS.toSeconds(totalPlaytime);
            map.put("value", String.valueOf(time));
            map.put("carousal_name", carousalName);
            map.put("carousal_position",carousalPosition+"");
            map.put("content_position",contentPosition+"");
            map.put("target_path",playTargetPath+"");
            map.put("tabName",tabName+"");
            if (time > 0)
                NavigationUtils.sendRecoEvents((AppCompatActivity) mActivity, map);
            // The carousel and target fields describe only the item just reported, so they are
            // cleared even when no event was sent.
            carousalName = "";
            carousalPosition = 0;
            contentPosition = 0;
            playTargetPath = "";
            tabName = "";
        }
        // Both counters are zeroed on every call, so the new item's session starts from nothing.
        totalPlaytime = 0;
        sessionStartTime = 0;

        // Clearing the minute flags lets the per-minute play markers fire again for the new item.
        mPlayerControlView.isVideoPlayMin1 = false;
        mPlayerControlView.isVideoPlayMin2 = false;
        mPlayerControlView.isVideoPlayMin3 = false;
        mPlayerControlView.isVideoPlayMin4 = false;
        mPlayerControlView.isVideoPlayMin5 = false;

        resetValues();

        count_of_retry = 0;

        mButtonType = buttonType;
        if (UiUtils.showLandscapePlayer)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        String mLastchannel = null;
        mLastchannel = Preferences.instance(getActivity()).getStringPreference("lastchannel");

        mBottomButton1.setVisibility(View.GONE);

        if(mLastchannel == null  || mLastchannel.trim().length()<1){
            mBottomButton1.setVisibility(View.GONE);
        }

        if(mReplayButton!=null && mReplayButton.getVisibility() == View.VISIBLE){
            mReplayButton.setVisibility(View.GONE);
        }

        mediaDataSourceFactory = buildDataSourceFactory(true);
        // Ads are tried only when the app enables them and no earlier ad error was recorded in
        // this fragment.
        if (Configurations.showPlayerAds && !playAdsError) {
            playAds = true;
        } else {
            playAds = false;
        }

        isAdLoaded = false;

        // The old player is stopped before the null check, so a null item still ends the previous
        // playback.
        stopPlayer();


        isPlayingAd = false;


        // A null item only shows the generic error; no item fields are read.
        if (item == null) {
            showError(true, getActivity().getResources().getString(R.string.something_went_wrong));
            return;
        }

        imageUrl = "";

        updateItem(item);

        if(verify_button!= null){
            verify_button.setVisibility(View.GONE);

        }
        showError(false, "");
        itemObject = item;
        if (mPlayerControlView != null) {
            mPlayerControlView.showPlayerLoader();
        }
        container.setVisibility(View.VISIBLE);
        if (mNextVideoLayout != null) {
            mNextVideoLayout.setVisibility(View.GONE);
        }
        if (mReplayGoLive != null) {
            mReplayGoLive.setVisibility(View.GONE);
        }
        if (mNextVideoGoLive != null) {
            mNextVideoGoLive.setVisibility(View.GONE);
        }

            Configs configs =  ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            if (configs != null && configs.getEnableClosedcaptions() != null && configs.getEnableClosedcaptions().equalsIgnoreCase("true")) {
                playerCaptionsBtn.setVisibility(View.VISIBLE);
                showCC = true;
            } else {
                playerCaptionsBtn.setVisibility(View.GONE);
                showCC = false;
            }
            CCEnabled = Preferences.instance(getActivity()).enableCC("enableCC");


        isCloseCaptionsAvailable = false;

        mIsError = false;
        mNextVideoObject = null;
        streamResponseObject = null;
        playerNeedsSource = true;
        mForeground = true;

        metaDataId = "";

        // After an ad error the stored restore flag is kept, so content can resume from the saved
        // position.
        if (!playAdsError) {
            shouldRestorePosition = false;
        }

        updateSections = false;
        showGoLive = false;
        showNextVideo = false;
        pageEventInfo = null;
        goLivePath = "";
        isPauseByUser = false;
        nextvideo_time_left_in_seconds = -1;
        mNextVideoTimerExpired = false;
        isNextVideoFetchInProgress = false;
        // The countdown reference is dropped rather than cancelled here.
        timer = null;
        isdrm = false;
        // Marked as initiated before any branch runs, including the parental-control early return.
        isPlayerInitiated = true;
        isPlayerError = false;
        klikkAnalyticsPartnerId = "";
        if (mPlayerControlView != null) {
            mPlayerControlView.updateFwdRewindViews(false,false);
        }

        NEXT_VIDEO = false;

        // Start Over always plays from zero and ignores the given seek position.
        if (mButtonType == ButtonType.START_OVER) {
            this.seekPosition = 0;
        } else {
            this.seekPosition = seekPosition;
        }

        if (item instanceof ContentPage) {
            playerMultipleAudioSubtitleTracksLayout.setVisibility(View.VISIBLE);
            contentPageItem = (ContentPage) item;
            adUrlResponse = contentPageItem.getAdUrlResponse();
            mPlayerBundle = new Bundle();
            getAdUrlResponseData();
            // The pin is asked for only while no passcode has been entered and the page is
            // parent-controlled. Once a passcode is set, this block is skipped and the passcode
            // goes with the stream request.
            if((parentalPassCode.isEmpty())&&contentPageItem != null && contentPageItem.getStreamStatus() != null && contentPageItem.getStreamStatus().getParentControlled() != null && contentPageItem.getStreamStatus().getParentControlled()){
                // While the sign-in popup is showing, no pin dialog is scheduled and the stream
                // request goes ahead.
                if(!((MainActivity)getActivity()).signinPopupVisible){
                    // Ask for the parental control pin before the stream is requested
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The popup state is checked again after the 500 ms delay,
                                    // because it may have appeared in the meantime.
                                    if(!((MainActivity)getActivity()).signinPopupVisible) {
                                        if(mPlayerControlView.player_loading.getVisibility() == View.VISIBLE){
                                            mPlayerControlView.player_loading.setVisibility(View.GONE);
                                        }
                                        HashMap<String, String> localMap = new HashMap<>();
                                        if (Configurations.ParentalControlPopupMessage != null && Configurations.ParentalControlPopupMessage.trim().length() > 0) {
                                            localMap.put("msg1", Configurations.ParentalControlPopupMessage);
                                        } else {
                                            localMap.put("msg1", String.format(getActivity().getResources().getString(R.string.parental_control_popup_title), Configurations.ParentalControlPinLength));
                                        }

                                        // The overlay is hidden only when a player exists, so it
                                        // does not cover the dialog.
                                        if(player != null) {
                                            simpleExoPlayerView.getOverlayFrameLayout().setVisibility(View.GONE);
                                        }
                                        NavigationUtils.showDialog(getActivity(), DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, localMap, dialogListener);
                                    }
                                }
                            },
                            500);

                // Flags an error and returns before any stream request; playback waits for the
                // dialog listener.
                isPlayerError = true;
                return;
                }
            }

            // Reads the stream_end events. A "page" target stores the go-live path. An "api"
            // target with path next_video enables the next-video flow.
            if (contentPageItem != null && contentPageItem.getPageEventInfo() != null && contentPageItem.getPageEventInfo().size() > 0) {
                for (int i = 0; i < contentPageItem.getPageEventInfo().size(); i++) {
                    if (contentPageItem.getPageEventInfo().get(i).getEventCode().equalsIgnoreCase("stream_end") && contentPageItem.getPageEventInfo().get(i).getTargetType().equalsIgnoreCase("page")) {
                        PageEventInfo mEvent = contentPageItem.getPageEventInfo().get(i);
                        pageEventInfo = mEvent;
                        goLivePath = pageEventInfo.getTargetPath();
                        // Custom button text is applied only when it has more than one character;
                        // otherwise the existing label stays.
                        if (mEvent != null && mEvent.getTargetParams() != null && mEvent.getTargetParams().getButtonText() != null && mEvent.getTargetParams().getButtonText().length() > 1) {
                            mNextVideoGoLive.setText(mEvent.getTargetParams().getButtonText());
                            mReplayGoLive.setText(mEvent.getTargetParams().getButtonText());
                        }
                        showGoLive = true;
                    } else if (contentPageItem.getPageEventInfo().get(i).getEventCode().equalsIgnoreCase("stream_end") && contentPageItem.getPageEventInfo().get(i).getTargetType().equalsIgnoreCase("api") && contentPageItem.getPageEventInfo().get(i).getTargetPath().equalsIgnoreCase("next_video")) {
                        NEXT_VIDEO = true;
                        if (mBottomButton3 != null && contentPageItem.getPageEventInfo().get(i).getTargetParams() != null && contentPageItem.getPageEventInfo().get(i).getTargetParams().getButtonText() != null) {
                            String mButtonText = contentPageItem.getPageEventInfo().get(i).getTargetParams().getButtonText();
                            // Blank text hides the next button even though NEXT_VIDEO stays true.
                            if (mButtonText.trim().length()>0 && !mButtonText.equalsIgnoreCase("")) {
                                mBottomButton3.setVisibility(View.VISIBLE);
                                mBottomButton3.setText(contentPageItem.getPageEventInfo().get(i).getTargetParams().getButtonText().trim());
                            } else {
                                mBottomButton3.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            playerFavouriteBtn.setImageDrawable(contentPageItem.getPageButtons().getIsFavourite() ?
                    getResources().getDrawable(R.drawable.heart_selected) : getResources().getDrawable(R.drawable.heart));
            mOttAnalytics = new OTTAnalytics(getActivity());
            Content content = null;

            // Title and background come from the first page data item; the data rows only fill
            // what that content left empty.
            List<PageData> pageData = contentPageItem.getPageData();
            if (pageData != null) {
                if (pageData.size() > 0) {
                    content = pageData.get(0).getContent();
                    if (content != null) {
                        mBackgroundImage = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), content.getBackgroundImage());
                        mTitle = content.getTitle();
                    }
                }

                if (content != null) {
                    List<Content.DataRow> dataRows = content.getDataRows();
                    if (dataRows != null) {
                        int numberOfDataRows = dataRows.size();
                        for (int i = 0; i < numberOfDataRows; i++) {
                            Content.DataRow dataRow = dataRows.get(i);
                            List<Content.Elements> elements = dataRow.getElements();
                            if (elements != null) {
                                int numberOfElements = elements.size();
                                for (int i1 = 0; i1 < numberOfElements; i1++) {
                                    Content.DataRow row = dataRow;
                                    // Only rows whose data type is "content" are used. Row 1
                                    // supplies image and title fallbacks, and row 2 supplies the
                                    // subtitle.
                                    if (row.getRowDataType().equalsIgnoreCase("content")) {
                                        if (row.getRowNumber() == 1 && row.getElements().get(i1).getElementType().equalsIgnoreCase("image")) {
                                            if (elements.get(i1).getData() != null && elements.get(i1).getData().length() > 1) {
                                                try {
                                                    // The row image is used only when the content has no
                                                    // background image.
                                                    if (mBackgroundImage == null || mBackgroundImage.equalsIgnoreCase("")) {
                                                        mBackgroundImage = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), elements.get(i1).getData());
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        }

                                        // The row 1 text is used as the title only when the
                                        // content title is blank.
                                        if (content.getTitle() == null || content.getTitle().trim().length() < 1) {
                                            if (row.getRowNumber() == 1 && elements.get(i1).getElementType().equalsIgnoreCase("text")) {
                                                try {
                                                    if (mTitle == null || mTitle.equalsIgnoreCase("")) {
                                                        mTitle = elements.get(i1).getData();
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        }

                                        // Later matching elements overwrite mSubTitle, so the last
                                        // row 2 text or duration marker wins.
                                        if (row.getRowNumber() == 2 && elements.get(i1).getElementType().equalsIgnoreCase("text")) {
                                            try {
                                                mSubTitle = elements.get(i1).getData();
                                            } catch (Exception e) {

                                            }

                                            String mEpisodeTitle = elements.get(i1).getData();
                                            if (mEpisodeTitle.contains("|")) {
                                                String[] splits = mEpisodeTitle.split("|");
                                                if (splits != null && splits.length > 0) {
                                                    String episodeTitle = splits[splits.length - 1];
                                                }
                                            }
                                        } else if (elements.get(i1).getElementType().equalsIgnoreCase("marker") && elements.get(i1).getElementSubtype().equalsIgnoreCase("duration")) {
                                            String mSubTitleValue = elements.get(i1).getData();
                                            if(mSubTitleValue != null) {
                                                if (mSubTitleValue.contains("h")) mSubTitleValue = mSubTitleValue.replace("h", ":");
                                                if (mSubTitleValue.contains("m")) mSubTitleValue = mSubTitleValue.replace("m", ":");
                                                if (mSubTitleValue.contains("s")) mSubTitleValue = mSubTitleValue.replace("s", "");
                                                if (mSubTitleValue.contains(" ")) mSubTitleValue = mSubTitleValue.replace(" ", "");
                                                try {
                                                    mSubTitle = mSubTitleValue;
                                                } catch (Exception e) {

                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        }
                    }
                }
            }

            final PageInfo pageinfo = contentPageItem.getPageInfo();
            // pageinfo and its attributes are dereferenced here before the null checks below.
            OttLog.error("contentType","++++++++++++"+pageinfo.getAttributes().getContentType());


            // Live pages hide the next button and set both live flags.
            if (pageinfo.getAttributes() != null && pageinfo.getAttributes().getIsLive() != null  && pageinfo.getAttributes().getIsLive() == true ){
                isLive = true;
                isLiveFromPageAttributrs = true;
                mBottomButton1.setVisibility(View.GONE);
                mBottomButton2.setVisibility(View.VISIBLE);
                mBottomButton3.setVisibility(View.GONE);
            } else {
                if(pageinfo.getAttributes() != null && pageinfo.getAttributes().getContentType() != null && pageinfo.getAttributes().getContentType().equalsIgnoreCase("tvshowepisode")){
                    // isTVShow is only ever set to true here; nothing in this method resets it for
                    // a later item.
                    isTVShow = true;
                }
                isLive =false;
                isLiveFromPageAttributrs = false;
                mBottomButton1.setVisibility(View.GONE);
                mBottomButton2.setVisibility(View.VISIBLE);
                // The next button defaults to shown. Any value other than "true" leaves button 3
                // as the stream_end loop set it.
                String showNextButton = "true";
                if ( pageinfo.getAttributes() != null && pageinfo.getAttributes().getShowNextButton() != null) {
                    showNextButton = String.valueOf(pageinfo.getAttributes().getShowNextButton());
                }
                if (showNextButton.equals("true")) {
                    mBottomButton3.setVisibility(View.VISIBLE);
                    // A next button without a title is hidden even when it is enabled.
                    if (pageinfo.getAttributes().getNextButtonTitle() != null && pageinfo.getAttributes().getNextButtonTitle().trim().length() > 0) {
                        mBottomButton3.setVisibility(View.VISIBLE);
                        mBottomButton3.setText(contentPageItem.getPageInfo().getAttributes().getNextButtonTitle());
                    } else {
                        mBottomButton3.setVisibility(View.GONE);
                    }
                }
            }


            // Clearing the offline data marks this as an online item.
            offlineData = null;

            preference = Preferences.instance(getActivity());
            mPath = pageinfo.getPath();
            mCode = pageinfo.getCode();
            // The current path is stored in preferences before the stream is requested.
            preference.setTargetPath(mPath);

            if (pageinfo.getAttributes() != null) {
                String endTime = pageinfo.getAttributes().getEndTime();
                if (endTime != null && !endTime.equalsIgnoreCase("")) {
                    // Start and end times must be numeric strings, because parseLong throws on
                    // anything else; empty strings are skipped.
                    setProgramEndTime(Long.parseLong(endTime));
                }
                String startTime = pageinfo.getAttributes().getStartTime();
                if (startTime != null && !startTime.equalsIgnoreCase("")) {
                    setProgramStartTime(Long.parseLong(startTime));
                }
            }

            if (mTitleView != null) {
                mTitleView.setText(mTitle);
                AnalyticsManager.getInstance().setAssetTitle(mTitle);
            }
            if (mSubTitleView != null) {
                mSubTitleView.setText(mSubTitle);
            }


            final StreamStatus streamStatus = contentPageItem.getStreamStatus();

            toggleShareVisibility();
            showReplayButton(false);
            updateSurfaceView(true);
            // The passcode is zero-padded to four digits, for example "42" becomes "0042". It must
            // parse as an int.
            if(parentalPassCode!= null && !parentalPassCode.isEmpty()){
                parentalPassCode = String.format("%04d", Integer.parseInt(parentalPassCode));

            }

            // The stream API is called encrypted when the features or the app configs ask for it
            Features features = ApiUtils.Companion.getUtilFeatures(getActivity());
            // Because && binds tighter than ||, the encrypted call is used when either the feature
            // flag or the app config says "true".
            if (features != null && features.getEncryptApisList() != null && features.getEncryptApisList().getFields() != null && features.getEncryptApisList().getFields().getStream() != null && features.getEncryptApisList().getFields().getStream().equalsIgnoreCase("true") || ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getEncryptStreamApi() != null && ApiUtils.Companion.getUtilApplicationConfigs(getActivity()).getEncryptStreamApi().equalsIgnoreCase("true") ) {

                String playerType = "";
                if (pageinfo.getAttributes() != null && pageinfo.getAttributes().getPlayerType() != null) {
                    playerType = pageinfo.getAttributes().getPlayerType();
                }
                ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getStreamContentEnc(pageinfo.getPath(), pageinfo.getCode(), playerType, "",
                        false, mc != null && mc.getCastState() == CastState.CONNECTED,parentalPassCode, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                            @Override
                            public void onSuccess(StreamResponse response) {
                                mHandleStreamResponseSuccessResponse(response, item, pageData, pageinfo, streamStatus);

                            }

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error error) {
                                mHandleStreamResponseErrorResponse(item, error);
                            }
                        });
            } else {

                String playerType = "";
                if (pageinfo.getAttributes() != null && pageinfo.getAttributes().getPlayerType() != null) {
                    playerType = pageinfo.getAttributes().getPlayerType();
                }
                ApiUtils.Companion.getUtilMediaCatalogManager(getActivity()).getStreamContent(pageinfo.getPath(), pageinfo.getCode(), playerType, "",
                        false, mc != null && mc.getCastState() == CastState.CONNECTED,parentalPassCode, null, new MediaCatalogManager.MediaCatalogCallback<StreamResponse>() {
                    @Override
                    public void onSuccess(StreamResponse response) {
                        mHandleStreamResponseSuccessResponse(response, item, pageData, pageinfo, streamStatus);

                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        mHandleStreamResponseErrorResponse(item, error);
                    }
                });
            }
        }

        else if (item instanceof OfflineDownloadData) {
        playerMultipleAudioSubtitleTracksLayout.setVisibility(View.GONE);
        offlineData = (OfflineDownloadData) item;
        mUrl = offlineData.getTargetPath();
        mTitle = offlineData.getTitle();
        mSubTitle = offlineData.getSubTitle();

        // A negative seek is clamped to zero; this changes the parameter, which the captured copy
        // below then holds.
        if (seekPosition <= 0) {
            seekPosition = 0;
        }

        final Long seekposition = seekPosition;

        // When a cast device is connected, the offline item is sent to the receiver instead of the
        // local player.
        if (mc != null && mc.getCastState() == CastState.CONNECTED) {
            // The cast listener is removed before the cast state switch, so this switch does not
            // trigger the listener again.
            mc.removeCastStateListener(mCastStateListener);
            shouldAutoPlay = true;
            stateChangedOnCastConnected();
            showOverLayLayoutIfAny();

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same path that is already loaded is not sent again.
                        if (mPath != null) {
                            if (offlineData.getPath().equalsIgnoreCase(mPath))
                                return;
                        }
                        mPath = offlineData.getPath();

                        mPlayerBundle = new Bundle();
                        updateDrmLicense(offlineData.getLicenseUrl());

                        mPlayerBundle.putString("playerurl", mUrl);
                        if (mTitleView != null) {
                            mTitleView.setText(mTitle);
                        }

                        if (mSubTitleView != null) {
                            mSubTitleView.setText(mSubTitle);
                        }

                        mBackgroundImage = offlineData.getImageUrl();

                        // The media load waits one second after this runnable and is skipped when
                        // the URL is empty.
                        if (mUrl != null && mUrl.length() > 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The receiver always starts from 0, whatever seek position
                                    // was passed in.
                                    ChromeCastUtils.loadRemoteMedia(mc.getSessionManager().getCurrentCastSession(),mUrl,mBackgroundImage,0L,mTitle,mSubTitle,previewDuration,licenseUrl,item,metaDataId,licensePlayReadyUrl,mUrlPlayReady,chromecastJson);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        } else {
            // Local playback is posted to the handler, so it starts after this call returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPath = offlineData.getPath();

                    mPlayerBundle = new Bundle();
                    // The clamped seek position is restored once the player is prepared.
                    playerPosition = seekposition;
                    shouldRestorePosition = true;


                    // DRM setup runs only when the item is DRM and has a non-blank license URL.
                    if (offlineData.getIsDRM() != null && offlineData.getIsDRM() && offlineData.getLicenseUrl() != null && offlineData.getLicenseUrl().trim().length() > 0) {
                        licenseUrl = offlineData.getLicenseUrl();
                        updateDrmLicense(licenseUrl);
                        setPlayerView(container);
                    }

                    mPlayerBundle.putString("playerurl", mUrl);

                    // The player is built only while the fragment is still attached to an
                    // activity.
                    if (getActivity() != null) {
                        shouldAutoPlay = true;
                        updateSurfaceView(true);
                        initializePlayer(mPlayerBundle);
                        player_replay.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    }

    public void startShowingContentRating() {
        // The rating banner is shown once per handler lifetime, because the handler is never
        // cleared here. It hides itself after 5 seconds, and nothing is shown when the rating text
        // is empty.
        if (contentRatingHandler == null) {
            if (!TextUtils.isEmpty(maturityRatingTitle.getText())) {
                MetaInfoFragment.isLive = isLive;
                setContentRatingVisibility(View.VISIBLE);
                contentRatingHandler = new Handler();
                contentRatingHandler.postDelayed(() -> setContentRatingVisibility(View.GONE), 5000);
            }
        }
    }


    public void stateChangedOnCastConnected() {
        OttLog.error("stateChangedOnCastConnected", "stateChangedOnCastConnected");
        // Local playback is paused before the cast overlay is shown, so audio does not play on
        // both devices.
        onPause();
        showChromeCast();
    }

    public void stopPlayer() {
        OttLog.error("stopPlayer", "stopPlayer");
        // When a cast session is connected, local teardown is skipped so playback on the receiver
        // keeps going. In that case only the cast listener is removed and the surface is hidden.
        if (mc == null || mc.getCastState() != CastState.CONNECTED) {
            mPath = "";
            mForeground = false;
            if (mPlayerControlView != null) {
                mPlayerControlView.resetSeekbar();
                mPlayerControlView.removeCallbacks();
            }
            ((MainActivity) (getActivity())).setButtonType(ButtonType.NONE);
            if (player != null) {
                player.isPlayingAd();
            }
            if (container != null) {
                container.setVisibility(View.INVISIBLE);
            }
            // The autoplay flag is a string compared case-insensitively, and it picks which
            // analytics session is closed before the player is released.
            if (isAutoPlay.equalsIgnoreCase("true")) {
                releaseAnalyticsAuto();
            } else {
                releaseAnalytics();
            }
            releasePlayer();
            if (simpleExoPlayerView != null) {
                if (simpleExoPlayerView.getVideoSurfaceView() != null) {
                    simpleExoPlayerView.getVideoSurfaceView().setVisibility(View.INVISIBLE);
                    simpleExoPlayerView.setVisibility(View.INVISIBLE);
                }
            }
            showNextVideo = false;
            showGoLive = false;
        } else {
            mc.removeCastStateListener(mCastStateListener);
            showNextVideo = true;
            if (simpleExoPlayerView != null) {
                if (simpleExoPlayerView.getVideoSurfaceView() != null) {
                    simpleExoPlayerView.getVideoSurfaceView().setVisibility(View.INVISIBLE);
                    simpleExoPlayerView.setVisibility(View.INVISIBLE);
                }
            }
        }
        if (epgCheckHandler != null) {
            epgCheckHandler.removeCallbacks(epgCheckRunnable);
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).clearPlayerData();
        }
        if (takeTestButton != null) {
            takeTestButton.setVisibility(View.GONE);
        }
        // Stream polling is stopped only when not casting, so the poll keeps running during a cast
        // session.
        if (mc == null || mc.getCastState() != CastState.CONNECTED) {
            if (streamPollHandler != null) {
                streamPollHandler.removeCallbacks(streamPollRunnable);
            }
        }
    }

    public void switchFullscreen(boolean isFullscreen) {
        if (mPlayerControlView != null) {
            mPlayerControlView.switchFullscreen(isFullscreen);
        }
    }

    public void toggleControls() {
        // Controls are not toggled while the replay button is visible. During an ad, the ad
        // controls are toggled instead.
        if (player_replay.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mPlayerControlView != null) {
            if (isPlayingAd) {
                mPlayerControlView.toggleAdControls();
            } else {
                mPlayerControlView.toggleControls();
            }
        }
    }

    public void tooglePlayer(boolean playWhenReady) {
        if (player != null) {
            // A player state of 0 from the activity suppresses any play or pause change. While
            // casting, local playback is always forced to pause.
            if (isAdded() && getActivity() != null && ((MainActivity) getActivity()).getPlayerCurrentState() != MainActivity.PLAYER_STATE_HIDED) {
                if (mc != null && mc.getCastState() == CastState.CONNECTED) {
                    player.setPlayWhenReady(false);
                } else
                    player.setPlayWhenReady(playWhenReady);
            }

        }
        // The cast overlay is hidden only when no cast session is connected.
        if (mc != null && mc.getCastState() == CastState.CONNECTED) {
            return;
        }
        hideChromeCast();
    }

    public boolean updateContinueWatchingList() {
        boolean isChange = updateSections;
        nextvideo_time_left_in_seconds = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (player == null) return isChange;
            // Live channels and EPG programmes have no resumable position, so they never reach the
            // watch lists. If the content type is null, this check is skipped and the item is
            // treated as on-demand.
            if (streamResponseObject != null && streamResponseObject.getAnalyticsInfo() != null && streamResponseObject.getAnalyticsInfo().getContentType()!=null &&
                     ((streamResponseObject.getAnalyticsInfo().getContentType().equalsIgnoreCase("live") || streamResponseObject.getAnalyticsInfo().getDataType().equalsIgnoreCase("epg")))) {
                return false;
            }
            boolean finished_watching = false;
            // Position times 100 is divided by the duration in long arithmetic, so the result is
            // already truncated and Math.round changes nothing. For example, 59,500 ms of 120,000
            // ms gives 5,950,000 / 120,000 = 49, not 50. The duration checks come only after this
            // line, so an unset or negative duration is divided here first.
            int percentage = Math.round(player != null ? player.getCurrentPosition() * 100
                    / player.getDuration() : 0);
            if (mUserWatchData == null) {
                mUserWatchData = new UserWatchData();
            }
            // C.TIME_UNSET is negative, so an unknown duration is caught by either test. Returning
            // false means nothing is saved while the duration is unknown, such as before the media
            // is prepared.
            if (player != null && (player.getDuration() == C.TIME_UNSET || player.getDuration() < 0)) {
                return false;
            }
            // A position past the duration, or a negative one, gives a percentage outside 0 to
            // 100. Such values are dropped so they are never stored as progress.
            if (percentage > 100 || percentage < 0) {
                return false;
            }
            if (contentPageItem != null) {
                List<PageData> pageDataList = contentPageItem.getPageData();
                // Below 1% or at 98% and above, the item is taken out of continue watching. For
                // example, 5,880 s watched of 6,000 s is 98%, so the item is removed. Only the
                // upper bound marks the title as finished, so a session that barely started is
                // dropped without being recorded as watched.
                if (percentage >= CONTINUE_WATCH_MAX_PERCENTAGE || percentage < CONTINUE_WATCH_MIN_PERCENTAGE) {
                    removeFromContinueWatchList(contentPageItem.getPageInfo().getPath(), "continue_watching");
                    if (percentage >= CONTINUE_WATCH_MAX_PERCENTAGE) {
                        finished_watching = true;
                    }
                }
                String imageurl = "";
                String bnAD = "";
                Content content = new Content();
                // Only the first pane of type "content" is used. If there is none, the Content
                // stays an empty new object, so the title and images below come out null or empty.
                for (int i = 0; i < pageDataList.size(); i++) {
                    if (pageDataList.get(i).getPaneType().equalsIgnoreCase("content")) {
                        content = pageDataList.get(i).getContent();
                        imageurl = content.getBackgroundImage();
                        bnAD = content.getPosterImage();
                        break;
                    }
                }
                mTitle = content.getTitle();
                mUserWatchData.setTitle(mTitle);
                String countery = "";
                if (content.getDataRows() != null) {
                    for (int i = 0; i < content.getDataRows().size(); i++) {
                        if (content.getDataRows().get(i).getElements() != null) {
                            for (int j = 0; j < content.getDataRows().get(i).getElements().size(); j++) {
                                if (content.getDataRows().get(i).getRowDataType().equalsIgnoreCase("content")) {
                                    // A row-1 image needs data longer than one character. The last
                                    // one that qualifies wins the image URL, which the fallback
                                    // chain below only fills in when it is still empty.
                                    if (content.getDataRows().get(i).getRowNumber() == 1 && content
                                            .getDataRows().get(i).getElements().get(j).getElementType()
                                            .equalsIgnoreCase("image") && content.getDataRows().get(i).getElements().get(j).getData() != null && content.getDataRows().get(i).getElements().get(j).getData().length() > 1) {
                                        String url = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), content
                                                .getDataRows().get(i).getElements().get(j).getData());
                                        mUserWatchData.setImageUrl(url);
                                    }
                                    // The row-1 text is used as the title only when the page
                                    // content has no usable title.
                                    if (content.getTitle() == null || content.getTitle().trim().length() < 1) {
                                        if (content.getDataRows().get(i).getRowNumber() == 1 && content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {
                                            mUserWatchData.setTitle(content.getDataRows().get(i).getElements().get(j).getData() + " ");
                                        }
                                    }
                                    if (content.getDataRows().get(i).getRowNumber() == 2 && content.getDataRows().get(i).getElements().get(j).getElementType()
                                            .equalsIgnoreCase("text")) {
                                        mUserWatchData.setSubTitle(content.getDataRows().get(i).getElements().get(j).getData());
                                        countery = content.getDataRows().get(i).getElements().get(j).getData();
                                        // A row-2 text such as "Drama|India" keeps only its last
                                        // segment, "India".
                                        if (countery.contains("|")) {
                                            String[] strs = countery.split("\\|");
                                            if (strs != null && strs.length > 0) {
                                                countery = strs[strs.length - 1];
                                            }
                                        }
                                    } else {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType()
                                                .equalsIgnoreCase("marker") && content.getDataRows().get(i).getElements().get(j).getElementSubtype()
                                                .equalsIgnoreCase("duration")) {
                                            String duration = content.getDataRows().get(i).getElements().
                                                    get(j).getData();
                                            if (duration != null) {
                                                // A duration such as "1h 20m 5s" becomes "1:20:5"
                                                // after these replacements. It is then appended to
                                                // the row-2 segment with a "|", for example
                                                // "India|1:20:5".
                                                if (duration.contains("h")) {
                                                    duration = duration.replace("h", ":");
                                                }
                                                if (duration.contains("m")) {
                                                    duration = duration.replace("m", ":");
                                                }
                                                if (duration.contains("s")) {
                                                    duration = duration.replace("s", "");
                                                }
                                                if (duration.contains(" ")) {
                                                    duration = duration.replace(" ", "");
                                                }
                                                if (countery.length() > 0)
                                                    countery = countery + "|";
                                                countery = countery + duration;
                                                mUserWatchData.setSubTitle(duration);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                // This combined string replaces any subtitle set in the loop above.
                mSubTitle = countery;
                mUserWatchData.setSubTitle(countery);

                mUserWatchData.setPath(contentPageItem.getPageInfo().getPath());
                mUserWatchData.setCode(contentPageItem.getPageInfo().getCode());
                mUserWatchData.setPlayedPercentage(percentage);
                mUserWatchData.setPlayPosition(player.getCurrentPosition());
                try {
                    // The image fallback order is the share image, then the background image, then
                    // the poster. Any exception while resolving a path leaves the image URL empty.
                    if (mUserWatchData.getImageUrl() == null || mUserWatchData.getImageUrl().trim().length() < 1) {
                        if (contentPageItem.getShareInfo() != null && contentPageItem.getShareInfo().getImageUrl() != null && contentPageItem.getShareInfo().getImageUrl().trim().length() > 0) {
                            imageurl = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), contentPageItem.getShareInfo().getImageUrl());
                            mUserWatchData.setImageUrl(imageurl);
                        } else if (imageurl != null && imageurl.trim().length() > 0) {
                            String url = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), imageurl);
                            mUserWatchData.setImageUrl(url);
                        } else if (bnAD != null && bnAD.trim().length() > 0) {
                            String url2 = ApiUtils.Companion.getAbsoluteImagePath(getActivity(), bnAD);
                            mUserWatchData.setImageUrl(url2);
                        }
                    }
                } catch (Exception e) {
                    mUserWatchData.setImageUrl("");
                }
                // Progress is stored only for a signed-in user. Finished titles go to
                // "last_watched", and everything else goes to "continue_watching", keyed by page
                // path.
                if (ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser() != null && ApiUtils.Companion.getUtilPreferenceManager(getActivity()).getLoggedUser().getUserId() != null) {
                    if (finished_watching) {
                        UiUtils.insertIntoRecentWatchDB(getActivity(), mUserWatchData, System.currentTimeMillis(),
                                "" + OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId(), "last_watched", contentPageItem.getPageInfo().getPath());
                    } else {
                        UiUtils.insertIntoDB(getActivity(), mUserWatchData, System.currentTimeMillis(),
                                "" + OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId(), "continue_watching", contentPageItem.getPageInfo().getPath());
                    }
                }
                // This reports true whenever a content page was processed, even when no user is
                // signed in and nothing was stored.
                isChange = true;
            }
        } else {
            updateSections = false;
        }
        return isChange;
    }

    public void updateFavouritesIcon() {
        // The filled heart is shown only when the page buttons exist and report a favourite.
        // Otherwise the outline heart is shown.
        if (this.contentPageItem != null && this.contentPageItem.getPageButtons() != null && this.contentPageItem.getPageButtons().getIsFavourite()) {
            playerFavouriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart_selected));
        } else {
            playerFavouriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.heart));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host Activity must implement FragmentHost. Otherwise this cast throws
        // ClassCastException when the fragment is attached.
        mFragmentHost = (FragmentHost) activity;
    }

    // Update item data
    public void updateItem(Object object) {
        // Both flags are cleared before the null check, so even a null item resets them for the
        // next piece of content.
        isKlikVideoViewSent = false;
        isKlikVideoImpressionSent = false;

        if (object == null)
            return;

        if (object instanceof ContentPage) {
            pagePath = ((ContentPage) object).getPageInfo().getPath();
            List<PageData> pageList = ((ContentPage) object).getPageData();
            Content content = new Content();
            // The first pane whose type is "content" wins. If there is none, content stays a new
            // empty Content rather than null, so the block below still runs with empty data.
            for (int i = 0; i < pageList.size(); i++) {
                if (pageList.get(i).getPaneType().equalsIgnoreCase("content")) {
                    content = pageList.get(i).getContent();
                    break;
                }
            }
            PageInfo pageInfo = ((ContentPage) object).getPageInfo();
            // The test URL and start time are replaced only when a non-blank URL arrives.
            // Otherwise the values from an earlier item are kept.
            if (pageInfo != null && pageInfo.getAttributes() != null
                    && pageInfo.getAttributes().getTakeaTestURL() != null && pageInfo.getAttributes().getTakeaTestURL().trim().length() > 0) {
                testURL = pageInfo.getAttributes().getTakeaTestURL();
                // A blank or missing start time becomes 0. A non-numeric value makes
                // Long.parseLong throw NumberFormatException.
                testStartTime = pageInfo.getAttributes().getTakeaTestStartTime() != null && pageInfo.getAttributes().getTakeaTestStartTime().trim().length() > 0 ? Long.parseLong(pageInfo.getAttributes().getTakeaTestStartTime()) : 0;
            }
            if (content != null) {
                mTitleView.setText(content.getTitle());
                mPlayerHeaderIcon.setVisibility(View.GONE);
                imageUrl = content.getBackgroundImage();
                String title = "";
                String subTitle = "";
                String expirayDays = "";
                String restriction = "";
                if (content.getDataRows() != null) {
                    for (int i = 0; i < content.getDataRows().size(); i++) {
                        if (content.getDataRows().get(i).getElements() != null) {
                            for (int j = 0; j < content.getDataRows().get(i).getElements().size(); j++) {
                                // Only rows whose data type is "content" add anything. Rows of any
                                // other type are skipped element by element.
                                if (content.getDataRows().get(i).getRowDataType().equalsIgnoreCase("content")) {
                                    if (content.getDataRows().get(i).getRowNumber() == 1) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("image")) {
                                            // The image path must be longer than one character to
                                            // load. Otherwise the header icon is hidden.
                                            if (content.getDataRows().get(i).getElements().get(j).getData() != null && content.getDataRows().get(i).getElements().get(j).getData().length()>1) {
                                                Glide.with(getActivity())
                                                        .asBitmap()
                                                        .load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), content.getDataRows().get(i).getElements().get(j).getData()))
                                                        .error(Constants.error_image)
                                                        .into(new BitmapImageViewTarget(mPlayerHeaderIcon) {
                                                            // Glide delivers the bitmap asynchronously, so the
                                                            // fragment may be detached by then. The
                                                            // getActivity() check below skips the circular crop
                                                            // in that case instead of failing on a null
                                                            // Activity.
                                                            @Override
                                                            protected void setResource(Bitmap resource) {
                                                                if(getActivity()!=null){
                                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                                            RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                                                                    circularBitmapDrawable.setCircular(true);
                                                                    mPlayerHeaderIcon.setImageDrawable(circularBitmapDrawable);
                                                                }
                                                            }
                                                        });
                                                // The icon is made visible right away, before the
                                                // image finishes loading. Until then it shows
                                                // whatever it held before, or the error image if the
                                                // load fails.
                                                mPlayerHeaderIcon.setVisibility(View.VISIBLE);
                                            }else{
                                                mPlayerHeaderIcon.setVisibility(View.GONE);
                                            }

                                        }


                                    }
                                    // Every text element in row 1 is appended with a trailing
                                    // space. For example, "Ep 3" and "Pilot" give "Ep 3 Pilot ".
                                    // mTitle always holds the running total.
                                    if (content.getDataRows().get(i).getRowNumber() == 1) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {
                                            title += content.getDataRows().get(i).getElements().get(j).getData() + " ";
                                            mTitle = title;
                                        }
                                    }
                                    // Subtitle elements are collected from any content row, not
                                    // only row 1, and use the same space-joined form.
                                    if (content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("subtitle")) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {
                                            subTitle += content.getDataRows().get(i).getElements().get(j).getData() + " ";
                                            mSubTitle = subTitle;
                                        }
                                    }
                                    // If several markers match, the last one of each kind wins. A
                                    // "duration" marker feeds the clock suffix of the subtitle.
                                    // The expiry-like subtypes feed the restriction marker.
                                    if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("marker")) {
                                        if (content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("duration")) {
                                            expirayDays = content.getDataRows().get(i).getElements().get(j).getData();
                                        } else if (content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("exipiryDays")
                                                || content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("expiryDays")
                                                || content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("expiry")
                                                || content.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("available_soon")) {
                                            restriction = content.getDataRows().get(i).getElements().get(j).getData();
                                        }
                                    }
                                    if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("description")) {
                                        description = content.getDataRows().get(i).getElements().get(j).getData();
                                    }
                                    // The first image element is only a fallback for a blank
                                    // background image. Once imageUrl is non-blank, later image
                                    // elements leave it alone.
                                    if (content.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("image")
                                            && imageUrl.trim().length()==0 ) {
                                        imageUrl = content.getDataRows().get(i).getElements().get(j).getData();
                                    }
                                }
                            }
                        }
                    }
                }
                // The title is shown only when at least one text element was found. A single
                // element gives at least "x ", two characters, which passes. Otherwise the
                // previous header title remains.
                if (title.length() > 1) {
                    mPlayerHeaderTitle.setText(title);
                }
                if (subTitle != null && subTitle.length() > 1) {
                    if (expirayDays != null && expirayDays.length() > 0) {
                        // The subtitle is built as subtitle, two spaces, clock icon, then the
                        // duration. The span covers only the last appended space, so that one
                        // character draws as the clock. For example, "Ep 3 " becomes "Ep 3  " with
                        // the final space replaced by the icon, followed by "  45m".
                        SpannableStringBuilder str = new SpannableStringBuilder();
                        String text = subTitle;
                        str.append(text).append("  ");
                        str.setSpan(new ImageSpan(getActivity(), R.drawable.clock),
                                str.length() - 1, str.length(), 0);
                        text = "  " + expirayDays;
                        str.append(text);
                        mPlayerHeaderSubTitle.setText(str);
                        mPlayerHeaderSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        mPlayerHeaderSubTitle.setText(subTitle);
                        mPlayerHeaderSubTitle.setVisibility(View.VISIBLE);
                    }
                }
                // The plain subtitle view is always updated, even with an empty string. This
                // clears text left over from the previous item.
                mSubTitleView.setText(subTitle);
                // The restriction marker is trimmed for display and hidden when blank, so it never
                // shows a stale value.
                if (restriction != null && restriction.trim().length() > 0) {
                    mPlayerHeaderMarker.setText(restriction.trim());
                    mPlayerHeaderMarker.setVisibility(View.VISIBLE);
                } else {
                    mPlayerHeaderMarker.setVisibility(View.GONE);
                }
            }
        } else if (object instanceof OfflineDownloadData) {
            // Offline items take their text and image straight from the download record. Share and
            // the third bottom button are hidden here, and nothing in this branch shows them
            // again.
            mPlayerHeaderTitle.setText(((OfflineDownloadData) object).getTitle());
            mPlayerHeaderSubTitle.setText(((OfflineDownloadData) object).getSubTitle());
            Glide.with(getActivity())
                    .asBitmap()
                    .load(ApiUtils.Companion.getAbsoluteImagePath(getActivity(), ((OfflineDownloadData) object).getImageUrl()))
                    .error(Constants.error_image)
                    .into(mPlayerHeaderIcon);
            mTitleView.setText(((OfflineDownloadData) object).getTitle());
            mSubTitleView.setText(((OfflineDownloadData) object).getSubTitle());
            if (playerShareBtn != null) {
                playerShareBtn.setVisibility(View.GONE);
            }
            if (mBottomButton3 != null) {
                mBottomButton3.setVisibility(View.GONE);
            }
        }
    }

    private void showControls() {
    }
    private void updateButtonVisibilities() {

    }
    public void updateNextVideo() {
        // The next-video layout appears only after playback has reached STATE_ENDED and
        // showNextVideo is set. Before it appears, the replay button is hidden.
        if (mNextVideoLayout != null && playBackState == Player.STATE_ENDED && showNextVideo) {
            // When the replay button was showing, the timer reference is dropped first. The
            // CountDownTimer object itself is not cancelled here.
            if (player_replay != null && player_replay.getVisibility() == View.VISIBLE) {
                timer = null;
            }
            showReplayButton(false);
            showNextVideo();
        }
    }

    public void updatePlayerControls() {

        // The error flag is consumed here, so the error text is re-shown once per error.
        if (mIsError) {
            mIsError = false;
            if (error_text_view != null)
                error_text_view.setVisibility(View.VISIBLE);
            // Retry is offered only when the error text equals the no-internet message, compared
            // case-insensitively. Other errors show text without a retry button.
            if (retry_button != null && error_text_view.getText().toString().equalsIgnoreCase(getString(R.string.unable_to_connect_to_internet)))
                retry_button.setVisibility(View.VISIBLE);

        }
        if (errorWarningImg != null)
            errorWarningImg.setVisibility(View.GONE);
            // The watermark is restored only when it was GONE. An INVISIBLE watermark is left
            // unchanged.
            if (waterMark != null && waterMark.getVisibility() == View.GONE)
                waterMark.setVisibility(View.VISIBLE);

    }

    public void updateSurfaceView(boolean isShow) {
        // The player view and its video surface are toggled together. INVISIBLE keeps the layout
        // size while hiding the content.
        if (simpleExoPlayerView != null) {
            simpleExoPlayerView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            if (simpleExoPlayerView.getVideoSurfaceView() != null)
                simpleExoPlayerView.getVideoSurfaceView().setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

            // Marking the SurfaceView secure keeps its content out of screenshots and screen
            // recordings. This runs on every call, whether showing or hiding. Surfaces that are
            // not SurfaceView, such as a TextureView, are not covered.
            if (simpleExoPlayerView.getVideoSurfaceView() instanceof SurfaceView)
                ((SurfaceView) simpleExoPlayerView.getVideoSurfaceView()).setSecure(true);

        }
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        // The bandwidth meter is one static instance shared by all fragments, so bandwidth
        // estimates carry over between sessions. Passing null builds a factory without it. This
        // requires the fragment to be attached, because getActivity() is dereferenced.
        return ((OTTApplication) getActivity().getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    // Hands the same DRM session manager to every media item.
    private static DrmSessionManager drmSessionManagerFor1(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    private static DrmSessionManager drmSessionManagerFor2(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    private static DrmSessionManager drmSessionManagerFor3(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    private static DrmSessionManager drmSessionManagerFor4(DrmSessionManager
                                                                   drmSessionManager, MediaItem mediaItem) {
        return  drmSessionManager;
    }

    @Override
    public DataSource createDataSource() {
        return null;
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        return null;
    }

    @Override
    public int[] getSupportedTypes() {
        return new int[0];
    }

    @Override
    public void onActionItemClicked(Object object, int index, View view, int pos) {

    }

    @Override
    public void onItemClicked(Object object, int pos, ImageView view) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onHeaderClicked(Object object) {

    }


    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        Player.Listener.super.onAudioSessionIdChanged(i);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {
        Player.Listener.super.onDeviceVolumeChanged(i, b);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean b) {
        Player.Listener.super.onIsLoadingChanged(b);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long l) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(l);
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {
        Player.Listener.super.onMediaItemTransition(mediaItem, i);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException e) {
        Player.Listener.super.onPlayerErrorChanged(e);
    }

    @Override
    public void onPlayerStateChanged(boolean b, int i) {
        Player.Listener.super.onPlayerStateChanged(b, i);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo1, int i) {
        Player.Listener.super.onPositionDiscontinuity(positionInfo, positionInfo1, i);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onSeekBackIncrementChanged(long l) {
        Player.Listener.super.onSeekBackIncrementChanged(l);
    }

    @Override
    public void onSeekForwardIncrementChanged(long l) {
        Player.Listener.super.onSeekForwardIncrementChanged(l);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean b) {
        Player.Listener.super.onSkipSilenceEnabledChanged(b);
    }

    @Override
    public void onSurfaceSizeChanged(int i, int i1) {
        Player.Listener.super.onSurfaceSizeChanged(i, i1);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        Player.Listener.super.onTimelineChanged(timeline, i);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVisibilityChange(int i) {

    }

    @Override
    public void onVolumeChanged(float v) {
        Player.Listener.super.onVolumeChanged(v);
    }

    @Override
    public MediaSourceFactory setDrmSessionManagerProvider(@Nullable DrmSessionManagerProvider drmSessionManagerProvider) {
        return null;
    }

    @Override
    public MediaSourceFactory setLoadErrorHandlingPolicy(@Nullable LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        return null;
    }

    // AutoPlay
    @Override
    public void onTriggerAutoPlay(int i) {

    }

}
