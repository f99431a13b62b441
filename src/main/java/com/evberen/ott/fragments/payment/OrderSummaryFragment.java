/*
 * Reads the picked package from the arguments, fills one summary string from it, and wires two
 * buttons that hand the package's id, price, currency, type and trial to NavigationUtils. proceed
 * is the overridable Pay step, and item is protected so subclasses such as NewOrderSummaryFragment
 * reuse the parsed package.
 */
package com.evberen.ott.fragments.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;

/**
 * The order summary of the package picked ("PurchaseItem", or PURCHASE_ITEM): its plan, name,
 * duration and price. Pay goes on to the gateways, Coupon to the gateways with a coupon code.
 */
public class OrderSummaryFragment extends Fragment {
    /**
     * Set in onCreateView and read by both button handlers, so it is set whenever they run. The
     * arguments must carry the package under one of the two keys, since the freeTrial read
     * dereferences it.
     */
    protected PaymentsFragment.PurchaseItem item;
    private String freeTrial;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_summary, container, false);
        Bundle arguments = requireArguments();
        // A "PurchaseItem" key wins even when it holds null; only its absence falls back to
        // PURCHASE_ITEM.
        item = arguments.containsKey("PurchaseItem") ? arguments.getParcelable("PurchaseItem")
                : arguments.getParcelable(NavigationConstants.PURCHASE_ITEM);
        // Null means the package has no trial; both buttons pass that on as freeTrial != null.
        freeTrial = item.freeTrial == null ? null : item.freeTrial.getDurationText();
        ((TextView) view.findViewById(R.id.summary_text)).setText(getString(R.string.payment_order_summary,
                item.packTitle == null ? "" : item.packTitle, CheckoutFragment.summary(item),
                item.duration == null ? "" : item.duration, freeTrial == null ? "" : freeTrial));
        view.findViewById(R.id.summary_pay).setOnClickListener(v -> proceed());
        view.findViewById(R.id.summary_coupon).setOnClickListener(v -> {
            String id = String.valueOf(item.packId);
            NavigationUtils.operatorCouponCode(requireActivity(), null, id, String.valueOf(item.packSalePrice), id, item,
                    item.packType, false, item.currency, item.currency, null, freeTrial != null, freeTrial, null, true);
        });
        return view;
    }

    /** Goes on to the gateways that sell the package. */
    protected void proceed() {
        String id = String.valueOf(item.packId);
        NavigationUtils.operatorPaymentNavigation(requireActivity(), null, id, String.valueOf(item.packSalePrice), id, item,
                item.packType, item.currency, false, freeTrial != null, freeTrial, null);
    }
}
