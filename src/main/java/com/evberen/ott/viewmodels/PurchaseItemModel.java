/*
 * Renders one purchasable plan row in an Epoxy list. bind copies the plan's name, a formatted
 * price and its duration into views that the holder looked up once. It then sets visibility and
 * click behaviour from the two subscription flags. A plan the user already holds gets no click
 * handler; any other plan forwards itself and its list position to the shared AdapterCallbacks
 * when tapped. unbind removes the handler, so a recycled row view never reports the plan it showed
 * before.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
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
 * One plan of a pack on the payments screen: its name, price and duration. A plan the user
 * already has shows as subscribed and can't be picked; on a pack the user already has, no plan
 * offers the pick box.
 */
@EpoxyModelClass(layout = R.layout.purchase_item)
public class PurchaseItemModel extends EpoxyModelWithHolder<PurchaseItemModel.PurchaseItemHolder> {

    @EpoxyAttribute
    public PaymentsFragment.PurchaseItem data;
    @EpoxyAttribute
    public int cardPosition;
    @EpoxyAttribute
    public int parentViewType;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    /**
     * Passed unchanged to onItemClicked on each tap; bind never derives it from the adapter
     * position, so the caller must keep it current.
     */
    @EpoxyAttribute
    public int position;
    @EpoxyAttribute
    public boolean isSubscribed;
    @EpoxyAttribute
    public boolean isPackSubscribed;

    @Override
    protected PurchaseItemHolder createNewHolder(@NonNull ViewParent parent) {
        return new PurchaseItemHolder();
    }

    @Override
    public void bind(PurchaseItemHolder holder) {
        holder.name.setText(data.itemValue);
        // The price text comes from a format string resource that receives the currency first and
        // the sale price second, so that argument order must match the resource's placeholders.
        holder.price.setText(holder.price.getContext().getString(R.string.purchase_item_price, data.currency, data.packSalePrice));
        holder.duration.setText(data.duration);
        holder.subscribed.setVisibility(isSubscribed ? View.VISIBLE : View.GONE);
        // The pick box is hidden for every plan of an owned pack, whatever isSubscribed says, so a
        // row can show the subscribed label with or without a box.
        holder.selectBox.setVisibility(isPackSubscribed ? View.GONE : View.VISIBLE);
        holder.selectBox.setChecked(data.isSelected);
        if (isSubscribed) {
            // Both calls are needed because row views are recycled: a view last bound as
            // unsubscribed would otherwise keep its old listener and stay tappable. In the other
            // branch, setOnClickListener with a non-null listener makes the view clickable again,
            // so only this branch sets clickability itself.
            holder.root.setOnClickListener(null);
            holder.root.setClickable(false);
        } else {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBacks.onItemClicked(data, position);
                }
            });
        }
    }

    @Override
    public void unbind(PurchaseItemHolder holder) {
        holder.root.setOnClickListener(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.purchase_item;
    }

    public static class PurchaseItemHolder extends EpoxyHolder {
        View root;
        TextView name, price, duration, subscribed;
        CheckBox selectBox;

        @Override
        protected void bindView(View itemView) {
            root = itemView.findViewById(R.id.purchase_item_root);
            name = itemView.findViewById(R.id.pack_name);
            price = itemView.findViewById(R.id.pack_price);
            duration = itemView.findViewById(R.id.pack_duration);
            subscribed = itemView.findViewById(R.id.pack_subscribed);
            selectBox = itemView.findViewById(R.id.select_radio_btn);
        }
    }
}
