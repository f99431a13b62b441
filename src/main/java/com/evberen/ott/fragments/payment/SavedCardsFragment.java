/*
 * Fetches the active packages once per created view and adds a button for each whose gateway is
 * "card" or "stripe". The empty view shows when none match or the fetch fails. A button opens
 * ScreenType.ADD_NEWCARD with the package code as PURCHASE_IDS and its gateway as
 * PURCHASE_GATEWAY, the same keys CheckoutFragment reads.
 */
package com.evberen.ott.fragments.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;

import java.util.List;

/**
 * The user's packages paid by card (the backend's active packages of the card gateways): the card
 * each one renews on. Picking one pays it with a new card (ScreenType.ADD_NEWCARD).
 */
public class SavedCardsFragment extends Fragment {
    /**
     * Reassigned on each onCreateView; the callback reads the fields when it runs, so it fills the
     * latest view.
     */
    private LinearLayout list;
    private View empty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_cards, container, false);
        list = view.findViewById(R.id.saved_cards_list);
        empty = view.findViewById(R.id.saved_cards_empty);
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> packages) {
                // The answer may come after the fragment is gone; then nothing is touched.
                if (isAdded()) {
                    for (ActivePackagesResponse pack : packages) {
                        // equals is called on the constant, so a package with no gateway is
                        // skipped rather than failing.
                        if ("card".equals(pack.getGateway()) || "stripe".equals(pack.getGateway())) {
                            addRow(pack);
                        }
                    }
                    // Decided from the rows actually added, so a response holding only other
                    // gateways still shows the empty view.
                    empty.setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (isAdded()) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    private void addRow(final ActivePackagesResponse pack) {
        Button row = new Button(requireContext());
        row.setText(getString(R.string.payment_saved_card, pack.getName(), pack.getGatewayName()));
        row.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString(NavigationConstants.PURCHASE_IDS, pack.getCode());
            bundle.putString(NavigationConstants.PURCHASE_GATEWAY, pack.getGateway());
            NavigationUtils.onBoardNavigation(requireActivity(), ScreenType.ADD_NEWCARD, bundle);
        });
        list.addView(row);
    }
}
