/*
 * Declares the chained setter surface of the generated PromoPosterModel_ for use inside Epoxy
 * build scopes. Each attribute setter mirrors an @EpoxyAttribute field of PromoPosterModel, and
 * every method returns the builder, so calls can be chained before the model is added. The
 * remaining methods are standard Epoxy model options for identity, layout, span size and lifecycle
 * or click listeners.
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

@EpoxyBuildScope
public interface PromoPosterModelBuilder {

    PromoPosterModelBuilder callBacks(AdapterCallbacks callBacks);
    PromoPosterModelBuilder data(Card data);
    PromoPosterModelBuilder carouselTitle(String carouselTitle);
    /**
     * Sets the card's carousel index, which the model passes to callbacks and MyRecoManager.
     */
    PromoPosterModelBuilder position(@ColorInt int position);
    PromoPosterModelBuilder carouselPosition(int carouselPosition);
    /**
     * Must be set before the holder is created, because the holder reads it once when its views
     * are bound.
     */
    PromoPosterModelBuilder parentViewType(int parentViewType);
    PromoPosterModelBuilder targetPath(String targetPath);

    /**
     * The id overloads all produce the model's stable Epoxy id; the key-based forms hash their
     * keys into a long.
     */
    PromoPosterModelBuilder id(long id);

    PromoPosterModelBuilder id(long id1, long id2);

    PromoPosterModelBuilder id(@Nullable CharSequence key);

    PromoPosterModelBuilder id(@Nullable CharSequence key, long id);

    PromoPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    PromoPosterModelBuilder id(@Nullable Number... keys);

    PromoPosterModelBuilder layout(@LayoutRes int layoutRes);

    PromoPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    PromoPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PromoPosterModel_, PromoPosterModel.PromoPosterHolder> onVisibilityStateChanged);

    PromoPosterModelBuilder onBind(OnModelBoundListener<PromoPosterModel_, PromoPosterModel.PromoPosterHolder> onBind);

    /**
     * The typed form wraps a listener that also receives the model, holder and clicked view, and
     * it replaces the model's default card listener.
     */
    PromoPosterModelBuilder clickListener(OnModelClickListener<PromoPosterModel_, PromoPosterModel.PromoPosterHolder> clickListener);

    /**
     * Replaces the default listener, which updates MyRecoManager, logs the banner click and calls
     * callBacks.
     */
    PromoPosterModelBuilder clickListener(View.OnClickListener clickListener);

    PromoPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PromoPosterModel_, PromoPosterModel.PromoPosterHolder> onVisibilityChanged);

    PromoPosterModelBuilder onUnbind(OnModelUnboundListener<PromoPosterModel_, PromoPosterModel.PromoPosterHolder> onUnbind);

}
