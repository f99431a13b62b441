package com.evberen.ott;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.InAppNotificationButtonListener;
import com.clevertap.android.sdk.InAppNotificationListener;
import com.clevertap.android.sdk.InboxMessageButtonListener;
import com.evberen.analytics.plugin.utils.Utils;
import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.interfaces.BannerAdStatusListener;
import com.evberen.ott.interfaces.CardItemCallback;
import com.evberen.ott.interfaces.FragmentCallback;
import com.evberen.ott.interfaces.FragmentHost;
import com.evberen.ott.interfaces.SearchCallback;
import com.evberen.ott.player.offlinedownload.DownloadTracker;
import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Constants;
import com.evberen.ott.utils.CustomLog;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ott.utils.ValidationUtils;
import com.evberen.ott.views.WatchWhileLayout;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.enums.Device;
import com.evberen.ottsdk.managers.Preferences.PreferenceManager;
import com.evberen.ottsdk.model.Params;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.user.Configs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Main host screen. Most launch methods here build a web page URL whose "ut" query value is a
 * token of key===value pairs joined by "&&&", Base64-encoded and then URL-encoded.
 */
public class MainActivity extends BaseActivity implements
        WatchWhileLayout.Listener, FragmentHost, View.OnClickListener, SearchCallback, FragmentCallback, CardItemCallback, DownloadTracker.Listener, BannerAdStatusListener, InAppNotificationButtonListener, InAppNotificationListener, CTInboxListener, InboxMessageButtonListener {
    private Context mContext;

    public String navigationFrom = "";
    @Override
    public void launchRentPage(String redirect, Long validity,String pageType, Integer validityInt, Bundle bundle) {
        // Set before any branch, so the flag is raised even when the flexi-plan page or the error
        // toast is shown instead.
        Constants.NAVIGATE_TO_PLANS_FRAGMENT = true;
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            // A non-blank flexi-plan URL takes precedence: the flexi page opens and none of the
            // token below is built.
            if(configs != null && configs.getFlexiPlanUrl() != null && configs.getFlexiPlanUrl().trim().length() > 0) {
                launchWebviewFlexiPlansPage(configs, false, NavigationConstants.NAV_FROM_MENU);
                return;
            }
            else if(configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);


        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();

            Log.d("DEBUG", "boxId " + deviceId);
            Log.d("DEBUG", "clientId " + clientId);

            // With deviceId "abc", sessionId "s1" and clientId 5 this starts as
            // "bi===abc&&&si===s1&&&ci===5&&&theme===w". A missing session or device id leaves an
            // empty value, not the text "null".
            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w";


            if(navigationFrom == NavigationConstants.NAV_PLANS){
                siteUrlAdd = siteUrlAdd + "&&&hideBack===true";
            }
            else
            {
                siteUrlAdd = siteUrlAdd + "&&&hideBack===false";
            }


            // A blank redirect falls back to "plans/list", so the token always carries a redirect.
            if (redirect != null && redirect.trim().length() > 0) {
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + redirect;
            }
            else{
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + "plans/list";
            }

            // This is appended straight after the redirect value inside the token, so it becomes
            // part of that value, e.g. "plans/list?_rent=movie".
            if (pageType != null && !pageType.isEmpty())
                siteUrlAdd += "?_rent=" + pageType;

            siteUrlAdd += "&&&av===" + Utils.getAppversion(OTTApplication.getContext());

            // NO_WRAP keeps the token on one line. Standard Base64 can still contain '+', '/' and
            // '=', which is why it is URL-encoded next.
            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);

            // UTF-8 is always supported, so the catch is not expected to run. If it did, the raw
            // Base64 would be used.
            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }

            // Checking the trailing slash avoids a double "//" before the path. An empty site URL
            // yields "/sso/manage?ut=...".
            if (siteURL.endsWith("/"))
                siteURL = siteURL + "sso/manage?ut=" + base64;
            else
                siteURL = siteURL + "/sso/manage?ut=" + base64;

            // The progress bar is hidden before handing off, because this activity stays
            // underneath the web page.
            hideProgressBar();

            bundle.putString(NavigationConstants.WEB_URL, siteURL);
            bundle.putString(NavigationConstants.NAV_FROM, navigationFrom);
            // The caller's bundle is filled in and passed on, so entries already in it reach the
            // plans page as well.
            bundle.putString("load_fragment", NavigationConstants.NAV_ACCOUNT);
            bundle.putString(NavigationConstants.PAGEPATH,pageType);

            NavigationUtils.onBoardWebViewNavigationForPlans(MainActivity.this, NavigationConstants.NAV_ACCOUNT, bundle);
        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    @Override
    public void launchSigninPage(boolean isPreviousNavBarSignIn, int navBarItem) {
        // Sign-in is handled by LoadScreenActivity. navigateToSignInPage receives the nav-bar
        // state so it can be restored later.
        Intent intent = new Intent(this, LoadScreenActivity.class);
        navigateToSignInPage(intent, isPreviousNavBarSignIn, navBarItem);
    }

    @Override
    public void launchSigninPageWithIntent(Intent getIntent) {
        Intent intent = new Intent(this, LoadScreenActivity.class);
        // Only these three extras are copied from the incoming intent. Anything else in it is not
        // forwarded to sign-in.
        if(getIntent.hasExtra(NavigationConstants.NAV_FROM_SUBSCRIBE)) {
            intent.putExtra(NavigationConstants.NAV_FROM_SUBSCRIBE, true);
        }

        if(getIntent.hasExtra(NavigationConstants.NAV_PLAN_URL)) {
            String planUrl = getIntent.getStringExtra(NavigationConstants.NAV_PLAN_URL);
            intent.putExtra(NavigationConstants.NAV_PLAN_URL, planUrl);
        }

        if(getIntent.hasExtra(NavigationConstants.PD_VALUE)) {
            intent.putExtra(NavigationConstants.PD_VALUE, getIntent.getStringExtra(NavigationConstants.PD_VALUE));
        }

        navigateToSignInPage(intent, true, 10002);
    }

    @Override
    public void launchTVODPage(String redirect, Long validity, String redirectURL, Integer validityInt) {
        Constants.NAVIGATE_TO_PLANS_FRAGMENT = true;
        String siteURL = "";
        // Unlike the other launchers, this one reads configs and preferences from the SDK
        // singleton rather than through ApiUtils.
        OttSDK ottSdk = OttSDK.getInstance();
        if(ottSdk != null ) {
            Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
            if (configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        if (OttSDK.getInstance() != null && OttSDK.getInstance().getPreferenceManager() != null) {
            PreferenceManager preferenceManager = OttSDK.getInstance().getPreferenceManager();
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();

            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w";

            if (redirect != null && redirect.trim().length() > 0) {
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + redirect;
            }
            else{
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + "plans/list";
            }

            if (redirectURL != null && !redirectURL.isEmpty())
                siteUrlAdd += "?_rent=" + redirectURL;


            siteUrlAdd += "&&&av===" + Utils.getAppversion(OTTApplication.getContext());


            // Only a positive validity is added. It is passed through as given, not turned into an
            // expiry time as on the flexi page.
            if (validity > 0)
                siteUrlAdd += "&&&validity===" + validity;

            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);

            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }


            if (siteURL.endsWith("/"))
                siteURL = siteURL + "sso/manage?ut=" + base64;
            else
                siteURL = siteURL + "/sso/manage?ut=" + base64;

            NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL);

        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fragment is added over the current content and put on the back stack as "testfrag", so
     * Back removes it. commitAllowingStateLoss avoids an exception if this runs after the state
     * has been saved.
     */
    public void launchTestFragment(Params mNavigationData) {
        if (mNavigationData != null) {
            Fragment fragment = NavigationUtils.getTestGridFragment(mNavigationData);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.contentframe, fragment)
                    .addToBackStack("testfrag")
                    .commitAllowingStateLoss();
            // The bottom bar stays hidden while the test grid is shown.
            showBottomBar(false);
        }
    }

    @Override
    public void launchUnifiedWebPage(String redirectType) {
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            if (configs != null && configs.getExternalWebsiteUrl() != null) {
                siteURL = configs.getExternalWebsiteUrl();
            }
        }

        // Without a context there is no preference manager to read the user from, so nothing
        // opens.
        if (mContext == null)
            return;


        // This launcher sends plain query parameters, not a Base64 token.
        if (siteURL != null && siteURL.trim().length() > 0) {
            String authToken = null;
            String mobileNo = "";
            User userData = ApiUtils.Companion.getUtilPreferenceManager(mContext).getLoggedUser();
            if (userData != null) {
                if (userData.getAuthToken() != null) {
                    authToken = userData.getAuthToken();
                    mobileNo = userData.getPhoneNumber();
                    // A number longer than 10 characters keeps its last 10, e.g. "+919876543210"
                    // becomes "9876543210".
                    if (mobileNo == null)
                        mobileNo = "";
                    else if (mobileNo.trim().length() > 10)
                        mobileNo = mobileNo.substring(mobileNo.length() - 10);

                    siteURL = siteURL + "?authToken=" + authToken.trim() + "&mobileNumber=" + ValidationUtils.checkNumber(mobileNo) + "&redirectTO=Unified" + "&deviceId=" + Device.MOBILE.getValue();
                }
                // This also runs for a user without an auth token. The site URL then opens with no
                // query added.
                NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_FROM_DISH, siteURL,redirectType);

            }
        }

    }

    @Override
    public void launchWebViewAccountsPage(String pageName,String deeplinkRedirectPage) {
        // A blank page name becomes "unknown", so it is treated like any page other than "Account"
        // below.
        if(pageName == null ||pageName.trim().length() == 0)
            pageName = "unknown";
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            if(configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(this);


        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();


            // The redirect is appended as given. A null deeplinkRedirectPage becomes the text
            // "null" in the token.
            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&redirect===" + deeplinkRedirectPage;
            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);
            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }

            // Only the exact, case-sensitive name "Account" opens the settings path. Every other
            // name goes to sso/manage.
            if (!pageName.equals("Account")) {
                if (siteURL.endsWith("/"))
                    siteURL = siteURL + "sso/manage?ut=" + base64;
                else
                    siteURL = siteURL + "/sso/manage?ut=" + base64;
            }else{
                if (siteURL.endsWith("/"))
                    siteURL = siteURL + "settings?ut=" + base64;
                else
                    siteURL = siteURL + "/settings?ut=" + base64;
            }



            NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_FROM_DISH, siteURL,deeplinkRedirectPage);
        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void launchWebview(String url,String redirectURL) {
        if (url != null) {
            NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_INTERNAL_BROWSER, url,redirectURL);
        }
    }

    @Override
    public void launchWebviewFlexiPlansPage(Configs configs, boolean isWebsiteFirst,String navigateFrom) {
        if(configs == null && mContext != null) {
            configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
        }

        if(configs == null) {
            return;
        }

        // The website URL replaces the flexi URL only when asked for and non-blank. If the flexi
        // URL is null, the general site URL is used.
        String siteURL = configs.getFlexiPlanUrl();
        if(isWebsiteFirst && (configs.getFlexiPlanWebSiteUrl()!= null && configs.getFlexiPlanWebSiteUrl().trim().length() > 0) ) {
            siteURL = configs.getFlexiPlanWebSiteUrl();
        }

        if(siteURL == null) {
            siteURL = configs.getSiteURL();
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(this);

        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();


            // The redirect here is always "/". Unlike the other tokens, no theme or hideBack key
            // is sent.
            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&utm_source===APP" + "&&&redirect===/";


            // The config gives seconds. The token carries an absolute expiry in epoch
            // milliseconds, e.g. 300 gives now + 300000.
            if (configs.getExternalBrowserValidityTimeInSec() != null) {
                try {
                    int validityTimeInterval = Integer.parseInt(configs.getExternalBrowserValidityTimeInSec());
                    if (validityTimeInterval > 0)
                        siteUrlAdd = siteUrlAdd + "&&&validity===" + (System.currentTimeMillis() + (validityTimeInterval * 1000));
                }
                catch (NumberFormatException exception) {
                    // a malformed validity is left out of the token
                }
            }

            // A logged-in user adds only the fields that are non-null. A guest gets all three keys
            // set to "-1".
            if (preferenceManager.getLoggedUser() != null) {

                com.evberen.ottsdk.model.User userData = preferenceManager.getLoggedUser();
                if (userData != null) {

                    if (userData.getExternalUserId() != null) {
                        siteUrlAdd = siteUrlAdd + "&&&OTTSMSID===" + userData.getExternalUserId();
                    }
                    if (userData.getPhoneNumber() != null) {
                        String phoneNumber = userData.getPhoneNumber();
                        if (phoneNumber != null) {
                            phoneNumber = ValidationUtils.checkNumber(phoneNumber);
                            // The number is passed through checkNumber first, then keeps its last
                            // 10 characters if longer.
                            if (phoneNumber.trim().length() > 10)
                                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                        }

                        siteUrlAdd = siteUrlAdd + "&&&mobile===" + phoneNumber;
                    }
                    if (userData.getAuthToken() != null) {
                        siteUrlAdd = siteUrlAdd + "&&&auth_id===" + userData.getAuthToken();
                    }


                }
            } else {
                siteUrlAdd = siteUrlAdd + "&&&OTTSMSID===" + "-1" + "&&&mobile===" + "-1" + "&&&auth_id===" + "-1";
            }

            // The AppsFlyer and advertising ids are always appended, even when unset, in which
            // case their text is whatever those calls return.
            String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this);

            siteUrlAdd = siteUrlAdd + "&&&appsflyerId===" + appsflyerId;
            siteUrlAdd += "&&&advertisingId===" + Preferences.instance(this).getStringPreference("pref_key_advertising_id");
            // The IP is added only when a non-blank true IP is known.
            if (preferenceManager.getIpInfo() != null && preferenceManager.getIpInfo().getTrueIP() != null && preferenceManager.getIpInfo().getTrueIP().trim().length() > 0) {
                siteUrlAdd += "&&&ip===" + preferenceManager.getIpInfo().getTrueIP();
            }

            // NO_PADDING drops the trailing '=' characters, so this token's length need not be a
            // multiple of 4, unlike the tokens above.
            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING);

            try {

                base64 = java.net.URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException unsupportedEncodingException) {

                unsupportedEncodingException.printStackTrace();
            }


            // The flexi URL gets the query appended directly, with no path added. If it already
            // ends in '?', a second '?' is not added.
            if (siteURL.endsWith("?"))
                siteURL = siteURL + "ut=" + base64;
            else
                siteURL = siteURL + "?ut=" + base64;

            // Opened from the CleverTap inbox or a notification, the page starts without expecting
            // a result. Every other source waits for one.
            if(navigateFrom != null && (navigateFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_CTAPPINBOX) || navigateFrom.equalsIgnoreCase(NavigationConstants.NAV_FROM_NOTIFICATION)))
                NavigationUtils.onBoardWebViewNavigation(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL);
            else
                NavigationUtils.onBoardWebViewNavigationForResult(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL);
            hideProgressBar();
        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

    /**
     * Same token as in launchRentPage, but without the rent page type or app version. The page
     * name is passed on separately.
     */
    @Override
    public void launchWebviewPlansPage(String redirectPage, String pageName) {
        String siteURL = "";
        if(mContext != null) {
            Configs configs = ApiUtils.Companion.getUtilApplicationConfigs(mContext);
            // As in launchRentPage, a configured flexi-plan URL takes over and this method returns
            // at once.
            if(configs != null && configs.getFlexiPlanUrl() != null && configs.getFlexiPlanUrl().trim().length() > 0) {
                launchWebviewFlexiPlansPage(configs, false, NavigationConstants.NAV_FROM_MENU);
                return;
            }
            else if(configs != null && configs.getSiteURL() != null) {
                siteURL = configs.getSiteURL();
            }
        }

        PreferenceManager preferenceManager = ApiUtils.Companion.getUtilPreferenceManager(mContext);


        if (preferenceManager != null) {
            String deviceId = "";
            String sessionId = "";

            if (preferenceManager.getSessionId() != null) {
                sessionId = preferenceManager.getSessionId();
            }

            if (preferenceManager.getDeviceUniqueId() != null) {
                deviceId = preferenceManager.getDeviceUniqueId();
            }

            int clientId = preferenceManager.getYuppDeviceId();

            Log.d("DEBUG", "boxId " + deviceId);
            Log.d("DEBUG", "clientId " + clientId);

            String siteUrlAdd = "bi===" + deviceId + "&&&si===" + sessionId + "&&&ci===" + clientId + "&&&theme===w";


            // This compares references, so hideBack is true only when the very same constant
            // string instance is passed.
            if(pageName == NavigationConstants.NAV_PLANS){
                siteUrlAdd = siteUrlAdd + "&&&hideBack===true";
            }
            else
            {
                siteUrlAdd = siteUrlAdd + "&&&hideBack===false";
            }


            if (redirectPage != null && redirectPage.trim().length() > 0) {
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + redirectPage;
            }
            else{
                siteUrlAdd = siteUrlAdd + "&&&redirect===" + "plans/list";
            }

            String base64 = Base64.encodeToString(siteUrlAdd.getBytes(), Base64.NO_WRAP);

            try {

                base64 = URLEncoder.encode(base64, "UTF-8");

            } catch (UnsupportedEncodingException e2) {

                e2.printStackTrace();
            }

            if (siteURL.endsWith("/"))
                siteURL = siteURL + "sso/manage?ut=" + base64;
            else
                siteURL = siteURL + "/sso/manage?ut=" + base64;

            hideProgressBar();
            NavigationUtils.onBoardWebViewNavigationForPlans(MainActivity.this, NavigationConstants.NAV_ACCOUNT, siteURL,null,pageName);

        }
        else {
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    }

}
