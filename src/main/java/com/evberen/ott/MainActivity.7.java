package com.evberen.ott;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.gson.Gson;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.adapters.InterstitialStaticPopupAdapter;
import com.evberen.ott.adapters.SearchAdapter;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.SearchFragment;
import com.evberen.ott.fragments.SearchFragmentNew;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.models.AdsResponse;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.model.user.UserSubscriptionOffer;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback,
        DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener,
        CTInboxListener, InboxMessageButtonListener
{
    private static final long TWENTYFOUR_HOURS_MILLIS = 24 * 60 * 60 * 1000L;
    SearchAdapter adapter;
    public Dialog dialog;
    private RelativeLayout main_layout;
    private boolean isComingFromChromeCast;
    private static JSONObject mCastObject = null;
    private CastContext mCastContext;
    private CastSession mCastSession;
    private LinearLayout splashscreenpopup;
    private long seekValue = 0L;
    private AppCompatButton callButton;
    public static boolean isGdprDialogShown = false;
    private Fragment currentSelectedFragment;
    public Fragment searchFragment;
    String playerScreenSource = "";
    private boolean isChromeCastMinimized = false;


    /**
     * Runs only when returning from the cast screen (isBack true). It clears the minimized flag,
     * records the current remote playback position in seekValue and opens the detail page for the
     * item being cast.
     */
    private void updateCastPlayer(boolean isBack) {
        if (!isBack)
            return;

        isChromeCastMinimized = false;

        // The content id lookup below has no effect; its result is discarded. The null checks here
        // guard only this block.
        if (mCastContext.getSessionManager().getCurrentCastSession()!=null && mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient()!=null && mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().hasMediaSession()) {
            if (mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo()!=null) {
                mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo().getContentId();
            }
        }

        // Unlike the checks above, this line assumes a current cast session and a remote media
        // client exist; if either is null it throws before the try block below. A non-positive
        // stream duration, as with live or not-yet-loaded media, resets the seek value to 0
        // instead of reading a position.
        if (mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getStreamDuration()>0L) {
            seekValue = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getApproximateStreamPosition();
        } else
            seekValue=0L;

        try {
            // The custom data is read from the cast media only when no item is held yet and the
            // cast state is CONNECTED. A JSONException clears the item and ends the method, so the
            // detail page is not opened.
            if (itemObjTemp==null && mCastContext!=null) {
                if (mCastContext.getCastState()== CastState.CONNECTED) {
                    itemObjTemp = ChromeCastUtils.getCustomDataJson(mCastSession.getRemoteMediaClient().getMediaInfo());
                }
            }
        } catch (JSONException ignored) {
            itemObjTemp = null;
            return;
        }

        // This is set before navigation is tried, so it stays true even when both branches below
        // are skipped or goToDetail throws.
        isComingFromChromeCast = true;
        try {
            // The check is on itemObjTemp but the call passes itemObject. When itemObjTemp is
            // null, the static mCastObject is parsed through Gson into a ContentPage instead. Any
            // exception during navigation is swallowed.
            if (itemObjTemp!=null) {
                goToDetail(itemObject);
            } else if (mCastObject!=null) {
                goToDetail(new Gson().fromJson(mCastObject.toString(), ContentPage.class));
            }
        } catch (Exception ignored) {

        }

    }

    private void showSystemUI() {
        CustomLog.e("SystemUI", "SHow system UI");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On devices with a permanent menu key, the decor view's system UI flags are left
        // untouched; only the fullscreen window flag is cleared.
        boolean hasPhysicalMenuButton = ViewConfiguration.get(this).hasPermanentMenuKey();
        if (!hasPhysicalMenuButton)
            getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Only NullPointerException is caught here, so other runtime exceptions from analytics still
     * propagate to the caller.
     */
    private void trackEvents(String eventNameForCoins, int type, ContentPage itemObject) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A type of 0 records the action as removed; every other value records it as added.
            map.put(AnalyticsUtils.ATTRIBUTE_ACTIONS, type == 0 ? AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_REMOVED : AnalyticsUtils.ATTRIBUTE_VALUE_ACTION_ADDED);
            CustomLog.e("TAG", "#ATTRIBUTE_ACTIONS : " + type);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, itemObject, null, eventNameForCoins, AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_PLAYER_PAGE, map);
        } catch (NullPointerException ignored) {

        }
    }

    private void trackHamburgerEvents(String hamburgerIconClick, String hamburgerMenu, String s) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(AnalyticsUtils.ATTRIBUTE_MENU_NAME, hamburgerMenu);
            CustomLog.e("TAG", "#ATTRIBUTE_MENU_NAME : " + hamburgerMenu);
            // A null or blank source string is sent as NOT_AVAILABLE instead.
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.HAMBURGER, null, null, null, hamburgerIconClick, (s != null && !s.trim().isEmpty()) ? s : AnalyticsUtils.NOT_AVAILABLE, map);
        } catch (Exception ignored) {
        }
    }

    private void trackPlayerEvents(String eventNameForCoins, String source, Object itemObject) {
        try {
            HashMap<String, String> map = new HashMap<>();
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.PLAYER, null, itemObject, null, eventNameForCoins, (source != null && !source.trim().isEmpty()) ? source : AnalyticsUtils.NOT_AVAILABLE, map);
        } catch (NullPointerException ignored) {

        }
    }
    public String currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_HOME_PAGE;

    private void trackSearchEvents(String eventNameForCoins, String query, String suggestion) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(AnalyticsUtils.ATTRIBUTE_SEARCH_QUERY, query);
            // A blank or null suggestion is left out of the map entirely. The query is always put,
            // even when null.
            if (suggestion != null && !suggestion.trim().isEmpty())
                map.put(AnalyticsUtils.ATTRIBUTE_SEARCH_SUGGESTIONS, suggestion);
            CustomLog.e("TAG", "#ATTRIBUTE_SEARCH_SUGGESTIONS : " + suggestion);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(getScreenType(), null, null, null, eventNameForCoins, playerScreenSource, map);
        } catch (NullPointerException ignored) {

        }
    }

    private boolean isClicked = false;

    /**
     * Both buttons are first hidden, so they stay hidden when configs are missing or flags are not
     * "true". Only the call button can become visible here; a "true" showPackages still leaves the
     * pay button GONE.
     */
    private void showToolBarButtons() {
        if (this.callButton != null) {
            this.callButton.setVisibility(View.GONE);
        }
        if (this.payButton != null) {
            this.payButton.setVisibility(View.GONE);
        }
        String showcallbutton;
        String showPackages;
        Configs appConfigurations = ApiUtils.Companion.getUtilApplicationConfigs(mContext);

        if (appConfigurations != null) {

            showcallbutton = appConfigurations.getIsCallSupported();


            // The config flag is a string, compared case-insensitively with "true"; null or any
            // other value keeps the button hidden.
            if (showcallbutton != null && showcallbutton.equalsIgnoreCase("true")) {
                if (this.callButton != null) {
                    this.callButton.setVisibility(View.VISIBLE);
                }
            }
            showPackages = appConfigurations.getShowPackages();
            if (showPackages != null && showPackages.equalsIgnoreCase("true")) {
                if (this.payButton != null) {
                    this.payButton.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Picks SearchFragmentNew only when the app configs carry a non-blank search static menus
     * value; otherwise, including when the app manager or configs are null, it uses
     * SearchFragment.
     */
    private void staticSearchMenuSorting() {

        Fragment fragment = null;

        HashMap<String, Object> map = AnalyticsManager.getInstance().generateGenericUserMap(null);
        map.putAll(AnalyticsManager.getInstance().generatePlansDataMap(false));
        AnalyticsUtils.getInstance().trackEventForCleverTap("search_button", map);

        AppManager appManager = ApiUtils.Companion.getUtilApplicationManager(mContext);
        if (appManager != null && appManager.getAppConfigurations() != null) {
            Configs appConfigurations = appManager.getAppConfigurations();
            if (appConfigurations != null && appConfigurations.getSearchStaticMenus() != null
                    && appConfigurations.getSearchStaticMenus().trim().length() > 0)
                fragment = new SearchFragmentNew();
            else
                fragment = new SearchFragment();
        } else
            fragment = new SearchFragment();

        main_layout.setBackgroundColor(getResources().getColor(R.color.search_suggestions_bg_color));

        searchFragment = fragment;
        currentSelectedFragment = fragment;
        loadFragment(fragment);
        // The settings page event is sent with the previous tab as its source menu, and only when
        // that tab was not already settings. The tab is then set to settings, so repeated calls
        // report once.
        if (currentSelectedTab != null && !currentSelectedTab.equalsIgnoreCase(AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE)) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put(AnalyticsUtils.ATTRIBUTE_SOURCE_MENU, currentSelectedTab);

            CustomLog.e("TAG", "#ATTRIBUTE_SOURCE_MENU : " + currentSelectedTab);
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SETTINGS, null, null, null, AnalyticsUtils.EVENT_PAGE_SETTINGS, null, map1);
        }
        currentSelectedTab = AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_SETTINGS_PAGE;
    }

    private void showPopup(Preferences mpref, String active_age_consent_popup, boolean isCookiePolicy) {
        OttSDK ottSDK = OttSDK.getInstance();
        User loggedUser = ottSDK.getPreferenceManager().getLoggedUser();
        HashMap<String, Object> messageObject = new HashMap<>();
        messageObject.put("msg1", active_age_consent_popup);
        // The static flag is shared by all instances of this activity and is reset only when a
        // dialog button is pressed. A dialog dismissed any other way leaves it true and blocks
        // later popups.
        if (isGdprDialogShown) {
            // A dialog is already being shown, return without showing it again
            return;
        }
        isGdprDialogShown = true;
        NavigationUtils.showDialog(this, DialogType.GDPR_COOKIE_POLICY_DIALOG, messageObject, new DialogListener() {
            @Override
            public void itemClicked(boolean isPositive, int selectedPosition, HashMap data) {
                isGdprDialogShown = false;
                // Position 0 is the dismiss choice and makes no change. Any other position
                // accepts.
                if (selectedPosition == 0) {
                    return;
                }
                if (isCookiePolicy) {
                    mpref.setCookiePolicy("true");
                    gdprCookiePolicy();
                } else {
                    // Assumes a logged-in user with a non-null id; the Integer is unboxed here.
                    // updateDOBGender runs after both success and failure, so the flow continues
                    // even when consent submission fails.
                    ottSDK.getUserManager().submitGdprConsent(loggedUser.getUserId().intValue(), new UserManager.UserCallback<String>() {
                        @Override
                        public void onSuccess(String userRequest) {
                            mpref.setGDPRCookiePolicy(loggedUser.getUserId(), userRequest);
                            updateDOBGender();
                        }

                        @Override
                        public void onFailure(com.evberen.ottsdk.model.Error error) {
                            Toast.makeText(MainActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            updateDOBGender();
                        }
                    });
                }
            }

            @Override
            public void itemClicked(boolean isPositive, int typeId, int position) {

            }
        });
    }

    private void signOutUser() {
        HashMap<String, Object> messageObject = new HashMap<>();
        messageObject.put("msg2", "");
        // The confirmation text depends on whether offline downloads are enabled; "msg2" is always
        // sent empty.
        if (Configurations.enableOfflineDownloads) {
            messageObject.put("msg1", OTTApplication.getContext().getResources().getString(R.string.logout_confirmation_title));
        } else {
            messageObject.put("msg1", OTTApplication.getContext().getResources().getString(R.string.logout_confirmation_sub_title));
        }
        NavigationUtils.showDialog(this, DialogType.CONTINUE_LOGOUT_DIALOG, messageObject, new DialogListener() {
            @Override
            public void itemClicked(boolean isPositive, int selectedPosition, HashMap data) {
                isClicked = false;
                // The click guard is released on every choice, including cancel, before logout is
                // considered.
                if (selectedPosition == 0) {
                    return;
                }
                logOut();
            }

            @Override
            public void itemClicked(boolean isPositive, int typeId, int position) {

            }
        });
    }

    private Context mContext;

    private void showUserSubscriptionOfferDialog(UserSubscriptionOffer userSubscriptionOffer) {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.user_subscription_offer_popup);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is 80% of the screen width, with height wrapping its content. For a
        // 1080-pixel screen that gives 864.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        int height = (int) (WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);



        AppCompatImageView offerimage = dialog.findViewById(R.id.offerimage);
        AppCompatImageView closebtn = dialog.findViewById(R.id.closeDialogIv);
        AppCompatButton explorebtn = dialog.findViewById(R.id.explorebtn);

        AppCompatTextView offerdescription = dialog.findViewById(R.id.offerdescription);


        if (userSubscriptionOffer.getDescription() != null && userSubscriptionOffer.getDescription().trim().length() > 0) {
            offerdescription.setVisibility(View.VISIBLE);
            offerdescription.setText(userSubscriptionOffer.getDescription());
        }


        if (userSubscriptionOffer.getImgUrl() != null && userSubscriptionOffer.getImgUrl().trim().length() > 0) {
            offerimage.setVisibility(View.VISIBLE);
            String userSubsciptionOfferURL = userSubscriptionOffer.getImgUrl();
            Context context = mContext;
            if (ApiUtils.Companion.getUtilMediaCatalogManager(context) != null) {
                // The URL goes through getAbsoluteImagePath here when a media catalog manager
                // exists. The Glide call below applies it again in every case.
                userSubsciptionOfferURL = ApiUtils.Companion.getAbsoluteImagePath(context, userSubsciptionOfferURL);
            }

            Glide
                    .with(MainActivity.this)
                    .load(ApiUtils.Companion.getAbsoluteImagePath(context, userSubsciptionOfferURL))
                    .placeholder(R.drawable.congratulation_image)
                    .error(R.drawable.congratulation_image)
                    .into(offerimage);
        }


        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("response", "cancel");
                AnalyticsUtils.getInstance().trackEventForCleverTap("offer_banner_home", map);
                dismissInterstitialDialog();
            }
        });

        explorebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("response", explorebtn.getText().toString());
                AnalyticsUtils.getInstance().trackEventForCleverTap("offer_banner_home", map);
                launchWebviewPlansPage(userSubscriptionOffer.getTargetPath(), NavigationConstants.NAV_FROM_HOME);
                dismissInterstitialDialog();

            }
        });
        // The show time is stored when the popup is built, before it is displayed. showofferpopup
        // measures the 24-hour wait from this value.
        Preferences.instance(MainActivity.this).setLongPreference("USRSUB_OFFER_POPUP_SHOWTIME", System.currentTimeMillis());
        dialog.show();

    }

    // The offer popup is shown again only after a day has passed since the last time
    private boolean showofferpopup() {
        Preferences mpref = Preferences.instance(this);
        long lastkeyboardShowTimestamp = mpref.getLongPreference("USRSUB_OFFER_POPUP_SHOWTIME");
        long currentTimestamp = System.currentTimeMillis();

        // When no time was stored, the comparison is against the default value returned by
        // getLongPreference. The test is strictly greater, so exactly 24 hours is not yet enough.
        return (currentTimestamp - lastkeyboardShowTimestamp > TWENTYFOUR_HOURS_MILLIS);
    }

    private void showInterstitialStaticDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.splashscreenpopup);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is 90% by 85% of the screen. For 1080x2400 that is 972x2040.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        RecyclerView ads_item_recyclerview = dialog.findViewById(R.id.ads_items);
        RelativeLayout relativeLay = dialog.findViewById(R.id.relativeLayout);
        ImageView closeBtn = dialog.findViewById(R.id.logo);
        Button button =  dialog.findViewById(R.id.button);
        ImageView closebtn = dialog.findViewById(R.id.closebtn);
        TextView topicText = dialog.findViewById(R.id.title1);
        TextView descText = dialog.findViewById(R.id.subtitle);
        CardView Cardview = dialog.findViewById(R.id.cardview);

        Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(this);
        if (configs != null && configs.getInterstitialStaticPopup() != null) {

            AdsResponse ads = UiUtils.getAdObjectFromString(configs.getInterstitialStaticPopup());
            topicText.setText(ads.getTitle());
            descText.setText(ads.getSubtitle());
            InterstitialStaticPopupAdapter adsAdapter = new InterstitialStaticPopupAdapter(MainActivity.this,ads.getButtons());
            ads_item_recyclerview.setHasFixedSize(true);
            ads_item_recyclerview.setLayoutManager(new LinearLayoutManager(this));
            ads_item_recyclerview.setAdapter(adsAdapter);


            // The dialog is shown only from the image load callback. With no background image, or
            // no popup config, it is never displayed, yet the preference below is still set to
            // true.
            if (ads.getBackGroundImagePathMobile() != null) {
                Glide.with(this)
                        .asBitmap()
                        .load(ads.getBackGroundImagePathMobile())
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                dialog.show();
                                Drawable drawable = new BitmapDrawable(getResources(), resource);
                                Cardview.setBackground(drawable);
                            }
                        });

            }
        }

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        Preferences preferences = Preferences.instance(this);

        // The flag is set on every call, whether or not the dialog was actually shown.
        preferences.setBooleanPreference("interstitial_static_popup", true);

    }

    private AppCompatButton payButton;
    private Object itemObjTemp;
    private Object itemObject;

    private void showGatewayBlockDialog(String header, String des) {

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        // This full screen height is computed but not used; the layout below wraps its content.
        int height = (int) getResources().getDisplayMetrics().heightPixels;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_subscription_popup);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        TextView headerTitle = dialog.findViewById(R.id.headerTitle);
        TextView cancelDesc = dialog.findViewById(R.id.cancel_description);

        if (header != null && header.trim().length() > 0)
            headerTitle.setText(header);

        // A null or blank description hides its view, while a blank header keeps the layout's
        // default title.
        if (des != null && des.trim().length() > 0)
            cancelDesc.setText(des);
        else
            cancelDesc.setVisibility(View.GONE);

        AppCompatButton noButton = dialog.findViewById(R.id.no);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }


}
