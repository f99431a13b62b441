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
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.WebViewFragment;
import com.evberen.ott.shorts.ShortsFragment;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.UiUtils;
import android.util.SparseArray;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatDelegate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.User;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.evberen.ott.utils.DateHelper;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserSubscriptionOffer;
import android.widget.Toast;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import java.net.URI;
import java.net.URISyntaxException;
import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.appupdate.InAppUpdateListener;
import com.evberen.ott.enums.AdsType;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ottsdk.model.ads.AdUrlType;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewConfiguration;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.Gson;
import com.evberen.ott.adapters.InterstitialStaticPopupAdapter;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.models.AdsResponse;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Preferences;
import org.json.JSONException;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import com.evberen.ottsdk.utils.OttLog;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import java.util.Map;
import android.app.NotificationManager;
import android.view.inputmethod.InputMethodManager;
import com.evberen.ott.activity.LoadScreenActivity;
import android.util.Base64;
import android.util.Log;
import androidx.fragment.app.FragmentManager;
import com.appsflyer.AppsFlyerLib;
import com.evberen.analytics.plugin.utils.Utils;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.model.Params;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.speech.RecognizerIntent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import android.Manifest;
import android.transition.Fade;
import android.view.ViewStub;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.player.offlinedownload.MediaDownloadService;
import com.evberen.ott.utils.UtilsBase;
import android.app.ActivityManager;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.RadioButton;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.evberen.ott.activity.WelcomeVideoActivity;
import com.evberen.ott.cast.ChromeCastManager;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.evberen.ott.models.MockTestList;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evberen.ott.epg.EPGFiltersFragment;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.systemfeatures.Fields;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;
import android.view.LayoutInflater;
import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * Main screen host. It implements the player-layout, fragment-host, search, card, download,
 * banner-ad and CleverTap in-app and inbox callbacks, so all of those events arrive on this one
 * activity.
 */
