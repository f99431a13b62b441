/*
 * Lists the setters a caller chains to configure a network card before adding it to a controller.
 * Each returns the builder, so the calls can come in any order.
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
 * Builder for NetworkPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface NetworkPosterModelBuilder {

    /**
     * The card needs a display with an image URL, since bind and the click handler read them
     * without checks.
     */
    NetworkPosterModelBuilder data(Card data);

    /**
     * Compared with NavigationConstants.ROW_ITEM when the holder is created, to choose a fixed
     * card width.
     */
    NetworkPosterModelBuilder parentViewType(int parentViewType);

    NetworkPosterModelBuilder carouselPosition(int carouselPosition);

    NetworkPosterModelBuilder position(int position);

    NetworkPosterModelBuilder carouselTitle(String carouselTitle);

    NetworkPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * Either clickListener overload replaces the default listener, so the analytics event and
     * callBacks.onItemClicked stop running unless the new listener does that work.
     */
    NetworkPosterModelBuilder clickListener(OnModelClickListener<NetworkPosterModel_, NetworkPosterModel.NetworkPosterHolder> clickListener);

    NetworkPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * The id overloads build the model's id from numbers or character-sequence keys. Cards in one
     * controller need distinct ids.
     */
    NetworkPosterModelBuilder id(long id);

    NetworkPosterModelBuilder id(long id1, long id2);

    NetworkPosterModelBuilder id(@Nullable CharSequence key);

    NetworkPosterModelBuilder id(@Nullable CharSequence key, long id);

    NetworkPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    NetworkPosterModelBuilder id(@Nullable Number... keys);

    /**
     * A replacement layout must still contain poster_root and poster_image, because the holder
     * looks both up by id.
     */
    NetworkPosterModelBuilder layout(@LayoutRes int layoutRes);

    NetworkPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    NetworkPosterModelBuilder onBind(OnModelBoundListener<NetworkPosterModel_, NetworkPosterModel.NetworkPosterHolder> onBind);

    NetworkPosterModelBuilder onUnbind(OnModelUnboundListener<NetworkPosterModel_, NetworkPosterModel.NetworkPosterHolder> onUnbind);

    NetworkPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NetworkPosterModel_, NetworkPosterModel.NetworkPosterHolder> onVisibilityStateChanged);

    NetworkPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NetworkPosterModel_, NetworkPosterModel.NetworkPosterHolder> onVisibilityChanged);

}
