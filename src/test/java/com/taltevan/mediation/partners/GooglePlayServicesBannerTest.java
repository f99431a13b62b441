/*
 * Calls GooglePlayServicesBanner.loadAd under Robolectric with different ad-unit and size extras,
 * and checks which error code each failed load gives to the mediation listener. The load helper
 * builds a new banner view and listener for each call and collects every callback into a list. It
 * then runs the main looper, so callbacks posted there are recorded before the list is checked.
 */
package com.taltevan.mediation.partners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.galsavik.taltevan.adinterfaces.JioAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The mediated banner job: the partner's load errors reach the SDK as its own error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePlayServicesBannerTest {

    /**
     * Each load must end in exactly one callback. A second failure or a "loaded" entry changes the
     * one-element list, and the assert fails.
     */
    @Test
    public void partnerErrorsMapToSdkCodes() {
        // a standard size: the partner has no fill (202)
        assertEquals(Collections.singletonList("202"), load(Collections.singletonMap("adunitid", "unit-1"), "320x50"));
        // a size the adapter does not know sets none: the partner calls the request invalid (102)
        assertEquals(Collections.singletonList("102"), load(Collections.singletonMap("adunitid", "unit-1"), "123x45"));
        // no partner ad unit: a missing mandatory parameter (101)
        assertEquals(Collections.singletonList("101"), load(Collections.emptyMap(), "320x50"));
    }

    private static List<String> load(Map<String, Object> serverExtras, String adSize) {
        // A new view and list for each load, so codes from one case never leak into the next.
        JioAdView view = new JioAdView(RuntimeEnvironment.getApplication(), "spot", JioAdView.AD_TYPE.BANNER);
        Map<String, Object> localExtras = new HashMap<>();
        // The size goes in the local extras and the partner ad unit in the server extras. The
        // empty-map case leaves out "adunitid" altogether, not just its value.
        localExtras.put("adsize", adSize);
        List<String> codes = new ArrayList<>();
        new GooglePlayServicesBanner().loadAd(view, new JioMediationListener() {
            @Override
            public void onAdFailed(String errorCode, String message) {
                codes.add(errorCode);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onBannerAdLoaded(View bannerView) {
                // A success is recorded as the text "loaded", so an unexpected fill shows up in
                // the compared list instead of being missed.
                codes.add("loaded");
            }

            @Override
            public void logMediationImpression() {
            }
        }, localExtras, serverExtras);
        // Runs everything the load posted to the main looper. Without this, callbacks delivered
        // there would arrive after the return, and the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return codes;
    }
}
