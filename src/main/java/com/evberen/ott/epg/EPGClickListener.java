/*
 * The grid drives these callbacks. A channel tap carries the row position and the channel id; a
 * programme tap also carries the programme's index in that row and the programme itself.
 */
package com.evberen.ott.epg;

import com.evberen.ottsdk.model.EPGProgramsData;

/**
 * What the guide grid (EPGView) tells its screen: taps on a channel, a programme or the reset
 * button, a scroll to another day, and a scroll near the last loaded channel.
 */
public interface EPGClickListener {
    void onChannelClicked(int channelPosition, Integer channelId);

    void onEventClicked(int channelPosition, int eventIndex, String channel_id, EPGProgramsData.Program clickedEvent);

    void onResetButtonClicked();

    void updateScroll(int offset);

    void loadMore();

    void showToolTip();
}
