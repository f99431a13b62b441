/*
 * Gives a controller a master slot for "midroll", then feeds handleResponse a multi-ad response
 * and reads the "jio-data" header it sets as JSON. The header names the selected ad, its campaign
 * and campaign type, the ad's cid, the response's adrt and, when the master slot has one, its vr.
 * A further case runs processMultiAdResponse on a paused view whose slot has no campaigns and
 * expects one NOFILL error.
 */
package com.galsavik.taltevan.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galsavik.taltevan.adinterfaces.JioAdError;
import com.galsavik.taltevan.adinterfaces.JioAdView;
import com.galsavik.taltevan.common.AdResponseHolder;
import com.galsavik.taltevan.multiad.MultiAdParser;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A multi-ad response replaces the slot's info, an ad is selected from it, and the ad goes on
 * with the jio-data header built for it (its ad, campaign and the settings sent back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiAdResponseTest {

    /**
     * There is one slot, "midroll", with adrt "2", one "cpd" campaign "c1" of weight 3, and one ad
     * "a1" with a VAST body and cid "click-1". With a single ad, the selection is always a1.
     */
    private static final String RESPONSE = "{\"success\":true,\"result\":{\"asi\":{\"midroll\":{"
            + "\"config\":{\"adrt\":\"2\"},\"cmps\":{\"cpd\":{\"c1\":{\"wt\":3,\"ads\":{"
            + "\"a1\":{\"ad\":\"<VAST version=\\\"4.0\\\"/>\",\"config\":{\"cid\":\"click-1\"}}}}}}}}}}";

    /**
     * The master slot is set as the response before handleResponse, so the header picks up its
     * values.
     */
    private JSONObject selectedAdHeader(String masterSlot) throws Exception {
        AdRequestController controller = new AdViewDataSupport(RuntimeEnvironment.getApplication(), "midroll",
                JioAdView.AD_TYPE.INSTREAM_VIDEO, Collections.singletonMap("lang", "en")).controller();
        // Multi-ad handling is turned on before the response is handled.
        controller.setMultiAdEnabled(true);
        controller.setAdResponse(new AdResponseHolder(null, MultiAdParser.parse(masterSlot, "midroll"), null));
        controller.handleResponse(RESPONSE, new HashMap<>(), false);
        return new JSONObject(controller.getResponseHeaders().get("jio-data"));
    }

    @Test
    public void selectedAdGoesOnWithItsHeader() throws Exception {
        // The vr of "7" appears only in the master slot, so its presence in the header shows the
        // master values are carried over.
        JSONObject header = selectedAdHeader("{\"vr\":\"7\",\"asi\":{\"midroll\":{\"config\":{\"te\":1}}}}");
        assertEquals("a1", header.getString("adid"));
        assertEquals("c1", header.getString("campaignid"));
        assertEquals("cpd", header.getString("campaigntype"));
        assertEquals("click-1", header.getString("cid"));
        // adrt comes from the response's slot config, and cid comes from the ad's own config.
        assertEquals("2", header.getString("adrt"));
        assertEquals("7", header.getString("vr"));
    }

    @Test
    public void aPausedVideoWithNoAdAndNoBackupFailsAsNoFill() throws Exception {
        AdViewDataSupport data = new AdViewDataSupport(RuntimeEnvironment.getApplication(), "midroll",
                JioAdView.AD_TYPE.INSTREAM_VIDEO, Collections.emptyMap());
        AdRequestController controller = data.controller();
        // Put after controller(), which clears only errors and AdState; the proxy's isPaused then
        // returns true.
        data.values.put("Paused", true);
        controller.setMultiAdEnabled(true);
        controller.setMultiAdFlow(true);
        // This master slot has no "cmps", so there is no ad to select.
        controller.setAdResponse(new AdResponseHolder(null,
                MultiAdParser.parse("{\"asi\":{\"midroll\":{\"config\":{\"id\":\"midroll\"}}}}", "midroll"), null));

        // Called statically with the controller and three nulls.
        AdRequestController.processMultiAdResponse(controller, null, null, null);

        // Exactly one failure is reported, and its code is the NOFILL code.
        assertEquals(1, data.errors.size());
        assertEquals(JioAdError.JioAdErrorType.ERROR_NOFILL.getErrorCode(), data.errors.get(0).getErrorCode());
    }

    @Test
    public void responseIsReadWithoutAKnownMasterConfigVersion() throws Exception {
        // Without a vr in the master slot, the header has no "vr" key at all, not an empty one.
        JSONObject header = selectedAdHeader("{\"asi\":{\"midroll\":{\"config\":{\"te\":1}}}}");
        assertEquals("a1", header.getString("adid"));
        assertTrue(!header.has("vr"));
    }
}
