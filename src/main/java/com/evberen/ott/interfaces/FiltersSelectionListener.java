/*
 * The chosen filters arrive as one String, in the form the dialog builds.
 */
package com.evberen.ott.interfaces;

/**
 * The filters dialog was saved with the chosen filters.
 */
public interface FiltersSelectionListener {
    void onSaveFilters(String filters);
}
