/*
 * Flips one hook, so the coupon field is shown and must be filled before any gateway opens.
 */
package com.evberen.ott.fragments.payment;

/**
 * The gateways screen that first asks for a coupon code: the order carries the code, and the
 * backend decides what it is worth.
 */
public class CouponCodeFragment extends PaymentGateWaysFragment {
    @Override
    protected boolean asksCoupon() {
        return true;
    }
}
