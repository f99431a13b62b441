/*
 * Sets all three input hooks: typing " AB12 " sends voucher_code "AB12" on a "voucher" order, and
 * blank input is refused.
 */
package com.evberen.ott.fragments.payment;

import com.evberen.ott.R;

/**
 * Redeems a voucher code: the backend opens a voucher order for it, and the order's status says
 * whether the voucher was taken.
 */
public class RedeemVoucherFragment extends CheckoutFragment {
    @Override
    protected String defaultGateway() {
        return "voucher";
    }

    @Override
    protected String inputKey() {
        return "voucher_code";
    }

    @Override
    protected int inputHint() {
        return R.string.payment_voucher_code;
    }
}
