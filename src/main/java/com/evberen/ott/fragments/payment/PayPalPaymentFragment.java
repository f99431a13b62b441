/*
 * Changes only the gateway used when PURCHASE_GATEWAY is absent; everything else comes from
 * CheckoutFragment.
 */
package com.evberen.ott.fragments.payment;

/**
 * The PayPal gateway's payment, made on the gateway's page of the order.
 */
public class PayPalPaymentFragment extends CheckoutFragment {
    @Override
    protected String defaultGateway() {
        return "paypal";
    }
}
