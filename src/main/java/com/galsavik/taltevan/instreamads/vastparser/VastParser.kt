/*
 * Walks the DOM from the top down with two kinds of helper. children and child match only direct
 * element children by exact tag name. text and texts turn elements into trimmed strings, so
 * missing tags become null or empty lists rather than errors. parse collects the Ad elements; each
 * ad gets its InLine and Wrapper, each inline its creatives, extensions and verifications, and
 * each creative its linear and companions. Empty attributes are stored as null throughout.
 */
package com.galsavik.taltevan.instreamads.vastparser

import android.util.Log
import com.galsavik.taltevan.adinterfaces.AdMetaData
import com.galsavik.taltevan.adinterfaces.TalteVan
import com.galsavik.taltevan.instreamads.vastparser.model.ClickTracking
import com.galsavik.taltevan.instreamads.vastparser.model.Companion
import com.galsavik.taltevan.instreamads.vastparser.model.Creative
import com.galsavik.taltevan.instreamads.vastparser.model.Extension
import com.galsavik.taltevan.instreamads.vastparser.model.InlineElement
import com.galsavik.taltevan.instreamads.vastparser.model.Linear
import com.galsavik.taltevan.instreamads.vastparser.model.MediaFiles
import com.galsavik.taltevan.instreamads.vastparser.model.OmVerificationData
import com.galsavik.taltevan.instreamads.vastparser.model.TrackingEvent
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument
import com.galsavik.taltevan.instreamads.vastparser.model.VideoClick
import com.galsavik.taltevan.instreamads.vastparser.model.ViewableImpression
import org.json.JSONObject
import org.w3c.dom.Element
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/**
 * Reads a VAST (2.0 to 4.x) document into the model: ads, inline ads with their creatives,
 * media files, trackers, clicks, companions, extensions and verifications, and wrappers.
 */
class VastParser {

    /** Where the document came from; only named in logs. */
    var vastUrl: String? = null

    /**
     * Parses the document; a malformed one throws. adSpotId and requestId only tag the log line;
     * fallbackAds marks every inline ad of this document as a fallback ad.
     */
    fun parse(xml: String?, adSpotId: String?, requestId: String?, fallbackAds: Boolean?): VastDocument {
        val factory = DocumentBuilderFactory.newInstance()
        // Without namespace awareness, tagName is the raw qualified name, so a prefixed tag such
        // as vast:Ad does not match "Ad".
        factory.isNamespaceAware = false
        factory.isExpandEntityReferences = false
        // Asks the parser to reject any DOCTYPE declaration. runCatching lets a parser that lacks
        // this feature go on without it.
        runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        // A null xml becomes empty input, which the parser rejects as malformed.
        val root = factory.newDocumentBuilder().parse(InputSource(StringReader(xml ?: ""))).documentElement
        // A well-formed document with any other root element throws as well, so callers have a
        // single failure path.
        if (root.tagName != "VAST") throw IllegalArgumentException("Not a VAST document: ${root.tagName}")
        // Only Ad elements directly under the root are read, in document order.
        val ads = children(root, "Ad").map { adElement -> parseAd(adElement, fallbackAds == true) }
        if (TalteVan.getInstance().logLevel != TalteVan.LogLevel.NONE) {
            Log.d("merc", "${adSpotId ?: ""}: parsed ${ads.size} VAST ads (request $requestId) from ${vastUrl ?: "response"}")
        }
        // An absent version attribute gives null; the root-level Error URLs are kept in document
        // order.
        return VastDocument(root.getAttribute("version").ifEmpty { null }, ads, texts(root, "Error"))
    }

    private fun parseAd(adElement: Element, fallback: Boolean): VastDocument.VastAd {
        val ad = VastDocument.VastAd(adElement.getAttribute("id").ifEmpty { null }, adElement.getAttribute("sequence").ifEmpty { null })
        // An Ad may carry both InLine and Wrapper, and both are kept. The fallback flag marks only
        // the inline ad.
        child(adElement, "InLine")?.let { ad.inLine = parseInline(it).apply { if (fallback) markAsFallbackAd() } }
        child(adElement, "Wrapper")?.let { wrapper ->
            ad.wrapper = VastDocument.Wrapper(text(child(wrapper, "VASTAdTagURI")), texts(wrapper, "Impression"), text(child(wrapper, "Error")))
        }
        return ad
    }

