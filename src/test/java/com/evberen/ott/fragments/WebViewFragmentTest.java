/*
 * Checks that the web page fragment loads the URL from its WEB_URL argument into its WebView, with
 * surrounding spaces trimmed first.
 */
package com.evberen.ott.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewFragmentTest {

    @Test
    public void theGivenPageLoadsInTheFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        // Padded with spaces on both sides, so the expected URL below shows that they are trimmed
        // before loading.
        arguments.putString(NavigationConstants.WEB_URL, " http://127.0.0.1/help ");
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView webView = fragment.requireView().findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/help", shadowOf(webView).getLastLoadedUrl());
    }
}
