package com.evberen.ott;
import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CTInboxStyleConfig;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.MediaDownloadService;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen that hosts the content frame, the bottom tabs, the navigation drawer, the player
 * container and the cast mini controller, and receives in-app message, inbox and download tracker
 * callbacks.
 */
public class MainActivity extends BaseActivity implements
        WatchWhileLayout.Listener, FragmentHost, View.OnClickListener,
        SearchCallback,FragmentCallback,CardItemCallback,
        DownloadTracker.Listener,BannerAdStatusListener,
        InAppNotificationButtonListener, InAppNotificationListener,
        CTInboxListener, InboxMessageButtonListener {

    public static CleverTapAPI cleverTapAPI;
    Handler handler;
    private ImageView imgBack;
    private TextView toolbar_title;
    private AppCompatImageView toolbar_logo;
    public LinearLayout toobarLayout;
    public RelativeLayout toolbarLogoLayout;
    private Context mContext;
    private RelativeLayout main_layout;
    private RelativeLayout mbottomLayout;
    public Toolbar toolbar;
    private ImageView toolbarAppLogo;
    private TextView toolbarAppTitle;
    public ImageView toolbarSearchIcon;
    private ImageView swagUpload;
    private ImageView toolbarNotificationIcon;
    public RelativeLayout favouritesActionMenuLayout;
    private AppCompatButton favActionButton;
    private TextView tv_NotificationCount;
    private FrameLayout contentFrameLayout;
    private TabLayout tabLayout;
    private ProgressBar drawerProgressBar;
    private RelativeLayout accountHeaderLayout;
    private TextView user_name;
    CTInboxStyleConfig styleConfig;

    private ImageView languageImage;
    private TextView toolbar_languageText;
    private ImageView payImage;
    private TextView toobar_payText;
    private AppCompatButton homePageTestButton;
    private RelativeLayout leftArrowLayout;
    private ImageView leftArrowIv;

    private ImageView userIcon, userProfileIcon;
    private TextView userIconText;
    private ImageView rightArrow;
    private TextView userNameTV;
    private TextView userEmailTV;
    private TextView tv_profile;
    private AppCompatButton signoutButton;
    private RecyclerView menuListRecyclerView;
    private RecyclerViewAdapter mAdapter;
    private ViewPagerClickListener clickListener;
    private Typeface latoRegular;

    private ImageView navBackImage;
    private ImageView loggedin_nav_back;
    private AppCompatButton payButton;
    private ImageView freshChatIcon;
    private AppCompatButton callButton;
    private TextView recordButton;

    public static boolean isActivityRestarted;
    private FrameLayout contentframeLayout;
    MiniController chromecast_loadingView;
    protected MiniController mMini;

    public Fragment mPlayerFragment;
    public WatchWhileLayout mWatchWhileLayout;
    public AppBarLayout appBarLayout;
    private int bannerAdsBottomMargin;
    private int dimen_110dp;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FrameLayout mPlayerFragmentContainer;
    private OrientationUtils mOrientationUtils;
    private static String userId;
    private boolean isfromSignup = false;
    private boolean hasPlayServices = false;
    private DrawerLayout mDrawerLayout;
    private boolean isDrawerOpeningState;
    private ActionBarDrawerToggle toggle;
    private SessionManager mSessionManager;
    private CastContext mCastContext;

     public String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;

    private boolean isClicked = false;
    public int mPortraitWidthInPixels = 0;

    private OfflineDownloadData mTargetPath;
    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;

    private DownloadTracker downloadTracker;
    private View loginLayout;
    private View loggedInLayout;
    private TextView versionTextView;
    public static String disply_lang;

    public boolean selectHomeOnPopFromWebView = false;

    // Blocks repeated taps on the test button until the runnable resets it
    private boolean isClick = false;
    public Handler clickHandler = new Handler();
    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
        }
    };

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
        if (Build.VERSION.SDK_INT >= 33) {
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

        if (UiUtils.showChromeCast) {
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
        if(UiUtils.showBannerAds) {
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
}
