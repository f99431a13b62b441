/*
 * Builds an order from the screen's arguments, plus one typed field on subclasses that ask for it,
 * and asks the SDK's PaymentManager for an order id. The id is kept in orderId. When the response
 * carries a redirection URL, the gateway page opens for a result; its return, or a response with
 * no URL, leads to the status screen with that id. Subclasses change only the hooks
 * defaultGateway, inputKey, inputHint and isValidInput. pay runs only from the button wired in
 * onCreateView, so the views it reads are always set.
 */
package com.evberen.ott.fragments.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.OrderIdResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A payment through one gateway: the backend opens an order for the packages (PURCHASE_IDS, or
 * the PURCHASE_ITEM's package) and the gateway (PURCHASE_GATEWAY, else the screen's own), the
 * gateway's page takes the payment, and the order's status screen tells whether it was paid.
 * Nothing here marks an order paid: only the backend's order status does.
 */
public class CheckoutFragment extends Fragment {
    /** Request code of the gateway page (NavigationUtils.onBoardWebViewNavigationForResult). */
    static final int GATEWAY_PAGE = 99;
    /**
     * This is both the argument key that PaymentGateWaysFragment stores a coupon under and the
     * order field it is sent as. putOpt in pay leaves the field out when the argument is absent.
     */
    static final String COUPON_CODE = "coupon_code";

    /**
     * Null until the SDK returns an order; while it is null, onActivityResult ignores gateway
     * results.
     */
    private String orderId;
    private EditText input;
    private View progress;

    /** The gateway this screen pays through when the arguments name none. */
    protected String defaultGateway() {
        return "";
    }

    /** The order field the screen asks the user for (phone_number, email, ...), or null. */
    protected String inputKey() {
        return null;
    }

    protected int inputHint() {
        return 0;
    }

    /**
     * pay hands this the trimmed text, so blank input such as "  " arrives as "" and fails this
     * default check.
     */
    protected boolean isValidInput(String value) {
        return value.length() > 0;
    }

    /**
     * Falls back to an empty Bundle so lookups give null instead of failing when no arguments were
     * set. The Bundle is rebuilt on each call, so nothing written to it is kept.
     */
    Bundle arguments() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_checkout, container, false);
        progress = view.findViewById(R.id.checkout_progress);
        input = view.findViewById(R.id.checkout_input);
        // With no order field to fill, the input is hidden, and pay neither checks nor sends it.
        input.setVisibility(inputKey() == null ? View.GONE : View.VISIBLE);
        if (inputKey() != null) {
            input.setHint(inputHint());
        }
        PaymentsFragment.PurchaseItem item = arguments().getParcelable(NavigationConstants.PURCHASE_ITEM);
        ((TextView) view.findViewById(R.id.checkout_summary)).setText(item == null ? "" : summary(item));
        view.findViewById(R.id.checkout_pay).setOnClickListener(v -> pay());
        return view;
    }

    /** The package and its price. */
    static String summary(PaymentsFragment.PurchaseItem item) {
        // Formats with the device locale, so the decimal separator follows it: "Gold", "USD" and
        // 4.5 give "Gold\nUSD 4.50", or "4,50" where the comma is the separator. A null currency
        // leaves only the space before the price.
        return String.format(Locale.getDefault(), "%s\n%s %.2f", item.itemValue,
                item.currency == null ? "" : item.currency, item.packSalePrice);
    }

    private void pay() {
        String value = input.getText().toString().trim();
        // Checked only on screens with an input field; a failure marks the field and no order is
        // sent.
        if (inputKey() != null && !isValidInput(value)) {
            input.setError(getString(R.string.payment_invalid_input));
            return;
        }
        JSONObject order = new JSONObject();
        try {
            // With neither PURCHASE_IDS nor a package, packageIds gives null, and Android's
            // JSONObject.put with a null value leaves the key out.
            order.put("packages", packageIds(arguments()));
            order.put("gateway", gateway());
            order.putOpt(COUPON_CODE, arguments().getString(COUPON_CODE));
            if (inputKey() != null) {
                order.put(inputKey(), value);
            }
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and neither is passed here,
            // so reaching this means a programming error.
            throw new IllegalStateException(e);
        }
        progress.setVisibility(View.VISIBLE);
        OttSDK.getInstance().getPaymentManager().getOrderId(order, new PaymentManager.PaymentCallback<OrderIdResponse>() {
            @Override
            public void onSuccess(OrderIdResponse response) {
                // The answer can arrive after the fragment has left its activity; then no view or
                // context is touched and the response is dropped.
                if (isAdded()) {
                    progress.setVisibility(View.GONE);
                    onOrderOpened(response);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(requireContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private String gateway() {
        String gateway = arguments().getString(NavigationConstants.PURCHASE_GATEWAY);
        // Only a missing argument falls back: a PURCHASE_GATEWAY of "" stays "", while no argument
        // on PayPalPaymentFragment gives "paypal".
        return gateway == null ? defaultGateway() : gateway;
    }

    static String packageIds(Bundle arguments) {
        String ids = arguments.getString(NavigationConstants.PURCHASE_IDS);
        PaymentsFragment.PurchaseItem item = arguments.getParcelable(NavigationConstants.PURCHASE_ITEM);
        // The ids argument wins; otherwise the package's packId becomes text, so 42 gives "42".
        // With neither, the result is null.
        return ids == null && item != null ? String.valueOf(item.packId) : ids;
    }

    /** Sends the user to the gateway's page of the order; without one, straight to its status. */
    private void onOrderOpened(OrderIdResponse response) {
        // Stored first, because onActivityResult and showStatus read it after the gateway page
        // returns.
        orderId = response.getOrderId();
        if (response.getTargetParams() != null && response.getTargetParams().getRedirectionUrl() != null) {
            NavigationUtils.onBoardWebViewNavigationForResult(requireActivity(), orderId,
                    response.getTargetParams().getRedirectionUrl(), gateway(), this);
        } else {
            showStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read: any return from the gateway page, paid or backed out
        // of, leads to the status screen, which asks the backend about the order.
        if (requestCode == GATEWAY_PAGE && orderId != null) {
            showStatus();
        }
    }

    private void showStatus() {
        Bundle bundle = new Bundle();
        bundle.putString(NavigationConstants.ORDER_ID, orderId);
        // Passes the origin on unchanged; it is null when this screen was opened without one.
        bundle.putString(NavigationConstants.NAV_FROM, arguments().getString(NavigationConstants.NAV_FROM));
        NavigationUtils.onBoardNavigation(requireActivity(), ScreenType.PAYMENT_STATUS_SCREEN, bundle);
    }
}
