/*
 * Gives callers one chainable surface for configuring a roller poster item. RollerPosterModel_
 * implements every method and returns itself, so settings can be strung together before the model
 * is added to a controller. The click, bind, unbind and visibility listener types are
 * parameterised on RollerPosterModel_ and RollerPosterHolder, so callbacks receive the concrete
 * model and its holder.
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
 * Builder for RollerPosterModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface RollerPosterModelBuilder {

    /**
     * The Card is compared with equals() when deciding whether the model changed, so its equality
     * decides rebinding.
     */
    RollerPosterModelBuilder data(Card data);

    RollerPosterModelBuilder position(int position);

    RollerPosterModelBuilder carouselPosition(int carouselPosition);

    RollerPosterModelBuilder carouselTitle(String carouselTitle);

    RollerPosterModelBuilder callBacks(AdapterCallbacks callBacks);

    RollerPosterModelBuilder parentViewType(int parentViewType);

    /**
     * Both clickListener overloads set the same stored listener: whichever is called last wins,
     * and null clears it.
     */
    RollerPosterModelBuilder clickListener(OnModelClickListener<RollerPosterModel_, RollerPosterModel.RollerPosterHolder> clickListener);

    RollerPosterModelBuilder clickListener(View.OnClickListener clickListener);

    /**
     * All id overloads set the single id Epoxy uses to match this item across rebuilds, so pick
     * the form that fits the keys at hand.
     */
    RollerPosterModelBuilder id(long id);

    RollerPosterModelBuilder id(long id1, long id2);

    RollerPosterModelBuilder id(@Nullable CharSequence key);

    RollerPosterModelBuilder id(@Nullable CharSequence key, long id);

    RollerPosterModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    RollerPosterModelBuilder id(@Nullable Number... keys);

    RollerPosterModelBuilder layout(@LayoutRes int layoutRes);

    RollerPosterModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    RollerPosterModelBuilder onBind(OnModelBoundListener<RollerPosterModel_, RollerPosterModel.RollerPosterHolder> onBind);

    RollerPosterModelBuilder onUnbind(OnModelUnboundListener<RollerPosterModel_, RollerPosterModel.RollerPosterHolder> onUnbind);

    RollerPosterModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RollerPosterModel_, RollerPosterModel.RollerPosterHolder> onVisibilityStateChanged);

    RollerPosterModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RollerPosterModel_, RollerPosterModel.RollerPosterHolder> onVisibilityChanged);

}
