package com.evberen.ott;
import android.app.ActivityManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.WelcomeVideoActivity;
import com.evberen.ott.appupdate.InAppUpdate;
import com.evberen.ott.cast.ChromeCastManager;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;
import java.util.HashMap;
import java.util.Map;

/*
 * Main activity that shows the navigation bar.
 */
public class MainActivity extends BaseActivity
        implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener,
        InAppNotificationButtonListener,InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {

	 protected MenuItem chromecastMneu;

	 protected MenuItem castMenu;

     private Context mContext;

    private TabLayout tabLayout;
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

    public static boolean isActivityRestarted=false;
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
                if (Build.VERSION.SDK_INT >= 33)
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


    private static String userId;
    private int bannerAdsBottomMargin;
    private int dimen_110dp;
    private DownloadTracker downloadTracker;
    private AdManagerAdView mBannerAdView;
    InAppUpdate mInAppUpdate;
    private BroadcastReceiver mPIPReceiver;
    public Fragment mPlayerFragment;
    private boolean mRegistered;
    private OfflineDownloadData mTargetPath;
    public WatchWhileLayout mWatchWhileLayout;
    private int playerCurrentState = 0;
    public boolean doListRefresh = false;
    private CastSession mCastSession;
    private SessionManager mSessionManager;
    /**
     * One listener instance is added and removed across resume and pause, so removal matches the
     * earlier add.
     */
    private final SessionManagerListener mSessionManagerListener = new MainActivity.SessionManagerListenerImpl();
    private boolean hasPlayServices = false;

    public boolean interstitialVideoPlaying = false;

    private boolean isComingFromNotification = false;
    private boolean isComingFromCancelNotification = false;
    /**
     * Set true on entering PiP and false on leaving it.
     */
    public static boolean enterPIPMode =false;
    public boolean selectHomeOnPopFromWebView = false;
    private String mPause = "pause";
    public boolean isBackgroundRequestCompleted = true;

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
        if (!UiUtils.showAds)
            return;
		updateNotificationCount();
		prepareAds();
        showInterstitialAd();

		// The interstitialVideoPlaying flag is set before the launch, so later tab changes do not
		// start the welcome video again.
		if (!interstitialVideoPlaying && UiUtils.showLocalAds) {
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

    @RequiresApi(Build.VERSION_CODES.O)
    PictureInPictureParams.Builder pictureInPictureParamsBuilder;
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
                if (!isInPictureInPictureMode() && (1 == playerCurrentState || 2 == playerCurrentState) && mPlayerFragment != null && ((ExoPlayerFragment) mPlayerFragment).player != null && ((ExoPlayerFragment) mPlayerFragment).player.getPlayWhenReady()) {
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

}
