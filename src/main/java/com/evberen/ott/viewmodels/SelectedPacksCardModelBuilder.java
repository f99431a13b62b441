/*
 * Declares the chainable setters for a selected-pack card. SelectedPacksCardModel_ implements
 * them, and each returns the same model, so a controller can set the item, callbacks, position and
 * id in one expression.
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
 * Builder for SelectedPacksCardModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface SelectedPacksCardModelBuilder {

    /**
     * The item whose fields the card shows. It must be set before the model is bound.
     */
    SelectedPacksCardModelBuilder data(PaymentsFragment.PurchaseItem data);

    /**
     * Receives the remove click for this card.
     */
    SelectedPacksCardModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * The index passed back with the remove click, so the receiver knows which entry was removed.
     */
    SelectedPacksCardModelBuilder position(int position);

    /**
     * The id overloads set the key that the Epoxy diff matches across rebuilds; a distinct id per
     * pack lets the diff tell packs apart.
     */
    SelectedPacksCardModelBuilder id(long id);

    SelectedPacksCardModelBuilder id(long id1, long id2);

    SelectedPacksCardModelBuilder id(@Nullable CharSequence key);

    SelectedPacksCardModelBuilder id(@Nullable CharSequence key, long id);

    SelectedPacksCardModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    SelectedPacksCardModelBuilder id(@Nullable Number... keys);

    SelectedPacksCardModelBuilder layout(@LayoutRes int layoutRes);

    SelectedPacksCardModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The lifecycle listeners are optional, and only whether each one is set affects the model's
     * equality.
     */
    SelectedPacksCardModelBuilder onBind(OnModelBoundListener<SelectedPacksCardModel_, SelectedPacksCardModel.SelectedPacksCardHolder> onBind);

    SelectedPacksCardModelBuilder onUnbind(OnModelUnboundListener<SelectedPacksCardModel_, SelectedPacksCardModel.SelectedPacksCardHolder> onUnbind);

    SelectedPacksCardModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SelectedPacksCardModel_, SelectedPacksCardModel.SelectedPacksCardHolder> onVisibilityStateChanged);

    SelectedPacksCardModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SelectedPacksCardModel_, SelectedPacksCardModel.SelectedPacksCardHolder> onVisibilityChanged);

}
