/*
 * Lists the chainable calls a controller uses to set up the square icon model before adding it:
 * attribute setters, two click-listener forms, Epoxy's id, layout and span options, and four
 * lifecycle hooks. Each returns the builder for chaining.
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
 * Builder for IconPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface IconPosterModelBuilder {

    /**
     * Card to show. It is read without a null check in bind and on click.
     */
    IconPosterModelBuilder data(Card data);

    /**
     * Checked against NavigationConstants.ROW_ITEM only when a holder is created.
     */
    IconPosterModelBuilder parentViewType(int parentViewType);

    IconPosterModelBuilder carouselPosition(int carouselPosition);

    IconPosterModelBuilder position(int position);

    IconPosterModelBuilder carouselTitle(String carouselTitle);

    IconPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * Both click-listener forms overwrite the default handler, so its tracking, analytics event
     * and callBacks call are dropped unless the new listener repeats them. This form also gets the
     * model and holder.
     */
    IconPosterModelBuilder clickListener(OnModelClickListener<IconPosterModel_, IconPosterModel.IconPosterHolder> clickListener);

    IconPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * The id lets Epoxy recognise the same item across rebuilds; the overloads derive it from
     * numbers, strings or both.
     */
    IconPosterModelBuilder id(long id);

    IconPosterModelBuilder id(long id1, long id2);

    IconPosterModelBuilder id(@Nullable CharSequence key);

    IconPosterModelBuilder id(@Nullable CharSequence key, long id);

    IconPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    IconPosterModelBuilder id(@Nullable Number... keys);

    IconPosterModelBuilder layout(@LayoutRes int layoutRes);

    IconPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Called after bind finishes; null removes the hook.
     */
    IconPosterModelBuilder onBind(OnModelBoundListener<IconPosterModel_, IconPosterModel.IconPosterHolder> onBind);

    IconPosterModelBuilder onUnbind(OnModelUnboundListener<IconPosterModel_, IconPosterModel.IconPosterHolder> onUnbind);

    IconPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<IconPosterModel_, IconPosterModel.IconPosterHolder> onVisibilityStateChanged);

    IconPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<IconPosterModel_, IconPosterModel.IconPosterHolder> onVisibilityChanged);

}
