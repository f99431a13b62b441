/*
 * Declares the chainable setters that EpoxyController code uses to configure a search poster
 * model. SearchPosterModel_ implements every one and returns itself, so calls can be chained, and
 * each attribute or listener setter records a mutation before it stores its value. The model
 * attributes, click listener, id overloads, layout, span size and lifecycle listeners all follow
 * the same chaining pattern.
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
 * Builder for SearchPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface SearchPosterModelBuilder {

    SearchPosterModelBuilder parentViewType(int parentViewType);

    SearchPosterModelBuilder carouselPosition(int carouselPosition);

    SearchPosterModelBuilder data(Card data);

    SearchPosterModelBuilder position(@ColorInt int position);

    SearchPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    SearchPosterModelBuilder targetPath(String targetPath);

    SearchPosterModelBuilder carouselTitle(String carouselTitle);

    /**
     * Takes a model-aware listener. The implementation wraps it so that a click also reports the
     * model, holder and position, and passing null clears the listener.
     */
    SearchPosterModelBuilder clickListener(OnModelClickListener<SearchPosterModel_, SearchPosterModel.PinupPosterHolder> clickListener);

    /**
     * Plain view listener overload. It replaces whatever listener either overload set before.
     */
    SearchPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * The id overloads all set the Epoxy id that the diff uses to match this model across
     * rebuilds, so the same card should get the same id each time.
     */
    SearchPosterModelBuilder id(long id);

    SearchPosterModelBuilder id(long id1, long id2);

    SearchPosterModelBuilder id(@Nullable CharSequence key);

    SearchPosterModelBuilder id(@Nullable CharSequence key, long id);

    SearchPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    SearchPosterModelBuilder id(@Nullable Number... keys);

    SearchPosterModelBuilder layout(@LayoutRes int layoutRes);

    SearchPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    SearchPosterModelBuilder onBind(OnModelBoundListener<SearchPosterModel_, SearchPosterModel.PinupPosterHolder> onBind);

    SearchPosterModelBuilder onUnbind(OnModelUnboundListener<SearchPosterModel_, SearchPosterModel.PinupPosterHolder> onUnbind);

    SearchPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SearchPosterModel_, SearchPosterModel.PinupPosterHolder> onVisibilityStateChanged);

    SearchPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SearchPosterModel_, SearchPosterModel.PinupPosterHolder> onVisibilityChanged);

}
