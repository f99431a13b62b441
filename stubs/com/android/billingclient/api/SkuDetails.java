// Stands in for Google Play Billing (com.android.billingclient, not served): a product the store
// lists. The stand-in store lists none, so no instance is ever made.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    /**
     * Private, unlike the library's public constructor that parses the product's JSON.
     */
    private SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
