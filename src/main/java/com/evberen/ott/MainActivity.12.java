package com.evberen.ott;
import android.content.Intent;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.PaymentSuccessFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.interfaces.VideoDownloadCallBack;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.user.Configs;
import java.util.ArrayList;
import java.util.List;

/**
 * Host activity for the content pager, the docked WatchWhileLayout player, search, banner and
 * interstitial ads, and the drawer menu. Most child screens report back through onActivityResult,
 * keyed by the request and result codes handled there.
 */
public class MainActivity extends BaseActivity implements
        WatchWhileLayout.Listener,
        FragmentHost,
        View.OnClickListener,
        SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {
    public Fragment mPlayerFragment;
    public WatchWhileLayout mWatchWhileLayout;
    public CustomMaterialSearchView materialSearchView;
    public ImageView toolbarSearchIcon;
    public List<Menu> mMenuList;
    public RelativeLayout favouritesActionMenuLayout;
    public ViewPagerFragment viewPagerFragment;
    public Fragment searchFragment;
    public String currentItemtargerPath = "";
    public boolean isEPGRefreshed = false;
    public boolean interstitialVideoPlaying = false;
    public boolean selectHomeOnPopFromWebView = false;
    public boolean isProfilesOpen = false;
    private DrawerLayout mDrawerLayout;
    private RecyclerView menuListRecyclerView;
    private TabLayout tabLayout;
    private int playerCurrentState = 0;
    private Object itemObject;
    private AdManagerAdView mBannerAdView;
    private boolean backToExit = false;
    private int bannerAdsBottomMargin;
    private InterstitialAd interstitialAd;
    private boolean isClicked = false;
    private String bannerAdUnit = "";
    private static String userId;
    private DownloadTracker downloadTracker;
    private CastSession mCastSession;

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
        if (adUnitId != null && !UiUtils.showLocalAds) {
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
        if (requestCode == 102 && resultCode != RESULT_OK) {
            Toast.makeText(this, "App update Canceled by user", Toast.LENGTH_LONG).show();
        }

        if (requestCode == 9999) {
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
                    if (playerCurrentState == 2) {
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
                    if (playerCurrentState == 2) {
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
                    if (playerCurrentState == 2) {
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
}
