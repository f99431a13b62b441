/*
 * Declares the chainable setters that a list-building controller uses to fill a purchase plan row:
 * one per attribute of PurchaseItemModel, plus the usual id, layout, span and lifecycle listener
 * options. Each setter returns the builder so calls can chain. PurchaseItemModel_ implements every
 * one of them. The calls can come in any order, as long as all of them happen before the model is
 * added.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.evberen.ott.fragments.PaymentsFragment;
import com.evberen.ott.interfaces.AdapterCallbacks;

/**
 * Builder for PurchaseItemModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface PurchaseItemModelBuilder {

    PurchaseItemModelBuilder data(PaymentsFragment.PurchaseItem data);

    PurchaseItemModelBuilder cardPosition(int cardPosition);

    PurchaseItemModelBuilder parentViewType(int parentViewType);

    PurchaseItemModelBuilder callBacks(AdapterCallbacks callBacks);

    PurchaseItemModelBuilder position(int position);

    /**
     * isSubscribed removes the row's click handler on bind, while isPackSubscribed only hides the
     * pick box; the two flags are set independently of each other.
     */
    PurchaseItemModelBuilder isSubscribed(boolean isSubscribed);

    PurchaseItemModelBuilder isPackSubscribed(boolean isPackSubscribed);

    /**
     * Epoxy diffs rows by id, so each plan row should get a distinct, stable id; the overloads
     * accept numbers or strings and reduce them to that single id.
     */
    PurchaseItemModelBuilder id(long id);

    PurchaseItemModelBuilder id(long id1, long id2);

    PurchaseItemModelBuilder id(@Nullable CharSequence key);

    PurchaseItemModelBuilder id(@Nullable CharSequence key, long id);

    PurchaseItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    PurchaseItemModelBuilder id(@Nullable Number... keys);

    PurchaseItemModelBuilder layout(@LayoutRes int layoutRes);

    PurchaseItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    PurchaseItemModelBuilder onBind(OnModelBoundListener<PurchaseItemModel_, PurchaseItemModel.PurchaseItemHolder> onBind);

    PurchaseItemModelBuilder onUnbind(OnModelUnboundListener<PurchaseItemModel_, PurchaseItemModel.PurchaseItemHolder> onUnbind);

    PurchaseItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PurchaseItemModel_, PurchaseItemModel.PurchaseItemHolder> onVisibilityStateChanged);

    PurchaseItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PurchaseItemModel_, PurchaseItemModel.PurchaseItemHolder> onVisibilityChanged);

}
