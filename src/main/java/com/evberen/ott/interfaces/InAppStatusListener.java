/*
 * verifyPayment hands over the purchase data and its state; onPaymentFinished takes a boxed
 * Boolean, which may be null.
 */
package com.evberen.ott.interfaces;

/**
 * Told by the billing repository how a store purchase went: a purchase to verify with the server
 * first, then whether the payment finished.
 */
public interface InAppStatusListener {
    void onPaymentFinished(Boolean success);

    void verifyPayment(Object transactionData, int purchaseState);
}
