package com.evberen.ott;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.Gson;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.epg.EPGFiltersFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ViewPagerFragment;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FiltersSelectionListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.ExoPlayerFragment;
import com.evberen.ott.player.detail.MetaInfoFragment;
import com.evberen.ott.player.detail.UpNextFragment;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.ads.AdUrlResponse;
import com.evberen.ottsdk.model.systemfeatures.Features;
import com.evberen.ottsdk.model.systemfeatures.Fields;
import com.evberen.ottsdk.utils.OttLog;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements         WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {


    public WatchWhileLayout mWatchWhileLayout;
    public UpNextFragment mUpNextFragment;
    public Fragment mPlayerFragment;
    private MetaInfoFragment mMetaInfoFragment;
    private ActionBarDrawerToggle toggle;
    private int playerCurrentState = 0;
    private HashMap<String, AdUrlResponse> adsHashMap = new HashMap<>();
    private boolean isfromSignup = false;
    private LinearLayout detailHeaderRootLayout;
    private NestedScrollView detailHeaderLayout;
    private LinearLayoutCompat detailInfoRelativeLayout;
    private ImageView detailBackgroundImage, detailPosterImage;
    private View detatilGradientView;
    public ViewPagerFragment viewPagerFragment;
    private Object itemObject, itemObjTemp;
    public RelativeLayout favouritesActionMenuLayout;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private static JSONObject mCastObject;
    private boolean isComingFromChromeCast;
    private List<String> unfavList = new ArrayList<>();

    private long seekValue = 0;
    String playerScreenSource = "";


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
        if (!UiUtils.showAds) return;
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
            if (playerCurrentState == 1) {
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

            } else if (playerCurrentState == 2) {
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
                    if (getPlayerCurrentState() != 0) {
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
            if (getPlayerCurrentState() == 1) {
                mWatchWhileLayout.exitFullscreenToMinimize();
                mWatchWhileLayout.exitPlayer(mCastSession);
            } else {
                mWatchWhileLayout.exitPlayer(mCastSession);
            }

        }
    }





}
