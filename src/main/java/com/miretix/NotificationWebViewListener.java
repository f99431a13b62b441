/*
 * Set through mireTix's Builder; it receives a tapped notification's landing URL.
 */
package com.miretix;

public interface NotificationWebViewListener {

    /**
     * Called when an opened notification has a landing URL.
     */
    void onWebView(String url);
}
