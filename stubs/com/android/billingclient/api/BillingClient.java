// Stands in for Google Play Billing (com.android.billingclient, not served). A plain stand-in of a
// store where nothing was bought and nothing can be: it connects, lists no products, refuses every
// purchase flow and finds no purchases. Only a test's own call (deliverPurchase) hands a purchase
// to the clients' listeners, as the store would after a payment; nothing in the app calls it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final List<BillingClient> sConnectedClients = new ArrayList<>();
    private static final Set<String> sDeliveredTokens = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // context is ignored, so a null one is accepted; the library's build throws without a
        // valid one.
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        synchronized (sConnectedClients) {
            sConnectedClients.add(this);
        }
        // Called back at once on the caller's thread, while the library reports setup later, once
        // its service connects.
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
        synchronized (sConnectedClients) {
            sConnectedClients.remove(this);
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED),
                Collections.<SkuDetails>emptyList());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(ready ? BillingResponseCode.ITEM_UNAVAILABLE : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED),
                Collections.<Purchase>emptyList());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(result(ownedCode(params.getPurchaseToken())));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = ownedCode(params.getPurchaseToken());
        if (code == BillingResponseCode.OK) {
            synchronized (sConnectedClients) {
                sDeliveredTokens.remove(params.getPurchaseToken());
            }
        }
        responseListener.onConsumeResponse(result(code), params.getPurchaseToken());
    }

    /** For tests only: the store reports a purchase to every connected client. */
    public static void deliverPurchase(Purchase purchase) {
        List<BillingClient> clients;
        synchronized (sConnectedClients) {
            sDeliveredTokens.add(purchase.getPurchaseToken());
            clients = new ArrayList<>(sConnectedClients);
        }
        for (BillingClient client : clients) {
            client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
    }

    private int ownedCode(String purchaseToken) {
        if (!ready) {
            return BillingResponseCode.SERVICE_DISCONNECTED;
        }
        synchronized (sConnectedClients) {
            return sDeliveredTokens.contains(purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Only the listener is checked: enablePendingPurchases does nothing and is never required
         * here, unlike the library's build, which throws when pending purchases were not enabled.
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
