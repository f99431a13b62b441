package com.evberen.ott;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.OfflinePlayingCallBack;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.views.CustomMaterialSearchView;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.EPG;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.utils.OttLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {

    public boolean canceledPinDialog = false;
    public WatchWhileLayout mWatchWhileLayout;
    public Fragment mPlayerFragment;
    public UpNextFragment mUpNextFragment;
    private DrawerLayout mDrawerLayout;
    private int playerCurrentState = 0;
    public boolean doSectionsRefresh = false, doViewpagerCacheRefresh = false, doEPGCacheRefresh = false;
    public boolean doEPGRefreshOnChangeInPlayer = false;
    private Object itemObject, itemObjTemp;
    private HashMap<String, Boolean> epgDataTracker = new HashMap<>();
    public List<Menu> mMenuList;
    private int bannerAdsBottomMargin;
    private FrameLayout contentFrameLayout;
    private NestedScrollView detailHeaderLayout;
    public Dialog dialog;
    public CustomMaterialSearchView materialSearchView;
    private TabLayout tabLayout;
    public RelativeLayout toolbarLogoLayout;
    public ViewPagerFragment viewPagerFragment;

    public Handler clickHandler = new Handler();

    private boolean hasPlayServices = false;
    public String isNowPlayingPath = "";

    private CastSession mCastSession;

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
        playerCurrentState = 0;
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

    private EPG epgData;

    public EPG getEpgData() {
        return epgData;
    }

    private EPGProgramsData mEPGProgramsData;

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

    private float mLastAlpha;

    public Runnable isClickedRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = false;
        }
    };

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

}
