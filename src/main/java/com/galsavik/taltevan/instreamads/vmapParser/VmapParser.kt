/*
 * Turns VMAP XML into VmapData. parse walks the root's AdBreak children and builds each break's
 * AdSource and tracking map through the private helpers. Every helper finds children by local
 * name, so any namespace prefix matches. Inline VAST is kept as re-serialized XML text.
 */
package com.galsavik.taltevan.instreamads.vmapParser

import com.galsavik.taltevan.instreamads.vmapParser.model.VmapData
import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.StringReader
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

/**
 * Reads a VMAP 1.0 playlist (IAB namespace http://www.iab.net/videosuite/vmap). A break without
 * a time offset is skipped; a later break at the same offset replaces the earlier one.
 */
class VmapParser {

    fun parse(xml: String?): VmapData {
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        factory.isExpandEntityReferences = false
        // A parser that does not support this feature makes setFeature throw, runCatching swallows
        // that, and parsing goes on without the feature.
        runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        val root = factory.newDocumentBuilder().parse(InputSource(StringReader(xml ?: ""))).documentElement
        // The check uses the local name, so both <VMAP> and <vmap:VMAP> pass, and any other root
        // throws.
        if (name(root) != "VMAP") throw IllegalArgumentException("Not a VMAP document: ${root.tagName}")
        val breaks = LinkedHashMap<String, VmapData.AdBreak>()
        // A replaced offset keeps its first position in the map: offsets start, end, start give
        // the order start, end, with the second start's data.
        for (adBreak in children(root, "AdBreak")) {
            val offset = adBreak.getAttribute("timeOffset").trim()
            if (offset.isEmpty()) continue
            breaks[offset] = VmapData.AdBreak(
                offset,
                adBreak.getAttribute("breakType").ifEmpty { null },
                adBreak.getAttribute("breakId").ifEmpty { null },
                children(adBreak, "AdSource").firstOrNull()?.let { adSource(it) },
                tracking(adBreak)
            )
        }
        return VmapData(root.getAttribute("version").ifEmpty { null }, breaks)
    }

    private fun adSource(source: Element): VmapData.AdSource {
        // Only a VAST element directly under the first VASTAdData is kept, and any other content
        // there gives null.
        val vast = children(source, "VASTAdData").firstOrNull()?.let { data ->
            children(data, "VAST").firstOrNull()?.let { serialize(it) }
        }
        return VmapData.AdSource(
            source.getAttribute("id").ifEmpty { null },
            source.getAttribute("allowMultipleAds") != "false",
            source.getAttribute("followRedirects") != "false",
            children(source, "AdTagURI").firstOrNull()?.textContent?.trim()?.ifEmpty { null },
            vast
        )
    }

    /** Tracking URLs of the break by event (breakStart, breakEnd, error). */
    private fun tracking(adBreak: Element): Map<String, List<String>> {
        val events = LinkedHashMap<String, MutableList<String>>()
        children(adBreak, "TrackingEvents").firstOrNull()?.let { t ->
            for (tracking in children(t, "Tracking")) {
                val url = tracking.textContent.trim()
                // Blank URLs are dropped, and a Tracking with no event attribute is filed under an
                // empty event name.
                if (url.isNotEmpty()) events.getOrPut(tracking.getAttribute("event")) { ArrayList() }.add(url)
            }
        }
        return events
    }

    private fun serialize(element: Element): String {
        val transformer = TransformerFactory.newInstance().newTransformer()
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes")
        val writer = StringWriter()
        transformer.transform(DOMSource(element), StreamResult(writer))
        return writer.toString()
    }

    /**
     * localName is null for elements built without namespace awareness. The fallback drops any
     * prefix, so "vmap:AdBreak" gives "AdBreak" and an unprefixed name stays whole.
     */
    private fun name(element: Element): String = element.localName ?: element.tagName.substringAfter(':')

    /**
     * Returns only direct element children, in document order, and skips text, comments and deeper
     * descendants.
     */
    private fun children(parent: Element, localName: String): List<Element> {
        val nodes = parent.childNodes
        return (0 until nodes.length).mapNotNull { i -> (nodes.item(i) as? Element)?.takeIf { name(it) == localName } }
    }
}
