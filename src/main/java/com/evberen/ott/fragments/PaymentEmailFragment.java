/*
 * Fills CheckoutFragment's three hooks for an email address: the "email" key, the email hint, and
 * the ValidationUtils email check.
 */
package com.evberen.ott.fragments;

import com.evberen.ott.R;
import com.evberen.ott.fragments.payment.CheckoutFragment;
import com.evberen.ott.utils.ValidationUtils;

/**
 * The payment for which the gateway asks an email address: the order carries it.
 */
public class PaymentEmailFragment extends CheckoutFragment {
    @Override
    protected String inputKey() {
        return "email";
    }

    @Override
    protected int inputHint() {
        return R.string.email;
    }

    @Override
    protected boolean isValidInput(String value) {
        return ValidationUtils.isValidEmail(value);
    }
}
