/*
 * Only the fallback gateway differs from CheckoutFragment; an explicit PURCHASE_GATEWAY still wins
 * over it.
 */
package com.evberen.ott.fragments.payment;

/**
 * The Stripe card gateway's payment: the card is taken on the gateway's page of the order.
 */
public class StripeCardFragment extends CheckoutFragment {
    @Override
    protected String defaultGateway() {
        return "stripe";
    }
}
