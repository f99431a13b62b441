/*
 * Built through newInstance, which copies the caller's bundle and adds the screen type under
 * "type"; onCreateView reads it back, sets the header and starts one getActivePackages request for
 * both screen types. The reply either fills the packages list with one inflated row per package or
 * shows the error message in emptyText, and the progress bar is hidden either way.
 */
package com.evberen.ott.fragments.account;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.payments.ActivePackagesResponse;

import java.util.List;

/**
 * The account's packages: ACTIVE_PACKAGES lists each package with its renewal or expiry date,
 * TRANSACTIONS with the date it was bought.
 */
public class AccountFragment extends Fragment {

    private ScreenType type;
    private LinearLayout list;
    private TextView emptyText;
    private ProgressBar progressBar;

    public static AccountFragment newInstance(ScreenType type, Bundle bundle) {
        AccountFragment fragment = new AccountFragment();
        // A copy, so the caller's bundle doesn't get the type key; a null bundle gives a fresh
        // one.
        Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was made without arguments, so create it with
        // newInstance. Any type other than TRANSACTIONS is shown as active packages.
        type = (ScreenType) requireArguments().getSerializable("type");
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ((TextView) view.findViewById(R.id.headerTitle)).setText(type == ScreenType.TRANSACTIONS ? R.string.transactions : R.string.active_packages);
        list = view.findViewById(R.id.packagesList);
        emptyText = view.findViewById(R.id.emptyText);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Both screens use the same call; only the date and label picked per row differ.
        OttSDK.getInstance().getPaymentManager().getActivePackages(new PaymentManager.PaymentCallback<List<ActivePackagesResponse>>() {
            @Override
            public void onSuccess(List<ActivePackagesResponse> packages) {
                showPackages(packages);
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                progressBar.setVisibility(View.GONE);
                emptyText.setText(error.getMessage());
                emptyText.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    private void showPackages(List<ActivePackagesResponse> packages) {
        progressBar.setVisibility(View.GONE);
        // The progress bar is hidden first, even when the fragment has left its activity; nothing
        // else is touched then.
        if (getActivity() == null) {
            return;
        }
        // The empty text shows for a null or empty list; for an empty one the loop then adds no
        // rows.
        emptyText.setVisibility(packages == null || packages.isEmpty() ? View.VISIBLE : View.GONE);
        if (packages == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (ActivePackagesResponse pack : packages) {
            // Attached by addView below, not by the inflater, so the row still gets its layout
            // params from list.
            View row = inflater.inflate(R.layout.account_package_item, list, false);
            ((TextView) row.findViewById(R.id.packageName)).setText(pack.getName());
            // A missing date shows the gateway name as the details; a date is taken as epoch
            // milliseconds and written in the device's medium date style.
            Long date = type == ScreenType.TRANSACTIONS ? pack.getPurchaseDate() : pack.getExpiryDate();
            // Renews only when isRecurring is TRUE and isUnSubscribed is not TRUE, null flags
            // counting as false: isRecurring true with isUnSubscribed null gives renews_on, with
            // isUnSubscribed true it gives expires_on.
            int label = type == ScreenType.TRANSACTIONS ? R.string.purchased_on
                    : Boolean.TRUE.equals(pack.getIsRecurring()) && !Boolean.TRUE.equals(pack.getIsUnSubscribed()) ? R.string.renews_on : R.string.expires_on;
            ((TextView) row.findViewById(R.id.packageDetails)).setText(date == null ? pack.getGatewayName()
                    : getString(label, DateFormat.getMediumDateFormat(getActivity()).format(date)));
            list.addView(row);
        }
    }
}
