/*
 * Turns navigation targets into screen changes for the host activity. The targets are menu paths,
 * banners, cards, EPG programs, deep links and onboarding or payment steps, and the screen changes
 * are fragment transactions, activity launches, web views, custom tabs, partner apps or dialogs.
 * Most methods fill a Bundle with NavigationConstants keys, attach it to a new fragment and commit
 * it with commitAllowingStateLoss into the contentframe, contentframe1 or layout_frame container.
 * A NavigationFragment added to contentframe1 always carries the tag "navigationfragment", and the
 * player, details and error paths look it up and remove it before showing their own screen. Many
 * paths cast the context to MainActivity and read or write its shared state, such as mMenuList,
 * currentItemtargerPath and selectHomeOnPopFromWebView. Bottom-sheet templates are fetched once,
 * flattened by bindGenericTemplate and cached in UiUtils by template code for later lookup.
 */
package com.evberen.ott.utils;

import static com.evberen.ott.utils.NavigationConstants.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.evberen.ott.ClientConfiguration;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.WebViewActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.AnalyticsV2;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.ButtonType;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.OTPType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.epg.EPGFragment;
import com.evberen.ott.fragments.ActionBottomSheetDialogFragment;
import com.evberen.ott.fragments.ActivateDeviceFragment;
import com.evberen.ott.fragments.CardPaymentFragment;
import com.evberen.ott.fragments.CatchupDetailsFragment;
import com.evberen.ott.fragments.CreateProfilesFragment;
import com.evberen.ott.fragments.CustomDialogFragment;
import com.evberen.ott.fragments.DebugSettingsFragment;
import com.evberen.ott.fragments.DetailsFragment;
import com.evberen.ott.fragments.ErrorFragment;
import com.evberen.ott.fragments.FullScreenImageFragment;
import com.evberen.ott.fragments.GridFragment;
import com.evberen.ott.fragments.HomeFragment;
import com.evberen.ott.fragments.MyQuestionFragment;
import com.evberen.ott.fragments.NavigationFragment;
import com.evberen.ott.fragments.PayForOthersFragment;
import com.evberen.ott.fragments.PaymentEmailFragment;
import com.evberen.ott.fragments.PaymentMainFragment;
import com.evberen.ott.fragments.PaymentStatusFragment;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.fragments.ProfilesFragment;
import com.evberen.ott.fragments.SelectedPackagesFragment;
import com.evberen.ott.fragments.TestFragment;
import com.evberen.ott.fragments.WebViewFragment;
import com.evberen.ott.fragments.account.AccountFragment;
import com.evberen.ott.fragments.account.ListFragment;
import com.evberen.ott.fragments.account.VideoQualityFragment;
import com.evberen.ott.fragments.onboarding.ChangeEmailFragment;
import com.evberen.ott.fragments.onboarding.ChangeMobileNoFragment;
import com.evberen.ott.fragments.onboarding.ForgotOTPVerification;
import com.evberen.ott.fragments.onboarding.ForgotPassword;
import com.evberen.ott.fragments.onboarding.ForgotPinFragment;
import com.evberen.ott.fragments.onboarding.LanguageFragment;
import com.evberen.ott.fragments.onboarding.NewContentFilterFragment;
import com.evberen.ott.fragments.onboarding.NewLoginFragment;
import com.evberen.ott.fragments.onboarding.OTPVerificationFragment;
import com.evberen.ott.fragments.onboarding.ResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.SignInFragment;
import com.evberen.ott.fragments.onboarding.SignupFragment;
import com.evberen.ott.fragments.onboarding.SignupFragmentStep2;
import com.evberen.ott.fragments.onboarding.SuccessResetPasswordFragment;
import com.evberen.ott.fragments.onboarding.UpdateEmailMobileNoFragment;
import com.evberen.ott.fragments.onboarding.UpdatePasswordFragment;
import com.evberen.ott.fragments.onboarding.UserProfileFragment;
import com.evberen.ott.fragments.payment.AddNewCardFragment;
import com.evberen.ott.fragments.payment.CouponCodeFragment;
import com.evberen.ott.fragments.payment.NewOrderSummaryFragment;
import com.evberen.ott.fragments.payment.NewPackageFragment;
import com.evberen.ott.fragments.payment.OrderSummaryFragment;
import com.evberen.ott.fragments.payment.PackagesFragment;
import com.evberen.ott.fragments.payment.PayPalPaymentFragment;
import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;
import com.evberen.ott.fragments.payment.PaymentNewGatewaysFragment;
import com.evberen.ott.fragments.payment.RedeemVoucherFragment;
import com.evberen.ott.fragments.payment.SavedCardsFragment;
import com.evberen.ott.fragments.payment.StripeCardFragment;
import com.evberen.ott.fragments.payment.UpdateCardFragment;
import com.evberen.ott.interfaces.BottomButtonsActionListener;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.models.BottomDataModel;
import com.evberen.ott.models.MockTest;
import com.evberen.ott.player.offlinedownload.OfflineDownloadListFragment;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Banner;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.Card;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.DeeplinkInfo;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.Menu;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.model.Networks;
import com.evberen.ottsdk.model.PageInfo;
import com.evberen.ottsdk.model.Params;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.PackagesV2;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.OttLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static except the private setNetworkInfoDetails, so callers use the class
 * directly and never need an instance for navigation.
 */
public class NavigationUtils {

    /**
     * Written only by setNetworkInfoDetails. The startNewActivity overloads declare parameters
     * with the same names, so inside those methods the parameters shadow these fields and the
     * fields are neither read nor changed there.
     */
    public static String partnerCode = "";
    public static String contentCode = "";
    public static boolean itemClickActionInProgress = false;
    public static Dialog dialog;

    static DialogListener mListener;

    /**
     * Flattens a template's rows into one BottomDataModel. Button rows are matched on the
     * lowercased element subtype, and form-field buttons are matched again on their element code.
     * Content rows are matched with equalsIgnoreCase. Unknown subtypes and codes are ignored, and
     * a later element with the same subtype overwrites the fields set by an earlier one. Row data
     * types and element subtypes must be non-null, because they are dereferenced without checks.
     */
    private static BottomDataModel bindGenericTemplate(String templateCode, List<BottomTemplate.Row> rows) {

        BottomDataModel bottomDataModel = new BottomDataModel();
        // The template code is stored first, so even a template with no usable rows yields a model
        // that still knows which code it belongs to.
        bottomDataModel.setTemplateCodeValue(templateCode);

        // The loop starts at index 1, so the row at index 0 is never read. For three rows only
        // indexes 1 and 2 are parsed, and a list with zero or one row returns the model with only
        // the template code set.
        for (int i = 1; i < rows.size(); i++) {
            BottomTemplate.Row row = rows.get(i);
            if (row.getRowDataType().equalsIgnoreCase("button")) {
                for (BottomTemplate.TemplateElement templateElement : row.getTemplateElements()) {
                    // Lowercased once so the string switch below matches regardless of case, for
                    // example "WatchNow" reaches the "watchnow" case.
                    String elementSubType = templateElement.getElementSubtype().toLowerCase();
                    switch (elementSubType) {
                        // Sign-in keeps both its label data and its target so the button can
                        // navigate. The subscribe case that follows stores only the data.
                        case "signin":
                            bottomDataModel.setSignInValue(templateElement.getData());
                            bottomDataModel.setSignInTarget(templateElement.getTarget());
                            break;
                        case "subscribe":
                            bottomDataModel.setSubscribeValue(templateElement.getData());
                            break;
                        // Watch-now stores the data and the element code but no target path.
                        case "watchnow":
                            bottomDataModel.setWatchNowValue(templateElement.getData());
                            bottomDataModel.setWatchnowElementCode(templateElement.getElementCode());
                            break;
                        // The subtypes "browse_episode" and "browse_episodes" are distinct and
                        // fill separate sets of fields, so a template may carry either or both.
                        case "watch_latest_episode":
                            bottomDataModel.setWatchLatestEpisodeValue(templateElement.getData());
                            bottomDataModel.setWatchLatestEpisodeTarget(templateElement.getTarget());
                            bottomDataModel.setWatchLatestEpisodeElementCode(templateElement.getElementCode());
                            break;
                        case "browse_episode":
                            bottomDataModel.setBrowseEpisodeValue(templateElement.getData());
                            bottomDataModel.setBrowseEpisodeTarget(templateElement.getTarget());
                            bottomDataModel.setBrowseEpisodeElementCode(templateElement.getElementCode());
                            break;
                        case "browse_episodes":
                            bottomDataModel.setBrowseEpisodesValue(templateElement.getData());
                            bottomDataModel.setBrowseEpisodesTarget(templateElement.getTarget());
                            bottomDataModel.setBrowseEpisodesElementCode(templateElement.getElementCode());
                            break;
                        // Live-watch, like watch-now, records data and element code without a
                        // target.
                        case "watchlive":
                            bottomDataModel.setWatchLiveValue(templateElement.getData());
                            bottomDataModel.setWatchLiveElementCode(templateElement.getElementCode());
                            break;
                        // Form-field buttons are told apart by element code rather than subtype.
                        // For example, a code of "Record" lowercases to "record" and fills the
                        // show-record pair.
                        case "form-field":
                            switch (templateElement.getElementCode().toLowerCase()) {
                                case "expiry":
                                    bottomDataModel.setExtendExpiryValue(templateElement.getData());
                                    bottomDataModel.setExtendExpiryTarget(templateElement.getTarget());
                                    break;
                                case "record":
                                    bottomDataModel.setShowRecordValue(templateElement.getData());
                                    bottomDataModel.setShowRecordTarget(templateElement.getTarget());
                                    break;
                                case "stop_record":
                                    bottomDataModel.setStopRecordValue(templateElement.getData());
                                    bottomDataModel.setStopRecordTarget(templateElement.getTarget());
                                    break;
                                case "delete_record":
                                    bottomDataModel.setDeleteRecordValue(templateElement.getData());
                                    bottomDataModel.setDeleteRecordTarget(templateElement.getTarget());
                                    break;
                                case "record_upgrade":
                                    bottomDataModel.setUpgradeRecordValue(templateElement.getData());
                                    bottomDataModel.setUpgradeRecordTarget(templateElement.getTarget());
                                    break;
                                // Both "favourite" and "add_to_favourites" write the add-favourite
                                // target, so whichever element comes later in the row decides it.
                                // Their data goes to two different setters, setAddFavouriteValue
                                // and setAddFavourite.
                                case "favourite":
                                    bottomDataModel.setAddFavouriteTarget(templateElement.getTarget());
                                    bottomDataModel.setAddFavouriteValue(templateElement.getData());
                                    break;
                                case "remove_favourite":
                                    bottomDataModel.setRemoveFavouriteTarget(templateElement.getTarget());
                                    bottomDataModel.setRemoveFavouriteValue(templateElement.getData());
                                    break;
                                // Like the pair above, "remove_favourite" and
                                // "remove_from_favourites" share the remove target but store their
                                // data through different setters.
                                case "remove_from_favourites":
                                    bottomDataModel.setRemoveFavourite(templateElement.getData());
                                    bottomDataModel.setRemoveFavouriteTarget(templateElement.getTarget());
                                    break;
                                case "add_to_favourites":
                                    bottomDataModel.setAddFavourite(templateElement.getData());
                                    bottomDataModel.setAddFavouriteTarget(templateElement.getTarget());
                                    break;
                            }
                            // Ends the form-field case. An element code not listed in the inner
                            // switch leaves the model unchanged.
                            break;
                        // The trailer target goes through setTrailerTargetPath rather than a
                        // setter named like the other targets.
                        case "trailer":
                            bottomDataModel.setTrailerValue(templateElement.getData());
                            bottomDataModel.setTrailerTargetPath(templateElement.getTarget());
                            bottomDataModel.setTrailerElementCode(templateElement.getElementCode());
                            break;
                        case "resume":
                            bottomDataModel.setResumeValue(templateElement.getData());
                            bottomDataModel.setResumeElementCode(templateElement.getElementCode());
                            break;
                        // The three start-over variants are separate subtypes. Only the plain
                        // "startover" one keeps a target path.
                        case "startover":
                            bottomDataModel.setStartOverValue(templateElement.getData());
                            bottomDataModel.setStartOverTarget(templateElement.getTarget());
                            bottomDataModel.setStartoverElementCode(templateElement.getElementCode());
                            break;
                        case "startover_live":
                            bottomDataModel.setStartOverLiveValue(templateElement.getData());
                            bottomDataModel.setStartoverLiveElementCode(templateElement.getElementCode());
                            break;
                        case "startover_past":
                            bottomDataModel.setStartOverPastValue(templateElement.getData());
                            bottomDataModel.setStartoverPastElementCode(templateElement.getElementCode());
                            break;
                    }
                }
            }else if(row.getRowDataType().equalsIgnoreCase("content")){
                for (BottomTemplate.TemplateElement templateElement : row.getTemplateElements()) {
                    String elementSubType = templateElement.getElementSubtype();
                    if (elementSubType.equalsIgnoreCase("expires_today")) {
                        bottomDataModel.setExpires_todayValue(templateElement.getData());
                    } else if (elementSubType.equalsIgnoreCase("available")) {
                        bottomDataModel.setAvailableValue(templateElement.getData());
                    } else if (elementSubType.equalsIgnoreCase("available_record")) {
                        bottomDataModel.setAvailable_recordValue(templateElement.getData());
                    } else if (elementSubType.equalsIgnoreCase("streamnotavailable")) {
                        bottomDataModel.setStreamnotavailableValue(templateElement.getData());
                    } else if (elementSubType.equalsIgnoreCase("available_soon_label")) {
                        // The last label branch. Any other content subtype is skipped silently.
                        bottomDataModel.setAvailable_soon_label(templateElement.getData());

                    }
                }
            }
        }

        // The returned model is not cached here; fetchTemplate stores it in UiUtils under the
        // template code.
        return bottomDataModel;
    }

    /**
     * Opens the URL in a Custom Tab themed with the app's toolbar colour. The tab hides the URL
     * bar on scroll, turns off sharing and uses a white back icon. The launch itself goes through
     * openCustomTab, which silently ignores null or non-http URIs.
     */
    public static void cctBrowser(Activity mActivity, String url,boolean isHideTitle){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // Resolves the colour resource to an ARGB int, because the builder expects a colour value
        // rather than a resource id.
        int colorInt = ContextCompat.getColor(mActivity, R.color.home_toolbar_background_color);

        builder.setToolbarColor(colorInt);
        builder.setUrlBarHidingEnabled(true);
        builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
        // The builder's close button takes a Bitmap, so the drawable resource is converted with
        // UtilsBase.toBitmap first.
        builder.setCloseButtonIcon(UtilsBase.toBitmap(mActivity.getResources().getDrawable(R.drawable.back_white)));

        // The flag is inverted into setShowTitle: isHideTitle true hides the page title, and false
        // shows it.
        if (!isHideTitle){
            builder.setShowTitle(true);
        }else {
            builder.setShowTitle(false);
        }
        // Uri.parse does not validate the text. Any string becomes a Uri, and openCustomTab
        // decides whether it is launched.
        openCustomTab(mActivity, builder.build(), Uri.parse(url));
    }

    /**
     * Resolves a deep-link target path into a partner content code and partner code through the
     * media catalog. It then hands off to the seven-argument startNewActivity, which opens the
     * partner app or its store page. A progress bar is shown on MainActivity while the request
     * runs and hidden in both callbacks.
     */
    public static void fetchDeepLinkInfo(Context mContext, String targetPath) {
        OttSDK sdk = OttSDK.getInstance();
        // Only MainActivity has the progress bar, so other contexts get no loading indicator.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).showProgressBar();
        }


