/*
 * Runs MediaCatalogManager against the backend's fixed catalog. The tests cover pages and paged
 * sections, paged search, the access check on premium content, stream limits and polling, the
 * programme guide with recordings, and bottom-sheet templates. Every test inits the SDK afresh
 * through SdkTestSupport and waits on each call. The titles, paths and counts expected here are
 * those the backend serves.
 */
package com.evberen.ottsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomForm;
import com.evberen.ottsdk.model.BottomTemplate;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.evberen.ottsdk.model.EPGUserChannels;
import com.evberen.ottsdk.model.Section;
import com.evberen.ottsdk.model.UserPrograms;
import com.evberen.ottsdk.model.stream.StreamResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCatalogManagerTest {

    @Test
    public void pagesAndSectionsComeInPages() throws Exception {
        MediaCatalogManager media = SdkTestSupport.initSdk().getMediaManager();
        // The home page's first pane is a section of three cards, and its first banner targets a
        // movie path.
        ContentPage home = SdkTestSupport.<ContentPage>call(cb -> media.getPageContent("home", cb)).value;
        assertEquals("section", home.getPageData().get(0).getPaneType());
        Section.SectionData featured = home.getPageData().get(0).getSection().getSectionData();
        assertEquals(3, featured.getCards().size());
        assertEquals("movie/the-river", home.getBanners().get(0).getTarget().getPath());
        // pages travel between screens in Bundles
        android.os.Parcel parcel = android.os.Parcel.obtain();
        home.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
        // reading at the end of what was written.
        parcel.setDataPosition(0);
        ContentPage copy = ContentPage.CREATOR.createFromParcel(parcel);
        assertEquals(3, copy.getPageData().get(0).getSection().getSectionData().getCards().size());

        List<Section.SectionData> more = SdkTestSupport.<List<Section.SectionData>>call(
                cb -> media.getPageSectionContent("movies", "movies", 1, 2, null, null, cb)).value;
        assertEquals("Blue Hills", more.get(0).getCards().get(0).getDisplay().getTitle());
        assertEquals(Integer.valueOf(3), more.get(0).getLastIndex());
        assertTrue(more.get(0).getHasMoreData());

        // An unknown path comes back as an error with code 404, not as an empty page.
        assertEquals(Integer.valueOf(404), SdkTestSupport.<ContentPage>call(cb -> media.getPageContent("no/such/page", cb)).error.getCode());
        // Suggestions match regardless of case: "rIv" finds "The River" first.
        assertEquals("The River", SdkTestSupport.<List<String>>call(
                cb -> media.getSearchSuggestions("rIv", false, cb)).value.get(0));
    }

    @Test
    public void searchFindsEachMatchingContentOnceInPages() throws Exception {
        MediaCatalogManager media = SdkTestSupport.initSdk().getMediaManager();
        // Starting at -1 with a size of 2 returns The River and Blue Hills as common_poster cards,
        // with more data reported.
        Section.SectionData first = SdkTestSupport.<Section.SectionData>call(
                cb -> media.getSearchResults("E", -1, 2, cb)).value;
        assertEquals("The River", first.getCards().get(0).getDisplay().getTitle());
        assertEquals("common_poster", first.getCards().get(0).getCardType());
        assertEquals("Blue Hills", first.getCards().get(1).getDisplay().getTitle());
        assertTrue(first.getHasMoreData());

        Section.SectionData rest = SdkTestSupport.<Section.SectionData>call(
                cb -> media.getSearchResults("E", first.getLastIndex(), 10, cb)).value;
        assertEquals(4, rest.getCards().size());
        assertEquals("Sports One", rest.getCards().get(1).getDisplay().getTitle());
        assertFalse(rest.getHasMoreData());
        // A query of only a space returns an empty card list rather than an error.
        assertTrue(SdkTestSupport.<Section.SectionData>call(
                cb -> media.getSearchResults(" ", -1, 10, cb)).value.getCards().isEmpty());
    }

        /**
         * The premium film's page already says there is no access, with code 402, and a stream
         * request for it fails with the same code.
         */
        @Test
    public void premiumContentNeedsAPackage() throws Exception {
        MediaCatalogManager media = SdkTestSupport.initSdk().getMediaManager();
        ContentPage page = SdkTestSupport.<ContentPage>call(cb -> media.getPageContent("movie/night-train", cb)).value;
        assertFalse(page.getStreamStatus().getHasAccess());
        assertEquals(Integer.valueOf(402), page.getStreamStatus().getErrorCode());
        assertEquals(Integer.valueOf(402), SdkTestSupport.stream(media, "movie/night-train").error.getCode());
    }

    @Test
    public void streamsAreLimitedAndPolled() throws Exception {
        OttSDK sdk = SdkTestSupport.initSdk();
        MediaCatalogManager media = sdk.getMediaManager();
        // The stream URL is served under the backend's own "media/" path.
        StreamResponse first = SdkTestSupport.stream(media, "movie/the-river").value;
        assertTrue(first.getStreams().get(0).getUrl().startsWith(SdkTestSupport.backend().baseUrl() + "media/"));
        String pollKey = first.getSessionInfo().getStreamPollKey();
        assertEquals("ok", SdkTestSupport.<String>call(cb -> sdk.getUserManager().doStreamPoll(pollKey, cb)).value);

        // The second stream is live content; its poll key is used only for cleanup at the end.
        String second = SdkTestSupport.stream(media, "channel/news-24").value.getSessionInfo().getStreamPollKey();
        // a third stream starts, and its poll tells it is over the two-screen limit
        String third = SdkTestSupport.stream(media, "movie/blue-hills").value.getSessionInfo().getStreamPollKey();
        // With two streams already running, polling the third fails with -4000.
        assertEquals(Integer.valueOf(-4000), SdkTestSupport.<String>call(cb -> sdk.getUserManager().doStreamPoll(third, cb)).error.getCode());

        SdkTestSupport.<String>call(cb -> sdk.getUserManager().removedStreamActiveSession(pollKey, cb));
        // Once the first session is removed, its key polls -4001, and the third stream's poll
        // turns "ok" because it now fits the limit.
        assertEquals(Integer.valueOf(-4001), SdkTestSupport.<String>call(cb -> sdk.getUserManager().doStreamPoll(pollKey, cb)).error.getCode());
        assertEquals("ok", SdkTestSupport.<String>call(cb -> sdk.getUserManager().doStreamPoll(third, cb)).value);
        // The remaining sessions are removed so that this test's streams do not stay in the shared
        // backend.
        SdkTestSupport.<String>call(cb -> sdk.getUserManager().removedStreamActiveSession(second, cb));
        SdkTestSupport.<String>call(cb -> sdk.getUserManager().removedStreamActiveSession(third, cb));
    }

    @Test
    public void theGuideListsProgrammesAndRecordings() throws Exception {
        MediaCatalogManager media = SdkTestSupport.initSdk().getMediaManager();
        EPGUserChannels channels = SdkTestSupport.<EPGUserChannels>call(
                cb -> media.getEPGChannels(0, "langCode:en;", null, cb)).value;
        assertEquals(1, channels.getData().size());
        long today = channels.getTabs().get(1).getStartTime();
        String channelId = String.valueOf(channels.getData().get(0).getChannelId());

        EPGProgramsData programs = SdkTestSupport.<EPGProgramsData>call(cb -> media.getEPGPrograms(
                channelId, String.valueOf(today), String.valueOf(today + 3 * 3600_000L), null, cb)).value;
        List<EPGProgramsData.Program> list = programs.getData().get(0).getPrograms();
        assertEquals(3, list.size());
        assertEquals(String.valueOf(today + 3600_000L), list.get(1).getDisplay().getMarkers().getStartTime().getValue());
        // A window whose start equals its end is refused with 400.
        assertEquals(Integer.valueOf(400), SdkTestSupport.<EPGProgramsData>call(cb -> media.getEPGPrograms(
                channelId, String.valueOf(today), String.valueOf(today), null, cb)).error.getCode());

        String programId = list.get(2).getId();
        assertEquals("Recording saved", SdkTestSupport.<String>call(
                cb -> media.updateRecording("{\"programId\":\"" + programId + "\"}", cb)).value);
        UserPrograms recorded = SdkTestSupport.<UserPrograms>call(cb -> media.getUserEPGData(
                channelId, String.valueOf(today), String.valueOf(today + 86400_000L), null, cb)).value;
        assertEquals(programId, recorded.getData().get(0).getPrograms().get(0).getId());
    }

    @Test
    public void bottomSheetTemplatesAreFilledForAPage() throws Exception {
        MediaCatalogManager media = SdkTestSupport.initSdk().getMediaManager();
        List<BottomTemplate> templates = SdkTestSupport.<List<BottomTemplate>>call(cb -> media.getAllBottomTemplates(cb)).value;
        // The first template's code is reused for every lookup below; its second row starts with a
        // "watchnow" element.
        String code = templates.get(0).getCode();
        assertEquals("watchnow", templates.get(0).getRows().get(1).getTemplateElements().get(0).getElementSubtype());

        BottomTemplateInfo free = SdkTestSupport.<BottomTemplateInfo>call(
                cb -> media.getBottomTemplateInfo(code, "movie/the-river", cb)).value;
        assertEquals("The River", free.getTemplateResponseJson().getString("title"));
        assertEquals("13", free.getTemplateInfo().getAgeRatingJson().getString("value"));
        assertEquals("watchnow", free.getData().getForm_1List().getForm_1_button_list().get(0).getElementSubtype());

        BottomTemplateInfo premium = SdkTestSupport.<BottomTemplateInfo>call(
                cb -> media.getBottomTemplateInfo(code, "movie/night-train", cb)).value;
        // The same template for the premium film points its first button at "plans/list" instead.
        assertEquals("plans/list", premium.getData().getForm_1List().getForm_1_button_list().get(0).getTargetPath());
        assertEquals(Integer.valueOf(404), SdkTestSupport.<BottomTemplateInfo>call(
                cb -> media.getBottomTemplateInfo("no-template", "movie/the-river", cb)).error.getCode());

        BottomForm form = SdkTestSupport.<BottomForm>call(cb -> media.getFormData(code, "movie/the-river", cb)).value;
        // The form data for the same template and page lists the film as its first record.
        assertEquals("The River", form.getRecords().get(0).getTitle());
    }
}
