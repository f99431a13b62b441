package com.galsavik.taltevan.jioreel.vast.interfaces

import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument

/**
 * Gets the VAST document a VastParserTask parsed (null when it failed or was invalid).
 */
interface VastParserListener {
    fun processVastModel(vastModel: VastDocument?)

    /**
     * By default this forwards the document unchanged to processVastModel, null included.
     */
    fun onVastParsed(vastDocument: VastDocument?) {
        processVastModel(vastDocument)
    }
}
