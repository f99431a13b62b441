/*
 * Writes a master config expiry into preferences, then gives a controller a multi-ad slot for
 * "preroll" parsed from JSON. Capping data for five ads is stored or updated under the
 * controller's TMS key, and the cache expiry and hybrid ad count are read back. The slot's apz of
 * 3 is the count returned while the cache holds. With one of five ads used (20%) the cache holds.
 * With four of five used (80%), or with an expired master config, the expiry is -1 and the count
 * is null.
 */
package com.galsavik.taltevan.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.common.AdResponseHolder;
import com.galsavik.taltevan.multiad.MultiAdCache;
import com.galsavik.taltevan.multiad.MultiAdParser;
import com.galsavik.taltevan.util.PreferenceHelper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A hybrid (capped) multi-ad cache holds its ads until the master config it was made under
 * expires, and is dropped once 80% of its ads are used up; while it holds, requests ask for the
 * slot's hybrid ad count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridAdCacheTest {

    /**
     * The Robolectric application is used as the context for preferences and for the controller.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The expiry is stored in the "master_config_pref" preferences under "master_config_expiry_"
     * plus the package name, the same suffix the cache uses.
     */
    private AdRequestController hybridSlot(long masterConfigExpiry) {
        PreferenceHelper.setPref(context, "master_config_pref", 3, masterConfigExpiry,
                "master_config_expiry_" + context.getPackageName());
        AdRequestController controller = new AdViewDataSupport(context, "preroll", JioAdView.AD_TYPE.INSTREAM_VIDEO, null)
                .controller();
        // The parsed slot has config values but an empty campaign map; it is set as the
        // controller's response before any capping data exists.
        controller.setAdResponse(new AdResponseHolder(null, MultiAdParser.parse(
                "{\"asi\":{\"preroll\":{\"config\":{\"kind\":1,\"al\":5,\"apz\":3},\"cmps\":{}}}}", "preroll"), null));
        return controller;
    }

    /**
     * Maps one campaign, "c1", to the number of its ads already used.
     */
    private static HashMap<String, Integer> used(int ads) {
        HashMap<String, Integer> campaigns = new HashMap<>();
        campaigns.put("c1", ads);
        return campaigns;
    }

    @Test
    public void cacheHoldsUntilMostAdsAreUsed() {
        // The master config expires one minute from now, so only usage can drop the cache.
        AdRequestController controller = hybridSlot(System.currentTimeMillis() + 60_000);
        // The same key is used for storing and for updating, so both calls address one capping
        // record.
        String key = controller.getTmsKey();
        MultiAdCache.INSTANCE.storeCappingData(context, key, 5, used(1), context.getPackageName());
        assertTrue(MultiAdCache.INSTANCE.getAdCacheExpiry(context, "preroll") > System.currentTimeMillis());
        assertEquals(Integer.valueOf(3), controller.getHybridAdCount());

        // 4 used of 5 is 80%, the point at which the cache is dropped.
        MultiAdCache.INSTANCE.updateCappingData(context, key, 5, used(4), context.getPackageName());
        assertNull(controller.getHybridAdCount());
        assertEquals(-1L, MultiAdCache.INSTANCE.getAdCacheExpiry(context, "preroll"));
    }

    @Test
    public void cacheExpiresWithItsMasterConfig() {
        // The expiry is 1 ms in the past. Even with no ads used, the cache reports -1 and there is
        // no hybrid count.
        AdRequestController controller = hybridSlot(System.currentTimeMillis() - 1);
        MultiAdCache.INSTANCE.storeCappingData(context, controller.getTmsKey(), 5, used(0), context.getPackageName());
        assertEquals(-1L, MultiAdCache.INSTANCE.getAdCacheExpiry(context, "preroll"));
        assertNull(controller.getHybridAdCount());
    }
}
