/*
 * Declares the chained setters that configure a ListPosterModel_ inside an Epoxy build scope. Each
 * returns the builder so calls can be chained before the model is added to a controller. It
 * mirrors the info poster builder, adds a targetPath attribute, and then lists the click, id,
 * layout, span and lifecycle-listener options that ListPosterModel_ implements.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import androidx.annotation.ColorInt;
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
 * Builder for ListPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface ListPosterModelBuilder {

    /**
     * The card to show. It is stored as given and compared with Card.equals when Epoxy diffs the
     * list.
     */
    ListPosterModelBuilder data(Card data);

    ListPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    ListPosterModelBuilder carouselTitle(String carouselTitle);

    ListPosterModelBuilder carouselPosition(int carouselPosition);

    ListPosterModelBuilder position(@ColorInt int position);

    /**
     * Stored as a plain string and compared by value, so a different path marks the item as
     * changed.
     */
    ListPosterModelBuilder targetPath(String targetPath);

    ListPosterModelBuilder parentViewType(int parentViewType);

    /**
     * The model-aware form: the listener receives the model and its holder, and passing null
     * removes click handling.
     */
    ListPosterModelBuilder clickListener(OnModelClickListener<ListPosterModel_, ListPosterModel.ListPosterHolder> clickListener);

    ListPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Use ids that stay stable across builds so Epoxy can match this item to its earlier version.
     */
    ListPosterModelBuilder id(long id);

    ListPosterModelBuilder id(long id1, long id2);

    ListPosterModelBuilder id(@Nullable CharSequence key);

    ListPosterModelBuilder id(@Nullable CharSequence key, long id);

    ListPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    ListPosterModelBuilder id(@Nullable Number... keys);

    ListPosterModelBuilder layout(@LayoutRes int layoutRes);

    ListPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Runs after each bind with the model, its holder and the adapter position.
     */
    ListPosterModelBuilder onBind(OnModelBoundListener<ListPosterModel_, ListPosterModel.ListPosterHolder> onBind);

    ListPosterModelBuilder onUnbind(OnModelUnboundListener<ListPosterModel_, ListPosterModel.ListPosterHolder> onUnbind);

    ListPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ListPosterModel_, ListPosterModel.ListPosterHolder> onVisibilityStateChanged);

    /**
     * Receives visible sizes and percentages before the base model handles them.
     */
    ListPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ListPosterModel_, ListPosterModel.ListPosterHolder> onVisibilityChanged);

}
