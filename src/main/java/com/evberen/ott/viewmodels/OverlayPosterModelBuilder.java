/*
 * Lists the setters a caller chains to configure an overlay poster before adding it to a
 * controller. Each returns the builder, so the calls can come in any order.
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
 * Builder for OverlayPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface OverlayPosterModelBuilder {

    /**
     * The card needs a display with a non-null marker list and an image URL, since bind reads them
     * directly.
     */
    OverlayPosterModelBuilder data(Card data);

    /**
     * Compared with NavigationConstants.ROW_ITEM when the holder is created, to choose a fixed
     * card width.
     */
    OverlayPosterModelBuilder parentViewType(int parentViewType);

    OverlayPosterModelBuilder carouselPosition(int carouselPosition);

    OverlayPosterModelBuilder position(int position);

    OverlayPosterModelBuilder carouselTitle(String carouselTitle);

    OverlayPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * Either clickListener overload replaces the default listener, so the analytics event and
     * callBacks.onItemClicked stop running unless the new listener does that work.
     */
    OverlayPosterModelBuilder clickListener(OnModelClickListener<OverlayPosterModel_, OverlayPosterModel.OverlayPosterHolder> clickListener);

    OverlayPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * The id overloads build the model's id from numbers or character-sequence keys. Cards in one
     * controller need distinct ids.
     */
    OverlayPosterModelBuilder id(long id);

    OverlayPosterModelBuilder id(long id1, long id2);

    OverlayPosterModelBuilder id(@Nullable CharSequence key);

    OverlayPosterModelBuilder id(@Nullable CharSequence key, long id);

    OverlayPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    OverlayPosterModelBuilder id(@Nullable Number... keys);

    /**
     * A replacement layout must still contain poster_root, poster_image, title and marker_tag,
     * because the holder looks all four up by id.
     */
    OverlayPosterModelBuilder layout(@LayoutRes int layoutRes);

    OverlayPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    OverlayPosterModelBuilder onBind(OnModelBoundListener<OverlayPosterModel_, OverlayPosterModel.OverlayPosterHolder> onBind);

    OverlayPosterModelBuilder onUnbind(OnModelUnboundListener<OverlayPosterModel_, OverlayPosterModel.OverlayPosterHolder> onUnbind);

    OverlayPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OverlayPosterModel_, OverlayPosterModel.OverlayPosterHolder> onVisibilityStateChanged);

    OverlayPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OverlayPosterModel_, OverlayPosterModel.OverlayPosterHolder> onVisibilityChanged);

}
