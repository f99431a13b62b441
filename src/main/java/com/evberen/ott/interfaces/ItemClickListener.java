/*
 * Both calls pass the position; onClick adds the item's data, onClickAction a tag instead.
 */
package com.evberen.ott.interfaces;

/**
 * An item of a list was clicked: its position and the data it shows.
 */
public interface ItemClickListener {
    void onClick(int position, Object data);

    /** An action inside the item (rather than the item itself) was used. */
    void onClickAction(int position, Object tag);
}
