/*
 * Overrides one hook of PaymentMainFragment: what happens after a package is picked.
 */
package com.evberen.ott.fragments.payment;

import android.os.Bundle;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentMainFragment;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;

/**
 * The packages screen of the payment activity (ScreenType.PAYMENTS): a picked package goes on to
 * its order summary with the arguments the screen was opened with.
 */
public class NewPackageFragment extends PaymentMainFragment {
    @Override
    protected void onPackagePicked(PaymentsFragment.PurchaseItem item) {
        // Works on a copy, so this screen's arguments stay unchanged; without any arguments, the
        // summary gets only the package.
        Bundle bundle = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        bundle.putParcelable(NavigationConstants.PURCHASE_ITEM, item);
        // OrderSummaryFragment reads the package from PURCHASE_ITEM unless the copied arguments
        // already hold a "PurchaseItem" key, which would win.
        NavigationUtils.onBoardNavigation(requireActivity(), ScreenType.PAYMENT_ORDER_SUMMARY, bundle);
    }
}
