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

import java.time.Duration;

/** A web page of the account tab's menu, as the app opens it in its web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkTestSupport.backend();
    }

    @Test
    public void theAccountMenusPrivacyPolicyShowsTheConfiguredPage() throws Exception {
        MainActivity activity = (MainActivity) StartApp.start(null);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(7).select();
        AccountTestSupport.idle();
        View entry = AccountTestSupport.withText(activity.findViewById(R.id.contentframe), "Privacy Policy");
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        WebViewActivity web = AccountTestSupport.openNext(WebViewActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(web.getSupportFragmentManager().findFragmentById(R.id.layout_frame) instanceof FragmentWebPage);
        WebView page = web.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/privacy-policy", shadowOf(page).getLastLoadedUrl());
    }
}
