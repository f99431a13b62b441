/*
 * Callbacks only: the adapter calls them, the implementing screen acts, and nothing is returned.
 */
package com.evberen.ott.interfaces;

import android.view.View;
import android.widget.ImageView;

/**
 * What a list of cards tells its screen: a card, its header or one of its action items was
 * clicked.
 */
public interface AdapterCallbacks {
    void onItemClicked(Object item, int position);

    void onItemClicked(Object item, int position, ImageView imageView);

    void onHeaderClicked(Object header);

    /**
     * Carries the clicked view and an int id besides the item and its position.
     */
    void onActionItemClicked(Object item, int position, View view, int id);
}
