/*
 * A read-only view of the guide by row position. getEPGChannel maps a row to its channel id and
 * the programme getters index within that row, but banners are looked up by channel id.
 */
package com.evberen.ott.epg;

import com.evberen.ottsdk.model.EPGProgramsData;

import java.util.List;

/**
 * The guide's channels in their row order, each with its programmes in time order, and the
 * marketing banners a channel's row can show instead.
 */
public interface EPGData {
    int getChannelCount();

    Integer getEPGChannel(int channelPosition);

    List<EPGProgramsData.Program> getEPGPrograms(int channelPosition);

    EPGProgramsData.Program getEPGProgram(int channelPosition, int programPosition);

    List<EPGProgramsData.MarketingBanner> getMarketingBanner(Integer channelId);

    boolean hasData();
}
