/*
 * Changes the player's track choices by rewriting the parameters of the DefaultTrackSelector it is
 * given. Each change builds on the current parameters, so only the setting named changes. enableCC
 * and disableCC switch the text track type on or off, and the language setters set preferences the
 * selector applies on its next choice. The dialogs turn a tap into a bitrate range or a track
 * override. showSelectionCustomDialog falls back to showSelectionDialog when no qualities apply,
 * and both keep the dialog they open in mDialog.
 */
package com.evberen.ott.player;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.evberen.ott.utils.ApiUtils;
import com.evberen.ott.utils.Preferences;
import com.evberen.ottsdk.model.user.VideoQualitySetting;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's track choices: captions on or off in the preferred languages, a caption or video
 * track picked from a dialog, and, where the app offers video qualities, a quality that limits the
 * video bitrate.
 */
public class TrackSelectionHelper {
    /**
     * The selector that the caption and language methods write to; the dialogs write to the
     * selector passed to them instead.
     */
    private final DefaultTrackSelector trackSelector;

    /** True when the app's video qualities are offered instead of the stream's video tracks. */
    public boolean enabledBitrateFeature;
    /** The dialog open, if any. */
    public AlertDialog mDialog;

    public TrackSelectionHelper(Activity activity, DefaultTrackSelector trackSelector, ExoTrackSelection.Factory trackSelectionFactory) {
        this.trackSelector = trackSelector;
    }

    public void setDefaultCaptionsLanguage(String language) {
        // buildUponParameters starts from the current parameters, so earlier overrides and the
        // caption on/off state are kept.
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(language));
    }

    public void setDefaultAudioLanguage(String language) {
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));
    }

    /** Turns captions on; false when the stream has none. */
    public boolean enableCC(MappingTrackSelector.MappedTrackInfo trackInfo) {
        // rendererIndex is -1 when no text renderer has any track group, as for a stream with no
        // caption tracks; captions are then left as they were.
        if (trackInfo == null || rendererIndex(trackInfo, C.TRACK_TYPE_TEXT) < 0) {
            return false;
        }
        // Tracks with an undetermined language may be chosen too, so captions without a language
        // tag still show when none matches the preferred language.
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setSelectUndeterminedTextLanguage(true));
        return true;
    }

    public void disableCC() {
        // Only the text type is disabled; the preferred caption language stays set for the next
        // enableCC.
        trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true));
    }

    /**
     * The video choice: the app's qualities when they are enabled and configured, else the stream's
     * video tracks.
     */
    public void showSelectionCustomDialog(Activity activity, ExoPlayerFragment fragment, String title,
                                          DefaultTrackSelector selector, int rendererIndex, boolean allowAuto) {
        // Qualities are read only when enabledBitrateFeature is set; a null or empty list sends
        // the viewer to the stream's own track list instead.
        List<VideoQualitySetting> qualities = enabledBitrateFeature
                ? ApiUtils.Companion.getUtilPreferenceManager(activity).getVideoQualitySettings() : null;
        if (qualities == null || qualities.isEmpty()) {
            showSelectionDialog(activity, fragment, title, selector, rendererIndex, allowAuto);
            return;
        }
        String[] names = new String[qualities.size()];
        // Stays -1, which leaves no row checked, when the fragment's current quality name matches
        // no title.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = qualities.get(i).getDisplayTitle();
            if (names[i] != null && names[i].equals(fragment.videoQualityName)) {
                checked = i;
            }
        }
        // A tap stores the quality on the fragment and its code in Preferences, then sets the
        // selector's bitrate range.
        mDialog = new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(names, checked, (dialog, which) -> {
            VideoQualitySetting quality = qualities.get(which);
            fragment.videoQualitySetting = quality;
            fragment.videoQualityName = quality.getDisplayTitle();
            Preferences.instance(activity).setVideoQuality(quality.getCode());
            // A missing or zero maximum means no upper limit, and a missing minimum means 0, no
            // lower limit; max 2000 and min 500 give a range of 512000 to 2048000 bit/s.
            int max = quality.getMaxBitRate() == null ? 0 : quality.getMaxBitRate();
            int min = quality.getMinBitRate() == null ? 0 : quality.getMinBitRate();
            // The qualities are in kbit/s (x1024), as when the player starts.
            selector.setParameters(selector.buildUponParameters()
                    .setMaxVideoBitrate(max > 0 ? max * 1024 : Integer.MAX_VALUE)
                    .setMinVideoBitrate(min * 1024));
            dialog.dismiss();
        }).create();
        mDialog.show();
    }

    /**
     * Lists the tracks the renderer at rendererIndex can play; picking one plays it, and the first
     * choice (when allowAuto) goes back to the automatic choice, or turns captions off.
     */
    public void showSelectionDialog(Activity activity, ExoPlayerFragment fragment, String title,
                                    DefaultTrackSelector selector, int rendererIndex, boolean allowAuto) {
        // Null until the player has mapped its tracks, so no dialog opens before the stream is
        // prepared; an index past the last renderer is ignored too.
        MappingTrackSelector.MappedTrackInfo info = selector.getCurrentMappedTrackInfo();
        if (info == null || rendererIndex >= info.getRendererCount()) {
            return;
        }
        int trackType = info.getRendererType(rendererIndex);
        TrackGroupArray groups = info.getTrackGroups(rendererIndex);
        // names and choices run in parallel: the tapped row is the index into choices, whose entry
        // is {group, track}, or null for the Off/Auto row at 0.
        List<String> names = new ArrayList<>();
        List<int[]> choices = new ArrayList<>();
        if (allowAuto) {
            names.add(trackType == C.TRACK_TYPE_TEXT ? "Off" : "Auto");
            choices.add(null);
        }
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                // Only tracks the renderer reports as handled are listed, so any row picked can
                // play.
                if (info.getTrackSupport(rendererIndex, g, t) == C.FORMAT_HANDLED) {
                    names.add(label(group.getFormat(t)));
                    choices.add(new int[]{g, t});
                }
            }
        }
        mDialog = new AlertDialog.Builder(activity).setTitle(title).setItems(names.toArray(new String[0]), (dialog, which) -> {
            int[] choice = choices.get(which);
            // Earlier overrides of this track type are cleared first, so the new pick is the only
            // one.
            DefaultTrackSelector.Parameters.Builder builder = selector.buildUponParameters().clearOverridesOfType(trackType);
            if (choice == null) {
                // The null row turns text off, and for any other type enables it with no override,
                // leaving the choice to the selector.
                builder.setTrackTypeDisabled(trackType, trackType == C.TRACK_TYPE_TEXT);
            } else {
                builder.setTrackTypeDisabled(trackType, false)
                        .addOverride(new TrackSelectionOverride(groups.get(choice[0]), choice[1]));
            }
            selector.setParameters(builder);
        }).create();
        mDialog.show();
    }

    /**
     * Returns the first renderer of the type with at least one track group, or -1 when there is
     * none.
     */
    private static int rendererIndex(MappingTrackSelector.MappedTrackInfo info, int trackType) {
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == trackType && info.getTrackGroups(i).length > 0) {
                return i;
            }
        }
        return -1;
    }

    private static String label(Format format) {
        // Video tracks are named by height, e.g. 720 gives "720p"; other tracks by label, then
        // language, then id, with just "Track " when the id is null.
        if (format.height != Format.NO_VALUE) {
            return format.height + "p";
        }
        if (format.label != null) {
            return format.label;
        }
        return format.language != null ? format.language : "Track " + (format.id == null ? "" : format.id);
    }
}
