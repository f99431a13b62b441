/*
 * Reads the success flag, NAV_FROM and three optional messages from its arguments, under the keys
 * PaymentStatusFragment uses; missing arguments count as a failure with no messages. The image
 * shows success or error, and each message line is shown trimmed or hidden when it is blank. Done
 * either clears the parent's back stack or ends the activity with a result.
 */
package com.evberen.ott.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationConstants;

/**
 * The outcome of a payment: success or failure with up to three messages (the last one names the
 * transaction). Done goes back to the home screen when the payment was made from it; otherwise it
 * ends the payment screen's activity, with RESULT_OK only for a successful payment.
 */
public class PaymentSuccessFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_success, container, false);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        // Defaults to false, so without the flag the error image is shown and, when not from home,
        // RESULT_CANCELED is returned.
        final boolean isPaymentSuccess = arguments.getBoolean("IS_PAYMENT_SUCCESS", false);
        final String navigationFrom = arguments.getString(NavigationConstants.NAV_FROM);

        ((ImageView) view.findViewById(R.id.payment_status_image))
                .setImageResource(isPaymentSuccess ? R.drawable.ic_success_new : R.drawable.ic_error);
        showMessage(view, R.id.payment_message1, arguments.getString("PAYMENT_SUCCESS_MESSAGE1"));
        showMessage(view, R.id.payment_message2, arguments.getString("PAYMENT_SUCCESS_MESSAGE2"));
        showMessage(view, R.id.payment_message3, arguments.getString("PAYMENT_SUCCESS_MESSAGE3"));

        view.findViewById(R.id.payment_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (NavigationConstants.NAV_FROM_HOME.equals(navigationFrom)) {
                    // The parent manager's whole back stack is popped, and then this fragment is
                    // removed as well, so no part of the payment flow stays over home.
                    getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    getParentFragmentManager().beginTransaction().remove(PaymentSuccessFragment.this).commitAllowingStateLoss();
                } else {
                    activity.setResult(isPaymentSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
        });
        return view;
    }

    private static void showMessage(View root, int id, String message) {
        TextView textView = root.findViewById(id);
        // A message made only of spaces counts as none: "  " hides the line, while " Paid " is
        // shown as "Paid".
        boolean hasMessage = message != null && message.trim().length() > 0;
        textView.setText(hasMessage ? message.trim() : "");
        textView.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
    }
}
