/*
 * Follows one purchase through PaymentManager. An order is refused while no one is signed in.
 * After registration, the test lists the packages, opens an encrypted order, sees it pending while
 * the stream stays blocked, and has the backend mark it paid. It then sees the order succeed, the
 * package become active and subscribed, and the premium stream open. The same order JSON is used
 * for both order calls.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.User;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;
import com.evberen.ottsdk.model.payments.OrderIdResponse;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.stream.StreamResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentManagerTest {

    @Test
    public void anOrderGrantsItsPackageOnlyOncePaid() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        PaymentManager payments = sdk.getPaymentManager();
        JSONObject order = new JSONObject().put("package_id", "11").put("gateway", "card");
        // Before any user is registered, getOrderId is refused with -1000.
        assertEquals(Integer.valueOf(-1000), SdkTestSupport.<OrderIdResponse>call(cb -> payments.getOrderId(order, cb)).error.getCode());

        // nanoTime makes the buyer's email unique on the shared backend for each run.
        SdkTestSupport.<User>call(cb -> sdk.getUserManager().registerUserV2("buyer" + System.nanoTime() + "@mail.example", "",
                "secret1", "secret1", "", false, cb));

        // With "true" and null as arguments, the first package response offers "Premium", which is
        // not yet subscribed.
        PackageInfo offer = SdkTestSupport.<PackageGeneric>call(cb -> payments.getPackagesGeneric("true", null, cb))
                .value.getPackageResponse().get(0).getPackageInfo();
        assertEquals("Premium", offer.getMaster().getName());
        assertEquals("premium_monthly", offer.getPackages().get(0).getParameters().getGoogleInAppPackageCode());
        assertFalse(offer.getPackages().get(0).getIsSubscribed());

        OrderIdResponse opened = SdkTestSupport.<OrderIdResponse>call(cb -> payments.getOrderIdEnc(order, cb)).value;
        // A freshly opened order has status "P".
        assertEquals("P", SdkTestSupport.<OrderStatusResponse>call(cb -> payments.getOrderStatus(opened.getOrderId(), cb)).value.getStatus());
        // A pending order gives no access: the premium film still fails with 402.
        assertEquals(Integer.valueOf(402), SdkTestSupport.stream(sdk.getMediaManager(), "movie/last-orbit").error.getCode());

        // The backend marks the order paid directly, and the next status read returns "S".
        SdkTestSupport.backend().pay(opened.getOrderId());
        assertEquals("S", SdkTestSupport.<OrderStatusResponse>call(cb -> payments.getOrderStatus(opened.getOrderId(), cb)).value.getStatus());
        List<ActivePackagesResponse> active = SdkTestSupport.<List<ActivePackagesResponse>>call(cb -> payments.getActivePackages(cb)).value;
        assertEquals("Premium Monthly", active.get(0).getName());
        // The content's package list now reports the package as subscribed for this user.
        assertTrue(SdkTestSupport.<PackageGeneric>call(cb -> payments.getPackagesForContentV2("movie/last-orbit", 2, cb))
                .value.getPackageResponse().get(0).getPackageInfo().getPackages().get(0).getIsSubscribed());
        StreamResponse premium = SdkTestSupport.stream(sdk.getMediaManager(), "movie/last-orbit").value;
        // A stream request for the same film now succeeds with access granted.
        assertTrue(premium.getStreamStatus().getHasAccess());

        // An unknown order id fails with 404.
        assertEquals(Integer.valueOf(404), SdkTestSupport.<OrderStatusResponse>call(cb -> payments.getOrderStatus("no-such-order", cb)).error.getCode());
    }
}
