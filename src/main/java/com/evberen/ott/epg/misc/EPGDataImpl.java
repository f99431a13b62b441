/*
 * Adapts the screen's two maps to the row-indexed EPGData view. The row order is a snapshot of the
 * programme map's keys, taken in updateData. The maps themselves are held by reference, so edits
 * to existing channels show through at once. A new channel key only gets a row after updateData is
 * called again.
 */
package com.evberen.ott.epg.misc;

import com.evberen.ott.epg.EPGData;
import com.evberen.ottsdk.model.EPGProgramsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The guide's data over the screen's maps, keyed by channel id in row order. The screen may put
 * programmes for a channel straight into getEpgData(); it hands new channels over through
 * updateData.
 */
public class EPGDataImpl implements EPGData {
    private Map<Integer, List<EPGProgramsData.Program>> epgData;
    private Map<Integer, List<EPGProgramsData.MarketingBanner>> marketingBanners;
    private final List<Integer> channels = new ArrayList<>();

    public EPGDataImpl(Map<Integer, List<EPGProgramsData.Program>> epgData, Map<Integer, List<EPGProgramsData.MarketingBanner>> marketingBanners) {
        updateData(epgData, marketingBanners);
    }

    public void updateData(Map<Integer, List<EPGProgramsData.Program>> epgData, Map<Integer, List<EPGProgramsData.MarketingBanner>> marketingBanners) {
        this.epgData = epgData;
        this.marketingBanners = marketingBanners;
        // Both maps must be non-null, because keySet here and clear or get later are called on
        // them. Rows follow the map's key iteration order: a LinkedHashMap keeps insertion order,
        // while a HashMap promises none.
        channels.clear();
        channels.addAll(epgData.keySet());
    }

    public Map<Integer, List<EPGProgramsData.Program>> getEpgData() {
        return epgData;
    }

    public Map<Integer, List<EPGProgramsData.MarketingBanner>> getMarketingBanners() {
        return marketingBanners;
    }

    /** Replaces the programmes of the channel in that row. */
    public void setEPGPrograms(int channelPosition, List<EPGProgramsData.Program> programs) {
        // Replaces the value stored under an existing row's key; it never adds a row. A position
        // outside the rows throws.
        epgData.put(channels.get(channelPosition), programs);
    }

    public void clearValues() {
        // Clears the shared maps themselves, so the screen's own maps are emptied too, not just
        // this view.
        epgData.clear();
        marketingBanners.clear();
        channels.clear();
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public Integer getEPGChannel(int channelPosition) {
        return channels.get(channelPosition);
    }

    @Override
    public List<EPGProgramsData.Program> getEPGPrograms(int channelPosition) {
        return epgData.get(channels.get(channelPosition));
    }

    @Override
    public EPGProgramsData.Program getEPGProgram(int channelPosition, int programPosition) {
        // Throws if the row's list is null or programPosition is past its end; an empty row has no
        // valid index.
        return getEPGPrograms(channelPosition).get(programPosition);
    }

    @Override
    public List<EPGProgramsData.MarketingBanner> getMarketingBanner(Integer channelId) {
        return marketingBanners.get(channelId);
    }

    @Override
    public boolean hasData() {
        return !channels.isEmpty();
    }
}
