/*
 * Epoxy carousel whose layout manager follows the row type. setModels with an item type first
 * switches to a two-column grid for grid rows, or back to a horizontal list for any other row, and
 * then hands the models on.
 */
package com.evberen.ott.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.epoxy.EpoxyModel;
import com.evberen.ott.utils.NavigationConstants;

import java.util.List;

/**
 * The cards of one home row: a grid row lays them out in two columns, every other row scrolls
 * them sideways.
 */
public class Carousel extends com.airbnb.epoxy.Carousel {

    public Carousel(Context context) {
        super(context);
    }

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<? extends EpoxyModel<?>> models, int itemType) {
        // The instanceof checks replace the manager only when its kind must change, so rebinding a
        // row of the same type keeps the current manager and its scroll position.
        if (itemType == NavigationConstants.GRID_ITEM && !(getLayoutManager() instanceof GridLayoutManager)) {
            setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else if (itemType != NavigationConstants.GRID_ITEM && getLayoutManager() instanceof GridLayoutManager) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        setModels(models);
    }

    public void clearModels() {
        clear();
    }
}
