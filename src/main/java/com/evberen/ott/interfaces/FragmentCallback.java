/*
 * Only the title crosses over; FragmentHost declares the same setTitle among its other calls.
 */
package com.evberen.ott.interfaces;

/**
 * The activity that hosts a fragment, asked to show the fragment's title.
 */
public interface FragmentCallback {
    void setTitle(String title);
}
