/*
 * Declares the chained setters a controller uses to set up a circle poster before adding it.
 * CirclePosterModel_ implements them. data should be set before the model is bound, because bind
 * reads its display object. The position, carousel title and callBacks attributes feed the tap
 * handling.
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
 * Builder for CirclePosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface CirclePosterModelBuilder {

    CirclePosterModelBuilder data(Card data);

    CirclePosterModelBuilder parentViewType(int parentViewType);

    CirclePosterModelBuilder carouselPosition(int carouselPosition);

    CirclePosterModelBuilder position(int position);

    CirclePosterModelBuilder carouselTitle(String carouselTitle);

    CirclePosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * Wraps a listener that also receives the model and holder. Passing null clears the listener.
     * Either way, this replaces the default listener that records analytics and calls callBacks.
     */
    CirclePosterModelBuilder clickListener(OnModelClickListener<CirclePosterModel_, CirclePosterModel.CirclePosterHolder> clickListener);

    /**
     * Replacing the listener this way also drops the default analytics and onItemClicked
     * behaviour.
     */
    CirclePosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Epoxy matches models across rebuilds by id, so each poster in one controller needs an id
     * that is different from the others.
     */
    CirclePosterModelBuilder id(long id);

    CirclePosterModelBuilder id(long id1, long id2);

    CirclePosterModelBuilder id(@Nullable CharSequence key);

    CirclePosterModelBuilder id(@Nullable CharSequence key, long id);

    CirclePosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    CirclePosterModelBuilder id(@Nullable Number... keys);

    /**
     * A replacement layout must still contain poster_root, poster_image and title, because the
     * holder's bindView looks these up.
     */
    CirclePosterModelBuilder layout(@LayoutRes int layoutRes);

    CirclePosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The bound listener runs after each bind and receives the holder and the adapter position.
     */
    CirclePosterModelBuilder onBind(OnModelBoundListener<CirclePosterModel_, CirclePosterModel.CirclePosterHolder> onBind);

    CirclePosterModelBuilder onUnbind(OnModelUnboundListener<CirclePosterModel_, CirclePosterModel.CirclePosterHolder> onUnbind);

    CirclePosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CirclePosterModel_, CirclePosterModel.CirclePosterHolder> onVisibilityStateChanged);

    CirclePosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CirclePosterModel_, CirclePosterModel.CirclePosterHolder> onVisibilityChanged);

}
