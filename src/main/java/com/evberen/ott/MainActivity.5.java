package com.evberen.ott;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.ChatFragment;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.OTTAnalytics;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.Menu;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener,
        View.OnClickListener, FragmentHost, SearchCallback, FragmentCallback, CardItemCallback, 
        DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener,
        InAppNotificationListener , CTInboxListener, InboxMessageButtonListener {

    public static CleverTapAPI cleverTapAPI;
    private Context mContext;
    public Fragment mPlayerFragment;
    public WatchWhileLayout mWatchWhileLayout;
    public UpNextFragment mUpNextFragment;
    private MetaInfoFragment mMetaInfoFragment;
    private RecyclerView menuListRecyclerView;
    private RecyclerViewAdapter mAdapter;
    private int playerCurrentState = 0;
    private ChatFragment mChatFragment;
    public ViewPagerFragment viewPagerFragment;
    public boolean doSectionsRefresh = false;
    private Fragment currentSelectedFragment;
    private boolean backToExit = false;
    public String isNowPlayingPath = "";

    public boolean isProfilesOpen = false;
    private Drawable mExternalRouteEnabledDrawable;

    private int bannerAdsBottomMargin;
    private int dimen_110dp;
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
            case 0:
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
            case 1:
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
            case 2:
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
}
