/*
 * Parses a cached multi-ad JSON response for the "midroll" spot and drives MultiAdListener's
 * selection over it. Each pick the selection listener reports is recorded as "ad/campaign/reason".
 * AdViewDataSupport supplies the viewer parameter gender=F, so among the targeted ads only the
 * women's ad matches. Frequency caps are raised through a separate MultiAdRequestHelper, so the
 * counts it writes must sit in state the listener also reads. The second test removes every valid
 * ad to show the fallback to the programmatic campaign.
 */
package com.galsavik.taltevan.multiad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.common.AdResponseHolder;
import com.galsavik.taltevan.controller.AdViewDataSupport;
import com.galsavik.taltevan.multiad.model.Ad;
import com.galsavik.taltevan.multiad.model.Campaign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Multi-ad selection from the cached response: the heaviest campaign still valid and not capped,
 * its ad that has not expired and whose targeting matches the viewer; the programmatic campaign
 * when none is left; the first backup ad on the backup path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiAdSelectionTest {

    /**
     * Version 7. Two backup ads, where b0 has an empty ad. Campaign c-low has weight 1. Campaign
     * c-high has weight 9 and an fcr cap of two impressions, and holds an expired a-old plus ads
     * targeted at gender M and gender F. Campaign c-gone is the heaviest at weight 20 but expired.
     * Finally there is one programmatic entry, p1.
     */
    private static final String RESPONSE = "{\"vr\":\"7\",\"asi\":{\"midroll\":{"
            + "\"config\":{\"ads\":[{\"id\":\"b0\",\"ad\":\"\"},{\"id\":\"b1\",\"ad\":\"BACKUP\"}]},"
            + "\"cmps\":{\"cpd\":{"
            + "\"c-low\":{\"wt\":1,\"ads\":{\"a-low\":{\"ad\":\"LOW\"}}},"
            + "\"c-high\":{\"wt\":9,\"config\":{\"fcr\":\"{\\\"imp\\\":2}\"},\"ads\":{"
            + "\"a-old\":{\"ad\":\"OLD\",\"exp\":1000},"
            + "\"a-men\":{\"ad\":\"MEN\",\"trgt\":\"mdt('gender','M','==')\"},"
            + "\"a-women\":{\"ad\":\"WOMEN\",\"trgt\":\"mdt('gender','F','==')\"}}},"
            + "\"c-gone\":{\"wt\":20,\"exp\":1000,\"ads\":{\"a-gone\":{\"ad\":\"GONE\"}}}},"
            + "\"pgm\":{\"p1\":{\"purl\":\"http://127.0.0.1/pgm\",\"pm\":2}}}}}}";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the selection listener in call order, so selected.get(n) is the nth pick.
     */
    private final List<String> selected = new ArrayList<>();

    private MultiAdListener listener() {
        AdViewDataSupport data = new AdViewDataSupport(context, "midroll", JioAdView.AD_TYPE.INSTREAM_VIDEO,
                Collections.singletonMap("gender", "F"));
        return new MultiAdListener("midroll_tms", data.view, "", false, context.getPackageName(), false,
                new MultiAdSelectionListener() {
                    @Override
                    public void onAdSelected(boolean fromCache, Ad ad, Campaign campaign, String reason) {
                        // Null ad or campaign is written as "null", so one string captures all
                        // three parts of a pick.
                        selected.add((ad == null ? null : ad.getAd()) + "/" + (campaign == null ? null : campaign.getId())
                                + "/" + reason);
                    }
                });
    }

    @Test
    public void selectsTheHeaviestValidTargetedAdUntilItsCampaignIsCapped() {
        AdResponseHolder response = new AdResponseHolder(null, MultiAdParser.parse(RESPONSE, "midroll"), null);
        assertEquals("7", response.adInfo.getConfig().getVersion());
        MultiAdListener listener = listener();
        listener.selectMultiAdFromCache(response, -1, 0, null, false);
        // Trace: c-gone weighs 20 but has expired, so c-high with weight 9 is next. Within it,
        // a-old has expired and a-men fails gender F, leaving a-women, with reason null.
        assertEquals("WOMEN/c-high/null", selected.get(0));
        // One selection records one count for c-high in the listener's campaign caps.
        assertEquals(Integer.valueOf(1), listener.getCampCap().get("c-high"));

        MultiAdRequestHelper capping = new MultiAdRequestHelper(context);
        // Two impressions meet the fcr cap of 2, so the next pick skips c-high and falls to c-low,
        // the only other valid campaign.
        capping.addFcapCount("midroll", "c-high", "{\"imp\":2}", "imp");
        capping.addFcapCount("midroll", "c-high", "{\"imp\":2}", "imp");
        listener.selectMultiAdFromCache(response, -1, 0, null, false);
        assertEquals("LOW/c-low/null", selected.get(1));

        // The non-cache path picks a backup ad. b0's ad is empty, and the pick is b1's "BACKUP"
        // with no campaign.
        listener.selectMultiAd(response, -1, 0, null, false);
        assertEquals("BACKUP/null/null", selected.get(2));
    }

    @Test
    public void withoutValidAdsTheProgrammaticCampaignLoadsUnlessItHadNoFill() {
        // c-low and a-women are given an expiry of 1000 as well. c-gone and a-old are already
        // expired and a-men fails targeting, so no direct campaign has a usable ad.
        String onlyExpired = RESPONSE.replace("\"c-low\":{\"wt\":1,", "\"c-low\":{\"wt\":1,\"exp\":1000,")
                .replace("\"a-women\":{\"ad\":\"WOMEN\",", "\"a-women\":{\"ad\":\"WOMEN\",\"exp\":1000,");
        AdResponseHolder response = new AdResponseHolder(null, MultiAdParser.parse(onlyExpired, "midroll"), null);
        MultiAdListener listener = listener();
        listener.selectMultiAdFromCache(response, -1, 0, null, false);
        // With nothing valid, the programmatic campaign p1 is chosen with reason pgm_load_ad and
        // no ad.
        assertEquals("null/p1/pgm_load_ad", selected.get(0));
        // With the last argument true (the no-fill case in the test's name), the programmatic
        // campaign is not chosen either, and the pick is empty.
        listener.selectMultiAdFromCache(response, -1, 0, null, true);
        assertEquals("null/null/null", selected.get(1));
        // A spot missing from "asi" makes parse return null.
        assertNull(MultiAdParser.parse(RESPONSE, "other-spot"));
    }
}
