/*
 * Declares the chainable setters for a related-video poster row. These cover the callbacks, the
 * Card it shows, its parent view type, the carousel's title and position, the row's own position
 * and a click listener in two forms, plus Epoxy's id, layout, span and lifecycle listener options.
 * RelativeVideoPosterModel_ implements each setter and returns itself, so a controller can set
 * everything in one chain before adding the row.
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
 * Builder for RelativeVideoPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface RelativeVideoPosterModelBuilder {

    RelativeVideoPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    RelativeVideoPosterModelBuilder data(Card data);

    RelativeVideoPosterModelBuilder parentViewType(int parentViewType);

    RelativeVideoPosterModelBuilder carouselTitle(String carouselTitle);

    RelativeVideoPosterModelBuilder position(@ColorInt int position);

    RelativeVideoPosterModelBuilder carouselPosition(int carouselPosition);

    /**
     * Both clickListener forms write the same field. This form receives the model, its holder, the
     * clicked view and the adapter position, while the other receives only the view; whichever is
     * set last wins.
     */
    RelativeVideoPosterModelBuilder clickListener(OnModelClickListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> clickListener);

    RelativeVideoPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * Ids decide which poster rows the diff treats as the same item, so each Card in a carousel
     * should map to a distinct, stable id.
     */
    RelativeVideoPosterModelBuilder id(long id);

    RelativeVideoPosterModelBuilder id(long id1, long id2);

    RelativeVideoPosterModelBuilder id(@Nullable CharSequence key);

    RelativeVideoPosterModelBuilder id(@Nullable CharSequence key, long id);

    RelativeVideoPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    RelativeVideoPosterModelBuilder id(@Nullable Number... keys);

    RelativeVideoPosterModelBuilder layout(@LayoutRes int layoutRes);

    RelativeVideoPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    RelativeVideoPosterModelBuilder onBind(OnModelBoundListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onBind);

    RelativeVideoPosterModelBuilder onUnbind(OnModelUnboundListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onUnbind);

    RelativeVideoPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onVisibilityStateChanged);

    RelativeVideoPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RelativeVideoPosterModel_, RelativeVideoPosterModel.RelativeVideoPosterHolder> onVisibilityChanged);

}
