/*
 * Feeds a two-ad VAST document through VastParserTask into a VastAdResponseHandler backed by an
 * AdDetector. It then checks what the detector keeps and what the SsaiManager listener hears. The
 * listener is installed through the static SsaiManager.instance, which tearDown clears so it
 * cannot reach later tests. The same document is parsed twice to check how a repeated ad is
 * recorded.
 */
package com.galsavik.taltevan.jioreel.adDetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.galsavik.taltevan.iab.OmHelper;
import com.galsavik.taltevan.instreamads.vastparser.model.VastDocument;
import com.galsavik.taltevan.jioreel.ssai.SsaiManager;
import com.galsavik.taltevan.jioreel.vast.parser.VastParserTask;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SSAI ad detection: what a parsed VAST response records and tells the SSAI session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastAdResponseHandlerTest {

    /**
     * A 10-second linear creative with one mp4 file, used in both ads.
     */
    private static final String MEDIA = "<Linear><Duration>00:00:10</Duration><MediaFiles>"
            + "<MediaFile type=\"video/mp4\">http://media/a.mp4</MediaFile></MediaFiles></Linear>";
    /**
     * Ad a1 has two verification vendors, the second with parameters, plus companion ads; ad a2
     * has only the linear creative.
     */
    private static final String VAST = "<VAST version=\"4.1\">"
            + "<Ad id=\"a1\"><InLine><AdTitle>Spring sale</AdTitle><AdVerifications>"
            + "<Verification vendor=\"v1\"><JavaScriptResource>http://verify/one.js</JavaScriptResource></Verification>"
            + "<Verification vendor=\"v2\"><JavaScriptResource>http://verify/two.js</JavaScriptResource>"
            + "<VerificationParameters>p=2</VerificationParameters></Verification></AdVerifications>"
            + "<Creatives><Creative>" + MEDIA + "</Creative><Creative><CompanionAds><Companion width=\"300\" height=\"250\">"
            + "<StaticResource>http://img/c.png</StaticResource></Companion></CompanionAds></Creative></Creatives>"
            + "</InLine></Ad>"
            + "<Ad id=\"a2\"><InLine><AdTitle>Plain</AdTitle><Creatives><Creative>" + MEDIA + "</Creative></Creatives>"
            + "</InLine></Ad></VAST>";

    @After
    public void tearDown() {
        // Without this, the recording listener would stay installed for other tests.
        SsaiManager.instance = null;
    }

    @Test
    public void vastResponseRecordsAdsVerificationsAndCompanionsAndTellsTheSession() {
        List<String> told = new ArrayList<>();
        // Each callback appends "<event> <adId>", so both order and ad can be asserted.
        SsaiManager.instance = new SsaiManager(new SsaiManager.VastAdListener() {
            @Override
            public void onEntryStart(VastDocument.VastAd entry, VastDocument vastModel) {
                told.add("start " + entry.getAdId());
            }

            @Override
            public void onEntryParsed(VastDocument.VastAd entry, VastDocument vastModel) {
                told.add("parsed " + entry.getAdId());
            }

            @Override
            public void onEntryComplete(VastDocument.VastAd entry, VastDocument vastModel) {
                told.add("complete " + entry.getAdId());
            }

            @Override
            public void onEntry(VastDocument.VastAd entry) {
                told.add("entry " + entry.getAdId());
            }
        });
        AdDetector detector = new AdDetector(RuntimeEnvironment.getApplication(), true);
        VastAdResponseHandler handler = new VastAdResponseHandler(detector);

        // Parsed twice with the same text to see what a repeated response adds.
        VastParserTask.Companion.parseAndNotify(new VastParserTask(handler, VAST));
        VastParserTask.Companion.parseAndNotify(new VastParserTask(handler, VAST));
        // Runs the work posted to the main looper, where the handler's results and listener calls
        // land.
        shadowOf(Looper.getMainLooper()).idle();

        // Two entries are kept after the two parses.
        assertEquals(2, detector.getVastAdEntries().size());
        // only the ad with companion ads is recorded, once however often it comes
        assertEquals(Arrays.asList("a1"), detector.getProcessedAdIds());
        // Only the first eight calls are compared: four per ad, in the order start, parsed,
        // complete, entry, with a1 before a2.
        assertEquals(Arrays.asList("start a1", "parsed a1", "complete a1", "entry a1",
                "start a2", "parsed a2", "complete a2", "entry a2"), told.subList(0, 8));
        // SSAI on: the OMID session loads the verification and its script went into the ad's HTML
        OmHelper omHelper = detector.getOmHelper();
        // The OMID helper is active once the verification was loaded.
        assertTrue(omHelper.isActive());
        // every vendor's verification of an ad is kept
        assertTrue(omHelper.getAdSession().getScript().contains("one.js"));
        assertTrue(omHelper.getAdSession().getScript().contains("two.js"));
        // The script element put into the HTML opens with the omid_js script tag.
        assertTrue(omHelper.getAdSession().getScriptElement().startsWith("<script id=\"omid_js\""));
    }
}
