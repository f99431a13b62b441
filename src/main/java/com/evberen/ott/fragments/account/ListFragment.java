package com.evberen.ott.fragments.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evberen.ott.MainActivity;
import com.evberen.ott.OTTApplication;
import com.evberen.ott.R;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.adapters.RecyclerViewAdapter;
import com.evberen.ott.analytics.AnalyticsManager;
import com.evberen.ott.analytics.AnalyticsUtils;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.enums.DialogType;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.PageType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.BaseFragment;
import com.evberen.ott.interfaces.DialogListener;
import com.evberen.ott.interfaces.ErrorCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.player.offlinedownload.OfflineDownloadData;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.ChromeCastUtils;
import com.evberen.ott.utils.Configurations;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.NetworkUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.UiUtils;
import com.evberen.ott.utils.Utils;
import com.evberen.ott.utils.UtilsBase;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Application.AppManager;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.user.ActiveStreamSessions;
import com.evberen.ottsdk.model.user.Configs;
import com.evberen.ottsdk.rest.network.RestAdapter;
import com.evberen.ottsdk.utils.DeviceUtils;
import com.evberen.ottsdk.utils.OttLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs inside either MainActivity or LoadScreenActivity, and many steps branch on which host is
 * present. The fields below carry state from one lifecycle callback to the next: arguments parsed
 * in onAttach, views bound in onCreateView, and the last tapped ScreenType read in onResume.
 */
