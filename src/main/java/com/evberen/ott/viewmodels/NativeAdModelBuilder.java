/*
 * Declares the chainable setup calls for a native-ad model: seven attribute setters, the usual id
 * and layout options, and listener hooks typed to NativeAdModel_ and its holder. Every call
 * returns the builder, so a whole item can be configured in one expression before it is added to a
 * controller.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.evberen.ott.interfaces.AdapterCallbacks;

/**
 * Builder for NativeAdModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface NativeAdModelBuilder {

    NativeAdModelBuilder data(Object data);

    /**
     * Compared to "R" without regard to case when the item is bound; null or any other value
     * selects the medium template.
     */
    NativeAdModelBuilder adType(String adType);

    /**
     * This setter and the next four do not change what bind draws. Each value still takes part in
     * model equality, so a new value makes the item count as changed.
     */
    NativeAdModelBuilder callBacks(AdapterCallbacks callBacks);

    NativeAdModelBuilder position(int position);

    NativeAdModelBuilder parentViewType(int parentViewType);

    NativeAdModelBuilder carouselPosition(int carouselPosition);

    NativeAdModelBuilder carouselTitle(String carouselTitle);

    NativeAdModelBuilder id(long id);

    NativeAdModelBuilder id(long id1, long id2);

    NativeAdModelBuilder id(@Nullable CharSequence key);

    NativeAdModelBuilder id(@Nullable CharSequence key, long id);

    NativeAdModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    /**
     * Builds the item's id from any number of numeric parts, each possibly null.
     */
    NativeAdModelBuilder id(@Nullable Number... keys);

    NativeAdModelBuilder layout(@LayoutRes int layoutRes);

    NativeAdModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The listener receives the concrete model together with its holder, which gives it access to
     * the two template views.
     */
    NativeAdModelBuilder onBind(OnModelBoundListener<NativeAdModel_, NativeAdModel.NativeAdHolder> onBind);

    NativeAdModelBuilder onUnbind(OnModelUnboundListener<NativeAdModel_, NativeAdModel.NativeAdHolder> onUnbind);

    NativeAdModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NativeAdModel_, NativeAdModel.NativeAdHolder> onVisibilityStateChanged);

    NativeAdModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NativeAdModel_, NativeAdModel.NativeAdHolder> onVisibilityChanged);

}
