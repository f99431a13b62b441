/*
 * Checks which of Utility's three groups each error code falls into, and which description a
 * JioAdError carries.
 */
package com.galsavik.taltevan.adinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsavik.taltevan.util.Utility;

import org.junit.Test;

/** Error mapping: the group an error code reports as, and the description an error carries. */
public class JioAdErrorTest {

    @Test
    public void codesReportAsSdkDeliveryOrApplicationErrors() {
        assertTrue(Utility.isSDKError(JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING.getErrorCode()));
        assertTrue(Utility.isDeliveryError(JioAdError.JioAdErrorType.ERROR_NOFILL.getErrorCode()));
        assertTrue(Utility.isDeliveryError(JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR.getErrorCode()));
        assertTrue(Utility.isApplicationError(JioAdError.JioAdErrorType.ERROR_ADSPOT_NOT_LINKED.getErrorCode()));
        assertTrue(Utility.isApplicationError(JioAdError.JioAdErrorType.ERROR_DAILY_IMPRESSION_LIMIT_REACHED.getErrorCode()));
        // Each type must fall into exactly one group, since each check counts 0 or 1.
        // ERROR_NOFILL, a delivery error, sums to 0 + 1 + 0 = 1; a code in two groups or in none
        // fails, with the type's name as the message.
        for (JioAdError.JioAdErrorType type : JioAdError.JioAdErrorType.values()) {
            String code = type.getErrorCode();
            int groups = (Utility.isSDKError(code) ? 1 : 0) + (Utility.isDeliveryError(code) ? 1 : 0)
                    + (Utility.isApplicationError(code) ? 1 : 0);
            assertEquals(type.name(), 1, groups);
        }
        // the server's own codes (such as "C31") are none of them
        assertFalse(Utility.isSDKError("C31") || Utility.isDeliveryError("C31") || Utility.isApplicationError("C31"));
    }

    @Test
    public void errorsCarryTheirTitleUntilDescribed() {
        // createError uses the type's own title as the description.
        JioAdError plain = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL);
        assertEquals("No fill", plain.getErrorDescription());
        // A description passed to AdErrorHelper.create replaces that title, while the type's code
        // is kept.
        JioAdError described = AdErrorHelper.create(null, JioAdError.JioAdErrorType.ERROR_CACHE_AD, "Cached ad expired");
        assertEquals("Cached ad expired", described.getErrorDescription());
        assertEquals(JioAdError.JioAdErrorType.ERROR_CACHE_AD.getErrorCode(), described.getErrorCode());
    }
}
