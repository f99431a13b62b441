/*
 * Replaces only the Pay step of OrderSummaryFragment; the summary and the Coupon button stay as
 * they are.
 */
package com.evberen.ott.fragments.payment;

import android.os.Bundle;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;

/**
 * The order summary of the payment activity's packages screen: Pay goes on to the gateways
 * screen (ScreenType.PAYMENT_GATEWAYS_SCREEN) with this screen's arguments.
 */
public class NewOrderSummaryFragment extends OrderSummaryFragment {
    @Override
    protected void proceed() {
        // Works on a copy, so this screen's own arguments are not changed; requireArguments throws
        // if there are none.
        Bundle bundle = new Bundle(requireArguments());
        bundle.putParcelable(NavigationConstants.PURCHASE_ITEM, item);
        bundle.putString(NavigationConstants.PURCHASE_IDS, String.valueOf(item.packId));
        NavigationUtils.onBoardNavigation(requireActivity(), ScreenType.PAYMENT_GATEWAYS_SCREEN, bundle);
    }
}
