/*
 * Declares the chainable calls a list controller uses to configure the round icon model before
 * adding it. There is one setter per attribute, two click-listener forms, Epoxy's id, layout and
 * span options, and four lifecycle hooks. Every method returns the builder so that calls can be
 * chained.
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
 * Builder for IconPosterCircleModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface IconPosterCircleModelBuilder {

    /**
     * The card to render. bind and the default click handler read it without a null check.
     */
    IconPosterCircleModelBuilder data(Card data);

    /**
     * Compared with NavigationConstants.ROW_ITEM only when the holder is created, to decide
     * whether the card width is forced.
     */
    IconPosterCircleModelBuilder parentViewType(int parentViewType);

    IconPosterCircleModelBuilder carouselPosition(int carouselPosition);

    IconPosterCircleModelBuilder position(int position);

    IconPosterCircleModelBuilder carouselTitle(String carouselTitle);

    IconPosterCircleModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * This form receives the model and holder along with the view. Either click-listener form
     * replaces the default handler, so reco tracking, the analytics event and the callBacks call
     * run only if the new listener does them.
     */
    IconPosterCircleModelBuilder clickListener(OnModelClickListener<IconPosterCircleModel_, IconPosterCircleModel.IconPosterCircleHolder> clickListener);

    IconPosterCircleModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Epoxy matches the same item across list rebuilds by this id. The overloads build it from
     * numbers, strings or both.
     */
    IconPosterCircleModelBuilder id(long id);

    IconPosterCircleModelBuilder id(long id1, long id2);

    IconPosterCircleModelBuilder id(@Nullable CharSequence key);

    IconPosterCircleModelBuilder id(@Nullable CharSequence key, long id);

    IconPosterCircleModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    IconPosterCircleModelBuilder id(@Nullable Number... keys);

    IconPosterCircleModelBuilder layout(@LayoutRes int layoutRes);

    IconPosterCircleModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Runs after bind completes; passing null removes the hook.
     */
    IconPosterCircleModelBuilder onBind(OnModelBoundListener<IconPosterCircleModel_, IconPosterCircleModel.IconPosterCircleHolder> onBind);

    IconPosterCircleModelBuilder onUnbind(OnModelUnboundListener<IconPosterCircleModel_, IconPosterCircleModel.IconPosterCircleHolder> onUnbind);

    IconPosterCircleModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<IconPosterCircleModel_, IconPosterCircleModel.IconPosterCircleHolder> onVisibilityStateChanged);

    IconPosterCircleModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<IconPosterCircleModel_, IconPosterCircleModel.IconPosterCircleHolder> onVisibilityChanged);

}
