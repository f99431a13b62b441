package com.evberen.ott.fragments.payment;

/**
 * The payment through the gateway the user picked (PURCHASE_GATEWAY), on that gateway's page.
 */
public class PaymentNewGatewaysFragment extends CheckoutFragment {
}
