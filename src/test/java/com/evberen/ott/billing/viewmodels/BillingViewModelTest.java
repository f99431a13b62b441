/*
 * Drives BillingViewModel through a BillingClient whose static deliverPurchase passes a purchase
 * to the model, and records every listener call in Recorder. A delivered purchase goes to
 * verifyPayment first, and only the later acknowledgeNonConsumablePurchases answer ends it, with
 * onPaymentFinished carrying that answer. The order deliver, answer, deliver, answer matters,
 * because each answer settles the one purchase that is waiting.
 */
package com.evberen.ott.billing.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.evberen.ott.enums.InAppType;
import com.evberen.ott.interfaces.InAppStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingViewModelTest {

    /**
     * Keeps every call in arrival order, so the test can check by index which answer came when.
     */
    private static class Recorder implements InAppStatusListener {
        final List<Boolean> finished = new ArrayList<>();
        final List<Object> toVerify = new ArrayList<>();

        @Override
        public void onPaymentFinished(Boolean success) {
            finished.add(success);
        }

        @Override
        public void verifyPayment(Object transactionData, int purchaseState) {
            toVerify.add(transactionData);
        }
    }

    /**
     * Only the token differs between purchases, so two of them can be told apart; the signature is
     * a fixed string.
     */
    private static Purchase purchase(String token) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gold\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"" + token + "\",\"acknowledged\":false}", "sig");
    }

    @Test
    public void aPurchaseIsAcknowledgedOnlyOnceTheServerVerifiedIt() throws Exception {
        BillingViewModel viewModel = new BillingViewModel(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();

        // The store lists no product: the flow ends unpaid.
        viewModel.makePurchase(activity, recorder, "gold", InAppType.SUBSCRIPTION.getValue(), 0, "", "");
        assertEquals(1, recorder.finished.size());
        // Index 0 of finished is that failed start.
        assertEquals(false, recorder.finished.get(0));

        Purchase refused = purchase("token-1");
        BillingClient.deliverPurchase(refused);
        assertEquals(1, recorder.toVerify.size());
        // assertSame checks by identity that the delivered Purchase object itself reached
        // verifyPayment.
        assertSame(refused, recorder.toVerify.get(0));
        viewModel.acknowledgeNonConsumablePurchases(false, InAppType.SUBSCRIPTION.getValue());
        // A false verification ends the purchase unpaid and adds the second entry.
        assertEquals(false, recorder.finished.get(1));

        BillingClient.deliverPurchase(purchase("token-2"));
        viewModel.acknowledgeNonConsumablePurchases(true, InAppType.SUBSCRIPTION.getValue());
        // A true verification adds the third entry, true.
        assertEquals(true, recorder.finished.get(2));

        // Nothing is left waiting: a second answer finishes nothing more.
        viewModel.consumePurchases(true);
        // With nothing pending, consumePurchases must not call the listener, so the count stays at
        // 3.
        assertEquals(3, recorder.finished.size());
    }
}