public class ListFragment extends BaseFragment {
    /**
     * Argument key for the ListType. onAttach switches on the value read under this key, so a
     * fragment built without it has a null type and cannot pass that switch.
     */
    private static final String TYPE = "type";
    private RecyclerView recyclerView;
    private ProgressBar mProgressBar;
    private Activity mactivity;
    private FragmentCallback fragmentCallback;
    private Resources resources;
    private String title = "";
    private String navFrom = "";
    private TextView versionTextView, devicedetails_textView;
    private RelativeLayout versionInfoLayout;
    private ScreenType screenType;
    /**
     * Never updated in place: each reload makes a new adapter, attaches it to recyclerView and
     * sets the click listener on it again.
     */
    RecyclerViewAdapter mAdapter;
    private TextView user_name;
    private ImageView userIcon;
    private ImageView rightArrow;
    private LinearLayout userProfilesLayout;
    private String userName = "";
    /**
     * Set to true when SignOutButton starts a logout and back to false in either logout callback;
     * onCreateView also resets it so a rebuilt view starts out idle.
     */
    public boolean signoutInProgress = false;
    /**
     * Holds the active packages passed in the arguments, later refilled in place by
     * getActivePlans. When it is non-empty, the ACCOUNT_MENU list and logOut's adapter are given
     * its first element instead of the logged user.
     */
    List activePackagesResponses = new ArrayList<>();
    private TextView userIconText;
    private AppCompatButton SignOutButton;
    /**
     * Key handed to getActiveStreamSessions. When the arguments carry an empty value and the host
     * is MainActivity, onAttach replaces it with the activity's own key.
     */
    private String streamPollKey = "";
    /**
     * Copies only three keys from the caller's bundle. Bundle getters return null for a missing
     * key, so a bundle without "streamPollKey" still stores that key with a null value; onAttach
     * then finds containsKey true and sets streamPollKey to null, which skips the empty-key
     * fallback to MainActivity. A null bundle stores only the type.
     */
    public static ListFragment newInstance(ListType type, Bundle bundle) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        if (bundle != null) {
            args.putParcelableArrayList("activePackagesResponse", bundle.getParcelableArrayList("activePackagesResponse"));
            args.putString(NavigationConstants.NAV_FROM, bundle.getString(NavigationConstants.NAV_FROM));
            args.putString("streamPollKey", bundle.getString("streamPollKey"));
        }
        args.putSerializable(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private ListType type;
    List activePackagesResponse = new ArrayList<>();
    /**
     * Reads the arguments and derives the toolbar title. It runs before onCreateView, so type,
     * navFrom, streamPollKey and the package list are all ready when the first loadData call needs
     * them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        // Both host activities expose hideKeyBoard; onResume repeats this so the keyboard is
        // closed both on first attach and on each return to this screen.
        if(getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideKeyBoard();
            } else if (getActivity() instanceof LoadScreenActivity) {
                ((LoadScreenActivity) getActivity()).hideKeyBoard();
            }
        }

        // The host must implement FragmentCallback, otherwise this cast throws a
        // ClassCastException. onResume uses the callback to set the toolbar title.
        this.fragmentCallback = (com.evberen.ott.interfaces.FragmentCallback) activity;
        this.resources = activity.getResources();
        if (getArguments() != null) {
            this.type = (ListType) getArguments().getSerializable(TYPE);
            // The list from the arguments replaces the empty default. If the caller's bundle had
            // no list, getParcelableArrayList gives null here, which is why the hand-off below
            // checks for null first.
            if(getArguments().containsKey("activePackagesResponse")) {
                this.activePackagesResponses = getArguments().getParcelableArrayList("activePackagesResponse");
            }

            // Stores the list on the LoadScreenActivity host only when it is non-empty.
            // itemClickListener later reads the activity's copy, not this field, to forward the
            // packages into the ACTIVE_PACKAGES screen.
            if(getActivity() instanceof LoadScreenActivity) {
                if(activePackagesResponses  != null && activePackagesResponses.size() > 0)
                    ((LoadScreenActivity) getActivity()).activePackagesResponse = activePackagesResponses;

            }

            if(getArguments().containsKey(NavigationConstants.NAV_FROM)) {
                this.navFrom = getArguments().getString(NavigationConstants.NAV_FROM);
            }

            if(getArguments().containsKey("streamPollKey")) {
                this.streamPollKey = getArguments().getString("streamPollKey");
            }

            // Empty-key fallback: a blank key ("" or spaces) is replaced by MainActivity's stream
            // poll key. A null key from the arguments fails the first test and stays null.
            if(streamPollKey != null && streamPollKey.trim().length() == 0 && getActivity() != null && getActivity() instanceof MainActivity) {
               this.streamPollKey = ((MainActivity)getActivity()).getStreamPollKey();
            }

        }

        // Kept so asynchronous SDK callbacks and adapters have an Activity reference; those
        // callbacks still check getActivity() for null before touching the UI.
        mactivity = getActivity();

        // Only these six types get a title. Other types such as MAIN_MENU keep the empty default,
        // so onResume's non-blank check never calls setTitle for them. onPause and onResume
        // compare title against the profile-information string to recognise PROFILE_MENU.
        switch (type) {
            case PROFILE_MENU:
                title = resources.getString(R.string.profile_information);
                break;
            case ACCOUNT_MENU:
                title = resources.getString(R.string.my_account);
                break;
            case SETTINGS_MENU:
                title = "Settings";
                break;
            case INFO_MENU:
                title = resources.getString(R.string.info);
                break;
            case ACTIVE_SCREEN:
                title = "Active Screens";
                break;
            case HELP_OPTIONS:
                title = resources.getString(R.string.help);
                break;
        }


    }

    /**
     * Upper-cases only the first character and leaves the rest as it is; for example "active
     * screens" becomes "Active screens". An empty string makes substring(0, 1) throw, and null
     * throws a NullPointerException.
     */
    public static String capitaliseOnlyFirstLetter(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Header shown above the list that opens sign-in when there is no logged user; updateLoginView
     * hides it whenever a menu finishes loading.
     */
    private RelativeLayout accountHeaderLayout;

    /**
     * Shared click handler for every adapter this fragment builds. The item's payload object is a
     * string that ScreenType.getType maps to a ScreenType, and that screenType is kept in the field so
     * onResume can decide what to refresh after returning.
     */
    MainActivity.ItemClickListener itemClickListener = new MainActivity.ItemClickListener() {
        @Override
        public void onClick(View view, int position, Object object, int navigationType) {
            // Only the ACTIVE_PACKAGES branch uses this bundle. It carries the
            // LoadScreenActivity's copy of the package list, and only when that copy is non-empty.
            Bundle bundle = new Bundle();
            if(getActivity() instanceof LoadScreenActivity) {
                if (((LoadScreenActivity)getActivity()).activePackagesResponse != null && ((LoadScreenActivity)getActivity()).activePackagesResponse.size() > 0)
                    bundle.putParcelableArrayList("activePackagesResponse", (ArrayList<? extends Parcelable>) ((LoadScreenActivity)getActivity()).activePackagesResponse);
            }

            // The adapter's item payload must be a String, or this cast throws. Storing the result
            // in the field, not a local, is what lets onResume pick the refresh to run after the
            // launched screen closes.
            screenType = ScreenType.getType((String) object);

            // Preferences, configs and the preference manager are looked up afresh on each click
            // so that branches see current values; configs or the preference manager may be null,
            // and only some branches check for that.
            Preferences preferences = Preferences.instance(getActivity());
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(getActivity());
            PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(getActivity());
            if (screenType != null) {
                switch (screenType) {
                    case ACCOUNT:

                        AnalyticsUtils.getInstance().trackEventForCleverTap("Account Settings", AnalyticsManager.getInstance().generatePlansDataMap(false));

                        // Defaults to empty, so when configs or the site URL is missing the result
                        // below starts with "/sso/manage?ut=" and has no host.
                        String siteUrl = "";
                        if(configs != null) {
                            if(configs.getSiteURL() != null) {
                                siteUrl = configs.getSiteURL();
                            }
                        }

                        if (getActivity() != null) {

                            // Tells onResume to refetch the active plans after the web page
                            // returns, since the account page can change them.
                            if (getActivity() instanceof LoadScreenActivity) {
                                ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh = true;
                            }

                            if(preferenceManager!= null) {
                                String sessionId = "";
                                if(preferenceManager.getSessionId() != null) {
                                    sessionId = preferenceManager.getSessionId();
                                }

                                // Builds a key===value list joined by &&&: the device unique id
                                // (empty if null), the session id (empty if null), and the device
                                // id from getYuppDeviceId. launchWebviewForUsrProfiles builds the
                                // same token with extra pairs.
                                String token = "bi===" + (preferenceManager.getDeviceUniqueId() != null ? preferenceManager.getDeviceUniqueId() : "")
                                        + "&&&si===" + sessionId
                                        + "&&&ci===" + preferenceManager.getYuppDeviceId();

                                token = token + "&&&redirect===settings";

                                // NO_WRAP keeps the Base64 text on one line. Base64 output can
                                // contain '+', '/' and '=', which URLEncoder turns into %2B, %2F
                                // and %3D so the value survives as the ut query parameter.
                                String base64 = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
                                try {
                                    base64 = URLEncoder.encode(base64, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Joins without a doubled slash: a site URL that ends in "/" gets
                                // "sso/manage?ut=" plus the token, any other value gets
                                // "/sso/manage?ut=" plus the token.
                                if(siteUrl.endsWith("/")){
                                    siteUrl = siteUrl + "sso/manage?ut=" + base64;
                                }else {
                                    siteUrl = siteUrl + "/sso/manage?ut=" + base64;
                                }

                                NavigationUtils.onBoardWebViewNavigationForResult(getActivity(), NavigationConstants.NAV_ACCOUNT, siteUrl);
                            }else {
                                // Reached only when the preference manager is null, because the
                                // token cannot be built without its ids.
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();

                            }
                        }

                        break;
                    case USER_PROFILE:

                        Bundle args = new Bundle();
                        args.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                        args.putString(NavigationConstants.TITLE, NavigationConstants.NAV_FROM_SETTINGS);

                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.USER_PROFILE, args);
                        break;

                    case MY_PROFILE:

                        // Opens the profile menu list in a new screen for a result. On return,
                        // onResume reloads SETTINGS_MENU when the host is MainActivity and
                        // MY_PROFILE was the last screenType.
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.PROFILE_MENU, activePackagesResponse,
                                NavigationConstants.NAV_FROM_SETTINGS, 29, "");

                        break;
                    case TRANSACTIONS:
                        NavigationUtils.onBoardNavigation(getActivity(), null, ScreenType.TRANSACTIONS);
                        break;
                    case ACTIVE_PACKAGES:
                        NavigationUtils.onBoardNavigation(getActivity(), bundle, ScreenType.ACTIVE_PACKAGES);
                        break;
                    case PROFILE_EMAIL:

                        // Email and mobile changes return here, and onResume then calls
                        // getUserobject, which reloads ACCOUNT_MENU for these two screen types.
                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.CHANGE_EMAIL_ID, NavigationConstants.NAV_FROM_SETTINGS,
                                "", 30);
                        break;
                    case UPDATE_MOBILE:

                        NavigationUtils.loadScreenActivityForResult(getActivity(), ScreenType.CHANGE_MOBILE_NUMBER, NavigationConstants.NAV_FROM_SETTINGS,
                                "", 31);
                        break;
                    case UPDATE_PASSWORD:

                        // launchUpdatePassword does the navigation; this branch stores no extra
                        // state, so onResume runs no refresh for it.
                        launchUpdatePassword();
                        break;

                    case CONTACTUS:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_CONTACT_US, null);
                        break;
                    case SIGN_OUT:
                        // Checks the network before showing the confirmation, since the logout it
                        // leads to needs the SDK call to succeed.
                        if (getActivity() != null && !NetworkUtils.isConnected(getActivity())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.unable_to_connect_to_internet), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap dataMap = new HashMap();
                        dataMap.put("msg2", "");
                        // The confirmation text depends on whether offline downloads are enabled,
                        // matching logOut, which cancels downloads and deletes local content only
                        // in that configuration.
                        if (Configurations.enableOfflineDownloads) {
                            dataMap.put("msg1",
                                    getContext().getResources().getString(R.string.logout_confirmation_title));
                        } else {
                            dataMap.put("msg1",
                                    getContext().getResources().getString(R.string.logout_confirmation_sub_title));
                        }

                        NavigationUtils.showDialog(getActivity(), DialogType.CONTINUE_LOGOUT_DIALOG, dataMap, new DialogListener() {

                            @Override
                            public void itemClicked(boolean dismiss, int which, int adapterPos) {

                            }

                            @Override
                            public void itemClicked(boolean isCompleted, int type, HashMap dataMap) {

                                // A result type of 0 ends the dialog without signing out. Any
                                // other value sets signOut, which stops onResume from fetching the
                                // active plans, and then starts logOut.
                                if (type == 0) {
                                    return;
                                }
                                signOut = true;
                                logOut();
                            }
                        });
                        break;

                    // MainActivity opens a separate active-screens list and passes streamPollKey
                    // along; inside LoadScreenActivity the current list is replaced in place
                    // through loadData.
                    case ACTIVE_SCREENS:
                        if (getActivity() instanceof MainActivity) {
                            NavigationUtils.loadScreenActivityForResult(getActivity(), ListType.ACTIVE_SCREEN, null, "", 29, streamPollKey);
                        } else if (getActivity() instanceof LoadScreenActivity) {
                            loadData(ListType.ACTIVE_SCREEN);
                        }
                        break;
                    case MY_QUESTIONS:
                        NavigationUtils.loadScreenActivityForStart(getActivity(), ScreenType.MY_QUESTIONS, "settings");
                        break;
                    case CLOSED_CAPTION:

                        // Flips the stored closed-caption flag, then reloads SETTINGS_MENU so the
                        // list row shows the new state.
                        if (preferences.enableCC("enableCC")) {
                            preferences.enableCC("enableCC", false);
                        } else {
                            preferences.enableCC("enableCC", true);
                        }
                        loadData(ListType.SETTINGS_MENU);
                        break;
                    case PAYMENT_METHOD:
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.SAVED_CARDS, null);
                        break;
                    case HELP_SCREEN:
                        AnalyticsUtils.getInstance().trackEventForCleverTap("help_support", AnalyticsManager.getInstance().generatePlansDataMap(false));
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_HELP, null);
                        break;
                    case FAQ:
                        AnalyticsUtils.getInstance().trackEventForCleverTap("faq", AnalyticsManager.getInstance().generatePlansDataMap(false));
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.FAQ, null);
                        break;
                    case COMPLAIANCE_REPORT:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.COMPLAIANCE_REPORT, null);
                        break;
                    // Terms, cookie policy and privacy policy read their page URLs straight from
                    // configs, without the null check that the ACCOUNT and FAVOURITES branches
                    // make.
                    case TERMS:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_FROM_HAMBURGER_TERMS,
                                configs.getTermsConditionsPageUrl(), "Terms of Use");

                        break;

                    case COOKIE_POLICY:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_COOKIE_POLICY
                                , configs.getCookiePolicyPageUrl(), "Cookie Policy");
                        break;
                    case PRIVACY_PRIVACY:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_PRIVACY_POLICY, configs.getPrivacyPolicyPageUrl(), "Privacy Policy");
                        break;
                    case FAVOURITES:

                        MyRecoManager.getInstance().setTAB_NAME("Favourites");

                        if (getActivity() instanceof MainActivity)
                            ((MainActivity) getActivity()).updateToolBar(false, getResources().getString(R.string.favourites_text), false);

                        // Default list path, replaced by the configured favourites path when that
                        // value is non-blank. The configured value is trimmed first, so " my/favs
                        // " becomes "my/favs".
                        String entityPageURI = "favorites";

                        if (configs != null && configs.getFavouritesTargetPath() != null && configs.getFavouritesTargetPath().trim().length() > 0) {
                            entityPageURI = configs.getFavouritesTargetPath().trim();
                        }

                        AnalyticsUtils.getInstance().trackEventForCleverTap("my_favorites", AnalyticsManager.getInstance().generateGenericUserMap(null));

                        Bundle bundle2 = new Bundle();
                        bundle2.putString(NavigationConstants.TITLE, getContext().getResources().getString(R.string.favourites_text));
                        // The target screen gets title, page type, screen type, menu item code and
                        // screen source through this bundle.
                        bundle2.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        bundle2.putString(NavigationConstants.SCREEN_TYPE, ScreenType.FAVOURITES.getValue());
                        bundle2.putString(NavigationConstants.MENU_ITEM_CODE, entityPageURI);
                        bundle2.putString(NavigationConstants.SCREENSOURCE, "favorites");
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.FAVOURITES, bundle2);

                        break;

                    case PURCHASED_ITEMS:
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateToolBar(false, "", false, null);
                        }

                        Bundle bundle1 = new Bundle();
                        bundle1.putString(NavigationConstants.TITLE, "Purchased Items");
                        bundle1.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());

                        // Default path for purchased items. Unlike the favourites path, the
                        // configured value replaces it when it is simply non-empty and is not
                        // trimmed.
                        String entityPURI = "section/purchased_movies";

                        if (configs != null) {
                            if (configs.getMyPurchasesTargetPathMobiles() != null && !configs.getMyPurchasesTargetPathMobiles().isEmpty()) {
                                entityPURI = configs.getMyPurchasesTargetPathMobiles();
                            }
                        }

                        bundle1.putString(NavigationConstants.PAGEPATH, entityPURI);
                        bundle1.putString(NavigationConstants.SCREEN_TYPE, ScreenType.PURCHASED_ITEMS.getValue());

                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.PURCHASED_ITEMS, bundle1);

                        break;

                    case VIEW_LANGUAGES:
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).launchLanguagesScreen(false);
                        }
                        break;
                    case PAYMENTS:

                        // Checks getActivity() but casts mactivity; both refer to the same host
                        // after onAttach has run.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) mactivity).launchWebviewPlansPage("buy/packages-list", NavigationConstants.NAV_FROM_HOME);
                        }

                        break;

                    case PROFILE_NAME:
                        NavigationUtils.onBoardNavigation(getActivity(), null, ScreenType.CHANGE_FULL_NAME);
                        break;

                    case PROFILE_DOB:

                        // The picker opens on today's date. setMaxDate below, using the current
                        // time, stops a future date from being chosen.
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                mProgressBar.setVisibility(View.VISIBLE);
                                OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

                                    @Override
                                    public void onFailure(com.evberen.ottsdk.model.Error t) {

                                        if (getActivity() == null) {
                                            return;
                                        }

                                        mProgressBar.setVisibility(View.GONE);
                                        Toast.makeText(mactivity, t.getMessage(), Toast.LENGTH_LONG).show();

                                        // An error code of 1 rebuilds the profile list with no
                                        // user; any other code shows the session-expired dialog,
                                        // which leads to sign-in.
                                        if (t.getCode().intValue() != 1) {
                                            sessionExpiredDialog(t.getMessage());

                                        } else {
                                            showContentLayout(true);

                                            mAdapter = new RecyclerViewAdapter(mactivity, ListType.PROFILE_MENU, null, navFrom, false);
                                            recyclerView.setAdapter(mAdapter);
                                            mAdapter.setItemClickListener(itemClickListener);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(User user) {

                                        if (getActivity() == null) {
                                            return;
                                        }

                                        CustomLog.e("user", "++++++++" + user.toString());

                                        mProgressBar.setVisibility(View.GONE);
                                        showContentLayout(true);

                                        mAdapter = new RecyclerViewAdapter(mactivity, ListType.PROFILE_MENU, user, navFrom, false);
                                        recyclerView.setAdapter(mAdapter);
                                        mAdapter.setItemClickListener(itemClickListener);
                                    }
                                });
                            }
                        }, year, month, day);
                        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        dialog.show();
                        break;
                    case OFFLINE_VIDEO:

                        // Downloads are tied to a user, so the screen opens only when someone is
                        // logged in. The toast takes the context from the tapped view, which must
                        // be a FragmentActivity for this cast to work.
                        if (preferenceManager.getLoggedUser() == null) {
                            FragmentActivity context = (FragmentActivity) view.getContext();
                            Toast.makeText(context, " Please sign in to view your downloads", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Bundle bundle4 = new Bundle();
                        bundle4.putString(NavigationConstants.TITLE, getResources().getString(R.string.my_download));
                        bundle4.putString(NavigationConstants.PAGE_TYPE, PageType.List.getValue());
                        bundle4.putString(NavigationConstants.SCREEN_TYPE, ScreenType.OFFLINE_VIDEO.getValue());
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.OFFLINE_VIDEO, bundle4);
                        break;

                    case ABOUTUS:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.NAV_ABOUTUS, null);
                        break;

                    case REDEEM_VOUCHER:

                        // Shows the sign-in toast only when the SDK and its preference manager
                        // exist and no user is logged in; otherwise a MainActivity host opens the
                        // voucher screen.
                        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null && OttSDK.getInstance().getPreferenceManager().getLoggedUser() == null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.redeemvoucher_signin_toview), Toast.LENGTH_SHORT).show();
                        } else if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).launchRedeemVoucherScreen();
                        }

                        break;

                    case VIDEO_QUALITY:
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.VIDEO_QUALITY, null);
                        break;

                    case APP_SETTINGS:
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.APP_SETTINGS, null);
                        break;

                    case DAY_NIGHT_MODE:

                        // Marks that the mode change came from the account page before the
                        // activity is recreated.
                        preferences.setBooleanPreference("FromAccountPage", true);

                        // Toggles the theme: with dayMode true the app switches to night mode and
                        // stores false, and with dayMode false it switches to day mode and stores
                        // true. The host must be a MainActivity for closePlayer; recreate then
                        // rebuilds it so the new default night mode applies.
                        if (preferences.getBooleanPreference("dayMode")) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                            preferences.setBooleanPreference("dayMode", false);

                        } else {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            preferences.setBooleanPreference("dayMode", true);

                        }

                        ((MainActivity) getActivity()).closePlayer();
                        getActivity().recreate();
                        break;

                    case GRIEVANCE_REDRESSAL:
                        NavigationUtils.onBoardWebViewNavigation(getActivity(), NavigationConstants.GRIEVANCE_REDRESSAL, null);
                        break;

                    case CONTENT_FILTER:
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateToolBar(false, "", false, null);

                        }
                        AnalyticsUtils.getInstance().trackEventForCleverTap("filter_channel_partner", AnalyticsManager.getInstance().generateGenericUserMap(null));

                        Bundle bundle3 = new Bundle();
                        bundle3.putString(NavigationConstants.TITLE, "Content Filter");
                        bundle3.putString(NavigationConstants.PAGE_TYPE, PageType.Content.getValue());
                        bundle3.putString(NavigationConstants.SCREEN_TYPE, ScreenType.CONTENT_FILTER.getValue());

                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.CONTENT_FILTER, bundle3);

                        break;

                    case ACTIVATE_DEVICE:

                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).updateToolBar(false, getContext().getResources().getString(R.string.activate_device), false, null);

                        }

                        // Merges the plan data and the generic user data into one map for the
                        // single activation event.
                        HashMap<String, Object> map = AnalyticsManager.getInstance().generatePlansDataMap(false);
                        map.putAll(AnalyticsManager.getInstance().generateGenericUserMap(null));
                        AnalyticsUtils.getInstance().trackEventForCleverTap("activate_TV_initiated", map);

                        Bundle bundle5 = new Bundle();
                        bundle5.putString(NavigationConstants.TITLE, getContext().getResources().getString(R.string.activate_device));
                        bundle5.putString(NavigationConstants.PAGE_TYPE, PageType.Content.getValue());
                        bundle5.putString(NavigationConstants.SCREEN_TYPE, ScreenType.ACTIVATE_DEVICE.getValue());

                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.ACTIVATE_DEVICE, bundle5);

                        break;

                    case MY_SWAG_UPLOADS:
                        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.MY_SWAG_UPLOADS, null);
                        break;

                    case INSERT_PASSWORD:

                        // The dialog's result decides whether password navigation follows; see
                        // openInsertPasswordDialog.
                        openInsertPasswordDialog();
                        break;
                }
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates the list layout and binds every view that loadData, the click handlers and the
        // sign-out flow later use. loadData must not run before these fields are set.
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.list_fragment, container, false);

        accountHeaderLayout = (RelativeLayout) contentView.findViewById(R.id.account_header_layout);
        userIconText = (TextView) contentView.findViewById(R.id.user_text_icon);

        user_name = (TextView) contentView.findViewById(R.id.user_name);
        userIcon = (ImageView) contentView.findViewById(R.id.user_icon);
        rightArrow = (ImageView) contentView.findViewById(R.id.rightArrow);
        userProfilesLayout = (LinearLayout) contentView.findViewById(R.id.user_profiles_layout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.fragment_recycler_view);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        // The RecyclerView's size does not depend on its adapter's contents, so adapter swaps do
        // not trigger a new layout pass of the parent.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SignOutButton = (AppCompatButton) contentView.findViewById(R.id.SignOutButton);
        devicedetails_textView = (TextView) contentView.findViewById(R.id.devicedetails_text);

        // Resets the flag for each new view, since a previous view may have been torn down while a
        // logout was still pending.
        signoutInProgress = false;
        versionTextView = (TextView) contentView.findViewById(R.id.version_text);
        versionInfoLayout = (RelativeLayout) contentView.findViewById(R.id.versionInfoLayout);
        versionTextView.setText("Version 2.4");

        // Both branches end with the version and device text hidden; the MainActivity branch fills
        // in the device text first and hides it even if building the text throws.
        if (mactivity instanceof MainActivity) {
            versionTextView.setVisibility(View.GONE);
            if (devicedetails_textView != null) {
                try {
                    devicedetails_textView.setText("Device: " + DeviceUtils.deviceManufacturer + ", " + DeviceUtils.os_version);
                    devicedetails_textView.setVisibility(View.GONE);
                } catch (Exception e) {
                    devicedetails_textView.setVisibility(View.GONE);
                }
            }

        } else {
            versionTextView.setVisibility(View.GONE);
            if (devicedetails_textView != null) {
                devicedetails_textView.setVisibility(View.GONE);
            }
        }

        // An empty listener still makes the profiles panel clickable, so taps on it are consumed
        // there and do not fall through to the views underneath.
        userProfilesLayout.setOnClickListener(view -> {

        });

        // Same toggle as showHideProfiles: it flips the profiles panel between visible and gone.
        rightArrow.setOnClickListener(view -> {
            if (userProfilesLayout.getVisibility() == View.VISIBLE) {
                userProfilesLayout.setVisibility(View.GONE);
            } else {
                userProfilesLayout.setVisibility(View.VISIBLE);
            }
        });

        initBasicViews(contentView);

        // Logs the type's value, which assumes onAttach found a non-null type in the arguments.
        CustomLog.e("Listtype", "********" + type.getValue());
        loadData(type);
        // Read once here; the header and sign-out listeners below and the margin choice all use
        // this one reference.
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mactivity);

        accountHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts sign-in only when no user is logged in; for a logged user a tap on the
                // header does nothing.
                if (preferenceManager.getLoggedUser() == null) {

                    Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
                    intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.SIGNIN);
                    intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                    startActivityForResult(intent, 15);


                }
            }
        });

        SignOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path calls the SDK logout directly, without the confirmation dialog, cast
                // stop, download cancel or configuration refetch that logOut performs.
                mProgressBar.setVisibility(View.VISIBLE);
                signoutInProgress = true;

                OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error t) {

                        CustomLog.e("message : ", t.getMessage());
                        signoutInProgress = false;

                        if (getActivity() == null) {
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(mactivity, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(String response) {

                        AnalyticsUtils.getInstance().trackEventForCleverTap("signout", AnalyticsManager.getInstance().generatePlansDataMap(true));

                        CustomLog.e("message : ", response);
                        mProgressBar.setVisibility(View.GONE);

                        // The Crashlytics user id is cleared here and again at two later points in
                        // this callback, so it is empty whichever steps run before the return.
                        FirebaseCrashlytics.getInstance().setUserId("");

                        signoutInProgress = false;


                        FirebaseCrashlytics.getInstance().setUserId("");
                        // Deletes the user's stored content, which this path does whatever the
                        // offline-download setting, then blanks the stored user and preferred
                        // languages.
                        if (preferenceManager != null) {
                            // need to clear all user data on logout
                            User user = preferenceManager.getLoggedUser();

                            String strUsrId = "";

                            if (user != null) {
                                strUsrId = "" + user.getUserId();
                            }
                            if (getActivity() != null) {
                                OTTApplication app = (OTTApplication) getActivity().getApplication();
                                UiUtils.deleteContentOnSignout(app, strUsrId);
                            }

                            preferenceManager.setLoggedInUser("");
                            preferenceManager.setPreferedLanguages("");
                        }
                        FirebaseCrashlytics.getInstance().setUserId("");

                        // Stops if the fragment is no longer attached, since launchMainActivity
                        // starts an activity from this fragment.
                        if (getActivity() == null) {
                            return;
                        }

                        launchMainActivity();
                    }
                });
            }
        });


        // Pins the version block to the bottom centre of the parent; its bottom margin uses the 70
        // dimension when a user is logged in and the 120 dimension when nobody is.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (preferenceManager.getLoggedUser() != null) {

            params.bottomMargin = (int) getResources().getDimension(R.dimen.margin_default_70);

        } else {

            params.bottomMargin = (int) getResources().getDimension(R.dimen.margin_default_120);
        }

        versionInfoLayout.setLayoutParams(params);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // A matching title means this is the PROFILE_MENU list, which runs in a LoadScreenActivity
        // that owns toolbar_selectall; the button is hidden while the screen is paused.
        if (title.equals(resources.getString(R.string.profile_information))) {
            ((LoadScreenActivity) getActivity()).toolbar_selectall.setVisibility(View.GONE);
        }
        super.onPause();

    }

    /**
     * Runs after any launched screen returns and uses the stored screenType to choose which lists
     * to reload. Several checks below may apply on the same resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(getActivity() != null) {
            if(getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).hideKeyBoard();
            }else if(getActivity() instanceof LoadScreenActivity) {
                ((LoadScreenActivity)getActivity()).hideKeyBoard();
            }
        }

        // For the profile list the toolbar button becomes an edit shortcut to USER_PROFILE. It
        // also sets screenType, so the next resume can take the user-refresh path.
        if (title.equals(resources.getString(R.string.profile_information))) {
            ((LoadScreenActivity) getActivity()).toolbar_selectall.setVisibility(View.VISIBLE);
            ((LoadScreenActivity) getActivity()).toolbar_selectall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    screenType = ScreenType.USER_PROFILE;
                    bundle.putString(NavigationConstants.NAV_FROM, NavigationConstants.NAV_FROM_SETTINGS);
                    NavigationUtils.onBoardNavigation(getActivity(), screenType, bundle);
                }
            });
        }
        if (title != null && title.trim().length() > 0) {
            fragmentCallback.setTitle(title);
        }

        // Runs once after the ACCOUNT web page: the host flag is cleared before the fetch. The
        // fetch is skipped when signOut is set, because logOut is already replacing the screen.
        if (getActivity() instanceof LoadScreenActivity && ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh && screenType == ScreenType.ACCOUNT) {
            screenType = ScreenType.ACCOUNT;

            ((LoadScreenActivity) getActivity()).isActivePlansNeedToRefresh = false;

            if (!signOut) {
                signOut = false;
                getActivePlans();
            }
        }


        // Because && binds tighter than ||, this reads as (LoadScreenActivity host and
        // isUserRefresh and USER_PROFILE) or UPDATE_MOBILE or PROFILE_EMAIL; the last two enter
        // the block without the host or flag checks.
        if (getActivity() instanceof LoadScreenActivity && ((LoadScreenActivity) getActivity()).isUserRefresh && screenType == ScreenType.USER_PROFILE ||
                screenType == ScreenType.UPDATE_MOBILE || screenType == ScreenType.PROFILE_EMAIL) {

            ((LoadScreenActivity) getActivity()).isUserRefresh = false;
            getUserobject();
        }

        // Reloads SETTINGS_MENU after MY_PROFILE or PAYMENTS only in MainActivity, and after
        // ACTIVATE_DEVICE or HELP_SCREEN in either host.
        if (getActivity() instanceof MainActivity && (screenType == ScreenType.MY_PROFILE || screenType == ScreenType.PAYMENTS)) {
            loadData(ListType.SETTINGS_MENU);
        }else if(screenType == ScreenType.ACTIVATE_DEVICE ||  screenType == ScreenType.HELP_SCREEN) {
            loadData(ListType.SETTINGS_MENU);
        }
    }

    /**
     * Fetches the user again, but the returned object is only logged; the reload it triggers reads
     * the logged user from the preference manager (PROFILE_MENU) or the stored packages
     * (ACCOUNT_MENU), depending on screenType.
     */
    private void getUserobject() {
        mProgressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error t) {

                // Every SDK callback in this class checks getActivity() first, because the
                // response can arrive after the fragment has been detached.
                if (getActivity() == null) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(mactivity, t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(User user) {

                if (getActivity() == null) {
                    return;
                }

                CustomLog.e("user", "++++++++" + user.toString());

                if (screenType == ScreenType.USER_PROFILE) {
                    loadData(ListType.PROFILE_MENU);
                } else if (screenType == ScreenType.UPDATE_MOBILE || screenType == ScreenType.PROFILE_EMAIL) {
                    loadData(ListType.ACCOUNT_MENU);
                }


            }
        });
    }

    /**
     * Builds the adapter for the given type, which may differ from the fragment's own type (the
     * CLOSED_CAPTION toggle reloads SETTINGS_MENU, for example). Types with no case here, such as
     * ACTIVE_SCREEN with no stored list, fall through with no change. The isAdded guard covers
     * calls made from callbacks after detach.
     */
    private void loadData(ListType type) {

        if (!isAdded()) {
            return;
        }

        switch (type) {
            case PROFILE_MENU:

                mProgressBar.setVisibility(View.GONE);

                // Uses the logged user from the preference manager with no network call, so the
                // list reflects whatever user data is stored locally.
                mAdapter = new RecyclerViewAdapter(mactivity, type, ApiUtils.Companion.getUtilPreferenceManager(mactivity).getLoggedUser(), navFrom, false);
                recyclerView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(itemClickListener);
                break;
            case ACCOUNT_MENU:
                mProgressBar.setVisibility(View.GONE);
                // Chooses the adapter data: with one or more active packages the first package is
                // passed, otherwise the logged user. For example, after getActivePlans receives
                // two packages, only the first reaches the adapter.
                mAdapter = new RecyclerViewAdapter(mactivity, type, activePackagesResponses.size() > 0 ? activePackagesResponses.get(0) : ApiUtils.Companion.getUtilPreferenceManager(mactivity).getLoggedUser(), navFrom, false);
                recyclerView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(itemClickListener);
                break;
            case ACTIVE_SCREEN:
                mProgressBar.setVisibility(View.VISIBLE);
                // The poll key may be empty or null, depending on what onAttach resolved.
                OttSDK.getInstance().getUserManager().getActiveStreamSessions(streamPollKey, new UserManager.UserCallback<List<ActiveStreamSessions>>() {
                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error t) {
                        if (getActivity() == null) {
                            return;
                        }

                        mProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onSuccess(List<ActiveStreamSessions> activeStreamSessions) {

                        if (getActivity() == null) {
                            return;
                        }
                        // An empty session list shows the base error layout with the not-found
                        // title in place of the list.
                        if (activeStreamSessions.size() > 0) {
                            mProgressBar.setVisibility(View.GONE);
                            mAdapter = new RecyclerViewAdapter(mactivity, type, activeStreamSessions, navFrom, false);
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.setItemClickListener(itemClickListener);
                        } else {
                            showBaseErrorLayout(true, "", getString(R.string.error_active_screens_not_found_title), ScreenType.ACTIVE_SCREENS, null);
                        }
                    }
                });

                break;
            case SETTINGS_MENU:
            case MAIN_MENU:

                // Both the settings menu and the main menu need the current user, so the list is
                // built only after getUserInfo answers.
                mProgressBar.setVisibility(View.VISIBLE);
                OttSDK.getInstance().getUserManager().getUserInfo(new UserManager.UserCallback<User>() {

                    @Override
                    public void onFailure(com.evberen.ottsdk.model.Error t) {

                        if (getActivity() == null) {
                            return;
                        }

                        mProgressBar.setVisibility(View.GONE);

                        // A failure while online is treated as signed out: the toolbar and header
                        // get the sign-in title and the adapter gets no user. When offline, the
                        // cached logged user is used, and the toolbar is updated only if one
                        // exists.
                        if (NetworkUtils.isConnected(getActivity())) {

                            if (mactivity instanceof MainActivity)
                                ((MainActivity) mactivity).updateToolBar(true, getResources().getString(R.string.nav_signin_signup_title), true, null);

                            updateLoginView(getResources().getString(R.string.nav_signin_signup_title), true);

                            //if user not signedIn
                            mAdapter = new RecyclerViewAdapter(mactivity, type, null, navFrom, false);
                        } else {

                            User user = ApiUtils.Companion.getUtilPreferenceManager(mactivity).getLoggedUser();

                            if (user != null) {
                                if (mactivity instanceof MainActivity)
                                    ((MainActivity) mactivity).updateToolBar(true, user.getName(), false, null);

                                updateLoginView(user.getName(), true);
                            }

                            mAdapter = new RecyclerViewAdapter(mactivity, type, user, navFrom, false);
                        }

                        showContentLayout(true);

                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setItemClickListener(itemClickListener);

                    }

                    @Override
                    public void onSuccess(User user) {

                        if (getActivity() == null) {
                            return;
                        }

                        CustomLog.e("user", "++++++++" + user.toString());

                        // Display name fallback order: first and last name, then first name alone,
                        // then last name alone, then getName, then email. For example, first name
                        // "Ana" with a blank last name gives "Ana"; all four blank gives the
                        // email.
                        if (user.getFirstName() != null && user.getFirstName().trim().length() > 0 && user.getLastName() != null && user.getLastName().trim().length() > 0) {
                            userName = user.getFirstName() + " " + user.getLastName();
                        } else if (user.getFirstName() != null && user.getFirstName().trim().length() > 0) {
                            userName = user.getFirstName();
                        } else if (user.getLastName() != null && user.getLastName().trim().length() > 0) {
                            userName = user.getLastName();
                        } else if (user.getName() != null && user.getName().trim().length() > 0) {
                            userName = user.getName();
                        } else {
                            userName = user.getEmail();
                        }

                        String imgUrl = null;
                        // With profiles supported, the profile rows are rebuilt and the active
                        // profile, found by matching its id to user.getProfileId(), overrides the
                        // display name and supplies the toolbar image when it has a non-blank URL.
                        if (Constants.IS_USER_PROFILES_SUPPORTED) {
                            loadUserProfilesData(user.getProfileParentalDetails());

                            if (user.getProfileParentalDetails() != null && user.getProfileId() != null) {
                                int selectedProfileId = user.getProfileId().intValue();
                                Log.d("DEBUG", "selectedProfileId + " + selectedProfileId);
                                for (User.ProfileParentalDetails profileParentalDetails : user.getProfileParentalDetails()) {
                                    // getProfileId() on the list entry is compared against an int,
                                    // so it is unboxed; a null id there would throw.
                                    if (profileParentalDetails.getProfileId() == selectedProfileId) {
                                        Log.d("DEBUG", "profileParentDetails.getProfileId() + " + profileParentalDetails.getProfileId());
                                        Log.d("DEBUG", "profileParentDetails.getName() + " + profileParentalDetails.getName());

                                        userName = profileParentalDetails.getName();

                                        if (profileParentalDetails.getImageUrl() != null && !profileParentalDetails.getImageUrl().trim().isEmpty()) {
                                            Log.d("DEBUG", "profileParentDetails.getImageUrl() + " + profileParentalDetails.getImageUrl());

                                            imgUrl = profileParentalDetails.getImageUrl();
                                        }
                                    }
                                }
                            }
                        }


                        if (mactivity instanceof MainActivity)
                            ((MainActivity) mactivity).updateToolBar(true, userName, false, imgUrl);

                        updateLoginView(userName, true);

                        mProgressBar.setVisibility(View.GONE);
                        showContentLayout(true);

                        // The adapter is built only after the toolbar, the header and the content
                        // layout have been updated for this user.
                        mAdapter = new RecyclerViewAdapter(mactivity, type, user, navFrom, false);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setItemClickListener(itemClickListener);

                    }
                });


                break;
            case INFO_MENU:
            case HELP_OPTIONS:
                // Info and help lists are static menus and need no user, so they are built at once
                // with null data.
                mProgressBar.setVisibility(View.GONE);
                mAdapter = new RecyclerViewAdapter(mactivity, type, null, navFrom, false);
                recyclerView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(itemClickListener);
                break;
        }
    }


    /**
     * Set from the logout confirmation; onResume reads it to skip refetching the active plans once
     * a logout has begun.
     */
    public boolean signOut = false;

    /**
     * Refreshes the active packages and then reloads ACCOUNT_MENU with them. On failure it only
     * hides the progress bar, so the old list stays.
     */
    private void getActivePlans() {
        mProgressBar.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error t) {
                if (getActivity() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(List<ActivePackagesResponse> activePackagesResponses) {

                if (getActivity() == null) {
                    return;
                }

                mProgressBar.setVisibility(View.GONE);

                // The callback parameter has the same name as the field, so ListFragment.this is
                // needed to reach the field. The field's list is cleared and refilled in place, so
                // a LoadScreenActivity that already holds this same list object sees the update.
                if (((ListFragment) ListFragment.this).activePackagesResponses != null && ((ListFragment) ListFragment.this).activePackagesResponses.size() > 0) {
                    ((ListFragment) ListFragment.this).activePackagesResponses.clear();
                }

                // An empty response leaves the field empty after the clear, so ACCOUNT_MENU falls
                // back to the logged user.
                if (activePackagesResponses != null && activePackagesResponses.size() > 0) {
                    ((ListFragment) ListFragment.this).activePackagesResponses.addAll(activePackagesResponses);
                }


                // Passes the refreshed list to the LoadScreenActivity host only when it has
                // entries, as onAttach does.
                if (getActivity() instanceof LoadScreenActivity) {
                    if (((ListFragment) ListFragment.this).activePackagesResponses != null && ((ListFragment) ListFragment.this).activePackagesResponses.size() > 0)
                        ((LoadScreenActivity) getActivity()).activePackagesResponse = ((ListFragment) ListFragment.this).activePackagesResponses;
                }

                loadData(ListType.ACCOUNT_MENU);

            }
        });
    }

    /**
     * The logout path behind the confirmation dialog. It first swaps in an adapter built with its
     * final flag set to true, which no other adapter construction here does, and it attaches no
     * click listener.
     */
    private void logOut() {
        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mactivity);
        mAdapter = new RecyclerViewAdapter(mactivity, type, activePackagesResponses.size() > 0 ? activePackagesResponses.get(0) : preferenceManager.getLoggedUser(), navFrom, true);
        recyclerView.setAdapter(mAdapter);
        Preferences preferences = Preferences.instance(getActivity());
        mProgressBar.setVisibility(View.VISIBLE);
        // The analytics map is built before logout, while the user's data is still stored;
        // onSuccess sends this map.
        HashMap userDataMap = AnalyticsManager.getInstance().generateUserDataMap(null, true);

        OttSDK.getInstance().getUserManager().logout(new UserManager.UserCallback<String>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error t) {

                CustomLog.e("message : ", t.getMessage());
                signoutInProgress = false;

                if (getActivity() == null) {
                    return;
                }
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(mactivity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {

                AnalyticsUtils.getInstance().trackEventForCleverTap("signout", userDataMap);

                // Read after a successful logout; if the SDK no longer has a logged user the id is
                // 0. With no spaces in the concatenation, user 42 gives the text "User42signed
                // out".
                int userId = OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null
                        && OttSDK.getInstance().getPreferenceManager().getLoggedUser() != null
                        ? OttSDK.getInstance().getPreferenceManager().getLoggedUser().getUserId().intValue() : 0;
                trackEvents(AnalyticsUtils.EVENT_SIGNOUT_SUCCESS, "User" + userId + "signed out", AnalyticsUtils.ATTRIBUTE_VALUE_SOURCE_ACCOUNT_PAGE);

                CustomLog.e("message : ", response);
                mProgressBar.setVisibility(View.GONE);

                FirebaseCrashlytics.getInstance().setUserId("");

                if (AnalyticsUtils.getInstance() != null) {
                    AnalyticsUtils.getInstance().resetUserId();
                }

                // All cleanup below requires a live host; if the activity is finishing, the method
                // does nothing further, including the splash restart.
                if (getActivity() != null && !getActivity().isFinishing()) {

                    boolean hasPlayServices = false;
                    // Play services are checked only when casting is enabled, so the cast block
                    // below cannot run otherwise.
                    if (Configurations.showChromeCast) {
                        hasPlayServices = Utils.checkPlayServices(getActivity());
                    }
                    OttLog.error("hasPlayServices", "++++++++++=" + hasPlayServices);

                    // stop any ongoing cast playback
                    if (hasPlayServices) {
                        // Stops the cast session only if media is playing; any exception from the
                        // cast framework is ignored so that logout continues.
                        try {
                            CastSession castSession = CastContext.getSharedInstance(mactivity).getSessionManager().getCurrentCastSession();
                            if (castSession != null && castSession.getRemoteMediaClient() != null && castSession.getRemoteMediaClient().isPlaying()) {
                                ChromeCastUtils.stopChromecast(castSession);
                            }
                        } catch (Exception e) {

                        }
                    }

                    // cancel pending offline downloads
                    if (Configurations.enableOfflineDownloads) {
                        // Cancels every pending offline download: the size is read under a guard,
                        // and each cancel has its own try so that one failure does not stop the
                        // rest.
                        SparseArray<OfflineDownloadData> offlineDownloadDataList = null;
                        int size = 0;
                        try {
                            offlineDownloadDataList = DownloadTracker.offlineDownloadDataList;
                            if (offlineDownloadDataList != null) {
                                size = offlineDownloadDataList.size();
                            }
                        } catch (Exception e) {
                            size = 0;
                        }

                        for (int i = 0; i < size; i++) {
                            try {
                                DownloadTracker downloadTracker = ((OTTApplication) getActivity().getApplication()).getDownloadTracker();
                                if (downloadTracker != null) {
                                    downloadTracker.onCancelDownload(offlineDownloadDataList.valueAt(i));
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    // Deletes local content only when offline downloads are enabled, then blanks
                    // the stored user and preferred languages and drops the cached menus so the
                    // next configuration load rebuilds them.
                    if (preferenceManager != null) {
                        User user = preferenceManager.getLoggedUser();

                        String strUsrId = "";

                        if (user != null) {
                            strUsrId = "" + user.getUserId();
                        }
                        if (getActivity() != null) {
                            OTTApplication app = (OTTApplication) getActivity().getApplication();
                            if (Configurations.enableOfflineDownloads) {
                                UiUtils.deleteContentOnSignout(app, strUsrId);
                            }
                        }

                        preferenceManager.setLoggedInUser("");
                        preferenceManager.setPreferedLanguages("");
                        preferenceManager.getConfigurationData().setMenus(null);
                    }

                    // Resets per-user preferences to their signed-out defaults, including turning
                    // closed captions back on.
                    Preferences.instance(requireContext()).setBooleanPreference(Preferences.IS_INSTALL_REFERRER, false);
                    FirebaseCrashlytics.getInstance().setUserId("");
                    AnalyticsUtils.getInstance().updateProfileToLogOut(getActivity());
                    preferences.setStringPreference("lastchannel", "");
                    preferences.enableCC("enableCC", true);
                    preferences.setAgeGenderPopUp(true);
                    preferences.setAfterDarkExpiry(0L);
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).signoutSocialLogins();
                        ((MainActivity) getActivity()).clearPlayerSavedObjects();
                    }
                    // The restart happens inside getConfigurationData once configuration has been
                    // fetched.
                    getConfigurationData();
                }
            }
        });
    }

    /**
     * Turns off the REST cache so the configuration is fetched fresh for the signed-out state.
     * Success and failure both end in launchMainActivity, so a failed fetch does not block the
     * restart.
     */
    private void getConfigurationData() {
        RestAdapter.enableCache(false);
        mProgressBar.setVisibility(View.VISIBLE);
        ApiUtils.Companion.getUtilApplicationManager(mactivity).getConfigurationData(null, new AppManager.AppManagerCallback<JSONObject>() {
            @Override
            public void onFailure(com.evberen.ottsdk.model.Error t) {
                mProgressBar.setVisibility(View.INVISIBLE);
                launchMainActivity();
            }

            @Override
            public void onSuccess(JSONObject response) {
                mProgressBar.setVisibility(View.INVISIBLE);
                launchMainActivity();
            }
        });
    }

    /**
     * Restarts at the splash screen, not at MainActivity. NEW_TASK together with CLEAR_TASK
     * removes the existing back stack, the "signout" extra goes to the splash screen, and the old
     * host is finished.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(mactivity, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("signout", true);
        startActivity(intent);
        mactivity.finish();
    }


    private void launchUpdatePassword() {
        // The SDK instance is looked up for the host before the password screen is opened with the
        // "settings" source.
        ApiUtils.Companion.getOTTSdkInstance(getActivity());
        NavigationUtils.onBoardNavigation(getActivity(), ScreenType.UPDATE_PASSWORD, "", false, false, 0, null, "settings");
    }

    /**
     * Content and error views are kept mutually exclusive: showing content hides the error view
     * and hiding content shows it.
     */
    public void showContentLayout(boolean show) {
        showErrorView(show ? false : true);
        if (recyclerView != null)
            recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    public void showErrorLayout(boolean show, String title, String message, ErrorCallback callback) {
        showBaseErrorLayout(show, title, message, callback);

    }

    /**
     * Retry shows the content and the progress indicator, then reloads the fragment's own type,
     * not a type passed to an earlier loadData call.
     */
    ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onRetryClicked() {
            showContentLayout(true);
            showProgress(true);
            loadData(type);
        }
    };

    /**
     * Whatever the arguments, the header is hidden; both callers in loadData reach this after a
     * user fetch.
     */
    private void updateLoginView(String userName, boolean isLogggedIn) {
        accountHeaderLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the profiles panel from scratch each time: one row per profile, then a divider, an
     * exit button and a manage button. For example, two profiles give five child views. A null
     * list still adds the last three.
     */
    private void loadUserProfilesData(List<User.ProfileParentalDetails> profileParentalDetailsList) {

        if (userProfilesLayout != null && userProfilesLayout.getChildCount() > 0) {
            userProfilesLayout.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (profileParentalDetailsList != null) {
            for (User.ProfileParentalDetails profileParentalDetails : profileParentalDetailsList) {
                Log.d("DEBUG", "profiles " + profileParentalDetails.getName());
                View interestItemView = inflater.inflate(R.layout.item_user_profile_setting_page, null);

                AppCompatImageView profileImage = (AppCompatImageView) interestItemView.findViewById(R.id.profile_icon);
                ImageView profileLock = (AppCompatImageView) interestItemView.findViewById(R.id.profile_lock);
                TextView profileName = (AppCompatTextView) interestItemView.findViewById(R.id.profile_name);

                // A blank or null name leaves the row's label as the layout's default text.
                if (profileParentalDetails.getName() != null && !profileParentalDetails.getName().trim().isEmpty()) {
                    profileName.setText(profileParentalDetails.getName());
                }

                // Only a non-blank image URL starts a Glide load; otherwise the icon stays as the
                // layout's default. Failed loads fall back to the default profile drawable.
                if (profileParentalDetails.getImageUrl() != null && !profileParentalDetails.getImageUrl().trim().isEmpty()) {
                    Glide.with(getActivity())
                            .load(ApiUtils.Companion.getAbsoluteImagePath(mactivity, profileParentalDetails.getImageUrl()))
                            .placeholder(R.drawable.ic_user_profile_default)
                            .error(R.drawable.ic_user_profile_default)
                            .transform(new CenterCrop(), new RoundedCorners((int) getActivity().getResources().getDimension(R.dimen.margin_default_2)))
                            .into(profileImage);
                }

                // A null lock flag counts as unlocked, so the lock icon stays as the layout
                // defines it.
                if (profileParentalDetails.getProfileLockActive() != null && profileParentalDetails.getProfileLockActive()) {

                    Log.d("DEBUG", "profiles " + profileParentalDetails.getProfileLockActive());

                    profileLock.setVisibility(View.VISIBLE);

                }

                // Each row's click activates its own profile; the lambda captures the loop's
                // profile object.
                interestItemView.setTag(profileParentalDetails);
                interestItemView.setOnClickListener(view -> {
                    activateProfile(profileParentalDetails);
                });

                userProfilesLayout.addView(interestItemView);

            }
        }

        View dividerView = inflater.inflate(R.layout.user_profiles_divider_item, null);

        View exitItemView = inflater.inflate(R.layout.simple_button_item, null);
        TextView exitItemButton = (AppCompatTextView) exitItemView.findViewById(R.id.button);
        exitItemButton.setText(getActivity().getResources().getString(R.string.exit_profiles_text));
        exitItemButton.setTextColor(getActivity().getResources().getColor(R.color.user_profile_title_color));
        // Leaving profiles opens the profile picker and finishes the host. In MainActivity the
        // panel is also closed and the host's isProfilesOpen flag cleared.
        exitItemButton.setOnClickListener(view -> {

            launchUserProfilesPage();

            if (getActivity() instanceof MainActivity) {
                userProfilesLayout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).isProfilesOpen = false;
            }
        });

        View manageItemView = inflater.inflate(R.layout.simple_button_item, null);
        TextView manageProfileButton = (AppCompatTextView) manageItemView.findViewById(R.id.button);
        manageProfileButton.setText(getActivity().getResources().getString(R.string.manage_profiles_btn_text));
        manageProfileButton.setTextColor(getActivity().getResources().getColor(R.color.user_profile_title_color));
        // The progress indicator shown here is hidden again in each branch of
        // launchWebviewForUsrProfiles.
        manageProfileButton.setOnClickListener(view -> {

            showProgress(true);
            if (getActivity() instanceof MainActivity) {
                userProfilesLayout.setVisibility(View.GONE);
                ((MainActivity) getActivity()).isProfilesOpen = false;
            }
            launchWebviewForUsrProfiles("manage-profile");
        });

        userProfilesLayout.addView(dividerView);
        userProfilesLayout.addView(exitItemView);
        userProfilesLayout.addView(manageItemView);

    }

    /**
     * Reads the panel's visibility, so the result follows both the arrow toggle and
     * showHideProfiles.
     */
    public boolean isProfilesOpen() {

        return userProfilesLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds the same signed key===value token as the ACCOUNT click, adding theme===w.
     * "manage-profile" appends mp===true and a manage redirect; "add-profile" appends cp===true
     * and a create redirect; any other action appends neither pair, so no redirect is set.
     */
    public void launchWebviewForUsrProfiles(String action) {
        String siteUrl = "";
        Configs configs;
        if (mactivity != null && (configs = ApiUtils.Companion.getUtilApplicationConfigs(mactivity)) != null) {
            if (configs.getSiteURL() != null) {
                siteUrl = configs.getSiteURL();
            }
        }

        if (getActivity() != null) {
            PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mactivity);
            if (preferenceManager != null) {
                String sessionId = "";
                if (preferenceManager.getSessionId() != null) {
                    sessionId = preferenceManager.getSessionId();
                }

                String token = "bi===" + (preferenceManager.getDeviceUniqueId() != null ? preferenceManager.getDeviceUniqueId() : "")
                        + "&&&si===" + sessionId
                        + "&&&ci===" + preferenceManager.getYuppDeviceId() + "&&&theme===w";

                if (action.equalsIgnoreCase("manage-profile")) {
                    token = token + "&&&mp===true";
                } else if (action.equalsIgnoreCase("add-profile")) {
                    token = token + "&&&cp===true";
                }

                if (action.equalsIgnoreCase("manage-profile")) {
                    token = token + "&&&redirect===profiles/manage-user-profile";
                } else if (action.equalsIgnoreCase("add-profile")) {
                    token = token + "&&&redirect===profiles/create-user-profile";
                }


                // Same encoding as the ACCOUNT branch: single-line Base64, then URL-encoded for
                // use as the ut parameter.
                String base64 = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
                try {
                    base64 = URLEncoder.encode(base64, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (siteUrl.endsWith("/")) {
                    siteUrl = siteUrl + "sso/manage?ut=" + base64;
                } else {
                    siteUrl = siteUrl + "/sso/manage?ut=" + base64;
                }

                NavigationUtils.onBoardWebViewNavigationForResult(getActivity(), NavigationConstants.NAV_ACCOUNT, siteUrl, true);

                // The progress indicator is hidden on every path out of this method, including a
                // missing preference manager or a detached fragment.
                showProgress(false);

            } else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                showProgress(false);

            }

        } else {
            showProgress(false);
        }
    }

    /**
     * Public toggle, so code outside this class can open or close the profiles panel.
     */
    public void showHideProfiles() {
        if (userProfilesLayout.getVisibility() == View.VISIBLE) {
            userProfilesLayout.setVisibility(View.GONE);
        } else {
            userProfilesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the profile picker and finishes the current host, so the user cannot go back to this
     * screen from there.
     */
    private void launchUserProfilesPage() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), LoadScreenActivity.class);
            intent.putExtra(NavigationConstants.SCREEN_TYPE, ScreenType.USER_PROFILES);
            intent.putExtra(NavigationConstants.NAV_FROM, NavigationConstants.FROM_INTRO);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * The host must be a MainActivity, since it is cast without a check. Its isClicked flag
     * debounces taps: the first tap sets it and a runnable posted for 1000 ms later clears it, so
     * a second tap within that second is ignored.
     */
    private void activateProfile(User.ProfileParentalDetails profileParentalDetails) {

        // A null children flag is treated as an adult profile for the analytics map.
        boolean iskid = false;
        if(profileParentalDetails != null && profileParentalDetails.getChildren() != null) {
            iskid = profileParentalDetails.getChildren();
        }

        if(profileParentalDetails != null && profileParentalDetails.getProfileId() != null && profileParentalDetails.getProfileId().toString().trim().length() > 0) {
            AnalyticsManager.getInstance().setSelectedProfileId(profileParentalDetails.getProfileId().toString());
        }
        AnalyticsUtils.getInstance().trackEventForCleverTap("select_profile", AnalyticsManager.getInstance().generateProfileNameMap(iskid,true));
        MainActivity activity = (MainActivity) getActivity();
        if (!activity.isClicked()) {
            activity.setClicked(true);
            activity.clickHandler.postDelayed(activity.isClickedRunnable, 1000);
            // A locked profile first asks for its passcode in a dialog; an unlocked one is
            // activated directly with a null password and a progress indicator.
            if (profileParentalDetails.getProfileLockActive() != null && profileParentalDetails.getProfileLockActive()) {
                HashMap dataMap = new HashMap();
                dataMap.put("imageUrl", profileParentalDetails.getImageUrl() != null ? profileParentalDetails.getImageUrl() : "");
                dataMap.put("profileName", profileParentalDetails.getName() != null ? profileParentalDetails.getName() : "");

                NavigationUtils.showDialog(getActivity(), DialogType.USER_PROFILE_PASSCODE_DIALOG, dataMap, new DialogListener() {
                    @Override
                    public void itemClicked(boolean dismiss, int code, int itemPosition) {

                    }

                    @Override
                    public void itemClicked(boolean isCompleted, int type, HashMap dataMap) {

                        // Only a completed dialog activates the profile; the passcode is read from
                        // the "PassCode" key and stays null if the key is absent. This path shows
                        // no progress indicator.
                        if (isCompleted) {
                            String password = null;
                            if (dataMap != null && dataMap.containsKey("PassCode")) {
                                password = (String) dataMap.get("PassCode");
                            }

                            OttSDK.getInstance().getUserManager()
                                    .activateUserProfile(profileParentalDetails.getProfileId(), password, new UserManager.UserCallback<String>() {

                                        @Override
                                        public void onFailure(com.evberen.ottsdk.model.Error t) {
                                            Log.d("DEBUG", "activate profile error : " + t.getMessage());
                                            Toast.makeText(activity, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onSuccess(String message) {
                                            Log.d("DEBUG", "activate profile success : " + message);


                                            // On success the host's completeReferesher runs; a
                                            // failure only shows the SDK message.
                                            activity.completeReferesher();
                                        }
                                    });
                        }
                    }
                });

            } else {
                showProgress(true);
                OttSDK.getInstance().getUserManager()
                        .activateUserProfile(profileParentalDetails.getProfileId(), null, new UserManager.UserCallback<String>() {

                            @Override
                            public void onFailure(com.evberen.ottsdk.model.Error t) {
                                Log.d("DEBUG", "activate profile error : " + t.getMessage());
                                Toast.makeText(activity, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                                showProgress(false);
                            }

                            @Override
                            public void onSuccess(String message) {
                                Log.d("DEBUG", "activate profile success : " + message);

                                activity.completeReferesher();
                                showProgress(false);
                            }
                        });
            }
        }

    }

    /**
     * The attributes map is always sent empty, and the action text is only logged. Any exception,
     * including one from the analytics call, is ignored.
     */
    private void trackEvents(String eventValue, String action, String source) {
        try {
            HashMap<String, String> attributes = new HashMap<String, String>();

            try {
                String REASON = action;
                CustomLog.e("TAG", "#ATTRIBUTE_REASON : " + REASON);
            } catch (Exception e) {

            }
            AnalyticsUtils.getInstance().trackAnalyticsEvent(ScreenType.SIGN_OUT, null, null, null, eventValue, source, attributes);
        } catch (Exception e) {

        }

    }

    /**
     * Whatever the user chooses in the dialog, the listener opens the sign-in screen with the
     * "settings" source.
     */
    private void sessionExpiredDialog(String sessionExpme) {
        HashMap map = new HashMap();
        map.put("msg", sessionExpme);

        NavigationUtils.showDialog(getActivity(), DialogType.SESSION_EXPIRED_DIALOG, map, new DialogListener() {
            @Override
            public void itemClicked(boolean dismiss, int code, int itemPosition) {

            }

            @Override
            public void itemClicked(boolean isCompleted, int type, HashMap dataMap) {
                NavigationUtils.loadScreenActivityForStart(getActivity(), ScreenType.SIGNIN, "settings");
            }
        });
    }

    private void openInsertPasswordDialog() {
        // requireActivity() throws if the fragment is detached, unlike the getActivity() calls
        // elsewhere.
        NavigationUtils.showDialog(requireActivity(), DialogType.INSERT_PASSWORD_DIALOG, new HashMap(), new DialogListener() {
            @Override
            public void itemClicked(boolean b, int i, HashMap hashMap) {
                // Only a result code of 1 continues to the password navigation; any other code
                // closes the dialog with no action.
                if (i == 1) {
                    NavigationUtils.performPasswordNavigation(getActivity());
                }
            }

            @Override
            public void itemClicked(boolean b, int i, int i1) {

            }
        });
    }
}
