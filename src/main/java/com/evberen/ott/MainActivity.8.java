package com.evberen.ott;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.tabs.TabLayout;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.ChatFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.OrientationUtils;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.utils.OttLog;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "unchecked", "ResultOfMethodCallIgnored"})
public class MainActivity extends BaseActivity implements WatchWhileLayout.Listener, FragmentHost,
        View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {
    public WatchWhileLayout mWatchWhileLayout;

    public Fragment mPlayerFragment;
    public Fragment searchFragment;
    public ViewPagerFragment viewPagerFragment;

    private float mLastAlpha;
    private int bannerAdsBottomMargin;

    private ImageView detailBackgroundImage, detailPosterImage;
    private LinearLayout detailHeaderRootLayout;
    private NestedScrollView detailHeaderLayout;
    private LinearLayoutCompat detailInfoRelativeLayout;
    private ImageView toolbarNotificationIcon, imgBack;
    public RelativeLayout favouritesActionMenuLayout;
    private View loginLayout, loggedInLayout,detatilGradientView;
    private TextView userNameTV, userEmailTV,tv_NotificationCount;
    private AppCompatButton signoutButton;
    private RecyclerView menuListRecyclerView;
    private TabLayout tabLayout;
    private int dimen_110dp ;
    private int playerCurrentState = 0;
    private OrientationUtils mOrientationUtils;
    private Context mContext;
    private List<String> unfavList = new ArrayList<>();
    public boolean doEPGRefreshOnChangeInPlayer = false;
    private FrameLayout mPlayerFragmentContainer;
    private ChatFragment mChatFragment;
    private ImageView freshChatIcon;
    private int unreadMessageCount = 0;
    private CastSession mCastSession;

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
        playerCurrentState = 2;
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
        playerCurrentState = 1;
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

}
