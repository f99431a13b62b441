/*
 * Opens the main screen and switches to the tab at index 7. For each account menu entry it clicks
 * the row, follows the WebViewActivity that starts, and checks both that FragmentWebPage fills it
 * and that the WebView loaded the backend's base URL plus the entry's path. It then fetches that
 * address over HTTP to check the backend really serves a page there. Map.of gives no fixed order,
 * so each entry must work whatever state the one before it left.
 */
package com.evberen.ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evberen.ott.fragments.FragmentWebPage;
import com.evberen.ott.fragments.account.AccountTestSupport;
import com.evberen.ottsdk.SdkTestSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** The web pages of the account tab's menu, as the app opens them in its web page screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WebViewActivityTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theAccountMenusWebPagesShowTheirConfiguredPages() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(7).select();
        AccountTestSupport.idle();
        String site = SdkTestSupport.backend().baseUrl();
        Map<String, String> pages = Map.of("Privacy Policy", "privacy-policy", "Help", "help", "About Us", "about-us",
                "FAQ", "faq", "Terms & Conditions", "terms-conditions", "Contact Us", "contact-us");
        for (Map.Entry<String, String> item : pages.entrySet()) {
            View entry = AccountTestSupport.withText(activity.findViewById(R.id.contentframe), item.getKey());
            // The label's click listener sits on an ancestor, so the loop climbs to the view that
            // handles the tap.
            while (!entry.hasOnClickListeners()) {
                entry = (View) entry.getParent();
            }
            entry.performClick();
            WebViewActivity web = AccountTestSupport.openNext(WebViewActivity.class);
            // Half a second of looper time lets the fragment attach and call loadUrl before the
            // address is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(web.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof FragmentWebPage);
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(site + item.getValue(), url);
            // A real request to the backend, so an address that answers with an error fails the
            // test here.
            try (InputStream page = new URL(url).openStream()) {
                // The URL is the failure message, naming the entry that broke.
                assertTrue(url, new String(page.readAllBytes(), StandardCharsets.UTF_8).startsWith("<html>"));
            }
        }
    }
}
