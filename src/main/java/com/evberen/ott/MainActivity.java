package com.evberen.ott;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CTInboxStyleConfig;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.appupdate.InAppUpdate;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.fragments.FragmentWebPage;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.detail.ChatFragment;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Main screen host. It implements the player-layout, fragment-host, search, card, download,
 * banner-ad and CleverTap in-app and inbox callbacks, so all of those events arrive on this one
 * activity.
 */
public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener,
        BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {

    private TextView user_name;
    /**
     * Starts as NONE until a button type is set.
     */
    public ButtonType mButtonType = ButtonType.NONE;
    /**
     * These paths start empty, not null, so string comparisons on them do not need a null check.
     */
    public String currentItemtargerPath = "";
    public String deepLinkPath = "";
    public String navigationFrom = "";
    public boolean doSectionsRefresh = false;
    public boolean doListRefresh = false;
    public boolean doViewpagerCacheRefresh = false;
    //Flag To clear EPG Cache
    public boolean doEPGCacheRefresh = false;
    //Flag to refresh player EPG
    public boolean doEPGRefreshOnChangeInPlayer = false;
    //flag that suggests the epg data is refreshed
    public boolean isEPGRefreshed = false;
    private MetaInfoFragment mMetaInfoFragment;
    public UpNextFragment mUpNextFragment;
    private ChatFragment mChatFragment;
    public String isNowPlayingPath = "";
    public Fragment mHomeFragment;
    /**
     * Stays 0 until the portrait width is measured. Do not divide by it before then.
     */
    public int mPortraitWidthInPixels = 0;
    public boolean isMainMenuRefresh = false;
    public RelativeLayout toolbarLogoLayout;
    public LinearLayout toobarLayout;
    public boolean signinPopupVisible = false;
    public ImageView toolbarSearchIcon;
    public RelativeLayout favouritesActionMenuLayout;
    public Fragment mPlayerFragment;
    public List<Menu> mMenuList;
    public boolean selectHomeOnPopFromWebView = false;
    public FragmentWebPage webViewFragment;
    public Fragment searchFragment;
    public ViewPagerFragment viewPagerFragment;
    Handler handler;
    public CustomMaterialSearchView materialSearchView;
    MyRunnableList myRunnableList;
    /**
     * A raw List, so no element type is enforced and readers must cast.
     */
    List activePackagesResponses = new ArrayList<>();
    public boolean isSessionEnding = false;
    private long seekValue = 0;
    public boolean interstitialVideoPlaying = false;
    public boolean bottomBarVisibility = true;
    /**
     * Starts at theme 1. It records which toolbar theme was applied last.
     */
    private int appliedActionBarTheme = 1;
    /**
     * Starts as the home-page source value and is used as the analytics source for the current
     * tab.
     */
    public String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    public WatchWhileLayout mWatchWhileLayout;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    InAppUpdate mInAppUpdate;
    /**
     * The action name and the extra key tag the media-control broadcast that mPIPReceiver handles.
     * Sender and receiver must use the same strings.
     */
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";

    /**
     * Rewind uses its own action and extra key, separate from play and pause.
     */
    private static final String ACTION_MEDIA_REWIND_CONTROL = "media_rewind_control";
    private static final String EXTRA_REWIND_CONTROL_TYPE = "rewind_control_type";
    /**
     * Play, pause and rewind share the same numbers in request codes and control types (1, 2, 3).
     * A request code can then map to its control type without a lookup.
     */
    private static final int REQUEST_PLAY = 1;
    private static final int REQUEST_PAUSE = 2;
    private static final int REQUEST_REWIND = 3;
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int CONTROL_TYPE_REWIND = 3;
    MiniController chromecast_loadingView;
    private String queryString = "";
    String typedQueryString = "";
    String playerScreenSource = "";
    SearchAdapter adapter;
    // cast member varible start //
    public static boolean isGdprDialogShown = false;
    private boolean isClicked = false;
    protected MenuItem castMenu;
    protected MenuItem chromecastMneu;
    protected MiniController mMini;
    private boolean isChromeCastMinimized = false;
    /**
     * Static cast payload. It is shared across instances and kept while the process lives.
     */
    private static JSONObject mCastObject;
    //cast member varible end //
    private String mStreamPollKey = "";
    private boolean isfromSignup = false;
    Fragment currentFragment = null;
    public Dialog dialog;
    /**
     * Built when the activity is constructed, so one listener object exists for the activity's
     * lifetime. The same instance must be passed both when adding and when removing it from the
     * session manager.
     */
    private final SessionManagerListener mSessionManagerListener = new SessionManagerListenerImpl();

    /**
     * Player visibility states held in playerCurrentState. The values 0, 1 and 2 must stay
     * distinct.
     */
    public static final int PLAYER_STATE_HIDED = 0;
    public static final int PLAYER_STATE_MAXIMIZED = 1;
    public static final int PLAYER_STATE_MINIMIZED = 2;
    /**
     * The player starts hidden until it is maximized or minimized.
     */
    private int playerCurrentState = PLAYER_STATE_HIDED;
    private String mPlay = "play";
    private String mPause = "pause";
    private CastContext mCastContext;
    private CastSession mCastSession;
    private SessionManager mSessionManager;
    private MediaRouteActionProvider mMenuMediaRouteActionProvider;
    private Drawable mExternalRouteEnabledDrawable;
    private NestedScrollView detailHeaderLayout;
    private ImageView detailBackgroundImage;
    private ImageView detailPosterImage;
    private Typeface latoRegular;
    private Typeface latoBold;
    private LinearLayout detailHeaderRootLayout;
    private LinearLayoutCompat detailInfoRelativeLayout;
    private AppBarLayout detailsHeaderToolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private LinearLayout splashscreenpopup;
    private RecyclerView menuListRecyclerView;
    private View loginLayout;
    private View loggedInLayout;
    private RelativeLayout accountHeaderLayout;
    private ViewPagerClickListener clickListener;
    private RecyclerViewAdapter mAdapter;
    private TextView userNameTV;
    private TextView userEmailTV;
    private ImageView userIcon;
    private LinearLayout lLayout;
    private Button Button1;
    private TextView Title1;
    private TextView Subtitle;
    private ImageView Logo1;
    private ImageView Logo2;
    private Button Button2;
    private ImageView closeBtn;
    private TextView userIconText;
    private Object itemObject;
    private Object itemObjTemp;
    private boolean isComingFromChromeCast;
    private RelativeLayout main_layout;
    private FrameLayout contentFrameLayout;
    private FrameLayout contentframeLayout;
    private RelativeLayout leftArrowLayout;
    private ImageView leftArrowIv;
    private AppCompatButton signoutButton;
    private ImageView freshChatIcon;
    private ImageView rightArrow;
    private TextView versionTextView;
    private Fragment currentSelectedFragment;
    private boolean hasPlayServices = false;
    private BroadcastReceiver mPIPReceiver;
    /**
     * The builder type needs API 26 (Android O). Only touch it behind a version check.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    PictureInPictureParams.Builder pictureInPictureParamsBuilder;
    /**
     * Static so picture-in-picture state can be read without holding a reference to the activity.
     */
    public static boolean enterPIPMode;
    private FrameLayout mPlayerFragmentContainer;
    private RelativeLayout mbottomLayout;

    /**
     * Static content code and type, shared by all instances. The last writer wins.
     */
    public static String contentCode;
    public static String contentType;
    private ImageView swagUpload;
    /**
     * Request code for the camera permission. It must not collide with other request codes handled
     * in this activity.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 105;
    private ImageView languageImage;
    private ImageView toolbarNotificationIcon;
    private TextView tv_NotificationCount;
    private EPG epgData;
    private EPGProgramsData mEPGProgramsData;
    private EPGUserChannels mEPGUserChannels;
    private AppCompatButton favActionButton;
    private AppCompatButton callButton;
    private ImageView toolbarAppLogo;
    private TextView toolbarAppTitle;
    private AppCompatImageView toolbar_logo;
    private ImageView userProfileIcon;
    private TextView tv_profile;
    private ImageView navBackImage;
    private int bannerAdsBottomMargin;
    private int dimen_110dp;

    private ImageView loggedin_nav_back;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout mDrawerLayout;
    private TabLayout tabLayout;
    private TextView toolbar_title;
    private ImageView imgBack;
    private DownloadTracker downloadTracker;
    private OfflineDownloadData mTargetPath;
    /**
     * Starts empty rather than null, so code can read or add to it without a null check.
     */
    private List<String> unfavList = new ArrayList<>();
    private AdManagerAdView mBannerAdView;
    private InterstitialAd interstitialAd;
    private OrientationUtils mOrientationUtils;


    private boolean isDrawerOpeningState;
    private float mLastAlpha;
    private boolean mRegistered;
    private boolean backToExit = false;
    private AppCompatButton payButton;
    private ImageView payImage;
    private ProgressBar drawerProgressBar;
    private TextView recordButton;
    private TextView toolbar_languageText;


    private View detatilGradientView;

    public static String appPackage;
    private static String userId;
    private TextView toobar_payText;
    private AppCompatButton homePageTestButton;
    public static boolean pageRedirection = false;

    public static String disply_lang;
    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;
    /**
     * A single static CleverTap handle shared across activity instances.
     */
    public static CleverTapAPI cleverTapAPI;
    private int unreadMessageCount = 0;

    /**
     * Per-key record of EPG data state. It starts empty and is never null.
     */
    private HashMap<String, Boolean> epgDataTracker = new HashMap<>();

    private Context mContext;
    CTInboxStyleConfig styleConfig;
    public static boolean showSigninSignup = false;

    private String bannerAdUnit = "";
    /**
     * Ad responses cached per key. A put with an existing key replaces the earlier response.
     */
    private HashMap<String, AdUrlResponse> adsHashMap = new HashMap<>();
    public boolean isAppInBackground = false;
    public boolean canceledPinDialog = false;
    public boolean isProfilesOpen = false;
    /**
     * Starts true, meaning no background request is pending.
     */
    public boolean isBackgroundRequestCompleted = true;
    /**
     * Static, so the restart flag survives the activity being recreated within the same process.
     */
    public static boolean isActivityRestarted = false;
    private boolean lowerDevices = false;
    public static boolean isShowCaseToolTipShown = false;

    public interface ViewPagerClickListener {
        void onClick(View v, int pos, Object obj);
    }

    /**
     * Posted through handler to push search suggestions into the search view. It reads adapter and
     * materialSearchView when it runs, not when it is built, so both must be set by then.
     */
    class MyRunnableList implements Runnable {
        List<String> strings = new ArrayList<>();

        MyRunnableList(List<String> strings) {
            // Keeps the caller's list itself, not a copy. Changes the caller makes before run()
            // fires show up in the adapter.
            this.strings = strings;
        }

        @Override
        public void run() {
            // Data is updated before the adapter is reattached, so the search view binds to the
            // new list.
            adapter.updateData(strings);
            materialSearchView.setAdapter(adapter);
        }
    }
}
