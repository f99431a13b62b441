/*
 * Turns one list of carousel items into Epoxy models for a grid. A path is passed to ModelUtils
 * only when one was given at construction, and the carousel position and title come from
 * MyRecoManager. A loader model goes after the items while loading is flagged, and each call to
 * setData rebuilds every model.
 */
package com.evberen.ott.controllers;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ott.analytics.MyRecoManager;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.viewmodels.LoaderModel;

import java.util.List;

public class GridController extends Typed3EpoxyController<List, Integer, Boolean> {
    private AdapterCallbacks mAdapterCallbacks;
    private String targetPath;


    /**
     * Replaced with a fresh instance on each build that shows the loader, so it only points at the
     * loader of the latest build.
     */
    public LoaderModel loaderModel;


    /**
     * Leaves targetPath null, so buildModels uses the getViewModels overload that takes no path.
     */
    public GridController(AdapterCallbacks callbacks) {
        mAdapterCallbacks = callbacks;

    }

    @Override
    protected void buildModels(List carouselList, Integer type, Boolean loaderVisible) {
        // The item type picks the cell layout in ModelUtils, and position and title are read from
        // MyRecoManager again on every build.
        if (targetPath == null) {
            add(ModelUtils.getInstance().getViewModels(carouselList, type, mAdapterCallbacks, MyRecoManager.getInstance().getCarouselPosition(), MyRecoManager.getInstance().getCarouselTitle()));
        } else {
            add(ModelUtils.getInstance().getViewModels(carouselList, type, targetPath, mAdapterCallbacks, MyRecoManager.getInstance().getCarouselPosition(), MyRecoManager.getInstance().getCarouselTitle()));
        }
        if (loaderVisible) {
            // The fixed id -921 makes the loader the same model across rebuilds, so Epoxy updates
            // it in place instead of removing and inserting it.
            loaderModel = new LoaderModel();
            loaderModel.id(-921l);
            add(loaderModel);
        }
    }

    public GridController(AdapterCallbacks callbacks, String tpath) {
        mAdapterCallbacks = callbacks;
        targetPath = tpath;
    }

    /**
     * Exceptions that Epoxy reports as swallowed are ignored, so nothing is logged or rethrown
     * from here.
     */
    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
    }
}
