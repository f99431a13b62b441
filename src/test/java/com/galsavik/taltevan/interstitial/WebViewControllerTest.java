package com.galsavik.taltevan.interstitial;

import static com.evberen.ott.fragments.account.AccountTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.controller.AdViewDataSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import adserver.AdServer;
import com.galsavik.taltevan.AdServerSupport;

/** The interstitial click job: a link the HTML ad opens is its click, tracked and opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewControllerTest {
    /**
     * Links in the first test point at this server, so the click can be checked in its tracked
     * events.
     */
    private static final AdServer adServer = AdServerSupport.server();

    @Test
    public void aLinkTheAdOpensIsTrackedOpenedAndTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdViewDataSupport data = preparedAd(app);
        // A real JioAdView in PREPARED state is put under "JioAdView", so the proxy's getJioAdView
        // returns it.
        JioAdView view = new JioAdView(app, "spot", JioAdView.AD_TYPE.INTERSTITIAL);
        view.setMAdState(JioAdView.AdState.PREPARED);
        data.values.put("JioAdView", view);
        List<String> told = new ArrayList<>();
        WebView webView = new WebView(app);
        // The lambda records "clicked" each time the controller reports a click.
        new WebViewController(app, webView, () -> told.add("clicked"), data.view);

        String brandPage = adServer.baseUrl() + "track?ad=html&event=click";
        // The suffix stays in the opened link, and the server still records the click from the
        // track URL.
        String link = brandPage + ";S.is_brand_page=1";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(link));

        // The whole link, suffix included, is the started activity's data.
        assertEquals(link, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(Collections.singletonList("clicked"), told);
        // The tracking call is asynchronous, so the test polls the server's events.
        idleUntil(() -> adServer.trackedEvents().contains("html:click"));
    }

    @Test
    public void anAppLinkNoAppOpensGoesToItsFallbackPageAndIsTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdViewDataSupport data = preparedAd(app);
        List<String> told = new ArrayList<>();
        WebView webView = new WebView(app);
        new WebViewController(app, webView, () -> told.add("clicked"), data.view);

        // The intent URI names scheme "shop" and a browser_fallback_url.
        String link = "intent://shop/offers#Intent;scheme=shop;S.browser_fallback_url=https://shop.example/SALES.html;end";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(link));

        // no app here opens shop:// links, so the fallback page is opened
        assertEquals("https://shop.example/SALES.html", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(Collections.singletonList("clicked"), told);
    }

    /**
     * controller() removes AdState, so the PREPARED state is put after it.
     */
    private static AdViewDataSupport preparedAd(Application app) {
        AdViewDataSupport data = new AdViewDataSupport(app, "spot", JioAdView.AD_TYPE.INTERSTITIAL, Collections.emptyMap());
        data.values.put("AdController", data.controller());
        data.values.put("AdState", JioAdView.AdState.PREPARED);
        return data;
    }

    /**
     * A main-frame GET with a user gesture and no redirect, for the given URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