        // The lookup is asynchronous, and everything after it happens in the callbacks.
        sdk.getMediaManager().getDeeplinkInfo(targetPath, new MediaCatalogManager.MediaCatalogCallback<DeeplinkInfo>() {
            @Override
            public void onSuccess(DeeplinkInfo response) {
                // The bar is hidden first so it never stays visible, whatever the response holds.
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).hideProgressBar();
                }
                // Both codes must be non-null and non-blank after trimming. For example, a partner
                // code of "  " ends the flow with no launch and no message to the user.
                if (response != null && response.getContentCode() != null && response.getContentCode().trim().length() > 0 && response.getPartnerCode() != null && response.getPartnerCode().trim().length() > 0) {

                    HashMap<String, String> value = new HashMap<>();
                    // The value "1" is parsed back into the integer 1 by sendRecoEvents.
                    value.put("value", "1");
                    // The cast is unconditional, so a successful lookup requires mContext to be a
                    // MainActivity.
                    sendRecoEvents((MainActivity) mContext, value);

                    // The response URL is passed as a1ContentCode, which replaces the content code
                    // for one specific partner package in that overload. The -1 request code is
                    // not read there.
                    startNewActivity(mContext, response.getContentCode(), response.getContentType(), -1, targetPath, response.getPartnerCode(), response.getUrl());
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).hideProgressBar();
                }
                // A failed lookup is only logged, and the user sees the progress bar disappear
                // with no further feedback.
                if (error != null) {

                    CustomLog.e("detailsFragmentDeepLinkError", " " + error.getMessage());
                }
            }
        });
    }

    /**
     * Loads every bottom template from the media catalog and caches both the raw list and a parsed
     * BottomDataModel per template code in UiUtils. A null argument falls back to the SDK
     * singleton.
     */
    public static void fetchTemplate(OttSDK ottsdk) {
        try {
            if (ottsdk == null) {
                ottsdk = OttSDK.getInstance();
            }
            // The try block covers issuing the request. The callbacks run when the SDK delivers
            // the result.
            ottsdk.getMediaManager().getAllBottomTemplates(new MediaCatalogManager.MediaCatalogCallback<List<BottomTemplate>>() {
                @Override
                public void onSuccess(List<BottomTemplate> bottomTemplates) {
                    if (bottomTemplates != null) {
                        // A null or empty result leaves any earlier cache untouched, so stale
                        // templates stay available after an empty response.
                        int len = bottomTemplates.size();
                        if (len > 0) {
                            // The raw list replaces the previous one completely, while the map
                            // below is updated entry by entry.
                            UiUtils.commonBottomTemplates = bottomTemplates;
                            for (int i = 0; i < len; i++) {
                                BottomTemplate mBottomTemplate = bottomTemplates.get(i);
                                // Entries are keyed by template code. A repeated code overwrites
                                // the earlier entry, and codes absent from this response keep
                                // their old entries.
                                UiUtils.mCommonTemplateHashMap.put(mBottomTemplate.getCode(), bindGenericTemplate(mBottomTemplate.getCode(), mBottomTemplate.getRows()));
                            }
                        }
                    }
                }

                // Failures are ignored, so the cached templates from a previous fetch, if any,
                // remain in use.
                @Override
                public void onFailure(com.evberen.ottsdk.model.Error error) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only logged, and the method returns
            // normally.
            Log.e("TAG", "crash template :: " + e.getMessage());
        }

    }

    /**
     * Builds a tab HomeFragment. The title is stored twice, once as the display title and once as
     * NAV_FROM_PATH, so the fragment reports the tab name as its navigation origin.
     */
    public static Fragment getHomeScreenFragment(String title, String targetPath, int menuItemPosition) {
        Bundle bundle = new Bundle();
        Fragment screenFragment = new HomeFragment();
        bundle.putString(TITLE, title);
        bundle.putString(MENU_ITEM_CODE, targetPath);
        bundle.putInt(MENU_ITEM_POSITION, menuItemPosition);
        bundle.putString(NAV_FROM_PATH, title);
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    /**
     * Builds the settings list screen. Only the SETTINGS_MENU list type goes into the bundle, so
     * the title, target path and position arguments do not reach the fragment.
     */
    public static Fragment getListFragment(String title, String targetPath, int menuItemPosition) {
        Bundle bundle = new Bundle();
        Fragment screenFragment = new ListFragment();
        bundle.putSerializable("type",ListType.SETTINGS_MENU);
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    /**
     * Parses a JSON object that holds a "deeplinkInfo" array into NetworkInfo objects, one per
     * array element, in array order. Any exception returns null. For example, a missing key makes
     * optJSONArray return null, the loop's length() call then throws, and the catch returns null.
     * An empty array returns an empty list.
     */
    public static List<NetworkInfo> getNetWorkInfoListFromString(String networkInfoListString) {
        List<NetworkInfo> networkInfoList = null;
        try {
            // Logs the raw input at error level, so the full deep-link payload appears in the log.
            OttLog.error("NavigationUtils","deeplink info "+networkInfoListString);
            JSONObject jsonObject = new JSONObject(networkInfoListString);
            JSONArray jARPartner = jsonObject.optJSONArray("deeplinkInfo");
            networkInfoList = new ArrayList<>();
            Gson gson = new Gson();
            for (int i = 0; i < jARPartner.length(); i++) {
                // String.valueOf on a JSONObject produces its JSON text, which Gson then parses
                // again into a NetworkInfo.
                networkInfoList.add(gson.fromJson(String.valueOf(jARPartner.getJSONObject(i)), NetworkInfo.class));
            }
            return networkInfoList;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Linear search of the SDK's network list for the first entry with a matching numeric id. It
     * returns null when the list is null or no entry matches.
     */
    public static Networks getNetworkById(int id) {

        OttSDK ottSDK = OttSDK.getInstance();
        List<Networks> networksList = ottSDK.getApplicationManager().getNetworkList();
        if (networksList == null) return null;
        for (int i = 0; i < networksList.size(); i++) {
            if (networksList.get(i).getId() == id) {
                return networksList.get(i);
            }
        }

        return null;
    }

    /**
     * Same bundle as the tab HomeFragment, plus NAV_FROM set to "tab" so the packages screen knows
     * it was opened as a tab.
     */
    public static Fragment getPackagesFragment(String title, String targetPath, int menuItemPosition) {
        Bundle bundle = new Bundle();
        Fragment screenFragment = new PackagesFragment();
        bundle.putString(TITLE, title);
        bundle.putString(MENU_ITEM_CODE, targetPath);
        bundle.putInt(MENU_ITEM_POSITION, menuItemPosition);
        bundle.putString(NAV_FROM_PATH, title);
        // The literal "tab" is the only marker that separates this launch from other routes into
        // PackagesFragment.
        bundle.putString(NAV_FROM, "tab");
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    /**
     * Picks a fragment for a page type. List gives a GridFragment and Content gives a
     * HomeFragment, and every other type returns null, so callers must handle a null result.
     */
    public static Fragment getScreenFragment(PageType type, String code, String menuCode, Integer menuPostion, String title) {
        Bundle bundle = new Bundle();
        switch (type) {
            case List:
                Fragment gridFragment = new GridFragment();
                // The List case stores the menu position, not the code, under ITEM_CODE. Position
                // 3 becomes "3", and a null Integer becomes the text "null".
                bundle.putString(ITEM_CODE,menuPostion+"");
                bundle.putString(TITLE, title);
                bundle.putString(PAGE_TYPE, type.getValue());
                bundle.putString(NAV_FROM_PATH, NAV_FROM_PAGETYPE_LIST);
                gridFragment.setArguments(bundle);
                return gridFragment;
            // The Content case passes the page code itself as ITEM_CODE, so the two cases put
            // different kinds of value under the same key.
            case Content:
                Fragment contentFragment = new HomeFragment();
                bundle.putString(ITEM_CODE, code);
                bundle.putString(TITLE, title);
                bundle.putString(PAGE_TYPE, type.getValue());
                contentFragment.setArguments(bundle);
                return contentFragment;
        }
        return null;
    }

    /**
     * Deserialises the mock test list, held as a JSON string in params, into a MockTest and passes
     * it to TestFragment as the Parcelable "params".
     */
    public static Fragment getTestGridFragment(Params params) {
        Bundle bundle = new Bundle();
        Fragment testFragment = new TestFragment();
        MockTest mockTest = new Gson().fromJson(params.getMockTestList(), MockTest.class);
        bundle.putParcelable("params", mockTest);
        testFragment.setArguments(bundle);
        return testFragment;
    }

    /**
     * Builds the TV guide EPGFragment with the same four bundle entries as the tab HomeFragment.
     */
    public static Fragment getTvGuideFragment(String title, String targetPath, int menuItemPosition) {
        Bundle bundle = new Bundle();
        Fragment screenFragment = new EPGFragment();
        bundle.putString(TITLE, title);
        bundle.putString(MENU_ITEM_CODE, targetPath);
        bundle.putInt(MENU_ITEM_POSITION, menuItemPosition);
        bundle.putString(NAV_FROM_PATH, title);
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    /**
     * Builds a WebViewFragment. The title travels under the literal key "Browser".
     */
    public static Fragment getWebViewScreenFragment(String title, String webUrl) {
        Bundle bundle = new Bundle();
        Fragment screenFragment = new WebViewFragment();
        bundle.putString("Browser", title);
        // WEB_URL is put only when non-null, so the fragment can tell "no URL" from an empty one
        // by checking the key.
        if (webUrl != null) {
            bundle.putString(WEB_URL, webUrl);
        }
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    /**
     * Starts activation from a deep link. The activation code is the last path segment, so
     * "activate/ABC123" yields "ABC123". ActivateDeviceFragment is used as the Intent's component
     * class.
     */
    public static void launchActivateDeviceFragment(Context context, String filePath) {
        Uri uri = Uri.parse(filePath);
        // getLastPathSegment returns null for a path with no segments, and the null is passed on
        // as the extra.
        String activationCode = uri.getLastPathSegment();
        Intent intent = new Intent(context, ActivateDeviceFragment.class);
        intent.putExtra("activationCode", activationCode);
        intent.putExtra("isFromDeeplink", true);
        context.startActivity(intent);
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. No resolver check is made, so the
     * platform throws ActivityNotFoundException when nothing can open it.
     */
    public static void launchExternalBrowser(FragmentActivity activity, String webUrl) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(webUrl));
        activity.startActivity(myIntent);
    }

    /**
     * Opens the flexi plans web view on MainActivity. selectHomeOnPopFromWebView is set first, so
     * returning from the web view lands on home. Any other context is ignored.
     */
    private static void launchFlexiPlansPage(Context mContext) {
        if (mContext != null && mContext instanceof MainActivity) {
            ((MainActivity) mContext).selectHomeOnPopFromWebView = true;

            // The toolbar logo is restored only while the bottom bar is showing, which keeps the
            // logo state consistent with the visible chrome.
            if (((MainActivity) mContext).isBottomBarVisible()) {
                ((MainActivity) mContext).enableToolBarLogo(true, "");
            }
            ((MainActivity) mContext).launchWebviewFlexiPlansPage(null, true, NavigationConstants.NAV_FROM_NOTIFICATION);
        }
    }

    /**
     * Overlays a NavigationFragment for a target path in contentframe1. The tag
     * "navigationfragment" lets the player, details and error paths find and remove it later. The
     * commit adds no back-stack entry, so pressing back does not remove it through the fragment
     * back stack.
     */
    public static void launchNavigationFragment(String filePath, FragmentActivity activity) {
        Bundle bundle = new Bundle();
        // The current target path is recorded on MainActivity before the fragment exists, so the
        // deep-link flow in startNewActivity can later read it back as the redirection path.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).currentItemtargerPath = filePath;
        }
        Fragment bottomBarFragment = new NavigationFragment();
        bundle.putString(MENU_ITEM_CODE, filePath);
        bottomBarFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // add rather than replace keeps whatever is in contentframe1 underneath the overlay.
        fragmentManager.beginTransaction().add(R.id.contentframe1, bottomBarFragment, "navigationfragment").commitAllowingStateLoss();
    }

    /**
     * Opens the plans web view from home on MainActivity, with the same home-on-pop flag and logo
     * handling as launchFlexiPlansPage.
     */
    private static void launchPaymentsFragment(Context mContext, String targetPath) {
        if (mContext != null && mContext instanceof MainActivity) {
            ((MainActivity) mContext).selectHomeOnPopFromWebView = true;
            if (((MainActivity) mContext).isBottomBarVisible()) {
                ((MainActivity) mContext).enableToolBarLogo(true, "");
            }
            ((MainActivity) mContext).launchWebviewPlansPage(targetPath, NavigationConstants.NAV_FROM_HOME);
        }
    }

    /**
     * Starts sign-in in LoadScreenActivity only when no user is logged in and the context is
     * MainActivity. The banner sign-in event is tracked first, and the result returns to
     * MainActivity under request code 15.
     */
    private static void launchSignInFragment(Context mContext) {
        User respUser = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
        // A logged-in user makes this a no-op, so tapping a sign-in banner while logged in does
        // nothing.
        if (respUser == null && mContext != null && mContext instanceof MainActivity) {
            Intent intent = new Intent(((MainActivity) mContext), LoadScreenActivity.class);
            intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
            // Sign-in sets NAV_FROM to the screen type value, and the sign-up variant below leaves
            // NAV_FROM unset.
            intent.putExtra(NavigationConstants.NAV_FROM, ScreenType.SIGNIN.getValue());
            intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_SIGNIN);
            ((MainActivity) mContext).trackEvent(AnalyticsV2.EVENT_BANNER_SIGNIN);
            ((MainActivity) mContext).startActivityForResult(intent, 15);
        }
    }

    /**
     * The sign-up counterpart of launchSignInFragment. It tracks the banner register event and
     * uses request code 16, so MainActivity can tell the two results apart.
     */
    private static void launchSignUpFragment(Context mContext) {
        User respUser = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
        if (respUser == null && mContext != null && mContext instanceof MainActivity) {
            Intent intent = new Intent(((MainActivity) mContext), LoadScreenActivity.class);
            intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNUP);
            intent.putExtra(NavigationConstants.NAV_FROM_PATH, AnalyticsV2.EVENT_BANNER_REGISTER);
            ((MainActivity) mContext).trackEvent(AnalyticsV2.EVENT_BANNER_REGISTER);
            ((MainActivity) mContext).startActivityForResult(intent, 16);
        }
    }

    /**
     * Opens LoadScreenActivity for a result after tracking the matching analytics event. The
     * request code is also sent as the BACK_NAVIGATION_REFERENCE extra, so the opened screen knows
     * which code it will answer.
     */
    public static void loadScreenActivityForResult(FragmentActivity mContext, ScreenType type, String path, String catNavFrom, int requestCode) {
        // Analytics
        trackEvent(type, path);
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        intent.putExtra("BACK_NAVIGATION_REFERENCE", requestCode);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, path);
        // A null page path is sent as "" so the receiver never reads a null PAGEPATH.
        intent.putExtra(PAGEPATH, (catNavFrom == null) ? "" : catNavFrom);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts LoadScreenActivity without expecting a result, then finishes the caller unless the
     * path is "settings" (case-insensitive). path must be non-null, because the comparison runs
     * after the launch and a null would throw at that point.
     */
    public static void loadScreenActivityForStart(Activity mContext, ScreenType type, String path) {
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, path);
        mContext.startActivity(intent);
        // Keeping the caller alive for "settings" lets back navigation return to it, and any other
        // path closes the calling activity.
        if (!path.equalsIgnoreCase("settings")) {
            mContext.finish();
        }
    }

    /**
     * Adds OrderSummaryFragment into layout_frame above the current screen with the purchase item
     * and origin. The same tag is used whether or not a back-stack entry is made.
     */
    public static void navigateToOrderSummaryPage(FragmentActivity mContext, PaymentsFragment.PurchaseItem
            pack, String from, boolean backStack) {
        Fragment fragment = new OrderSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PurchaseItem", pack);
        bundle.putString(NAV_FROM, from);
        fragment.setArguments(bundle);
        // With backStack false, pressing back does not remove the summary through the fragment
        // back stack.
        if (backStack) {
            mContext.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment, "orderSummaryFragment").addToBackStack("orderSummaryFragment").commitAllowingStateLoss();
        } else {
            mContext.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment, "orderSummaryFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Sends a target path to the player via MainActivity. Any NavigationFragment overlay is
     * removed first, then the screen source and button type are set before goToDetail, which is
     * given the target path. A null activity is ignored, and any non-null activity other than
     * MainActivity fails the cast.
     */
    public static void navigateToPlayer(FragmentActivity mContext, ButtonType buttonType, String targetPath, String screenSource) {
        if (mContext != null) {
            // The overlay is found by the tag that launchNavigationFragment and the item-click
            // paths assign.
            if (mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment")).commitAllowingStateLoss();
            }
            ((MainActivity) mContext).setPlayerScreenSource(screenSource);
            ((MainActivity) mContext).setButtonType(buttonType);
            ((MainActivity) mContext).goToDetail(targetPath);
        }

    }

    /**
     * Adds a ListFragment for the list type under the tag "account". The back-stack name is the
     * type's value, so each list type can be popped by name.
     */
    public static void onBoardListNavigation(FragmentActivity mContext, ListType type, Bundle bundle) {
        mContext.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, ListFragment.newInstance(type, bundle), "account").addToBackStack(type.getValue()).commitAllowingStateLoss();
    }

    /**
     * Switches onboarding, account and payment screens inside layout_frame. A null type or a type
     * without a case does nothing. Most cases replace the current screen and add a named
     * back-stack entry. ACTIVE_PACKAGES, TRANSACTIONS and FORGOT_PASSWORD add instead, so the
     * previous screen stays attached underneath.
     */
    public static void onBoardNavigation(FragmentActivity mContext, Bundle bundle, ScreenType type) {
        // Guards the switch, because switching on a null enum throws NullPointerException.
        if (type != null) {
            switch (type) {
                case SIGNUP:
                    // SIGNUP ignores the bundle and always starts from an empty SignupFragment.
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new SignupFragment(), "signup").addToBackStack("sign_up").commitAllowingStateLoss();
                    break;
                case SIGNUP2:
                    Fragment fragment = new SignupFragmentStep2();
                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment, "signup2").addToBackStack("sign_up2").commitAllowingStateLoss();
                    break;
                case SIGNIN:
                    // SIGNIN shows NewLoginFragment, which receives the bundle when one is given.
                    // The SignInFragment instance created here is never shown.
                    SignInFragment fragment1 = new SignInFragment();
                    Fragment newLoginFragment = new NewLoginFragment();
                    if (bundle != null) {
                        newLoginFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, newLoginFragment, "signin").addToBackStack("sign_in").commitAllowingStateLoss();
                    break;
                case UPDATE_PASSWORD:
                    UpdatePasswordFragment fragment2 = new UpdatePasswordFragment();
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment2, "updatepwd").addToBackStack("updatePwd").commitAllowingStateLoss();
                    break;
                // Both payment-main types share one PaymentMainFragment and one tag. This overload
                // does not pass the bundle to it.
                case PAYMENTS_MAIN:
                case PACKAGES_MAIN:
                    Fragment mainFragment = new PaymentMainFragment();
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, mainFragment, "paymentsmainfragment").addToBackStack("paymentsmainfragment").commitAllowingStateLoss();
                    break;
                // PAYMENTS shows NewPackageFragment, so in this overload the package list is a
                // different screen from PAYMENTS_MAIN.
                case PAYMENTS:
                    Fragment fragment12 = new NewPackageFragment();
                    if (bundle != null) {
                        fragment12.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment12, "packagefragment").addToBackStack("packagefragment").commitAllowingStateLoss();
                    break;
                case ACTIVE_PACKAGES:
                case TRANSACTIONS:
                    // The type is passed into AccountFragment.newInstance, so one fragment class
                    // serves both active packages and transactions.
                    AccountFragment accountFragment = AccountFragment.newInstance(type, bundle);
                    mContext.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, accountFragment, "account").addToBackStack(type.getValue()).commitAllowingStateLoss();
                    break;
                case FORGOT_PASSWORD:
                    Fragment fragment4 = new ForgotPassword();
                    if (bundle != null) {
                        fragment4.setArguments(bundle);
                    }
                    // Added rather than replaced, so the sign-in screen beneath stays attached
                    // while the user resets a password.
                    mContext.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fragment4, "address").addToBackStack("address").commitAllowingStateLoss();
                    break;
                case VIEW_LANGUAGES:
                    LanguageFragment languageFragment = new LanguageFragment();
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, languageFragment, "languages").addToBackStack("languages").commitAllowingStateLoss();
                    break;
                case USER_PROFILE:
                    Fragment userProfileFragment = new UserProfileFragment();
                    if (bundle != null) {
                        userProfileFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, userProfileFragment, "userprofile").addToBackStack("userprofile").commitAllowingStateLoss();
                    break;
                // Both change types share one fragment and one tag. The type passed to newInstance
                // tells the fragment which field to edit.
                case CHANGE_EMAIL_ID:
                case CHANGE_FULL_NAME:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, ChangeEmailFragment.newInstance(type, bundle), "change_email_id").addToBackStack("changeEmail").commitAllowingStateLoss();
                    break;
                case CHANGE_MOBILE_NUMBER:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, ChangeMobileNoFragment.newInstance(type, bundle), "change_mobile_number").addToBackStack("changeMobileNo").commitAllowingStateLoss();
                    break;
                case UPDATE_CARD:
                    UpdateCardFragment updateCardFragment = new UpdateCardFragment();
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, updateCardFragment, "updateCard").addToBackStack("updateCard").commitAllowingStateLoss();
                    break;
                case USER_PROFILES:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, ProfilesFragment.newInstance(), "userprofiles").addToBackStack("userprofiles").commitAllowingStateLoss();
                    break;
                case CREATE_USER_PROFILES:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, CreateProfilesFragment.newInstance(), "createuserprofiles").addToBackStack("createuserprofiles").commitAllowingStateLoss();
                    break;
                case FORGOT_PIN:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new ForgotPinFragment(), "forgotpin").addToBackStack("forgotpin").commitAllowingStateLoss();
                    break;
                case UPDATE_EMAIL_MOBILE:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, UpdateEmailMobileNoFragment.newInstance(type, bundle), "updateMobile").addToBackStack("updateMobile").commitAllowingStateLoss();
                    break;
                case REDEEM_VOUCHER:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new RedeemVoucherFragment(), "RedeemVoucherFragment").addToBackStack("RedeemVoucherFragment").commitAllowingStateLoss();
                    break;
                // FILTER_CONTENT here replaces layout_frame, while the other onBoardNavigation
                // overload puts the filter into contentframe with extra setup.
                case FILTER_CONTENT:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new NewContentFilterFragment(), "FilterFragment").addToBackStack("FilterFragment").commitAllowingStateLoss();
                    break;
            }
        }

    }

    /**
     * Replaces layout_frame with OTP verification for the given contact and OTP id. It uses the
     * tag "updateMobile", the same tag as the UPDATE_EMAIL_MOBILE screen, so a lookup by that tag
     * can return either one.
     */
    public static void onBoardOTPNavigation(FragmentActivity mContext, String contactInfo, OTPType type, String otpId, String countryCode, Bundle bundle) {
        mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, OTPVerificationFragment.newInstance(contactInfo, type, otpId, countryCode, bundle), "updateMobile").addToBackStack("updateMobile").commitAllowingStateLoss();
    }

    /**
     * Opens WebViewActivity with the title under "load_fragment". No result is expected, and the
     * URL is attached only when non-null.
     */
    public static void onBoardWebViewNavigation(FragmentActivity mContext, String title, String webUrl) {

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        mContext.startActivity(intent);
    }

    /**
     * Opens plans in WebViewActivity for result code 101, with an origin and an optional header
     * title. Absent values are left out rather than sent as null extras.
     */
    public static void onBoardWebViewNavigationForPlans(FragmentActivity mContext, String title, String webUrl, String headerTitle, String navFrom) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        intent.putExtra(NAV_FROM, navFrom);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        if (headerTitle != null) {
            intent.putExtra(NavigationConstants.TITLE, headerTitle);
        }
        // Request code 101 is shared with the other web-view-for-result overloads except the
        // payment ones, which use 99.
        mContext.startActivityForResult(intent, 101);
    }

    /**
     * Starts a payment web view from the given fragment with request code 99. Because the fragment
     * starts it, the result goes to that fragment's onActivityResult rather than to the activity.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mContext, String title, String webUrl, String purchasedGateway, Fragment fragment) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        // The title argument travels under the ORDERID key, so callers pass the order id in this
        // parameter.
        intent.putExtra(ORDERID, title);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        intent.putExtra(PURCHASE_GATEWAY, purchasedGateway == null ? "" : purchasedGateway);
        // A null fragment throws here, so a fragment is required even though the activity is also
        // passed.
        fragment.startActivityForResult(intent, 99);
    }

    /**
     * Launches a prepared Custom Tab intent for an http or https URI. The intent is bound to one
     * browser package. Null activity or URI, and URIs that don't qualify, return without any
     * feedback.
     */
    public static void openCustomTab(Activity activity,
                                     CustomTabsIntent customTabsIntent,
                                     Uri uri) {
        // Custom tabs are opened in Chrome
        if (activity == null || uri == null) return;
        // toString on the Uri gives back the text it was parsed from, so the checks below look at
        // the original URL.
        String uriStr = uri.toString();
        customTabsIntent.intent.setPackage("com.android.chrome");
        if (uriStr .length() > 0 && (uriStr.contains("http") || uriStr.contains("https"))) {
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * Adds CouponCodeFragment with the full purchase context. list must be an ArrayList of
     * Parcelables and purchaseItem a Parcelable, or the casts throw ClassCastException.
     */
    public static void operatorCouponCode(FragmentActivity mContext, List list, String billingHash, String payment, String purchasedPacksId, Object purchaseItem, String packType, boolean fromTab, String currency, String currencySymbol, String channelsMovies, boolean isFreeTrial, String freeTrialText, String freeTrialExpiry, boolean backStack) {
        Fragment fragment = new CouponCodeFragment();
        Bundle bundle = new Bundle();
        // The gateway list reuses the PURCHASE_GATEWAY key, so the receiver reads a Parcelable
        // list under that name.
        bundle.putParcelableArrayList(PURCHASE_GATEWAY, (ArrayList) list);
        bundle.putString(PURCHASE_IDS, billingHash);
        bundle.putString(PURCHASE_VALUE, payment);
        bundle.putString(PURCHASED_PACKAGES, purchasedPacksId);
        bundle.putString(PURCHASE_PACK_TYPE, packType);
        bundle.putString(CURRENCY_SYMBOL, currencySymbol);
        bundle.putBoolean(PURCHASE_FREE_TRIAL, isFreeTrial);
        bundle.putString(PURCHASE_FREE_TRIAL_TEXT, freeTrialText);
        bundle.putString(PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExpiry);
        bundle.putString("ChannelsMovies", channelsMovies);
        bundle.putString("Currency", currency);
        // The purchase item is cast to Parcelable when the bundle is built.
        bundle.putParcelable(PURCHASE_ITEM,(Parcelable)purchaseItem);
        bundle.putBoolean("FromTab",fromTab);
        fragment.setArguments(bundle);

        // fromTab chooses the container. From a tab the coupon screen covers contentframe, and
        // otherwise it goes into layout_frame inside the onboarding or payment flow.
        int layout =R.id.contentframe;
        // Both branches use the same tag. Only backStack decides whether pressing back pops the
        // coupon screen through the fragment back stack.
        if (backStack) {
            mContext.getSupportFragmentManager().beginTransaction().add(fromTab?layout:R.id.layout_frame, fragment, "promocodefragment").addToBackStack("promocodefragment").commitAllowingStateLoss();
        } else {
            mContext.getSupportFragmentManager().beginTransaction().add(fromTab?layout:R.id.layout_frame, fragment, "promocodefragment").commitAllowingStateLoss();
        }
    }

    /**
     * Adds PaymentGateWaysFragment with the purchase context. It always gets a back-stack entry
     * named and tagged after the PAYMENT_GATEWAYS_SCREEN screen type. contentFrame picks
     * contentframe over layout_frame.
     */
    public static void operatorPaymentNavigation(FragmentActivity mContext, List list, String billingHash, String payment, String purchasedPacksId, Object purchaseItem, String packType,String currencySymbol,boolean contentFrame,boolean isFreeTrial,String freeTrialText,String freeTrialExpiry) {
        Fragment fragment = new PaymentGateWaysFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PURCHASE_GATEWAY, (ArrayList) list);
        bundle.putString(PURCHASE_IDS, billingHash);
        bundle.putString(PURCHASE_VALUE, payment);
        bundle.putString(PURCHASED_PACKAGES, purchasedPacksId);
        bundle.putString(PURCHASE_PACK_TYPE, packType);
        bundle.putString(CURRENCY_SYMBOL, currencySymbol);
        bundle.putBoolean(PURCHASE_FREE_TRIAL, isFreeTrial);
        bundle.putString(PURCHASE_FREE_TRIAL_TEXT, freeTrialText);
        bundle.putString(PURCHASE_FREE_TRIAL_EXPIRY, freeTrialExpiry);
        bundle.putParcelable(PURCHASE_ITEM,(Parcelable)purchaseItem);
        fragment.setArguments(bundle);
        // Using the screen type's toString as both tag and back-stack name lets callers find or
        // pop this screen without a separate constant.
        FragmentTransaction transaction = mContext.getSupportFragmentManager()
                .beginTransaction()
                .add(contentFrame?R.id.contentframe:R.id.layout_frame, fragment, ScreenType.PAYMENT_GATEWAYS_SCREEN.toString())
                .addToBackStack(ScreenType.PAYMENT_GATEWAYS_SCREEN.toString());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Routes a banner tap. Null targets and blank paths stop at once. For internal banners the
     * path is tested in a fixed order: sign-up, sign-in, packages or plans, flexi, deep-link flag,
     * http URL, and finally an in-app NavigationFragment. External http banners open the system
     * browser, and any other external path opens the in-app web view.
     */
    public static void performBannerClickNavigation(FragmentActivity mContext, Banner target) {

        // The null checks come before anything else, so a banner without a target records no
        // analytics and causes no navigation.
        if (target == null || target.getTarget() == null || target.getTarget().getPath() == null)
            return;

        String targetPath = target.getTarget().getPath();

        // The series name is recorded even when the later blank-path check stops the navigation.
        if (target.getTarget() != null && target.getTarget().getPageAttributes() != null) {
            if (target.getTarget().getPageAttributes().getTvShowName() != null) {
                AnalyticsManager.getInstance().setSeriesName(target.getTarget().getPageAttributes().getTvShowName());
            }
        }
        // A path of spaces is treated as no path, so a banner with target "  " does nothing.
        if (targetPath.trim().length() == 0) {
            return;
        }
        // The banner analytics event fires only on MainActivity while its bottom bar is visible.
        if (mContext != null && mContext instanceof MainActivity) {
            if (((MainActivity) mContext).isBottomBarVisible()) {
                AnalyticsUtils.getInstance().trackAnalyticsEvent(((MainActivity) mContext).getScreenType(), null, target, null, AnalyticsUtils.EVENT_BANNER, ((MainActivity) mContext).getPageEventName());
            }
        }
        // The order decides the route when several keywords match. For example, "signup/plans"
        // opens sign-up, because the sign-up test runs first.
        if (target.getIsInternal()) {
            if (targetPath.contains("signup")) {
                launchSignUpFragment(mContext);
            } else if (targetPath.contains("signin")) {
                launchSignInFragment(mContext);
            } else if (targetPath.contains("package") || targetPath.equalsIgnoreCase("subscribe") || targetPath.equalsIgnoreCase("plans") || targetPath.contains("plans/list")) {
                launchPaymentsFragment(mContext, "");
            } else if (targetPath.contains("flexi")) {
                launchFlexiPlansPage(mContext);
            } else if (target.getIsDeeplinking()!=null && target.getIsDeeplinking().equalsIgnoreCase("true") || (target.getTarget()!=null && target.getTarget().getPageAttributes()!=null && target.getTarget().getPageAttributes().getIsDeeplinking()!=null && target.getTarget().getPageAttributes().getIsDeeplinking().trim().length()>0 && target.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true"))) {
                fetchDeepLinkInfo(mContext, target.getTarget().getPath());
            } else if (targetPath.startsWith("http")) {
                onBoardWebViewNavigation(mContext, NAV_FROM_BANNER, targetPath, target.getTitle());
            } else {
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).enableToolBarLogo(false, "");
                }
                // The logo is turned off before the overlay is added, and the banner title becomes
                // the overlay's TITLE.
                launchNavigationFragment(targetPath, target.getTitle(), mContext);
            }
        } else if (!target.getIsInternal() && targetPath.startsWith("http")) {
            launchExternalBrowser(mContext, targetPath);
        } else {
            // Non-internal paths that are not http still open the in-app web view, with the banner
            // origin and title.
            onBoardWebViewNavigation(mContext, NAV_FROM_BANNER, targetPath, target.getTitle());
        }
    }

    /**
     * Shows ErrorFragment with a message in contentframe, first removing any navigation overlay so
     * the error page is not covered by it.
     */
    public static void performErrorPageNavigation(FragmentActivity mContext, String errorMessage) {
        Bundle bundle = new Bundle();
        Fragment fragment = new ErrorFragment();
        bundle.putString(NavigationConstants.ERROR_MESSAGE, errorMessage);
        fragment.setArguments(bundle);
        if (mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
            mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment")).commitAllowingStateLoss();
        }
        // The back-stack name is the Error page type value, so pressing back removes the error
        // page.
        mContext.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment).addToBackStack(PageType.Error.getValue()).commitAllowingStateLoss();
    }

    /**
     * Adds the EPG guide into contentframe with a fade. A null title becomes "" in the bundle, and
     * a null path becomes "" as NAV_FROM_PATH.
     */
    public static void performGuideNavigation(FragmentActivity mContext, String title, String menuCode, int menuPosition, String path) {
        Bundle bundle = new Bundle();
        Fragment fragment1 = new EPGFragment();
        bundle.putString(NavigationConstants.TITLE, title != null ? title : "");
        bundle.putString(NavigationConstants.MENU_ITEM_CODE, menuCode);
        bundle.putInt(NavigationConstants.MENU_ITEM_POSITION, menuPosition);
        bundle.putString(NAV_FROM_PATH, path == null ? "" : path);
        fragment1.setArguments(bundle);
        // The back-stack entry is named with the raw title, which may be null. A null name is
        // allowed and gives an unnamed entry.
        mContext.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.contentframe, fragment1).addToBackStack(title).commitAllowingStateLoss();
    }

    /**
     * Opens a "view all" GridFragment for a section header. object must be either a
     * HeaderItemWithControls, which must also be Parcelable, or a String title; anything else
     * throws ClassCastException at one of the casts.
     */
    public static void performHeaderNavigation(FragmentActivity mContext, PageType pageType, Object object) {
        Bundle bundle = new Bundle();
        Fragment fragment = new GridFragment();
        // A header item passes its whole section data, so the grid can load the section itself.
        if (object instanceof HeaderItemWithControls) {
            HeaderItemWithControls obj = ((HeaderItemWithControls) object);
            bundle.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) object);
            bundle.putString(NavigationConstants.TITLE, obj.getName());
            // NAV_FROM_PATH is the view-all event name followed directly by the section name, with
            // no separator.
            bundle.putString(NavigationConstants.NAV_FROM_PATH, AnalyticsUtils.EVENT_VIEW_ALL + obj.getName());
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).currentItemtargerPath = obj.getControls().getViewAllTargetPath();
            }
        } else {
            // The plain-title case passes no section data, only the title.
            String title = (String) object;
            bundle.putString(NavigationConstants.TITLE, title);
        }
        // PAGE_TYPE is always the view-all event name, whichever kind of object was passed.
        bundle.putString(NavigationConstants.PAGE_TYPE, AnalyticsUtils.EVENT_VIEW_ALL);
        fragment.setArguments(bundle);
        // The back-stack entry is named after the page type.
        mContext.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.contentframe, fragment)
                .addToBackStack(pageType.getValue())
                .commitAllowingStateLoss();

    }

    /**
     * Opens a NavigationFragment overlay for a path that does not match any menu entry. When the
     * path equals a menu target path, ignoring case, this method shows nothing. mContext must be a
     * MainActivity, because mMenuList is read through a cast before any type check.
     */
    public static void performItemClickNavigation(FragmentActivity mContext, String path, String screenSource) {
        Bundle bundle = new Bundle();

        // A null activity returns before the MainActivity cast below.
        if (mContext == null) return;
        boolean menuClick = false;
        String menuCode = "";
        // A null menu list is treated as empty, so every path falls through to the overlay.
        List<Menu> menus = ((MainActivity) mContext).mMenuList;
        int menuSize = menus != null ? menus.size() : 0;
        for (int i = 0; i < menuSize; i++) {
            // String.valueOf turns a null target path into "null", so a menu entry without a path
            // matches only the literal path "null". path itself must be non-null.
            if (path.equalsIgnoreCase(String.valueOf(((MainActivity) mContext).mMenuList.get(i).getTargetPath()))) {
                menuCode = String.valueOf(((MainActivity) mContext).mMenuList.get(i).getCode());
                menuClick = true;
            }
        }
        // Only non-menu paths build the overlay here.
        if (!menuClick) {
            Fragment bottomBarFragment = new NavigationFragment();
            bundle.putString(MENU_ITEM_CODE, path);
            // The screen source is included only when non-null, so the fragment can tell an absent
            // source from an empty one.
            if (screenSource != null) {
                bundle.putString(SCREENSOURCE, screenSource);
            }
            bottomBarFragment.setArguments(bundle);
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).currentItemtargerPath = path;
            }

            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
            // Same container, tag and no-back-stack commit as launchNavigationFragment, so later
            // remove-by-tag calls find this overlay too.
            fragmentManager.beginTransaction().add(R.id.contentframe1, bottomBarFragment, "navigationfragment").commitAllowingStateLoss();
        }
    }

    /**
     * Shows a loaded page according to its type string. List, Content and Error build a fragment
     * and fall through to a shared tail that removes the navigation overlay and adds the fragment
     * to contentframe under a back-stack entry named path. Player and Details handle their own
     * display and return early. An unmatched type also reaches the tail and shows ErrorFragment.
     */
    public static void performPageNavigation(FragmentActivity mContext, Object pageData, String pageType, String pageCode, String path, String screenSource) {
        Bundle bundle = new Bundle();
        // A null page stops here unless the type is Error, because the List, Content and Details
        // paths all read pageData. pageType must be non-null.
        if (pageData == null && !pageType.equalsIgnoreCase(PageType.Error.getValue())) return;
        Fragment fragment = null;
        // The string is first mapped to a PageType. An unknown string must map to a value without
        // a case so that the null-fragment fallback below can show ErrorFragment.
        switch (PageType.getType(pageType)) {
            // List pages become a grid. pageData must be a ContentPage here, because it is cast
            // without a check.
            case List:
                fragment = new GridFragment();
                bundle.putParcelable(NavigationConstants.SECTIONDATA, (Parcelable) pageData);
                bundle.putString(SCREENSOURCE, screenSource);
                // The grid title and navigation origin both come from the name of the first
                // section, and they are set only when page data is non-empty.
                ContentPage contentPage = (ContentPage) pageData;
                if (contentPage.getPageData() != null && contentPage.getPageData().size()>0) {
                    bundle.putString(NavigationConstants.TITLE, contentPage.getPageData().get(0).getSection().getSectionInfo().getName());
                    bundle.putString(NavigationConstants.NAV_FROM_PATH, contentPage.getPageData().get(0).getSection().getSectionInfo().getName());
                }
                // The arguments are also set again in the tail, so the grid receives this same
                // bundle twice.
                fragment.setArguments(bundle);
                break;
            // Player pages skip fragments entirely: the overlay is removed and MainActivity
            // receives the whole page object.
            case Player:
                if (mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                    mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment")).commitAllowingStateLoss();
                }
                ((MainActivity) mContext).setPlayerScreenSource(screenSource);
                ((MainActivity) mContext).goToDetail(pageData);
                return;
            // Details pages first close an existing details screen so details are not stacked on
            // top of details, then choose a catch-up or regular details fragment by content type.
            case Details:
                // Only the fragment currently shown in contentframe is checked, so an older
                // details screen deeper in the stack is left in place.
                Fragment fragmentAvail = mContext.getSupportFragmentManager().findFragmentById(R.id.contentframe);
                if (fragmentAvail != null && fragmentAvail instanceof DetailsFragment && fragmentAvail.getTag().equalsIgnoreCase("detailsfragment")) {
                    mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("detailsfragment")).commitAllowingStateLoss();
                    // popBackStack after onSaveInstanceState throws IllegalStateException, so the
                    // pop is skipped once state has been saved. The remove above still happens
                    // because it commits with state loss allowed.
                    if (!mContext.getSupportFragmentManager().isStateSaved()) {
                        mContext.getSupportFragmentManager().popBackStack();
                    }
                }
                //If the page content type is "channel" present the catch-up details page else the default Details page
                if (pageData instanceof ContentPage && ((ContentPage) pageData).getPageInfo() != null
                        && ((ContentPage) pageData).getPageInfo().getAttributes() != null
                        && ((ContentPage) pageData).getPageInfo().getAttributes().getContentType() != null
                        && ((ContentPage) pageData).getPageInfo().getAttributes().getContentType().equalsIgnoreCase("channel"))
                {

                    // A content type of "channel" (case-insensitive) selects
                    // CatchupDetailsFragment, and any other or missing type selects
                    // DetailsFragment.
                    fragment = new CatchupDetailsFragment();
                } else {
                    fragment = new DetailsFragment();
                }
                // The page code becomes TARGET_PAGE, so the details screen knows which path it is
                // showing.
                bundle.putString(TARGET_PAGE, pageCode);
                bundle.putString(SCREENSOURCE, screenSource);
                try {
                    // On API 24 and above a ContentPage is stored as Gson JSON in the
                    // application's page-data tracker, so only a short key travels in the bundle.
                    // On older versions the page itself is put as a Parcelable.
                    if (pageData != null && pageData instanceof ContentPage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Gson gson = new Gson();
                        String data = gson.toJson(pageData);
                        // A random UUID, such as a 36-character string, keys the stored JSON, so
                        // each details launch gets its own entry and two launches never share one.
                        String key = UUID.randomUUID().toString();
                        OTTApplication.getInstance().getPageDataTracker().put(key, data);
                        bundle.putString(CONTENT_PAGE_PATH_STRING, key);
                    } else {
                        // pageData must be Parcelable on this path, or the cast throws, and the
                        // exception handler below does not cover this branch.
                        bundle.putParcelable(CONTENT_PAGE, (Parcelable) pageData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If serialising or storing fails, the page is sent as a Parcelable instead.
                    // Only the else branch skips the JSON step, so the key and the parcelable are
                    // never both set by the try block.
                    bundle.putParcelable(CONTENT_PAGE, (Parcelable) pageData);
                }
                fragment.setArguments(bundle);
                // The overlay is removed only after the fragment is fully prepared, just before
                // the details screen is added.
                if (mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
                    mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment")).commitAllowingStateLoss();
                }

                // Network pages get their own tag and back-stack name, so the check above for an
                // existing "detailsfragment" never removes a network details screen.
                String fragmentTag = "detailsfragment";
                if (pageData instanceof ContentPage) {
                    PageInfo pageInfo = ((ContentPage) pageData).getPageInfo();
                    if (pageInfo != null && pageInfo.getAttributes() != null && pageInfo.getAttributes().getContentType() != null && pageInfo.getAttributes().getContentType().equalsIgnoreCase("network")) {
                        fragmentTag = "networkDetails";
                    }
                }

                // The tag doubles as the back-stack name, so the details entry can be popped by
                // name.
                mContext.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment,fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();

                return;
            // Content pages open as a HomeFragment. screenSource must be non-null, because it is
            // compared here.
            case Content:
                fragment = new HomeFragment();
                // With the "favorites" source the page data is not put in the bundle, so the
                // fragment works from the menu code alone.
                if (!screenSource.equalsIgnoreCase("favorites")) {
                    bundle.putParcelable(CONTENT_PAGE, (Parcelable) pageData);
                }
                ContentPage contentPage1 = (ContentPage) pageData;
                if (contentPage1.getPageData() != null && contentPage1.getPageData().size() > 0 && contentPage1.getPageData().get(0).getSection() != null) {
                    // A non-blank path is used as the title, and otherwise the first section's
                    // name is used. For example, path " " falls back to the section name.
                    bundle.putString(NavigationConstants.TITLE, path != null && !path.trim().isEmpty() ? path : contentPage1.getPageData().get(0).getSection().getSectionInfo().getName());
                    bundle.putString(NavigationConstants.NAV_FROM_PATH, contentPage1.getPageData().get(0).getSection().getSectionInfo().getName());
                }
                bundle.putString(MENU_ITEM_CODE, pageCode);
                // NAV_FROM is always "banner" for content pages opened here, whatever the actual
                // source.
                bundle.putString(NAV_FROM, "banner");
                bundle.putString(SCREENSOURCE, screenSource);
                bundle.putInt(MENU_ITEM_POSITION, 0);
                break;
            // The Error case adds no arguments, so the error fragment gets the empty bundle.
            case Error:
                fragment = new ErrorFragment();
                break;
        }

        // A page type without a case ends up here and is shown as an error screen.
        if (fragment == null) {
            fragment = new ErrorFragment();
        }
        // Sets the arguments in the shared tail for the List, Content, Error and fallback cases.
        fragment.setArguments(bundle);
        // Removes the overlay so the new page is not hidden beneath contentframe1.
        if (mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment") != null) {
            mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("navigationfragment")).commitAllowingStateLoss();
        }
        // The back-stack entry is named with path. In the browse-episodes callback this is the
        // display title rather than a route.
        mContext.getSupportFragmentManager().beginTransaction().add(R.id.contentframe, fragment).addToBackStack(path).commitAllowingStateLoss();
    }

    /**
     * Replaces contentframe with the debug settings screen using a fade. No back-stack entry is
     * added, so pressing back does not restore the previous fragment through the fragment back
     * stack.
     */
    public static void performPasswordNavigation(FragmentActivity mContext) {
        DebugSettingsFragment fragment = new DebugSettingsFragment();
        mContext.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.contentframe, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Reports a content path to the user manager's click tracking, skipping null or empty paths.
     * Both outcomes are only logged.
     */
    public static void sendClickData(String mPath) {
        if (mPath == null || mPath.isEmpty()) {
            return;
        }
        OttLog.error("contentPath", mPath);
        // The request is asynchronous. Callers carry on straight away, and failures never reach
        // them.
        OttSDK.getInstance().getUserManager().sendClickData(mPath, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                OttLog.error("contentPath", "send");
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                OttLog.error("contentPath", "error message" + error.getMessage());
            }
        });
    }

    /**
     * Builds a playback reco event and sends it through the user manager. Carousel details come
     * from the message map when it has the "carousal_name" key, and otherwise from the
     * MyRecoManager singleton. Only JSONException is caught during building, and the send happens
     * even if building stopped part way.
     */
    public static void sendRecoEvents(AppCompatActivity mContext, HashMap<String, String> message) {
        JSONObject obj = new JSONObject();
        try {
            // The event type and name are fixed, so every call reports a playback, even deep-link
            // launches from fetchDeepLinkInfo.
            obj.put("eventType", "Playback");
            obj.put("eventName", "Played");
            // The user agent joins "Android" and the OS release with an underscore, for example
            // "Android_14".
            obj.put("userAgent", "Android" + "_" + Build.VERSION.RELEASE);
            // The network type is read from the activity's context.
            obj.put("network", NetworkUtils.getNetworkType(mContext));
            obj.put("sdkVersion", "Android");
            obj.put("appVersion", "Android");
            obj.put("device", "Android");
            obj.put("originSource", "app open");
            obj.put("originMedium", "carousel");
            obj.put("trackingId", "");
            // "value" is parsed as an integer, so "3" gives 3 and a missing or null entry gives 1.
            // Text that is not a number throws NumberFormatException, which the JSONException
            // handler does not catch.
            obj.put("value", (message.containsKey("value") && message.get("value") != null) ? Integer.parseInt(message.get("value")) : 1);

            // Only the presence of the key is tested, so a map holding "carousal_name" mapped to
            // null still takes this branch and sends an originName of "".
            if (message.containsKey("carousal_name")) {
                // In this branch every missing or null field falls back to "", so all five keys
                // are always present.
                obj.put("originName", (message.containsKey("carousal_name") && message.get("carousal_name") != null) ? message.get("carousal_name") : "");
                obj.put("contentPath", (message.containsKey("target_path") && message.get("target_path") != null) ? message.get("target_path") : "");
                obj.put("tabName", (message.containsKey("tabName") && message.get("tabName") != null) ? message.get("tabName") : "");
                obj.put("carouselPosition", (message.containsKey("carousal_position") && message.get("carousal_position") != null) ? message.get("carousal_position") : "");
                obj.put("contentPosition", (message.containsKey("content_position") && message.get("content_position") != null) ? message.get("content_position") : "");
            } else {
                // Here the origin name comes from the map when present, and otherwise from the
                // carousel title held in MyRecoManager.
                obj.put("originName", (message.containsKey("originName") && message.get("originName") != null) ? message.get("originName") : MyRecoManager.getInstance().getCarouselTitle());
                // org.json drops a key whose value is put as null, so a null target path or tab
                // name leaves that key out of the event.
                obj.put("contentPath", MyRecoManager.getInstance().getTargetPath());
                obj.put("tabName", MyRecoManager.getInstance().getTAB_NAME());
                obj.put("carouselPosition", MyRecoManager.getInstance().getCarouselPosition() + "");
                obj.put("contentPosition", MyRecoManager.getInstance().getContentPosition() + "");
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and the partly built object is still logged and sent.
            e.printStackTrace();
        }

        CustomLog.e("RecoEvents", " " + obj.toString());

        // Logs the API client from RestAdapter for this context.
        Log.e(mContext.getLocalClassName(), "" + RestAdapter.getInstance(mContext).getApiClient());

        // The send is asynchronous, and both outcomes are only logged.
        OttSDK.getInstance().getUserManager().sendMyrecoEvents(obj, new UserManager.UserCallback<String>() {
            @Override
            public void onSuccess(String response) {
                CustomLog.e("RecoEvents", " " + response);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                CustomLog.e("RecoEvents", " " + error.getMessage());
            }
        });

    }

    /**
     * Reads contentCode and partnerCode from a JSON message into the shared static fields. Both
     * fields are reset to "" first, so a message without a key, blank text or bad JSON leaves ""
     * rather than a previous value.
     */
    private void setNetworkInfoDetails(String messageJson) {
        contentCode = "";
        partnerCode = "";
        try {
            if (messageJson != null && messageJson.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(messageJson);
                if (jsonObject.has("contentCode")) {
                    // The value is cast to String, so a non-string value such as a number throws
                    // ClassCastException, which the JSONException handler does not catch.
                    contentCode = (String) jsonObject.get("contentCode");
                }
                if (jsonObject.has("partnerCode")) {
                    partnerCode = (String) jsonObject.get("partnerCode");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a content item as plain text through ACTION_SEND. The text is the quoted title from
     * ChromeCastUtils followed by a newline and the URL built by UiUtils.
     */
    public static void shareContent(Context context, Object contentItem) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Watch \"" + ChromeCastUtils.getTitle(contentItem) + " \"on OTT \n" + UiUtils.constructShareUrl(contentItem));
        intent.setType("text/plain");
        // The intent is started directly without a chooser, so if no app accepts ACTION_SEND the
        // platform throws ActivityNotFoundException to the caller.
        context.startActivity(intent);
    }

    /**
     * Shows the package info dialog for one package. Any other dialog type does nothing.
     * IllegalStateException is swallowed, so a dialog requested after the activity saved its state
     * is silently not shown.
     */
    public static void showDialog(FragmentActivity mContext, DialogType type, PackagesV2 pack, DialogListener listener) {
        FragmentManager fm = mContext.getSupportFragmentManager();
        try {
            // PACKAGE_INFO_DIALOG is the only handled type.
            switch (type) {
                case PACKAGE_INFO_DIALOG:
                    DialogFragment fragment = CustomDialogFragment.newInstance(DialogType.PACKAGE_INFO_DIALOG, pack, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    // show commits its own transaction with the tag "packInfoDialog".
                    fragment.show(fm, "packInfoDialog");
                    break;
            }
        } catch (IllegalStateException exception) {
        }
    }

    /**
     * Shows an action bottom sheet and returns it so the caller can update or dismiss it later.
     * Unlike showDialog, exceptions from show are not caught here.
     */
    public static ActionBottomSheetDialogFragment showInfoDialog(FragmentActivity mContext, DialogType
            type, HashMap params, Object pageData, BottomButtonsActionListener listener) {

        FragmentManager fm = mContext.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(type, params, pageData, listener);
        // This tag is also used by the five-argument showDialog, so a lookup by it finds whichever
        // bottom sheet is attached.
        actionBottomSheetDialogFragment.show(fm, "dialog_bottom_player_rendering");
        return actionBottomSheetDialogFragment;
    }

    /**
     * Same as showInfoDialog, but the sheet uses its own tag, so voucher sheets and player sheets
     * can be found separately.
     */
    public static ActionBottomSheetDialogFragment showVoucherApplyDialog(FragmentActivity mContext, DialogType
            type, HashMap params, Object pageData, BottomButtonsActionListener listener) {
        FragmentManager fm = mContext.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment =ActionBottomSheetDialogFragment.newInstance(type, params, pageData, listener);
        actionBottomSheetDialogFragment.show(fm, "dialog_voucher_bottom_rendering");
        return actionBottomSheetDialogFragment;
    }

    /**
     * Opens a partner app for a content code. It reports the click, then maps the partner code to
     * a package name through the network list. An installed app receives a view intent or extras,
     * and a missing app leads to its store page. Nothing happens when the content code is null, no
     * network matches, the package name is empty or the context is null.
     */
    public static void startNewActivity(Context context, String contentCode, String contentType, int requestCode, String currentPath, String partnerCode) {
        CustomLog.e("startNewActivity:DeepLink", contentCode + " " + contentType);

        // Returns before the click is reported, so a null code sends no click data.
        if (contentCode == null) return;
        // Click data is sent before it is known whether any app can be opened.
        sendClickData(currentPath);
        String packageName = "";

        // The application manager is taken from the context before the null-context check further
        // down, so context must be non-null here.
        List<Networks> networksList = ApiUtils.Companion.getUtilApplicationManager(context).getNetworkList();
        if (networksList != null) {
            for (int i = 0; i < networksList.size(); i++) {
                // The loop has no break, so when two networks share a partner code, ignoring case,
                // the later one's deep-link info wins.
                if (networksList.get(i).getCustomAttributes().getPartnerCode() != null && networksList.get(i).getCustomAttributes().getPartnerCode().trim().length() > 0 && networksList.get(i).getCustomAttributes().getPartnerCode().equalsIgnoreCase(partnerCode)) {
                    packageName = networksList.get(i).getDeeplinkInfo();
                }
            }
        }
        OttLog.error("TAG DeepLink ", " Content Code :: " + contentCode);
        OttLog.error("TAG DeepLink ", " Package Name :: " + packageName);
        // Launching requires a non-empty package name. For example, a network whose deep-link info
        // is "" leads to no launch at all.
        if (packageName != null && !packageName.isEmpty() && context != null) {
            // A null launch intent means the package is not installed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
            } else if (!contentCode.trim().isEmpty()) {
                // For every package except one fixed package name, the launch intent is replaced
                // by an ACTION_VIEW bound to the package. For that one package the content code is
                // put as data on its launch intent.
                if (!packageName.equalsIgnoreCase("com.viewlift.hoichoi")) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage(packageName);
                }
                if (context instanceof MainActivity) {
                    // The redirection path is taken from MainActivity's current target path, which
                    // overrides the argument whenever the context is MainActivity.
                    currentPath = ((MainActivity) context).currentItemtargerPath;
                }
                if (partnerCode != null && partnerCode.contains("sonyliv")) {
                    contentCode = contentCode + "&redirectionApi=" + "watcho:///" + currentPath;
                }
                // The possibly extended content code becomes the intent data, so the partner app
                // receives it as a URI.
                intent.setData(Uri.parse(contentCode));
            } else {
                if (context instanceof MainActivity) {
                    currentPath = ((MainActivity) context).currentItemtargerPath;
                }
                if (partnerCode != null && partnerCode.contains("sonyliv")) {
                    contentCode = contentCode + "&redirectionApi=" + "watcho:///" + currentPath;
                }
                // A blank content code keeps the plain launch intent and passes the code as an
                // extra. With the appended parameter an empty code becomes just
                // "&redirectionApi=…".
                intent.putExtra("contentCode", contentCode);
                if (contentType != null) {
                    OttLog.error("TAG DeepLink ", " Content Type :: " + contentType);
                    intent.putExtra("contentType", contentType);
                }
            }

            // Any ActivityNotFoundException is caught, including one from the package-bound view
            // intent, and every such failure shows the same store-app toast.
            try {
                OttLog.error("TAG DeepLink ", " Content Code :: " + contentCode);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                CustomLog.e("activityNotFoundOnDeepLinking", e.getMessage());
                // The toast text is fixed, whatever actually failed to resolve.
                Toast.makeText(context, "Google Playstore app not available", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports click data and logs the codes. No intent is built or started, and a null type or
     * code returns before the click is reported.
     */
    public static void startNewActivityOld(Context context, String contentCode, String contentType, int requestCode, String currentPath) {
        if (contentType == null || contentCode == null) return;
        sendClickData(currentPath);
        OttLog.error("TAG DeepLink ", " Content Code :: " + contentCode);
        OttLog.error("TAG DeepLink ", " Content Type :: " + contentType);
        String packageName = "";
        OttLog.error("TAG DeepLink ", " Package Name :: " + packageName);

    }

    /**
     * Opens targetActivity for a logged-in user after fetching fresh user info. The subscriber id,
     * token and phone number are passed as extras. A logged-out user is sent to sign-in when
     * showSignin is set, and otherwise nothing happens.
     */
    public static void startSwagActivity(Context context, Class targetActivity, boolean showSignin) {
        User respUser = ApiUtils.Companion.getUtilPreferenceManager(context).getLoggedUser();
        // A user counts as logged in only with a non-null user id whose text is non-blank.
        if (context != null && respUser != null && respUser.getUserId() != null && respUser.getUserId().toString().trim().length() > 0) {

            if (ApiUtils.Companion.getOTTSdkInstance(context).getUserManager() != null) {
                // The extras are built from the fetched user rather than the stored one, so the
                // token is the one the server currently returns.
                ApiUtils.Companion.getOTTSdkInstance(context).getUserManager().getUserInfo(new UserManager.UserCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // All three values are required. A missing token, phone or external id
                        // shows the generic error toast instead of launching.
                        if (user != null && user.getSwagToken() != null && user.getSwagToken().trim().length() > 0 && user.getPhoneNumber() != null && user.getPhoneNumber().trim().length() > 0 && user.getExternalUserId() != null) {
                            CustomLog.e("swagIntentValues", "values " + user.getExternalUserId());
                            Intent intent = new Intent(context,
                                    targetActivity);
                            // The external id is turned into text and parsed as an int, so a
                            // non-numeric id or one beyond the int range throws
                            // NumberFormatException inside the callback.
                            intent.putExtra("ott_subscriber_id", Integer.parseInt(String.valueOf(user.getExternalUserId())));
                            intent.putExtra("is_user_logged", true);
                            intent.putExtra("dish_token", user.getSwagToken());
                            String mobileNumber = user.getPhoneNumber();
                            if (mobileNumber != null) {
                                // Only the last ten characters are kept. For example
                                // "001234567890" (twelve characters) becomes "1234567890", and
                                // shorter numbers pass through unchanged.
                                if (mobileNumber.trim().length() > 10) {
                                    mobileNumber = mobileNumber.substring(mobileNumber.length() - 10);
                                }
                            } else {
                                mobileNumber = "";
                            }

                            intent.putExtra("mobile", mobileNumber);
                            context.startActivity(intent);
                        } else {
                            if (context != null) {
                                // The same generic message is shown for each missing field, so the
                                // user cannot tell which one was absent.
                                Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                        // A blank failure message shows nothing, so some failures give no feedback
                        // at all.
                        if (error != null && error.getMessage() != null && error.getMessage().trim().length() > 0) {
                            Toast.makeText(context, " " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {
            // The CTA "swag" is recorded before the sign-in page opens. The cast requires a
            // MainActivity context here.
            if (showSignin) {
                AnalyticsManager.getInstance().setSignInScreenCTA("swag");
                ((MainActivity) context).launchSigninPage(false, -1);
            }
        }
    }

    /**
     * Maps a screen type and origin path to a sign-in, register or subscribe analytics event. Only
     * player and payment origins are tracked for sign-in and sign-up, and only player origins for
     * the payment-main types.
     */
    private static void trackEvent(ScreenType type, String path) {
        try {
            // A null type makes the enum switch throw NullPointerException, and so does a null
            // path on a tracked type. The catch below swallows both, so tracking never stops
            // navigation.
            switch (type) {
                case SIGNIN:
                    if (path.equalsIgnoreCase(NAV_FROM_PLAYER)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_SIGNIN);
                    } else if (path.equalsIgnoreCase(NAV_FROM_PAYMENT)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_SIGNIN);
                    }
                    break;
                case SIGNUP:
                    if (path.equalsIgnoreCase(NAV_FROM_PLAYER)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_REGISTER);
                    } else if (path.equalsIgnoreCase(NAV_FROM_PAYMENT)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PAYMENT_REGISTER);
                    }
                    break;
                case PAYMENTS_MAIN:
                case PACKAGES_MAIN:
                    // PAYMENTS_MAIN and PACKAGES_MAIN share one event and track only the player
                    // origin. A payment origin records nothing for them.
                    if (path.equalsIgnoreCase(NAV_FROM_PLAYER)) {
                        AnalyticsV2.getInstance().trackEvent(AnalyticsV2.EVENT_PLAYER_SUBSCRIBE);
                    }
                    break;
                default:
                    break;
            }
        } catch (NullPointerException ex) {
        }
    }

    /**
     * The OTP overload with a flow argument. It uses the tag and back-stack name "verifyMobile",
     * unlike the six-argument version's "updateMobile".
     */
    public static void onBoardOTPNavigation(FragmentActivity mContext, String contactInfo, OTPType type, String otpId, String flow, String countryCode, Bundle bundle) {
        mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, OTPVerificationFragment.newInstance(contactInfo, type, otpId, flow, countryCode, bundle), "verifyMobile").addToBackStack("verifyMobile").commitAllowingStateLoss();
    }

    /**
     * The web view launch used for banners. TITLE is always present, with a null header title sent
     * as "" so the receiver never reads a null.
     */
    public static void onBoardWebViewNavigation(FragmentActivity mContext, String title, String webUrl, String headerTitle) {

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        // This overload always sets TITLE, while the three-argument version never does.
        intent.putExtra(NavigationConstants.TITLE, (headerTitle == null) ? "" : headerTitle);
        mContext.startActivity(intent);
    }

    /**
     * Opens the web view for result code 101 and records whether it was launched from the
     * user-profiles onboarding flow.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mContext, String title, String webUrl, boolean fromOnboarding) {

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        // The flag travels under WEB_URL_FROM_USER_PROFILES so the web view can tell where it was
        // launched from.
        intent.putExtra(NavigationConstants.WEB_URL_FROM_USER_PROFILES, fromOnboarding);
        mContext.startActivityForResult(intent, 101);
    }

    /**
     * Shows an action bottom sheet with the player tag. Unlike showInfoDialog it returns nothing,
     * and exceptions from show reach the caller.
     */
    public static void showDialog(FragmentActivity mContext, DialogType type, HashMap params, Object pageData, BottomButtonsActionListener listener) {
        FragmentManager fm = mContext.getSupportFragmentManager();
        ActionBottomSheetDialogFragment actionBottomSheetDialogFragment = ActionBottomSheetDialogFragment.newInstance(type, params, pageData, listener);
        actionBottomSheetDialogFragment.show(fm, "dialog_bottom_player_rendering");
    }

    /**
     * Opens plans in the web view for result code 101. Every entry of params is copied into the
     * intent's extras.
     */
    public static void onBoardWebViewNavigationForPlans(FragmentActivity mContext, String title, Bundle params) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        // Extras copied from the bundle overwrite any extra with the same key, including
        // "load_fragment".
        intent.putExtras(params);
        mContext.startActivityForResult(intent, 101);
    }

    /**
     * Get the tab fragment
     *
     * @param title
     * @param targetPath
     * @param mainMenuTargetPath
     * @param menuItemPosition
     * @return Fragment
     */
    public static Fragment getHomeScreenFragment(String title, String targetPath, String mainMenuTargetPath,int menuItemPosition) {
        // Builds the same bundle as the three-argument overload plus MAIN_MENU_TARGET_PATH, so the
        // tab also knows its parent menu path.
        Bundle bundle = new Bundle();
        Fragment screenFragment = new HomeFragment();
        bundle.putString(TITLE, title);
        bundle.putString(MENU_ITEM_CODE, targetPath);
        bundle.putInt(MENU_ITEM_POSITION, menuItemPosition);
        bundle.putString(NAV_FROM_PATH, title);
        // The main menu path is stored even when null, because Bundle accepts null strings.
        bundle.putString(MAIN_MENU_TARGET_PATH,mainMenuTargetPath);
        screenFragment.setArguments(bundle);
        return screenFragment;
    }

    /**
     * Opens LoadScreenActivity for a result, using the pack id as the request code. The coupon
     * code travels under PAYMENT_TYPE and the coupon origin under PURCHASE_GATEWAY, so the
     * receiver must read them under those keys.
     */
    public static void loadScreenActivityForResult(FragmentActivity mContext, ScreenType type, String path, int packId, String couponCode, String fromCoupon) {
        // Analytics
        trackEvent(type, path);
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, path);
        // Tracking runs before the intent is built, so the event is recorded even if the launch
        // later fails.
        intent.putExtra(PAYMENT_TYPE, couponCode);
        intent.putExtra(PURCHASE_GATEWAY, fromCoupon);
        mContext.startActivityForResult(intent, packId);
    }

    /**
     * Same overlay as the two-argument version, with a TITLE added. A null title is sent as "".
     */
    public static void launchNavigationFragment(String filePath, String title, FragmentActivity activity) {
        Bundle bundle = new Bundle();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).currentItemtargerPath = filePath;
        }
        Fragment bottomBarFragment = new NavigationFragment();
        bundle.putString(MENU_ITEM_CODE, filePath);
        // The title is what lets a banner overlay show the banner's own name.
        bundle.putString(TITLE, title == null ? "" : title);
        bottomBarFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.contentframe1, bottomBarFragment, "navigationfragment").commitAllowingStateLoss();
    }

    /**
     * OTP screen for the train sign-up flow. It forwards to the full newInstance with fixed
     * defaults: request user id "false", an empty request-for value and component id -1.
     */
    public static void onBoardOTPNavigation(FragmentActivity mContext, String contactInfo, OTPType type, String otpId, String fromPage, String countryCode, boolean isTainSignup, Bundle bundle) {
        mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, OTPVerificationFragment.newInstance(contactInfo, type, otpId, fromPage, countryCode, isTainSignup, bundle, "false", "", -1), "verifyMobile").addToBackStack("verifyMobile").commitAllowingStateLoss();
    }

    /**
     * Shows one of many CustomDialogFragment types with this parameter map and listener. Each
     * handled type has its own tag, except that the subscribe-rent info dialog uses the
     * sign-in/sign-up info tag. A type without a case shows nothing, and IllegalStateException
     * from show after state is saved is swallowed.
     */
    public static void showDialog(FragmentActivity mContext, DialogType type, HashMap params, DialogListener listener) {
        FragmentManager fm = mContext.getSupportFragmentManager();
        try {
            // A null type makes this switch throw NullPointerException, which the
            // IllegalStateException handler does not catch.
            switch (type) {
                // Each case follows the same pattern: build with the matching type, then show
                // under the case's tag.
                case COUNTRIES_DIALOG:
                    DialogFragment countriesFragment = CustomDialogFragment.newInstance(DialogType.COUNTRIES_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    countriesFragment.show(fm, "countriesDialog");
                    break;
                case MESSAGE_DIALOG:
                    DialogFragment fragment = CustomDialogFragment.newInstance(DialogType.MESSAGE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    fragment.show(fm, "msgDialog");
                    break;
                // The session-expired dialog is shown like the others. A second request while one
                // is showing adds another instance, because show is not guarded by a tag lookup.
                case SESSION_EXPIRED_DIALOG:
                    DialogFragment expiredFragment = CustomDialogFragment.newInstance(DialogType.SESSION_EXPIRED_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    expiredFragment.show(fm, "sessionExpiredDialog");
                    break;
                case DELINK_DEVICE:
                    DialogFragment delinkdeviceFragment = CustomDialogFragment.newInstance(DialogType.DELINK_DEVICE, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    delinkdeviceFragment.show(fm, "delinkDevice");
                    break;
                case CONTINUE_WATCHING_DIALOG:
                    DialogFragment continueWatchingFragment = CustomDialogFragment.newInstance(DialogType.CONTINUE_WATCHING_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    continueWatchingFragment.show(fm, "continuewatching");
                    break;
                case CONTINUE_LOGOUT_DIALOG:
                    DialogFragment continuLogoutFragment = CustomDialogFragment.newInstance(DialogType.CONTINUE_LOGOUT_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    continuLogoutFragment.show(fm, "continuelogout");
                    break;
                case APP_UPDATE:
                    DialogFragment updateAppFragment = CustomDialogFragment.newInstance(DialogType.APP_UPDATE, params, listener);
                    fm.beginTransaction().add(updateAppFragment, "appupdate");
                    fm.beginTransaction().commitAllowingStateLoss();
                    updateAppFragment.show(fm, "appupdate");
                    break;
                case RECORD:
                    DialogFragment recordFragment = CustomDialogFragment.newInstance(DialogType.RECORD, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    recordFragment.show(fm, "recording");
                    break;
                case FEEDBACK_RATING_DIALOG:
                    DialogFragment feebackRating = CustomDialogFragment.newInstance(DialogType.FEEDBACK_RATING_DIALOG, params, listener);
                    feebackRating.show(fm, "feedbackratingdialog");
                    break;
                case PAYMENT_CONFIRMATION_DIALOG:
                    DialogFragment confirmationFragment = CustomDialogFragment.newInstance(DialogType.PAYMENT_CONFIRMATION_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    confirmationFragment.show(fm, "paymentconfirmationdialog");
                    break;
                case LEAVE_PAGE_DIALOG:
                    // dialogFragment is declared in this case, and the switch body is one scope,
                    // so later cases assign the same variable without declaring it again.
                    DialogFragment dialogFragment = CustomDialogFragment.newInstance(DialogType.LEAVE_PAGE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "leavepagedialog");
                    break;
                case REGISTRATION_SUCCESS_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.REGISTRATION_SUCCESS_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "registrationsuccessdialog");
                    break;
                case STARTOVER_DIALOG:
                    DialogFragment startOverFragment = CustomDialogFragment.newInstance(DialogType.STARTOVER_DIALOG, params, listener);
                    fm.beginTransaction().add(startOverFragment, "startoverdialog");
                    fm.beginTransaction().commitAllowingStateLoss();
                    startOverFragment.show(fm, "startoverdialog");
                    break;
                case PLAYER_ACTIVE_SCREEN_DIALOG:
                    DialogFragment activeScreenDialog = CustomDialogFragment.newInstance(DialogType.PLAYER_ACTIVE_SCREEN_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    activeScreenDialog.show(fm, "playerActiveScreenDialog");
                    break;
                case SETTINGS_ACTIVE_SCREEN_DIALOG:
                    DialogFragment activeSettingsScreenDialog = CustomDialogFragment.newInstance(DialogType.SETTINGS_ACTIVE_SCREEN_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    activeSettingsScreenDialog.show(fm, "settingActiveScreenDialog");
                    break;
                case REMOVE_SAVED_CARD_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.REMOVE_SAVED_CARD_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "remove_saved_card_dialog");
                    break;
                case CHANGE_PLAN_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.CHANGE_PLAN_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "CHANGE_PLAN_DIALOG");
                    break;
                case ORDER_SUMMARY_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ORDER_SUMMARY_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ORDER_SUMMARY_DIALOG");
                    break;
                case TAX_INFO_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.TAX_INFO_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "TAX_INFO_DIALOG");
                    break;
                case ERROR_MESSAGE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ERROR_MESSAGE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ERROR_MESSAGE_DIALOG");
                    break;
                case SIGNIN_SIGNUP_INFO_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.SIGNIN_SIGNUP_INFO_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "SIGNIN_SIGNUP_INFO_DIALOG");
                    break;
                // This dialog reuses the "SIGNIN_SIGNUP_INFO_DIALOG" tag, so a tag lookup cannot
                // tell it from the sign-in/sign-up info dialog.
                case SUBSCRIBE_RENT_INFO_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.SUBSCRIBE_RENT_INFO_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "SIGNIN_SIGNUP_INFO_DIALOG");
                    break;
                // The cookie policy dialog is built and shown from the params map like the others,
                // under the tag "gdprcookiepolicy".
                case GDPR_COOKIE_POLICY_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.GDPR_COOKIE_POLICY_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "gdprcookiepolicy");
                    break;
                case WEBVIEW_NAVIGATION_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.WEBVIEW_NAVIGATION_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "webviewNavigation");
                    break;
                case VOUCHER_APPLY_FAILURE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.VOUCHER_APPLY_FAILURE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "VOUCHER_FAILURE_INFO_DIALOG");
                    break;
                case OFFLINE_DELETE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.OFFLINE_DELETE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "offlineDelete");
                    break;
                case PARENTAL_CONTROL_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.PARENTAL_CONTROL_PASSCODE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "PARENT_CONTROLLING_PASSCODE_DIALOG");
                    break;
                case USER_PROFILE_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.USER_PROFILE_PASSCODE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "USER_PROFILE_PASSCODE_DIALOG");
                    break;
                case UPDATE_AGE_DOB_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.UPDATE_AGE_DOB_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "UPDATE_AGE_DOB_DIALOG");
                    break;
                case ADD_USER_PROFILE_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ADD_USER_PROFILE_PASSCODE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ADD_USER_PROFILE_PASSCODE_DIALOG");
                    break;
                case AFTER_DARK_PASSCODE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.AFTER_DARK_PASSCODE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "AFTER_DARK_AGREE_DIALOG");
                    break;
                case ENVIRONMENT_LIST_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.ENVIRONMENT_LIST_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "ENVIRONMENT_LIST_DIALOG");
                    break;
                case LOGIN_TYPE_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.LOGIN_TYPE_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "LOGIN_TYPE_DIALOG");
                    break;
                case INSERT_PASSWORD_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.INSERT_PASSWORD_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "INSERT_PASSWORD_DIALOG");
                    break;
                case FORGOT_PWD_VIA_WEB_DIALOG:
                    dialogFragment = CustomDialogFragment.newInstance(DialogType.FORGOT_PWD_VIA_WEB_DIALOG, params, listener);
                    fm.beginTransaction().commitAllowingStateLoss();
                    dialogFragment.show(fm, "forgotPwdMsgDialog");
                    break;
            }
        } catch (IllegalStateException exception) {
        }
    }

    /**
     * Opens the web view for result with a caller-chosen request code. requestCode is unboxed from
     * an Integer, so null throws NullPointerException.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mContext, String title, String webUrl, Integer requestCode, String showLoader) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        // The result comes back to the activity under the given code, unlike the fragment-started
        // payment variants.
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * The full OTP overload, passing every value straight to newInstance under the "verifyMobile"
     * tag and back-stack name.
     */
    public static void onBoardOTPNavigation(FragmentActivity mContext, String contactInfo, OTPType type, String otpId, String fromPage
            , String countryCode, boolean isTainSignup, Bundle bundle, String req_user_id, String request_for, int componentId) {
        mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame,
                OTPVerificationFragment.newInstance(contactInfo, type, otpId, fromPage, countryCode, isTainSignup, bundle, req_user_id, request_for, componentId), "verifyMobile")
                .addToBackStack("verifyMobile").commitAllowingStateLoss();
    }

    /**
     * Handles a tap on a Card or an EPG program; any other object is ignored. It first fills the
     * shared AnalyticsManager fields from the card and sends header-button and favourites events.
     * It then routes by path: https URLs, plans, flexi, sign-in, template-driven bottom sheets,
     * partner deep links, direct player markers, and finally a NavigationFragment overlay.
     */
    public static void performItemClickNavigation(final Fragment fragment, final FragmentActivity mContext, Object mContent, final String source, String trackingId) {
        final AnalyticsManager analytics = AnalyticsManager.getInstance();
        // A program tap is detected first, so card stays null in that case and every card-only
        // step below is skipped.
        final boolean eventModel = mContent instanceof EPGProgramsData.Program;
        if (mContent instanceof Card || eventModel) {
            final Card card;
            final EPGProgramsData.Program program;
            if (eventModel) {
                program = ((EPGProgramsData.Program) mContent);
                card = null;
            } else {
                card = ((Card) mContent);
                program = null;
            }
            // The source is reset to "Home" on every tap, and the bottom-sheet listener later
            // changes it to "Bottom Overlay" on a button press.
            analytics.setSource("Home");
            // The tracking id is stored before routing so reco events sent during this tap can use
            // it.
            MyRecoManager.getInstance().setTRACKING_ID(trackingId);
            // card is null when the tap came from a program. Missing page attributes set every
            // analytics field to "-1".
            if (card != null && card.getTarget() != null) {
                // Each attribute falls back to "-1" when missing. For example, a card without a
                // genre records genre "-1" while its other fields keep their real values.
                if(card.getTarget().getPageAttributes()!=null) {
                    analytics.setMediaType(card.getTarget().getPageAttributes().getMediaContentType() != null ?
                            card.getTarget().getPageAttributes().getMediaContentType() : "-1");
                    analytics.setSeriesName(card.getTarget().getPageAttributes().getTvShowName() != null ?
                            card.getTarget().getPageAttributes().getTvShowName() : "-1");
                    analytics.setPayType(card.getTarget().getPageAttributes().getPayType() != null ?
                            card.getTarget().getPageAttributes().getPayType() : "-1");
                    analytics.setPartnerName(card.getTarget().getPageAttributes().getNetworkName() != null ?
                            card.getTarget().getPageAttributes().getNetworkName() : "-1");
                    analytics.setEpisodeSequenceNo(card.getTarget().getPageAttributes().getEpisodeSeqNo() != null ?
                            card.getTarget().getPageAttributes().getEpisodeSeqNo() : "-1");
                    analytics.setSeasonSequenceNo(card.getTarget().getPageAttributes().getSeasonSeqNo() != null ?
                            card.getTarget().getPageAttributes().getSeasonSeqNo() : "-1");
                    analytics.setGenre(card.getTarget().getPageAttributes().getGenre() != null ? card.getTarget().getPageAttributes().getGenre() : "-1");
                }else{
                    analytics.setMediaType("-1");
                    analytics.setSeriesName("-1");
                    analytics.setPayType("-1");
                    analytics.setPartnerName("-1");
                    analytics.setEpisodeSequenceNo("-1");
                    analytics.setSeasonSequenceNo("-1");
                    analytics.setGenre("-1");
                }
            }
            // The section name comes from the current carousel title in MyRecoManager, not from
            // the card.
            analytics.setSectionName(MyRecoManager.getInstance().getCarouselTitle() != null ?
                    MyRecoManager.getInstance().getCarouselTitle() : "-1");
            // Program taps and cards without a display title record the asset title as "-1".
            analytics.setAssetTitle((card != null && card.getDisplay() != null && card.getDisplay().getTitle() != null) ?
                    card.getDisplay().getTitle() : "-1");

            // The header button is whatever the analytics singleton last stored, so the event name
            // depends on earlier screen state.
            String headerButton = analytics.getHeaderButton();

            if (headerButton != null && headerButton.trim().length() > 0) {
                // Spaces are removed to form the event name. For example "Live TV" becomes
                // "LiveTV_page_content", while the unmodified button text is still passed inside
                // the payload.
                if (headerButton.contains(" ")) {
                    headerButton = headerButton.replaceAll(" ", "");
                }
                AnalyticsUtils.getInstance().trackEventForAppsflyer(headerButton + "_page_content",
                        AnalyticsManager.getInstance().generateVideoPlayContent(
                                analytics.getPartnerName(), analytics.getHeaderButton(),
                                analytics.getSectionName(), analytics.getMediaType(),
                                AnalyticsManager.getInstance().getAssetTitle(), analytics.getSeriesName(),
                                AnalyticsManager.getInstance().getAssetTitle(), AnalyticsManager.getInstance().getPayType(),
                                AnalyticsManager.getInstance().getSectionName()));
            }

            // Exactly one of card and program is set, so this picks the tapped item's target path.
            // A target with a null path throws later at the string checks.
            final String path = card != null ? card.getTarget().getPath() : program.getTarget().getPath();
            String title = "";
            // The title is used as the bottom-sheet message. It stays "" when neither item has a
            // display.
            if (card != null && card.getDisplay() != null) {
                title = card.getDisplay().getTitle();
            } else if (program != null && program.getDisplay()!= null) {
                title = program.getDisplay().getTitle();
            }
            final String message=title;
            // The template code decides whether a bottom sheet is shown. An empty or null template
            // skips the sheet.
            final String navFrom = card != null ? card.getTemplate() : program.getTemplate();
            // The path is stored for reco events before routing, so sendRecoEvents can report it
            // as contentPath.
            MyRecoManager.getInstance().setTargetPath(path);
            // Taps inside the favourites HomeFragment send an extra favourites event with the
            // view-all value as the last field.
            if (fragment instanceof HomeFragment && ((HomeFragment) fragment).isFavourites) {
                AnalyticsUtils.getInstance().trackEventForAppsflyer("My_Favourites_Page",
                        AnalyticsManager.getInstance().generateVideoPlayContent(
                                analytics.getPartnerName(), analytics.getHeaderButton(),
                                analytics.getSectionName(), analytics.getMediaType(),
                                AnalyticsManager.getInstance().getAssetTitle(), analytics.getSeriesName(),
                                AnalyticsManager.getInstance().getAssetTitle(), AnalyticsManager.getInstance().getPayType(),
                                AnalyticsManager.getInstance().getViewAll()));
            }

            if (path.contains("https")) {

                boolean webview = true;
                // Only a card with subtitle5 equal to "external", ignoring case, leaves the app.
                // Any other non-empty value, an empty value or a program tap keeps the in-app web
                // view.
                if (card != null && card.getDisplay() != null && card.getDisplay().getSubtitle5() != null && !card.getDisplay().getSubtitle5().equals("")) {
                    if (card.getDisplay().getSubtitle5().equalsIgnoreCase("external")) {
                        webview = false;

                    }else
                    {
                        webview = true;
                    }

                }

                // The in-app web view uses the same home-on-pop and logo handling as the plans
                // pages.
                if (webview) {
                    ((MainActivity) mContext).selectHomeOnPopFromWebView = true;
                    if (((MainActivity) mContext).isBottomBarVisible()) {
                        ((MainActivity) mContext).enableToolBarLogo(true, "");
                    }
                    ((MainActivity) mContext).launchWebview(path, "HEROGOTV");
                } else {
                    // External URLs go to whatever app handles ACTION_VIEW, with no resolver
                    // check.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                }
            } else if (path.contains("plans/list") || path.equalsIgnoreCase("package") || path.equalsIgnoreCase("subscribe") || path.equalsIgnoreCase("plans")) {
                ((MainActivity) mContext).selectHomeOnPopFromWebView = true;
                // "plans/list" is a substring test, and "package", "subscribe" and "plans" must be
                // the whole path, ignoring case.
                if (((MainActivity) mContext).isBottomBarVisible()) {
                    ((MainActivity) mContext).enableToolBarLogo(true, "");
                }
                ((MainActivity) mContext).launchWebviewPlansPage(path, NAV_FROM_HOME);
            } else if (path.contains("flexi")) {
                // Flexi paths reuse the flexi page helper, which handles non-MainActivity contexts
                // by doing nothing.
                launchFlexiPlansPage(mContext);
            } else if (path.equalsIgnoreCase("signin")) {
                // The sign-in CTA is recorded as "deep_link" before the sign-in page opens. The
                // path must be exactly "signin", ignoring case.
                analytics.setSignInScreenCTA("deep_link");
                ((MainActivity) mContext).launchSigninPage(false, -1);
            } else if (navFrom != null && !navFrom.equalsIgnoreCase("")) {
                // The sheet receives the template code, target path, a fixed navigation fragment
                // marker and the title. These map keys are what the bottom sheet reads.
                HashMap hashMap = new HashMap();
                hashMap.put("dialog_template_code", navFrom);
                hashMap.put("dialog_key_target_path", path);
                hashMap.put("navigation_fragment","navigation_tv_guide");
                hashMap.put("dialog_key_message_title",message);
                // pageData is null, so the sheet works only from the map. Its button clicks come
                // back through the listener below.
                showDialog((FragmentActivity) mContext, DialogType.DIALOG_BOTTOM_RENDERING, hashMap, null, new BottomButtonsActionListener() {
                    @Override
                    public void onButtonClicked(final AppCompatButton actionButton, Object params, ButtonType type) {
                        if (AnalyticsManager.getInstance()!= null) {
                           AnalyticsManager.getInstance().setSource("Bottom Overlay");
                           String targetPath;
                            try {
                                // The button's tag may override the target path. A missing, empty
                                // or non-String tag falls back to the tapped item's path.
                                targetPath = (String) actionButton.getTag();
                                if(targetPath == null || targetPath.equalsIgnoreCase("")){
                                    targetPath = path;
                                }
                            } catch (Exception ex) {
                                targetPath=path;
                            }
                            // This first test excludes only four types, so with null params a
                            // BROWSE_EPISODES, RENT, WATCH_EPISODE or SIGNIN press also opens the
                            // player here. The branches below are reached only when params is
                            // non-null or the type is one of the four.
                            if (params == null&&!type.equals(ButtonType.DELETE_RECORD)&&!type.equals(ButtonType.UPGRADE)&&!type.equals(ButtonType.SUBSCRIBE)&&!type.equals(ButtonType.DELETE_RECORD_FROM_VIEWALL)) {
                                ((MainActivity) mContext).clearPlayerData();
                                ((MainActivity) mContext).setButtonType(type);
                                ((MainActivity) mContext).setPlayerScreenSource(source);
                                ((MainActivity) mContext).goToDetail(targetPath);
                            }else if (type.equals(ButtonType.BROWSE_EPISODES)){
                                // Pending media requests are cancelled before the page fetch so
                                // older responses cannot navigate over this one.
                                OttSDK.getInstance().getMediaManager().cancelAll();
                                // The fetch uses the tapped item's path, not the button tag.
                                OttSDK.getInstance().getMediaManager().getPageContent(path, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
                                    @Override
                                    public void onSuccess(ContentPage response) {
                                        if (mContext == null) return;
                                        // The title is passed as path to performPageNavigation, so
                                        // it becomes the back-stack name and, for content pages,
                                        // the screen title. An empty screen source keeps the
                                        // favourites check there from throwing.
                                        performPageNavigation(mContext, response, response.getPageInfo().getPageType(), path, message, "");
                                    }

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error error) {
                                        // A failed fetch shows the SDK's message as a toast.
                                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else if(type.equals(ButtonType.DELETE_RECORD)){
                                // Deleting a recording refreshes the pager except when
                                // MainActivity's navigation origin is "search".
                                if (mContext != null && mContext instanceof MainActivity && !((MainActivity) mContext).navigationFrom.equalsIgnoreCase("search")) {
                                    ((MainActivity) mContext).refreshPager();
                                }
                            }
                            else if(type.equals(ButtonType.UPGRADE)){
                                ((MainActivity) mContext).getActivePackage(PAYMENT_UPGRADE_PLAN,NAV_FROM_HOME,29);
                            }else if(type.equals(ButtonType.RENT)){
                                // Rent passes the tapped path and home origin in a bundle to a
                                // fixed rent packages path.
                                Bundle bundle = new Bundle();
                                bundle.putString(PAGEPATH, path);
                                bundle.putString(NAV_FROM, NAV_FROM_HOME);
                                ((MainActivity) mContext).launchRentPage("buy/packages-list", 0L, path,null, bundle);
                            }else if(type.equals(ButtonType.SUBSCRIBE)){
                                ((MainActivity) mContext).selectHomeOnPopFromWebView = true;
                                ((MainActivity) mContext).launchWebviewPlansPage("buy/packages-list", NAV_FROM_HOME);
                            }else if(type.equals(ButtonType.WATCH_EPISODE)){
                                ((MainActivity) mContext).clearPlayerData();
                                ((MainActivity) mContext).setButtonType(type);
                                ((MainActivity) mContext).setPlayerScreenSource(source);
                                ((MainActivity) mContext).goToDetail(targetPath);
                            }else if(type.equals(ButtonType.DELETE_RECORD_FROM_VIEWALL)){
                                ((MainActivity) mContext).refreshViewAllData();
                            }
                            else if(type.equals(ButtonType.SIGNIN)){

                                ((MainActivity) mContext).launchSigninPage(false, -1);
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        try{
                        // A dismissed sheet updates state only while the activity is alive, and
                        // any exception here is swallowed so a dismissal can never crash.
                        if (mContext == null || mContext.isFinishing()) return;
                        // Search taps reset the now-playing path when the sheet closes.
                        if (source!= null && source.equalsIgnoreCase("Search_Page") && mContext != null && !mContext.isFinishing() && mContext instanceof MainActivity) {
                            ((MainActivity) mContext).resetNowPlayingPath();
                        }
                        // Favourites taps refresh the favourites list on dismiss, so removals made
                        // from the sheet show up.
                        if (source!= null && source.equalsIgnoreCase("Favourites_Page") && mContext != null && !mContext.isFinishing() && mContext instanceof MainActivity) {
                            ((MainActivity) mContext).refreshFavourites();
                        }
                    } catch (Exception e) {}
                    }
                });

                // The toolbar logo is restored after the sheet is shown if the bottom bar is
                // visible.
                if (mContext != null && mContext instanceof MainActivity) {
                    if (((MainActivity) mContext).isBottomBarVisible()) {
                        ((MainActivity) mContext).enableToolBarLogo(true, "");
                    }
                }
            } else if(card != null && card.getTarget()!=null && card.getTarget().getPageAttributes()!=null && card.getTarget().getPageAttributes().getIsDeeplinking()!=null && card.getTarget().getPageAttributes().getIsDeeplinking().trim().length()>0 && card.getTarget().getPageAttributes().getIsDeeplinking().equalsIgnoreCase("true")){
                // Deep-link routing applies only to cards whose page attributes flag equals
                // "true". Program taps never take this branch.
                NavigationUtils.fetchDeepLinkInfo(mContext, card.getTarget().getPath());
            }
            else {

                // A card with markers goes straight to the player when any marker is of type
                // "special" with value "targetPlayerPage", ignoring case. The card object itself
                // is passed to goToDetail.
                if (card != null && card.getDisplay() != null && card.getDisplay().getMarkers() != null) {
                    // The loop stops at the first matching marker, and without one the card falls
                    // through to the overlay below.
                    boolean isContains = false;
                    for (int i = 0; i < card.getDisplay().getMarkers().size(); i++) {
                        // Marker type and value must be non-null for each marker checked.
                        if (card.getDisplay().getMarkers().get(i).getMarkerType()
                                .equalsIgnoreCase("special") && card.getDisplay().getMarkers().get(i)
                                .getValue()
                                .equalsIgnoreCase("targetPlayerPage")) {
                            isContains = true;
                            break;
                        }
                    }
                    // When the marker matches, the method returns so no overlay is added.
                    if(isContains){

                        ((MainActivity) mContext).setPlayerScreenSource(source);
                        ((MainActivity) mContext).goToDetail(mContent);
                        return;
                    }
                }else {
                    // This branch runs for program taps and for cards without display or markers.
                    // Programs expose a single special marker rather than a list.
                    if(program!= null && program.getDisplay() != null && program.getDisplay().getMarkers() != null && program.getDisplay().getMarkers().getSpecial()!=null && program.getDisplay().getMarkers().getSpecial().getValue().equalsIgnoreCase("targetPlayerPage")) {
                        ((MainActivity) mContext).setPlayerScreenSource(source);
                        ((MainActivity) mContext).goToDetail(mContent);
                        return;
                    }
                }

                // The default route overlays a NavigationFragment exactly as the path-based
                // performItemClickNavigation does.
                Bundle bundle = new Bundle();
                Fragment bottomBarFragment = new NavigationFragment();
                bundle.putString(MENU_ITEM_CODE, path);
                if (source != null) {
                    bundle.putString(SCREENSOURCE, source);
                }
                bottomBarFragment.setArguments(bundle);
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).currentItemtargerPath = path;
                }

                FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                // Same tag and container as the other overlays, so the player and details paths
                // can remove it.
                fragmentManager.beginTransaction().add(R.id.contentframe1, bottomBarFragment, "navigationfragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * The payment-result variant, also sending the purchase code as ORDER_ID and the user id under
     * PACK_ID. The pack id is the request code.
     */
    public static void loadScreenActivityForResult(FragmentActivity mContext, ScreenType type, String path, int packId, String couponCode, String fromCoupon, String purchaseCode, int userId) {
        // Analytics
        trackEvent(type, path);
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, path);
        intent.putExtra(PAYMENT_TYPE, couponCode);
        intent.putExtra(PURCHASE_GATEWAY, fromCoupon);
        // The receiving screen must read the purchase code under ORDER_ID and the user id under
        // PACK_ID.
        intent.putExtra(NavigationConstants.ORDER_ID, purchaseCode);
        intent.putExtra(NavigationConstants.PACK_ID, userId);
        mContext.startActivityForResult(intent, packId);
    }

    /**
     * Opens the web view for result code 101. The title is sent both as "load_fragment" and as
     * NAV_FROM, and an optional message becomes TITLE.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mContext, String title, String webUrl, String message) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("load_fragment", title);
        // Sending the title as NAV_FROM lets the web view report which screen opened it without a
        // separate argument.
        intent.putExtra(NAV_FROM, title);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        if (message != null) {
            intent.putExtra(NavigationConstants.TITLE, message);
        }
        mContext.startActivityForResult(intent, 101);
    }

    /**
     * Delegates with a null message, so no TITLE extra is sent.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mContext, String title, String webUrl) {
        onBoardWebViewNavigationForResult(mContext, title, webUrl, null);
    }

    /**
     * The payment web view for a fragment with a cancel URL. Like the five-argument version, it
     * uses request code 99 and sends "" for null gateway and cancel values.
     */
    public static void onBoardWebViewNavigationForResult(FragmentActivity mContext, String title, String webUrl, String cancelUrl, String purchasedGateway, Fragment fragment) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(ORDERID, title);
        if (webUrl != null) {
            intent.putExtra(WEB_URL, webUrl);
        }
        intent.putExtra(PURCHASE_GATEWAY, purchasedGateway == null ? "" : purchasedGateway);
        // The cancel URL is always present, as "" when none is given.
        intent.putExtra(NavigationConstants.CANCELURL, cancelUrl == null ? "" : cancelUrl);
        fragment.startActivityForResult(intent, 99);
    }

    /**
     * Opens LoadScreenActivity with a full payment context for a result. Each value goes under a
     * fixed key that the receiver must read back. For example, pageUrl travels under CURRENCY and
     * the license time, a long, under PURCHASE_FREE_TRIAL_EXPIRY.
     */
    public static void loadScreenActivityForResult(FragmentActivity mContext, ScreenType type, String catNavFrom, String videoUrl, int requestCode, String orderId, String keyId, long mLicenseTime, List gatWayList, Double amount, String startDate, String pageUrl, String keyWord, String freeTrialText) {
        // Analytics
        trackEvent(type, catNavFrom);
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, catNavFrom);
        intent.putExtra(PAGEPATH, (videoUrl == null) ? "" : videoUrl);
        intent.putExtra(PURCHASE_IDS, orderId);
        // mLicenseTime is stored as a long extra, so it must be read back with a long getter.
        intent.putExtra(PURCHASE_FREE_TRIAL_EXPIRY, mLicenseTime);
        intent.putExtra(PURCHASED_PACKAGES, keyId);
        intent.putExtra(PURCHASE_VALUE, amount);
        intent.putExtra(PURCHASE_DURATION, startDate);
        // pageUrl is sent under CURRENCY and keyWord under PAYMENT_TYPE.
        intent.putExtra(CURRENCY, pageUrl);
        intent.putExtra(PAYMENT_TYPE, keyWord);
        intent.putExtra(PURCHASE_PACK_TYPE, freeTrialText);
        // gatWayList must be an ArrayList of Parcelables, or the cast throws ClassCastException.
        intent.putParcelableArrayListExtra(PURCHASE_GATEWAY, (ArrayList<? extends Parcelable>) gatWayList);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * The second dispatcher for screen changes. Onboarding and payment screens replace
     * layout_frame, while favourites, filter, purchased items, offline videos and settings go into
     * contentframe and hide the bottom bar. A null type or a type without a case does nothing.
     */
    public static void onBoardNavigation(FragmentActivity mContext, ScreenType type, Bundle bundle) {
        // The type is logged before the null check, so a null type still logs "null".
        CustomLog.d("screen type", type + "");
        if (type != null) {
            switch (type) {
                // SIGNIN shows NewLoginFragment with the bundle when one is given.
                case SIGNIN:
                    SignInFragment fragment1 = new SignInFragment();
                    Fragment newLoginFragment = new NewLoginFragment();
                    if (bundle != null) {
                        newLoginFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, newLoginFragment, "signin").addToBackStack("sign_in").commitAllowingStateLoss();
                    break;
                // SIGNUP also shows NewLoginFragment, but under the "signup" tag and back-stack
                // name. The SignupFragment instance is never shown.
                case SIGNUP:
                    SignupFragment fragment = new SignupFragment();
                    Fragment newLoginFragment1 = new NewLoginFragment();
                    if (bundle != null) {
                        newLoginFragment1.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, newLoginFragment1, "signup").addToBackStack("sign_up").commitAllowingStateLoss();
                    break;
                // Unlike the other overload, the payment-main screen receives the bundle here.
                case PAYMENTS_MAIN:
                case PACKAGES_MAIN:
                    Fragment mainFragment = new PaymentMainFragment();
                    if (bundle != null) {
                        mainFragment.setArguments(bundle);

                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, mainFragment, "paymentsmainfragment").addToBackStack("paymentsmainfragment").commitAllowingStateLoss();
                    break;
                case USER_PROFILE:
                    Fragment fragment11 = new UserProfileFragment();
                    if (bundle != null) {
                        fragment11.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment11, "userprofile").addToBackStack("userprofile").commitAllowingStateLoss();
                    break;
                case PAYMENTS:
                    Fragment fragment12 = new NewPackageFragment();
                    if (bundle != null) {
                        fragment12.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment12, "packagefragment").addToBackStack("packagefragment").commitAllowingStateLoss();
                    break;

                case VIEW_LANGUAGES:
                    Fragment languageFragment = new LanguageFragment();
                    if (bundle != null) {
                        languageFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, languageFragment, "languages").addToBackStack("languages").commitAllowingStateLoss();
                    break;

                // The filter screen lives in contentframe. An existing filter is removed first,
                // but only when the fragment in contentframe is a GridFragment.
                case FILTER_CONTENT:
                    if (mContext.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && mContext.getSupportFragmentManager().findFragmentByTag("contentfilter") != null) {
                        mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("contentfilter")).commitAllowingStateLoss();
                    }
                    // The bottom bar is hidden for the full-screen filter.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).showBottomBar(false);
                    }
                    Preferences preferences = Preferences.instance(mContext);
                    AppManager applicationManager = ApiUtils.Companion.getUtilApplicationManager(mContext);
                    // On the first app open every network code is stored as a subscribed content partner
                    if (preferences.getBooleanPreferenceDefaultTrue("IS_FIRST_TIME_APP_OPEN")) {
                        // The first filter visit with a non-empty network list clears the
                        // first-open flag and stores the codes.
                        if (applicationManager.getNetworkList() != null && applicationManager.getNetworkList().size() > 0) {
                            // The flag is cleared only when the network list is non-empty. A null
                            // or empty list stores "" and keeps the flag, so the next visit tries
                            // again.
                            preferences.setBooleanPreference("IS_FIRST_TIME_APP_OPEN", Boolean.FALSE);
                            // Every code is prefixed with a comma. For codes A and B the builder
                            // holds ",A,B", the leading comma is dropped and "A,B" is stored.
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < applicationManager.getNetworkList().size(); i++) {
                                builder.append(",");
                                builder.append(applicationManager.getNetworkList().get(i).getCode());
                            }
                            String partners;
                            if (builder.toString().startsWith(",")) {
                                partners = builder.substring(1, builder.length());
                            } else {
                                partners = "";
                            }
                            if (builder.toString().endsWith(",")) {
                                partners = builder.substring(0, builder.length() - 1);
                            }
                            // Only a non-empty joined string is saved, so the previous stored
                            // value stays when the joined result is empty.
                            if (partners != null && !partners.equalsIgnoreCase("") && partners.length() > 0) {
                                preferences.setStringPreference("SUBSCRIBED_CONTENT_PARTNERS", partners);
                            }
                        } else {
                            // With no networks the subscribed-partners preference is cleared to
                            // "".
                            preferences.setStringPreference("SUBSCRIBED_CONTENT_PARTNERS", "");
                        }
                    }
                    // The filter fragment is shown after the preference is settled, so it can read
                    // the stored partners.
                    Fragment fragment3 = new NewContentFilterFragment();
                    if (bundle != null) {
                        fragment3.setArguments(bundle);
                    }
                    // The filter replaces contentframe under the tag "contentfilter", which the
                    // removal check above looks for.
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, fragment3, "contentfilter").addToBackStack("contentfilter").commitAllowingStateLoss();
                    break;
                // Favourites are shown by a GridFragment in contentframe. An existing favourites
                // grid is removed first when the current contentframe fragment is a grid.
                case FAVOURITES:
                    if (mContext.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && mContext.getSupportFragmentManager().findFragmentByTag("favourites") != null) {
                        mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("favourites")).commitAllowingStateLoss();
                    }
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).showBottomBar(false);
                    }
                    Fragment favouritesFragment = new GridFragment();
                    if (bundle != null) {
                        favouritesFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, favouritesFragment, "favourites").addToBackStack("favourites").commitAllowingStateLoss();
                    break;
                // Purchased items use the same grid and removal pattern under the tag
                // "purchasedItem".
                case PURCHASED_ITEMS:
                    if (mContext.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && mContext.getSupportFragmentManager().findFragmentByTag("purchasedItem") != null) {
                        mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("purchasedItem")).commitAllowingStateLoss();
                    }
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).showBottomBar(false);
                    }
                    Fragment purchasedItemFragment = new GridFragment();
                    if (bundle != null) {
                        purchasedItemFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, purchasedItemFragment, "purchasedItem").addToBackStack("purchasedItem").commitAllowingStateLoss();
                    break;
                // Offline videos use OfflineDownloadListFragment under the tag "offlindownload",
                // with the same removal guard.
                case OFFLINE_VIDEO:
                    if (mContext.getSupportFragmentManager().findFragmentById(R.id.contentframe) instanceof GridFragment && mContext.getSupportFragmentManager().findFragmentByTag("offlindownload") != null) {
                        mContext.getSupportFragmentManager().beginTransaction().remove(mContext.getSupportFragmentManager().findFragmentByTag("offlindownload")).commitAllowingStateLoss();
                    }
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).showBottomBar(false);
                    }
                    // The offline list gets the bundle only when one is given.
                    Fragment fragment8 = new OfflineDownloadListFragment();
                    if (bundle != null) {
                        fragment8.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, fragment8, "offlindownload").addToBackStack("offlindownload").commitAllowingStateLoss();
                    break;
                // The profile screens replace layout_frame with the bundle when given, unlike the
                // other overload.
                case USER_PROFILES:
                    Fragment fragment9 = new ProfilesFragment();
                    if (bundle != null) {
                        fragment9.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment9, "userprofiles").addToBackStack("userprofiles").commitAllowingStateLoss();
                    break;
                case CREATE_USER_PROFILES:
                    Fragment fragment10 = new CreateProfilesFragment();
                    if (bundle != null) {
                        fragment10.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment10, "createuserprofiles").addToBackStack("createuserprofiles").commitAllowingStateLoss();
                    break;
                case FORGOT_PIN:
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, new ForgotPinFragment(), "forgotpin").addToBackStack("createuserprofiles").commitAllowingStateLoss();
                    break;
                // Video quality and app settings hide both the bottom bar and the toolbar logo
                // before replacing contentframe.
                case VIDEO_QUALITY:
                    if (mContext != null && mContext instanceof MainActivity) {
                        ((MainActivity) mContext).showBottomBar(false);
                        ((MainActivity) mContext).enableToolBarLogo(false, "");
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, new VideoQualityFragment(), "VideoQuality").addToBackStack("VideoQuality").commitAllowingStateLoss();
                    break;
                // App settings use the tag "App Settings", which includes a space and doubles as
                // the back-stack name.
                case APP_SETTINGS:
                    if (mContext != null && mContext instanceof MainActivity) {
                        ((MainActivity) mContext).showBottomBar(false);
                        ((MainActivity) mContext).enableToolBarLogo(false, "");
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.contentframe, new AppSettingsFragment(), "App Settings").addToBackStack("App Settings").commitAllowingStateLoss();
                    break;
                // The payment screens from here on replace layout_frame, each with its own tag and
                // back-stack name and the bundle when given.
                case GIFTPACK_SCREEN:
                    Fragment packFragment = new PayForOthersFragment();
                    if (bundle != null) {
                        packFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, packFragment, "gifgpack").addToBackStack("gifgpack").commitAllowingStateLoss();
                    break;
                // The payment status screen uses the tag "mobilepay".
                case PAYMENT_STATUS_SCREEN:
                    Fragment paymentFragment = new PaymentStatusFragment();
                    if (bundle != null) {
                        paymentFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, paymentFragment, "mobilepay").addToBackStack("mobilepay").commitAllowingStateLoss();
                    break;
                case EMAILPAYMENT:
                    Fragment emailPaymentFragment = new PaymentEmailFragment();
                    if (bundle != null) {
                        emailPaymentFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, emailPaymentFragment, "emailpay").addToBackStack("emailpay").commitAllowingStateLoss();
                    break;
                case CARDPAYMENT:
                    Fragment cardPaymentFragment = new CardPaymentFragment();
                    if (bundle != null) {
                        cardPaymentFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, cardPaymentFragment, "ccdetails").addToBackStack("ccdetails").commitAllowingStateLoss();
                    break;
                case PAYMENT_GATEWAYS_SCREEN:
                    Fragment selectedPackagesFragment = new SelectedPackagesFragment();
                    if (bundle != null) {
                        selectedPackagesFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, selectedPackagesFragment, "AddNewCardFragment").addToBackStack("AddNewCardFragment").commitAllowingStateLoss();
                    break;
                case ADD_NEWCARD:
                    AddNewCardFragment addCardFragment = new AddNewCardFragment();
                    if (bundle != null) {
                        addCardFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, addCardFragment, "AddNewCardFragment").addToBackStack("AddNewCardFragment").commitAllowingStateLoss();
                    break;
                case SAVED_CARDS:
                    SavedCardsFragment savedCardsFragment = new SavedCardsFragment();
                    if (bundle != null) {
                        savedCardsFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, savedCardsFragment, "SavedCardsFragment").addToBackStack("SavedCardsFragment").commitAllowingStateLoss();
                    break;
                case STRIPE:
                    StripeCardFragment stripeCardFragment = new StripeCardFragment();
                    if (bundle != null) {
                        stripeCardFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, stripeCardFragment, "stripefragment").addToBackStack("stripefragment").commitAllowingStateLoss();
                    break;
                // The new payment web view screen is another layout_frame replacement that
                // receives the bundle.
                case PAYMENT_NEW_WEBVIEW:
                    PaymentNewGatewaysFragment paymentNewGatewaysFragment = new PaymentNewGatewaysFragment();
                    if (bundle != null) {
                        paymentNewGatewaysFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, paymentNewGatewaysFragment, "paymentnewgatewaysfragment").addToBackStack("paymentnewgatewaysfragment").commitAllowingStateLoss();
                    break;
                case PAYPAL_PAYMENT:
                    PayPalPaymentFragment payPalPaymentFragment = new PayPalPaymentFragment();
                    if (bundle != null) {
                        payPalPaymentFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, payPalPaymentFragment, "PayPalPaymentFragment").addToBackStack("PayPalPaymentFragment").commitAllowingStateLoss();
                    break;
                case PAYMENT_ORDER_SUMMARY:
                    Fragment orderSummaryFragment = new NewOrderSummaryFragment();
                    if (bundle != null) {
                        orderSummaryFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, orderSummaryFragment, "orderSummaryfragment").addToBackStack("orderSummaryfragment").commitAllowingStateLoss();
                    break;
                // The full-screen image and questions screens are added rather than replaced, so
                // the screen beneath stays attached.
                case FULL_IMAGE_VIEW_SCREEN:
                    Fragment fullImagScreeneFragment = new FullScreenImageFragment();
                    if (bundle != null) {
                        fullImagScreeneFragment.setArguments(bundle);
                    }
                    // Adding keeps the previous fragment alive, so closing the image returns to it
                    // unchanged.
                    mContext.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, fullImagScreeneFragment, "FullScreenImageFragment").addToBackStack("FullScreenImageFragment").commitAllowingStateLoss();
                    break;
                // MyQuestionFragment is also added on top with the bundle.
                case MY_QUESTIONS:
                    Fragment faqFragment = new MyQuestionFragment();
                    if (bundle != null) {
                        faqFragment.setArguments(bundle);
                    }
                    mContext.getSupportFragmentManager().beginTransaction().add(R.id.layout_frame, faqFragment, "MyQuestionFragment").addToBackStack("MyQuestionFragment").commitAllowingStateLoss();
                    break;
                // The barcode scanner case only asks MainActivity to register for scan results and
                // adds no fragment.
                case BARCODE_SCANNER:
                    if (mContext != null && mContext instanceof MainActivity) {
                        ((MainActivity) mContext).registerForScanResult();
                    }
                    break;
            }
        }
    }

    /**
     * Same partner-app launch as the six-argument overload with two differences. An installed app
     * always receives a package-bound ACTION_VIEW when the code is non-blank, and for one fixed
     * package a non-blank a1ContentCode replaces the content code.
     */
    public static void startNewActivity(Context context, String contentCode, String contentType, int requestCode, String currentPath, String partnerCode, String a1ContentCode) {
        CustomLog.e("startNewActivity:DeepLink", contentCode + " " + contentType);

        if (contentCode == null) return;
        sendClickData(currentPath);
        String packageName = "";

        List<Networks> networksList = ApiUtils.Companion.getUtilApplicationManager(context).getNetworkList();
        if (networksList != null) {
            for (int i = 0; i < networksList.size(); i++) {
                if (networksList.get(i).getCustomAttributes().getPartnerCode() != null && networksList.get(i).getCustomAttributes().getPartnerCode().trim().length() > 0 && networksList.get(i).getCustomAttributes().getPartnerCode().equalsIgnoreCase(partnerCode)) {
                    packageName = networksList.get(i).getDeeplinkInfo();
                }
            }
        }
        OttLog.error("TAG DeepLink ", " Content Code :: " + contentCode);
        OttLog.error("TAG DeepLink ", " Package Name :: " + packageName);
        if (packageName != null && !packageName.isEmpty() && context != null) {
            // A null launch intent again means the package is not installed and leads to the store
            // page.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
            } else if (!contentCode.trim().isEmpty()) {
                // Unlike the six-argument overload, every installed package here gets a fresh
                // package-bound view intent.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(packageName);
                if (context instanceof MainActivity) {
                    currentPath = ((MainActivity) context).currentItemtargerPath;
                }
                if (partnerCode != null && partnerCode.contains("sonyliv")) {
                    contentCode = contentCode + "&redirectionApi=" + "watcho:///" + currentPath;
                }
                // The replacement happens after the redirection parameter step, so for that fixed
                // package any appended parameter is discarded.
                if (packageName.equalsIgnoreCase("com.viewlift.hoichoi")) {
                    // A blank a1ContentCode keeps the original content code, so fetchDeepLinkInfo
                    // responses without a URL still launch with the content code.
                    if (a1ContentCode != null && a1ContentCode.trim().length() > 0) {
                        contentCode = a1ContentCode;
                    }
                }
                OttLog.error("TAG DeepLink ", " Content Code hoi:: " + contentCode);
                // The chosen code becomes the view intent's data.
                intent.setData(Uri.parse(contentCode));
            } else {
                if (context instanceof MainActivity) {
                    currentPath = ((MainActivity) context).currentItemtargerPath;
                }
                if (partnerCode != null && partnerCode.contains("sonyliv")) {
                    contentCode = contentCode + "&redirectionApi=" + "watcho:///" + currentPath;
                }
                // A blank code keeps the plain launch intent and passes the code and optional type
                // as extras, the same as the six-argument overload.
                intent.putExtra("contentCode", contentCode);
                if (contentType != null) {
                    OttLog.error("TAG DeepLink ", " Content Type :: " + contentType);
                    intent.putExtra("contentType", contentType);
                }
            }

            try {
                OttLog.error("TAG DeepLink ", " Content Code :: " + contentCode);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                CustomLog.e("activityNotFoundOnDeepLinking", e.getMessage());
                Toast.makeText(context, "Google Playstore app not available", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens LoadScreenActivity with the purchase item under the key "purchaseItem". A null page
     * path is sent as "".
     */
    public static void loadScreenActivityForResult(FragmentActivity mContext, ScreenType type, String path, String pagePath, int requestCode, PaymentsFragment.PurchaseItem purchseItem) {
        // Analytics
        trackEvent(type, path);
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, path);
        intent.putExtra(PAGEPATH, (pagePath == null) ? "" : pagePath);
        // The purchase item is put as an extra, so it must be Parcelable or Serializable.
        intent.putExtra("purchaseItem", purchseItem);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes flags for opening from details and for transactional packs along with the page path.
     */
    public static void loadScreenActivityForResult(FragmentActivity mContext, ScreenType type, String path, String pagePath, int requestCode, boolean fromDetails, boolean isTransactionalPack) {
        // Analytics
        trackEvent(type, path);
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, path);
        // Both flags go as booleans, so the receiver reads false when they are absent.
        intent.putExtra(FROM_DETAILS, fromDetails);
        intent.putExtra(TRANSACTIONALPACK, isTransactionalPack);
        intent.putExtra(PAGEPATH, (pagePath == null) ? "" : pagePath);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the previous overload plus an item map under ITEM. The event is tracked before the
     * null-activity return, so analytics record a launch that never happens.
     */
    public static void loadScreenActivityForResult(FragmentActivity activity, ScreenType type, String path, String pagePath, int requestCode, boolean fromDetails, boolean isTransactionalPack, HashMap item) {
        // Analytics
        trackEvent(type, path);
        // The null check comes after tracking, so a null activity records the event and then
        // returns without a launch.
        if (activity == null) return;
        Intent intent = new Intent(activity, LoadScreenActivity.class);
        intent.putExtra(SCREEN_TYPE, type);
        intent.putExtra(NAV_FROM, path);
        intent.putExtra(FROM_DETAILS, fromDetails);
        intent.putExtra(TRANSACTIONALPACK, isTransactionalPack);
        intent.putExtra(PAGEPATH, (pagePath == null) ? "" : pagePath);
        // HashMap is Serializable, so the map travels as a Serializable extra.
        intent.putExtra(ITEM, item);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * List screen
     *
     * @param mContext
     * @param type
     * @param activePackagesResponse
     * @param catNavFrom
     * @param requestCode
     * @param streamPollKey
     */
    public static void loadScreenActivityForResult(FragmentActivity mContext, ListType type, List activePackagesResponse, String catNavFrom, int requestCode, String streamPollKey) {
        // Launches the list screen. A result is requested only when opened from the player, and
        // otherwise the screen is started without one. catNavFrom must be non-null, because it is
        // compared.
        Intent intent = new Intent(mContext, LoadScreenActivity.class);
        // The "listType" flag tells LoadScreenActivity to show a list rather than a screen type.
        intent.putExtra("listType", true);
        intent.putExtra(LIST_TYPE, type);
        intent.putExtra(NAV_FROM, catNavFrom);
        intent.putExtra("streamPollKey", streamPollKey);
        intent.putParcelableArrayListExtra("activePackagesResponse", (ArrayList<? extends Parcelable>) activePackagesResponse);
        // Only player origins wait for a result, so the player can react when the list closes.
        if (catNavFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_PLAYER)) {
            mContext.startActivityForResult(intent, requestCode);
        } else {
            mContext.startActivity(intent);
        }

    }

    /**
     * Routes a path tap. The target path is recorded for reco events and the toolbar logo is
     * hidden, then the path is tested in order: http, payments, flexi, sign-up, sign-in, .html,
     * activate, menu match, and finally an overlay. mContext must be a MainActivity, because it is
     * cast before the null check.
     */
    public static void performItemClickNavigation(FragmentActivity mContext, final String path) {
        Preferences.instance(mContext);
        // The logged user is read once up front and decides only the activate branch.
        User respUser = OttSDK.getInstance().getPreferenceManager().getLoggedUser();
        {
            // The target path is recorded before any routing, so it is kept even for paths that
            // open external apps.
            MyRecoManager.getInstance().setTargetPath(path);
            Bundle bundle = new Bundle();
            ((MainActivity) mContext).enableToolBarLogo(false, "");

            if (mContext == null) return;
            boolean menuClick = false;
            String menuCode = "";
            // A null menu list counts as empty, so menu matching never happens.
            List<Menu> menus = ((MainActivity) mContext).mMenuList;
            int menuSize;
            if (menus != null) {
                menuSize = menus.size();
            } else {
                menuSize = 0;
            }
            // There is no break, so the last matching menu entry provides the code.
            for (int i = 0; i < menuSize; i++) {
                if (path.equalsIgnoreCase(String.valueOf(((MainActivity) mContext).mMenuList.get(i).getTargetPath()))) {
                    menuCode = String.valueOf(((MainActivity) mContext).mMenuList.get(i).getCode());
                    menuClick = true;
                }
            }
            // The http check runs first, so an http URL containing "plans" still opens as a URL.
            if (path.startsWith("http")) {
                // isEPGInternal is a one-shot flag. It sends a single URL to the in-app web view
                // and is cleared here so the next URL goes to the browser.
                if (OTTApplication.isEPGInternal) {
                    OTTApplication.isEPGInternal = false;
                    ((MainActivity) mContext).selectHomeOnPopFromWebView = true;
                    if (((MainActivity) mContext).isBottomBarVisible()) {
                        ((MainActivity) mContext).enableToolBarLogo(true, "");
                    }
                    ((MainActivity) mContext).launchWebview(path, mContext.getResources().getString(R.string.AppName));
                } else {
                    // On API 31 (Android 12) and above URLs open in a Custom Tab, and on older
                    // versions in any ACTION_VIEW handler.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        cctBrowser(mContext, path, false);
                    } else {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                    }
                }
            } else if (path.contains("package") || path.contains("pricing") || path.contains("plans") || path.contains("plans/list")) {
                // These are all substring tests, so "packages/list" or "buy-plans" match and open
                // the plans web view with the path.
                launchPaymentsFragment(mContext, path);
            } else if (path.contains("flexi")) {
                launchFlexiPlansPage(mContext);
            } else if (path.contains("signup")) {
                launchSignUpFragment(mContext);
            } else if (path.contains("signin")) {
                launchSignInFragment(mContext);
            } else if (path.contains(".html")) {
                // Local .html pages open in a Custom Tab, which launches only URIs containing
                // "http", so a path without it opens nothing.
                cctBrowser(mContext, path, false);
            } else if (path.contains("activate")) {
                // The deep-link flags are set before the login check, so after sign-in
                // ClientConfiguration still holds the activation path.
                ClientConfiguration.isFromDeeplink = true;
                ClientConfiguration.activateDeviceTargetPath = path;
                // Activation runs directly for logged-in users. Others go to sign-in.
                if (respUser != null) {
                    launchActivateDeviceFragment(mContext, path);
                } else {
                    launchSignInFragment(mContext);
                }
            } else if (menuClick) {
                ((MainActivity) mContext).updateMenutab(menuCode);
            } else {
                // Paths matching nothing above open the NavigationFragment overlay.
                Fragment bottomBarFragment = new NavigationFragment();
                bundle.putString(MENU_ITEM_CODE, path);
                bottomBarFragment.setArguments(bundle);
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).currentItemtargerPath = path;
                }

                FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                // Same tag, container and no-back-stack commit as the other overlays.
                fragmentManager.beginTransaction().add(R.id.contentframe1, bottomBarFragment, "navigationfragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Shows the forgot-password, reset, update-password and language screens by type. Any other
     * type does nothing.
     */
    public static void onBoardNavigation(FragmentActivity mContext, ScreenType type, String reqId, boolean forgotOtp, boolean isUserVerification, int onBoardingRegId, Integer resendCount, String emailId) {

        // The checks compare enum identity, so a null type falls through every branch without
        // error.
        if (type == ScreenType.OTP_VERIFY) {
            mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, ForgotOTPVerification.newInstance(type, reqId, onBoardingRegId, isUserVerification, resendCount), "ForgotOTPVerification").addToBackStack("ForgotOTPVerification").commitAllowingStateLoss();
        } else if (type == ScreenType.RESET_PASSWORD) {
            mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, ResetPasswordFragment.newInstance(type, reqId, onBoardingRegId, isUserVerification, resendCount), "resetpwd").addToBackStack("resetpasswd").commitAllowingStateLoss();
        } else if (type == ScreenType.SUCCESS_RESET_PASSWORD) {
            mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, SuccessResetPasswordFragment.newInstance(type, reqId, onBoardingRegId, isUserVerification, resendCount,emailId), "successresetpwd").addToBackStack("successresetpwd").commitAllowingStateLoss();
        } else if (type == ScreenType.UPDATE_PASSWORD) {
            mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, UpdatePasswordFragment.newInstance(type, reqId), "updatepwd").addToBackStack("updatepwd").commitAllowingStateLoss();
        } else if (type == ScreenType.VIEW_LANGUAGES) {
            mContext.getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, LanguageFragment.newInstance(type, forgotOtp, isUserVerification), "languages").addToBackStack("languages").commitAllowingStateLoss();
        }


    }

}
