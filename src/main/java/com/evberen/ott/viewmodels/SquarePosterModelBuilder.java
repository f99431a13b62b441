/*
 * Declares the chainable setters implemented by SquarePosterModel_, so controller code can
 * configure a square poster without naming the concrete class. Each method returns the builder, so
 * a chain such as data(card).position(2).carouselTitle(title).callBacks(cb).id(key) sets up the
 * model before it is added. The attribute setters fill the fields that SquarePosterModel reads
 * when binding and on click. The remaining methods set Epoxy's id, layout, span size and lifecycle
 * listeners.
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
 * Builder for SquarePosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface SquarePosterModelBuilder {

    SquarePosterModelBuilder data(Card data);

    SquarePosterModelBuilder parentViewType(int parentViewType);

    SquarePosterModelBuilder carouselPosition(int carouselPosition);

    SquarePosterModelBuilder position(int position);

    SquarePosterModelBuilder carouselTitle(String carouselTitle);

    SquarePosterModelBuilder callBacks(AdapterCallbacks callBacks);

    SquarePosterModelBuilder clickListener(OnModelClickListener<SquarePosterModel_, SquarePosterModel.SquarePosterHolder> clickListener);

    /**
     * Either clickListener overload replaces the model's default listener, which otherwise records
     * the click and calls callBacks.
     */
    SquarePosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Each overload sets the Epoxy id from a different key shape, and an id is required before the
     * model is added to a controller.
     */
    SquarePosterModelBuilder id(long id);

    SquarePosterModelBuilder id(long id1, long id2);

    SquarePosterModelBuilder id(@Nullable CharSequence key);

    SquarePosterModelBuilder id(@Nullable CharSequence key, long id);

    SquarePosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    SquarePosterModelBuilder id(@Nullable Number... keys);

    SquarePosterModelBuilder layout(@LayoutRes int layoutRes);

    SquarePosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * These listeners are optional, and null removes one that was set earlier.
     */
    SquarePosterModelBuilder onBind(OnModelBoundListener<SquarePosterModel_, SquarePosterModel.SquarePosterHolder> onBind);

    SquarePosterModelBuilder onUnbind(OnModelUnboundListener<SquarePosterModel_, SquarePosterModel.SquarePosterHolder> onUnbind);

    SquarePosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SquarePosterModel_, SquarePosterModel.SquarePosterHolder> onVisibilityStateChanged);

    SquarePosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SquarePosterModel_, SquarePosterModel.SquarePosterHolder> onVisibilityChanged);

}
