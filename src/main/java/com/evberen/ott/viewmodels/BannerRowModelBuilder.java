/*
 * Lists the chained setters a controller uses to configure a banner row. Each call sets one value
 * and returns the builder, so a whole row is set up in a single expression. The row attributes
 * mirror the model's fields; the id, layout, span and listener methods are Epoxy's standard
 * options.
 */
package com.evberen.ott.viewmodels;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

/**
 * Builder for BannerRowModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface BannerRowModelBuilder {

    BannerRowModelBuilder headerItem(HeaderItemWithControls headerItem);

    BannerRowModelBuilder rawData(List rawData);

    BannerRowModelBuilder itemType(int itemType);

    /**
     * Sets only the pool. The model's four-argument method of the same name also sets header,
     * banners and item type.
     */
    BannerRowModelBuilder recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool);

    BannerRowModelBuilder callBacks(AdapterCallbacks callBacks);

    BannerRowModelBuilder selectedPosition(int selectedPosition);

    /**
     * Each id overload gives the row its stable identity in the list. The key forms let a string,
     * or several keys or numbers, stand in for one numeric id.
     */
    BannerRowModelBuilder id(long id);

    BannerRowModelBuilder id(long id1, long id2);

    BannerRowModelBuilder id(@Nullable CharSequence key);

    BannerRowModelBuilder id(@Nullable CharSequence key, long id);

    BannerRowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    BannerRowModelBuilder id(@Nullable Number... keys);

    BannerRowModelBuilder layout(@LayoutRes int layoutRes);

    BannerRowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The listener receives the model and its holder, and for binds also the adapter position.
     */
    BannerRowModelBuilder onBind(OnModelBoundListener<BannerRowModel_, BannerRowModel.BannerRowHolder> onBind);

    BannerRowModelBuilder onUnbind(OnModelUnboundListener<BannerRowModel_, BannerRowModel.BannerRowHolder> onUnbind);

    BannerRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BannerRowModel_, BannerRowModel.BannerRowHolder> onVisibilityStateChanged);

    BannerRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<BannerRowModel_, BannerRowModel.BannerRowHolder> onVisibilityChanged);

}
