/*
 * One network outcome is replayed to a list of waiting listeners. takeListeners removes the list
 * from the shared map before delivery, so each list is served once. Listeners registered later for
 * the same key start a fresh list.
 */
package com.galsavik.taltevan.controller

import com.galsavik.taltevan.network.NetworkTaskListener

/**
 * Hears the one VMAP request that the controllers of an app's ad spot share: the listeners they
 * registered (AdRequestController.registerListener, under "<packageName>_<ad spot>") each get its
 * outcome, and the entry is cleared so that the next request is sent again.
 */
class VmapAdRequestListener(
    private val controller: AdRequestController,
    private val packageName: String
) : NetworkTaskListener {

    // The listeners waiting for this request, taken off the shared map.
    private fun takeListeners(): List<NetworkTaskListener?> {
        val key = packageName + "_" + controller.adView.getAdspotId()
        // remove returns the list and drops the key in one step. A missing map or key gives an
        // empty list, so no listener is called.
        return AdRequestController.listenerMap2?.remove(key) ?: emptyList()
    }

    override fun onSuccess(responseText: String?, headerFields: Map<*, *>?) {
        for (listener in takeListeners()) {
            listener?.onSuccess(responseText, headerFields)
        }
    }

    override fun onError(error: Int, exception: Any?, headerFields: Map<*, *>?) {
        for (listener in takeListeners()) {
            listener?.onError(error, exception, headerFields)
        }
    }
}
