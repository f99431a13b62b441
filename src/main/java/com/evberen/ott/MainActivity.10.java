package com.evberen.ott;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.ChatFragment;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host activity for the app's tabbed pages and the WatchWhileLayout player panel. It also takes
 * CleverTap in-app and inbox callbacks, so the CleverTap listener registration in
 * handleInAppMessaging must run before those callbacks fire.
 */
public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback,
        CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener,
        InAppNotificationButtonListener, InAppNotificationListener,
        CTInboxListener, InboxMessageButtonListener {

    public List<Menu> mMenuList;
    public String currentItemtargerPath = "";
    List activePackagesResponses = new ArrayList<>();
    public String isNowPlayingPath = "";
    public boolean canceledPinDialog = false;
    public Handler clickHandler = new Handler();
    private CastSession mCastSession;
    private RelativeLayout accountHeaderLayout;
    private TextView recordButton;
    public Fragment searchFragment;
    private ProgressBar drawerProgressBar;
    private boolean isComingFromChromeCast;
    public WatchWhileLayout mWatchWhileLayout;
    public Fragment mPlayerFragment;
    public ViewPagerFragment viewPagerFragment;
    private TabLayout tabLayout;
    private Object itemObject;
    private Object itemObjTemp;
    private EPGUserChannels mEPGUserChannels;
    private boolean isDrawerOpeningState;
    public UpNextFragment mUpNextFragment;
    private MetaInfoFragment mMetaInfoFragment;
    private ChatFragment mChatFragment;
    private static JSONObject mCastObject;
    private int playerCurrentState = 0;
    public ButtonType mButtonType = ButtonType.NONE;
    private long seekValue = 0;
    private String queryString = "";
    String playerScreenSource = "";
    private boolean isClicked = false;
    private boolean isChromeCastMinimized = false;
    private String mStreamPollKey = "";
    private boolean isClick = false;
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
     * Static, so it holds the instance from the last call to handleInAppMessaging, shared by every
     * MainActivity instance.
     */
    public static CleverTapAPI cleverTapAPI;

    /**
     * Registers this activity for CleverTap in-app, inbox and button callbacks and resumes in-app
     * notifications. The second getDefaultInstance call is dereferenced without a null check, so a
     * null instance throws there before the guarded block is reached.
     */
    public void handleInAppMessaging() {
        cleverTapAPI = CleverTapAPI.getDefaultInstance(this);
        CleverTapAPI.getDefaultInstance(this).resumeInAppNotifications();
        if (cleverTapAPI != null) {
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
     * Runs only when a tab other than the first is selected. If the first tab is already active,
     * nothing happens. The 10 ms post defers the tab switch to a later message loop pass.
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

}
