/*
 * checkStatus drives the screen. It disables the check-again button, shows a checking message and
 * asks the payment manager for the order's status, both when the view is created and on each press
 * of the button. A status of S or F, in either case, replaces this fragment in its own container
 * with PaymentSuccessFragment, carrying the success flag, NAV_FROM and up to three messages. Any
 * other status, or a failed request, re-enables the button and shows the message.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.OrderStatusResponse;

/**
 * Where an order (ORDER_ID) stands, as the backend answers: paid ("S") or failed ("F") opens the
 * payment result screen; pending shows the backend's message and lets the user ask again.
 */
public class PaymentStatusFragment extends Fragment {
    private TextView message;
    private View checkAgain;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_status, container, false);
        message = view.findViewById(R.id.status_message);
        checkAgain = view.findViewById(R.id.status_check_again);
        checkAgain.setOnClickListener(v -> checkStatus());
        checkStatus();
        return view;
    }

    private void checkStatus() {
        // Stays disabled until the answer arrives, so repeated taps do not start several status
        // requests.
        checkAgain.setEnabled(false);
        message.setText(R.string.payment_checking_status);
        String orderId = requireArguments().getString(NavigationConstants.ORDER_ID);
        OttSDK.getInstance().getPaymentManager().getOrderStatus(orderId, new PaymentManager.PaymentCallback<OrderStatusResponse>() {
            @Override
            public void onSuccess(OrderStatusResponse response) {
                // A reply after the fragment has left its activity is dropped; this also keeps
                // requireArguments and the transaction below from running while detached.
                if (!isAdded()) {
                    return;
                }
                checkAgain.setEnabled(true);
                // A null status counts as pending, like any value other than S or F.
                String status = response.getStatus() == null ? "" : response.getStatus();
                if ("S".equalsIgnoreCase(status) || "F".equalsIgnoreCase(status)) {
                    showResult("S".equalsIgnoreCase(status), response);
                } else {
                    message.setText(response.getMessage());
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    checkAgain.setEnabled(true);
                    message.setText(error.getMessage());
                }
            }
        });
    }

    /**
     * Messages 2 and 3 come from targetParams and are left out when the server sends none;
     * PaymentSuccessFragment hides any missing message.
     */
    private void showResult(boolean paid, OrderStatusResponse response) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_PAYMENT_SUCCESS", paid);
        bundle.putString(NavigationConstants.NAV_FROM, requireArguments().getString(NavigationConstants.NAV_FROM));
        bundle.putString("PAYMENT_SUCCESS_MESSAGE1", response.getMessage());
        if (response.getTargetParams() != null) {
            bundle.putString("PAYMENT_SUCCESS_MESSAGE2", response.getTargetParams().getMsg1());
            bundle.putString("PAYMENT_SUCCESS_MESSAGE3", response.getTargetParams().getMsg2());
        }
        Fragment result = new PaymentSuccessFragment();
        result.setArguments(bundle);
        // replace with getId() swaps this fragment out of its own container.
        // commitAllowingStateLoss lets the switch happen even when the reply comes after state was
        // saved, though the change is then not kept on restore.
        getParentFragmentManager().beginTransaction().replace(getId(), result, "paymentSuccess").commitAllowingStateLoss();
    }
}
