/*
 * Starts the example ad server, places a banner slot "banner-partner" on a screen, and requests
 * and shows it. The ad server names a partner network for that slot, and the partner's banner
 * request fails. The test idles until the slot reports a failure and checks that the last thing
 * heard is the partner's no-fill error, code 202, which differs from the invalid-request error an
 * unsized banner would give.
 */
package com.taltevan.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galsavik.taltevan.AdLibraryExample;
import com.galsavik.taltevan.adinterfaces.JioAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mediated banner job: the ad server names a partner network for the ad spot, and the
 * partner's banner is asked with the size the network entry gives (the partner stand-in has no
 * fill for it; an unsized banner would be an invalid request, 102).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JioMediationSelectorTest {

    @Test
    public void thePartnerIsAskedForABannerOfTheEntrysSize() throws Exception {
        AdLibraryExample.adServer();
        AdLibraryExample.Slot partner = AdLibraryExample.place(AdLibraryExample.screen(), "banner-partner", JioAdView.AD_TYPE.BANNER, 100);

        AdLibraryExample.requestAndShow(partner);
        // Idles until the slot has recorded a "failed" event, since the mediated request completes
        // asynchronously.
        AdLibraryExample.idleUntil(() -> partner.heard("failed"));
        // Only the last event is checked, because earlier events may come before the failure.
        assertEquals("failed: JioAdError(202: GooglePlayServicesBanner ERROR_CODE_NO_FILL)", partner.heard.get(partner.heard.size() - 1));
    }
}
