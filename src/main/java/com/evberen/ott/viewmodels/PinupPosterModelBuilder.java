/*
 * Declares the chainable setters a caller uses to fill a pinup poster before adding it to an Epoxy
 * controller. PinupPosterModel_ implements each one and returns itself.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ottsdk.model.Card;

/**
 * Builder for PinupPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface PinupPosterModelBuilder {

    /**
     * Required, because bind reads the card's display data without a null check.
     */
    PinupPosterModelBuilder data(Card data);

    /**
     * Takes effect only when a holder is first created, because that is when the card width is
     * chosen.
     */
    PinupPosterModelBuilder parentViewType(int parentViewType);

    PinupPosterModelBuilder carouselPosition(int carouselPosition);

    /**
     * bind never reads position or carouselPosition; they are used only when the poster is
     * clicked, for tracking and for the callback.
     */
    PinupPosterModelBuilder position(int position);

    PinupPosterModelBuilder carouselTitle(String carouselTitle);

    PinupPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * Either click setter replaces the default listener, which tracks the click and calls
     * callBacks. The OnModelClickListener form is wrapped so the listener gets the model and
     * holder.
     */
    PinupPosterModelBuilder clickListener(OnModelClickListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> clickListener);

    PinupPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * The id overloads only narrow the return type; the key-based forms combine their keys into
     * the model's id.
     */
    PinupPosterModelBuilder id(long id);

    PinupPosterModelBuilder id(long id1, long id2);

    PinupPosterModelBuilder id(@Nullable CharSequence key);

    PinupPosterModelBuilder id(@Nullable CharSequence key, long id);

    PinupPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    PinupPosterModelBuilder id(@Nullable Number... keys);

    PinupPosterModelBuilder layout(@LayoutRes int layoutRes);

    PinupPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    PinupPosterModelBuilder onBind(OnModelBoundListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onBind);

    PinupPosterModelBuilder onUnbind(OnModelUnboundListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onUnbind);

    PinupPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onVisibilityStateChanged);

    PinupPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PinupPosterModel_, PinupPosterModel.PinupPosterHolder> onVisibilityChanged);

}
