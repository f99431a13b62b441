/*
 * Reuses the inherited checkout flow unchanged and only fixes the gateway name it reports as
 * "card".
 */
package com.evberen.ott.fragments;

import com.evberen.ott.fragments.payment.CheckoutFragment;

/**
 * The card gateway's payment: the card is taken on the gateway's page of the order.
 */
public class CardPaymentFragment extends CheckoutFragment {
    @Override
    protected String defaultGateway() {
        return "card";
    }
}
