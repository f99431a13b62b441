/*
 * A single callback with no arguments; it carries no details of the click.
 */
package com.galsavik.taltevan.jioreel.ssai;

/** Told when an ad click has been handled (its landing page opened). */
public interface ClickSuccessListener {
    void onClickSuccess();
}
