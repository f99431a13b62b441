/*
 * Builds Epoxy models for a flat list. Items are added only when the first element is a Card or a
 * ListController, and a loader is appended while loading is flagged. Besides its build role, an
 * instance carries a type, an object, an ad flag and an ad type through getters and setters, which
 * buildModels never reads.
 */
package com.evberen.ott.controllers;

import com.airbnb.epoxy.Typed3EpoxyController;
import com.evberen.ott.interfaces.AdapterCallbacks;
import com.evberen.ott.utils.ModelUtils;
import com.evberen.ott.viewmodels.LoaderModel;
import com.evberen.ottsdk.model.Card;

import java.util.List;

public class ListController extends Typed3EpoxyController<List, Integer, Boolean> {
    private AdapterCallbacks mAdapterCallbacks;
    /**
     * Opaque payload set through the constructor or setter and handed back unchanged by
     * getmObject.
     */
    private Object mObject;
    private String targetPath;
    private boolean isads = false;
    private int type = 0;
    private String adType = "";

    public String getAdType() {
        return adType;
    }

    public int getType() {
        return type;
    }

    public Object getmObject() {
        return mObject;
    }

    public boolean isIsads() {
        return isads;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setIsads(boolean isads) {
        this.isads = isads;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmObject(Object mObject) {
        this.mObject = mObject;
    }


    /**
     * Holds the loader from the most recent build that showed it, and is left as it was when a
     * build hides the loader.
     */
    public LoaderModel loaderModel;


    /**
     * Sets only the payload and type, so callbacks and path stay null and any build from this
     * instance passes nulls to ModelUtils.
     */
    public ListController(int type, Object obj) {
        this.mObject = obj;
        this.type = type;
    }

    @Override
    protected void buildModels(List carouselList, Integer type, Boolean loaderVisible) {
        // Only element 0 is checked, so a list of ten Cards builds ten models, while an empty list
        // or one starting with a String builds none.
        if (null != carouselList && carouselList.size() > 0 && (carouselList.get(0) instanceof Card || carouselList.get(0) instanceof ListController)) {
            // Position 0 and an empty title are passed where GridController supplies
            // MyRecoManager's values.
            add(ModelUtils.getInstance().getViewModels(carouselList, type, targetPath, mAdapterCallbacks, 0, ""));
        }
        if (loaderVisible) {
            loaderModel = new LoaderModel();
            // Id -920 differs from GridController's -921 and stays fixed, so the loader keeps one
            // identity across rebuilds.
            loaderModel.id(-920l);
            add(loaderModel);
        }
    }

    /**
     * The two fields this sets are the ones buildModels passes to ModelUtils.
     */
    public ListController(AdapterCallbacks callbacks, String tpath) {
        mAdapterCallbacks = callbacks;
        targetPath = tpath;
    }

    @Override
    protected void onExceptionSwallowed(RuntimeException exception) {
    }
}
