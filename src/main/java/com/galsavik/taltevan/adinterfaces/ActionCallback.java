/*
 * Callback with a single no-argument, no-result method, onAction.
 */
package com.galsavik.taltevan.adinterfaces;

public interface ActionCallback {
    void onAction();
}
