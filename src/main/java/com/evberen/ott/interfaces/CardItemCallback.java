/*
 * A single callback; implementers must treat a null argument as the failure case.
 */
package com.evberen.ott.interfaces;

/**
 * The page of the item being played has loaded (or, with null, failed to load).
 */
public interface CardItemCallback {
    void updateData(Object mObject);
}
