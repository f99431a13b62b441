/*
 * Declares the chained setters a controller uses to configure a poster model. There is one per
 * attribute, two forms of click listener, Epoxy's id overloads, and the lifecycle and visibility
 * callbacks, each returning the builder.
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
 * Builder for ContentPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface ContentPosterModelBuilder {

    ContentPosterModelBuilder data(Card data);

    ContentPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * Index of the card in its carousel, recorded for recommendations and passed to callBacks on
     * click.
     */
    ContentPosterModelBuilder position(int position);

    ContentPosterModelBuilder posterType(String posterType);

    ContentPosterModelBuilder carouselTitle(String carouselTitle);

    ContentPosterModelBuilder carouselPosition(int carouselPosition);

    ContentPosterModelBuilder parentViewType(int parentViewType);

    /**
     * Takes a listener that also receives the model and holder; it is adapted to a plain click
     * listener and replaces the default one.
     */
    ContentPosterModelBuilder clickListener(OnModelClickListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> clickListener);

    /**
     * Replaces the default click listener; null leaves the card with no click handling.
     */
    ContentPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Each id overload derives the model's stable id from the given numbers or keys.
     */
    ContentPosterModelBuilder id(long id);

    ContentPosterModelBuilder id(long id1, long id2);

    ContentPosterModelBuilder id(@Nullable CharSequence key);

    ContentPosterModelBuilder id(@Nullable CharSequence key, long id);

    ContentPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    ContentPosterModelBuilder id(@Nullable Number... keys);

    ContentPosterModelBuilder layout(@LayoutRes int layoutRes);

    ContentPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    ContentPosterModelBuilder onBind(OnModelBoundListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onBind);

    ContentPosterModelBuilder onUnbind(OnModelUnboundListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onUnbind);

    ContentPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onVisibilityStateChanged);

    ContentPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ContentPosterModel_, ContentPosterModel.ContentPosterHolder> onVisibilityChanged);

}
