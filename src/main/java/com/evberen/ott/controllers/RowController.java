/*
 * Lays out a screen of rows with Epoxy, choosing one model per row. An ad row gets a
 * NativeAdModel, a row whose header code equals the banner code gets a BannerRowModel, a row
 * tagged "section" gets a carousel whose child models come from ModelUtils, and any other row gets
 * a content pane. Each nested row is given the one RecycledViewPool from the constructor, and a
 * loader model follows the rows while loading is flagged.
 */
package com.evberen.ott.controllers;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Typed2EpoxyController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.utils.NavigationConstants;
import com.evberen.ott.viewmodels.BannerRowModel;
import com.evberen.ott.viewmodels.ContentPaneModel_;
import com.evberen.ott.viewmodels.LoaderModel;
import com.evberen.ott.viewmodels.NativeAdModel;
import com.evberen.ott.viewmodels.RowModel_;
import com.evberen.ott.widget.ListRowWithControls;

import java.util.List;

public class RowController extends Typed2EpoxyController<List<ListRowWithControls>, Boolean> {

    /**
     * Shared by every nested row model, so item views scrolled out of one row can be reused by
     * another.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private final AdapterCallbacks callbacks;

    /**
     * Passed to the row models, and also used to choose row or grid cells for section children.
     */
    private int itemsType;

    public LoaderModel headerlModel;


    public RowController(AdapterCallbacks callbacks, RecyclerView.RecycledViewPool recycledViewPool, int itemsType) {
        this.callbacks = callbacks;
        this.recycledViewPool = recycledViewPool;
        this.itemsType = itemsType;

        // Turns off Epoxy's debug logging for this controller only.
        setDebugLoggingEnabled(false);

    }

    /**
     * Here we replicate how we want our view to look
     */
    @Override
    protected void buildModels(List<ListRowWithControls> data, Boolean loaderVisible) {

        // Every row index feeds its model's id and position, so reordering the list changes ids
        // and makes Epoxy treat moved rows as new.
        for (int i = 0; i < data.size(); i++) {
            ListRowWithControls row = data.get(i);

            //row from ad
            if (row.getType() == 1) {

                // The ad model is filled in before the ad flag is checked, so when the flag is
                // false it is just dropped and the row takes no slot.
                NativeAdModel adModel = new NativeAdModel();
                adModel.id(i);
                adModel.data = data.get(i).getmObject();
                adModel.adType = data.get(i).getAdType();
                adModel.position = i;
                // Example: rows [ad with flag false, banner, section] add nothing for index 0,
                // then a banner with id (code, 1) and a section with id (code, 2).
                if (row.isIsads()) {
                    add(adModel);
                }


            } else if (data.get(i).getHeaderItem().getCode().equalsIgnoreCase(NavigationConstants.BANNER_HEADER_CODE)) {
                BannerRowModel rowModel = new BannerRowModel();
                // Pairing the header code with the index keeps ids unique when the same code
                // appears at two positions.
                rowModel.id(data.get(i).getHeaderItem().getCode(), i);
                rowModel.callBacks = callbacks;
                rowModel.selectedPosition = data.get(i).getSelectedIndex();
                rowModel.recycledViewPool(recycledViewPool, data.get(i).getHeaderItem(), data.get(i).getData(), itemsType);

                add(rowModel);

            } else if (data.get(i).getTag().equalsIgnoreCase("section")) {
                RowModel_ rowModel = new RowModel_();
                rowModel.id(data.get(i).getHeaderItem().getCode(), i);
                rowModel.callBacks = callbacks;
                rowModel.selectedPosition = data.get(i).getSelectedIndex();

                // The index is passed both here and to ModelUtils, so child items know which
                // carousel they belong to.
                rowModel.carouselPosition = i;
                // Children are built as ROW_ITEM cells only when itemsType is ROW_ITEM and as
                // GRID_ITEM otherwise, and the header name is the title only if it is non-null and
                // not blank after trimming, else an empty string.
                rowModel.recycledViewPool(recycledViewPool, data.get(i).getHeaderItem(), ModelUtils.getInstance().getViewModels(data.get(i).getData(), itemsType == NavigationConstants.ROW_ITEM ? NavigationConstants.ROW_ITEM : NavigationConstants.GRID_ITEM, callbacks, i, data.get(i).getHeaderItem().getName() !=null && data.get(i).getHeaderItem().getName().trim().length()>0?data.get(i).getHeaderItem().getName():""), data.get(i).getData(), itemsType);
                add(rowModel);
            } else {
                ContentPaneModel_ paneModel = new ContentPaneModel_();
                paneModel.id(data.get(i).getHeaderItem().getCode(), i);

                paneModel.callBacks = callbacks;
                paneModel.selectedPosition = data.get(i).getSelectedIndex();
                // The pane gets the raw row data and header and builds its own content, unlike
                // section rows whose children are built here.
                paneModel.data = data.get(i).getData();
                paneModel.headerItem = data.get(i).getHeaderItem();
                add(paneModel);

            }
        }
        if (loaderVisible) {
            headerlModel = new LoaderModel();
            // Id 921 is positive, unlike the loaders in the grid and list controllers, and stays
            // fixed across rebuilds.
            headerlModel.id(921l);
            add(headerlModel);
        }
    }

    /**
     * Exceptions Epoxy reports as swallowed are dropped without logging.
     */
    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
    }
}