    private fun parseInline(inline: Element): InlineElement {
        // An AdVerifications element directly under InLine is preferred. Otherwise the first
        // Extension that has an AdVerifications child supplies it, while every extension's own
        // verifications are still read into its Extension object.
        val verifications = child(inline, "AdVerifications")?.let { parseVerifications(it) }
            ?: child(inline, "Extensions")?.let { ext -> children(ext, "Extension").firstNotNullOfOrNull { e -> child(e, "AdVerifications") } }?.let { parseVerifications(it) }
        // A missing Creatives element gives an empty list, but a missing Extensions element gives
        // null, so callers check the two differently.
        return InlineElement(
            adSystem = text(child(inline, "AdSystem")),
            errorUrl = text(child(inline, "Error")),
            adTitle = text(child(inline, "AdTitle")),
            description = text(child(inline, "Description")),
            adservingId = text(child(inline, "AdServingId")),
            impressionUrl = texts(inline, "Impression"),
            creatives = child(inline, "Creatives")?.let { c -> children(c, "Creative").map { parseCreative(it) } } ?: emptyList<Creative>(),
            extensions = child(inline, "Extensions")?.let { e -> children(e, "Extension").map { parseExtension(it) } },
            omVerificationData = verifications,
            viewableImpression = child(inline, "ViewableImpression")?.let {
                // An empty id becomes null; each of the three lists holds every non-blank URL of
                // its kind.
                ViewableImpression(it.getAttribute("id").ifEmpty { null }, texts(it, "Viewable"), texts(it, "NotViewable"), texts(it, "ViewUndetermined"))
            }
        )
    }

    private fun parseCreative(creative: Element): Creative {
        // The UniversalAdId element's text is the id, and its idRegistry attribute is the registry
        // name.
        val universalAdId = child(creative, "UniversalAdId")
        return Creative(
            sequence = creative.getAttribute("sequence").ifEmpty { null },
            id = creative.getAttribute("id").ifEmpty { null },
            linear = child(creative, "Linear")?.let { parseLinear(it) },
            companionAds = child(creative, "CompanionAds")?.let { c -> children(c, "Companion").map { parseCompanion(it) } },
            universalAdId = text(universalAdId),
            universalIdName = universalAdId?.getAttribute("idRegistry")?.ifEmpty { null }
        )
    }

    private fun parseLinear(linear: Element): Linear {
        // A missing VideoClicks element leaves videoClick null; each ClickTracking URL is wrapped
        // in its own object.
        val clicks = child(linear, "VideoClicks")
        return Linear(
            skipoffset = linear.getAttribute("skipoffset").ifEmpty { null },
            mediaFiles = child(linear, "MediaFiles")?.let { m -> children(m, "MediaFile").map { parseMediaFile(it) } },
            trackingEvents = parseTracking(linear),
            duration = text(child(linear, "Duration")),
            videoClick = clicks?.let {
                VideoClick(text(child(it, "ClickThrough")), texts(it, "ClickTracking").map { url -> ClickTracking(url) }, texts(it, "CustomClick"))
            },
            adParams = child(linear, "AdParameters")?.let { adParams(text(it)) }
        )
    }

    /**
     * The URL is the element's own trimmed text, so a CDATA-wrapped URL with surrounding
     * whitespace comes out trimmed.
     */
    private fun parseMediaFile(file: Element) = MediaFiles(
        delivery = file.getAttribute("delivery").ifEmpty { null },
        bitrate = file.getAttribute("bitrate").ifEmpty { null },
        minbitrate = file.getAttribute("minBitrate").ifEmpty { null },
        maxbitrate = file.getAttribute("maxBitrate").ifEmpty { null },
        width = file.getAttribute("width").ifEmpty { null },
        height = file.getAttribute("height").ifEmpty { null },
        type = file.getAttribute("type").ifEmpty { null },
        scalable = file.getAttribute("scalable").ifEmpty { null },
        maintainAspectRatio = file.getAttribute("maintainAspectRatio").ifEmpty { null },
        url = text(file)
    )

