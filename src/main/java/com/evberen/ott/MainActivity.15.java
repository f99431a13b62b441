package com.evberen.ott;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.journeyapps.barcodescanner.ScanOptions;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.cast.controller.MiniController;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.models.MockTestList;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.ChatFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Params;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener,
        InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {

    /**
     * Static, so the cast object is shared by all instances and outlives restartActivity() for as
     * long as the process lives.
     */
    private static JSONObject mCastObject;
    private RelativeLayout accountHeaderLayout;
    private int bannerAdsBottomMargin;
    private int dimen_110dp;
    private ProgressBar drawerProgressBar;
    private InterstitialAd interstitialAd;
    private Object itemObject;
    private ChatFragment mChatFragment;
    public UpNextFragment mUpNextFragment;
    public WatchWhileLayout mWatchWhileLayout;
    private RelativeLayout mbottomLayout;
    private ImageView rightArrow;
    private TabLayout tabLayout;
    public Toolbar toolbar;
    private TextView toolbar_title;
    public ViewPagerFragment viewPagerFragment;
    public Fragment mPlayerFragment;
    private ViewPagerClickListener clickListener;
    private int playerCurrentState = 0;
    public ButtonType mButtonType = ButtonType.NONE;
    public boolean doSectionsRefresh = false;
    private HashMap<String, Boolean> epgDataTracker = new HashMap<>();
    public String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    String playerScreenSource = "";
    public String isNowPlayingPath = "";
    private String mStreamPollKey = "";
    public boolean isProfilesOpen = false;
    private boolean isClick = false;
    ActivityResultLauncher<ScanOptions> barcodeLauncher;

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

    private TextView recordButton;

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

    private EPGUserChannels mEPGUserChannels;
    private EPGProgramsData mEPGProgramsData;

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

    private EPG epgData;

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

    MiniController chromecast_loadingView;
    private boolean isChromeCastMinimized = false;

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
        if (!UiUtils.showAds) {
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
}
