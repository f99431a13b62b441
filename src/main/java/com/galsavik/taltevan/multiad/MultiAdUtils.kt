/*
 * Builds script elements for ad HTML and passes each one on through a callback instead of
 * returning it.
 */
package com.galsavik.taltevan.multiad

/**
 * Helpers for the HTML the ads are shown in.
 */
internal object MultiAdUtils {
    /**
     * Wraps a script in an HTML script element with the given id, for an ad's HTML to take in, and
     * hands the element to the callback.
     */
    fun injectJs(id: String, script: String, callback: (String) -> Unit) {
        // The id and the script are inserted verbatim, and the callback runs before injectJs
        // returns.
        callback("<script id=\"$id\" type=\"text/javascript\">$script</script>")
    }
}
