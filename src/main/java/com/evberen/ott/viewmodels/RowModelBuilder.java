/*
 * Lists the chainable settings a controller supplies for a row: the child models and raw data it
 * shows, its header, item type, shared view pool, display count and positions. It also takes
 * listeners typed on RowModel_ and RowModel.ColorHolder. RowModel_ implements every method and
 * returns itself, so calls chain until the model is added.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

/**
 * Builder for RowModel, with one setter per Epoxy attribute in the model plus Epoxy's
 * standard id, layout and listener options.
 */
@EpoxyBuildScope
public interface RowModelBuilder {

    /**
     * Raw List, so element types are unchecked here. The list is compared with equals(), so its
     * contents decide whether the row changed.
     */
    RowModelBuilder models(List models);

    RowModelBuilder headerItem(HeaderItemWithControls headerItem);

    RowModelBuilder rawData(List rawData);

    RowModelBuilder clickListener(OnModelClickListener<RowModel_, RowModel.ColorHolder> clickListener);

    RowModelBuilder clickListener(View.OnClickListener clickListener);

    RowModelBuilder itemType(int itemType);

    /**
     * Only whether a pool is set affects equality, so handing in a different pool instance alone
     * does not mark the row changed.
     */
    RowModelBuilder recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool);

    RowModelBuilder position(@ColorInt int position);

    /**
     * Any int is accepted; nothing here checks its range.
     */
    RowModelBuilder numItemsExpectedOnDisplay(int numItemsExpectedOnDisplay);

    RowModelBuilder callBacks(AdapterCallbacks callBacks);

    RowModelBuilder carouselPosition(int carouselPosition);

    /**
     * selectedPosition and carouselPosition are separate ints, and both take part in equality, so
     * changing either marks the row changed.
     */
    RowModelBuilder selectedPosition(int selectedPosition);

    RowModelBuilder id(long id);

    RowModelBuilder id(long id1, long id2);

    RowModelBuilder id(@Nullable CharSequence key);

    RowModelBuilder id(@Nullable CharSequence key, long id);

    RowModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    RowModelBuilder id(@Nullable Number... keys);

    RowModelBuilder layout(@LayoutRes int layoutRes);

    RowModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    RowModelBuilder onBind(OnModelBoundListener<RowModel_, RowModel.ColorHolder> onBind);

    RowModelBuilder onUnbind(OnModelUnboundListener<RowModel_, RowModel.ColorHolder> onUnbind);

    RowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<RowModel_, RowModel.ColorHolder> onVisibilityStateChanged);

    RowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<RowModel_, RowModel.ColorHolder> onVisibilityChanged);

}
