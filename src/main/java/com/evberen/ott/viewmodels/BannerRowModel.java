/*
 * Describes one banner row for an Epoxy list: the model carries the banner list, an optional
 * shared view pool and a start position, and its holder looks up the pager view once for each
 * inflated row. On bind the pool is handed to the pager when present, the banners are loaded and
 * the pager jumps to the selected position. On unbind the pager is cleared. Attributes are set one
 * at a time through the builder, or four at once through the combined method.
 */
package com.evberen.ott.viewmodels;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelClass;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.evberen.ott.R;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.views.RVPager;
import com.evberen.ott.widget.HeaderItemWithControls;

import java.util.List;

/**
 * The home page's banner row: the page's banners in a self-paging pager. The pager itself
 * handles the banner taps.
 */
@EpoxyModelClass(layout = R.layout.banner_row)
public class BannerRowModel extends EpoxyModelWithHolder<BannerRowModel.BannerRowHolder> {

    @EpoxyAttribute
    HeaderItemWithControls headerItem;
    @EpoxyAttribute
    List rawData;
    @EpoxyAttribute
    int itemType;
    /**
     * The shared pool is left out of the hash so passing it never counts as a model change.
     */
    @EpoxyAttribute(hash = false)
    RecyclerView.RecycledViewPool recycledViewPool;
    @EpoxyAttribute
    public AdapterCallbacks callBacks;
    @EpoxyAttribute
    public int selectedPosition;

    /**
     * Sets the pool, header, banners and item type in one call.
     */
    public void recycledViewPool(RecyclerView.RecycledViewPool recycledViewPool, HeaderItemWithControls headerItem, List rawData, int itemType) {
        // Writes the fields directly rather than through the single setters. callBacks and
        // selectedPosition keep whatever values they already had.
        this.recycledViewPool = recycledViewPool;
        this.headerItem = headerItem;
        this.rawData = rawData;
        this.itemType = itemType;
    }

    @Override
    protected BannerRowHolder createNewHolder(@NonNull ViewParent parent) {
        return new BannerRowHolder();
    }

    @Override
    public void bind(BannerRowHolder holder) {
        // With no pool the pager keeps its own. A pool shared by several rows lets views be reused
        // across those rows.
        if (recycledViewPool != null)
            holder.pager.setRecycledViewPool(recycledViewPool);
        holder.pager.setBannerData(rawData);
        // Runs after the data is set, so the position indexes the new banner list.
        // selectedPosition defaults to 0, the first banner.
        holder.pager.scrollToPosition(selectedPosition);
    }

    @Override
    public void unbind(BannerRowHolder holder) {
        // Stops the paging timer, so a recycled row does not keep scrolling the last banners.
        holder.pager.clearModels();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.banner_row;
    }

    public static class BannerRowHolder extends EpoxyHolder {
        /**
         * Looked up once in bindView and then reused on every bind of this holder.
         */
        RVPager pager;

        @Override
        protected void bindView(View itemView) {
            pager = itemView.findViewById(R.id.banner_pager);
        }
    }
}
