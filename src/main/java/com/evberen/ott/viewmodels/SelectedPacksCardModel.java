/*
 * Binds one selected pack into the selected_packs_card layout. The holder looks up the four views
 * once; bind then fills the title, item value and a formatted price from the PurchaseItem. The
 * remove button reports back through AdapterCallbacks with this model's position.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;

/**
 * One pack the user has picked, in the selected-packs summary: its title, plan and price, with a
 * remove action that hands the item back to the callbacks.
 */
@EpoxyModelClass(layout = R.layout.selected_packs_card)
public class SelectedPacksCardModel extends EpoxyModelWithHolder<SelectedPacksCardModel.SelectedPacksCardHolder> {

    /**
     * Must be non-null whenever the model is bound, because bind reads its fields directly.
     */
    @EpoxyAttribute
    public PaymentsFragment.PurchaseItem data;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public int position;

    @Override
    protected SelectedPacksCardHolder createNewHolder(@NonNull ViewParent parent) {
        return new SelectedPacksCardHolder();
    }

    @Override
    public void bind(SelectedPacksCardHolder holder) {
        holder.title.setText(data.packTitle);
        holder.name.setText(data.itemValue);
        // The price text comes from the purchase_item_price resource, which receives the currency
        // first and the sale price second.
        holder.price.setText(holder.price.getContext().getString(R.string.purchase_item_price, data.currency, data.packSalePrice));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item, its list position, the clicked view and R.id.remove_pack, so
                // the receiver can tell this action apart from others it handles.
                callBacks.onActionItemClicked(data, position, v, R.id.remove_pack);
            }
        });
    }

    @Override
    public void unbind(SelectedPacksCardHolder holder) {
        // Clears the listener so that a recycled view does not act on this model's item.
        holder.remove.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.selected_packs_card;
    }

    public static class SelectedPacksCardHolder extends EpoxyHolder {
        TextView title, name, price;
        View remove;

        @Override
        protected void bindView(View itemView) {
            title = itemView.findViewById(R.id.pack_title);
            name = itemView.findViewById(R.id.pack_name);
            price = itemView.findViewById(R.id.pack_price);
            remove = itemView.findViewById(R.id.remove_pack);
        }
    }
}
