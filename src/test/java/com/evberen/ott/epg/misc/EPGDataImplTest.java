/*
 * Unit tests for the guide's data holder and its time helpers, built from Gson-parsed programme
 * JSON. `programs` wraps an array in a one-channel response and returns that channel's list.
 * `program` builds one entry whose id and title are both the given name, with start and end times
 * as strings. The first test checks that rows follow map insertion order, and that rows can be
 * replaced, added through `updateData` and cleared. The second test checks time parsing and the
 * 12-hour labels.
 */
package com.evberen.ott.epg.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberen.ott.utils.UiUtils;
import com.evberen.ottsdk.model.EPGProgramsData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EPGDataImplTest {

    /** A channel's programmes as the guide's programme request returns them. */
    private static List<EPGProgramsData.Program> programs(String json) {
        // Parsing through the real response type means the programmes go through the same Gson
        // mapping the guide's request does.
        return new Gson().fromJson("{\"data\":[{\"channelId\":1,\"programs\":" + json + "}]}", EPGProgramsData.class)
                .getData().get(0).getPrograms();
    }

    private static String program(String title, String start, String end) {
        return "{\"id\":\"" + title + "\",\"display\":{\"title\":\"" + title + "\",\"markers\":{"
                + "\"startTime\":{\"value\":\"" + start + "\"},\"endTime\":{\"value\":\"" + end + "\"}}}}";
    }

    @Test
    public void rowsFollowTheChannelOrderAndNewChannelsComeInThroughUpdateData() {
        Map<Integer, List<EPGProgramsData.Program>> epg = new LinkedHashMap<>();
        // A `LinkedHashMap` keeps insertion order, so channel 30 is row 0 and channel 10 is row 1;
        // rows are not sorted by id.
        epg.put(30, programs("[" + program("news", "0", "3600000") + "," + program("film", "3600000", "9000000") + "]"));
        epg.put(10, programs("[" + program("kids", "0", "1800000") + "]"));
        EPGDataImpl data = new EPGDataImpl(epg, new LinkedHashMap<Integer, List<EPGProgramsData.MarketingBanner>>());

        assertTrue(data.hasData());
        assertEquals(2, data.getChannelCount());
        assertEquals(Integer.valueOf(30), data.getEPGChannel(0));
        assertEquals("film", data.getEPGProgram(0, 1).getDisplay().getTitle());
        assertEquals("kids", data.getEPGProgram(1, 0).getDisplay().getTitle());
        // No banner map entry exists for channel 30, so its banner reads as null.
        assertNull(data.getMarketingBanner(30));

        // `setEPGPrograms` takes a row index, not a channel id: row 1 is channel 10, whose "kids"
        // becomes "cartoons".
        data.setEPGPrograms(1, programs("[" + program("cartoons", "1800000", "3600000") + "]"));
        assertEquals("cartoons", data.getEPGProgram(1, 0).getDisplay().getTitle());

        // Copying the current map keeps rows 0 and 1 in place, so the added channel 20 lands as
        // row 2.
        Map<Integer, List<EPGProgramsData.Program>> more = new LinkedHashMap<>(data.getEpgData());
        more.put(20, Collections.<EPGProgramsData.Program>emptyList());
        data.updateData(more, data.getMarketingBanners());
        assertEquals(3, data.getChannelCount());
        assertEquals(Integer.valueOf(20), data.getEPGChannel(2));

        // After clearing, `hasData` is false and no rows remain.
        data.clearValues();
        assertFalse(data.hasData());
        assertEquals(0, data.getChannelCount());
    }

    @Test
    public void programmeTimesAndTimeBarLabels() {
        // Programme "b" has "later" and an empty string as times, neither of them a number.
        List<EPGProgramsData.Program> list = programs("[" + program("a", "5400000", "7200000") + "," + program("b", "later", "") + "]");
        assertEquals(5400000L, UiUtils.getEventStartTime(list.get(0)));
        assertEquals(7200000L, UiUtils.getEventEndTime(list.get(0)));
        // Times that are not numbers read as -1.
        assertEquals(-1L, UiUtils.getEventStartTime(list.get(1)));
        assertEquals(-1L, UiUtils.getEventEndTime(list.get(1)));

        // Labels show the grid's (already shifted) time as it is.
        assertEquals("01:30 AM", EPGUtil.getShortTime(5400000L));
        assertEquals("01:30 PM", EPGUtil.getShortTime(5400000L + 12 * 3600000L));
    }
}
