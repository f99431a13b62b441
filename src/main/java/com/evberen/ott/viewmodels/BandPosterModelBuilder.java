/*
 * Declares the chainable setters a controller uses to set up a band poster row. Each setter
 * returns the builder so calls can be strung together in one expression. The values set here take
 * part in the model's equality, which the list compares across rebuilds to decide whether a row
 * must be bound again.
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
 * Builder for BandPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface BandPosterModelBuilder {

    /**
     * The poster's card; compared with its own equals when the list checks for changes.
     */
    BandPosterModelBuilder data(Card data);

    BandPosterModelBuilder parentViewType(int parentViewType);

    BandPosterModelBuilder carouselPosition(int carouselPosition);

    /**
     * An int like the other two positions, stored unchanged and compared as a number.
     */
    BandPosterModelBuilder position(@ColorInt int position);

    BandPosterModelBuilder carouselTitle(String carouselTitle);

    /**
     * The callbacks object is compared with its own equals, so a new but equal instance does not
     * force a rebind.
     */
    BandPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    /**
     * This overload's listener is also handed the model and its holder; it and the plain View
     * overload below fill the same slot, so the later call wins.
     */
    BandPosterModelBuilder clickListener(OnModelClickListener<BandPosterModel_, BandPosterModel.BandPosterHolder> clickListener);

    BandPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * All id overloads reduce their arguments to the model's single long id; ids must stay
     * distinct and stable for rows to be matched across updates.
     */
    BandPosterModelBuilder id(long id);

    BandPosterModelBuilder id(long id1, long id2);

    BandPosterModelBuilder id(@Nullable CharSequence key);

    BandPosterModelBuilder id(@Nullable CharSequence key, long id);

    BandPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    BandPosterModelBuilder id(@Nullable Number... keys);

    /**
     * Replaces the layout the model would otherwise inflate for this row.
     */
    BandPosterModelBuilder layout(@LayoutRes int layoutRes);

    BandPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The bind and unbind listeners count toward equality only by being set or not.
     */
    BandPosterModelBuilder onBind(OnModelBoundListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onBind);

    BandPosterModelBuilder onUnbind(OnModelUnboundListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onUnbind);

    BandPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onVisibilityStateChanged);

    BandPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<BandPosterModel_, BandPosterModel.BandPosterHolder> onVisibilityChanged);

}
