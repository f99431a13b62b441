/*
 * Sends every navigation the web view would make to WebViewController.handleClick.
 */
package com.galsavik.taltevan.interstitial

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The interstitial's web view stays on the ad: a link the ad opens is the ad's click, which the
 * controller handles.
 */
class InterstitialWebViewClient(private val controller: WebViewController) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        controller.handleClick(request.url.toString())
        // Returning true tells WebView not to load the URL itself, so the ad page stays on screen.
        return true
    }
}
