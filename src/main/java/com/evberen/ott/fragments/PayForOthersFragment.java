/*
 * Fills CheckoutFragment's three hooks for a mobile number: the key the value goes under, the
 * field's hint, and the ValidationUtils mobile-number check. The checkout flow itself stays in
 * CheckoutFragment.
 */
package com.evberen.ott.fragments;

import com.evberen.ott.R;
import com.evberen.ott.fragments.payment.CheckoutFragment;
import com.evberen.ott.utils.ValidationUtils;

/**
 * The gift pack: the packages (PURCHASE_IDS) are bought through the gateway (PURCHASE_GATEWAY)
 * for another mobile number, which the order carries.
 */
public class PayForOthersFragment extends CheckoutFragment {
    @Override
    protected String inputKey() {
        return "phone_number";
    }

    @Override
    protected int inputHint() {
        return R.string.mobile_number;
    }

    @Override
    protected boolean isValidInput(String value) {
        return ValidationUtils.isValidMobileNo(value);
    }
}
