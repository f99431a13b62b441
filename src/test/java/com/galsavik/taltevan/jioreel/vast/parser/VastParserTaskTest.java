/*
 * Feeds VAST XML to VastParserTask through parse(), whose listener captures the delivered
 * document. It checks both the model fields read from an inline ad and which broken inputs make
 * the task hand on null. parse reads the captured value right after parseAndNotify returns, so the
 * listener must already have run by then. A null result means the document failed the task's
 * check.
 */
package com.galsavik.taltevan.jioreel.vast.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.galsavik.taltevan.instreamads.vastparser.model.Linear;
import com.galsavik.taltevan.instreamads.vastparser.model.MediaFiles;
import com.galsavik.taltevan.instreamads.vastparser.model.TrackingEvent;
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument;
import com.galsavik.taltevan.jioreel.vast.interfaces.VastParserListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** VAST parsing and the schema check the task applies before handing the document on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastParserTaskTest {

    /**
     * The title and the media URL are padded with spaces, and one impression and the media URL are
     * wrapped in CDATA. The assertions therefore show text comes back trimmed and unwrapped. Two
     * tracking events and one click tracker allow indexed lookups.
     */
    private static final String INLINE = "<VAST version=\"4.0\"><Ad id=\"a1\" sequence=\"1\"><InLine>"
            + "<AdSystem>sys</AdSystem><AdTitle> Spring sale </AdTitle>"
            + "<Impression><![CDATA[http://t/imp1]]></Impression><Impression>http://t/imp2</Impression>"
            + "<Creatives><Creative id=\"c1\"><Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration>"
            + "<TrackingEvents><Tracking event=\"start\">http://t/start</Tracking>"
            + "<Tracking event=\"complete\">http://t/complete</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://shop/spring</ClickThrough><ClickTracking>http://t/click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\">"
            + "<![CDATA[ http://media/a.mp4 ]]></MediaFile></MediaFiles></Linear></Creative></Creatives>"
            + "</InLine></Ad></VAST>";

    @Test
    public void inlineAdIsReadWithMediaTrackersAndClicks() {
        VastDocument document = parse(INLINE);
        VastDocument.VastAd ad = document.getAds().get(0);
        assertEquals("a1", ad.getAdId());
        // The XML has " Spring sale " with spaces, so equality here shows the title is trimmed.
        assertEquals("Spring sale", ad.getInLine().getAdTitle());
        assertEquals(2, ad.getInLine().getImpressionUrl().size());
        Linear linear = VastDocument.getLinearCreative(ad);
        assertEquals("00:00:15", linear.getDuration());
        assertEquals("00:00:05", linear.getSkipoffset());
        MediaFiles media = (MediaFiles) linear.getMediaFiles().get(0);
        // The CDATA URL also comes back without its surrounding spaces.
        assertEquals("http://media/a.mp4", media.getUrl());
        assertEquals("1280", media.getWidth());
        // Index 1 is "complete", the second Tracking element, so tracking events keep document
        // order.
        assertEquals("complete", ((TrackingEvent) linear.getTrackingEvents().get(1)).getEvent());
        assertEquals("http://shop/spring", linear.getVideoClick().getClickThrough());
        assertEquals("http://t/click", linear.getVideoClick().getClickTracking().get(0).getTrackingUrl());
    }

    @Test
    public void wrapperNeedsATagAndInlineAdsNeedMedia() {
        VastDocument wrapper = parse("<VAST version=\"4.0\"><Ad id=\"w\"><Wrapper><VASTAdTagURI>http://next/vast</VASTAdTagURI>"
                + "</Wrapper></Ad></VAST>");
        // A wrapper with a VASTAdTagURI passes the check and exposes the tag through getAdTagUri.
        assertEquals("http://next/vast", wrapper.getAds().get(0).getWrapper().getAdTagUri());

        // A wrapper with no ad tag is rejected. The same holds for an inline ad whose MediaFiles
        // are cut out (the greedy regex removes the one MediaFiles block), an Ad with neither
        // InLine nor Wrapper, and truncated XML.
        assertNull(parse("<VAST version=\"4.0\"><Ad id=\"w\"><Wrapper><Impression>http://t</Impression></Wrapper></Ad></VAST>"));
        assertNull(parse(INLINE.replaceAll("<MediaFiles>.*</MediaFiles>", "")));
        assertNull(parse("<VAST version=\"4.0\"><Ad id=\"x\"/></VAST>"));
        assertNull(parse("<VAST><Ad"));
        // no ads at all is valid: an empty (no fill) answer
        assertTrue(parse("<VAST version=\"4.0\"/>").getAds().isEmpty());
    }

    private static VastDocument parse(String xml) {
        // A one-element array lets the anonymous listener store the result, because a captured
        // local must be effectively final.
        VastDocument[] parsed = new VastDocument[1];
        VastParserTask task = new VastParserTask(new VastParserListener() {
            @Override
            public void processVastModel(VastDocument vastModel) {
                parsed[0] = vastModel;
            }

            @Override
            public void onVastParsed(VastDocument vastDocument) {
                // Forwards to processVastModel, so the document lands in parsed[0] whichever of
                // the two callbacks the task uses.
                processVastModel(vastDocument);
            }
        }, xml);
        VastParserTask.Companion.parseAndNotify(task);
        return parsed[0];
    }
}
