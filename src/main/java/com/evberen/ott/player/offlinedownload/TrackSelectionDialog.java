package com.evberen.ott.player.offlinedownload;

import androidx.fragment.app.DialogFragment;

/**
 * The dialog for choosing the tracks of a stream (the player keeps a reference to it). Nothing
 * shows it yet: downloads take the stream's default tracks (see DownloadTracker).
 */
public class TrackSelectionDialog extends DialogFragment {
}
