/*
 * Builds one button per gateway listed on the package, in list order. A click copies the screen's
 * arguments, adds the gateway code and the package id, and opens the screen that screenFor picks.
 * The asksCoupon hook decides whether the coupon field is shown and required. When it is, the
 * trimmed code travels under CheckoutFragment.COUPON_CODE, where CheckoutFragment adds it to the
 * order.
 */
package com.evberen.ott.fragments.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;

/**
 * The gateways that sell the package (PURCHASE_ITEM): picking one opens that gateway's payment
 * screen, which is handed the gateway's code (PURCHASE_GATEWAY) and the package (PURCHASE_IDS).
 */
public class PaymentGateWaysFragment extends Fragment {
    /**
     * Exists on every instance but is read only when asksCoupon is true.
     */
    private EditText coupon;

    /** Whether the screen asks for a coupon code, which then goes with the order. */
    protected boolean asksCoupon() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_gateways, container, false);
        // Must be present, because both the summary and the gateway list read it directly.
        PaymentsFragment.PurchaseItem item = requireArguments().getParcelable(NavigationConstants.PURCHASE_ITEM);
        ((TextView) view.findViewById(R.id.gateways_summary)).setText(CheckoutFragment.summary(item));
        coupon = view.findViewById(R.id.gateways_coupon);
        coupon.setVisibility(asksCoupon() ? View.VISIBLE : View.GONE);
        LinearLayout list = view.findViewById(R.id.gateways_list);
        // With no gateways the list stays empty, and no payment can start from this screen.
        if (item.gateways != null) {
            for (final PackageResponse.Gateway gateway : item.gateways) {
                Button button = new Button(requireContext());
                button.setText(gateway.getName());
                // Each button captures its own gateway, so the code passed is the one whose name
                // it shows.
                button.setOnClickListener(v -> onGatewayPicked(gateway.getCode(), item));
                list.addView(button);
            }
        }
        return view;
    }

    private void onGatewayPicked(String code, PaymentsFragment.PurchaseItem item) {
        Bundle bundle = new Bundle(requireArguments());
        if (asksCoupon()) {
            String couponCode = coupon.getText().toString().trim();
            // A code of only spaces trims to empty; the field is marked and nothing opens.
            if (couponCode.isEmpty()) {
                coupon.setError(getString(R.string.payment_invalid_input));
                return;
            }
            bundle.putString(CheckoutFragment.COUPON_CODE, couponCode);
        }
        bundle.putString(NavigationConstants.PURCHASE_GATEWAY, code);
        // Overwrites any PURCHASE_IDS copied from the arguments with this package's id.
        bundle.putString(NavigationConstants.PURCHASE_IDS, String.valueOf(item.packId));
        NavigationUtils.onBoardNavigation(requireActivity(), screenFor(code), bundle);
    }

    /** The payment screen of a gateway: Stripe, PayPal and card have their own, others a web page. */
    static ScreenType screenFor(String code) {
        // Switching on a null String would throw, so null is mapped to "" and falls to the web
        // view. Matching is exact, so "PayPal" also gets the web view.
        switch (code == null ? "" : code) {
            case "stripe":
                return ScreenType.STRIPE;
            case "paypal":
                return ScreenType.PAYPAL_PAYMENT;
            case "card":
                return ScreenType.CARDPAYMENT;
            default:
                return ScreenType.PAYMENT_NEW_WEBVIEW;
        }
    }
}
