/*
 * Declares the chained setters callers use to configure an InfoPosterModel_ inside an Epoxy build
 * scope. Each method returns the builder, so calls can be strung together before the model is
 * added to a controller. The attribute setters come first, followed by the click, id, layout, span
 * and lifecycle-listener options that InfoPosterModel_ implements.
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
 * Builder for InfoPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface InfoPosterModelBuilder {

    /**
     * Required before binding, because the model reads the card's display without a null check.
     */
    InfoPosterModelBuilder data(Card data);

    /**
     * Read only when the holder is created, so a change affects newly created views and not ones
     * already made.
     */
    InfoPosterModelBuilder parentViewType(int parentViewType);

    InfoPosterModelBuilder carouselPosition(int carouselPosition);

    InfoPosterModelBuilder position(int position);

    InfoPosterModelBuilder carouselTitle(String carouselTitle);

    InfoPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * Replaces the model's default click listener. After this, the MyRecoManager update, the
     * analytics event and the callBacks call no longer run unless the new listener does them
     * itself.
     */
    InfoPosterModelBuilder clickListener(OnModelClickListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> clickListener);

    InfoPosterModelBuilder clickListener(View.OnClickListener clickListener);

    InfoPosterModelBuilder id(long id);

    InfoPosterModelBuilder id(long id1, long id2);

    /**
     * Keep ids stable across builds so Epoxy can match this item to its earlier version when it
     * diffs the list.
     */
    InfoPosterModelBuilder id(@Nullable CharSequence key);

    InfoPosterModelBuilder id(@Nullable CharSequence key, long id);

    InfoPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    InfoPosterModelBuilder id(@Nullable Number... keys);

    InfoPosterModelBuilder layout(@LayoutRes int layoutRes);

    InfoPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Called after every bind with this model, its holder and the adapter position.
     */
    InfoPosterModelBuilder onBind(OnModelBoundListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onBind);

    InfoPosterModelBuilder onUnbind(OnModelUnboundListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onUnbind);

    InfoPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onVisibilityStateChanged);

    InfoPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<InfoPosterModel_, InfoPosterModel.InfoPosterHolder> onVisibilityChanged);

}
