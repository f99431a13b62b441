/*
 * Feeds hand-built failure bodies to handleResponse and checks the single error the view's
 * listener hears for each. Server codes map to specific SDK error types. Limit codes, a bare
 * failure and an empty body all map to no fill.
 */
package com.galsavik.taltevan.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.galsavik.taltevan.adinterfaces.JioAdError;
import com.galsavik.taltevan.adinterfaces.JioAdView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad server's error codes in an ad response reach the publisher as the SDK's errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdResponseErrorTest {

    /**
     * A fresh AdViewDataSupport per call keeps each response's error apart. The asserts require
     * exactly one error and the FAILED state for every response.
     */
    private JioAdError failureFor(String response) {
        AdViewDataSupport data = new AdViewDataSupport(RuntimeEnvironment.getApplication(),
                "home-banner", JioAdView.AD_TYPE.BANNER, null);
        // The response headers are empty and the last flag is false.
        data.controller().handleResponse(response, new HashMap<>(), false);
        assertEquals(1, data.errors.size());
        assertEquals(JioAdView.AdState.FAILED, data.view.getAdState());
        return data.errors.get(0);
    }

    /**
     * For example, error("AS16", "Ad spot unknown") gives
     * {"success":false,"errors":[{"errorCode":"AS16","errorMsg":"Ad spot unknown"}]}. Nothing is
     * escaped, so the code and message must not contain quotes.
     */
    private static String error(String code, String message) {
        return "{\"success\":false,\"errors\":[{\"errorCode\":\"" + code + "\",\"errorMsg\":\"" + message + "\"}]}";
    }

    @Test
    public void serverErrorCodesMapToSdkErrors() {
        // The description is "Ad failed to load: " followed by the server's errorMsg.
        JioAdError unknownSpot = failureFor(error("AS16", "Ad spot unknown"));
        assertEquals(JioAdError.JioAdErrorType.ERROR_AD_SPOT_DOES_NOT_EXIST, unknownSpot.getErrorType());
        assertEquals("Ad failed to load: Ad spot unknown", unknownSpot.getErrorDescription());
        // The lower-case "as17" still maps to ERROR_UA_INVALID, so code matching ignores case.
        assertEquals(JioAdError.JioAdErrorType.ERROR_UA_INVALID, failureFor(error("as17", "ua")).getErrorType());
        assertEquals(JioAdError.JioAdErrorType.ERROR_ADSPOT_NOT_LINKED, failureFor(error("L04", "x")).getErrorType());
        assertEquals(JioAdError.JioAdErrorType.ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST,
                failureFor(error("R01", "x")).getErrorType());
    }

    @Test
    public void limitCodesAndEmptyAnswersAreNoFill() {
        // For a limit code the description uses the NOFILL title, not the server message "daily
        // cap".
        JioAdError dailyLimit = failureFor(error("C31", "daily cap"));
        assertEquals(JioAdError.JioAdErrorType.ERROR_NOFILL, dailyLimit.getErrorType());
        assertEquals("Ad failed to load: " + JioAdError.JioAdErrorType.ERROR_NOFILL.getErrorTitle(),
                dailyLimit.getErrorDescription());
        // A body with success false and no errors array, and an empty body, both end as NOFILL.
        assertEquals(JioAdError.JioAdErrorType.ERROR_NOFILL, failureFor("{\"success\":false}").getErrorType());
        assertEquals(JioAdError.JioAdErrorType.ERROR_NOFILL, failureFor("").getErrorType());
    }
}
