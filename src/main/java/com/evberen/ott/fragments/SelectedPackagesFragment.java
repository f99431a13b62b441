package com.evberen.ott.fragments;

import com.evberen.ott.fragments.payment.PaymentGateWaysFragment;

/**
 * The payment activity's gateways screen (ScreenType.PAYMENT_GATEWAYS_SCREEN): the package
 * picked and the gateways that sell it.
 */
public class SelectedPackagesFragment extends PaymentGateWaysFragment {
}
