package com.evberen.ott;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.User;
import java.util.HashMap;

public class MainActivity extends BaseActivity
        implements
        WatchWhileLayout.Listener,
        FragmentHost,
        View.OnClickListener,
        SearchCallback,
        FragmentCallback, CardItemCallback, DownloadTracker.Listener,
        BannerAdStatusListener,
        InAppNotificationButtonListener,
        InAppNotificationListener,
        CTInboxListener, InboxMessageButtonListener {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static boolean isActivityRestarted = false;
    public static boolean isShowCaseToolTipShown = false;
    public ViewPagerFragment viewPagerFragment;
    public String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;
    public static String disply_lang = "";
    public boolean isProfilesOpen = false;
    private TabLayout tabLayout;
    private boolean lowerDevices = false;
    private static String userId = "";
    private String mPlay = "play";
    private String mPause = "pause";
    private CastSession mCastSession;
    private SessionManager mSessionManager;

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
    private DownloadTracker downloadTracker;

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
            result -> _lambda$new$0(result));


}
