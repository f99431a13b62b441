/*
 * Requests an ad for "no-such-spot", a spot the test server does not serve. The request must end
 * in error 202 with state FAILED. The master config cached by package name must list "banner-home"
 * under "asi", which shows the master config was fetched and stored before the ad request failed.
 */
package com.galsavik.taltevan.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galsavik.taltevan.AdLibraryExample;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.multiad.MultiAdCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad server's answers to a view's request: the master config first (the ad spots it names),
 * then the ad, which for an ad spot the server does not know is no fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestControllerTest {

    @Test
    public void anUnknownAdSpotEndsInNoFillAfterTheMasterConfig() throws Exception {
        // Called only to have the test server running; the returned server is not used here.
        AdLibraryExample.adServer();
        AdLibraryExample.Slot unknown = AdLibraryExample.place(AdLibraryExample.screen(), "no-such-spot", JioAdView.AD_TYPE.BANNER, 100);

        // The banner slot's request goes through requestVmapAd with a null argument.
        unknown.controller.requestVmapAd(null);
        AdLibraryExample.idleUntil(() -> unknown.heard("failed"));
        // The error text ends in an empty reason after "Ad failed to load: ".
        assertEquals("failed: JioAdError(202: Ad failed to load: )", unknown.heard.get(0));
        assertEquals(JioAdView.AdState.FAILED, unknown.view.getMAdState());
        // The cache key is "master_config_" followed by the application's package name.
        JSONObject master = (JSONObject) MultiAdCache.INSTANCE.getMasterConfigs().get("master_config_" + RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(master.toString(), master.getJSONObject("asi").has("banner-home"));
    }
}