    /**
     * The three resource kinds are read independently, and each is null when absent; the audio
     * controller uses staticResourceURL.
     */
    private fun parseCompanion(companion: Element) = Companion(
        staticResourceURL = text(child(companion, "StaticResource")),
        hTMLResource = text(child(companion, "HTMLResource")),
        iframeResource = text(child(companion, "IFrameResource")),
        height = companion.getAttribute("height").ifEmpty { null },
        width = companion.getAttribute("width").ifEmpty { null },
        id = companion.getAttribute("id").ifEmpty { null },
        adSlotID = companion.getAttribute("adSlotID").ifEmpty { null },
        companionClickThrough = text(child(companion, "CompanionClickThrough")),
        companionClickTracking = texts(companion, "CompanionClickTracking").map { ClickTracking(it) },
        trackingEvents = parseTracking(companion),
        adParameters = child(companion, "AdParameters")?.let { adParams(text(it)).values }
    )

    private fun parseExtension(extension: Element): Extension {
        // A ViewableImpression inside an extension is wrapped in a one-element list.
        val viewable = child(extension, "ViewableImpression")?.let {
            listOf(ViewableImpression(it.getAttribute("id").ifEmpty { null }, texts(it, "Viewable"), texts(it, "NotViewable"), texts(it, "ViewUndetermined")))
        }
        // FallbackIndex is parsed as an Int; absent or non-numeric text gives null.
        return Extension(
            viewableImpressionList = viewable,
            deeplinkurl = text(child(extension, "DeeplinkUrl")),
            brandurl = text(child(extension, "BrandUrl")),
            type = extension.getAttribute("type").ifEmpty { null },
            fallbackIndex = text(child(extension, "FallbackIndex"))?.toIntOrNull(),
            omVerificationData = child(extension, "AdVerifications")?.let { parseVerifications(it) }
        )
    }

    private fun parseVerifications(verifications: Element): List<OmVerificationData> =
        children(verifications, "Verification").map {
            // The vendor and parameters may be null; the URL is the text of the first
            // JavaScriptResource.
            OmVerificationData(
                vendorKey = it.getAttribute("vendor").ifEmpty { null },
                verificationParameters = text(child(it, "VerificationParameters")),
                verificationUrl = text(child(it, "JavaScriptResource"))
            )
        }

    /**
     * Only the TrackingEvents element directly under the parent is read. A Tracking element
     * without an event attribute is kept with a null event.
     */
    private fun parseTracking(parent: Element): List<TrackingEvent> =
        child(parent, "TrackingEvents")?.let { t ->
            children(t, "Tracking").map { TrackingEvent(it.getAttribute("event").ifEmpty { null }, text(it)) }
        } ?: emptyList()

    private fun adParams(raw: String?): AdMetaData.AdParams {
        // The raw text, already trimmed by text, is always kept. JSON is parsed only when the text
        // starts with "{", and invalid JSON leaves it null. For example, {"a":1} gives an object,
        // while a=1 keeps only the raw text.
        val json = try {
            if (raw != null && raw.startsWith("{")) JSONObject(raw) else null
        } catch (e: Exception) {
            null
        }
        return AdMetaData.AdParams(raw, json)
    }

    private fun children(parent: Element, name: String): List<Element> {
        val nodes = parent.childNodes
        // childNodes also holds text and comment nodes. Only Element nodes with an exactly equal
        // tag name are kept, so matching is case-sensitive and never looks into grandchildren.
        return (0 until nodes.length).mapNotNull { i -> (nodes.item(i) as? Element)?.takeIf { it.tagName == name } }
    }

    /**
     * Returns the first match in document order; later duplicates are ignored.
     */
    private fun child(parent: Element, name: String): Element? = children(parent, name).firstOrNull()

    /** Text content (CDATA included), trimmed; null when absent or blank. */
    private fun text(element: Element?): String? = element?.textContent?.trim()?.ifEmpty { null }

    /**
     * Blank or empty elements are dropped, so the list holds only non-blank trimmed strings.
     */
    private fun texts(parent: Element, name: String): List<String> = children(parent, name).mapNotNull { text(it) }
}
