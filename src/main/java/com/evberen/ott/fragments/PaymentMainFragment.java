/*
 * Inflates the list, the empty label and the progress view, attaches an adapter over purchaseItems
 * and starts one package request. On success, every package of every response is flattened into a
 * PurchaseItem in server order, the list is refreshed, and the empty label reflects the result. A
 * failure hides the progress view, shows the empty label and toasts the message. Both callbacks
 * return early once the fragment is detached. Tapping a row hands its item to onPackagePicked.
 */
package com.evberen.ott.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.R;
import com.evberen.ott.utils.NavigationUtils;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.Payment.PaymentManager;
import com.evberen.ottsdk.model.Error;
import com.evberen.ottsdk.model.payments.PackageInfo;
import com.evberen.ottsdk.model.payments.packagefeature.PackageGeneric;
import com.evberen.ottsdk.model.payments.packagefeature.PackageResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The packages (pricing) screen: every package the server sells, under its plan's name with its
 * price. Picking one opens its order summary.
 */
public class PaymentMainFragment extends Fragment {
    /**
     * The adapter's rows. The adapter reads this list directly, so it is only changed in the
     * success callback, which ends with notifyDataSetChanged.
     */
    private final List<PaymentsFragment.PurchaseItem> purchaseItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyText;
    private View progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_main, container, false);
        recyclerView = view.findViewById(R.id.packages_recycler_view);
        emptyText = view.findViewById(R.id.packages_empty_text);
        progress = view.findViewById(R.id.packages_progress);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is set before any data arrives, so the list starts empty under the progress
        // view.
        recyclerView.setAdapter(new PackagesAdapter());
        fetchPackages();
        return view;
    }

    private void fetchPackages() {
        OttSDK.getInstance().getPaymentManager().getPackagesGeneric("true", null, new PaymentManager.PaymentCallback<PackageGeneric>() {
            @Override
            public void onSuccess(PackageGeneric packageGeneric) {
                // A reply after the fragment has left its activity is dropped, because its views
                // and context may be gone by then.
                if (!isAdded()) {
                    return;
                }
                progress.setVisibility(View.GONE);
                // Cleared first, so a fetch made when the view is created again replaces the rows
                // instead of adding to them.
                purchaseItems.clear();
                if (packageGeneric != null && packageGeneric.getPackageResponse() != null) {
                    for (PackageResponse response : packageGeneric.getPackageResponse()) {
                        // One row per package: a response with three packages gives three rows,
                        // and all three share that response's plan name, type and gateways.
                        for (PackageInfo.Package pack : response.getPackageInfo().getPackages()) {
                            purchaseItems.add(toPurchaseItem(response, pack));
                        }
                    }
                }
                emptyText.setVisibility(purchaseItems.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Error error) {
                if (!isAdded()) {
                    return;
                }
                progress.setVisibility(View.GONE);
                // There is no retry here; the screen stays on the empty label until it is opened
                // again.
                emptyText.setVisibility(View.VISIBLE);
                Toast.makeText(requireContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Null ids and prices from the SDK become 0, so the primitive fields never fail on unboxing; a
     * package with no sale price shows as 0.00. A missing plan master leaves the title and type
     * null. isSubscribed and freeTrial are copied as they are, null included.
     */
    private static PaymentsFragment.PurchaseItem toPurchaseItem(PackageResponse response, PackageInfo.Package pack) {
        PaymentsFragment.PurchaseItem item = new PaymentsFragment.PurchaseItem();
        item.packItem = pack;
        item.itemValue = pack.getName();
        item.packTitle = response.getPackageInfo().getMaster() == null ? null : response.getPackageInfo().getMaster().getName();
        item.packType = response.getPackageInfo().getMaster() == null ? null : response.getPackageInfo().getMaster().getPackageType();
        item.packId = pack.getId() == null ? 0 : pack.getId();
        item.packMasterId = pack.getPackageMasterId() == null ? 0 : pack.getPackageMasterId();
        item.packSalePrice = pack.getSalePrice() == null ? 0 : pack.getSalePrice();
        item.packListPrice = pack.getListPrice() == null ? 0 : pack.getListPrice();
        item.currency = pack.getCurrency();
        item.duration = pack.getDurationCode();
        item.isSubscribed = pack.getIsSubscribed();
        item.freeTrial = pack.getFreeTrial();
        item.gateways = response.getSupportedGateway();
        return item;
    }

    /**
     * Protected so that a subclass can send the picked item somewhere else. Here it opens the
     * order summary with "packages" as the source, and does nothing when detached.
     */
    protected void onPackagePicked(PaymentsFragment.PurchaseItem item) {
        if (getActivity() != null) {
            NavigationUtils.navigateToOrderSummaryPage(getActivity(), item, "packages", true);
        }
    }

    /**
     * An inner class, because it reads the fragment's purchaseItems and calls its onPackagePicked.
     */
    private class PackagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_package_item, parent, false);
            // An anonymous holder is enough, because each bind looks up the row's views by id.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The price text is the currency, or nothing, followed by the sale price to two
            // decimals in the device locale. For example, "USD" with 4.5 gives "USD 4.50", and a
            // German locale writes "USD 4,50".
            final PaymentsFragment.PurchaseItem item = purchaseItems.get(position);
            ((TextView) holder.itemView.findViewById(R.id.package_title)).setText(item.packTitle);
            ((TextView) holder.itemView.findViewById(R.id.package_name)).setText(item.itemValue);
            ((TextView) holder.itemView.findViewById(R.id.package_price)).setText(
                    String.format(Locale.getDefault(), "%s %.2f", item.currency == null ? "" : item.currency, item.packSalePrice));
            // Set on every bind, replacing the listener from the row's previous item, so a
            // recycled row opens its current package.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPackagePicked(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return purchaseItems.size();
        }
    }
}
