/*
 * Declares a list item with no attributes whose view is inflated from loader_item, so binding it
 * puts nothing into the view.
 */
package com.evberen.ott.viewmodels;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;
import com.evberen.ott.R;

/**
 * The spinner at the end of a list while its next page loads.
 */
@EpoxyModelClass(layout = R.layout.loader_item)
public class LoaderModel extends EpoxyModel<View> {

    @Override
    protected int getDefaultLayout() {
        return R.layout.loader_item;
    }
}
