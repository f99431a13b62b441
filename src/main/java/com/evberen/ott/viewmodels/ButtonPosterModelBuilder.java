/*
 * Lists the chained setters for configuring a button card: the card, its positions, the carousel
 * title and callbacks, the click listener, and Epoxy's standard id, layout, span and lifecycle
 * listener options. Each setter returns the builder, so one expression sets up the whole card.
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
 * Builder for ButtonPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface ButtonPosterModelBuilder {

    /**
     * The card must be set before the model is bound or tapped, because its display title and
     * image are read without a null check.
     */
    ButtonPosterModelBuilder data(Card data);

    /**
     * Chooses the holder's sizing. NavigationConstants.ROW_ITEM gives the fixed button width.
     */
    ButtonPosterModelBuilder parentViewType(int parentViewType);

    ButtonPosterModelBuilder carouselPosition(int carouselPosition);

    ButtonPosterModelBuilder position(int position);

    ButtonPosterModelBuilder carouselTitle(String carouselTitle);

    ButtonPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * There are two click listener forms. This one also receives the model and its holder; the
     * plain View form below replaces the default tap handling directly.
     */
    ButtonPosterModelBuilder clickListener(OnModelClickListener<ButtonPosterModel_, ButtonPosterModel.ButtonPosterHolder> clickListener);

    ButtonPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * The id overloads give the card its stable identity for diffing. Keys or several numbers can
     * stand in for one numeric id.
     */
    ButtonPosterModelBuilder id(long id);

    ButtonPosterModelBuilder id(long id1, long id2);

    ButtonPosterModelBuilder id(@Nullable CharSequence key);

    ButtonPosterModelBuilder id(@Nullable CharSequence key, long id);

    ButtonPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    ButtonPosterModelBuilder id(@Nullable Number... keys);

    ButtonPosterModelBuilder layout(@LayoutRes int layoutRes);

    ButtonPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    ButtonPosterModelBuilder onBind(OnModelBoundListener<ButtonPosterModel_, ButtonPosterModel.ButtonPosterHolder> onBind);

    ButtonPosterModelBuilder onUnbind(OnModelUnboundListener<ButtonPosterModel_, ButtonPosterModel.ButtonPosterHolder> onUnbind);

    ButtonPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ButtonPosterModel_, ButtonPosterModel.ButtonPosterHolder> onVisibilityStateChanged);

    ButtonPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ButtonPosterModel_, ButtonPosterModel.ButtonPosterHolder> onVisibilityChanged);

}
