/*
 * Starts FragmentWebPage with the launching intent's extras, filling in the page address when only
 * a load_fragment key is given. configuredUrl resolves that key against the app configuration.
 * Terms and privacy have their own URLs, help takes the first entry of a JSON list, and the
 * remaining pages are paths under the site URL. Any other key leaves the address null.
 */
package com.evberen.ott;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evberen.ott.activity.BaseActivity;
import com.evberen.ott.fragments.FragmentWebPage;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.user.Configs;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;

/**
 * Hosts the web page screen: the extras it is started with (web URL, load_fragment, nav-from,
 * order id, gateway, title) become FragmentWebPage's arguments, shown in R.id.layout_frame. A page
 * opened by its load_fragment alone gets its address from the configuration.
 */
public class WebViewActivity extends BaseActivity {

    /** The site's path of each page that is opened by its load_fragment alone. */
    private static final Map<String, String> SITE_PAGES = Map.of(NavigationConstants.NAV_ABOUTUS, "about-us",
            NavigationConstants.FAQ, "faq", NavigationConstants.NAV_FROM_HAMBURGER_FAQ, "faq",
            NavigationConstants.NAV_CONTACT_US, "contact-us",
            NavigationConstants.NAV_FROM_HAMBURGER_CONTACT, "contact-us");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        // On recreation the fragment manager restores the fragment itself, so adding one here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new FragmentWebPage();
            Bundle arguments = getIntent().getExtras();
            String page = arguments.getString("load_fragment");
            // An explicit WEB_URL always wins; the configuration is consulted only when it is
            // missing.
            if (arguments.getString(NavigationConstants.WEB_URL) == null && page != null) {
                arguments.putString(NavigationConstants.WEB_URL, configuredUrl(page));
            }
            // The extras are passed on whole, so the fragment sees every key the caller set, plus
            // the filled-in address.
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment).commit();
        }
    }

    /**
     * The page's address in the configuration: its own setting, Help's first help page, or a page
     * of the site (else null).
     */
    private static String configuredUrl(String page) {
        Configs configs = OttSDK.getInstance().getApplicationManager().getAppConfigurations();
        if (page.equals(NavigationConstants.NAV_FROM_HAMBURGER_TERMS)) {
            return configs.getTermsConditionsPageUrl();
        } else if (page.equals(NavigationConstants.NAV_FROM_HAMBURGER_PRIVACY)) {
            return configs.getPrivacyPolicyPageUrl();
        } else if (page.equals(NavigationConstants.NAV_HELP)) {
            // the help pages, [{"name", "webUrl"}], as the help options list reads them
            try {
                // An empty list, a string that is not an array, or a first entry without webUrl
                // raises JSONException and gives null.
                return new JSONArray(configs.getHelpJsonString()).getJSONObject(0).getString("webUrl");
            } catch (JSONException e) {
                return null;
            }
        }
        // One trailing slash is stripped first, so a site URL with or without it gives exactly one
        // slash before the path, as in ".../faq".
        return SITE_PAGES.containsKey(page) ? configs.getSiteURL().replaceFirst("/$", "") + "/" + SITE_PAGES.get(page) : null;
    }
}
