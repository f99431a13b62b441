/*
 * Shows the cast state while the player casts, reading the title from the current cast session's
 * RemoteMediaClient. The client is looked up and the callback registered in onResume, and removed
 * in onPause, so updates arrive only while the fragment is resumed. A metadata update refreshes
 * the title, and a status of idle with reason finished calls the completion listener. The buttons
 * and the error view are set up in onCreateView, so the setters may be called earlier, but
 * showError does nothing until then.
 */
package com.evberen.ott.player.cast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evberen.ott.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * The screen shown in place of the player while it casts: the title of the media on the cast
 * device, a cast error if any, and buttons to collapse the player or switch full screen. It tells its completion listener
 * when the cast device has played the media to its end.
 */
public class ExpandedControlsFragment extends Fragment {
    private View fragmentView;
    private TextView titleView;
    private TextView errorView;
    /** The item being cast, as the player holds it. */
    private Object itemObject;
    private CollapseListener listener;
    private PlayCompletionListenr playCompletionListener;
    private RemoteMediaClient remoteMediaClient;
    private boolean fullscreen;

    /**
     * One instance, so the callback unregistered in onPause is the one registered in onResume.
     */
    private final RemoteMediaClient.Callback remoteCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onMetadataUpdated() {
            showTitle();
        }

        @Override
        public void onStatusUpdated() {
            // Completion is reported only for an idle player whose idle reason is finished, not
            // for a stop, an interruption or an error.
            if (remoteMediaClient != null && playCompletionListener != null
                    && remoteMediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE
                    && remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                playCompletionListener.onPlayBackCompleted();
            }
        }
    };

    public void setItemObject(Object itemObject) {
        this.itemObject = itemObject;
    }

    public void setListener(CollapseListener listener) {
        this.listener = listener;
    }

    public void setPlayCompletionListener(PlayCompletionListenr playCompletionListener) {
        this.playCompletionListener = playCompletionListener;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public void showError(String message) {
        // Null before onCreateView, in which case the message is dropped.
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideChromeCastErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_expanded_controls, container, false);
        titleView = fragmentView.findViewById(R.id.cast_title);
        errorView = fragmentView.findViewById(R.id.cast_error_text);
        ImageView collapse = fragmentView.findViewById(R.id.cast_collapse);
        ImageView fullscreenButton = fragmentView.findViewById(R.id.cast_fullscreen);
        // The listener is read at tap time, so one set after the view is created is still used.
        collapse.setOnClickListener(v -> {
            if (listener != null) {
                listener.CO_doCollapse();
            }
        });
        fullscreenButton.setOnClickListener(v -> {
            // Starts false and flips on each tap, so the first tap asks for full screen; it is the
            // fragment's own record and is never read back from the player.
            fullscreen = !fullscreen;
            if (listener != null) {
                listener.CO_doFullscreen(fullscreen);
            }
        });
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        CastContext castContext = CastContext.getSharedInstance();
        // With no shared cast context or no session, the client stays null, so no callback is
        // registered and the title is left unchanged.
        CastSession session = castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
        remoteMediaClient = session == null ? null : session.getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.registerCallback(remoteCallback);
        }
        showTitle();
    }

    private void showTitle() {
        MediaInfo info = remoteMediaClient == null ? null : remoteMediaClient.getMediaInfo();
        // The title stays as it was when there is no media info or metadata.
        if (titleView != null && info != null && info.getMetadata() != null) {
            titleView.setText(info.getMetadata().getString(MediaMetadata.KEY_TITLE));
        }
    }

    @Override
    public void onPause() {
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(remoteCallback);
            // Cleared so showTitle and the callback see no client until the next onResume looks it
            // up again.
            remoteMediaClient = null;
        }
        super.onPause();
    }
}
