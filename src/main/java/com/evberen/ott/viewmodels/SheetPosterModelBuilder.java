/*
 * Declares the chainable setters that SheetPosterModel_ implements, so controller code can
 * configure a sheet poster through this interface alone. Every method returns the builder itself,
 * which lets calls such as data(card).position(3).id(key) be strung together before the model is
 * added to a controller. The attribute setters carry the card, callbacks, carousel details and
 * target path into the model's fields. The remaining methods set Epoxy's id, layout, span size and
 * lifecycle listeners.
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
 * Builder for SheetPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface SheetPosterModelBuilder {

    SheetPosterModelBuilder data(Card data);

    SheetPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    SheetPosterModelBuilder position(@ColorInt int position);

    SheetPosterModelBuilder carouselTitle(String carouselTitle);

    SheetPosterModelBuilder targetPath(String targetPath);

    SheetPosterModelBuilder carouselPosition(int carouselPosition);

    SheetPosterModelBuilder parentViewType(int parentViewType);

    /**
     * The typed listener receives the model and holder as well as the view. The implementation
     * wraps it into a plain View.OnClickListener, so both overloads fill the same field and the
     * later call wins.
     */
    SheetPosterModelBuilder clickListener(OnModelClickListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> clickListener);

    SheetPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Each id overload sets the model's Epoxy id from a different key shape. Epoxy needs an id on
     * every model added to a controller, so one of these must be called before the model is added.
     */
    SheetPosterModelBuilder id(long id);

    SheetPosterModelBuilder id(long id1, long id2);

    SheetPosterModelBuilder id(@Nullable CharSequence key);

    SheetPosterModelBuilder id(@Nullable CharSequence key, long id);

    SheetPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    SheetPosterModelBuilder id(@Nullable Number... keys);

    SheetPosterModelBuilder layout(@LayoutRes int layoutRes);

    SheetPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The lifecycle listeners are optional, and passing null removes a listener that was set
     * earlier.
     */
    SheetPosterModelBuilder onBind(OnModelBoundListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onBind);

    SheetPosterModelBuilder onUnbind(OnModelUnboundListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onUnbind);

    SheetPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onVisibilityStateChanged);

    SheetPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SheetPosterModel_, SheetPosterModel.SheetPosterHolder> onVisibilityChanged);

}