@SuppressWarnings({"deprecation", "rawtypes", "unchecked", "ResultOfMethodCallIgnored"})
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
     * Static, so the cast object is shared by all instances and outlives restartActivity() for as
     * long as the process lives.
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
    private static String userId = "";
    private TextView toobar_payText;
    private AppCompatButton homePageTestButton;
    public static boolean pageRedirection = false;
    public static String disply_lang = "";
    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;
    /**
     * Static, so it holds the instance from the last call to handleInAppMessaging, shared by every
     * MainActivity instance.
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
    /**
     * Drives all bottom menu navigation. Each tab's tag picks the fragment or page to open and the
     * analytics source recorded for it.
     */
    private TabLayout.OnTabSelectedListener bottomMenuTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            // Set the color filter to the selected tab icon
            if (tab != null && tab.getTag() != null) {
                // A bottom panel click is logged to CleverTap for every tab with a tag, before any
                // navigation happens. A blank tag is sent as an empty string.
                HashMap<String, Object> footerTap = new HashMap<>();
                if (tab.getTag() != null && tab.getTag().toString().trim().length() > 0) {
                    footerTap.put("footer_button", tab.getTag().toString());
                } else {
                    footerTap.put("footer_button", "");
                }
                AnalyticsUtils.getInstance().trackEventForCleverTap("bottom_panel_clicked", footerTap);
                setVisibilityOfTabIndicator(tab, View.VISIBLE);
                // Blocks background actions while the tab switch runs; the delayed runnable at the
                // end of this method is the only place in this listener that lifts the block
                // again.
                restrictBackgroundActions(true);

                // The background color is reset to the home color on every selection, including
                // tabs that go on to open web views or other pages.
                main_layout.setBackgroundColor(getResources().getColor(R.color.home_bg_color));
                String tabTitle = tab.getTag().toString();
                // The tag is used as the key for the menu position. All later lookups in mMenuList
                // and in the tab layout index by this position.
                int menuPosition = getMenuPosition(tabTitle);
                UiUtils.isNetworkConnected(MainActivity.this);
                enableToolBarLogo(false, "");
                // On lower devices the selected icon and label are tinted by menu position instead
                // of through the tab's own view. The plans tab is excluded.
                if (lowerDevices && !tab.getTag().toString().equalsIgnoreCase("plans")){
                    tabLayout.getTabAt(menuPosition).getIcon().setColorFilter(getResources().getColor(R.color.tab_selected_color), PorterDuff.Mode.SRC_IN);
                    ((TextView)tabLayout.getTabAt(menuPosition).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(MainActivity.this,R.color.white));
                }
                // Home and plans tabs are left out of the selected tint. After dark gets its own
                // drawable, and its filter is cleared, which overrides the tint set just before.
                if (!tab.getTag().toString().equalsIgnoreCase("home") && !tab.getTag().toString().equalsIgnoreCase("home_m") && !tab.getTag().toString().equalsIgnoreCase("home_mobile") && !tab.getTag().toString().equalsIgnoreCase("plans")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.tab_selected_color));
                    ((TextView)tabLayout.getTabAt(menuPosition).getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(MainActivity.this,R.color.tab_selected_color));
                }if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                }
                // Plans keeps the untinted icon, and only its label takes the selected color.
                if (tab.getTag().toString().equalsIgnoreCase("plans")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(null);
                    ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(ContextCompat.getColor(MainActivity.this,R.color.tab_selected_color));
                }
                // Each null check guards the next call, so the tab name is pushed to
                // recommendations only when the menu entry and its display text both exist.
                if (mMenuList != null && mMenuList.get(menuPosition) != null && mMenuList.get(menuPosition).getDisplayText() != null) {
                    MyRecoManager.getInstance().setTAB_NAME(mMenuList.get(menuPosition).getDisplayText());
                }
                // The web view check runs before the tag switch. Any menu entry whose target type
                // is "externalbrowser" or "internalbrowser" (matched in any letter case) opens a
                // WebViewFragment, whatever its tag, and the switch below is skipped. This only
                // happens while Configurations.showMenuWebView is on.
                if (Configurations.showMenuWebView && mMenuList != null && mMenuList.get(menuPosition) != null && mMenuList.get(menuPosition).getParams() != null && mMenuList.get(menuPosition).getParams().getTargetType() != null &&
                        (mMenuList.get(menuPosition).getParams().getTargetType().equalsIgnoreCase("externalbrowser") || mMenuList.get(menuPosition).getParams().getTargetType().equalsIgnoreCase("internalbrowser"))) {
                    Bundle bundle = new Bundle();
                    Fragment fragment = new WebViewFragment();
                    bundle.putParcelable("Params", mMenuList.get(menuPosition).getParams());
                    fragment.setArguments(bundle);
                    loadFragment(fragment);
                } else {
                    // Cleared on every non-web-view tab change, before the chosen fragment loads.
                    OTTApplication.updateFavorites = false;
                    // The switch matches the tag exactly, but the color checks above use
                    // equalsIgnoreCase. A tag like "Home" gets the home coloring but falls into
                    // the default branch here.
                    switch (tabTitle) {
                        case "favourites":
                            String defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE;
                            // The page event fires only when the user arrives from a different
                            // tab, and it reports that previous tab as the source menu.
                            // Reselecting the same tab sends nothing. A null currentSelectedTab
                            // also skips the event, but the tag is still set below.
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.FAVOURITES
                                        , null, null, null, AnalyticsUtils.EVENT_PAGE_FAVOURIES, null, map);

                            }
                            // Updated after the event is sent, so the event carries the previous
                            // tab and not this one.
                            currentSelectedTab = defaultFragmentTag;
                            Bundle defaultBundle = new Bundle();
                            Fragment fragment = new HomeFragment();
                            defaultBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                            defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                            defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                            fragment.setArguments(defaultBundle);
                            loadFragment(fragment);
                            break;
                        case "after_dark":
                            String afterDarkFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_AFTER_DARK;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(afterDarkFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.AFTER_DARK, null, null, null, AnalyticsUtils.EVENT_PAGE_AFTER_DARK, null, map);
                            }
                            currentSelectedTab = afterDarkFragmentTag;
                            Bundle afterDarkBundle = new Bundle();
                            Fragment fragment2 = new HomeFragment();
                            afterDarkBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                            afterDarkBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            afterDarkBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                            afterDarkBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                            fragment2.setArguments(afterDarkBundle);
                            loadFragment(fragment2);
                            break;
                        case "home":
                        case "home_m":
                        case "home_mobile":
                            // With sub menus the tab shows a ViewPagerFragment, which also becomes
                            // the click listener. Without them a plain HomeFragment is loaded for
                            // the same menu position.
                            if (isSubMenusAvailable(tabTitle)) {
                                viewPagerFragment = new ViewPagerFragment();
                                clickListener = viewPagerFragment;
                                loadFragment(viewPagerFragment);
                            } else {
                                defaultBundle = new Bundle();
                                fragment = new HomeFragment();
                                // Falls back to an empty title when the tab has no text. The
                                // favourites and default branches instead concatenate with "",
                                // which turns a null text into "null".
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(defaultBundle);
                                loadFragment(fragment);
                            }
                            // For home the fragment is loaded first and the analytics event is
                            // sent afterwards. In catchup the order is reversed. Both orders still
                            // compare against the previous tab.
                            String defaultFragmentTag2 = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag2)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_HOME, null, map);

                            }
                            currentSelectedTab = defaultFragmentTag2;
                            break;

                        case "tvguide":
                        case "guide":
                        case "tv_guide":
                            defaultBundle = new Bundle();
                            fragment = new EPGFragment();
                            defaultBundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                            defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                            defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                            fragment.setArguments(defaultBundle);

                            loadFragment(fragment);

                            // This reuses the local declared in the favourites case. Only the
                            // assignment runs here, so it must stay assigned before use.
                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.GUIDE, null, null, null, AnalyticsUtils.EVENT_PAGE_GUIDE, null, map);

                            }
                            currentSelectedTab = defaultFragmentTag;
                            break;
                        case "catchup":
                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.CATCHUP, null, null, null, AnalyticsUtils.EVENT_PAGE_CATCHUP, null, map);

                            }
                            currentSelectedTab = defaultFragmentTag;
                            // Catchup records its analytics tag before choosing between the pager
                            // and a plain home fragment.
                            if (isSubMenusAvailable(tabTitle)) {
                                viewPagerFragment = new ViewPagerFragment();
                                clickListener = viewPagerFragment;
                                loadFragment(viewPagerFragment);
                            } else {
                                defaultBundle = new Bundle();
                                fragment = new HomeFragment();
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() != null ? tab.getText().toString() : "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() != null ? tab.getText().toString() : "");
                                fragment.setArguments(defaultBundle);
                                loadFragment(fragment);
                            }
                            break;
                        case "settings":
                        case "account":
                        case "account_m":
                            // The account page is launched rather than loaded as a fragment. The
                            // account event uses ScreenType.HOME with the account page event.
                            launchAccountPage();

                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE;
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_ACCOUNT, null, map);
                            }
                            currentSelectedTab = defaultFragmentTag;
                            break;

                        // Search loads no fragment and leaves currentSelectedTab unchanged, so the
                        // next tab's event still reports the tab before search.
                        case "search":
                            staticSearchMenuSorting();
                            break;
                        case "plans":
                            // The plans tab reads the target path straight from the menu entry,
                            // not through getBottoMenuTargetPath.
                            String targetPathPlans = mMenuList.get(menuPosition).getTargetPath();
                            // Set before the plans web page opens, so that home is selected again
                            // when the user comes back from that page.
                            selectHomeOnPopFromWebView = true;
                            launchWebviewPlansPage(targetPathPlans, NavigationConstants.NAV_PLANS);
                            break;
                        case "shorts":
                            Bundle bundle = new Bundle();
                            // When the player is in state 2 it is closed after the shorts fragment
                            // is loaded.
                            Fragment fragmentShorts = new ShortsFragment(mContext);
                            bundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                            fragmentShorts.setArguments(bundle);
                            loadFragment(fragmentShorts);
                            // This compares the raw state value 2 of WatchWhileLayout; other
                            // states leave the player running.
                            if (mWatchWhileLayout.mState == 2) {
                                closePlayer();
                            }
                            break;
                        default:
                            // For unknown tags, the analytics tag is built from the default source
                            // plus the raw tag. For example, tag "movies" gives
                            // ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_movies", so each custom tab is
                            // tracked under its own name.
                            if (isSubMenusAvailable(tab.getTag().toString())) {
                                viewPagerFragment = new ViewPagerFragment();
                                clickListener = viewPagerFragment;
                                loadFragment(viewPagerFragment);
                            } else {
                                defaultBundle = new Bundle();
                                fragment = new HomeFragment();
                                defaultBundle.putString(NavigationConstants.TITLE, tab.getText() + "");
                                defaultBundle.putString(NavigationConstants.MENU_ITEM_CODE, getBottoMenuTargetPath(tabTitle));
                                defaultBundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
                                defaultBundle.putString(NavigationConstants.NAV_FROM_PATH, tab.getText() + "");
                                fragment.setArguments(defaultBundle);
                                loadFragment(fragment);
                            }

                            defaultFragmentTag = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString();
                            if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(defaultFragmentTag)) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                                CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                                AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.NONE
                                        , null, null, null, AnalyticsUtils.EVENT_PAGE_DEFAULT, null, map);

                            }

                            currentSelectedTab = defaultFragmentTag;
                            break;
                    }
                }
            }
            // Background actions are re-enabled 100 ms after every selection, including one whose
            // tab or tag is null, so a quick second tap cannot start work while the new tab's
            // fragment is still being loaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restrictBackgroundActions(false);
                }
            }, 100);

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setVisibilityOfTabIndicator(tab, View.INVISIBLE);
            // Plans keeps the selected label color even when unselected. Home tabs keep their
            // current colors, and all other tabs revert to the unselected tint.
            if (!tab.getTag().toString().equalsIgnoreCase("plans")) {
                if (!tab.getTag().toString().equalsIgnoreCase("home") && !tab.getTag().toString().equalsIgnoreCase("home_m") && !tab.getTag().toString().equalsIgnoreCase("home_mobile")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));
                }
                // After dark gets its drawable set back on unselect, matching the selected branch
                // that also sets it.
                if (tab.getTag().toString().equalsIgnoreCase("after_dark")) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_after_dark));
                    ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_un_selected_color));
                }
            } else {
                ((TextView)tab.getCustomView().findViewById(R.id.tabContent)).setTextColor(getResources().getColor(R.color.tab_selected_color));

            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            CustomLog.e("onTabSelectListener2", "onTabReselected");
            // Reselecting a tab only acts when a ViewPagerFragment is in the content frame. It
            // then returns the pager to the home position, whatever the reselected tab is.
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
                viewPagerFragment.setCurrentTab(getMenuPosition("home"));
            }
        }
    };


    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Each handler picks the page by tab tag and moves the pager with
     * setCurrentTab(getMenuPosition(tag)). An analytics page event fires only when the previous
     * tab differs from the new one, and it carries the previous tab as the source menu.
     * currentSelectedTab is updated after the event, so the event sees the tab the user came from.
     */
    private TabLayout.OnTabSelectedListener onTabSelectListener1 = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null && tab.getTag() != null) {
                // On lowerDevices the tab icon is tinted by hand with SRC_IN, so selected and
                // unselected colours come from these listeners rather than from a state list. This
                // relies on getMenuPosition returning a valid tab index; otherwise getTabAt
                // returns null and the icon call throws.
                if (lowerDevices) {
                    tabLayout.getTabAt(getMenuPosition(tab.getTag().toString())).getIcon()
                            .setColorFilter(getResources().getColor(R.color.tab_selected_color), PorterDuff.Mode.SRC_IN);
                }
                CustomLog.d("testtt", "tab2" + tab.getTag().toString());


                // Tags outside the five known pages fall to default, which also collapses the
                // toolbar. Their analytics key is the default source joined to the tag, e.g. "x" +
                // "_" + "movies", so two custom tabs count as different pages.
                switch (tab.getTag().toString()) {
                    case "home":
                        if (viewPagerFragment != null) {
                            viewPagerFragment.setCurrentTab(getMenuPosition("home"));
                        }
                        // With a null currentSelectedTab no event is sent, but the field is still
                        // set below, so tracking resumes from the next switch.
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, AnalyticsUtils.EVENT_PAGE_HOME, null, attributes);

                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;

                        break;

                    case "catchup":
                        if (viewPagerFragment != null) {
                            viewPagerFragment.setCurrentTab(getMenuPosition("catchup"));
                        }
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.CATCHUP, null, null, null, AnalyticsUtils.EVENT_PAGE_CATCHUP, null, attributes);

                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_CATCHUP_PAGE;

                        break;
                    case "favourites":
                        if (viewPagerFragment != null) {
                            viewPagerFragment.setCurrentTab(getMenuPosition("favourites"));
                        }
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.FAVOURITES, null, null, null, AnalyticsUtils.EVENT_PAGE_FAVOURIES, null, attributes);

                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_FAVOURITES_PAGE;
                        break;
                    case "settings":
                        if (viewPagerFragment != null) {
                            viewPagerFragment.setCurrentTab(getMenuPosition("settings"));
                        }
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SETTINGS, null, null, null, AnalyticsUtils.EVENT_PAGE_SETTINGS, null, attributes);

                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE;
                        break;
                    case "guide":
                        if (viewPagerFragment != null) {
                            viewPagerFragment.setCurrentTab(getMenuPosition("guide"));
                        }
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE)) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.GUIDE, null, null, null, AnalyticsUtils.EVENT_PAGE_GUIDE, null, attributes);

                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_GUIDE_PAGE;
                        break;
                    default:
                        expandToolBar(false);
                        if (viewPagerFragment != null) {
                            viewPagerFragment.setCurrentTab(getMenuPosition(tab.getTag().toString()));
                        }
                        // The key compared here must match the one assigned below, or every
                        // reselect of a custom tab would log a page event.
                        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString())) {
                            HashMap<String, String> attributes = new HashMap<String, String>();
                            attributes.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);
                            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
                            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.NONE, null, null, null, AnalyticsUtils.EVENT_PAGE_DEFAULT, null, attributes);

                        }
                        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DEFAULT + "_" + tab.getTag().toString();
                        break;
                }

            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // tab.getTag() is not null-checked here, unlike onTabSelected, so every tab reaching
            // this path on lowerDevices needs a tag.
            if (lowerDevices) {
                tabLayout.getTabAt(getMenuPosition(tab.getTag().toString())).getIcon()
                        .setColorFilter(getResources().getColor(R.color.tab_un_selected_color), PorterDuff.Mode.SRC_IN);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * isClick is a debounce flag; isClickedRunnable clears it when posted on clickHandler.
     * clickHandler is built with the no-arg Handler constructor, so it binds to the looper of the
     * thread that creates the activity.
     */
    private boolean isClick = false;
    public Handler clickHandler = new Handler();
    /**
     * Resets the click guard. goToDetail sets isClick and posts this with a 1000 ms delay, so a
     * second detail tap within that second is ignored.
     */
    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
        }
    };

    /**
     * Registers remote-media callbacks only when a cast session with a remote media client already
     * exists; with no current session nothing is registered. mSessionManager must be set before
     * this is called.
     */
    private void addCastSessionListener() {
        mCastSession = mSessionManager.getCurrentCastSession();
        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
            mCastSession.getRemoteMediaClient().registerCallback(getRemoteMediaCallBack());
        }
    }

    /**
     * Keeps the picture-in-picture action in step with playback: once video starts the action
     * offers pause, and once it stops the action offers play.
     */
    private ExoPlayerFragment.VideoListener mVideoListner = new ExoPlayerFragment.VideoListener() {
        @Override
        public void onVideoStarted() {
            updatePictureInPictureActions(R.drawable.ic_player_pause, mPause, 2, 2);

        }

        @Override
        public void onVideoStopped() {
            updatePictureInPictureActions(R.drawable.ic_player_play, mPlay, 1, 1);

        }
    };

    /**
     * Runs only when profiles are supported and the content frame currently holds a ListFragment.
     * isProfilesOpen flips on each call without reading the fragment's state, so it stays correct
     * only if every toggle goes through here.
     */
    private void checkAndShowUserProfileDropdown() {
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (fragment instanceof ListFragment) {
                ListFragment listFragment = (ListFragment) fragment;
                listFragment.showHideProfiles();
                isProfilesOpen = !isProfilesOpen;
                setArrowImage();
            }
        }
    }

    /**
     * Sign-out order matters. The signout event is tracked with a user map built from null before
     * the stored user is cleared, then local content for the user is deleted, then preferences are
     * blanked, then downloads are cancelled, and the activity restarts last so that nothing
     * reloads the old session.
     */
    private void clearUserDataOnSignOut() {

        HashMap<String, Object> userDataMap = AnalyticsManager.getInstance().generateUserDataMap(null, false);
        AnalyticsUtils.getInstance().trackEventForCleverTap("signout", userDataMap);
        FirebaseCrashlytics.getInstance().setUserId("");


        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(this);
        if (preferenceManager != null) {
            User user = preferenceManager.getLoggedUser();
            // This local userId hides the static field of the same name. Starting from "" and
            // appending means a logged user is passed as its id string. With no user, the empty
            // string is passed.
            String userId = "";

            if (user != null) {
                userId += user.getUserId();
            }
            // This runs before setLoggedInUser("") because the logged user is read just above to
            // find whose content to delete.
            UiUtils.deleteContentOnSignout((OTTApplication) getApplication(), userId);
            preferenceManager.setLoggedInUser("");
            preferenceManager.setPreferedLanguages("");
            preferenceManager.setPreferedMultiLanguages("");
        }

        FirebaseCrashlytics.getInstance().setUserId("");
        OTTApplication.getInstance().getRecordDataTracker().clear();

        try {
            // offlineDownloadDataList is static and shared. Its size is taken once before the
            // loop, so if onCancelDownload removes entries, valueAt can go out of range. The inner
            // catch lets later downloads still be cancelled when one fails.
            SparseArray<OfflineDownloadData> offlineDownloadDataList = DownloadTracker.offlineDownloadDataList;
            if (offlineDownloadDataList != null && offlineDownloadDataList.size() > 0) {
                int offlineDownloadDataListSize = offlineDownloadDataList.size();
                for (int i = 0; i < offlineDownloadDataListSize; i++) {
                    try {
                        if (downloadTracker != null) {
                            downloadTracker.onCancelDownload(offlineDownloadDataList.valueAt(i));
                        }

                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
        }

        signoutSocialLogins();

        restartActivity();
    }

    /**
     * This is registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires. Scan results go to the lambda.
     */
    ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> handleScanResult(result));

    private void createDetailInfoDataRows(List<Content.DataRow> dataRowList, boolean isProduct) {
        // Clearing first keeps repeated calls from stacking rows; rows are later added at index i,
        // which relies on the container starting empty.
        detailInfoRelativeLayout.removeAllViews();
        // One horizontal wrapper holds the pgrating row above the imdb row. The three layouts are
        // shared across all data rows of a call, so a view tree can be moved from one row to
        // another when both subtypes appear in different rows.
        LinearLayout titleImdbLayout = new LinearLayout(this);
        titleImdbLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleImdbLayout.setGravity(Gravity.CENTER);
        LinearLayout titleImdbLayoutUpper = new LinearLayout(this);
        titleImdbLayoutUpper.setOrientation(LinearLayout.HORIZONTAL);
        titleImdbLayoutUpper.setGravity(Gravity.CENTER);
        LinearLayout titleImdbLayoutBottom = new LinearLayout(this);
        titleImdbLayoutBottom.setOrientation(LinearLayout.HORIZONTAL);
        titleImdbLayoutBottom.setGravity(Gravity.CENTER);
        // Iteration runs one past dataRowList.size(): index 0 is the title row and index i maps to
        // dataRowList.get(i - 1). An empty list still yields the title row alone, and a null list
        // throws before any view is added beyond the cleared container.
        for (int i = 0; i < dataRowList.size() + 1; i++) {
            LinearLayoutCompat llDetailsInfo = new LinearLayoutCompat(this);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            llDetailsInfo.setLayoutParams(params);
            llDetailsInfo.setGravity(Gravity.CENTER);
            int position = 0;
            if (i == 0) {
                TextView titleView = getDetailsTitleLayout(isProduct);
                llDetailsInfo.addView(titleView);

                detailInfoRelativeLayout.addView(llDetailsInfo, i);

            } else {
                // Elements with a null type or subtype throw a NullPointerException in the checks
                // below, since equalsIgnoreCase is called on the returned value.
                List<Content.Elements> elementsList = dataRowList.get(i - 1).getElements();
                position = 0;
                for (int elementPosition = 0; elementPosition < elementsList.size(); elementPosition++) {
                    Content.Elements elements = elementsList.get(elementPosition);
                    // Subtypes excluded here either get their own layout below or are not shown in
                    // this header at all; a text element with any other subtype becomes a plain
                    // centered label.
                    if (elements.getElementType().equalsIgnoreCase("text") &&
                            !elements.getElementSubtype().equalsIgnoreCase("title") &&
                            !elements.getElementSubtype().equalsIgnoreCase("rentalinfo") &&
                            !elements.getElementSubtype().equalsIgnoreCase("cast") &&
                            !elements.getElementSubtype().equalsIgnoreCase("crew") &&
                            !elements.getElementSubtype().equalsIgnoreCase("languageDisplayText") &&
                            !elements.getElementSubtype().equalsIgnoreCase("pgrating") &&
                            !elements.getElementSubtype().equalsIgnoreCase("imdb") &&
                            !elements.getElementSubtype().equalsIgnoreCase("availableIn")) {
                        TextView customTextView = new TextView(this);
                        customTextView.setClickable(elements.getIsClickable());
                        if (elements.getElementSubtype().equalsIgnoreCase("expiryInfo")
                        ) {
                            // expiryInfo data is expected as two parts joined by "@", for example
                            // "Expires in@2 days" shows "Expires in" in red and "2 days" in white.
                            // Any other count of parts shows the whole string in red.
                            String[] dynItems = elements.getData().split("@");
                            if (dynItems.length == 2) {
                                customTextView.setText(Html.fromHtml("<font color=red>" + dynItems[0] + "</font> <font color=white>" + dynItems[1] + "</font>"));
                            } else {
                                customTextView.setText(elements.getData());
                                customTextView.setTextColor(ContextCompat.getColor(this, R.color.red));
                            }
                        } else {
                            // The search and replacement strings are the same, so this leaves the
                            // text unchanged.
                            customTextView.setText(elements.getData().replace("|", "|"));
                            customTextView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                        }
                        customTextView.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_regular));
                        if (elements.getElementSubtype().equalsIgnoreCase("expiryInfo")) {
                            customTextView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_14sp));
                        } else {
                            customTextView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_12sp));
                        }
                        customTextView.setMaxLines(5);
                        customTextView.setGravity(Gravity.CENTER);
                        customTextView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                        // position counts the views added to this row so far, so each new view
                        // goes after the previous ones in element order.
                        llDetailsInfo.addView(customTextView, position);
                        position++;
                    } else {

                        if (elements.getElementType().equalsIgnoreCase("text") &&
                                (elements.getElementSubtype().equalsIgnoreCase("imdb") ||
                                        elements.getElementSubtype().equalsIgnoreCase("pgrating"))) {
                            // A row holding imdb or pgrating stacks its children vertically, so
                            // the rating wrapper sits on its own line rather than beside the other
                            // labels.
                            llDetailsInfo.setOrientation(LinearLayout.VERTICAL);
                            if (elements.getElementSubtype().equalsIgnoreCase("pgrating")) {
                                TextView pgRatingView = new TextView(this);
                                pgRatingView.setText("  " + elements.getData() + "  ");
                                pgRatingView.setClickable(elements.getIsClickable());
                                pgRatingView.setTextColor(ContextCompat.getColor(this, R.color.details_header_othertext_color));
                                pgRatingView.setTypeface(ResourcesCompat.getFont(pgRatingView.getContext(), R.font.poppins_regular));
                                pgRatingView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.text_size_9));
                                pgRatingView.setPadding(
                                        UiUtils.getDimension(getResources(), R.dimen.text_size_8),
                                        UiUtils.getDimension(getResources(), R.dimen.card_radius),
                                        UiUtils.getDimension(getResources(), R.dimen.text_size_8),
                                        UiUtils.getDimension(getResources(), R.dimen.or_image_height));
                                pgRatingView.setBackground(getResources().getDrawable(R.drawable.background_age_rating_details));
                                pgRatingView.setGravity(Gravity.CENTER);

                                titleImdbLayoutUpper.addView(pgRatingView);
                                // If the wrapper already holds the imdb row, it is rebuilt as
                                // upper-then-bottom so pgrating always appears above imdb
                                // whichever arrives first. It is then re-added at position - 1,
                                // the slot it held before.
                                if (titleImdbLayout.getChildCount() != 0 && titleImdbLayout.getChildCount() > 0) {
                                    titleImdbLayout.removeView(titleImdbLayoutBottom);
                                    llDetailsInfo.removeView(titleImdbLayout);
                                    titleImdbLayout.addView(titleImdbLayoutUpper);
                                    titleImdbLayout.addView(titleImdbLayoutBottom);
                                    llDetailsInfo.addView(titleImdbLayout, position - 1);
                                } else {
                                    titleImdbLayout.addView(titleImdbLayoutUpper);
                                    llDetailsInfo.addView(titleImdbLayout, position);
                                }
                                // Advances past the wrapper. The imdb branch does not advance
                                // position when the wrapper already existed, so the pair occupies
                                // a single slot.
                                position++;
                            }
                            if (elements.getElementSubtype().equalsIgnoreCase("imdb")) {
                                TextView pipeView = new TextView(this);
                                pipeView.setText("|");
                                pipeView.setClickable(elements.getIsClickable());
                                pipeView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                pipeView.setTypeface(ResourcesCompat.getFont(pipeView.getContext(), R.font.poppins_regular));
                                pipeView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_12sp));
                                pipeView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                                pipeView.setGravity(Gravity.CENTER);
                                titleImdbLayoutBottom.addView(pipeView);

                                ImageView imdbImageView = new ImageView(this);
                                imdbImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_imdb));
                                titleImdbLayoutBottom.addView(imdbImageView);

                                TextView imdbNumberView = new TextView(this);
                                imdbNumberView.setText(elements.getData());
                                imdbNumberView.setClickable(elements.getIsClickable());
                                imdbNumberView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                imdbNumberView.setTypeface(ResourcesCompat.getFont(imdbNumberView.getContext(), R.font.poppins_regular));
                                imdbNumberView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_12sp));
                                imdbNumberView.setPadding(
                                        UiUtils.getDimension(getResources(), R.dimen.detail_paddingLeft),
                                        UiUtils.getDimension(getResources(), R.dimen.text_size_6),
                                        0,
                                        0);
                                imdbNumberView.setGravity(Gravity.CENTER);
                                titleImdbLayoutBottom.addView(imdbNumberView);
                                // Same reordering as the pgrating case: upper is removed and
                                // re-added before bottom so the order stays pgrating then imdb.
                                if (titleImdbLayout.getChildCount() != 0 && titleImdbLayout.getChildCount() > 0) {
                                    titleImdbLayout.removeView(titleImdbLayoutUpper);
                                    llDetailsInfo.removeView(titleImdbLayout);
                                    titleImdbLayout.addView(titleImdbLayoutUpper);
                                    titleImdbLayout.addView(titleImdbLayoutBottom);
                                    llDetailsInfo.addView(titleImdbLayout, position - 1);
                                } else {
                                    titleImdbLayout.addView(titleImdbLayoutBottom);
                                    llDetailsInfo.addView(titleImdbLayout, position);
                                }
                            } else {
                                // the pg rating has already advanced the position
                                continue;
                            }
                        } else if (elements.getElementType().equalsIgnoreCase("marker")) {
                            if (elements.getElementSubtype().equalsIgnoreCase("rating")) {
                                TextView ratingView = new TextView(this);
                                ratingView.setText(elements.getData());
                                ratingView.setClickable(elements.getIsClickable());
                                ratingView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                ratingView.setTypeface(ResourcesCompat.getFont(ratingView.getContext(), R.font.poppins_bold));
                                ratingView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                                ratingView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rating_star, 0, 0, 0);
                                ratingView.setCompoundDrawablePadding(10);
                                ratingView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.detail_rating_size));
                                ratingView.setGravity(Gravity.CENTER);
                                llDetailsInfo.addView(ratingView, position);
                            } else if (elements.getElementSubtype().equalsIgnoreCase("duration")) {
                                TextView durationView = new TextView(this);
                                durationView.setText(elements.getData());
                                durationView.setClickable(elements.getIsClickable());
                                durationView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.details_header_movietext_color : R.color.details_header_othertext_color));
                                durationView.setTypeface(ResourcesCompat.getFont(durationView.getContext(), R.font.poppins_bold));
                                durationView.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0);
                                durationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock, 0, 0, 0);
                                durationView.setCompoundDrawablePadding(10);
                                durationView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.detail_subtitle_size));
                                durationView.setGravity(Gravity.CENTER);
                                llDetailsInfo.addView(durationView, position);
                            } else if (elements.getElementSubtype().equalsIgnoreCase("hd")) {
                                ImageView hdIcon = new ImageView(this);
                                hdIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hd_icon));
                                hdIcon.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                                llDetailsInfo.addView(hdIcon, position);
                            } else if (elements.getElementSubtype().equalsIgnoreCase("cc")) {
                                ImageView ccIcon = new ImageView(this);
                                ccIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cc_icon));
                                ccIcon.setPadding(UiUtils.getDimension(getResources(), R.dimen.detail_text_padding_left), 0, 0, 0);
                                llDetailsInfo.addView(ccIcon, position);

                            } else {
                                // Unknown marker subtypes add nothing, so position must not
                                // advance.
                                continue;
                            }
                        } else {
                            if (elements.getElementSubtype().equalsIgnoreCase("pgrating")) {
                                TextView pgRatingView = new TextView(this);
                                pgRatingView.setText(elements.getData());
                                pgRatingView.setClickable(false);
                                pgRatingView.setTextColor(ContextCompat.getColor(this, isProduct ? R.color.roller_poster_title_color : R.color.details_header_othertext_color));
                                pgRatingView.setTypeface(ResourcesCompat.getFont(pgRatingView.getContext(), R.font.lato_regular));
                                pgRatingView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.text_size_11));
                                pgRatingView.setCompoundDrawablePadding(10);
                                pgRatingView.setGravity(Gravity.CENTER);
                                pgRatingView.setPadding(UiUtils.getDimension(getResources(), R.dimen.margin_default_6), 0, UiUtils.getDimension(getResources(), R.dimen.margin_default_6), 0);
                                pgRatingView.setBackground(getResources().getDrawable(R.drawable.background_age_rating));
                                llDetailsInfo.addView(pgRatingView, position);
                                position++;
                            }
                            // This pgrating branch advances position itself, and any other element
                            // reaching here adds no view, so the shared increment below is skipped
                            // in both cases.
                            continue;
                        }
                        // Reached only after an imdb wrapper or a marker view was added.
                        position++;
                    }
                }
                // Inserted at index i so the rows keep the same order as dataRowList, following
                // the title row at index 0.
                detailInfoRelativeLayout.addView(llDetailsInfo, i);
            }
        }
    }

    private void expandToolbar(boolean expand, boolean animate) {
        // The animate argument is ignored; expansion always happens without animation.
        appBarLayout.setExpanded(expand, false);
    }

    private void fetchUserSubscriptionOffer() {
        OttSDK ottSDK = OttSDK.getInstance();
        // If either the SDK instance or its user manager is null, nothing is requested and no
        // progress bar is shown.
        if (ottSDK != null) {
            UserManager userManager = ottSDK.getUserManager();
            if (userManager != null) {
                // Both callbacks hide the progress bar, so it never stays up after a response. The
                // dialog opens only for a non-null offer.
                showProgressBar();
                userManager.getUserSubscriptionOffer(new UserManager.UserCallback<UserSubscriptionOffer>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        hideProgressBar();
                    }

                    @Override
                    public void onSuccess(UserSubscriptionOffer t) {
                        hideProgressBar();
                        if (t != null) {
                            showUserSubscriptionOfferDialog(t);
                        }
                    }
                });
            }
        }
    }

    private void generateProfileTV(String name) {

        String profileName = "";
        // A null or blank name clears the label. Otherwise the label shows up to two initials, for
        // example "John Ronald Smith" gives "JR" and "Anna" gives "A".
        if (name != null && name.trim().length() >= 1) {
            if (name.contains(" ")) {
                String[] profileWordsList = name.split(" ");
                if (profileWordsList.length > 0) {
                    for (int nameCount = 0; nameCount < profileWordsList.length; nameCount++) {
                        // Empty pieces come from repeated spaces, such as "A  B", and are skipped
                        // so they do not stop an initial being taken.
                        if (profileWordsList[nameCount].length() > 0)
                            profileName = profileName + profileWordsList[nameCount].charAt(0);
                        if (profileName.length() == 2)
                            break;
                    }
                }
                tv_profile.setText(profileName);
            } else {
                // A single word takes its first character as-is. A name with leading spaces but no
                // inner space cannot reach here because it contains a space.
                tv_profile.setText("" + name.charAt(0));
            }
        } else {
            tv_profile.setText("");
        }
    }

    private void getConfigurationData() {
        ApiUtils.Companion.getUtilApplicationManager(mContext).getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success and failure both restart the activity and lift the background
                // restriction, so the screen recovers even when the configuration fetch fails. The
                // isFinishing check avoids restarting a screen that is already closing.
                if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                    restartActivity();
                    restrictBackgroundActions(false);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                    restartActivity();
                    restrictBackgroundActions(false);
                }
            }
        });
    }

    private TextView getDetailsTitleLayout(boolean isProduct) {
        TextView customTextView = new TextView(this);
        // The title text is copied from the toolbar at call time, so the toolbar title must
        // already be set before the detail rows are built.
        customTextView.setText(toolbar_title.getText());
        customTextView.setTextColor(ContextCompat.getColor(this, R.color.details_header_othertext_color));
        customTextView.setTypeface(ResourcesCompat.getFont(this, R.font.poppins_regular));
        customTextView.setGravity(Gravity.CENTER);
        customTextView.setTextSize(UiUtils.getDimension(getResources(), R.dimen.textsize_20sp));
        return customTextView;
    }

    private void getLocalCurrentTime() {
        ApiUtils.Companion.getUtilMediaCatalogManager(mContext).getCurrenEpochTime(new MediaCatalogManager.MediaCatalogCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                    // The server epoch time is stored only while the activity is alive; a failure
                    // leaves the previously stored time unchanged.
                    DateHelper.getInstance().setCurrentLocalTime(response);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
    }

    // Returns position - 1 if a "search" menu entry comes before the given position, otherwise 0
    // rather than position itself. For example, with search at index 1, position 3 gives 2, while
    // with no search entry, position 3 gives 0.
    private int getMenuTabPosition(int position) {
        int temp = 0;
        for (int i = 0; i < position; i++) {
            if (mMenuList.get(i).getCode().equalsIgnoreCase("search")) {
                temp = position - 1;
                break;
            }
        }
        return temp;
    }

    private RemoteMediaClient.Callback getRemoteMediaCallBack() {
        RemoteMediaClient.Callback mediaClient = new RemoteMediaClient.Callback() {

            @Override
            public void onMetadataUpdated() {
                // The cast player is updated on every metadata change, before the session is
                // checked, so it runs even with no session.
                updateCastPlayer(false);

                if (mCastSession != null) {
                    CustomLog.e("Chromecast", "onMetadataUpdated" + mCastSession.isConnected());
                    if (mCastSession.isConnected()) {
                        // The bottom bar tracks the connection state: it is visible while a
                        // session is connected and hidden otherwise.
                        mbottomLayout.setVisibility(View.VISIBLE);
                        if (mCastSession.getRemoteMediaClient() != null) {
                            CustomLog.e("Chromecast", "onMetadataUpdated content is playing" + mCastSession.isConnected());
                            updateUI(dimen_110dp);
                        }
                    } else {
                        mbottomLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPreloadStatusUpdated() {
                super.onPreloadStatusUpdated();
            }

            @Override
            public void onQueueStatusUpdated() {
                super.onQueueStatusUpdated();
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                super.onSendingRemoteMediaRequest();
            }

            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                    RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                    MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                    // Player states 0 and 1 are checked together. Only an error or interrupted
                    // idle reason clears the cast loading indicator; a plain finish or a missing
                    // reason leaves it as it is.
                    if (mediaStatus != null && (mediaStatus.getPlayerState() == 1 || mediaStatus.getPlayerState() == 0)) {
                        if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_NONE) {
                            CustomLog.e("mediaStatus", "IDLE_REASON_NONE");

                        } else if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_ERROR || mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_INTERRUPTED) {
                            CustomLog.e("mediaStatus", " Error or interrupted");
                            showChromecastLoading(false);
                        }
                    }
                }
            }
        };
        return mediaClient;
    }

    private void goToDialScreen() {
        Configs configData = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
        // Nothing happens when configs or the calling number are absent.
        if (null != configData && null != configData.getCallingNumber()) {
            String number = configData.getCallingNumber();
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call, so no call permission is needed.
            Intent i = new Intent(Intent.ACTION_DIAL);
            try {
                i.setData(Uri.parse("tel:" + number));
                startActivity(i);
            } catch (ActivityNotFoundException activityException) {
            }
        }
    }
    /**
     * Handle back stack.
     *
     * @return the boolean
     */
    private boolean handleBackStack() {
        // Back-stack depth is read once, before any pop below, so every branch reasons about the
        // depth as it was when back was pressed.
        int currentStack = getSupportFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        if (fragment != null && fragment instanceof PaymentGateWaysFragment) {
            restrictBackgroundActions(false);
        }else if(fragment != null && fragment instanceof OfflineDownloadListFragment){
            if (UiUtils.isNetworkConnected(this)) {
                showBottomBar(true);
            }
        }

        // playerCurrentState selects the back behaviour: 0 handles the fragment stack only, 1
        // docks the player into its minimized form, and 2 handles the stack first and only slides
        // the player away once the stack is empty.
        switch (playerCurrentState) {
            case PLAYER_STATE_HIDED:
                isNowPlayingPath = "";
               try{
                   // With exactly one entry, the offline downloads list and no network, the first
                   // back press shows a toast and arms backToExit, and a second press within 3000
                   // ms finishes the activity. When online, the press falls through to the normal
                   // pop below.
                   if (currentStack == 1) {
                       Fragment childFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                       if (childFragment != null && childFragment instanceof OfflineDownloadListFragment) {
                           if (!UiUtils.isNetworkConnected(this)) {
                               if (!backToExit) {
                                   backToExit = true;
                                   Toast.makeText(this, getResources().getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show();
                                   // Clears the flag after 3000 ms so that a later single press
                                   // shows the toast again instead of closing.
                                   new Handler().postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           backToExit = false;
                                       }
                                   }, 3000);
                                   return false;
                               } else {
                                   finish();
                                   return true;
                               }
                           }
                       } else {
                           showBottomBar(true);
                       }
                   }
               }catch (Exception e){}
                // Two or more entries means the pop below still leaves a pushed screen on top, so
                // the bottom bar stays hidden.
                if (currentStack > 1) {
                    showBottomBar(false);
                }
                // A single entry means this pop returns to the root pager. doSectionsRefresh
                // forces a full rebuild; otherwise the existing pager only reloads its data.
                if (currentStack == 1) {
                    if (doSectionsRefresh)
                        refreshPager();
                    else if (viewPagerFragment != null)
                        viewPagerFragment.refreshData();
                }
                // Returning false when nothing was popped lets the caller fall back to its default
                // handling, such as the drawer or closing the activity.
                if (currentStack >= 1) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                return false;
            case PLAYER_STATE_MAXIMIZED:
                // Leaves immersive mode and fullscreen before minimizing, so the docked player is
                // not laid out over hidden system bars.
                showSystemUI();
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    ((ExoPlayerFragment) mPlayerFragment).switchFullscreen(false);
                }
                mWatchWhileLayout.minimize(true);
                // The banner offset depends on whether the bottom bar sits under the docked
                // player, so it is chosen before setBannerAdsMargin applies it.
                if (isBottomBarVisible()) {
                    bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
                } else {
                    bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
                }
                setBannerAdsMargin();
                if (mWatchWhileLayout.mIsFullscreen) {
                    mWatchWhileLayout.exitFullscreenToMinimize();
                }
                updateUI(dimen_110dp);
                // The offline downloads screen keeps the bottom bar hidden even while the player
                // is docked.
                Fragment offlineDownloadFrag = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (offlineDownloadFrag != null && offlineDownloadFrag instanceof OfflineDownloadListFragment) {
                    showBottomBar(false);
                }
                return true;
            case PLAYER_STATE_MINIMIZED:
                // Offline on the downloads list with one entry: the player slides away and the
                // list stays, because popping it would leave nothing usable without a network.
                if (currentStack == 1) {
                    try{
                        Fragment childFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                        if (childFragment != null && childFragment instanceof OfflineDownloadListFragment) {
                            if (!UiUtils.isNetworkConnected(this)) {
                                ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex = 2;
                                mWatchWhileLayout.slideHorizontal(true);
                                return true;
                            }
                        } else {
                            showBottomBar(true);
                        }
                    }catch (Exception e){}
                }
                if (currentStack > 1) {
                    showBottomBar(false);
                }
                if (currentStack == 1) {
                    if (doSectionsRefresh)
                        refreshPager();
                    else if (viewPagerFragment != null)
                        viewPagerFragment.refreshData();
                }
                // In this state the fragment stack is unwound first, and the player is dismissed
                // only when the stack is already empty.
                if (currentStack >= 1) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }
                ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex = 2;
                mWatchWhileLayout.slideHorizontal(true);
                return true;
        }
        return false;
    }

    /**
     * Handle HamBurger menu
     *
     * @return the boolean
     */
    private boolean handleHamBurgerMenu(boolean handleHamBurger) {
        int currentStack = getSupportFragmentManager().getBackStackEntryCount();
        // The drawer is only reachable on the root screen. With any back-stack entry, both the
        // hamburger and back go to handleBackStack.
        if (currentStack < 1) {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (handleHamBurger) {
                // The hamburger toggles the drawer. Opening it returns true and refreshes the
                // slider menu contents; closing it returns false.
                if (!drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.openDrawer(Gravity.START);
                    updateSliderMenu();
                    return true;
                } else {
                    drawerLayout.closeDrawer(Gravity.START);
                    return false;
                }
            } else {
                if (handleBackStack()) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (handleBackStack()) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void initUIelements() {
        Handler handler = new Handler();
        // Deferred by 50 ms and skipped if the activity is finishing, so that a close during
        // startup does not build fragments on a dying activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    List<Menu> tabMenu = ApiUtils.Companion.getUtilApplicationManager(mContext).getMenuList();
                    // An empty or null menu list means configuration has not been loaded yet, so
                    // it is fetched instead of building the tabs.
                    if (tabMenu != null && tabMenu.size() != 0) {
                        updateTabItemsNew(tabMenu);
                        OTTAnalytics.AnalyticsInitialization.initAnalytics(MainActivity.this);
                        updateSliderMenu();
                        mMetaInfoFragment = new MetaInfoFragment();
                        // commitAllowingStateLoss lets this delayed commit run even if the state
                        // has already been saved.
                        getSupportFragmentManager().beginTransaction().replace(R.id.meta_info_fragment, mMetaInfoFragment).commitAllowingStateLoss();
                        mUpNextFragment = new UpNextFragment();
                        mChatFragment = new ChatFragment();
                        mWatchWhileLayout = findViewById(R.id.watch_while_layout);
                        mWatchWhileLayout.setListener(MainActivity.this);
                        menuListRecyclerView.setAdapter(mAdapter);
                        getLocalCurrentTime();
                        NavigationUtils.itemClickActionInProgress = false;
                        CustomLog.e("mainactivity", "step 14");
                        mExternalRouteEnabledDrawable = getMediaRouteButtonDrawable(MainActivity.this);
                    } else {
                        getConfigurationData();
                    }
                }
            }
        }, 50);
    }

    /**
     * Returns true only when obj refers to the same path, ignoring case, as the item now playing
     * in the ExoPlayerFragment. obj may be a ContentPage, a Card or a path String; any other type,
     * a null obj or no current item gives false.
     */
    private boolean isValidStreamingContent(Object obj) {
        boolean isExist = false;
        if (obj == null) {
            return false;
        }
        if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
            Object contentPage = ((ExoPlayerFragment) mPlayerFragment).getCurrentPlayingItem();
            if (contentPage == null) {
                return false;
            }
            if (contentPage instanceof ContentPage) {
                if (obj instanceof ContentPage) {
                    ContentPage newItem = (ContentPage) obj;
                    if (newItem.getPageInfo() != null &&
                            ((ContentPage) contentPage).getPageInfo().getPath().equalsIgnoreCase(newItem.getPageInfo().getPath())) {
                        return true;
                    }
                } else if (obj instanceof Card) {
                    Card newItem = (Card) obj;
                    if (newItem.getTarget().getPath().equalsIgnoreCase(((ContentPage) contentPage).getPageInfo().getPath())) {
                        return true;
                    }
                } else if (obj instanceof String) {
                    String path = (String) obj;
                    if (path.equalsIgnoreCase(((ContentPage) contentPage).getPageInfo().getPath())) {
                        return true;
                    }
                }
            }
        }
        return isExist;
    }

    private void handleScanResult(ScanIntentResult result) {
        if (result != null && result.getContents() != null) {
            String urlPath = result.getContents();
            // a scanned URL carries the activation code as its last path segment
            if (urlPath.contains("http") || urlPath.contains("https")) {
                try {
                    URI uri = null;
                    uri = new URI(urlPath);
                    String path = uri.getPath();
                    String[] pathSegments = path.split("/");
                    String activationCode = pathSegments[pathSegments.length - 1];
                    urlPath = activationCode;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    urlPath = "";
                }
            }
            startActivity(new Intent(MainActivity.this, ActivateDeviceFragment.class)
                    .putExtra("activationCode", urlPath));
        } else {
            // This branch is also reached when result itself is null, and getOriginalIntent is
            // then called on it.
            Intent originalIntent = result.getOriginalIntent();
            if (originalIntent != null && originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                Toast.makeText(this, "Cancelled due to missing camera permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void launchAccountPage() {
        enableToolBarLogo(false, "");
        Bundle bundle = new Bundle();
        Fragment fragment = new ListFragment();
        bundle.putSerializable("type", ListType.SETTINGS_MENU);
        fragment.setArguments(bundle);
        loadFragment(fragment);
    }

    private void launchSignupSuccessDialog() {
        try {
            NavigationUtils.showDialog(this, DialogType.REGISTRATION_SUCCESS_DIALOG, new HashMap(),
                    new DialogListener() {
                        @Override
                        public void itemClicked(boolean load, int resultCode, HashMap data) {

                        }

                        @Override
                        public void itemClicked(boolean finish, int resultCode, int position) {
                        }
                    });
        }catch (Exception e){}
    }

    /**
     * The fragment is tagged with its simple class name. For anything other than a ListFragment,
     * the toolbar is reset 500 ms later, but only if no ListFragment has been selected in the
     * meantime.
     */
    private boolean loadFragment(Fragment fragment) {
        currentSelectedFragment = fragment;
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, fragment, "" + fragment.getClass().getSimpleName()).commitAllowingStateLoss();
            if(!(fragment instanceof ListFragment)){
                isProfilesOpen = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(currentSelectedFragment instanceof ListFragment)) {
                            updateToolBar(false, "", false, null);
                        }
                    }
                }, 500);
            }
            return true;
        }
        return false;
    }

    private void handleInappButtonClick(HashMap<String, String> data , String type){
        if(data!=null ) {
            // The inbox is dismissed only for inbox button clicks; in-app notification clicks
            // leave it as it is.
            cleverTapAPI = CleverTapAPI.getDefaultInstance(MainActivity.this);
            if (type.equalsIgnoreCase("InboxButtonClick")) {
                cleverTapAPI.dismissAppInbox();
            }
            String launchUrl = data.containsKey("launchurl") ? data.get("launchurl") : null;
            if (launchUrl != null) {

                // Web links open in the external browser only when isExternal equals "True",
                // ignoring case. Otherwise they open in the in-app web view.
                if (launchUrl.startsWith("http") || launchUrl.startsWith("https")) {
                    if(data.containsKey("isExternal")) {
                        if (data.get("isExternal").equalsIgnoreCase("True")) {
                            NavigationUtils.launchExternalBrowser(MainActivity.this,launchUrl);
                        } else {
                            NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_FROM_NOTIFICATION, launchUrl, "");
                        }
                    }else {
                        NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_FROM_NOTIFICATION, launchUrl, "");
                    }
                } else {
                    // A "flexi" deep link goes to the configured flexi plan site when one is set.
                    // A web URL opens the flexi plans web view; a relative path is routed in the
                    // app without its leading slash. With no site configured, it falls through to
                    // normal routing.
                    if (launchUrl.contains("flexi")) {
                        if (Configurations.flexiPlanWebSiteUrl!= null && Configurations.flexiPlanWebSiteUrl.trim().length() > 0) {
                            String websiteUrl = Configurations.flexiPlanWebSiteUrl;
                            if (websiteUrl.startsWith("http") || websiteUrl.startsWith("https")) {
                                launchWebviewFlexiPlansPage(null, true, NavigationConstants.NAV_FROM_CTAPPINBOX);
                            } else {
                                if(websiteUrl.startsWith("/"))
                                    websiteUrl = websiteUrl.substring(1);
                                NavigationUtils.performItemClickNavigation(MainActivity.this, websiteUrl);
                            }
                            return;
                        }
                    }

                    // In-app routes are passed without a leading slash, so "/movies" becomes
                    // "movies".
                    if(launchUrl.startsWith("/"))
                        launchUrl = launchUrl.substring(1);
                    NavigationUtils.performItemClickNavigation(MainActivity.this, launchUrl);
                }
            }
        }
    }

    private void logOut() {
        showProgressBar();
        OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                hideProgressBar();
                clearUserDataOnSignOut();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (MainActivity.this == null) {
                    return;
                }
                hideProgressBar();
            }
        });
    }

    private void navigateToSignInPage(Intent registrationIntent, boolean isFromSetting, int referenceActivity) {
        registrationIntent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
        if(referenceActivity != -1)
            registrationIntent.putExtra("BACK_NAVIGATION_REFERENCE", referenceActivity);
        if (isFromSetting)
            registrationIntent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
        // Reference 10002 uses request code 101 and every other reference uses 15, so the result
        // handler can tell the two flows apart. A reference of -1 adds no back-navigation extra.
        if(referenceActivity == 10002)
            startActivityForResult(registrationIntent, 101);
        else
            startActivityForResult(registrationIntent, 15);
    }
    private void prepareAds() {
        // Nothing is loaded unless ads are already switched on globally; the assignments to true
        // further down never turn ads back on from this method.
        if (!Configurations.showAds) return;

        // "empty" is the path used when no HomeFragment supplies a target page. The fallback
        // lookup then looks for the key "adtab_empty".
        String currentPath = "empty";
        // The inner check below always sees the bottom bar as visible, because this outer
        // condition already requires it; the contentframe lookup in its else branch never runs
        // from here.
        if (adsHashMap != null && viewPagerFragment != null && isBottomBarVisible()) {
            if (isBottomBarVisible()) {
                if (viewPagerFragment.getFragmentFromViewpager() != null && viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {
                    currentFragment = viewPagerFragment.getFragmentFromViewpager();
                    if (currentFragment instanceof HomeFragment) {
                        currentPath = ((HomeFragment) currentFragment).targetPage;
                    }
                }
            } else {
                currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (currentFragment != null && currentFragment instanceof HomeFragment) {
                    currentPath = ((HomeFragment) currentFragment).targetPage;
                }
            }
            // Ad configs are keyed "adtab_" plus a target path. A missing key leaves the banner
            // layout's visibility as it was, while a key present with no ad types hides it.
            if (adsHashMap.containsKey("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()))) {
                AdUrlResponse response = adsHashMap.get("adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));

                if (response  == null) return;
                List<AdUrlType> adUrlTypes = response.getAdUrlTypes();
                if (adUrlTypes == null || adUrlTypes.size() < 1) {
                    // Fall back to the ads configured for the current page
                    AdUrlResponse pageResponse = adsHashMap.get("adtab_" + currentPath);
                    if (pageResponse != null) {
                        adUrlTypes = pageResponse.getAdUrlTypes();
                    }
                }

                if (adUrlTypes != null && adUrlTypes.size() > 0) {
                    Configurations.showAds = true;

                    boolean bannerAdAvailable = false;
                    // Every entry is examined, so a list with several banner or interstitial
                    // entries triggers one load call per entry. Native ads are only requested when
                    // the visible pager page is a HomeFragment.
                    for (int i = 0; i < adUrlTypes.size(); i++) {
                        if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Banner.toString()) && Configurations.showBannerAds) {
                            loadBannerAd(adUrlTypes.get(i).getAdUnitId());
                            bannerAdAvailable = true;
                            CustomLog.e("DFP ADS", "banner ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Interstitial.toString()) && Configurations.showInterstitialAds) {
                            loadInterstitialAd(adUrlTypes.get(i).getAdUnitId());
                            CustomLog.e("DFP ADS", "interstitial ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Native.toString()) && Configurations.showNativeAds) {
                            if (viewPagerFragment.getFragmentFromViewpager() != null && viewPagerFragment.getFragmentFromViewpager() instanceof HomeFragment) {

                                final AdUrlType.Position nativeAdPositionObject = adUrlTypes.get(i).getPosition();
                                final String adUnitId = adUrlTypes.get(i).getAdUnitId();
                                // The native-ad request is posted 200 ms later and reads the
                                // currentFragment field when it runs, not at posting time. The
                                // flag and a non-empty ad unit id are checked again at that
                                // moment.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Configurations.showNativeAds && nativeAdPositionObject != null && adUnitId != null && !adUnitId.equalsIgnoreCase("")) {
                                            ((HomeFragment) currentFragment).loadNativeAds(nativeAdPositionObject, adUnitId);
                                        }
                                    }
                                }, 200);

                                CustomLog.d("DFP ADS", "interstitial ad available for adtab_" + currentPath);
                            }
                        }
                    }
                    if (!bannerAdAvailable)
                        CustomLog.e("DFP ADS", "not banner ad for  adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                    if (bannerAdsLayout != null) {
                        // The banner container is shown only if at least one banner entry passed
                        // the showBannerAds check; otherwise it is hidden so it takes no space.
                        bannerAdsLayout.setVisibility(bannerAdAvailable ? View.VISIBLE : View.GONE);
                    }
                } else {
                    CustomLog.e("DFP ADS", "No Key/Values in HashMap");
                    if (bannerAdsLayout != null)
                        bannerAdsLayout.setVisibility(View.GONE);
                }
            }
        } else if (adsHashMap != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (currentFragment != null && currentFragment instanceof HomeFragment) {
                currentPath = ((HomeFragment) currentFragment).targetPage;
            }
            if (adsHashMap.containsKey("adtab_" + currentPath)) {
                AdUrlResponse response = adsHashMap.get("adtab_" + currentPath);

                if (response  == null) return;
                List<AdUrlType> adUrlTypes = response.getAdUrlTypes();
                if (adUrlTypes != null && adUrlTypes.size() > 0) {
                    Configurations.showAds = true;

                    boolean bannerAdAvailable = false;
                    for (int i = 0; i < adUrlTypes.size(); i++) {
                        if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Banner.toString()) && Configurations.showBannerAds) {
                            loadBannerAd(adUrlTypes.get(i).getAdUnitId());
                            bannerAdAvailable = true;
                            CustomLog.e("DFP ADS", "banner ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Interstitial.toString()) && Configurations.showInterstitialAds) {
                            loadInterstitialAd(adUrlTypes.get(i).getAdUnitId());
                            CustomLog.e("DFP ADS", "interstitial ad available for adtab_" + currentPath);
                        } else if (adUrlTypes.get(i).getUrlType().equalsIgnoreCase(AdsType.Native.toString()) && Configurations.showNativeAds) {
                            if (currentFragment instanceof HomeFragment) {

                                final AdUrlType.Position nativeAdPositionObject = adUrlTypes.get(i).getPosition();
                                final String adUnitId = adUrlTypes.get(i).getAdUnitId();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Configurations.showNativeAds && nativeAdPositionObject != null && adUnitId != null && !adUnitId.equalsIgnoreCase("")) {
                                            ((HomeFragment) currentFragment).loadNativeAds(nativeAdPositionObject, adUnitId);
                                        }
                                    }
                                }, 200);

                                // This branch still dereferences viewPagerFragment for logging, so
                                // it assumes the pager fragment exists even when the bottom bar is
                                // hidden.
                                CustomLog.d("DFP ADS", "interstitial ad available for adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                            }
                        }
                    }
                    if (!bannerAdAvailable)
                        CustomLog.e("DFP ADS", "not banner ad for  adtab_" + viewPagerFragment.getCurrentMainMenuTargetPath(viewPagerFragment.getCurrentTab()));
                    if (bannerAdsLayout != null) {
                        bannerAdsLayout.setVisibility(bannerAdAvailable ? View.VISIBLE : View.GONE);
                    }
                } else {
                    CustomLog.e("DFP ADS", "No Key/Values in HashMap");
                    if (bannerAdsLayout != null)
                        bannerAdsLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * A refresh runs at once only when the pager is showing. A plain grid clears the pending flag
     * without refreshing, and any other screen, a DetailsFragment included, leaves
     * doSectionsRefresh set so the refresh can happen later.
     */
    private void refreshSections() {
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
            refreshPager();
            doSectionsRefresh = false;
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && !(getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment)) {
            doSectionsRefresh = false;
        } else {
            doSectionsRefresh = true;
        }
    }
    ///////////// * CUSTOM SEARCH CODE ** ////////
    private void searchDataBind() {
        materialSearchView = findViewById(R.id.search);
        materialSearchView.setVoiceSearch(true);
        materialSearchView.setEllipsize(true);
        materialSearchView.setCursorDrawable(R.drawable.search_custom_cursor);
        materialSearchView.setSubmitOnClick(true);
        List<String> arrayList = new ArrayList<>();
        // The adapter starts with no suggestions; results from the suggestion API are put in
        // through updateData.
        adapter = new SearchAdapter(this,
                arrayList.toArray(new String[arrayList.size()]), getResources().getDrawable(R.drawable.search_suggested), false, materialSearchView);
        typedQueryString = "";
        materialSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a suggestion submits it as the query. makeServiceCall is cleared first
                // so that setting the text does not ask for suggestions again, and
                // typedQueryString keeps the picked text for the analytics call on submit.
                materialSearchView.makeServiceCall = false;
                materialSearchView.mSuggestionsListView.setVisibility(View.GONE);
                typedQueryString = (String) adapter.getItem(position);
                materialSearchView.setQuery((String) adapter.getItem(position), true);
            }
        });
        materialSearchView.setOnQueryTextListener(new CustomMaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String newText) {
                // Old suggestions are cleared at once on every keystroke, so stale entries never
                // show while the new request is pending.
                adapter.updateData(new ArrayList<>());
                materialSearchView.setAdapter(adapter);
                ApiUtils.Companion.getUtilMediaCatalogManager(mContext).getSearchSuggestions(newText, false, new MediaCatalogManager.MediaCatalogCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> result) {
                        if (null != MainActivity.this && !MainActivity.this.isFinishing()) {
                            // Only the newest pending suggestion update is kept: an earlier
                            // runnable not yet run is removed before the new one is posted, so
                            // slower, older results cannot overwrite it from the queue.
                            if (myRunnableList != null)
                                handler.removeCallbacks(myRunnableList);
                            myRunnableList = new MyRunnableList(result);
                            handler.post(myRunnableList);
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error errorDetails) {
                        if (null != MainActivity.this && !MainActivity.this.isFinishing()) {

                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries shorter than three characters after trimming are ignored. Returning
                // false leaves the event to the search view's default handling.
                if (query.trim().length() < 3) {
                    return false;
                }
                materialSearchView.hideKeyboardEdit();
                trackSearchEvents(AnalyticsUtils.EVENT_SEARCH_QUERY, query, typedQueryString);
                queryString = query;
                expandToolBar(false);
                showBottomBar(false);
                trackEvent(AnalyticsV2.EVENT_SEARCH, query);
                if (searchFragment != null && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof SearchFragment && getSupportFragmentManager().findFragmentByTag("SearchFragmentCustom") != null)
                    getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("SearchFragmentCustom"));
                // One SearchFragment is created and added to the back stack under the tag
                // "SearchFragmentCustom". Later submissions reuse it through updateSearchData
                // rather than stacking new fragments.
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(NavigationConstants.TITLE, query);
                    bundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_SEARCH);
                    searchFragment.setArguments(bundle);
                    ((SearchFragment) searchFragment).setSearch(true);
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .add(R.id.contentframe, searchFragment, "SearchFragmentCustom")
                            .addToBackStack("SearchFragmentCustom")
                            .commit();
                } else {
                    // Suggestion lookups are turned off while the query text and title are updated
                    // for a repeat search.
                    materialSearchView.makeServiceCall = false;
                    setTitle(query);
                    materialSearchView.requestFocus();
                    ((SearchFragment) searchFragment).updateSearchData(query);
                }
                return false;
            }
        });
        materialSearchView.setOnSearchViewListener(new CustomMaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewClosed() {
                // The last query is forgotten when the search view closes over a non-search grid.
                // onSearchViewShown puts it back only when the grid on screen is a search grid.
                if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && !((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                    queryString = "";
                }
            }

            @Override
            public void onSearchViewShown() {
                if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).isSearch) {
                    materialSearchView.setQuery(queryString, false);
                }
            }

            @Override
            public void onSearchBAckButtonPressed() {
                backStack();
            }
        });
    }
    /**
     * The stored bottom margin is applied only while the banner is visible; a hidden banner keeps
     * its current layout params.
     */
    private void setBannerAdsMargin() {
        if (bannerAdsLayout != null && bannerAdsLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams paramsSimilar = (RelativeLayout.LayoutParams) bannerAdsLayout.getLayoutParams();
            paramsSimilar.bottomMargin = bannerAdsBottomMargin;
            bannerAdsLayout.setLayoutParams(paramsSimilar);
        }
    }
    /**
     * Disabled: the detail header is hidden and the toolbar scrolls away, comes back on any upward
     * scroll and snaps. The toolbar theme is reset only at the root, with an empty back stack.
     * Enabled: the header shows and the bar collapses until only its minimum height is left.
     */
    private void setExpandEnabled(boolean enabled) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (!enabled) {
            detailHeaderLayout.setVisibility(View.GONE);
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            expandToolbar(true, true);
            if (getSupportFragmentManager().getBackStackEntryCount() < 1)
                updateToolBarTheme(1, true);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            detailHeaderLayout.setVisibility(View.VISIBLE);
            expandToolbar(true, false);
        }
        // The changed scroll flags take effect only once the params are set again on the layout.
        collapsingToolbarLayout.setLayoutParams(params);
    }
    /**
     * Only tabs with a tag are changed; such a tab must have a custom view holding
     * selected_tab_indicator, or this throws.
     */
    private void setVisibilityOfTabIndicator(TabLayout.Tab tab, int visibility) {
        if (tab != null && tab.getTag() != null) {
            tab.getCustomView().findViewById(R.id.selected_tab_indicator).setVisibility(visibility);
        }
    }
    /**
     * Sets or clears the given bits in the window's flags and leaves all other bits as they are.
     * For example, flags 0b0110 with bits 0b0010 and on=false gives 0b0100.
     */
    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }
    /**
     * The update check uses the activity's content view as the anchor for its UI. The listener
     * only logs progress and outcome, so a failed or cancelled update has no further effect here.
     */
    private void showAppUpdate() {
        View rootView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Initialize the InAppUpdate object
        mInAppUpdate = new InAppUpdate.Builder(this, rootView)
                .setUpdateType(0)
                .setMyUpdatedListener(new InAppUpdateListener() {
                    @Override
                    public void bytesDownloaded(Long bytesDownloaded) {
                        CustomLog.e("AppUpdate", "bytesdownloaded :: " + bytesDownloaded);
                    }

                    @Override
                    public void totalBytesToDownload(Long totalBytes) {
                        CustomLog.e("AppUpdate", "TotalBytes to Downnload :: " + totalBytes);
                    }

                    @Override
                    public void pending() {
                        CustomLog.e("AppUpdate", "Pending");
                    }

                    @Override
                    public void canceled() {
                        CustomLog.e("AppUpdate", "Canceled");
                    }

                    @Override
                    public void failed() {
                        CustomLog.e("AppUpdate", "Failed");
                    }

                    @Override
                    public void downloaded() {
                        CustomLog.e("AppUpdate", "Downnloaded");
                    }

                    @Override
                    public void message(String message) {
                        CustomLog.e("AppUpdate", "Message :: " + message);
                    }

                    @Override
                    public void notAvailable() {
                        CustomLog.e("AppUpdate", "Message :: NotAvailable");
                    }
                })
                .build();

        // Check for app updates
        mInAppUpdate.checkUpdateAvailable();
    }

    private static final long TWENTYFOUR_HOURS_MILLIS = 24 * 60 * 60 * 1000L;


    /**
     * Runs only when returning from the cast screen (isBack true). It clears the minimized flag,
     * records the current remote playback position in seekValue and opens the detail page for the
     * item being cast.
     */
    private void updateCastPlayer(boolean isBack) {
        if (!isBack)
            return;

        isChromeCastMinimized = false;

        // The content id lookup below has no effect; its result is discarded. The null checks here
        // guard only this block.
        if (mCastContext.getSessionManager().getCurrentCastSession()!=null && mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient()!=null && mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().hasMediaSession()) {
            if (mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo()!=null) {
                mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getContentId();
            }
        }

        // Unlike the checks above, this line assumes a current cast session and a remote media
        // client exist; if either is null it throws before the try block below. A non-positive
        // stream duration, as with live or not-yet-loaded media, resets the seek value to 0
        // instead of reading a position.
        if (mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration()>0L) {
            seekValue = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
        } else
            seekValue=0L;

        try {
            // The custom data is read from the cast media only when no item is held yet and the
            // cast state is CONNECTED. A JSONException clears the item and ends the method, so the
            // detail page is not opened.
            if (itemObjTemp==null && mCastContext!=null) {
                if (mCastContext.getCastState()== CastState.CONNECTED) {
                    itemObjTemp = ChromeCastUtils.getCustomDataJson(mCastSession.getRemoteMediaClient().getMediaInfo());
                }
            }
        } catch (JSONException ignored) {
            itemObjTemp = null;
            return;
        }

        // This is set before navigation is tried, so it stays true even when both branches below
        // are skipped or goToDetail throws.
        isComingFromChromeCast = true;
        try {
            // The check is on itemObjTemp but the call passes itemObject. When itemObjTemp is
            // null, the static mCastObject is parsed through Gson into a ContentPage instead. Any
            // exception during navigation is swallowed.
            if (itemObjTemp!=null) {
                goToDetail(itemObject);
            } else if (mCastObject!=null) {
                goToDetail(new Gson().fromJson(mCastObject.toString(), ContentPage.class));
            }
        } catch (Exception ignored) {

        }

    }

    private void showSystemUI() {
        CustomLog.e("SystemUI", "SHow system UI");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On devices with a permanent menu key, the decor view's system UI flags are left
        // untouched; only the fullscreen window flag is cleared.
        boolean hasPhysicalMenuButton = ViewConfiguration.get(this).hasPermanentMenuKey();
        if (!hasPhysicalMenuButton)
            getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Only NullPointerException is caught here, so other runtime exceptions from analytics still
     * propagate to the caller.
     */
    private void trackEvents(String eventNameForCoins, int type, ContentPage itemObject) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A type of 0 records the action as removed; every other value records it as added.
            map.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, type == 0 ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + type);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, itemObject, null, eventNameForCoins, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, map);
        } catch (NullPointerException ignored) {

        }
    }

    private void trackHamburgerEvents(String hamburgerIconClick, String hamburgerMenu, String s) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(AnalyticsUtils.ATTRIBUTE_MENU_NAME, hamburgerMenu);
            CustomLog.e("TAG", "#ATTRIBUTE_MENU_NAME : " + hamburgerMenu);
            // A null or blank source string is sent as NOT_AVAILABLE instead.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HAMBURGER, null, null, null, hamburgerIconClick, (s != null && !s.trim().isEmpty()) ? s : AnalyticsUtils.NOT_AVAILABLE, map);
        } catch (Exception ignored) {
        }
    }

    private void trackPlayerEvents(String eventNameForCoins, String source, Object itemObject) {
        try {
            HashMap<String, String> map = new HashMap<>();
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, itemObject, null, eventNameForCoins, (source != null && !source.trim().isEmpty()) ? source : AnalyticsUtils.NOT_AVAILABLE, map);
        } catch (NullPointerException ignored) {

        }
    }

    private void trackSearchEvents(String eventNameForCoins, String query, String suggestion) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(AnalyticsUtils.ATTRIBUTE_SEARCH_QUERY, query);
            // A blank or null suggestion is left out of the map entirely. The query is always put,
            // even when null.
            if (suggestion != null && !suggestion.trim().isEmpty())
                map.put(AnalyticsUtils.ATTRIBUTE_SEARCH_SUGGESTIONS, suggestion);
            CustomLog.e("TAG", "#ATTRIBUTE_SEARCH_SUGGESTIONS : " + suggestion);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(getScreenType(), null, null, null, eventNameForCoins, playerScreenSource, map);
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * Both buttons are first hidden, so they stay hidden when configs are missing or flags are not
     * "true". Only the call button can become visible here; a "true" showPackages still leaves the
     * pay button GONE.
     */
    private void showToolBarButtons() {
        if (this.callButton != null) {
            this.callButton.setVisibility(View.GONE);
        }
        if (this.payButton != null) {
            this.payButton.setVisibility(View.GONE);
        }
        String showcallbutton;
        String showPackages;
        Configs appConfigurations = ApiUtils.Companion.getUtilApplicationConfigs(mContext);

        if (appConfigurations != null) {

            showcallbutton = appConfigurations.getIsCallSupported();


            // The config flag is a string, compared case-insensitively with "true"; null or any
            // other value keeps the button hidden.
            if (showcallbutton != null && showcallbutton.equalsIgnoreCase("true")) {
                if (this.callButton != null) {
                    this.callButton.setVisibility(View.VISIBLE);
                }
            }
            showPackages = appConfigurations.getShowPackages();
            if (showPackages != null && showPackages.equalsIgnoreCase("true")) {
                if (this.payButton != null) {
                    this.payButton.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Picks SearchFragmentNew only when the app configs carry a non-blank search static menus
     * value; otherwise, including when the app manager or configs are null, it uses
     * SearchFragment.
     */
    private void staticSearchMenuSorting() {

        Fragment fragment = null;

        HashMap<String, Object> map = AnalyticsManager.getInstance().generateGenericUserMap(null);
        map.putAll(AnalyticsManager.getInstance().generatePlansDataMap(false));
        AnalyticsUtils.getInstance().trackEventForCleverTap("search_button", map);

        AppManager appManager = ApiUtils.Companion.getUtilApplicationManager(mContext);
        if (appManager != null && appManager.getAppConfigurations() != null) {
            Configs appConfigurations = appManager.getAppConfigurations();
            if (appConfigurations != null && appConfigurations.getSearchStaticMenus() != null
                    && appConfigurations.getSearchStaticMenus().trim().length() > 0)
                fragment = new SearchFragmentNew();
            else
                fragment = new SearchFragment();
        } else
            fragment = new SearchFragment();

        main_layout.setBackgroundColor(getResources().getColor(R.color.search_suggestions_bg_color));

        searchFragment = fragment;
        currentSelectedFragment = fragment;
        loadFragment(fragment);
        // The settings page event is sent with the previous tab as its source menu, and only when
        // that tab was not already settings. The tab is then set to settings, so repeated calls
        // report once.
        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE)) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);

            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SETTINGS, null, null, null, AnalyticsUtils.EVENT_PAGE_SETTINGS, null, map1);
        }
        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE;
    }

    private void showPopup(Preferences mpref, String active_age_consent_popup, boolean isCookiePolicy) {
        OttSDK ottSDK = OttSDK.getInstance();
        User loggedUser = ottSDK.getPreferenceManager().getLoggedUser();
        HashMap<String, Object> messageObject = new HashMap<>();
        messageObject.put("msg1", active_age_consent_popup);
        // The static flag is shared by all instances of this activity and is reset only when a
        // dialog button is pressed. A dialog dismissed any other way leaves it true and blocks
        // later popups.
        if (isGdprDialogShown) {
            // A dialog is already being shown, return without showing it again
            return;
        }
        isGdprDialogShown = true;
        NavigationUtils.showDialog(this, DialogType.GDPR_COOKIE_POLICY_DIALOG, messageObject, new DialogListener() {
            @Override
            public void itemClicked(boolean isPositive, int selectedPosition, HashMap data) {
                isGdprDialogShown = false;
                // Position 0 is the dismiss choice and makes no change. Any other position
                // accepts.
                if (selectedPosition == 0) {
                    return;
                }
                if (isCookiePolicy) {
                    mpref.setCookiePolicy("true");
                    gdprCookiePolicy();
                } else {
                    // Assumes a logged-in user with a non-null id; the Integer is unboxed here.
                    // updateDOBGender runs after both success and failure, so the flow continues
                    // even when consent submission fails.
                    ottSDK.getUserManager().submitGdprConsent(loggedUser.getUserId().intValue(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String userRequest) {
                            mpref.setGDPRCookiePolicy(loggedUser.getUserId(), userRequest);
                            updateDOBGender();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            updateDOBGender();
                        }
                    });
                }
            }

            @Override
            public void itemClicked(boolean isPositive, int typeId, int position) {

            }
        });
    }

    private void signOutUser() {
        HashMap<String, Object> messageObject = new HashMap<>();
        messageObject.put("msg2", "");
        // The confirmation text depends on whether offline downloads are enabled; "msg2" is always
        // sent empty.
        if (Configurations.enableOfflineDownloads) {
            messageObject.put("msg1", OTTApplication.getContext().getResources().getString(R.string.logout_confirmation_title));
        } else {
            messageObject.put("msg1", OTTApplication.getContext().getResources().getString(R.string.logout_confirmation_sub_title));
        }
        NavigationUtils.showDialog(this, DialogType.CONTINUE_LOGOUT_DIALOG, messageObject, new DialogListener() {
            @Override
            public void itemClicked(boolean isPositive, int selectedPosition, HashMap data) {
                isClicked = false;
                // The click guard is released on every choice, including cancel, before logout is
                // considered.
                if (selectedPosition == 0) {
                    return;
                }
                logOut();
            }

            @Override
            public void itemClicked(boolean isPositive, int typeId, int position) {

            }
        });
    }

    private void showUserSubscriptionOfferDialog(UserSubscriptionOffer userSubscriptionOffer) {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.user_subscription_offer_popup);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is 80% of the screen width, with height wrapping its content. For a
        // 1080-pixel screen that gives 864.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = (int) (WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);



        AppCompatImageView offerimage = dialog.findViewById(R.id.offerimage);
        AppCompatImageView closebtn = dialog.findViewById(R.id.closeDialogIv);
        AppCompatButton explorebtn = dialog.findViewById(R.id.explorebtn);

        AppCompatTextView offerdescription = dialog.findViewById(R.id.offerdescription);


        if (userSubscriptionOffer.getDescription() != null && userSubscriptionOffer.getDescription().trim().length() > 0) {
            offerdescription.setVisibility(View.VISIBLE);
            offerdescription.setText(userSubscriptionOffer.getDescription());
        }


        if (userSubscriptionOffer.getImgUrl() != null && userSubscriptionOffer.getImgUrl().trim().length() > 0) {
            offerimage.setVisibility(View.VISIBLE);
            String userSubsciptionOfferURL = userSubscriptionOffer.getImgUrl();
            Context context = mContext;
            if (ApiUtils.Companion.getUtilMediaCatalogManager(context) != null) {
                // The URL goes through getAbsoluteImagePath here when a media catalog manager
                // exists. The Glide call below applies it again in every case.
                userSubsciptionOfferURL = ApiUtils.Companion.getAbsoluteImagePath(context, userSubsciptionOfferURL);
            }

            Glide
                    .with(MainActivity.this)
                    .load(ApiUtils.Companion.getAbsoluteImagePath(context, userSubsciptionOfferURL))
                    .placeholder(R.drawable.congratulation_image)
                    .error(R.drawable.congratulation_image)
                    .into(offerimage);
        }


        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("response", "cancel");
                AnalyticsUtils.getInstance().trackEventForCleverTap("offer_banner_home", map);
                dismissInterstitialDialog();
            }
        });

        explorebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("response", explorebtn.getText().toString());
                AnalyticsUtils.getInstance().trackEventForCleverTap("offer_banner_home", map);
                launchWebviewPlansPage(userSubscriptionOffer.getTargetPath(), NavigationConstants.NAV_FROM_HOME);
                dismissInterstitialDialog();

            }
        });
        // The show time is stored when the popup is built, before it is displayed. showofferpopup
        // measures the 24-hour wait from this value.
        Preferences.instance(MainActivity.this).setLongPreference("USRSUB_OFFER_POPUP_SHOWTIME", System.currentTimeMillis());
        dialog.show();

    }

    // The offer popup is shown again only after a day has passed since the last time
    private boolean showofferpopup() {
        Preferences mpref = Preferences.instance(this);
        long lastkeyboardShowTimestamp = mpref.getLongPreference("USRSUB_OFFER_POPUP_SHOWTIME");
        long currentTimestamp = System.currentTimeMillis();

        // When no time was stored, the comparison is against the default value returned by
        // getLongPreference. The test is strictly greater, so exactly 24 hours is not yet enough.
        return (currentTimestamp - lastkeyboardShowTimestamp > TWENTYFOUR_HOURS_MILLIS);
    }

    private void showInterstitialStaticDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.splashscreenpopup);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is 90% by 85% of the screen. For 1080x2400 that is 972x2040.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        RecyclerView ads_item_recyclerview = dialog.findViewById(R.id.ads_items);
        RelativeLayout relativeLay = dialog.findViewById(R.id.relativeLayout);
        ImageView closeBtn = dialog.findViewById(R.id.logo);
        Button button =  dialog.findViewById(R.id.button);
        ImageView closebtn = dialog.findViewById(R.id.closebtn);
        TextView topicText = dialog.findViewById(R.id.title1);
        TextView descText = dialog.findViewById(R.id.subtitle);
        CardView Cardview = dialog.findViewById(R.id.cardview);

        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(this);
        if (configs != null && configs.getInterstitialStaticPopup() != null) {

            AdsResponse ads = UiUtils.getAdObjectFromString(configs.getInterstitialStaticPopup());
            topicText.setText(ads.getTitle());
            descText.setText(ads.getSubtitle());
            InterstitialStaticPopupAdapter adsAdapter = new InterstitialStaticPopupAdapter(MainActivity.this,ads.getButtons());
            ads_item_recyclerview.setHasFixedSize(true);
            ads_item_recyclerview.setLayoutManager(new LinearLayoutManager(this));
            ads_item_recyclerview.setAdapter(adsAdapter);


            // The dialog is shown only from the image load callback. With no background image, or
            // no popup config, it is never displayed, yet the preference below is still set to
            // true.
            if (ads.getBackGroundImagePathMobile() != null) {
                Glide.with(this)
                        .asBitmap()
                        .load(ads.getBackGroundImagePathMobile())
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                dialog.show();
                                Drawable drawable = new BitmapDrawable(getResources(), resource);
                                Cardview.setBackground(drawable);
                            }
                        });

            }
        }

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        Preferences preferences = Preferences.instance(this);

        // The flag is set on every call, whether or not the dialog was actually shown.
        preferences.setBooleanPreference("interstitial_static_popup", true);

    }

    private void showGatewayBlockDialog(String header, String des) {

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        // This full screen height is computed but not used; the layout below wraps its content.
        int height = (int) getResources().getDisplayMetrics().heightPixels;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        TextView headerTitle = dialog.findViewById(R.id.headerTitle);
        TextView cancelDesc = dialog.findViewById(R.id.cancel_description);

        if (header != null && header.trim().length() > 0)
            headerTitle.setText(header);

        // A null or blank description hides its view, while a blank header keeps the layout's
        // default title.
        if (des != null && des.trim().length() > 0)
            cancelDesc.setText(des);
        else
            cancelDesc.setVisibility(View.GONE);

        AppCompatButton noButton = dialog.findViewById(R.id.no);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void viewBindDetailHeaderUI() {
        detailHeaderLayout = findViewById(R.id.details_header);
        detailInfoRelativeLayout = findViewById(R.id.infoLinearLayout);
        detailHeaderRootLayout = findViewById(R.id.detail_header_root_layout);
        detailBackgroundImage = findViewById(R.id.detail_background);
        imgBack = findViewById(R.id.imgBack);
        detailPosterImage = findViewById(R.id.detail_poster_image);
        detatilGradientView= findViewById(R.id.detail_gradientview);
    }

    // The selected IDs go to the SDK as one comma-separated string, for example ["a","b","c"]
    // becomes "a,b,c". Nothing is sent when the list is empty.
    public void UnFavouriteSelectedItems() {
        if (unfavList!=null && unfavList.size()>0){
            showProgressBar();
            String str = "";
            for (int i = 0; i < unfavList.size(); i++) {
                str=str+unfavList.get(i);
                if (i!=unfavList.size()-1){
                    str=str+",";
                }
            }
            OttSDK.getInstance().getUserManager().removeUserFavourite(str, new UserManager.UserCallback<String>() {
                @Override
                public void onSuccess(String contents) {
                    // this comparison can never be true, so the check never returns early; the
                    // callbacks still touch views after the call completes.
                    if (MainActivity.this == null) {
                        return;
                    }

                    trackEvents(AnalyticsUtils.EVENT_FAVOURITES, 0, null);
                    hideProgressBar();
                    CustomLog.e("HomeFragment", getResources().getString(R.string.favourite_add_success));
                    // The selection is cleared and the action menu hidden only on success, so a
                    // failed request leaves the user's selection in place for another try.
                    unfavList.clear();
                    favouritesActionMenuLayout.setVisibility(View.GONE);
                    refreshWatchlist();
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {
                    hideProgressBar();
                    if (MainActivity.this == null) {
                        return;
                    }
                    CustomLog.e("HomeFragment", error.getMessage());
                }
            });
        }

    }



    private void updatePreferences(final String langPref) {
        showProgressBar();
        OttSDK.getInstance().getUserManager().updateUserDisplayPreference(langPref,new UserManager.UserCallback<String>() {
            @Override

            public void onSuccess(String s) {
                if (MainActivity.this.isFinishing()) {
                    return;
                }
                // Language codes are compared case-insensitively; any code other than "Eng" or
                // "FRE" falls back to the Portuguese locale.
                if(langPref.equalsIgnoreCase("Eng")){
                    OTTApplication.setLocaleEnglish(MainActivity.this);
                }
                else if (langPref.equalsIgnoreCase("FRE")){
                    OTTApplication.setLocaleFrench(MainActivity.this);
                }
                else {
                    OTTApplication.setLocalePortuguese(MainActivity.this);
                }
                if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
                    OttSDK.getInstance().getPreferenceManager().setDisplayLanguage(langPref);
                }
                // The stored display language is saved before configuration is reloaded, so the
                // reload sees the new language.
                getConfigurationData();
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (MainActivity.this.isFinishing()) {
                    return;
                }
                // On failure the activity is restarted and background actions are turned back on.
                restartActivity();
                restrictBackgroundActions(false);
            }
        });
    }


    private void updateUserLayout(User user) {
        // Status 0 is treated as not logged in and takes the guest layout path.
        if (user.getStatus() == 0) {

            updateNonLogin();
            return;
        }
        PreferenceManager manger = ApiUtils.Companion.getUtilPreferenceManager(this);
        if (manger != null) {
            manger.setPreferedLanguages(user.getLanguages());
        }
        if (menuListRecyclerView != null && menuListRecyclerView.getAdapter() != null) {
            menuListRecyclerView.getAdapter().notifyDataSetChanged();
        }
        loggedInLayout.setVisibility(View.GONE);
        signoutButton.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        // Display name preference: first and last name, then name, then email, then phone.
        // getEmail() and getPhoneNumber() are dereferenced without null checks, so both must be
        // non-null here.
        if ((user.getFirstName() != null && !user.getFirstName().isEmpty())
                || (user.getLastName() != null && !user.getLastName().isEmpty())) {
            userNameTV.setText(user.getFirstName() + " " + user.getLastName());
            if (!user.getEmail().isEmpty()) {
                userEmailTV.setText(user.getEmail());
            } else if (!user.getPhoneNumber().isEmpty()) {
                userEmailTV.setText(user.getPhoneNumber());
            }
            generateProfileTV(user.getFirstName() + " " + user.getLastName());
        }else if ((user.getName() != null && !user.getName().isEmpty())){
            userNameTV.setText(user.getName());

            if (!user.getEmail().isEmpty()) {
                userEmailTV.setText(user.getEmail());
            } else if (!user.getPhoneNumber().isEmpty()) {
                userEmailTV.setText(user.getPhoneNumber());
            }
            generateProfileTV(user.getName());
        } else {
            if (!user.getEmail().isEmpty()) {
                userNameTV.setText(user.getEmail());
                if (!user.getPhoneNumber().isEmpty()) {
                    userEmailTV.setText(user.getPhoneNumber());
                }
                generateProfileTV(user.getEmail());
            } else {
                // With no name and no email the phone number becomes the title and the secondary
                // line is hidden; other branches never make it visible again.
                userNameTV.setText(user.getPhoneNumber());
                userEmailTV.setVisibility(View.GONE);
                generateProfileTV(user.getPhoneNumber());
            }
        }
    }


    private void updateNonLogin() {
        if (menuListRecyclerView != null && menuListRecyclerView.getAdapter() != null) {
            menuListRecyclerView.getAdapter().notifyDataSetChanged();
        }

        signoutSocialLogins();
        loggedInLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        signoutButton.setVisibility(View.GONE);
            }


    @Override
    public void WWL_onClicked() {
        // state 2 is the minimized player, state 1 the maximized one
        if (mWatchWhileLayout.mState == 2) {
            mWatchWhileLayout.maximize(false);
        }
        if (mWatchWhileLayout.mState == 1) {
            if (mPlayerFragment instanceof ExoPlayerFragment) {
                ((ExoPlayerFragment) mPlayerFragment).toggleControls();
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void WWL_minimized() {
        Constants.IS_MAX_WWL=false;
        //Update searchview state
        if (searchFragment != null && searchFragment instanceof SearchFragment) {
            if (((SearchFragment) searchFragment).materialSearchView != null) {
                ((SearchFragment) searchFragment).materialSearchView.requestFocus();
                ((SearchFragment) searchFragment).materialSearchView.showSearch(false);
                ((SearchFragment) searchFragment).materialSearchView.hideKeyboardEdit();
            }
        }
        OttLog.error("WWL_minimized", "+++++++++++");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mLastAlpha = 0.0f;
        playerCurrentState = PLAYER_STATE_MINIMIZED;
        if (mChatFragment != null) {
            mChatFragment.hidekeyboard();
        }
        // This cast is unchecked, so minimizing assumes the player fragment is always an
        // ExoPlayerFragment; the instanceof checks further down never guard these earlier calls.
        ExoPlayerFragment exoFragment = ((ExoPlayerFragment) mPlayerFragment);
        exoFragment.hideControls();
        updateUI(dimen_110dp);
        exoFragment.mMiniControlsContainer.setVisibility(View.VISIBLE);
        // A visible replay overlay means playback ended; in the mini player the overlay is swapped
        // for the small replay button and both play and pause are hidden. WWL_maximized reverses
        // this swap.
        if (exoFragment.player_replay.getVisibility() == View.VISIBLE) {
            exoFragment.player_replay.setVisibility(View.GONE);
            exoFragment.mPauseButton.setVisibility(View.GONE);
            exoFragment.mPlayButton.setVisibility(View.GONE);
            exoFragment.mReplayButton.setVisibility(View.VISIBLE);
        } else {
            // A player that is not set to play when ready counts as paused, so the mini controls
            // offer play; otherwise pause is shown unless the replay button is already up.
            if (exoFragment.player != null && !exoFragment.player.getPlayWhenReady()) {
                exoFragment.mPauseButton.setVisibility(View.GONE);
                exoFragment.mPlayButton.setVisibility(View.VISIBLE);
            } else {
                if (exoFragment.mReplayButton.getVisibility() != View.VISIBLE) {
                    exoFragment.mPauseButton.setVisibility(View.VISIBLE);
                }
                exoFragment.mPlayButton.setVisibility(View.GONE);
            }
        }
        // Ad controls are hidden if either the fragment's own flag or the player reports an ad,
        // covering both ways an ad can be signalled.
        if (exoFragment.isPlayingAd || (exoFragment.player != null && exoFragment.player.isPlayingAd())) {
            if (exoFragment.mPlayerControlView != null) {
                exoFragment.mPlayerControlView.hideAdControls();
            }
        }
        if (exoFragment.relatedVideos_layout.getVisibility() == View.VISIBLE) {
            exoFragment.relatedVideos_layout.setVisibility(View.GONE);
        }
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    exoFragment.hideNextVideo();
                }
                if (mPlayerFragment instanceof ExoPlayerFragment && exoFragment.skipIntroButton.getVisibility() == View.VISIBLE) {
                    exoFragment.skipIntroButton.setVisibility(View.GONE);
                }
                if (mPlayerFragment instanceof ExoPlayerFragment && exoFragment.watchCreditsFrameLayout.getVisibility() == View.VISIBLE) {
                    exoFragment.watchCreditsFrameLayout.setVisibility(View.GONE);
                }

        // The bottom bar returns only when no fragment is on the back stack, so a pushed detail or
        // sub screen keeps it hidden.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showBottomBar(true);
        }
        exitMiniPlayer();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
        // The favourites refresh only runs when the fragment in the content frame is a
        // GridFragment, a fragment tagged "favourites" exists, and that GridFragment has
        // isFavourites set; requestFavouritesContent(false) then reloads the list.
        if (fragment instanceof GridFragment && getSupportFragmentManager().findFragmentByTag("favourites") != null && ((GridFragment)getSupportFragmentManager().findFragmentById(R.id.contentframe)).isFavourites){
            ((GridFragment)getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestFavouritesContent(false);
        }
        if (mCastSession != null && mCastSession.isConnected()) {
            OttLog.error("Chromecast connected", "Do not refresh data");
        } else {
            // Skipped while a cast session is connected; otherwise the pager reloads only when the
            // selected tab's menu code is "favourites" (case-insensitive), so changes made during
            // playback show up once the player docks.
            if (tabLayout != null && viewPagerFragment!=null && viewPagerFragment.menuList!=null && viewPagerFragment.menuList.get(tabLayout.getSelectedTabPosition()).getCode().equalsIgnoreCase("favourites")) {
                    viewPagerFragment.refreshData();
            }
        }

        // The EPG refresh is one-shot: the flag is cleared before refreshData() so a later
        // minimize does not reload tab 0 again unless the flag is set anew.
        if (tabLayout != null && viewPagerFragment!=null && viewPagerFragment.getCurrentTab() == 0 && doEPGRefreshOnChangeInPlayer) {
            doEPGRefreshOnChangeInPlayer = false;
                viewPagerFragment.refreshData();
        }
        exoFragment.showHideForwardRewindLayout(false);
        // Padding and banner-ad margin are recomputed only while the tab bar is visible, because
        // the banner must sit above the docked player, and also above the bottom bar when that is
        // shown.
        if(tabLayout!=null && tabLayout.getVisibility()==View.VISIBLE && mWatchWhileLayout!=null){
            mWatchWhileLayout.addBottomPadding(this, true);
            if (isBottomBarVisible()) {
                bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
            } else {
                bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
            }
            setBannerAdsMargin();
            // getTag() is called without a null check, so every tab reaching this point is
            // expected to carry a tag.
            if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition())!=null)
                isSubMenusAvailable(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString());
        }
    }

    @Override
    public void WWL_maximized() {
        Constants.IS_MAX_WWL=true;
        if (searchFragment != null && searchFragment instanceof SearchFragment) {
            if (((SearchFragment) searchFragment).materialSearchView != null) {
                if (((SearchFragment) searchFragment).materialSearchView.isSearchOpen()) {
                    ((SearchFragment) searchFragment).materialSearchView.closeSearch();
                    ((SearchFragment) searchFragment).materialSearchView.clearFocus();
                    ((SearchFragment) searchFragment).materialSearchView.mEmptyBtn.setVisibility(View.GONE);
                    hideKeyBoard();
                }
            }
        }

        if (UiUtils.showLandscapePlayer) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideSystemUI();
            if (mOrientationUtils != null) {
                mOrientationUtils.goFullScreen(true);
            }
        } else {
            if (mOrientationUtils != null) {
                mOrientationUtils.goFullScreen(false);
            }
        }
        mLastAlpha = 1.0f;
        playerCurrentState = PLAYER_STATE_MAXIMIZED;
        // Landscape without fullscreen at maximize time is forced into fullscreen, so a rotated
        // device never shows the maximized player in the split layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !mWatchWhileLayout.mIsFullscreen) {
            updateWatchWhileScreen(true);
        }
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ExoPlayerFragment exoFragment = (ExoPlayerFragment) mPlayerFragment;
                    // A visible mini replay button means the video had ended while docked; the
                    // full replay overlay comes back and the regular controls stay hidden.
                    if (exoFragment.mReplayButton.getVisibility() == View.VISIBLE) {
                        exoFragment.player_replay.setVisibility(View.VISIBLE);
                        exoFragment.mReplayButton.setVisibility(View.GONE);
                        exoFragment.hideControls();
                    } else {
                        exoFragment.updatePlayerControls();
                        exoFragment.updateNextVideo();
                    }
        }

        ((ExoPlayerFragment) mPlayerFragment).showHideForwardRewindLayout(true);
    }

    private void updatePlayerAlpha(float fraction) {
        mPlayerFragmentContainer.setAlpha(fraction);

    }

    private void updateStatusBarAlpha(float fraction) {
        // Below Lollipop the window status bar colour cannot be set, so the method returns without
        // changing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int gradientColor = getResources().getColor(R.color.statusBarColor);
        int gradientColorBlack = Color.BLACK;
        // The fraction is clamped to 0..1 before blending, so, for example, 1.3 acts as 1.0 and
        // -0.2 as 0.0.
        fraction = Math.max(0.0f, Math.min(1.0f, fraction));
        int color = evaluateColorAlpha(fraction, gradientColor, gradientColorBlack);
        getWindow().setStatusBarColor(color);
    }

    private void updateNotificationCount() {
        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
        if (configs != null) {
            // An absent or blank flag leaves the icon and counter as they are; only an explicit
            // "true" shows them, and any other value hides them.
            if (configs.getShowCtAppInbox() != null && configs.getShowCtAppInbox().trim().length() > 0) {
                if (configs.getShowCtAppInbox().equalsIgnoreCase("true")) {
                    toolbarNotificationIcon.setVisibility(View.VISIBLE);
                    tv_NotificationCount.setVisibility(View.VISIBLE);
                    unreadMessageCount = CleverTapAPI.getDefaultInstance(this).getInboxMessageUnreadCount();
                    // The counter badge is shown only for a positive unread count; zero hides it
                    // while the icon stays visible.
                    if (unreadMessageCount> 0) {
                        tv_NotificationCount.setText(String.valueOf(unreadMessageCount));
                    } else {
                        tv_NotificationCount.setVisibility(View.GONE);
                    }
                } else {
                    toolbarNotificationIcon.setVisibility(View.GONE);
                    tv_NotificationCount.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateFreshChatUI(int padding){
        // Only the bottom padding changes; the other three sides stay at the default 10 margin.
        freshChatIcon.setPadding((int) getResources().getDimension(R.dimen.margin_default_10), (int) getResources().getDimension(R.dimen.margin_default_10), (int) getResources().getDimension(R.dimen.margin_default_10), padding);
    }

    private void updateWatchWhileScreen(boolean fullScreen) {
        if (fullScreen) {
            // enter fullscreen unless the player is minimized (state 2)
            if (mWatchWhileLayout.mState != 2) {
                hideSystemUI();
                mWatchWhileLayout.enterFullscreen();
            }
        } else {
            // Leaving fullscreen always restores the system UI, even when the player is minimized.
            showSystemUI();
            mWatchWhileLayout.exitFullscreen();
        }
        // The player fragment is told about the switch even when fullscreen entry was skipped for
        // the minimized state.
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).switchFullscreen(fullScreen);
        }
    }

    /**
     * WatchWhileLayout.Listener - listener when layout hidden event occurs
     */
    @Override
    public void WWL_onHided() {
        // Hiding the player returns the screen to portrait and resets the UI before any cleanup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        updateUI(0);
        if (mCastSession != null) {
            if (!mCastSession.isConnected()) {
                // Saved item objects are cleared only when a cast session exists but is not
                // connected.
                itemObject = null;
                itemObjTemp = null;
            }
        }
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            if (mCastSession == null || !mCastSession.isConnected()) {
                // The guide tab, at position 0, is refreshed only when not casting and the PIN
                // dialog was not cancelled.
                if (viewPagerFragment != null && viewPagerFragment.getCurrentTab() == 0 && !canceledPinDialog) {
                    doEPGRefreshOnChangeInPlayer = false;
                    viewPagerFragment.refreshData();
                }
            }
            ((ExoPlayerFragment) mPlayerFragment).callRecoEvent();
            ((ExoPlayerFragment) mPlayerFragment).stopPlayer();
            // Clears the now-playing path so no content is reported as playing after the player
            // stops.
            isNowPlayingPath = "";
        }
        playerCurrentState = PLAYER_STATE_HIDED;
        if (isBottomBarVisible()) {
            // The banner margin depends on whether the bottom bar is visible and must be set
            // before setBannerAdsMargin applies it.
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
        } else {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_default);
        }

        // Handle banner ads margin based on top and bottom bar visibility
        setBannerAdsMargin();
    }

    @Override
    public void WWL_onSliding(float heightDelta) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            // Only an exactly zero delta, meaning fully expanded, restores the overlay. Any
            // movement hides the controls without animation.
            if (heightDelta == 0.0f) {
                ((ExoPlayerFragment) mPlayerFragment).showOverLayLayoutIfAny();
            } else {
                ((ExoPlayerFragment) mPlayerFragment).hideControlsWithoutAnim();
            }
            // Player alpha drops from 1 to 0.25 between 1 and 2, then fades out towards 3
            float a = 1.0f;
            if (heightDelta > 2.0f) {
                // Past a height delta of 2 the alpha shrinks linearly from the last stored value
                // to 0 at 3. For example, with mLastAlpha 0.25 and heightDelta 2.5 this gives
                // 0.125.
                a = mLastAlpha * (3.0f - heightDelta);
            } else if (heightDelta > 1.0f) {
                // Linear ramp from 1 at delta 1 down to 0.25 at delta 2. For example, delta 1.5
                // gives 0.75 * 0.5 + 0.25 = 0.625.
                a = (1 - 0.25f) * (2.0f - heightDelta) + 0.25f;
            }
            // The status bar follows only the first unit of sliding. Delta 0.3 gives 0.7, and
            // beyond 1 the status bar keeps its last value.
            if (heightDelta >= 0f && heightDelta <= 1f) {
                updateStatusBarAlpha(1f - heightDelta);
            }
            updatePlayerAlpha(a);
            // Stored so the next call past delta 2 fades from the alpha reached at that point, not
            // from a fixed value.
            mLastAlpha = a;
        }
    }

    public void backStack() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        try {
            if (backStackCount >= 1) {
                getSupportFragmentManager().popBackStack();
                showBottomBar(true);
            }
        } catch (Exception e) {
            // bottom bar visibility is restored below
        } finally {
            // backStackCount was read before the pop. A count of 0 or 1 means the stack is now
            // empty, so the bottom bar is shown. Deeper stacks hide it again, overriding the show
            // inside the try. A destroyed activity also ends with the bar hidden.
            if (!isDestroyed() && backStackCount <= 1) {
                showBottomBar(true);
            } else {
                showBottomBar(false);
            }
        }
    }

    public void backToGuide() {
        if (viewPagerFragment != null) {
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0) {
                // Deferred by 10 ms. The back stack is popped and tab 0 selected afterwards, while
                // the bottom bar is shown immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().popBackStack();
                        viewPagerFragment.setCurrentTab(0);
                        if (tabLayout != null) {
                            tabLayout.getTabAt(0).select();
                        }
                    }
                }, 10);
                showBottomBar(true);
            } else {
                // Already on tab 0, so this falls back to normal back handling.
                onBackPressed();
            }
        }
    }

    public void clearPlayerData() {
        if (mUpNextFragment != null) {
            mUpNextFragment.clearData();
        }
    }

    public void clearPlayerSavedObjects() {
        // Casts without a type check, so mPlayerFragment must be an ExoPlayerFragment whenever it
        // is non-null.
        if (mPlayerFragment != null) {
            ((ExoPlayerFragment) mPlayerFragment).lastItemObject = null;
            ((ExoPlayerFragment) mPlayerFragment).lastStreamResponse = null;
        }
    }

    @Override
    public boolean beforeShow(Map<String, Object> extras) {
        if (extras != null) {

            // Only logs the extras. The method always returns true, so the in-app notification is
            // always allowed to show.
            CustomLog.e("inAppBeforeShow:", "extras size : " + extras.size());

            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                CustomLog.e("inAppBeforeShow:", "extras key:value : " + entry.getKey() + ":" + entry.getValue());
            }
        }
        return true;
    }

    public void checkPlayingSameContent(String contentId,
                                        OfflinePlayingCallBack callBack) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).checkPlayingSameContent(
                    contentId, callBack);
        }
    }

    public EPG getEpgData() {
        return epgData;
    }

    public EPGProgramsData getEPGProgramData() {
        return mEPGProgramsData;
    }

    public HashMap<String, Boolean> getEpgDataTracker() {
        return epgDataTracker;
    }

    public int getCurrentBottomTabPosition() {
        // Returns -1 when there is no tab layout.
        int pos = -1;
        if (this.tabLayout != null) {
            pos = this.tabLayout.getSelectedTabPosition();
        }
        return pos;
    }

    public int getHeaderLayoutMeasuredHeight() {
        if (detailHeaderLayout != null) {
            // Reports twice the measured header height. A measured 300 px returns 600, and it
            // returns 0 when there is no header layout.
            return detailHeaderLayout.getMeasuredHeight() * 2;
        } else {
            return 0;
        }
    }

    //----------------- ChromeCast Related---------------//

    @Override
    public void exitMiniPlayer() {
        OttLog.error("exitMiniPlayer", "exitMiniPlayer");
        if (hasPlayServices) {
            if (mCastSession != null && mCastSession.isConnected()) {
                if (mCastSession.getRemoteMediaClient() != null && mCastSession.getRemoteMediaClient().getMediaStatus() != null) {
                    int newState = mCastSession.getRemoteMediaClient().getMediaStatus().getPlayerState();
                    mCastSession.getRemoteMediaClient().getMediaStatus();

                    // Any remote player state other than 1 keeps the cast mini controller visible
                    // and exits the local player. State 1 hides the controller.
                    if (newState != 1) {
                        showCastMiniController(true);
                        mWatchWhileLayout.exitPlayer();
                    } else {
                        showCastMiniController(false);
                    }
                } else {
                    showCastMiniController(false);
                }
            } else {
                showCastMiniController(false);
            }

            // The session listener is registered on every call, whatever the connection state.
            addCastSessionListener();

            // When connected, exitPlayer runs here as well, so it can run twice on one call.
            if (mCastSession != null && mCastSession.isConnected()) {
                mWatchWhileLayout.exitPlayer();
            }
        }
    }

    public void closePlayer() {
        if (mWatchWhileLayout != null) {
            ((ExoPlayerFragment) mPlayerFragment).currentSpeedIndex = 2;
            // The layout state is forced to 2 before the horizontal slide so the slide is handled
            // as a close.
            mWatchWhileLayout.mState = 2;
            mWatchWhileLayout.slideHorizontal(true);
        }
    }

    @Override
    public void expandToolBar(boolean expand) {
        setExpandEnabled(expand);
    }

    public void dismissInterstitialDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void doPagerRefresh() {
        // If the pager is on screen it is refreshed now and the pager and EPG caches are marked
        // for refresh. Otherwise only a sections refresh is queued for later.
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof ViewPagerFragment) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (fragment instanceof ViewPagerFragment) {
                ((ViewPagerFragment) fragment).notifyDataSetChange();
            }
            doViewpagerCacheRefresh = true;
            doEPGCacheRefresh = true;
            doSectionsRefresh = false;
        } else {
            doSectionsRefresh = true;
        }

    }

    public void getActivePackage(final String paymentType, final String navigationFrom, final int
            requestCode) {
        showProgressBar();

        PaymentManager payment = OttSDK.getInstance().getPaymentManager();
        payment.getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                // The SDK callback can arrive after the activity is finishing, so UI work and
                // navigation are skipped then.
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    hideProgressBar();
                    NavigationUtils.loadScreenActivityForResult(MainActivity.this, ScreenType.PAYMENTS,
                            navigationFrom, requestCode, paymentType, "");
                }
            }

            @Override
            public void onSuccess(List<ActivePackagesResponse> activePackagesResponse) {
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    hideProgressBar();
                    // With no active package the user goes straight to payments. Otherwise only
                    // the first package's gateway is checked.
                    if (activePackagesResponse.size() == 0) {
                        NavigationUtils.loadScreenActivityForResult(MainActivity.this, ScreenType.PAYMENTS,
                                navigationFrom, requestCode, paymentType, "");
                    } else {
                        ActivePackagesResponse activePackagesResponse1 = activePackagesResponse.get(0);
                        // Gateways are matched case-insensitively. Demo, Roku and Amazon gateways
                        // block the flow with a dialog. Any other gateway continues to payments.
                        if (activePackagesResponse1.getGateway().equalsIgnoreCase("Demo")) {
                            String DEMO_GATEWAY_ERROR_MESSAGE = ApiUtils.Companion.getUtilApplicationConfigs(MainActivity.this).getDEMO_GATEWAY_ERROR_MESSAGE();
                            showGatewayBlockDialog(DEMO_GATEWAY_ERROR_MESSAGE, "");
                        } else if (activePackagesResponse1.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_ROKU_INAPP)) {
                            if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), getString(R.string.gateway_blocked_upgrade_subtitle_roku));
                            } else {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_roku));
                            }
                        } else if (activePackagesResponse1.getGateway().equalsIgnoreCase(NavigationConstants.PAYMENT_AMAZON_INAPP)) {
                            if (paymentType.equalsIgnoreCase(NavigationConstants.PAYMENT_UPGRADE_PLAN)) {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_upgrade_title), getString(R.string.gateway_blocked_upgrade_subtitle_amazon));
                            } else {
                                showGatewayBlockDialog(getString(R.string.gateway_blocked_title), getString(R.string.gateway_blocked_subtitle_amazon));
                            }
                        } else {
                            NavigationUtils.loadScreenActivityForResult(MainActivity.this, ScreenType.PAYMENTS,
                                    navigationFrom, requestCode, paymentType, "");
                        }
                    }
                }
            }
        });
    }

    public void completeReferesher() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Relaunches this activity with its own intent as a fresh task, then finishes the current
        // instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void disableLayoutScrollingBehaviour() {
        CoordinatorLayout.LayoutParams mContentParams = ((CoordinatorLayout.LayoutParams) contentFrameLayout.getLayoutParams());
        mContentParams.setBehavior(null);
    }

    public void enableLayoutScrollingBehaviour() {
        CoordinatorLayout.LayoutParams mContentParams = ((CoordinatorLayout.LayoutParams) contentFrameLayout.getLayoutParams());
        mContentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
    }

    // Hides the toolbar logo after a short delay
    public void enableToolBarLogo(boolean show, String tab) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The show and tab arguments are not read. The logo is always hidden after 200 ms.
                toolbarLogoLayout.setVisibility(View.GONE);
            }
        }, 200);
    }

    public String getFavouritePageEvent() {
        int position;
        if (tabLayout != null) {
            position = tabLayout.getSelectedTabPosition();
            // Compares the selected tab's tag with "favourites" case-insensitively.
            if (tabLayout.getTabAt(position).getTag().toString().equalsIgnoreCase("favourites")) {
                return AnalyticsUtils.EVENT_PAGE_FAVOURIES;
            }
        }
        return AnalyticsUtils.NOT_AVAILABLE;
    }

    // Closes the drawer layout, or resets the click flag for "my_library"
    public void closeDrawerLayout(String target) {
        // Does nothing when no user is logged in.
        if (ApiUtils.Companion.getUtilPreferenceManager(this).getLoggedUser() != null) {
            if (target != null && target.equalsIgnoreCase("my_library")) {
                // For "my_library" the drawer stays open, and isClick is reset one second later
                // through isClickedRunnable.
                clickHandler.postDelayed(isClickedRunnable, 1000);
            } else {
                if (mDrawerLayout != null) mDrawerLayout.closeDrawers();
            }
        }
    }

    public void clearSuggestions() {
        List<String> suggestionList = new ArrayList<String>();
        SearchAdapter adapter = new SearchAdapter(MainActivity.this,
                suggestionList.toArray(new String[suggestionList.size()]), getResources().getDrawable(R.drawable.
                search_suggested), false, materialSearchView);
        // An adapter with no data is installed so any shown search suggestions are cleared.
        adapter.updateData(new ArrayList<>());
        materialSearchView.setAdapter(adapter);
    }

    // methods for handling gdpr cookie policy
    public void gdprCookiePolicy() {

        final Preferences preferences = Preferences.instance(this);
        OttSDK ottSDK = OttSDK.getInstance();
        final User user = ottSDK.getPreferenceManager().getLoggedUser();
        String mCookiePolicy = preferences.getCookiePolicy();

        // A stored cookie policy of "false" shows the cookie popup first. The GDPR check runs only
        // after it is accepted.
        if (mCookiePolicy.equalsIgnoreCase("false")) {
            showPopup(preferences, getResources().getString(R.string.cookie_policy_text), true);


        } else if (user != null && preferences.getGDPRCookiePolicy(user.getUserId()).equalsIgnoreCase("false")) {
            // Consent is asked from the server only while the locally stored GDPR value for this
            // user is "false".
            ottSDK.getUserManager().getGdprConsentStatus(user.getUserId(),
                    new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            String mGdprPolicy = response;
                            if (mGdprPolicy.equalsIgnoreCase("false")) {
                                showPopup(preferences, getResources().getString(R.string.gdpr_header_text), false);

                            } else {
                                // A consent value other than "false" is cached per user ID, so
                                // later calls skip the server.
                                preferences.setGDPRCookiePolicy(user.getUserId(), mGdprPolicy);
                                updateDOBGender();
                            }
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            // A failed lookup is treated like missing consent and shows the GDPR
                            // popup.
                            showPopup(preferences, getResources().getString(R.string.gdpr_header_text), false);

                        }
                    });
        } else {
            updateDOBGender();
        }
    }

    public Drawable getMediaRouteButtonDrawable(Context context) {
        TypedArray a = new ContextThemeWrapper(context,
                R.style.Theme_MediaRouter)
                .obtainStyledAttributes(null,
                        R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
        // Reads index 2 of the MediaRouteButton styleable. The TypedArray must be recycled once
        // the drawable has been read.
        Drawable drawable = a.getDrawable(2);
        a.recycle();
        // Wrapped so the drawable can be tinted through DrawableCompat.
        return DrawableCompat.wrap(drawable);
    }

    public String getBottoMenuTargetPath(String labelId) {
        if (mMenuList != null) {
            int menuSize = mMenuList.size();
            for (int i = 0; i < menuSize; i++) {
                String code = mMenuList.get(i).getCode();
                // The first menu item whose code matches case-insensitively wins. Its target path
                // is trimmed, and a null path gives "".
                if (labelId.equalsIgnoreCase(code)) {
                    if (mMenuList.get(i).getTargetPath() != null) {
                        return mMenuList.get(i).getTargetPath().trim();
                    } else {
                        return "";
                    }
                }
            }
        }
        // Also "" when there is no menu list or no code matches.
        return "";
    }

    public int getMenuPosition(String labelId) {
        if (mMenuList != null) {
            int menuSize = mMenuList.size();
            // Only the first five menu items are searched.
            if (menuSize > 5) {
                menuSize = 5;
            }
            for (int i = 0; i < menuSize; i++) {
                String code = mMenuList.get(i).getCode();
                if (labelId.equalsIgnoreCase(code)) {
                    return i;
                }
            }
        }
        // Returns 0 both when nothing matches and when the first item matches, so callers cannot
        // tell these cases apart.
        return 0;
    }

    /**
     * Registers this activity for CleverTap in-app, inbox and button callbacks and resumes in-app
     * notifications, when CleverTap is set up (it has no instance without its account).
     */
    public void handleInAppMessaging() {
        cleverTapAPI = CleverTapAPI.getDefaultInstance(this);
        if (cleverTapAPI != null) {
            cleverTapAPI.resumeInAppNotifications();
            cleverTapAPI.setInAppNotificationListener(this);
            cleverTapAPI.setInAppNotificationButtonListener(this);//for custom key value pairs
            cleverTapAPI.setInboxMessageButtonListener(this);//for custom key value pairs
            cleverTapAPI.setCTNotificationInboxListener(this);//for callbacks
            cleverTapAPI.initializeInbox();//for callbacks for new inbox
        }
        // Creates the "default" channel with IMPORTANCE_MAX. This runs on every call, whether or
        // not the CleverTap instance is null.
        CleverTapAPI.createNotificationChannel(getApplicationContext(), "default", "General", "Clevertap Inapp message Testing", NotificationManager.IMPORTANCE_MAX, true);
    }


    @Override
    public void inboxDidInitialize() {
        CustomLog.i("CT_Inbox>>", "inboxDidInitialize() called");
    }

    @Override
    public void inboxMessagesDidUpdate() {
        CustomLog.i("CT_Inbox>>", "inboxMessagesDidUpdate() called");
    }


    public int getPlayerCurrentState() {
        return playerCurrentState;
    }

    public EPGUserChannels getSavedEPGChannelsList() {
        return mEPGUserChannels;
    }

    public boolean isBottomBarVisible() {
        return tabLayout != null && tabLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isBannerAdsVisible() {
        return bannerAdsLayout != null && bannerAdsLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens an item in the player panel. Card and String items go through fetchData or item-click
     * navigation. ContentPage and OfflineDownloadData items start playback directly. Any other
     * type falls into the direct-play branch and fails the OfflineDownloadData cast when building
     * isNowPlayingPath.
     */
    @Override
    public void goToDetail(Object itemObject) {
        this.itemObject = itemObject;
        itemObjTemp = itemObject;
        canceledPinDialog = false;
        try {
            // Keeps a JSON copy of the item for casting. If serialization fails, the exception is
            // only printed, and mCastObject keeps its previous value.
            mCastObject = new JSONObject(new Gson().toJson(itemObject));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches run the same reset, so the player flags are cleared whatever the panel
        // state is.
        if (mWatchWhileLayout.mState != 0) {
            if (mPlayerFragment instanceof ExoPlayerFragment) {
                ((ExoPlayerFragment) mPlayerFragment).resetFlags();
            }
        } else {
            if (mPlayerFragment instanceof ExoPlayerFragment) {
                ((ExoPlayerFragment) mPlayerFragment).resetFlags();
            }
        }

        // State 0 is treated as a closed panel. It is moved to state 1 and reset before
        // maximizing, and only Card and String items are maximized here. The other types are
        // maximized further down.
        if (mWatchWhileLayout.mState == 0) {
            isChromeCastMinimized = false;
            mWatchWhileLayout.mState = 1;
            mWatchWhileLayout.mIsFullscreen = false;
            if (mWatchWhileLayout.canAnimate()) {
                mWatchWhileLayout.setAnimatePos(mWatchWhileLayout.mMaxY);
            }
            mWatchWhileLayout.reset();
            if (itemObject instanceof Card || itemObject instanceof String) {
                mWatchWhileLayout.maximize(true);
            }
        } else {
            if (itemObject instanceof Card || itemObject instanceof String) {
                // Avoids re-maximizing a panel that is already in state 1.
                if (mWatchWhileLayout.mState != 1) {
                    mWatchWhileLayout.maximize(true);
                }
            }
        }


        if (itemObject instanceof Card || itemObject instanceof String) {
            if (mPlayerFragment instanceof ExoPlayerFragment) {


                if (itemObject instanceof Card) {
                    // A Card whose target page type is "details" navigates instead of playing. Any
                    // other page type plays its target path in place.
                    if (((Card) itemObject).getTarget().getPageType().equalsIgnoreCase("details")) {
                        boolean isTargetPlayerPage = true;

                        if (itemObject != null && itemObject instanceof Card) {
                            if (((Card) itemObject).getDisplay() != null && ((Card) itemObject).getDisplay().getMarkers() != null) {
                                Card tempItem = (Card) itemObject;
                                for (int i = 0; i < tempItem.getDisplay().getMarkers().size(); i++) {

                                    // A "special" marker with value "targetPlayerPage" keeps the
                                    // player expanded. Without that marker, the player is
                                    // collapsed before navigating.
                                    if (tempItem.getDisplay().getMarkers().get(i).getMarkerType().equalsIgnoreCase("special") && tempItem.getDisplay().getMarkers().get(i).getValue().equalsIgnoreCase("targetPlayerPage")) {
                                        isTargetPlayerPage = false;
                                    }
                                }
                            }
                        }

                        // Guard against double taps. Only the first tap within the 1000 ms window
                        // navigates.
                        if (!isClicked()) {
                            setClicked(true);
                            clickHandler.postDelayed(isClickedRunnable, 1000);
                            if (isTargetPlayerPage) {
                                onVideoCollapse();
                            }
                            NavigationUtils.performItemClickNavigation((ExoPlayerFragment) mPlayerFragment, ((ExoPlayerFragment) mPlayerFragment).getActivity(), itemObject, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_DETAILS_PAGE, "");
                        }
                    } else {
                        // This branch is only reached with a Card, so the String half of the
                        // condition never applies here.
                        String epgItemPath = itemObject instanceof String ? (String) itemObject : ((Card) itemObject).getTarget().getPath();
                        isNowPlayingPath = epgItemPath;
                        ((ExoPlayerFragment) mPlayerFragment).fetchData(epgItemPath, seekValue, this, mButtonType);
                    }
                } else {
                    isNowPlayingPath = (String) itemObject;
                    ((ExoPlayerFragment) mPlayerFragment).fetchData((String) itemObject, seekValue, this, mButtonType);
                }
            }
        } else {
            mWatchWhileLayout.maximize(true);
            // After a ChromeCast hand-off, the seek value and button type are kept as they are.
            // The flag is cleared, so this applies to one call only.
            if (isComingFromChromeCast) {
                isComingFromChromeCast = false;
            } else if (itemObject instanceof ContentPage) {
                // A null or 0 seek position means start from the beginning. Any other value
                // resumes there. Resuming upgrades mButtonType from NONE to RESUME, but never
                // overrides a button type that is already set.
                if (((ContentPage) itemObject)
                        .getStreamStatus().getSeekPositionInMillis() != null &&
                        ((ContentPage) itemObject)
                                .getStreamStatus().getSeekPositionInMillis() != 0) {
                    seekValue = ((ContentPage) itemObject)
                            .getStreamStatus().getSeekPositionInMillis();
                    if (mButtonType == ButtonType.NONE) {
                        mButtonType = ButtonType.RESUME;
                    }
                } else {
                    seekValue = 0;
                }

            } else if (itemObject instanceof OfflineDownloadData) {
                seekValue = 0;
            }
            if (mPlayerFragment instanceof ExoPlayerFragment) {
                // The played path is recorded twice. isNowPlayingPath feeds isNowPlaying, and
                // currentItemtargerPath is set to the same value.
                isNowPlayingPath = itemObject instanceof ContentPage ? ((ContentPage) itemObject).getPageInfo().getPath() : ((OfflineDownloadData) itemObject).getPath();
                currentItemtargerPath = isNowPlayingPath;
                trackPlayerEvents(AnalyticsUtils.EVENT_PLAYER, playerScreenSource, itemObject);
                ((ExoPlayerFragment) mPlayerFragment).startPlay(itemObject, seekValue, mButtonType);
            }
            // Chat is torn down for every directly played item before the side panels are
            // refreshed.
            if (mChatFragment != null)
                mChatFragment.deinitPubnub();


            // For offline items, the suggestions layout is shown when the up-next panel exists.
            // Otherwise the meta-info panel gets the new item, if that panel exists.
            if (mUpNextFragment != null && itemObject instanceof OfflineDownloadData)
                showSuggestionsLayout(this.itemObject);
            else {
                if (mMetaInfoFragment != null)
                    mMetaInfoFragment.updateItem(this.itemObject);
            }
        }
        // After 3000 ms, the panel is re-minimized if a connected cast session exists and
        // isChromeCastMinimized is set. The flag is cleared above only when the panel started in
        // state 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //if chromecast is connected and player minimized
                if (isChromeCastMinimized && mCastSession != null && mCastSession.isConnected()) {
                    mWatchWhileLayout.minimize(true);
                }
            }
        }, 3000);

    }


    /**
     * Closes the player after 500 ms. canceledPinDialog is set first, so code reading it during
     * closePlayer sees the cancel.
     */
    public void goBackFromPlayer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canceledPinDialog = true;
                closePlayer();
                updateUI(0);
            }
        }, 500);
    }

    /**
     * With the pager, runs only when a tab other than the first is selected. If the first tab is
     * already active, nothing happens. The 10 ms post defers the tab switch to a later message loop pass.
     */
    public void goToAfterDark() {
        if (viewPagerFragment != null) {
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPagerFragment.setCurrentTab(getMenuPosition("after_dark"));
                        refreshAfterDark();
                    }
                }, 10);
            }
        } else {
            // without the pager the tab shows its page itself: the After Dark page the PIN was reset from
            refreshAfterDark();
        }
    }

    /**
     * No-op when tab 0 is already selected. Otherwise, the pager and the tab strip are both moved
     * to tab 0 after 10 ms, so they stay in step.
     */
    public void goToHomePage() {
        if (viewPagerFragment != null) {
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPagerFragment.setCurrentTab(0);
                        if (tabLayout != null)
                            tabLayout.getTabAt(0).select();
                    }
                }, 10);
            }
        }
    }


    @Override
    public void isSearchExit() {
        // Clearing searchFragment and queryString marks search as closed for later navigation.
        searchFragment = null;
        queryString = "";

    }


    public void hideRecordButton() {
        recordButton.setVisibility(View.GONE);
    }


    public void hideProgressBar() {
        if (drawerProgressBar != null) {
            drawerProgressBar.setVisibility(View.GONE);
        }
        // Hiding the progress bar also re-enables background actions, even when the bar view is
        // null.
        restrictBackgroundActions(false);

    }

    public boolean isDrawerOpeningState() {
        return isDrawerOpeningState;
    }

    /**
     * Case-insensitive comparison. A null path returns false, and before anything plays the stored
     * path is empty.
     */
    public boolean isNowPlaying(String path) {
        if (isNowPlayingPath.equalsIgnoreCase(path))
            return true;
        return false;
    }

    public boolean isClicked() {
        return isClick;
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the token of a new, unattached View.
        imm.hideSoftInputFromWindow(new View(this).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSystemUI() {
        CustomLog.e("SystemUI", "hide system UI");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Devices with a hardware menu key only get FLAG_FULLSCREEN. Sticky immersive mode is
        // added on KitKat and later. Earlier versions only hide navigation, which reappears on
        // touch.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            int uiOptions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }


    public String getStreamPollKey() {
        return mStreamPollKey;
    }

    public boolean isCurrentEPGFragment() {
        // A null pointer during the fragment lookup is reported as "not the EPG page" rather than
        // thrown.
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (fragment != null && fragment instanceof ViewPagerFragment)
                return ((ViewPagerFragment) fragment).isEPGFragment();
            else
                return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    public boolean isCurrentRecordingFragment() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if (fragment != null && fragment instanceof ViewPagerFragment)
                return ((ViewPagerFragment) fragment).isMyRecordingFragment();
            else
                return false;
        } catch (NullPointerException e) {
            return false;
        }
    }


    public boolean isAccountHeaderVisible() {
        return (accountHeaderLayout != null && accountHeaderLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Returns true only for the first menu whose code matches, and only if it has sub-menus. On a
     * match, the toolbar logo is enabled as a side effect. A null code throws here.
     */
    public boolean isSubMenusAvailable(String code) {
        if (mMenuList != null) {
            for (int i = 0, mMenuListSize = mMenuList.size(); i < mMenuListSize; i++) {
                if (code.equalsIgnoreCase(mMenuList.get(i).getCode())) {
                    if (mMenuList.get(i).getSubMenus() != null && mMenuList.get(i).getSubMenus().size() > 0) {
                        enableToolBarLogo(true, "");
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;


    }

    public String getPageEventName() {

        if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
            CustomLog.e("getPageEventName", tabLayout.getSelectedTabPosition() + "");

            int position = tabLayout.getSelectedTabPosition();
            // The tab tag holds the menu's target path. A tab without a tag throws on toString.
            // Paths with no mapping are returned unchanged as the event name.
            String menuTargetPath = tabLayout.getTabAt(position).getTag().toString();
            switch (menuTargetPath) {
                case "guide":
                case "tvguide":
                    return AnalyticsUtils.EVENT_PAGE_GUIDE;
                case "catchup":
                    return AnalyticsUtils.EVENT_PAGE_CATCHUP;
                case "watchlist":
                case "my_watchlist":
                    return AnalyticsUtils.EVENT_PAGE_WATCHLIST;
                case "settings":
                    return AnalyticsUtils.EVENT_PAGE_SETTINGS;
                case "favourites":
                    return AnalyticsUtils.EVENT_PAGE_FAVOURIES;
                case "home":
                    return AnalyticsUtils.EVENT_PAGE_HOME;
                default:
                    return menuTargetPath;

            }
        } else
            return AnalyticsUtils.NOT_AVAILABLE;
    }

    public ScreenType getScreenType() {

        if (tabLayout != null && tabLayout.getVisibility() == View.VISIBLE) {
            int position = tabLayout.getSelectedTabPosition();
            String menuTargetPath = tabLayout.getTabAt(position).getTag().toString();
            switch (menuTargetPath) {
                case "guide":
                case "tvguide":
                    return ScreenType.GUIDE;
                case "catchup":
                    return ScreenType.CATCHUP;
                case "watchlist":
                case "my_watchlist":
                    return ScreenType.WATCHLIST;
                case "settings":
                    return ScreenType.SETTINGS;
                case "favourites":
                    return ScreenType.FAVOURITES;
                case "home":
                    return ScreenType.HOME;
                default:
                    return ScreenType.NONE;

            }
        } else return (playerScreenSource.trim().length() > 0) ? ScreenType.getType(playerScreenSource) : ScreenType.NONE;
    }


    public void launchRedeemVoucherScreen() {
        Intent i = new Intent(this, LoadScreenActivity.class);
        i.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.REDEEM_VOUCHER);
        i.putExtra(NavigationConstants.NAV_FROM, "button");
        // Request code 18 is shared by the redeem-voucher and package screens, so a result for 18
        // comes from either one.
        startActivityForResult(i, 18);
    }

    public void launchPackageScreen() {
        Intent i = new Intent(MainActivity.this, LoadScreenActivity.class);
        i.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PACKAGES_MAIN);
        i.putExtra(NavigationConstants.NAV_FROM, "button");
        startActivityForResult(i, 18);
    }


    public void launchPaymentScreen() {
        Intent i = new Intent(MainActivity.this, LoadScreenActivity.class);
        i.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.PAYMENTS);
        startActivity(i);
    }

    public void launchPaymentsScreen() {
        NavigationUtils.loadScreenActivityForResult(this, ScreenType.PAYMENTS, NavigationConstants.NAV_FROM_SETTINGS, 29, "", "");
    }

    /**
     * The account screen always opens, whether the package fetch succeeds or fails. On failure, or
     * on an empty or null result, the previously cached packages are passed. The cached list is
     * replaced only when a non-empty result arrives.
     */
    public void launchAccountScreen() {
        showProgressBar();
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> result) {
                hideProgressBar();
                if (result != null && result.size() > 0) {
                    if (activePackagesResponses != null && activePackagesResponses.size() > 0) {
                        activePackagesResponses.clear();
                    }
                    activePackagesResponses.addAll(result);
                }
                NavigationUtils.loadScreenActivityForResult(MainActivity.this, ListType.ACCOUNT_MENU, activePackagesResponses, NavigationConstants.NAV_FROM_SETTINGS, 29, "");
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideProgressBar();
                NavigationUtils.loadScreenActivityForResult(MainActivity.this, ListType.ACCOUNT_MENU, activePackagesResponses, NavigationConstants.NAV_FROM_SETTINGS, 29, "");
            }
        });

    }


    public void launchLanguagesScreen(boolean isResult) {
        Intent i = new Intent(MainActivity.this, LoadScreenActivity.class);
        i.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.VIEW_LANGUAGES);
        // With isResult set, the screen is started for result with request code 17. Otherwise, no
        // result is returned.
        if (isResult)
            startActivityForResult(i, 17);
        else
            startActivity(i);
    }
    @Override
    public void launchRentPage(String redirect, Long validity,String pageType, Integer validityInt, Bundle bundle) {
        // Set before any branch, so the flag is raised even when the flexi-plan page or the error
        // toast is shown instead.
        Constants.NAVIGATE_TO_PLANS_FRAGMENT = true;
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            // A non-blank flexi-plan URL takes precedence: the flexi page opens and none of the
            // token below is built.
            if(configs != null && configs.getFlexiPlanUrl() != null && configs.getFlexiPlanUrl().trim().length() > 0) {
                launchWebviewFlexiPlansPage(configs, false, NavigationConstants.NAV_FROM_MENU);
                return;
            }
            else if(configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);


        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();

            Log.d("DEBUG", "boxId " + deviceId);
            Log.d("DEBUG", "clientId " + clientId);

            // With deviceId "abc", sessionId "s1" and clientId 5 this starts as
            // "bi===abc&&&si===s1&&&ci===5&&&theme===w". A missing session or device id leaves an
            // empty value, not the text "null".
            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w";


            if(navigationFrom == NavigationConstants.NAV_PLANS){
                siteUrlAdd = siteUrlAdd + "&&&hideBack===true";
            }
            else
            {
                siteUrlAdd = siteUrlAdd + "&&&hideBack===false";
            }


            // A blank redirect falls back to "plans/list", so the token always carries a redirect.
            if (redirect != null && redirect.trim().length() > 0) {
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + redirect;
            }
            else{
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + "plans/list";
            }

            // This is appended straight after the redirect value inside the token, so it becomes
            // part of that value, e.g. "plans/list?_rent=movie".
            if (pageType != null && !pageType.isEmpty())
                siteUrlAdd += "?_rent=" + pageType;

            siteUrlAdd += "&&&av===" + Utils.getAppversion(OTTApplication.getContext());

            // NO_WRAP keeps the token on one line. Standard Base64 can still contain '+', '/' and
            // '=', which is why it is URL-encoded next.
            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);

            // UTF-8 is always supported, so the catch is not expected to run. If it did, the raw
            // Base64 would be used.
            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }

            // Checking the trailing slash avoids a double "//" before the path. An empty site URL
            // yields "/sso/manage?ut=...".
            if (siteURL.endsWith("/"))
                siteURL = siteURL + "sso/manage?ut=" + base64;
            else
                siteURL = siteURL + "/sso/manage?ut=" + base64;

            // The progress bar is hidden before handing off, because this activity stays
            // underneath the web page.
            hideProgressBar();

            bundle.putString(NavigationConstants.WEB_URL, siteURL);
            bundle.putString(NavigationConstants.NAV_FROM, navigationFrom);
            // The caller's bundle is filled in and passed on, so entries already in it reach the
            // plans page as well.
            bundle.putString("load_fragment", NavigationConstants.NAV_ACCOUNT);
            bundle.putString(NavigationConstants.PAGEPATH,pageType);

            NavigationUtils.onBoardWebViewNavigationForPlans(MainActivity.this, NavigationConstants.NAV_ACCOUNT, bundle);
        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    @Override
    public void launchSigninPage(boolean isPreviousNavBarSignIn, int navBarItem) {
        // Sign-in is handled by LoadScreenActivity. navigateToSignInPage receives the nav-bar
        // state so it can be restored later.
        Intent intent = new Intent(this, LoadScreenActivity.class);
        navigateToSignInPage(intent, isPreviousNavBarSignIn, navBarItem);
    }

    @Override
    public void launchSigninPageWithIntent(Intent getIntent) {
        Intent intent = new Intent(this, LoadScreenActivity.class);
        // Only these three extras are copied from the incoming intent. Anything else in it is not
        // forwarded to sign-in.
        if(getIntent.hasExtra(NavigationConstants.NAV_FROM_SUBSCRIBE)) {
            intent.putExtra(NavigationConstants.NAV_FROM_SUBSCRIBE, true);
        }

        if(getIntent.hasExtra(NavigationConstants.NAV_PLAN_URL)) {
            String planUrl = getIntent.getStringExtra(NavigationConstants.NAV_PLAN_URL);
            intent.putExtra(NavigationConstants.NAV_PLAN_URL, planUrl);
        }

        if(getIntent.hasExtra(NavigationConstants.PD_VALUE)) {
            intent.putExtra(NavigationConstants.PD_VALUE, getIntent.getStringExtra(NavigationConstants.PD_VALUE));
        }

        navigateToSignInPage(intent, true, 10002);
    }

    @Override
    public void launchTVODPage(String redirect, Long validity, String redirectURL, Integer validityInt) {
        Constants.NAVIGATE_TO_PLANS_FRAGMENT = true;
        String siteURL = "";
        // Unlike the other launchers, this one reads configs and preferences from the SDK
        // singleton rather than through ApiUtils.
        OttSDK ottSdk = OttSDK.getInstance();
        if(ottSdk != null ) {
            Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
            if (configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
            PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();

            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w";

            if (redirect != null && redirect.trim().length() > 0) {
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + redirect;
            }
            else{
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + "plans/list";
            }

            if (redirectURL != null && !redirectURL.isEmpty())
                siteUrlAdd += "?_rent=" + redirectURL;


            siteUrlAdd += "&&&av===" + Utils.getAppversion(OTTApplication.getContext());


            // Only a positive validity is added. It is passed through as given, not turned into an
            // expiry time as on the flexi page.
            if (validity > 0)
                siteUrlAdd += "&&&validity===" + validity;

            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);

            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }


            if (siteURL.endsWith("/"))
                siteURL = siteURL + "sso/manage?ut=" + base64;
            else
                siteURL = siteURL + "/sso/manage?ut=" + base64;

            NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL);

        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fragment is added over the current content and put on the back stack as "testfrag", so
     * Back removes it. commitAllowingStateLoss avoids an exception if this runs after the state
     * has been saved.
     */
    public void launchTestFragment(Params mNavigationData) {
        if (mNavigationData != null) {
            Fragment fragment = NavigationUtils.getTestGridFragment(mNavigationData);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.contentframe, fragment)
                    .addToBackStack("testfrag")
                    .commitAllowingStateLoss();
            // The bottom bar stays hidden while the test grid is shown.
            showBottomBar(false);
        }
    }

    @Override
    public void launchUnifiedWebPage(String redirectType) {
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            if (configs != null && configs.getExternalWebsiteUrl() != null) {
                siteURL = configs.getExternalWebsiteUrl();
            }
        }

        // Without a context there is no preference manager to read the user from, so nothing
        // opens.
        if (mContext == null)
            return;


        // This launcher sends plain query parameters, not a Base64 token.
        if (siteURL != null && siteURL.trim().length() > 0) {
            String authToken = null;
            String mobileNo = "";
            User userData = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
            if (userData != null) {
                if (userData.getAuthToken() != null) {
                    authToken = userData.getAuthToken();
                    mobileNo = userData.getPhoneNumber();
                    // A number longer than 10 characters keeps its last 10, e.g. "+919876543210"
                    // becomes "9876543210".
                    if (mobileNo == null)
                        mobileNo = "";
                    else if (mobileNo.trim().length() > 10)
                        mobileNo = mobileNo.substring(mobileNo.length() - 10);

                    siteURL = siteURL + "?authToken=" + authToken.trim() + "&mobileNumber=" + ValidationUtils.checkNumber(mobileNo) + "&redirectTO=Unified" + "&deviceId=" + Device.MOBILE.getValue();
                }
                // This also runs for a user without an auth token. The site URL then opens with no
                // query added.
                NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_FROM_DISH, siteURL,redirectType);

            }
        }

    }

    @Override
    public void launchWebViewAccountsPage(String pageName,String deeplinkRedirectPage) {
        // A blank page name becomes "unknown", so it is treated like any page other than "Account"
        // below.
        if(pageName == null ||pageName.trim().length() == 0)
            pageName = "unknown";
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            if(configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(this);


        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();


            // The redirect is appended as given. A null deeplinkRedirectPage becomes the text
            // "null" in the token.
            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&redirect===" + deeplinkRedirectPage;
            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);
            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }

            // Only the exact, case-sensitive name "Account" opens the settings path. Every other
            // name goes to sso/manage.
            if (!pageName.equals("Account")) {
                if (siteURL.endsWith("/"))
                    siteURL = siteURL + "sso/manage?ut=" + base64;
                else
                    siteURL = siteURL + "/sso/manage?ut=" + base64;
            }else{
                if (siteURL.endsWith("/"))
                    siteURL = siteURL + "settings?ut=" + base64;
                else
                    siteURL = siteURL + "/settings?ut=" + base64;
            }



            NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_FROM_DISH, siteURL,deeplinkRedirectPage);
        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void launchWebview(String url,String redirectURL) {
        if (url != null) {
            NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_INTERNAL_BROWSER, url,redirectURL);
        }
    }

    @Override
    public void launchWebviewFlexiPlansPage(Configs configs, boolean isWebsiteFirst,String navigateFrom) {
        if(configs == null && mContext != null) {
            configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
        }

        if(configs == null) {
            return;
        }

        // The website URL replaces the flexi URL only when asked for and non-blank. If the flexi
        // URL is null, the general site URL is used.
        String siteURL = configs.getFlexiPlanUrl();
        if(isWebsiteFirst && (configs.getFlexiPlanWebSiteUrl()!= null && configs.getFlexiPlanWebSiteUrl().trim().length() > 0) ) {
            siteURL = configs.getFlexiPlanWebSiteUrl();
        }

        if(siteURL == null) {
            siteURL = configs.getSiteURL();
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(this);

        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();


            // The redirect here is always "/". Unlike the other tokens, no theme or hideBack key
            // is sent.
            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&utm_source===APP" + "&&&redirect===/";


            // The config gives seconds. The token carries an absolute expiry in epoch
            // milliseconds, e.g. 300 gives now + 300000.
            if (configs.getExternalBrowserValidityTimeInSec() != null) {
                try {
                    int validityTimeInterval = Integer.parseInt(configs.getExternalBrowserValidityTimeInSec());
                    if (validityTimeInterval > 0)
                        siteUrlAdd = siteUrlAdd + "&&&validity===" + (System.currentTimeMillis() + (validityTimeInterval * 1000));
                }
                catch (NumberFormatException exception) {
                    // a malformed validity is left out of the token
                }
            }

            // A logged-in user adds only the fields that are non-null. A guest gets all three keys
            // set to "-1".
            if (preferenceManager.getLoggedUser() != null) {

                com.evberen.ottsdk.model.User userData = preferenceManager.getLoggedUser();
                if (userData != null) {

                    if (userData.getExternalUserId() != null) {
                        siteUrlAdd = siteUrlAdd + "&&&OTTSMSID===" + userData.getExternalUserId();
                    }
                    if (userData.getPhoneNumber() != null) {
                        String phoneNumber = userData.getPhoneNumber();
                        if (phoneNumber != null) {
                            phoneNumber = ValidationUtils.checkNumber(phoneNumber);
                            // The number is passed through checkNumber first, then keeps its last
                            // 10 characters if longer.
                            if (phoneNumber.trim().length() > 10)
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                        }

                        siteUrlAdd = siteUrlAdd + "&&&mobile===" + phoneNumber;
                    }
                    if (userData.getAuthToken() != null) {
                        siteUrlAdd = siteUrlAdd + "&&&auth_id===" + userData.getAuthToken();
                    }


                }
            } else {
                siteUrlAdd = siteUrlAdd + "&&&OTTSMSID===" + "-1" + "&&&mobile===" + "-1" + "&&&auth_id===" + "-1";
            }

            // The AppsFlyer and advertising ids are always appended, even when unset, in which
            // case their text is whatever those calls return.
            String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this);

            siteUrlAdd = siteUrlAdd + "&&&appsflyerId===" + appsflyerId;
            siteUrlAdd += "&&&advertisingId===" + Preferences.instance(this).getStringPreference("pref_key_advertising_id");
            // The IP is added only when a non-blank true IP is known.
            if (preferenceManager.getIpInfo() != null && preferenceManager.getIpInfo().getTrueIP() != null && preferenceManager.getIpInfo().getTrueIP().trim().length() > 0) {
                siteUrlAdd += "&&&ip===" + preferenceManager.getIpInfo().getTrueIP();
            }

            // NO_PADDING drops the trailing '=' characters, so this token's length need not be a
            // multiple of 4, unlike the tokens above.
            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING);

            try {

                base64 = java.net.URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException unsupportedEncodingException) {

                unsupportedEncodingException.printStackTrace();
            }


            // The flexi URL gets the query appended directly, with no path added. If it already
            // ends in '?', a second '?' is not added.
            if (siteURL.endsWith("?"))
                siteURL = siteURL + "ut=" + base64;
            else
                siteURL = siteURL + "?ut=" + base64;

            // Opened from the CleverTap inbox or a notification, the page starts without expecting
            // a result. Every other source waits for one.
            if(navigateFrom != null && (navigateFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_CTAPPINBOX) || navigateFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_NOTIFICATION)))
                NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL);
            else
                NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL);
            hideProgressBar();
        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    /**
     * Same token as in launchRentPage, but without the rent page type or app version. The page
     * name is passed on separately.
     */
    @Override
    public void launchWebviewPlansPage(String redirectPage, String pageName) {
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            // As in launchRentPage, a configured flexi-plan URL takes over and this method returns
            // at once.
            if(configs != null && configs.getFlexiPlanUrl() != null && configs.getFlexiPlanUrl().trim().length() > 0) {
                launchWebviewFlexiPlansPage(configs, false, NavigationConstants.NAV_FROM_MENU);
                return;
            }
            else if(configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);


        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();

            Log.d("DEBUG", "boxId " + deviceId);
            Log.d("DEBUG", "clientId " + clientId);

            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w";


            // This compares references, so hideBack is true only when the very same constant
            // string instance is passed.
            if(pageName == NavigationConstants.NAV_PLANS){
                siteUrlAdd = siteUrlAdd + "&&&hideBack===true";
            }
            else
            {
                siteUrlAdd = siteUrlAdd + "&&&hideBack===false";
            }


            if (redirectPage != null && redirectPage.trim().length() > 0) {
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + redirectPage;
            }
            else{
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + "plans/list";
            }

            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);

            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }

            if (siteURL.endsWith("/"))
                siteURL = siteURL + "sso/manage?ut=" + base64;
            else
                siteURL = siteURL + "/sso/manage?ut=" + base64;

            hideProgressBar();
            NavigationUtils.onBoardWebViewNavigationForPlans(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL,null,pageName);

        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    public void loadBannerAd(String adUnitId) {
        // An Android banner id from the app configs, when present, replaces the id passed in.
        Configs mUtilApplicationConfigs = ApiUtils.Companion.getUtilApplicationConfigs(this);
        if (mUtilApplicationConfigs != null && mUtilApplicationConfigs.getBannerAdUnitIdAndroid() != null)
            adUnitId = mUtilApplicationConfigs.getBannerAdUnitIdAndroid();
        // A blank id, or the same unit as the one already loaded (case ignored), returns without
        // work, so repeated calls do not add a second banner view.
        if (adUnitId.trim().isEmpty() || bannerAdUnit.equalsIgnoreCase(adUnitId)) {
            return;
        } else {
            bannerAdUnit = adUnitId;
        }
        // Only ids longer than one character create a view. Each new id adds another
        // AdManagerAdView to bannerAdsLayout.
        if (adUnitId.trim().length() > 1) {
            mBannerAdView = new AdManagerAdView(this);
            mBannerAdView.setAdSize(AdSize.BANNER);
            mBannerAdView.setAdUnitId(adUnitId);
            bannerAdsLayout.addView(mBannerAdView);
            if (mBannerAdView != null)
                requestBannerAd(mBannerAdView, this);
        }
    }

    public void loadInterstitialAd(String adUnitId) {
        // Nothing loads when the id is null or local ads are switched on.
        if (adUnitId != null && !Configurations.showLocalAds) {
            InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    CustomLog.d("DFP ADS", "onAdError" + loadAdError.toString());
                    // interstitialAd is reset to null on load failure, dismissal and show failure,
                    // so a non-null value always means an ad that is loaded and not yet shown.
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    MainActivity.this.interstitialAd = interstitialAd;
                    CustomLog.d("DFP ADS", "onAdLoaded");
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {

                            MainActivity.this.interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            MainActivity.this.interstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    });
                }
            });
            // InterstitialAd.load is asynchronous. This check only sees an ad left over from an
            // earlier load, not the one just requested.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }


    @Override
    public void minimizePlayer() {
        if (mWatchWhileLayout != null)
            mWatchWhileLayout.minimize(true);
        // The banner's bottom margin depends on whether the bottom bar is visible as well as the
        // docked player. setBannerAdsMargin applies it.
        if (isBottomBarVisible()) {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
        } else {
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
        }
        setBannerAdsMargin();
    }


    public void maximizePlayer() {
        // Bring an exited player back into its minimized state before maximizing
        if (mWatchWhileLayout.mState == 0) {
            mWatchWhileLayout.mState = 1;
            mWatchWhileLayout.mIsFullscreen = false;
            if (mWatchWhileLayout.canAnimate()) {
                mWatchWhileLayout.setAnimatePos(mWatchWhileLayout.mMaxY);
            }
            mWatchWhileLayout.reset();
        }
        mWatchWhileLayout.maximize(true);
    }

    public void minimizeEPGGuidePlayer() {
        if (mWatchWhileLayout != null)
            mWatchWhileLayout.minimize(true);
    }

    public void offlineDownload(String userId, String type, String contentId, String media, String quality, VideoDownloadCallBack videoDownloadCallBack) {
        // The user id is kept in a static field, so it is shared by every MainActivity instance.
        MainActivity.userId = userId;
        // Downloads go through the player fragment only when it is an ExoPlayerFragment. Otherwise
        // the call does nothing and the callback is never invoked.
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).offlineDownload(userId, type, contentId, media, quality, videoDownloadCallBack, downloadTracker);
        }
    }

    public void offlineSubscriptionRequired(String videoId) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).offlineSubscription(videoId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 111 is checked before any request code, so any child screen returning it
        // clears the user data and skips all other handling.
        if (resultCode == 111) {
            clearUserDataOnSignOut();
            return;
        }

        if (requestCode == 19) {
            interstitialVideoPlaying = false;
        }

        if (requestCode == 32 &&
                resultCode == RESULT_OK) {
            goToAfterDark();
            return;
        }
        boolean refreshedPager = false;
        if (requestCode == InAppUpdate.REQUEST_CODE && resultCode != RESULT_OK) {
            Toast.makeText(this, "App update Canceled by user", Toast.LENGTH_LONG).show();
        }

        if (requestCode == CustomMaterialSearchView.REQUEST_VOICE) {
            if (data != null) {
                // The first recognition result is passed to search. This assumes the result list
                // is non-null and non-empty.
                ArrayList<String> res = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                CustomLog.e("Search", "result : " + res);
                if (searchFragment != null) {
                    if (searchFragment instanceof SearchFragment) {
                        ((SearchFragment) searchFragment).updateSearchData(res.get(0));
                    }
                }
            }
        } else {
            // The back stack depth is read once here, before any branch below can pop or refresh.
            // Request 101 later compares against this value, not the current one.
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            try {
                if (resultCode != 0) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                    // The pager is refreshed only when the home level is showing: no back stack
                    // entries, the request is not 101, and the content frame is not the EPG guide.
                    // When it is refreshed, refreshedPager stops the branches below from
                    // refreshing it a second time.
                    if (backStackEntryCount != 0 || requestCode == 101 || fragment instanceof EPGFragment) {
                        // Nothing to refresh here
                    } else {
                        try {
                            refreshPager();
                        } catch (Exception e) {
                        }
                        refreshedPager = true;
                    }
                }
            } catch (Exception e) {
            }
            CustomLog.e("Onactivty for result", "code " + resultCode);
            // A result code of 10 takes this branch whatever the request code was, so it wins over
            // the request-specific branches below.
            if (requestCode == 9 || requestCode == 10 || resultCode == 10 || requestCode == 11) {
                isEPGRefreshed = true;
                NavigationUtils.performItemClickNavigation(this, currentItemtargerPath);
            } else if (requestCode == 0) {
                updateSliderMenu();
                // itemObject is whatever was stored before the child screen was launched. It is
                // passed on as is and is not checked for null here.
                goToDetail(itemObject);
            } else if (requestCode == 16) {
                boolean navStatus = false;
                if (data != null) {
                    navStatus = data.getExtras().getBoolean("nav_status");
                } else {
                    navStatus = false;
                }
                if (navStatus) {
                    if (!refreshedPager) {
                        refreshPager();
                    }
                    // A player state of 2 makes the player exit after navigation succeeds. Other
                    // states leave the player as it is.
                    if (playerCurrentState == PLAYER_STATE_MINIMIZED) {
                        if (mWatchWhileLayout != null) {
                            mWatchWhileLayout.exitPlayer(mCastSession);
                        }
                    }
                } else {
                    updateSliderMenu();
                }
            } else if (requestCode == 15 ) {
                try {
                    // Result codes 10001 and 10002 select the "home" or "plans" tab and return.
                    // The nav_status handling below then does not run.
                    if (resultCode == 10001) {
                        if (tabLayout != null && tabLayout.getTabAt(getMenuPosition("home")) != null) {
                            tabLayout.getTabAt(getMenuPosition("home")).select();
                            if (viewPagerFragment != null && isSubMenusAvailable("home")) {
                                viewPagerFragment.setCurrentTab(0);
                            }
                        }
                        return;
                    }
                    if (resultCode == 10002) {
                        if (tabLayout != null && tabLayout.getTabAt(getMenuPosition("plans")) != null) {
                            tabLayout.getTabAt(getMenuPosition("plans")).select();
                            String targetPath = mMenuList.get(getMenuPosition("plans")).getTargetPath();
                            // This flag is set before launching the plans web view. Request 101
                            // reads it when that screen returns, selects the home tab instead of
                            // recreating the activity, and clears it.
                            selectHomeOnPopFromWebView = true;
                            launchWebviewPlansPage(targetPath, NavigationConstants.NAV_FROM_HOME);
                            if (viewPagerFragment != null && isSubMenusAvailable("plans")) {
                                viewPagerFragment.setCurrentTab(0);
                            }
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomLog.e("guestUserNavigationException", " " + e.toString());
                }

                boolean navStatus = false;
                if (data != null) {
                    navStatus = data.getExtras().getBoolean("nav_status");
                } else {
                    navStatus = false;
                }

                // When the profiles screen asks to exit, finish() is called, but the nav_status
                // handling below still runs on this same call.
                if(data != null && data.getExtras().containsKey("nav_exit_app_from_user_profiles") && data.getExtras().containsKey("nav_exit_app_from_user_profiles")){

                    finish();
                }

                if (navStatus) {
                    if (!refreshedPager) {
                        refreshPager();
                    }
                    if (playerCurrentState == PLAYER_STATE_MINIMIZED) {
                        if (mWatchWhileLayout != null) {
                            mWatchWhileLayout.exitPlayer(mCastSession);
                        }
                    }
                } else {
                    updateSliderMenu();
                }
            } else if (requestCode == 17 && resultCode == RESULT_OK) {
                if (!refreshedPager) {
                    refreshPager();
                }
                if (menuListRecyclerView != null && menuListRecyclerView.getAdapter() != null) {
                    menuListRecyclerView.getAdapter().notifyDataSetChanged();
                }
            } else if (requestCode == 2) {
                updateSliderMenu();
            } else if (requestCode == 18) {
                if (resultCode == RESULT_OK) {
                    if (playerCurrentState == PLAYER_STATE_MINIMIZED) {
                        if (mWatchWhileLayout != null) {
                            mWatchWhileLayout.exitPlayer(mCastSession);
                        }
                    }
                } else if (resultCode == 19) {
                    if (!refreshedPager) {
                        refreshPager();
                    }
                }
            } else if (requestCode == 20) {
                if (resultCode == RESULT_OK) {

                    if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
                        // When a details page is on top, it is popped before navigating to the
                        // stored target path, so the new screen does not stack on top of it.
                        onBackPressed();
                    }
                    NavigationUtils.performItemClickNavigation(this, currentItemtargerPath);
                }

            } else if (requestCode == 12) {
                if (!refreshedPager) {
                    refreshPager();
                }
            } else if (ApiUtils.Companion.getUtilPreferenceManager(this).getLoggedUser() == null && requestCode == 29) {
                clearPlayerSavedObjects();
            } else if (requestCode == 101) {
                if (resultCode == RESULT_OK) {

                    // RESULT_OK, 34 and 35 each return early. Only other result codes reach the
                    // home-tab or activity-recreate logic below.
                    return;
                }
                if (resultCode == 34) {
                    if (data != null && data.hasExtra(NavigationConstants.NAV_FROM_SUBSCRIBE))
                        launchSigninPageWithIntent(data);
                    else launchSigninPage(true, 10002);
                    return;
                }
                if (resultCode == 35) {
                    return;
                }
                if (selectHomeOnPopFromWebView) {
                    selectHomeOnPopFromWebView = false;
                    if (backStackEntryCount == 0) {
                        if (tabLayout != null)
                            tabLayout.getTabAt(getMenuPosition("home")).select();
                    }
                } else {
                    // The activity is recreated with the stored day or night mode applied.
                    // FromAccountPage is set first so the new instance can tell where it came
                    // from. overridePendingTransition(0, 0) hides the restart animation.
                    Preferences preferences = Preferences.instance(this);
                    preferences.setBooleanPreference("FromAccountPage", Boolean.TRUE);
                    if (preferences.getBooleanPreference("dayMode"))
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    else
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    finish();
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides the favourites action menu if it is showing. If the home fragment is in
        // favourites mode, the pager is refreshed and the bottom bar shown again before normal
        // back handling continues.
        if (favouritesActionMenuLayout.getVisibility() == View.VISIBLE)
            favouritesActionMenuLayout.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);

        if (fragment != null){
            if (fragment != null && fragment instanceof HomeFragment) {
                boolean isFavourite = ((HomeFragment) fragment).isFavourites;
                if (isFavourite){
                    refreshPager();
                    showBottomBar(true);
                }
            }
        }

        boolean isPaymentSuccess = fragment instanceof PaymentSuccessFragment;


        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // Back closes an open search first. It returns only when the toolbar search icon is not
        // visible; otherwise handling continues down to the back stack.
        if (fragment != null && fragment instanceof SearchFragment && ((SearchFragment) fragment).materialSearchView.isSearchOpen()) {
            SearchFragment searchFragment = (SearchFragment) fragment;
            searchFragment.isBackPressedByUser = true;
            searchFragment.materialSearchView.closeSearch();
            searchFragment.materialSearchView.mEmptyBtn.setVisibility(View.GONE);
            if (toolbarSearchIcon != null && toolbarSearchIcon.getVisibility() == View.VISIBLE) {
                showBottomBar(false);
            } else {
                showBottomBar(true);
                return;
            }
        }
        // Back closes an open profiles list instead of leaving the screen. isProfilesOpen is
        // flipped to match and the arrow image is updated.
        if (fragment instanceof ListFragment && ((ListFragment) fragment).isProfilesOpen()) {
            ((ListFragment) fragment).showHideProfiles();
            isProfilesOpen = !isProfilesOpen;
            setArrowImage();
            return;
        }

        if (handleBackStack()) {
            return;
        }

        if (fragment instanceof OfflineDownloadListFragment) {
            // On the offline downloads list, back does nothing while there is no network.
            if (!UiUtils.isNetworkConnected(this)) {
                return;
            }
        }

        // Back works in two steps. The first press arms backToExit and shows a toast. A second
        // press within 3000 ms releases analytics, cancels SDK requests and closes the activity.
        if (backToExit) {
            OTTAnalytics.deInitClient();
            OTTAnalytics.releaseStateMachine();
            OttSDK.getInstance().cancelAllRequests();
            super.onBackPressed();
            return;
        } else {
            if (viewPagerFragment != null && tabLayout != null) {
                // When a tab other than the first is selected, back returns to tab 0 instead of
                // arming exit. The switch is posted with a 10 ms delay.
                if (tabLayout.getSelectedTabPosition() != 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPagerFragment.setCurrentTab(0);
                            if (tabLayout != null) {
                                tabLayout.getTabAt(0).select();
                            }
                        }
                    }, 10);
                    return;
                }
            }
            this.backToExit = true;
            Toast.makeText(this, getResources().getString(R.string.back_to_exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToExit = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onBannerAdFailedToLoad(LoadAdError error) {
        // A failed banner hides the whole banner container. A loaded banner shows it again and
        // adds bottom padding to the pager.
        bannerAdsLayout.setVisibility(View.GONE);
        Log.d("DEBUG", "onBannerAdFailedToLoad " + error.toString());
    }

    @Override
    public void onBannerAdLoaded() {
        bannerAdsLayout.setVisibility(View.VISIBLE);
        setBannerAdsMargin();
        if (viewPagerFragment != null)
            viewPagerFragment.updateBottomPadding((int) getResources().getDimension(R.dimen.banner_ad_bottom_padding_for_viewpager));
        Log.d("DEBUG", "onBannerAdLoaded");
    }

    @Override
    public void onClick(View v) {
        // The drawer is closed before handling any click.
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
        switch (v.getId()) {
            case R.id.userloggedInLayout: {
                Intent intent = new Intent(MainActivity.this, LoadScreenActivity.class);
                intent.putExtra("listType", true);
                intent.putExtra(NavigationConstants.NAV_FROM, "home");
                intent.putExtra(NavigationConstants.LIST_TYPE, ListType.ACCOUNT_MENU);
                startActivity(intent);
                break;
            }
            case R.id.sign_out_button: {
                trackEvent(AnalyticsV2.EVENT_HAMBURGER_SIGNOUT);
                // isClicked allows only one sign-out per activity instance, so repeated taps do
                // not start sign-out twice. Nothing shown here sets it back to false.
                if(!isClicked) {
                    isClicked = true;
                    signOutUser();
                }
                break;
            }
            case R.id.sign_in_button:
            case R.id.sign_in_text: {
                trackEvent(AnalyticsV2.EVENT_HAMBURGER_SIGNIN);
                Intent intent = new Intent(MainActivity.this, LoadScreenActivity.class);
                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                intent.putExtra(NavigationConstants.NAV_FROM, ScreenType.SIGNIN.getValue());
                intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_HAMBURGER_SIGNIN);
                startActivity(intent);
                break;
            }
            case R.id.sign_up_button:
                trackEvent(AnalyticsV2.EVENT_HAMBURGER_REGISTER);
                Intent intent = new Intent(this, LoadScreenActivity.class);
                intent.putExtra(NavigationConstants.NAV_FROM, "home");
                intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNUP2);
                intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_HAMBURGER_REGISTER);
                startActivity(intent);
                break;
        }
    }

    public interface ItemClickListener {
        void onClick(View view, int position, Object data, int type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only non-mobile builds let the system choose the orientation; on mobile the manifest or
        // base activity decides it. This must run before super.onCreate so the request applies
        // before the window is set up.
        if(!OTTApplication.IS_MOBILE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        super.onCreate(savedInstanceState);
        mContext = this;
        selectHomeOnPopFromWebView = false;

        setContentView(R.layout.activity_home);

        //handling for notifications permission - Android 13
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The result arrives with request code 1. A denial does not stop the activity;
            // notifications are simply not posted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }

        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
        bannerAdsLayout= findViewById(R.id.bannerAdsLayout);

        // The first initialize call uses the application context and any exception from it is
        // swallowed. The second call below still runs and registers a completion listener that
        // does nothing.
        try{
            MobileAds.initialize(OTTApplication.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        handleInAppMessaging();

        // An exception here only leaves the cast helper uninitialised; the screen still opens.
        try {
            ChromeCastUtils.getInsatnce(this);
        } catch (Exception e) {
        }

        contentFrameLayout = findViewById(R.id.contentframe);
        // The listener is added to the application-wide tracker, so the tracker holds a reference
        // to this activity until the listener is removed.
        downloadTracker = ((OTTApplication) getApplication()).getDownloadTracker();
        downloadTracker.addListener(this);

        // DownloadService.start can throw IllegalStateException when the app may not start a
        // background service. In that case the service is started as a foreground service instead.
        try {
            CustomLog.e("MediaDownloadService", "DownloadService.start");
            DownloadService.start(this, MediaDownloadService.class);

        } catch (IllegalStateException e) {
            CustomLog.e("MediaDownloadService", "DownloadService.startForeground");

            DownloadService.startForeground(this, MediaDownloadService.class);
        }

        // The status bar and navigation bar backgrounds are excluded so they do not fade with the
        // content during the window transition.
        android.transition.Transition fade = new Fade();
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(fade);
            getWindow().setEnterTransition(fade);
        }

        dimen_110dp = (int) getResources().getDimension(R.dimen.content_layout_bottom);
        handler = new Handler();
        toolbar = findViewById(R.id.toolBar);
        main_layout = findViewById(R.id.main_layout);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_logo = findViewById(R.id.toolbar_logo);
        payImage = (ImageView) findViewById(R.id.toolbar_pay);
        homePageTestButton = (AppCompatButton) findViewById(R.id.toobar_studybutton);
        toobarLayout = findViewById(R.id.toolbar_item_layout);

        languageImage = (ImageView) findViewById(R.id.toolbar_language);
        navBackImage = (ImageView) findViewById(R.id.nav_back);
        loggedin_nav_back = (ImageView) findViewById(R.id.loggedin_nav_back);
        toolbar_languageText = (TextView) findViewById(R.id.toolbar_languagetitle);
        toobar_payText = (TextView) findViewById(R.id.toolbar_paytitle);
        payButton = (AppCompatButton) findViewById(R.id.toobar_paybutton);
        callButton = (AppCompatButton) findViewById(R.id.toobar_callbutton);
        recordButton = (TextView) findViewById(R.id.toolbar_record);

        toolbarLogoLayout = findViewById(R.id.toolbar_logo_layout);
        toolbarAppLogo = findViewById(R.id.toolbar_app_logo);
        toolbarAppTitle = findViewById(R.id.toolbar_app_title);
        toolbarSearchIcon = findViewById(R.id.searchNav);
        swagUpload = findViewById(R.id.swagUpload);
        toolbarNotificationIcon = findViewById(R.id.iVNotification);
        tv_NotificationCount = findViewById(R.id.tvNotificationCount);
        accountHeaderLayout = findViewById(R.id.account_header_layout);
        user_name = findViewById(R.id.user_name);

        leftArrowLayout = findViewById(R.id.leftArrowLayout);
        leftArrowIv = findViewById(R.id.leftArrow);

        RelativeLayout signinHeaderLayout = findViewById(R.id.signin_text_layout);
        LinearLayout signinHeaderLayout2 = findViewById(R.id.signin_button_layout);
        userIcon = findViewById(R.id.user_icon);
        userProfileIcon = findViewById(R.id.user_profile_icon);
        userIconText = findViewById(R.id.user_text_icon);
        rightArrow = findViewById(R.id.rightArrow);

        toolbarSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staticSearchMenuSorting();
            }
        });
        accountHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiUtils.Companion.getUtilPreferenceManager(mContext)
                        .getLoggedUser() == null) {
                    AnalyticsManager.getInstance().setSignInScreenCTA("settings");
                    launchSigninPage(true,-1);
                } else {
                    checkAndShowUserProfileDropdown();
                }
            }
        });

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);
        AppManager applicationManager = ApiUtils.Companion.getUtilApplicationManager(mContext);
        Configs configs = null;
        if (applicationManager != null && applicationManager.getAppConfigurations() != null) {
            configs = applicationManager.getAppConfigurations();

            // The upload icon is shown only when the configuration value, after trimming, equals
            // "true" in any case. If the configuration or the application manager is null, the
            // visibility from the layout is kept.
            if (configs != null && configs.getSwagUploadSupport() != null && configs.getSwagUploadSupport().trim().length() > 0 && configs.getSwagUploadSupport().trim().equalsIgnoreCase("true")) {
                swagUpload.setVisibility(View.VISIBLE);
            } else {
                swagUpload.setVisibility(View.GONE);
            }
        }
        swagUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The count is filled in before the icon becomes clickable.
        updateNotificationCount();
        toolbarNotificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> tabs = new ArrayList<String>();
                tabs.add("Promotions");
                tabs.add("Offers");
                styleConfig = new CTInboxStyleConfig();
                styleConfig.setTabs(tabs);//Do not use this line if you don't want to use tabs
                styleConfig.setTabBackgroundColor("#222222");
                styleConfig.setSelectedTabIndicatorColor("#eb3495");
                styleConfig.setSelectedTabColor("#e7195a");
                styleConfig.setUnselectedTabColor("#888888");
                styleConfig.setBackButtonColor("#FFFFFF");
                styleConfig.setNavBarTitleColor("#FFFFFF");
                styleConfig.setNavBarTitle(getResources().getString(R.string.ct_inbox));
                styleConfig.setNavBarColor("#191919");
                styleConfig.setInboxBackgroundColor("#141414");
                styleConfig.setNoMessageViewTextColor("#FFFFFF");
                styleConfig.setNoMessageViewText("Messages not available");

                if (cleverTapAPI != null) {
                    cleverTapAPI.showAppInbox(styleConfig);
                }
            }
        });
        setSupportActionBar(toolbar);

        signinHeaderLayout.setVisibility(View.VISIBLE);
        signinHeaderLayout2.setVisibility(View.GONE);

        // The action bar is set up and then hidden right away. This screen shows its own toolbar
        // items instead of the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setVisibility(View.GONE);
        toolbar.setNavigationIcon(null);
        getSupportActionBar().hide();
        payImage.setOnClickListener(view -> launchPaymentsScreen());
        toobar_payText.setOnClickListener(view -> {
            trackEvent(AnalyticsV2.EVENT_HOME_PAY);
            launchPaymentsScreen();
        });

        favouritesActionMenuLayout = findViewById(R.id.fav_action_layout);
        favActionButton = findViewById(R.id.unfav_action_btn);

        favActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomLog.e("HomeFragment", "Unfavourite ");
                UnFavouriteSelectedItems();
            }
        });
        freshChatIcon = (ImageView) findViewById(R.id.fresh_chat_icon);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.addOnTabSelectedListener(bottomMenuTabListener);
        contentframeLayout = findViewById(R.id.contentframe);
        mOrientationUtils = new OrientationUtils(this);

        mbottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

        chromecast_loadingView = findViewById(R.id.chromecast_loadingView);
        mMini = (MiniController) findViewById(R.id.miniController_new);
        ViewStub miniControlerLay = (ViewStub) findViewById(R.id.miniController1);
        // The cast mini controller stub is inflated only when Play Services is available. Without
        // it the stub stays uninflated.
        if(com.evberen.ott.utils.Utils.checkPlayServices(this)) {
            miniControlerLay.inflate();
        }

        languageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLanguagesScreen(true);
            }
        });

        navBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

        loggedin_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

        toolbar_languageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchLanguagesScreen(true);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(AnalyticsV2.EVENT_HOME_PAY);
                launchPaymentsScreen();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              trackEvent(AnalyticsV2.EVENT_HOME_CALL);
                                              goToDialScreen();
                                          }
                                      }
        );

        mDrawerLayout = (androidx.drawerlayout.widget.DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView,
                                      float slideOffset) {
                // isDrawerOpeningState is true while any part of the drawer is showing and false
                // once it is fully closed.
                if (slideOffset > 0)
                    isDrawerOpeningState = true;
                else
                    isDrawerOpeningState = false;
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        mDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // An intent without extras makes getExtras() return null. The exception that follows is
        // swallowed and isfromSignup stays false.
        try {
            isfromSignup = getIntent().getExtras().getBoolean("fromSignup");
        } catch (Exception e) {
        }

        if (OttSDK.getInstance() == null) {
            ApiUtils.Companion.getOTTSdkInstance(mContext);
        }

        if (getIntent() != null && getIntent().hasExtra("isRestarted")) {
            isActivityRestarted = getIntent().getBooleanExtra("isRestarted", false);
        }

        // A malformed notification bundle clears both notification flags, so no notification
        // navigation happens. If USER_ID is missing, userId becomes "", which never matches a
        // logged-in user's id below.
        try {
            Bundle args = getIntent().getBundleExtra("NOTIFICATION_DATA");
            if (args != null) {
                mTargetPath = args.getParcelable(NavigationConstants.SERVICES_TARGET_PATH);
                isComingFromNotification = args.containsKey("SERVICES_COMING_NOTIFICATION") ? args.getBoolean("SERVICES_COMING_NOTIFICATION") : false;
                isComingFromCancelNotification = args.containsKey("SERVICES_COMING_CANCEL_NOTIFICATION") ? args.getBoolean("SERVICES_COMING_CANCEL_NOTIFICATION") : false;
                userId = args.containsKey("USER_ID") ? args.getString("USER_ID") : "";
            }
        } catch (Exception e) {
            isComingFromNotification = false;
            isComingFromCancelNotification = false;
        }

        NavigationView navigationView = findViewById(R.id.nav_view);
        loginLayout = findViewById(R.id.userloginLayout);
        loggedInLayout = findViewById(R.id.userloggedInLayout);
        TextView mTextView = loginLayout.findViewById(R.id.sign_in_text);
        Button signInButton = loginLayout.findViewById(R.id.sign_in_button);
        Button signUpButton = loginLayout.findViewById(R.id.sign_up_button);

        userNameTV = loggedInLayout.findViewById(R.id.username);
        userEmailTV = loggedInLayout.findViewById(R.id.userEmail);
        tv_profile = loggedInLayout.findViewById(R.id.tv_profile);

        signoutButton = findViewById(R.id.sign_out_button);
        Typeface bold = ResourcesCompat.getFont(this, R.font.lato_bold);
        latoRegular = ResourcesCompat.getFont(this, R.font.lato_regular);

        signInButton.setTypeface(bold);
        signUpButton.setTypeface(bold);

        mTextView.setOnClickListener(this);

        signInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        loggedInLayout.setOnClickListener(this);

        signoutButton.setOnClickListener(this);

        menuListRecyclerView = findViewById(R.id.recycler_view_menu_items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        menuListRecyclerView.setLayoutManager(linearLayoutManager);
        menuListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RecyclerViewAdapter(MainActivity.this,
                ListType.MAIN_MENU, "", "", false);

        versionTextView = (TextView) findViewById(R.id.version_text);
        versionTextView.setText("Version 2.4");

        drawerProgressBar = findViewById(R.id.drawerprogressBar);
        drawerProgressBar.setVisibility(View.GONE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHamBurgerMenu(true);
            }
        });

        appBarLayout = findViewById(R.id.appBarContainer);
        collapsingToolbarLayout = findViewById(R.id.collapsingtoolbarlayout);

        mPortraitWidthInPixels = getResources().getDisplayMetrics().widthPixels;
        mWatchWhileLayout = findViewById(R.id.watch_while_layout);
        mWatchWhileLayout.setListener(this);


        mPlayerFragmentContainer = findViewById(R.id.player_fragment_container);

        // The player fragment is recreated on every onCreate. commitAllowingStateLoss lets the
        // replace run even after the state has been saved.
        mPlayerFragment = new ExoPlayerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.player_fragment_container,
                mPlayerFragment).commitAllowingStateLoss();

        // The configurations are read without a null check on applicationManager. The test button
        // code below also calls configurations without checking it for null.
        Configs configurations = applicationManager.getAppConfigurations();
        if (configurations != null) {
            String autoStartPlaylastChannel = configurations.getPlayLastChannelOnLaunch();
            String lastChannelID = Preferences.instance(this).getStringPreference("lastchannel");
            Bundle extras = null;
            if (getIntent() != null)
                extras = getIntent().getExtras();
            // The last channel is auto-played only when the configuration flag is "true", a
            // non-blank "lastchannel" preference exists, and the launch came from the splash
            // screen ("splashscreen" extra set to true).
            if (autoStartPlaylastChannel != null && autoStartPlaylastChannel.equalsIgnoreCase("true") &&
                    lastChannelID != null && lastChannelID.trim().length() > 0 && extras != null) {
                if (extras.getBoolean("splashscreen")) {
                    // The static flag marks the next detail open as a last-channel auto-start.
                    Constants.IS_LAST_CHANNEL = true;
                    ApiUtils.Companion.getUtilMediaCatalogManager(mContext).getPageContent(
                            lastChannelID, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                                @Override
                                public void onFailure(com.evberen.ottsdk.model.Error error) {
                                    Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onSuccess(ContentPage response) {
                                    if (mPlayerFragment != null) {
                                        ((ExoPlayerFragment) mPlayerFragment).hideDocPlayer();
                                    }
                                    goToDetail(response);
                                }
                            });
                }
            }
        }

        String testButtonText;
        if(configurations.getHomeTestButtonText() != null) {
            testButtonText = configurations.getHomeTestButtonText();
        }
        else {
            testButtonText = "Study Material";
        }
        homePageTestButton.setText(testButtonText);

        String testURL;
        if(configurations.getHomePageTestUrl() != null) {
            testURL = configurations.getHomePageTestUrl();
        }
        else {
            testURL = "";
        }
        OttSDK sdkInstance = OttSDK.getInstance();

        // The button is always hidden here. The click handler stays attached in case the button is
        // shown later.
        homePageTestButton.setVisibility(View.GONE);
        final String testButtonText1 = testButtonText;
        final String testURL1= testURL;
        homePageTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick blocks repeated taps. The runnable clears it after 3000 ms, so at most
                // one web view launch happens every 3 seconds.
                if(!isClick) {
                    isClick = true;
                    clickHandler.postDelayed(isClickedRunnable, 3000);
                    AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, testButtonText1, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE, null);
                    NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_TAKE_A_TEST, testURL1, testButtonText1);
                }
            }
        });

        if (Configurations.showChromeCast) {
            hasPlayServices = com.evberen.ott.utils.Utils.checkPlayServices(this);
        } else {
            hasPlayServices = false;
        }

       // Any cast framework exception leaves mSessionManager and mCastContext null, so code that
       // uses them must check for null.
       try {
            if (hasPlayServices) {
                mSessionManager = CastContext.getSharedInstance(this).getSessionManager();
                mCastContext = CastContext.getSharedInstance(this);
            }
       } catch (Exception e){}

        // When the back stack has one or more entries, the back button is shown and the toolbar
        // items are hidden. At zero entries the title is cleared and the toolbar items are
        // restored. onResume is then called by hand on the visible fragment, because popping the
        // back stack does not resume it through the normal lifecycle.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int entryCount = getSupportFragmentManager().getBackStackEntryCount();
                if (entryCount >= 1) {
                    toggleBackButton(true);
                    updateToolbarItems(false);
                } else {
                    toggleBackButton(false);
                    setToolbarTitle("");
                    updateToolbarItems(true);
                }

                Fragment f = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (f != null) {
                    f.onResume();
                }
            }
        });
        // The drawer cannot be opened by swiping. It opens only through code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The type tells which kind of menu item was tapped: 1 is a main menu entry keyed by a
        // string id, 2 is the languages entry, 3 is a display language choice identified by the
        // view id, and 4 is sign out.
        mAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, Object data, int type) {
                switch (type)
                {
                    // main menu entries
                    case 1:
                        // For sign out the drawer stays open, so any confirmation or progress can
                        // show over it.
                        if (mDrawerLayout != null && !((String)data).equalsIgnoreCase("nav_sign_out"))
                        {
                            mDrawerLayout.closeDrawers();
                        }

                        if (((String)data).equalsIgnoreCase("nav_help")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_HELP);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Help", currentSelectedTab);
                            NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_HELP, null);
                        } else if (((String)data).equalsIgnoreCase("nav_aboutus")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_ABOUTUS);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "About us", currentSelectedTab);
                            NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_ABOUTUS, null);
                        } else if (((String)data).equalsIgnoreCase("nav_privacy_policy")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_PRIVACY);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Privacy Policy", currentSelectedTab);
                            NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_FROM_HAMBURGER_PRIVACY, null);
                        } else if (((String)data).equalsIgnoreCase("nav_terms_conditions")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_TERMS);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Terms and Conditions", currentSelectedTab);
                            NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_FROM_HAMBURGER_TERMS, null);
                        } else if (((String)data).equalsIgnoreCase("nav_faq")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_FAQ);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "FAQs", currentSelectedTab);
                            NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_FROM_HAMBURGER_FAQ, null);
                        } else if (((String)data).equalsIgnoreCase("nav_pricing")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_PAY);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Packages", currentSelectedTab);
                            launchPaymentsScreen();
                        } else if (((String)data).equalsIgnoreCase("nav_contact_us")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_CONTACT);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Contact Us", currentSelectedTab);
                            NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_FROM_HAMBURGER_CONTACT, null);
                        } else if (((String)data).equalsIgnoreCase("nav_sign_out")) {

                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Logout", currentSelectedTab);

                            // Sign out does nothing when no user is logged in. isClicked then
                            // keeps sign out from running twice for repeated taps.
                            if(preferenceManager != null && preferenceManager.getLoggedUser() == null) {
                                return;
                            }
                            if (!isClicked) {
                                isClicked = true;
                                signOutUser();
                            }
                        } else if (((String)data).equalsIgnoreCase("nav_favourites")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_FAVORITES);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Favourites", currentSelectedTab);
                            MyRecoManager.getInstance().setTAB_NAME("Favourites");
                            if (mDrawerLayout != null) {
                                mDrawerLayout.closeDrawers();
                            }
                            if(preferenceManager != null && preferenceManager.getLoggedUser() == null) {
                                Toast.makeText((FragmentActivity) view.getContext(), getResources().getString(R.string.favourites_signin_toview), Toast.LENGTH_LONG).show();
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString(NavigationConstants.TITLE, "Favourites");
                            bundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                            bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.FAVOURITES.getValue());
                            NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(),
                                    ScreenType.FAVOURITES, bundle);
                        } else if (((String)data).equalsIgnoreCase("nav_languages")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Languages", currentSelectedTab);
                            launchLanguagesScreen(true);

                        } else if (((String)data).equalsIgnoreCase("nav_account")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Account", currentSelectedTab);
                            launchWebViewAccountsPage("Account", null);
                        } else if (((String)data).equalsIgnoreCase("nav_pricing")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Pricing", currentSelectedTab);
                            launchPackageScreen();

                        } else if (((String)data).equalsIgnoreCase("nav_profile")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_PROFILE);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_PROFILE, "Profile Information", currentSelectedTab);
                            Bundle bundle = new Bundle();
                            bundle.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);

                            NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(),
                                    ScreenType.USER_PROFILE, bundle);
                        } else if (((String)data).equalsIgnoreCase("nav_video_quality")) {
                            currentSelectedTab = AnalyticsUtils.EVENT_PAGE_VIDEO_QUALITY;
                            trackHamburgerEvents(currentSelectedTab, getResources().getString(R.string.video_quality), AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                            NavigationUtils.onBoardNavigation(MainActivity.this, ScreenType.VIDEO_QUALITY, null);
                            if (mDrawerLayout != null) {
                                mDrawerLayout.closeDrawers();
                            }
                        } else if (((String)data).equalsIgnoreCase("nav_offline_video")) {
                            currentSelectedTab = AnalyticsUtils.EVENT_MYDOWNLOAD;
                            trackHamburgerEvents(currentSelectedTab, "My Download", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                            if (mDrawerLayout != null) {
                                mDrawerLayout.closeDrawers();
                            }

                            setExpandEnabled(false);
                            // Here preferenceManager is used without a null check, unlike in the
                            // branches above.
                            if(preferenceManager.getLoggedUser() == null) {
                                Toast.makeText((FragmentActivity) view.getContext(), " Please sign in to view your downloads", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString(NavigationConstants.TITLE, "My Downloads");
                            bundle.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                            bundle.putString(NavigationConstants.SCREEN_TYPE, ScreenType.OFFLINE_VIDEO.getValue());

                            NavigationUtils.onBoardNavigation((FragmentActivity) view.getContext(),
                                    ScreenType.OFFLINE_VIDEO, bundle);

                        }
                        else if (((String)data).equalsIgnoreCase("nav_rateapp")) {
                            currentSelectedTab = "Rate App";
                            trackHamburgerEvents(currentSelectedTab, "Rate App", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                            UtilsBase.openAppRating(MainActivity.this);
                        }
                        else if (((String)data).equalsIgnoreCase("nav_shareapp")) {
                            currentSelectedTab = "Share App";
                            trackHamburgerEvents(currentSelectedTab, "Share App", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                            UtilsBase.shareApp(MainActivity.this);
                        }
                        else if (((String)data).equalsIgnoreCase("nav_feedback")) {
                            currentSelectedTab = "Feedback";
                            trackHamburgerEvents(currentSelectedTab, "Feedback", AnalyticsUtils.EVENT_PAGE_HAMBURGER);
                            UtilsBase.openAppRating(MainActivity.this);
                        } else {
                            // Any id not matched above is passed to clickListener, which must
                            // already be set or this throws a NullPointerException.
                            handleHamBurgerMenu(true);

                            trackEvent(AnalyticsV2.EVENT_HAMBURGER + mAdapter.getMenuItem(position));
                            clickListener.onClick(view, position, data);
                        }

                    break;
                    case 2:
                        if (((String)data).equalsIgnoreCase("nav_languages")) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_LANGUAGES);
                            trackHamburgerEvents(AnalyticsUtils.EVENT_PAGE_HAMBURGER, "Languages", currentSelectedTab);
                            launchLanguagesScreen(true);
                        }
                        break;
                    // display language choice
                    case 3:
                        if (view.getId() == R.id.langbrazil) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_DISPlAY_LANGUAGE + disply_lang);
                            updatePreferences(disply_lang);
                        } else if (view.getId() == R.id.langenglish) {
                            trackEvent(AnalyticsV2.EVENT_HAMBURGER_DISPlAY_LANGUAGE + "ENG");
                            updatePreferences("ENG");
                        }
                        break;
                    case 4:
                        if (!isClicked) {
                            isClicked = true;
                            signOutUser();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        viewBindDetailHeaderUI();

        setExpandEnabled(false);
        showToolBarButtons();
        initUIelements();
        Preferences preferences = Preferences.instance(this);
        // The wait before deferred navigation is 500 ms when banner ads are on and 50 ms
        // otherwise. Both the offline redirect and the notification handling use this value.
        int delay;
        if(Configurations.showBannerAds) {
            delay = 500;
        }
        else {
            delay = 50;
        }
        // When there is no network and offline download is enabled, the configuration is refreshed
        // and then the offline videos screen opens after the delay. Otherwise the configuration is
        // refreshed right away.
        if (!UiUtils.isNetworkConnected(this) && (preferences != null && preferences.getEnableOfflineDownload())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("DEBUG", "CAlling offline download page");
                    UiUtils.updateConfigFlags();
                    Configurations.updateClientConfigurations();
                    NavigationUtils.onBoardNavigation(MainActivity.this, ScreenType.OFFLINE_VIDEO, null);
                }
            }, delay);
        } else {
            UiUtils.updateConfigFlags();
            Configurations.updateClientConfigurations();
        }

        if (sdkInstance == null) {
            ApiUtils.Companion.getOTTSdkInstance(mContext);
        }

        User user = preferenceManager.getLoggedUser();

        // Notification targets are honoured only when the notification's USER_ID matches the
        // logged-in user, so a notification raised for another account is ignored.
        if (user != null && userId != null && userId.equals(user.getUserId().toString())) {
            if (mTargetPath != null && isComingFromNotification) {
                // Opens the item from the download notification after a short delay
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        goToDetail(mTargetPath);
                        // The target and the flag are cleared after use so the same notification
                        // is not handled a second time.
                        mTargetPath = null;
                        isComingFromNotification = false;
                    }
                }, delay);
            }else if (mTargetPath != null && isComingFromCancelNotification){
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try{
                            if (downloadTracker != null){
                                downloadTracker.onCancelDownload(getIntent(),MainActivity.this);
                            }
                        }catch (Exception e){
                        }

                        // The saved target path is used when it differs from the notification's
                        // path. When the saved path is empty or null, no navigation happens.
                        String mPath = Preferences.instance(MainActivity.this).getTargetPath();
                        if (mPath != null && !mPath.equalsIgnoreCase("")) {
                            if (mTargetPath.getPath().equals(mPath)) {
                                NavigationUtils.performItemClickNavigation(MainActivity.this, mTargetPath.getPath(), currentSelectedTab);
                            } else {
                                NavigationUtils.performItemClickNavigation(MainActivity.this, mPath, currentSelectedTab);
                            }
                        }
                        isComingFromCancelNotification = false;
                    }
                }, delay);
            }
        }
        // The offline item path list is rebuilt once for a logged-in user until the flag below is
        // set. The flag is set after this check, so the rebuild runs only on the first launch.
        if(user!=null && user.getUserId()!=null){
            boolean db = preferences.getBooleanPreference("greendaoDB_Version");
            if(!db)
            {
                UiUtils.getOfflineItemPathList(this);
            }
        }

        // The subscription offer popup and the cookie policy are exclusive here. The cookie policy
        // is shown only when the offer path is not taken.
        if (preferenceManager.getLoggedUser() != null && showofferpopup()) {
            fetchUserSubscriptionOffer();
        } else {
            gdprCookiePolicy();
        }

        if (!preferences.getBooleanPreference("greendaoDB_Version")) {
            preferences.setBooleanPreference("greendaoDB_Version", true);
        }

        HashMap<String, String> eventsHashmap = new HashMap<>();
        CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
        AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HOME, null, null, null, currentSelectedTab, null, eventsHashmap);

        toolbar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        // imgBack is never assigned in this method. It must be set in one of the init calls above,
        // or this line throws a NullPointerException.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        new GetAndroidAdvertisingID(this).execute();

        if (preferences.getAppUpdateAvailable()) {
            showAppUpdate();
        }
        // The static interstitial dialog is shown until the "interstitial_static_popup" preference
        // becomes true.
        if(!preferences.getBooleanPreference("interstitial_static_popup")){
            showInterstitialStaticDialog();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        //hiding search menu
        menu.findItem(R.id.search).setVisible(false);

        chromecastMneu = menu.findItem(R.id.media_route_menu_item);
        castMenu = menu.findItem(R.id.media_route_menu_item_cast);
        // The cast button is wired only when Play Services are present.
        if (hasPlayServices)
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                    menu, R.id.media_route_menu_item);
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
             mediaRouteMenuItem.getActionView();
             chromecastMneu.setVisible(true);
            ChromeCastManager.getInstance().updateCastIcon(true);
			 castMenu.setIcon(R.drawable.ic_media_route_off_connect_mono_dark);
			 if(ChromeCastManager.getInstance().isConnected())
			 	castMenu.setVisible(false);

			 castMenu.setVisible(false);

        return true;
    }

    @Override
    public void onDestroy() {
        if(mBannerAdView!=null)
            mBannerAdView.destroy();

        // The recommendation event is sent before super.onDestroy, while the player fragment is
        // still attached to this activity.
        if (null != mPlayerFragment)
            ((ExoPlayerFragment) mPlayerFragment).callRecoEvent();

        super.onDestroy();
        // isActivityRestarted is static and is reset here after one use, so the download listener
        // survives exactly one destroy that is flagged as a restart.
        if (isActivityRestarted) {
            isActivityRestarted = false;
        }else {
            if(null != downloadTracker)
                downloadTracker.removeListener(this);
        }


    }
    /** CleverTap 5 tells when an in-app message shows; the app acts only before and after it. */
    @Override
    public void onShow(com.clevertap.android.sdk.inapp.CTInAppNotification notification) {
    }

    @Override
    public void onDismissed(Map<String, Object> map, @Nullable Map<String, Object> map1) {
        if (map != null) {
            CustomLog.e("inAppAfterDismiss:", "extras size : " + map.size());
            for (int i=0; i< map.size();i++)
                CustomLog.e("inAppAfterDismiss:", "extras key:value : " + map.get(i));
        }
    }

    @Override
    public void onInAppButtonClick(HashMap<String, String> payload) {
        //called when in app button is clicked
        handleInappButtonClick(payload,"InAppButtonClick");
    }
    @Override
    public void onInboxButtonClick(HashMap<String, String> payload) {
        //called when inbox button is clicked
        handleInappButtonClick(payload,"InboxButtonClick");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent!=null && intent.hasExtra("fromdeeplink")) {

            String screenPath = OTTApplication.sharedPath;
            if(screenPath!=null){
                // The shared path is cleared before navigating so the same deep link is not
                // handled again by a later intent.
                OTTApplication.sharedPath = "";
                NavigationUtils.performItemClickNavigation(this, screenPath);
            }

        }

        // Cast listeners are re-added here as well as in onResume, because onPause removes them
        // and a new intent can arrive before resume.
        if (hasPlayServices) {
            addCastSessionListener();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);

            if (mCastSession != null && mCastSession.isConnected()) {
                updateCastPlayer(true);
            }
        }


        // Get the intent that started this activity
        if (intent != null) {

            Bundle bundleNotificationInfo = null;
            // Notification extras are read inside try; on failure both notification flags are
            // forced back to false so no notification branch runs on stale state.
            try {
                bundleNotificationInfo = getIntent().getBundleExtra("NOTIFICATION_DATA");
                if (bundleNotificationInfo != null) {

                    mTargetPath = bundleNotificationInfo.getParcelable(NavigationConstants.SERVICES_TARGET_PATH);

                    // Missing keys default to false and the user id to an empty string rather than
                    // null.
                    isComingFromNotification = bundleNotificationInfo.containsKey("SERVICES_COMING_NOTIFICATION") ? bundleNotificationInfo.getBoolean("SERVICES_COMING_NOTIFICATION") : false;

                    isComingFromCancelNotification = bundleNotificationInfo.containsKey("SERVICES_COMING_CANCEL_NOTIFICATION") ? bundleNotificationInfo.getBoolean("SERVICES_COMING_CANCEL_NOTIFICATION") : false;

                    userId = bundleNotificationInfo.containsKey("USER_ID") ? bundleNotificationInfo.getString("USER_ID") : "";
                }
            }catch (Exception ex){
                if(isComingFromNotification)
                    isComingFromNotification = false;
                if(isComingFromCancelNotification)
                    isComingFromCancelNotification = false;

            }


            PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(this);

            // A cancel notification takes priority over a normal one when both flags are set.
            if (mTargetPath != null  && isComingFromCancelNotification) {

                // Download cancellation errors are swallowed so the logged-in check below still
                // runs.
                try {
                    if(downloadTracker!=null)
                    downloadTracker.onCancelDownload(intent, this);
                } catch (Exception ex) {
                }

                if (null != preferenceManager.getLoggedUser()) {

                    // The flag is cleared after 500 ms only for a logged-in user, leaving a short
                    // window in which other code can still see the notification origin.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isComingFromCancelNotification = false;
                        }
                    }, 500);
                }
            } else if (mTargetPath != null && isComingFromNotification) {

                if (null != preferenceManager.getLoggedUser()) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isComingFromNotification = false;
                        }
                    }, 500);
                }
            }
        }

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Marks background requests as pending while paused; onResume sets this back to true.
        isBackgroundRequestCompleted = false;
        if (mSessionManager != null) {
            mSessionManager
                    .removeSessionManagerListener(mSessionManagerListener);
        }
        // The session is dropped on pause; onResume re-obtains it through addCastSessionListener.
        mCastSession = null;
        if(mBannerAdView!=null)
            mBannerAdView.pause();
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        if (isInPictureInPictureMode) {
            // Position 1 is passed to slideTo on entering PiP.
            if(mWatchWhileLayout!=null)
            mWatchWhileLayout.slideTo(1);
            // Static, so other classes can read the PiP state without a reference to this
            // activity.
            enterPIPMode = true;

            // The receiver lives only while in picture-in-picture: it is built on entry and
            // dropped on exit, so player controls from the PiP window reach the player fragment.
            mPIPReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if(intent == null)
                        return;

                    // Actions other than "media_control" can only be "media_rewind_control" here,
                    // since the filter lists just these two, so the else branch rewinds.
                    if(intent.getAction().equals("media_control")){
                        // A missing extra reads as 0, which matches no case and is ignored.
                        int type = intent.getIntExtra("control_type",0);

                        // 1 = play, 2 = pause
                        switch (type){

                            case 1:
                                resumePlayer();
                                break;

                            case 2:
                                pausePlayer();
                                break;
                        }
                    }else {

                        Fragment fragment = mPlayerFragment;
                        if(fragment !=null && ((ExoPlayerFragment) fragment).mPlayerControlView !=null) {
                            ((ExoPlayerFragment)fragment).mPlayerControlView.rewind();
                        }
                    }
                }
            };

            IntentFilter intentFilter =new IntentFilter();
            intentFilter.addAction("media_control");
            intentFilter.addAction("media_rewind_control");
            // Registration is guarded by mRegistered so repeated PiP entries add only one
            // receiver; the flag is the single record of whether unregisterReceiver is allowed
            // later.
            if (!mRegistered) {
                // From API 33 a runtime-registered receiver must declare whether it is exported;
                // the PiP action buttons deliver their broadcasts through this receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    registerReceiver(mPIPReceiver,intentFilter,Context.RECEIVER_EXPORTED);
                else
                    registerReceiver(mPIPReceiver, intentFilter);
                mRegistered = true;
            }

        }else {
            enterPIPMode = false;
            if (mRegistered) {
                mRegistered = false;
                // The flag is cleared before unregistering, so a second mode change can never
                // unregister the same receiver twice; the receiver reference is dropped so the
                // next PiP entry builds a fresh one.
                unregisterReceiver(mPIPReceiver);
                mPIPReceiver = null;
            }
        }
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        ((RadioButton) view).isChecked();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!OTTApplication.IS_MOBILE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // A selected "swag_mobile" tab is not kept on return; the home tab is selected instead. A
        // position of -1 means nothing is selected and is skipped.
        if(tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && tabLayout.getSelectedTabPosition() == getMenuPosition("swag_mobile")) {
            tabLayout.selectTab(tabLayout.getTabAt(getMenuPosition("home")));
        }

        // Returning from the web view on the "plans" tab goes back to home only once, since the
        // request flag is cleared after use.
        if(tabLayout != null && tabLayout.getSelectedTabPosition() != -1 && selectHomeOnPopFromWebView && tabLayout.getSelectedTabPosition() == getMenuPosition("plans")) {
            tabLayout.selectTab(tabLayout.getTabAt(getMenuPosition("home")));
            selectHomeOnPopFromWebView = false;
        }
        if(mBannerAdView!=null)
            mBannerAdView.resume();
        closeDrawerLayout(null);
        isBackgroundRequestCompleted = true;
        if (hasPlayServices) {
            addCastSessionListener();
            mSessionManager.addSessionManagerListener(mSessionManagerListener);
        }
        // Called for its side effect of making sure the SDK instance exists before the template
        // fetch below.
        ApiUtils.Companion.getOTTSdkInstance(mContext);

        if (null != mInAppUpdate) {
            mInAppUpdate.checkDownloadedUpdateInstallOrNot();
        }

        // Templates are fetched only when the shared map exists but is empty; a null map skips the
        // fetch.
        if (null != UiUtils.mCommonTemplateHashMap  && UiUtils.mCommonTemplateHashMap.size() == 0) {
            NavigationUtils.fetchTemplate(OttSDK.getInstance());
        }
    }

	public void onTabChanged() {
        // When ads are off, nothing else in this method runs, including the notification count
        // update and the welcome video.
        if (!Configurations.showAds)
            return;
		updateNotificationCount();
		prepareAds();
        showInterstitialAd();

		// The interstitialVideoPlaying flag is set before the launch, so later tab changes do not
		// start the welcome video again.
		if (!interstitialVideoPlaying && Configurations.showLocalAds) {
            interstitialVideoPlaying = true;
			playWelcomeVideo();

        }
	}

	void playWelcomeVideo() {

        Handler handler = new Handler();
        // The launch is delayed 100 ms and uses no transition animation in either direction;
        // request code 19 identifies its result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(MainActivity.this, WelcomeVideoActivity.class);
                overridePendingTransition(0, 0);
                startActivityForResult(intent, 19);
                overridePendingTransition(0, 0);
            }
        }, 100);
	}

    public void refreshFavourites(){
        if(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString() != null && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString().trim().equalsIgnoreCase("favourites") && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof  ViewPagerFragment){
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if(fragment instanceof ViewPagerFragment)
                ((ViewPagerFragment)fragment).refreshFavourites();
        }
    }

    public void refreshAfterDark() {
        // The tab tag is compared ignoring case and surrounding spaces.
        String tag = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();
        if (tag != null && tag.trim().equalsIgnoreCase("after_dark") && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof HomeFragment) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
            if(fragment instanceof HomeFragment) {
                HomeFragment adultHome = (HomeFragment) fragment;
                // Marks the PIN as passed and stamps the after-dark expiry with the current time
                // before reloading, so the refresh runs with access granted.
                adultHome.isPinSuccess = true;
                Preferences.instance(OTTApplication.getContext()).setAfterDarkExpiry(System.currentTimeMillis());
                adultHome.refreshData(false);
            }
        }
    }

    public void refreshListpage() {
        // Runs only once per request: doListRefresh is cleared after the content is requested.
        if (doListRefresh && getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment) {
            GridFragment gridFragment = (GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe);
            // Favourites and search lists are not served from the cache
            if (!gridFragment.isFavourites && !gridFragment.isSearch) {
                // Cache is turned off before the request so ordinary lists reload fresh data.
                RestAdapter.enableCache(false);
            }
            ((GridFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestContent(false);
            doListRefresh = false;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Any exception here is printed and swallowed, so trimming never crashes the process.
        try {
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            // Any importance other than IMPORTANCE_FOREGROUND counts as background, including
            // visible-but-not-focused states.
            boolean isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            if(myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Fragment fragment = mPlayerFragment;
                if(fragment != null) {
                    ((ExoPlayerFragment) fragment).isFromBackground = false;
                }
            }
            // Under TRIM_MEMORY_COMPLETE or TRIM_MEMORY_MODERATE while in the background, the
            // activity relaunches itself with its own intent; other levels only do the player flag
            // update above.
            if((level == android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE
                    || level == android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE) && isInBackground) {
                Intent intent = this.getIntent();
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onVideoFullscreen(boolean isFullScreen) {
        updateWatchWhileScreen(isFullScreen);
    }

    @Override
    public void onVideoCollapse() {
        showSystemUI();
        updateFavouritesIcon();
        if(mPlayerFragment instanceof ExoPlayerFragment)
            ((ExoPlayerFragment)mPlayerFragment).switchFullscreen(false);
        mWatchWhileLayout.minimize(true);
        // The banner margin depends on whether the bottom bar shows alongside the docked player.
        if(isBottomBarVisible())
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
        else
            bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);


        setBannerAdsMargin();
        // A player still in fullscreen is taken out of it before the layout update.
        if(mWatchWhileLayout.mIsFullscreen)
            mWatchWhileLayout.exitFullscreenToMinimize();
        // With a connected cast session the mini player is closed, since playback happens on the
        // cast device.
        if(mCastSession!=null && mCastSession.isConnected()) {
            exitMiniPlayer();
        }
        updateUI(dimen_110dp);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CustomLog.e("Mainactivity","Window focus changes : has focus "+hasFocus+" player state "+playerCurrentState );
        // Update the notification icon
        updateNotificationCount();



    }
    @Override
    public void onUserLeaveHint() {

        PackageManager mPackageManager = this.getPackageManager();
        // Devices without the PiP system feature skip the whole block, including the config
        // lookup.
        if (mPackageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {

            Configs applicationConfigs = ApiUtils.Companion.getUtilApplicationConfigs(this);

            // The remote config stores the PiP switch as a string, so only a case-insensitive
            // "true" enables it; null configs or a null value leave PiP off.
            if (applicationConfigs != null && applicationConfigs.getIsPictureInPictureEnabled() != null && applicationConfigs.getIsPictureInPictureEnabled().equalsIgnoreCase("true")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                pictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                // The builder's actions are set before the mode check, so the PiP window starts
                // with a pause control, matching a player that is playing.
                updatePictureInPictureActions(R.drawable.ic_player_pause, mPause, 2, 2);

                // PiP is entered only when not already in it, the player state is 1 or 2, a player
                // exists and it is set to play; a paused or absent player keeps the normal leave
                // behaviour.
                if (!isInPictureInPictureMode() && (PLAYER_STATE_MAXIMIZED == playerCurrentState || PLAYER_STATE_MINIMIZED == playerCurrentState) && mPlayerFragment != null && ((ExoPlayerFragment) mPlayerFragment).player != null && ((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady()) {
                    ((ExoPlayerFragment) mPlayerFragment).setVideoListener(mVideoListner);
                    if(mPlayerFragment!=null)
                        ((ExoPlayerFragment) mPlayerFragment).hidePipControles();
                    enterPictureInPictureMode(pictureInPictureParamsBuilder.build());

                }
            }

        }
    }

    public void pausePlayer() {
        if(mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment)
        ((ExoPlayerFragment) mPlayerFragment).pausePlayer();
    }

    public void refreshPager() {

        // On the account tab the pager is not rebuilt; the account page is relaunched instead.
        if (currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE)) {
            launchAccountPage();
        } else {
            // Any fragment still tagged "viewPagerFragment" is removed first. The replace below
            // then always attaches a fresh ViewPagerFragment under that tag, which also becomes
            // clickListener.
            if (getSupportFragmentManager().findFragmentByTag("viewPagerFragment") != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag("viewPagerFragment")).commitAllowingStateLoss();
            }
            if (viewPagerFragment != null) {
                viewPagerFragment.getCurrentTab();
            }
            viewPagerFragment = new ViewPagerFragment();
            clickListener = viewPagerFragment;
            getSupportFragmentManager().
                    beginTransaction().replace(R.id.contentframe, viewPagerFragment, "viewPagerFragment").
                    commitAllowingStateLoss();
            // The 20 ms delay lets the replace transaction above run before the tab is restored.
            // Tab selection falls back to tab 0 when nothing is selected or the selected tab is
            // gone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPagerFragment.setCurrentTab(viewPagerFragment != null ? viewPagerFragment.getCurrentTab() : 0);
                    if (tabLayout != null) {
                        if (tabLayout.getSelectedTabPosition() != -1 && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null)
                            tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).select();
                        else
                            tabLayout.getTabAt(0).select();
                    }
                }
            }, 20);
        }
    }


    /**
     * Only a LinearFragment or DetailsFragment in the content frame reacts. Any other fragment is
     * left alone.
     */
    public void refreshViewAllData() {
        if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof com.evberen.ott.fragments.LinearFragment) {
            ((com.evberen.ott.fragments.LinearFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).requestContent(false);
        } else if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof DetailsFragment) {
            ((DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.contentframe)).getNextPageResponse();
        }
    }

    public void refreshWatchlist() {

        // The tag comes from the selected tab. A watchlist tab matches "watchlist" or
        // "my_watchlist", trimmed and case-insensitive, and only a HomeFragment in the content
        // frame is refreshed.
        String tabTag = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString();

        if (tabTag != null && (tabTag.trim().equalsIgnoreCase("watchlist") || tabTag.trim().equalsIgnoreCase("my_watchlist"))) {
            if (getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof HomeFragment) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).refreshData(true);
                }
            }
        }

    }

    /**
     * Scanner
     **/

    public void registerForScanResult() {
        // barcodeLauncher must already be registered before this is called. Scanning runs in
        // ActivateDeviceFragment with orientation locked.
        ScanOptions options = new ScanOptions().setOrientationLocked(true);
        options.setCaptureActivity(ActivateDeviceFragment.class);
        barcodeLauncher.launch(options);
    }

    public void resetNowPlayingPath() {
        if (isNowPlayingPath != null) {
            isNowPlayingPath = "";
        }
        // This assumes mPlayerFragment is an ExoPlayerFragment. Any other type throws
        // ClassCastException. The play button is shown only when the player exists and is paused.
        ExoPlayerFragment exoPlayerFrag = (ExoPlayerFragment) mPlayerFragment;
        if (exoPlayerFrag.player != null) {
            if (!exoPlayerFrag.player.getPlayWhenReady()) {
                exoPlayerFrag.mPauseButton.setVisibility(View.GONE);
                exoPlayerFrag.mPlayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void restartActivity() {
        Intent intent = getIntent();
        intent.putExtra("fromSignup", false);
        intent.putExtra("isRestarted", true);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK with NEW_TASK drops the whole existing task, so the relaunched intent becomes
        // its only root. The extras mark the start as a restart, not a signup.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//This makes the old processing tasks go away
        // Calling overridePendingTransition(0, 0) around both finish() and startActivity()
        // suppresses the exit and enter animations, so the restart looks instant.
        overridePendingTransition(0, 0);
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches. Every call with true must be
     * paired with a later call with false, or the screen stays unresponsive.
     */
    public void restrictBackgroundActions(boolean restrict) {
        if (restrict) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void resumePlayer() {
        if (mPlayerFragment != null) {
            if (mPlayerFragment instanceof ExoPlayerFragment) {
                ExoPlayerFragment epf = (ExoPlayerFragment) mPlayerFragment;
                epf.resumePlayer();
            }
        }
    }

    public void saveCastObject(JSONObject obj) {
        mCastObject = obj;
    }

    public void saveEpgChannelList(EPGUserChannels mEPGChannels) {
        this.mEPGUserChannels = mEPGChannels;
    }

    /**
     * Logged-in users get an up or down arrow depending on whether profiles are open. Logged-out
     * users always get the right arrow.
     */
    public void setArrowImage() {
        if (ApiUtils.Companion.getUtilPreferenceManager(this).getLoggedUser() != null) {
            if (isProfilesOpen) {
                rightArrow.setBackground(getResources().getDrawable(R.drawable.ic_profile_arrow_up));
            } else
                rightArrow.setBackground(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else
            rightArrow.setBackground(getResources().getDrawable(R.drawable.right_arrow));

    }

    public void setButtonType(ButtonType type) {
        this.mButtonType = type;
    }

    public void setClicked(boolean isClick) {
        this.isClick = isClick;
    }

    public void setEPGProgramData(EPGProgramsData mEPGProgramData) {
        this.mEPGProgramsData = mEPGProgramData;
    }

    public void setEpgData(EPG epgData) {
        this.epgData = epgData;
    }

    public void setEpgDataTracker(HashMap<String, Boolean> epgDataTracker) {
        this.epgDataTracker = epgDataTracker;
    }

    /**
     * Returns "" both when the JSON lacks "contentCode" and when it cannot be parsed. A non-string
     * contentCode value throws ClassCastException, which this catch does not cover.
     */
    public String setNetworkInfoDetails(String result) {
        String contentCode = "";
        try {
            JSONObject extrasdata = new JSONObject(result);
            if (extrasdata.has("contentCode")) {
                contentCode = (String) extrasdata.get("contentCode");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return "";
        }
        return contentCode;
    }

    public void setPlayerCurrentState(int currentState) {
        this.playerCurrentState = currentState;
    }

    public void setPlayerScreenSource(String source) {
        this.playerScreenSource = source;
    }

    public void setStreamPollKey(String mPollKey) {
        this.mStreamPollKey = mPollKey;
    }

    @Override
    public void setTitle(String title) {
        setToolbarTitle(title);
    }

    /**
     * The title goes to both the toolbar and the custom title view, and the logo is cleared so
     * only text shows.
     */
    public void setToolbarTitle(String toolbarTitle) {
        toolbar.setTitle(toolbarTitle);
        toolbar_title.setText(toolbarTitle);

        toolbar.setLogo(null);
    }

    @Override
    public void showBottomBar(final boolean show) {

        // The margin starts at the default and is overwritten step by step, so the last matching
        // case wins. Shown, not docked: bottom-bar-only. Shown and docked (mState 2):
        // bar-and-dock. Hidden and docked: dock-only. Hidden, not docked: default.
        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_default);
        // Without a tab layout nothing happens, not even setBannerAdsMargin().
        if (tabLayout != null) {

            if (show) {
                if (tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null) {
                    isSubMenusAvailable(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag().toString());
                }

                bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_only);
            }

            if (mWatchWhileLayout != null) {
                if (show) {
                    mWatchWhileLayout.addBottomPadding(this, true);
                    // adjust banner ad margin for the docked player
                    if (mWatchWhileLayout.mState == 2) {
                        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_bottom_bar_and_dock_player);
                    }
                } else {
                    mWatchWhileLayout.addBottomPadding(this, false);
                    // adjust banner ad margin for the docked player
                    if (mWatchWhileLayout.mState == 2) {
                        bannerAdsBottomMargin = (int) getResources().getDimension(R.dimen.banner_ad_bottom_margin_dock_player_only);
                    }
                }
            }


            tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);


            // A pending section refresh runs only when the bar is being shown.
            if (show && doSectionsRefresh) {
                refreshSections();
            }

            setBannerAdsMargin();

        }

    }

    /**
     * Showing the mini controller reserves dimen_110dp of space through updateUI. Hiding it does
     * not call updateUI.
     */
    public void showCastMiniController(boolean show) {
        this.isChromeCastMinimized = show;
        if (show) {
            mbottomLayout.setVisibility(View.VISIBLE);
            updateUI(dimen_110dp);
        } else {
            mbottomLayout.setVisibility(View.GONE);
        }

    }

    public void showChatMessageLayout(final Object item, String channelId) {

        // commitNow attaches the chat fragment synchronously. updateItem is still delayed 15 ms so
        // the fragment's views exist first. Chat and up-next share one container, so showing one
        // replaces the other.
        if (mChatFragment != null) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.up_next_fragment_container, mChatFragment).
                    commitNowAllowingStateLoss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatFragment.updateItem(item);
                }
            }, 15);
        }

    }

    public void showChromecastLoading(boolean show) {
        // The loading view is shown only when an item is set. Hiding does not depend on it. Title
        // and subtitle are written on every call, shown or not.
        CustomLog.e("chromeCast", "showChromecastLoading : " + itemObject);
        if (show) {
            {
                if (itemObject != null)
                    chromecast_loadingView.setVisibility(View.VISIBLE);
            }

        } else {
            chromecast_loadingView.setVisibility(View.GONE);


        }

        chromecast_loadingView.setTitle("ChromeCast");
        chromecast_loadingView.setSubTitle("Loading.. Please wait");
    }

    public void showHideToolBar(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        accountHeaderLayout.setVisibility(visibility);
    }

    /**
     * Nothing happens while ads are disabled. Otherwise any loaded ad is shown and the next one is
     * requested at once, so a call with no loaded ad only starts loading.
     */
    public void showInterstitialAd() {
        if (!Configurations.showAds) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        loadInterstitialAd(null);
    }

    public void showProgressBar() {
        if (drawerProgressBar != null) {
            drawerProgressBar.setVisibility(View.VISIBLE);
            // The window stays untouchable until restrictBackgroundActions(false) is called by
            // whoever hides the progress bar.
            restrictBackgroundActions(true);
        }
    }

    /**
     * While recording the button shows the "rec" label on the badge color. Otherwise it shows
     * "stoprec" on grey. The button becomes visible either way.
     */
    public void showRecordButton(boolean isRecording) {
        if (isRecording) {
            recordButton.setText(getResources().getString(R.string.rec));
            recordButton.setBackgroundColor(getResources().getColor(R.color.badge_bg_color));
        } else {
            recordButton.setText(getResources().getString(R.string.stoprec));
            recordButton.setBackgroundColor(getResources().getColor(R.color.greyish));
        }
        recordButton.setVisibility(View.VISIBLE);

    }

    public void showSuggestionsLayout(final Object item) {

        // The same pattern as the chat layout. The synchronous commit plus a 15 ms delay lets the
        // fragment build its views before updateItem runs.
        if (mUpNextFragment != null) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.up_next_fragment_container, mUpNextFragment, "UpNextFragment").
                    commitNowAllowingStateLoss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUpNextFragment.updateItem(item);
                }
            }, 15);
        }
    }


    /**
     * The dialog appears only when both popup title and message are non-blank. With only a URL the
     * browser opens directly, and with neither nothing happens.
     */
    public void showWebViewNavigationPopup(final Params params, boolean isHome) {
        if (params != null && params.getPopupTitle() != null && params.getPopupTitle().trim().length() > 0 && params.getPopupMessage() != null && params.getPopupMessage().trim().length() > 0) {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("title", params.getPopupTitle());
            params1.put("message", params.getPopupMessage());
            params1.put("ButtonText", params.getButtonTitle());

            NavigationUtils.showDialog(this, DialogType.WEBVIEW_NAVIGATION_DIALOG, params1, new DialogListener() {
                @Override
                public void itemClicked(boolean isLongClick, int position, HashMap map) {
                    // Only button position 1 opens the URL. Every dialog choice afterwards returns
                    // to the first tab, and also to the pager's first page when called from home.
                    if (position == 1 && params.getUrl() != null && params.getUrl().trim().length() > 0) {
                        Intent u_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
                        startActivity(u_intent);
                    }
                    tabLayout.getTabAt(0).select();
                    if (isHome && viewPagerFragment != null) {
                        viewPagerFragment.setCurrentTab(0);
                    }
                }

                @Override
                public void itemClicked(boolean isAddCard, int position, int cardType) {
                }
            });
        } else if (params != null && params.getUrl() != null && params.getUrl().trim().length() > 0) {
            Intent u_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getUrl()));
            startActivity(u_intent);
        }
    }


    /**
     * Same flow as showWebViewNavigationPopup, but with a fixed "proceed" button label, the
     * redirection URL, and no tab reset after the dialog.
     */
    public void showWebViewNavigationPopupTest(final MockTestList params, boolean isHome) {
        if (params != null && params.getPopupTitle() != null && params.getPopupTitle().trim().length() > 0 && params.getPopupMessage() != null && params.getPopupMessage().trim().length() > 0) {
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("title", params.getPopupTitle());
            params1.put("message", params.getPopupMessage());
            params1.put("ButtonText", "proceed");

            NavigationUtils.showDialog(this, DialogType.WEBVIEW_NAVIGATION_DIALOG, params1, new DialogListener() {
                @Override
                public void itemClicked(boolean isLongClick, int position, HashMap map) {
                    if (position == 1 && params.getRedirectionUrl() != null && params.getRedirectionUrl().trim().length() > 0) {
                        Intent u_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getRedirectionUrl()));
                        startActivity(u_intent);
                    }
                }

                @Override
                public void itemClicked(boolean isAddCard, int position, int cardType) {
                }
            });
        } else if (params != null && params.getRedirectionUrl() != null && params.getRedirectionUrl().trim().length() > 0) {
            Intent u_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.getRedirectionUrl()));
            startActivity(u_intent);
        }
    }


    /**
     * Each provider sits in its own try, so a Facebook logout failure does not stop the Google and
     * Firebase sign-out. An exception in the Google part skips the Firebase sign-out.
     */
    public void signoutSocialLogins() {
        CustomLog.d("signout", "signout social logins");
        try {
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (OTTApplication.getInstance().getGoogleApiClient() != null) {
                if (OTTApplication.getInstance().getGoogleApiClient().isConnected()) {
                    OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(OTTApplication.getInstance().getGoogleApiClient());
                    // Sign-out is attempted only when silentSignIn finished immediately. A pending
                    // result leaves the Google session untouched.
                    if (opr.isDone()) {
                        GoogleSignInResult result = opr.get();
                        Auth.GoogleSignInApi.signOut(OTTApplication.getInstance().getGoogleApiClient()).setResultCallback(
                                new ResultCallback<Status>() {
                                    @Override
                                    public void onResult(Status status) {
                                        // After sign-out the client is disconnected and cleared,
                                        // so the next Google login has to build a new one.
                                        OTTApplication.getInstance().getGoogleApiClient().disconnect();
                                        OTTApplication.getInstance().setGoogleApiClient(null);
                                    }
                                }
                        );
                    }
                } else {
                    // For an unconnected client, sign-out is deferred to onConnected; connect()
                    // below triggers it. The callback is registered before connecting so the
                    // connection event cannot be missed.
                    OTTApplication.getInstance().getGoogleApiClient().registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(OTTApplication.getInstance().getGoogleApiClient());
                            if (opr.isDone()) {
                                GoogleSignInResult result = opr.get();
                                Auth.GoogleSignInApi.signOut(OTTApplication.getInstance().getGoogleApiClient()).setResultCallback(
                                        new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(Status status) {
                                                OTTApplication.getInstance().getGoogleApiClient().disconnect();
                                                OTTApplication.getInstance().setGoogleApiClient(null);
                                            }
                                        }
                                );
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    });

                    OTTApplication.getInstance().getGoogleApiClient().connect();
                }
            }
            if (FirebaseAuth.getInstance() != null) {
                FirebaseAuth.getInstance().signOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the up arrow when a back step is wanted; otherwise restores the drawer indicator and
     * resyncs the toggle so the hamburger icon matches the drawer state.
     */
    public void toggleBackButton(final boolean isBackVisible) {
        if (isBackVisible) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            toggle.setDrawerIndicatorEnabled(true);
            toggle.syncState();
        }
    }


    /**
     * Forwards to the player only when it is an ExoPlayerFragment; with any other player fragment,
     * or none, this does nothing.
     */
    public void togglePlaystate(final boolean isBackVisible) {
        if (mPlayerFragment instanceof ExoPlayerFragment) {
            ((ExoPlayerFragment) mPlayerFragment).tooglePlayer(isBackVisible);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * are seen here. The favourites action menu shows only while at least one item is listed.
     */
    public void toggleUnFavButton(List<String> unFavList) {
        unfavList = unFavList;
        if (unfavList.size() > 0)
            favouritesActionMenuLayout.setVisibility(View.VISIBLE);
        else
            favouritesActionMenuLayout.setVisibility(View.GONE);
    }


    /**
     * A NullPointerException from the analytics call is swallowed, so tracking can never crash the
     * screen.
     */
    public void trackEvent(String event) {
        try {
            AnalyticsV2.getInstance().trackEvent(event);
        } catch (NullPointerException ignore) {

        }
    }

    /**
     * Caches the ad response per screen under the key "adtab_" + currentScreen; a later response
     * for the same screen replaces the earlier one. Does nothing when ads are off, the response is
     * null or there is no view pager.
     */
    public void updateAdsMap(AdUrlResponse adsObject, String currentScreen) {
        if (!Configurations.showAds) return;
        if (adsObject == null) {
            return;
        }
        if (adsHashMap == null) adsHashMap = new HashMap<>();
        if (viewPagerFragment != null) {
            // Clamped to 0 so the log line never shows a negative tab; this index is not part of
            // the map key.
            int currentTabFromFragment = viewPagerFragment.getCurrentTab();
            if (currentTabFromFragment < 0) {
                currentTabFromFragment = 0;
            }
            adsHashMap.put("adtab_" + currentScreen, adsObject);
            // Ads are prepared right away only when the response belongs to the tab now shown, or
            // when the bottom bar is hidden; otherwise the cached entry waits in the map.
            if (currentScreen.equalsIgnoreCase(viewPagerFragment.getTargetPath(viewPagerFragment.getCurrentTab()))) {
                prepareAds();
            } else if (!isBottomBarVisible()) {
                prepareAds();
            }
            CustomLog.e("DFP ADS", "adhash map key adtab_" + currentTabFromFragment);
        }
    }

    public void updateChatFragment(ContentPage contentPage) {
        mMetaInfoFragment.updateItem(contentPage);
    }


    /**
     * Asks for missing age or gender after sign-in, driven by the feature config. A config value
     * of empty or "0" turns that field off, and "2" forces the dialog even when the stored pop-up
     * flag is already cleared. Skipped entirely right after sign-up.
     */
    public void updateDOBGender() {
        if (isfromSignup) return;
        OttSDK ottSDK = OttSDK.getInstance();
        Preferences preferences = Preferences.instance(OTTApplication.getContext());
        Features features = ApiUtils.Companion.getUtilFeatures(MainActivity.this);

        if (features.getUserfields() != null && features.getUserfields().getFields() != null) {
            ottSDK.getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                @Override
                public void onSuccess(final User response) {

                    Fields userFields = features.getUserfields().getFields();
                    String userDob = "";
                    String userGender = "";
                    if (userFields.getAge() != null && !userFields.getAge().trim().isEmpty())
                        userDob = userFields.getAge();

                    if (userFields.getGender() != null && !userFields.getGender().trim().isEmpty())
                        userGender = userFields.getGender();


                    // Both fields are off in the config, so there is nothing to ask for.
                    if (userDob.trim().isEmpty() || userDob.equals("0")) {
                        if (userGender.trim().isEmpty() || userGender.equals("0")) {
                            return;
                        }
                    }
                    if (response == null) return;
                    // A dob of 0 counts as missing, the same as null, and so does an empty gender.
                    if (response.getGender() == null || response.getGender().equalsIgnoreCase("") || response.getDob() == null || response.getDob() == 0) {
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("msg1", "To Enjoy uninterrupted services");
                        data.put("msg2", getResources().getString(R.string.age_gender_sub_title, "age and gender"));
                        if (response.getGender() == null || response.getGender().equalsIgnoreCase("")) {
                            data.put("gender", userGender);
                        }

                        if (response.getDob() == null || response.getDob() == 0) {
                            data.put("age", userDob);
                        }
                        // Early exits for cases where the only missing value is one the config
                        // does not ask for, so the dialog is not shown for a turned-off field.
                        if ((userDob.equals("0") || userDob.equals("")) && response.getDob() == null && (response.getGender() == null || !response.getGender().isEmpty())) {
                            return;
                        } else if ((userGender.equals("0") || userGender.equals("")) && response.getGender() != null && response.getGender().equals("") && response.getDob() != null) {
                            return;
                        }
                        // The dialog shows while the pop-up preference is still set, or when a
                        // field set to "2" is missing on the profile.
                        if (preferences.getAgeGenderPopUp() || (userDob.equals("2") && response.getDob() == null) || (userGender.equals("2") && (response.getGender() == null || response.getGender().isEmpty()))) {
                            NavigationUtils.showDialog(MainActivity.this, DialogType.UPDATE_AGE_DOB_DIALOG, data, new DialogListener() {
                                @Override
                                public void itemClicked(boolean success, int id, HashMap map) {
                                    boolean bAgeUpdated = false, bGenderUpdated = false;
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        if (map != null && map.get("dob") != null && !map.get("dob").toString().trim().isEmpty()) {
                                            // The dialog returns the date as dd/MM/yyyy. It is
                                            // parsed in the device's default time zone and sent as
                                            // epoch milliseconds in string form. A date that
                                            // cannot be parsed is left out of the update and does
                                            // not stop the gender from being sent.
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                            try {
                                                Date date = sdf.parse(map.get("dob").toString());
                                                jsonObject.put("date_of_birth", String.valueOf(date.getTime()));
                                                bAgeUpdated = true;
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (map != null && map.get("gender") != null && !map.get("gender").toString().trim().isEmpty()) {
                                            jsonObject.put("gender", map.get("gender").toString());
                                            bGenderUpdated = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    showProgressBar();
                                    // The pop-up flag is cleared after a successful update, or
                                    // when the user entered nothing. On failure it stays set, so
                                    // the dialog can come back on a later call.
                                    if (bAgeUpdated || bGenderUpdated) {
                                        ottSDK.getUserManager().updateUserPreference(jsonObject, new UserManager.UserCallback<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                hideProgressBar();
                                                preferences.setAgeGenderPopUp(false);
                                            }

                                            @Override
                                            public void onFailure(com.evberen.ottsdk.model.Error errorCoy) {
                                                hideProgressBar();
                                                Toast.makeText(MainActivity.this, errorCoy.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    } else {
                                        preferences.setAgeGenderPopUp(false);
                                    }
                                }

                                @Override
                                public void itemClicked(boolean val, int id, int isUrlClicked) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(com.evberen.ottsdk.model.Error errorCoy) {

                }
            });
        }
    }

    /**
     * A null object means playback content is gone. A fullscreen player (state 1) leaves
     * fullscreen, is minimized and then slid away; a minimized player (state 2) is only slid away.
     * Otherwise the new item is tracked and pushed to the up-next and meta-info panes, which may
     * be null.
     */
    @Override
    public void updateData(Object mObject) {
        restrictBackgroundActions(false);
        if (mObject == null) {
            if (playerCurrentState == PLAYER_STATE_MAXIMIZED) {
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    ((ExoPlayerFragment) mPlayerFragment).switchFullscreen(false);
                }
                mWatchWhileLayout.minimize(true);
                if (mWatchWhileLayout.mIsFullscreen) {
                    mWatchWhileLayout.exitFullscreenToMinimize();
                }
                mWatchWhileLayout.mIsFullscreen = false;
                mWatchWhileLayout.mState = 2;
                mWatchWhileLayout.slideHorizontal(true);

            } else if (playerCurrentState == PLAYER_STATE_MINIMIZED) {
                mWatchWhileLayout.slideHorizontal(true);
            }
        } else {
            trackPlayerEvents(AnalyticsUtils.EVENT_PLAYER, playerScreenSource, mObject);
            if (mUpNextFragment != null) {
                mUpNextFragment.showProgressBar(false);
            }
            if (mUpNextFragment != null)
                mUpNextFragment.updateSubscriptionLayout(mObject);
            if (mMetaInfoFragment != null)
                mMetaInfoFragment.updateSubscriptionLayout(mObject);
            if (mMetaInfoFragment != null) {
                mMetaInfoFragment.updateItem(mObject);
            }
        }
    }

    /**
     * Builds the detail header from each "content" pane of a ContentPage. Movies and other types
     * use the content's background image; networks use a "bgImage" element, and only while the
     * content frame holds a DetailsFragment. Anything that is not a ContentPage is ignored.
     */
    @Override
    public void updateDetailHeader(Object mHeaderObject, int index) {
        if (mHeaderObject != null && mHeaderObject instanceof ContentPage) {
            for (int dataIndex = 0; dataIndex < ((ContentPage) mHeaderObject).getPageData().size(); dataIndex++) {
                PageData pageData = ((ContentPage) mHeaderObject).getPageData().get(dataIndex);

                PageInfo pageInfo = ((ContentPage) mHeaderObject).getPageInfo();

                if (pageData.getPaneType().equalsIgnoreCase("content")) {
                    detailInfoRelativeLayout.setVisibility(View.VISIBLE);
                    detailHeaderLayout.setVisibility(View.VISIBLE);

                    boolean isMovie = false;
                    if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null && pageInfo.getAttributes().getContentType().equalsIgnoreCase("movie")) {
                        detailBackgroundImage.setVisibility(View.VISIBLE);
                        detailPosterImage.setVisibility(View.GONE);
                        detatilGradientView.setVisibility(View.VISIBLE);

                        // Glide throws IllegalArgumentException when the activity can no longer
                        // take a load, such as when it is being destroyed; it is logged instead of
                        // crashing.
                        try {
                            Glide.with(this)
                                    .load(ApiUtils.Companion.getAbsoluteImagePath(this, pageData.getContent().getBackgroundImage()))
                                    .error(Constants.error_image)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(detailBackgroundImage);
                        } catch (java.lang.IllegalArgumentException e) {
                            Log.v("error", e.getMessage());
                        }
                        isMovie = true;
                    } else if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null && pageInfo.getAttributes().getContentType().equalsIgnoreCase("network")) {
                        if (pageData.getContent() != null) {
                            if (pageData.getContent().getDataRows() != null && pageData.getContent().getDataRows().size() > 0) {
                                for (Content.DataRow contentDetail : pageData.getContent().getDataRows()) {
                                    for (Content.Elements element : contentDetail.getElements()) {
                                        Fragment detailsFragment = getSupportFragmentManager().findFragmentById(R.id.contentframe);
                                        if (detailsFragment != null && detailsFragment instanceof DetailsFragment) {
                                            detailHeaderLayout.setVisibility(View.VISIBLE);
                                            detailBackgroundImage.setVisibility(View.VISIBLE);
                                            detatilGradientView.setVisibility(View.VISIBLE);
                                            detailHeaderRootLayout.setVisibility(View.VISIBLE);

                                            // Only an Image element of subtype bgImage sets the
                                            // background. Other elements change visibility only.
                                            if (element.getElementType().equalsIgnoreCase("Image") && element.getElementSubtype().equalsIgnoreCase("bgImage")) {
                                                try {
                                                    Glide.with(this)
                                                            .load(ApiUtils.Companion.getAbsoluteImagePath(this, element.getData()))
                                                            .error(R.drawable.default_banner)
                                                            .transition(DrawableTransitionOptions.withCrossFade())
                                                            .into(detailBackgroundImage);
                                                } catch (java.lang.IllegalArgumentException e) {
                                                    Log.v("error", e.getMessage());
                                                }
                                            }
                                        } else {
                                            // The header is hidden when the content frame does not
                                            // hold a DetailsFragment.
                                            detailHeaderRootLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        detailBackgroundImage.setVisibility(View.VISIBLE);
                        detailPosterImage.setVisibility(View.GONE);
                        detatilGradientView.setVisibility(View.VISIBLE);
                        try {
                            Glide.with(this)
                                    .load(ApiUtils.Companion.getAbsoluteImagePath(this, pageData.getContent().getBackgroundImage()))
                                    .error(R.drawable.default_banner)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(detailBackgroundImage);
                        } catch (java.lang.IllegalArgumentException e) {
                            Log.v("error", e.getMessage());
                        }
                    }
                    // isMovie is true only for the movie branch, so the info rows can be laid out
                    // differently for movies.
                    createDetailInfoDataRows(pageData.getContent().getDataRows(), isMovie);
                }
            }
        }
    }


    /**
     * Both EPG helpers look up the fragment tagged "filter" and do nothing when it is not
     * attached.
     */
    public void updateEPGFilters(String filters, FiltersSelectionListener listener) {
        EPGFiltersFragment fragment = (EPGFiltersFragment) getSupportFragmentManager().findFragmentByTag("filter");
        if (fragment != null)
            fragment.updateFiltersFragment(filters, listener);
    }

    public void updateEPGTitle(String epgTitle) {
        EPGFiltersFragment fragment = (EPGFiltersFragment) getSupportFragmentManager().findFragmentByTag("filter");
        if (fragment != null)
            fragment.updateEpgTitle(epgTitle);
    }


    /**
     * Does nothing while offline, so the icons do not change to a state that cannot be synced.
     */
    public void updateFavouritesIcon() {
        if (!UiUtils.isNetworkConnected(this)) return;
        if (mMetaInfoFragment != null)
            mMetaInfoFragment.updateFavouritesIcon();
        if (mPlayerFragment != null) {
            ((ExoPlayerFragment)mPlayerFragment).updateFavouritesIcon();
        }
    }


    /**
     * Called when a cast session changes. If the cast device is still connected, the player is
     * simply maximized. Otherwise local playback takes over: the remote position is saved, and
     * then the last local item, the saved cast payload, or the open player is dealt with, in that
     * order.
     */
    public void updateLocalPlayer() {

        mCastSession = mCastContext.getSessionManager().getCurrentCastSession();



        if (mCastContext != null && mCastContext.getCastState() == CastState.CONNECTED) {

            maximizePlayer();
            return;
        }

        // Set before any branch, so every path after this point counts as a return from casting.
        isComingFromChromeCast = true;
        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null && mCastSession.getRemoteMediaClient().getMediaInfo() != null) {
            mCastSession.getRemoteMediaClient().getMediaInfo().getContentId();
            // A positive stream duration means the remote position can be used for resuming;
            // otherwise, as for a live stream, local playback starts from 0.
            if (mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration() > 0) {
                seekValue = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
            } else {
                seekValue = 0;
            }
        }
        OttLog.error("itemObjTemp", "++++++++++" + itemObjTemp);
        // The last item played locally takes priority over the saved cast payload.
        if (itemObjTemp != null) {
            try {

                // Playable content reopens in the detail view. The player is first marked as
                // stopped by casting and its cast overlay is hidden, so it does not treat the
                // handover as a normal stop.
                if (isValidStreamingContent(itemObjTemp)) {
                    try {
                        if (mPlayerFragment instanceof ExoPlayerFragment) {
                            ((ExoPlayerFragment) mPlayerFragment).isChromeCastStop = true;
                        }
                    } catch (Exception e) {

                    }
                    ((ExoPlayerFragment) mPlayerFragment).hideDocPlayer();
                    goToDetail(itemObjTemp);

                } else {
                    if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
                        ((ExoPlayerFragment) mPlayerFragment).hideChromeCast();
                    }
                }
            } catch (Exception e) {

            }
        } else if (itemObject == null && itemObjTemp == null && mCastObject != null) {
            try {
                Gson gson = new Gson();
                Object obj = null;
                // The cast payload is either a ContentPage or, failing that, a Card
                ContentPage contentPage = gson.fromJson(mCastObject.toString(), ContentPage.class);
                // A payload without page info is read as a Card instead.
                if (contentPage == null || contentPage.getPageInfo() == null) {
                    Card card = gson.fromJson(mCastObject.toString(), Card.class);
                    obj = card;
                } else {
                    obj = contentPage;
                }

                if (isValidStreamingContent(obj)) {
                    try {
                        if (mPlayerFragment instanceof ExoPlayerFragment) {
                            ((ExoPlayerFragment) mPlayerFragment).isChromeCastStop = true;
                        }
                    } catch (Exception e) {

                    }
                    // The detail view is opened only when a player is already showing; in state 0
                    // nothing is reopened.
                    if (getPlayerCurrentState() != PLAYER_STATE_HIDED) {
                        goToDetail(obj);
                    }

                } else {
                    if (mPlayerFragment != null && mPlayerFragment instanceof ExoPlayerFragment) {
                        ((ExoPlayerFragment) mPlayerFragment).hideChromeCast();
                    }
                }
            } catch (Exception e) {

            }
        } else if (getPlayerCurrentState() > 0 && mWatchWhileLayout != null) {
            if (getPlayerCurrentState() == PLAYER_STATE_MAXIMIZED) {
                mWatchWhileLayout.exitFullscreenToMinimize();
                mWatchWhileLayout.exitPlayer(mCastSession);
            } else {
                mWatchWhileLayout.exitPlayer(mCastSession);
            }

        }
    }


    public void updateMenutab(final String targetPath) {
        final int selectTabPosition = getMenuPosition(targetPath);
        if (isSubMenusAvailable(targetPath)) {
            // The new ViewPagerFragment becomes both the pager reference and the click listener,
            // so later clicks go to the fragment just shown rather than to an earlier instance.
            clickListener = viewPagerFragment = new ViewPagerFragment();
            // commitAllowingStateLoss lets the swap happen even after the activity state is saved,
            // at the cost of losing it if the activity is then restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.contentframe,
                    viewPagerFragment, "viewPagerFragment").commitAllowingStateLoss();
            // The 20 ms delay lets the replace transaction, committed without waiting, attach the
            // new ViewPagerFragment before a tab is set on it; calling setCurrentTab at once could
            // reach a fragment whose view does not exist yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A "search" target always opens the first pager tab, whatever getMenuPosition
                    // returned for it.
                    if (targetPath.equalsIgnoreCase("search")) {
                        viewPagerFragment.setCurrentTab(0);
                    } else {
                        // A negative position means the path matched no menu entry; the pager is
                        // then left on its current tab.
                        if (selectTabPosition >= 0) viewPagerFragment.setCurrentTab(selectTabPosition);
                    }
                    // The bounds check guards getTabAt, which returns null outside 0..tabCount-1;
                    // for example position 5 with 5 tabs is skipped.
                    if (tabLayout != null)
                        if (selectTabPosition >= 0 && selectTabPosition < tabLayout.getTabCount())
                            tabLayout.getTabAt(selectTabPosition).select();
                }
            }, 20);
        } else {
            // Without submenus the content fragment stays in place and only the tab highlight
            // moves.
            if (tabLayout != null) {
                if (selectTabPosition >= 0 && selectTabPosition < tabLayout.getTabCount())
                    tabLayout.getTabAt(selectTabPosition).select();
            }
        }
    }

    public void updateMyDownloads() {
        if (mUpNextFragment != null) {
            mUpNextFragment.updateMyDownloads();
        }
    }

    public void updateNavigationFrom(String navigationFrom) {
        // A null argument is stored as "" so later reads of navigationFrom never see null.
        if (navigationFrom != null) {
            this.navigationFrom = navigationFrom;
        } else {
            this.navigationFrom = "";
        }
    }

    public void updateOfflineDownloadList() {
        // Each refresh sits in its own try block so a failure in the up-next list does not stop
        // the offline list from refreshing.
        try {
            if (mUpNextFragment != null) {
                mUpNextFragment.updateMyDownloads();
            }
        } catch (Exception e) {

        }

        try {

            Fragment fragment2 = (Fragment) getSupportFragmentManager().findFragmentById(R.id.contentframe);

            // Only refreshes when the offline list is the fragment currently in the content frame;
            // any other fragment is left alone.
            if (fragment2 instanceof OfflineDownloadListFragment) {
                OfflineDownloadListFragment newFragment = (OfflineDownloadListFragment) fragment2;
                newFragment.refreshOfflineListView();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a single picture-in-picture action for the given icon and title; on API levels below
     * 26 nothing happens.
     */
    void updatePictureInPictureActions(@DrawableRes int iconId, String title, int controlType, int requestCode) {
        final ArrayList<RemoteAction> actions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This is the PendingIntent that is invoked when a user clicks on the action item.
            // You need to use distinct request codes for play and pause, or the PendingIntent won't
            // be properly updated.
            final PendingIntent intent =
                    PendingIntent.getBroadcast(
                            this,
                            requestCode,
                            new Intent("media_control").putExtra("control_type", controlType),
                            PendingIntent.FLAG_IMMUTABLE);
            final Icon icon = Icon.createWithResource(this, iconId);
            // The title is passed as both the label and the content description of the action.
            actions.add(new RemoteAction(icon, title, title, intent));
            // The params are pushed only once the builder exists; before that the action list is
            // built and dropped.
            if (pictureInPictureParamsBuilder != null) {
                pictureInPictureParamsBuilder.setActions(actions);
                setPictureInPictureParams(pictureInPictureParamsBuilder.build());
            }
        }
    }

    @Override
    public void updateSliderMenu() {
        showProgressBar();

        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                hideProgressBar();
                // The callback can arrive after the activity starts finishing, so layout updates
                // are skipped then.
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    updateNonLogin();
                }
            }

            @Override
            public void onSuccess(User user) {
                hideProgressBar();
                if (MainActivity.this != null && !MainActivity.this.isFinishing()) {
                    updateUserLayout(user);
                }
            }
        });


        // Runs right after the request is sent, not after it returns, so the adapter refreshes
        // before the user info arrives.
        if (mAdapter != null) {
            mAdapter.updateData();
        }
    }

    /**
     * Rebuilds every tab from menuList, replacing the old tabs and the stored menu list in the
     * same order, so tab index i always matches mMenuList index i.
     */
    public void updateTabItemsNew(List<Menu> menuList) {
        int activeTabIndex = -1;

        // The list is cleared in place rather than replaced, so code holding the same list
        // reference sees the new entries.
        if (mMenuList != null) {
            mMenuList.clear();
        }


        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }

        if (mMenuList == null) {
            mMenuList = new ArrayList<Menu>();
        }


        // A null menuList throws here, after the old tabs and entries are already gone.
        mMenuList.addAll(menuList);
        int tabCount = menuList.size();

        // Both branches set fixed mode with fill gravity, so the tab_count threshold does not
        // change the layout.
        if (tabCount > getResources().getInteger(R.integer.tab_count)) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }


        for (int i = 0; i < tabCount; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tab,
                    null);
            TextView tabContent = (TextView) relativeLayout.findViewById(R.id.tabContent);
            ImageView tab_icon = (ImageView) relativeLayout.findViewById(R.id.tab_icon);


            tabContent.setText(menuList.get(i).getDisplayText());
            tabContent.setTypeface(ResourcesCompat.getFont(MainActivity.this,
                    R.font.poppins_regular), Typeface.BOLD);
            String code = menuList.get(i).getCode();
            // The code is matched case-sensitively, unlike the "plans" check below, and a null
            // code throws here.
            switch (code) {
                case "home":
                case "home_mobile":
                case "home_m":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_home));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "watch_now":
                case "watchnow":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_videos));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "watchlist":
                case "my_watchlist":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_watchlist));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "debut":
                case "debut_mobile":
                case "debut_m":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_debut));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "catchup":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_catchup));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "videos":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_videos));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "after_dark":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.plans_logo));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "kids":
                case "kids_mobile":
                case "kids_m":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_kids));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "e_learning":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_kids));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "favorites":
                case "favourites":
                case "favourites_mobile":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favourite));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "guide":
                case "tvguide":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_tv));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "channels":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_catchup1));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "plans":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.plans_logo));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "shorts":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.shorts));
                    tab_icon.setColorFilter(getResources().getColor(R.color.shorts_tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    // Shorts and account both record their index; whichever comes later in the
                    // list wins as the tab selected on return from the account page.
                    activeTabIndex = i;
                    break;
                case "swag":
                case "swag_mobile":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_swag));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "account":
                case "account_mobile":
                case "account_m":
                    activeTabIndex = i;
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_account));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                case "search":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    // When search is a tab, the toolbar search icon is hidden so search is not
                    // offered twice.
                    toolbarSearchIcon.setVisibility(View.GONE);
                    break;
                case "d2h_mobile":
                case "dth_mobile":
                case "book_d2h":
                case "book_dth":
                case "book_dth_mobile":
                case "book_d2h_mobile":
                case "my_siti_mobile":
                case "my_dishtv_mobile":
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_book));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
                    break;
                // Unknown codes still get a tab, with the settings icon, so tab positions stay
                // aligned with the menu list.
                default:
                    tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings));
                    tab_icon.setColorFilter(getResources().getColor(R.color.tab_un_selected_color));
                    tabLayout.addTab(tabLayout.newTab().setTag(menuList.get(i).getCode()).setCustomView(relativeLayout));
            }

            // Clears the tint set in the "plans" case so its icon shows in its own colours; the
            // check ignores case.
            if (menuList.get(i).getCode().equalsIgnoreCase("plans")) {
                tab_icon.setColorFilter(null);
            }
        }


        Preferences preferences = Preferences.instance(this);
        // The flag is cleared only when a target tab exists, so it stays set until a menu with a
        // shorts or account tab arrives.
        if (preferences.getBooleanPreference("FromAccountPage") && activeTabIndex > -1) {

            preferences.setBooleanPreference("FromAccountPage", false);
            TabLayout.Tab tab = tabLayout.getTabAt(activeTabIndex);
            tab.select();
        }
    }


    public void updateToolBar(boolean isShow, String title, boolean isBack) {
        accountHeaderLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The title is trimmed before display; null or empty titles are shown unchanged.
        if (title != null && title.length() > 0)
            title = title.trim();
        user_name.setText(title);

        // All profile elements are hidden every time, so this header shows only a title and, at
        // most, a back arrow.
        userIcon.setVisibility(View.GONE);
        userIconText.setVisibility(View.GONE);
        userProfileIcon.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        // The back arrow appears only when going back to a favourites title, matched without
        // regard to case or surrounding spaces.
        if (title != null && isBack && (title.trim().length() > 0) && (title.trim().toLowerCase().equalsIgnoreCase("My Favourites")
                || title.trim().toLowerCase().equalsIgnoreCase("favorites"))) {
            leftArrowIv.setVisibility(View.VISIBLE);
            leftArrowLayout.setVisibility(View.VISIBLE);
            leftArrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header is hidden before going back so it does not linger over the
                    // previous screen.
                    accountHeaderLayout.setVisibility(View.GONE);
                    onBackPressed();
                }
            });

        } else {
            leftArrowIv.setVisibility(View.GONE);
            leftArrowLayout.setVisibility(View.GONE);
        }
    }

    public void updateToolBarLogo(String appLogo) {
        // Blank or null logo paths leave the current logo as it is.
        if (appLogo != null && appLogo.trim().length() > 0) {
            Glide.with(this)
                    .asBitmap()
                    .load(ApiUtils.Companion.getAbsoluteImagePath(this, appLogo))
                    .into(new BitmapImageViewTarget(toolbar_logo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The loaded bitmap is wrapped in a circular drawable so the logo
                            // always shows as a circle whatever its source shape.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            toolbar_logo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }


    public void updateToolBarTheme(int value, boolean isShowBack) {

        if (value == 0) {
            appliedActionBarTheme = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            } else {
                toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            }
        } else {
            appliedActionBarTheme = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            } else {
                toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_bg)));
            }
            // On the theme 1 path, the back button is hidden only when there is nothing on the
            // back stack to return to.
            if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
                toggleBackButton(false);
            }
        }
        // Rebuilds the options menu so its items match the theme just applied.
        invalidateOptionsMenu();
    }

    public void updateUI(int i) {
        OttLog.error("updateValue", "++++++++++" + i);
        // A zero padding request is ignored while a cast device is buffering or playing, so the
        // content keeps the room it has while casting is active.
        if (i == 0 && mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
            if (mCastSession.getRemoteMediaClient().isBuffering() || mCastSession.getRemoteMediaClient().isPlaying()) {
                OttLog.error("updateValue", "is 0 chrmecast playing");
                return;
            }
        }

        // Padding is applied only at the bottom; i is in pixels.
        contentframeLayout.setPadding(0, 0, 0, i);
    }


    private void updateToolbarItems(boolean isChromecastEnabled) {
    }

    private void trackEvent(String eventName, String searchTag) {
        try {
            // Only NullPointerException is caught; any other exception from analytics reaches the
            // caller.
            HashMap<String, String> eventAttributes = new HashMap<>();
            eventAttributes.put(AnalyticsV2.ATTRIBUTE_SEARCH_TAG, searchTag);
            AnalyticsV2.getInstance().trackEvent(eventName, eventAttributes);
        } catch (NullPointerException npe) {
            //nullpointer exception in analytics will stop the user from proceeding. Caught here and hidden from user
        }
    }

    /**
     * This method updates the toolbar items.
     * @param IsAccountEnable indicates that whether account should be enable or disable
     * @param accountName this account name is shown on toolbar
     * @param navigationClickEnable indicates that navigation should be click able or not
     * @param userimage path of the user profile image
     */
    public void updateToolBar(boolean IsAccountEnable, String accountName, boolean navigationClickEnable, String userimage) {

        accountHeaderLayout.setVisibility(IsAccountEnable ? View.VISIBLE : View.GONE);
        leftArrowIv.setVisibility(View.GONE);
        leftArrowLayout.setVisibility(View.GONE);
        userIcon.setColorFilter(getResources().getColor(R.color.rm_theme_color));

        // Trimming before the split keeps a leading space from producing an empty first token.
        if (accountName != null && accountName.length() > 0) { // for trimming of the prefix space
            accountName = accountName.trim();
        }
        user_name.setText(accountName);

        ApiUtils.Companion companion = ApiUtils.Companion;
        PreferenceManager preferenceManager = companion.getUtilPreferenceManager(this);

        if (preferenceManager != null && preferenceManager.getLoggedUser() == null) {
            userIcon.setVisibility(View.VISIBLE);
            userIconText.setVisibility(View.GONE);
            userProfileIcon.setVisibility(View.GONE);
        } else {
            userIcon.setVisibility(View.GONE);
            // Check whether the account name includes dual names and accordingly show the icon
            String tokens[] = (accountName).split(" ");

            // single or double name check
            if (tokens.length > 1) {
                // Initials are the first character of the first two tokens; "John Smith" gives
                // "JS". An empty token, as from two spaces between words, adds no letter.
                String userAccountName = "";
                String firstname = "";
                String lastname = "";
                int length = 0;

                // checks to eradicate space in f name and l name
                if (tokens[length].trim().length() > 0) {
                    firstname += tokens[length].charAt(length);
                }

                if (tokens[length + 1].trim().length() > 0) {
                    lastname += tokens[length + 1].charAt(length);
                }


                // will make the icon visible and set text
                userIconText.setVisibility(View.VISIBLE);

                userAccountName = firstname + lastname;

                userIconText.setText(userAccountName);
            } else if (tokens.length == 1) { // single name

                // will make the icon visible
                userIcon.setVisibility(View.VISIBLE);
                // will make the text not visible
                userIconText.setVisibility(View.GONE);
            }

        }

        rightArrow.setVisibility(navigationClickEnable ? View.VISIBLE : View.GONE);
        // With profiles supported, the profile picture and arrow replace the account icon only on
        // the ListFragment screen; other screens keep what was set above.
        if (Constants.IS_USER_PROFILES_SUPPORTED) {
            Fragment currentFragment = getSupportFragmentManager().
                    findFragmentById(R.id.contentframe);
            if (currentFragment instanceof ListFragment) {
                if (preferenceManager != null && preferenceManager.getLoggedUser() != null) {
                    userIcon.setVisibility(View.GONE);
                    userIconText.setVisibility(View.GONE);
                    userProfileIcon.setVisibility(View.VISIBLE);

                }

                if (userimage != null) {
                    // The image is centre-cropped before rounding so the corners cut the visible
                    // square, not the letterboxed source.
                    Glide.with(MainActivity.this).load(companion.getAbsoluteImagePath(this, userimage)).placeholder(R.drawable.ic_user_profile_default)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners((int) (getResources().getDimension(R.dimen.margin_default_6)))
                            )
                            .into(userProfileIcon);

                }
                rightArrow.setVisibility(View.VISIBLE);
                setArrowImage();
            }
        } else {
            userProfileIcon.setVisibility(View.GONE);
            setArrowImage();
        }
    }

    private static int evaluateColorAlpha(float fraction, int startValue, int endValue) {
        // Unsigned shift for alpha so a colour with alpha above 0x7F gives 0..255 rather than a
        // negative value; the other channels are masked instead.
        int startA = (startValue >>> 24);
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >>> 24);
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Each channel is interpolated separately and shifted back into place; with fraction 0.5,
        // start 0xFF000000 and end 0xFFFFFFFF give 0xFF7F7F7F, since (int) truncates 127.5 to 127.
        return (startA + (int) (fraction * (endA - startA))) << 24
                | (startR + (int) (fraction * (endR - startR))) << 16
                | (startG + (int) (fraction * (endG - startG))) << 8
                | (startB + (int) (fraction * (endB - startB)));
    }

    @Override
    public void onDownloadsChanged() {
        // ignore
    }

    private class SessionManagerListenerImpl implements SessionManagerListener {
        @Override
        public void onSessionStarting(com.google.android.gms.cast.framework.Session session) {

        }

        @Override
        public void onSessionStarted(com.google.android.gms.cast.framework.Session session, String s) {
            CustomLog.e("chromeCast", "onSessionStarted");
            invalidateOptionsMenu();
            // Reads the session from the session manager rather than the callback argument so
            // mCastSession has the CastSession type.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            if (mCastSession.isConnected()) {
                // Local playback UI is closed before the cast mini controller is shown, so only
                // one player surface stays visible.
                exitMiniPlayer();
                // mPlayerFragment is cast without a type check; it must be an ExoPlayerFragment
                // whenever it is non-null.
                if (mPlayerFragment!=null) ((ExoPlayerFragment)mPlayerFragment).hideDocPlayer();
                showCastMiniController(true);
            }
            // Clears the flag set in onSessionEnding so a new session is not treated as ending.
            isSessionEnding = false;

            // Hide the cast menu item while a session is running
            if (castMenu!=null)
                castMenu.setVisible(false);

            // Called on both start and resume so the listener is attached however the session
            // became active.
            addCastSessionListener();
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
            CustomLog.e("chromeCast" + session.isDisconnected(), "onSessionStartFailed ");
        }

        @Override
        public void onSessionEnded(com.google.android.gms.cast.framework.Session session, int error) {
            CustomLog.e("TAG" + session.isDisconnected(), "onSessionEnded " + error);
            try {
                if (mPlayerFragment instanceof ExoPlayerFragment) {
                    // The dismissal runs 500 ms later on a Handler for the current thread; the
                    // type check is done now, so mPlayerFragment must not be swapped for another
                    // type in that time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                             ((ExoPlayerFragment) mPlayerFragment).onDismissChromeCast();
                        }
                    },500);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onSessionResumed(com.google.android.gms.cast.framework.Session session, boolean wasSuspended) {
            invalidateOptionsMenu();
            addCastSessionListener();
        }

        @Override
        public void onSessionResuming(com.google.android.gms.cast.framework.Session session, String s) {

        }

        @Override
        public void onSessionResumeFailed(com.google.android.gms.cast.framework.Session session, int i) {
            CustomLog.e("chromeCast", "onSessionResumeFailed");
            // cast session resume failed.
            if(viewPagerFragment!=null)
                viewPagerFragment.updateBottomPadding(0);
        }

        @Override
        public void onSessionSuspended(Session session, int i) {
            CustomLog.e("chromeCast", "onSessionSuspended");
        }


        @Override
        public void onSessionEnding(Session session) {
            CustomLog.e("chromeCast" + session.isDisconnected(), "onSessionEnding ");
            // Set before the button type is reset and the local player is updated, so code run
            // from those calls can tell the session is closing.
            isSessionEnding = true;
            setButtonType(ButtonType.NONE);
            updateLocalPlayer();
        }


    }


    private static class GetAndroidAdvertisingID extends AsyncTask<Void, Void, Void> {

        Context mContext;

        /**
         * Holds the context given; the task runs off the main thread and only reads it for the id
         * lookup and preference write.
         */
        GetAndroidAdvertisingID(Context context) {
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (mContext != null) {
                // Initialize Parameters
                AdvertisingIdClient.Info adInfo = null;
                String advertisingId = null;
                try {
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    // If getAdvertisingIdInfo threw, adInfo is still null here; the resulting
                    // exception lands in the outer catch, so advertisingId stays null and the
                    // preference is still written below.
                    if (adInfo.isLimitAdTrackingEnabled() == false) {
                        advertisingId = adInfo.getId();

                    }
                } catch (Exception exception) {
                    advertisingId = null;
                }
                // Always runs when a context is set, so a failed lookup or limited ad tracking
                // stores null over any earlier id.
                Preferences.instance(mContext).setStringPreference("pref_key_advertising_id", advertisingId);
            }
            return null;
        }


    }
}
