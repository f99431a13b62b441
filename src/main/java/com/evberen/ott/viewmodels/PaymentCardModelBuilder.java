/*
 * Declares the chainable setters a caller uses to configure a pack card before adding it to an
 * Epoxy controller. PaymentCardModel_ implements every one, and each returns the builder so
 * attribute, id and listener calls can be mixed in one chain.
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

import java.util.List;

/**
 * Builder for PaymentCardModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface PaymentCardModelBuilder {

    PaymentCardModelBuilder packTitle(String packTitle);

    /**
     * Takes the nested plan models that bind later hands to the card's Carousel, together with
     * parentViewType, in a single setModels call.
     */
    PaymentCardModelBuilder models(List models);

    PaymentCardModelBuilder parentViewType(int parentViewType);

    PaymentCardModelBuilder isPackSubscribed(boolean isPackSubscribed);

    /**
     * The id overloads give the card its stable identity across builds; the key-based forms
     * combine the given keys into one id, so a text key can stand in for a numeric one.
     */
    PaymentCardModelBuilder id(long id);

    PaymentCardModelBuilder id(long id1, long id2);

    PaymentCardModelBuilder id(@Nullable CharSequence key);

    PaymentCardModelBuilder id(@Nullable CharSequence key, long id);

    PaymentCardModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    PaymentCardModelBuilder id(@Nullable Number... keys);

    PaymentCardModelBuilder layout(@LayoutRes int layoutRes);

    PaymentCardModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The four listener setters are typed on PaymentCardModel_, so a listener receives the
     * concrete model alongside the card's holder and can read its attributes.
     */
    PaymentCardModelBuilder onBind(OnModelBoundListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onBind);

    PaymentCardModelBuilder onUnbind(OnModelUnboundListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onUnbind);

    PaymentCardModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onVisibilityStateChanged);

    PaymentCardModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PaymentCardModel_, PaymentCardModel.PaymentCardHolder> onVisibilityChanged);

}
